/*
 * Robolectric tests of the main screen's tracking list. Setup stores three numbers, moves one of
 * them to status 1, and only then starts the main activity, so the first list load already holds
 * them. Each test then drives the spinner, list taps, the long-press sheet, the options menu or a
 * pull-down, and checks the list, the spinner's per-box counts, started intents, the clipboard and
 * stored statuses.
 */
package com.ralviria.track.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralviria.packtrack.R;
import com.ralviria.track.AppTest;
import com.ralviria.track.db.trackDB;
import com.ralviria.track.ui.detail.TrackTimeLineActivity;
import com.ralviria.track.ui.detail.TrackWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest extends AppTest {
    ListView list;
    Spinner spinner;

    /**
     * Two numbers keep their inserted status and one gets status 1, which gives the spinner counts
     * 2 and 1 at positions 0 and 1.
     */
    @Before
    public void storeNumbers() {
        trackDB db = db();
        db.insertTrackNo(app(), 6, "SEINO1234", "web only");
        db.insertTrackNo(app(), 1, "JP12345678", "");
        db.insertTrackNo(app(), 2, "1234567890", "");
        db.updaeStatusByTrackNo("1234567890", 1);
        startMain();
        list = main.findViewById(R.id.listView);
        spinner = main.findViewById(R.id.tool_bar_spinner);
    }

    void selectBox(int position) {
        spinner.setSelection(position);
        idle();
    }

    /**
     * Calls the long-click listener directly. getChildAt counts visible rows, so the position must
     * be on screen, which these few rows allow.
     */
    void longPress(int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        idle();
    }

    /**
     * Looks a row up by its number rather than assuming a sort order, and gives -1 when the number
     * is absent.
     */
    int row(String trackNo) {
        for (int i = 0; i < main.mTrackList.size(); i++) {
            if (main.mTrackList.get(i).getTrackNo().equals(trackNo)) return i;
        }
        return -1;
    }

    @Test
    public void listShowsTheChosenBoxAndTheSpinnerCounts() {
        assertEquals("追跡中(2)", spinner.getItemAtPosition(0));
        assertEquals("追跡完了(1)", spinner.getItemAtPosition(1));
        assertEquals(2, list.getCount());
        selectBox(1);
        assertEquals(1, list.getCount());
        assertEquals("1234567890", main.mTrackList.get(0).getTrackNo());
        // Position 3 is the trash box, which is still empty here, so the empty-state layout shows.
        selectBox(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void tapOpensTimelineOrTheWebScreenForWebOnlyCarriers() {
        shadowOf(list).performItemClick(row("JP12345678"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackTimeLineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("JP12345678", intent.getStringExtra(NewMainActivity.EXTRA_Trackno));
        shadowOf(list).performItemClick(row("SEINO1234"));
        // getNextStartedActivity removes the intent it returns, so this call gets the second tap's
        // intent.
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra(NewMainActivity.EXTRA_Company, 0));
    }

    @Test
    public void sheetCopiesOpensRedeliveryAndEdits() {
        longPress(row("JP12345678"));
        tapInDialog("追跡番号をコピー");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JP12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(row("SEINO1234"));
        tapInDialog("再配達");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://track.seino.co.jp/redeli/menuDelivery4SPN.do", web.getData().toString());
        // The clipboard still holds SEINO1234 though JP12345678 was copied before, so redelivery
        // copies the number as well as opening the page.
        assertEquals("SEINO1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(row("SEINO1234"));
        tapInDialog("編集");
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.main_tab_content)).getCurrentItem());
        assertEquals("SEINO1234", ((EditText) main.findViewById(R.id.et_no)).getText().toString());
    }

    @Test
    public void moveToAnotherBox() {
        longPress(row("JP12345678"));
        tapInDialog("移動");
        // The move dialog lists the other boxes but not the row's own box.
        assertTrue(!dialogShows("追跡中(2)") && dialogShows("追跡完了(1)"));
        tapInDialog("追跡完了(1)");
        assertEquals(1, db().GetTrackMainByNo("JP12345678").getStatus());
        assertEquals(1, list.getCount());
        // Box 0 drops from 2 rows to 1, and box 1 rises from 1 to 2.
        assertEquals("追跡完了(2)", spinner.getItemAtPosition(1));
    }

    @Test
    public void deleteMovesToTrashAndFromTrashDeletesForGood() {
        longPress(row("JP12345678"));
        tapInDialog("削除");
        // Deleting outside the trash keeps the row with status -1, and the row is then counted
        // under the trash at position 3.
        assertEquals(-1, db().GetTrackMainByNo("JP12345678").getStatus());
        assertEquals(1, list.getCount());
        assertEquals("ゴミ箱(1)", spinner.getItemAtPosition(3));
        selectBox(3);
        // The trash holds one row, so index 0 is that row; deleting it there removes it from the
        // database.
        longPress(0);
        tapInDialog("削除");
        assertNull(db().GetTrackMainByNo("JP12345678"));
        assertEquals("ゴミ箱(0)", spinner.getItemAtPosition(3));
    }

    @Test
    public void deleteAllEmptiesTheShownBox() {
        // Acts on the shown box 0 only: its two rows go to the trash, and the status-1 row stays.
        shadowOf(main).clickMenuItem(R.id.action_deleteall);
        idle();
        assertEquals(0, list.getCount());
        assertEquals("ゴミ箱(2)", spinner.getItemAtPosition(3));
        assertEquals(1, db().getTrackMainList(1).size());
    }

    @Test
    public void pullDownStartsARefresh() {
        selectBox(3);
        View refreshable = main.findViewById(R.id.refreshable_view);
        // A drag down from y 50 to 600 over 150 ms, then a release, on the empty trash box; the
        // expected toast says no data needs updating.
        long t = SystemClock.uptimeMillis();
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        idle();
        assertEquals("更新する必要なデータがありません", ShadowToast.getTextOfLatestToast());
    }
}
