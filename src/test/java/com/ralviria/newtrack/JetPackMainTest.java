/*
 * Drives JetPackMainActivity over a database seeded with three numbers, one of them moved to box 1
 * before launch. It checks the home list count as the bottom navigation leaves and returns, and as
 * the spinner switches boxes. Then it swipes a row left to reveal its menu and move it to another
 * box. Finally it uses the long-press dialog to copy a number, open a redelivery page and delete.
 */
package com.ralviria.newtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralviria.packtrack.R;
import com.ralviria.track.AppTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JetPackMainTest extends AppTest {
    /**
     * The activity is built here rather than through startMain, so this test tears it down and
     * closes its database itself.
     */
    ActivityController<JetPackMainActivity> jetController;

    @After
    public void closeJetPack() {
        jetController.pause().stop().destroy();
        jetController.get().trackdb.db.close();
    }

    /**
     * Idles first so that list updates posted to the main looper land before the list is read.
     */
    ListView home(JetPackMainActivity jet) {
        idle();
        return jet.findViewById(R.id.listView);
    }

    void swipeLeft(ListView list, int row) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The swipe starts 5px from the right edge and moves in ten steps of a tenth of the width,
        // 10ms apart. On a 1000px list x goes 995, 895 and so on down to -5, then lifts at x 0 at
        // 120ms, along the row's vertical middle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, list.getWidth() - 5 - i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
    }

    @Test
    public void homeFollowsTheBoxAndItsSwipeMenuAndSheetMoveDeleteAndCopy() {
        db().insertTrackNo(app(), 1, "AB123456789JP", "");
        db().insertTrackNo(app(), 2, "1234567890", "");
        db().insertTrackNo(app(), 3, "123456789012", "");
        db().updaeStatusByTrackNo("123456789012", 1);
        jetController = Robolectric.buildActivity(JetPackMainActivity.class).setup();
        JetPackMainActivity jet = jetController.get();
        // Only the two numbers in the default box show; the one moved to box 1 does not.
        assertEquals(2, home(jet).getCount());

        BottomNavigationView nav = jet.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        idle();
        assertEquals("This is dashboard fragment", ((TextView) jet.findViewById(R.id.text_dashboard)).getText().toString());
        nav.setSelectedItemId(R.id.navigation_notifications);
        nav.setSelectedItemId(R.id.navigation_home);
        assertEquals(2, home(jet).getCount());

        jet.spinner.setSelection(1);
        // Spinner position 1 shows the box holding the third number, giving one row.
        assertEquals(1, home(jet).getCount());
        jet.spinner.setSelection(0);
        ListView list = home(jet);

        swipeLeft(list, 0);
        // The swiped row's number is read from the backing list before the move changes it.
        String moved = jet.mTrackList.get(0).getTrackNo();
        View moveItem = (View) findText(list.getChildAt(0), "移動").getParent();
        assertTrue(moveItem.isShown());
        moveItem.performClick();
        idle();
        // The dialog entry named after box 1 moves the row there, leaving one row at home.
        tapInDialog("追跡完了(1)");
        assertEquals(1, jet.trackdb.GetTrackMainByNo(moved).getStatus());
        assertEquals(1, home(jet).getCount());

        String deleted = jet.mTrackList.get(0).getTrackNo();
        list = home(jet);
        // The long-click listener is called directly instead of through a touch gesture, and each
        // call opens the action dialog again.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        tapInDialog("追跡番号をコピー");
        ClipboardManager clipboard = (ClipboardManager) jet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deleted, clipboard.getText().toString());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        tapInDialog("再配達");
        Intent redelivery = shadowOf(jet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redelivery.getAction());
        assertTrue(redelivery.getData().toString().startsWith("http"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        tapInDialog("削除");
        // Deleting sets the number's status to -1 instead of removing it, which empties the
        // default box.
        assertEquals(-1, jet.trackdb.GetTrackMainByNo(deleted).getStatus());
        assertTrue(home(jet).getCount() == 0);
    }
}
