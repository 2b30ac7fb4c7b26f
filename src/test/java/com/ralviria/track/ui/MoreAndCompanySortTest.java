/*
 * Tests the more tab's settings and links, and the carrier sort screen, whose order and on/off
 * switches are saved as a preference read through ComFunc.getCompanySortList. That string holds
 * comma-separated code/flag entries, with 1 for shown and 0 for hidden. The carrier chooser on the
 * add tab follows the saved order and leaves out switched-off carriers. The sort screen is built
 * with Robolectric from the intent captured off the main activity.
 */
package com.ralviria.track.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.mobeta.android.dslv.DragSortListView;
import com.ralviria.packtrack.R;
import com.ralviria.track.AppTest;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.ui.compsort.DisplayMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreAndCompanySortTest extends AppTest {

    void showPage(int page) {
        ((ViewPager) main.findViewById(R.id.main_tab_content)).setCurrentItem(page);
        idle();
    }

    /**
     * Clicks the view, idles, and returns the next activity intent the main screen started.
     */
    Intent tap(int id) {
        main.findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void moreTabSwitchesWebFirstAndOpensMailReviewAndScreens() {
        startMain();
        showPage(2);
        ToggleButton webFirst = main.findViewById(R.id.swtDetail);
        // The label starts on data-first; one click sets web-only and changes the label to match.
        assertEquals("Data明細情報表示が優先", ((TextView) main.findViewById(R.id.txtDetail)).getText().toString());
        webFirst.performClick();
        assertTrue(ComFunc.isOnlyShowWeb(main));
        assertEquals("Web明細情報表示が優先", ((TextView) main.findViewById(R.id.txtDetail)).getText().toString());
        Intent mail = tap(R.id.more_feedback);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The chooser wraps a mail intent, and the scheme-specific part of its data is the
        // address.
        assertEquals("feedback@mail.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        assertEquals("market://details?id=com.ralviria.packtrack", tap(R.id.more_appreview).getData().toString());
        assertEquals(DisplayMessageActivity.class.getName(), tap(R.id.more_sortcom).getComponent().getClassName());
    }

    @Test
    public void dropAndSwitchAreSavedAndTheCarrierSheetFollows() {
        startMain();
        showPage(2);
        Intent intent = tap(R.id.more_sortcom);
        ActivityController<DisplayMessageActivity> sort = Robolectric.buildActivity(DisplayMessageActivity.class, intent).setup();
        idle();
        DragSortListView list = sort.get().findViewById(R.id.company_list);
        // Moving row 0 to index 2 turns the leading 1,2,3 into 2,3,1, and the new order is saved
        // at once.
        list.moveItem(0, 2);
        idle();
        assertTrue(ComFunc.getCompanySortList(main).startsWith("2/1,3/1,1/1"));
        // After the move, row 1 holds code 3; clicking its switch saves 3/0.
        Switch sagawa = list.getChildAt(1).findViewById(R.id.btn_onoff);
        assertEquals("佐川急便", ((TextView) list.getChildAt(1).findViewById(R.id.drag_item_txt_Name)).getText().toString());
        sagawa.performClick();
        assertTrue(ComFunc.getCompanySortList(main).startsWith("2/1,3/0,1/1"));
        sort.pause().stop().destroy();

        showPage(1);
        main.findViewById(R.id.btn_company).performClick();
        idle();
        List<String> rows = new ArrayList<>();
        // Collects the dialog texts depth-first: the title, then carriers in the saved order
        // without the switched-off one, then the settings row.
        texts(latestDialog().getWindow().getDecorView(), rows);
        assertEquals("配送業者を選択", rows.get(0));
        assertEquals("ヤマト運輸", rows.get(1));
        assertEquals("日本郵便", rows.get(2));
        assertTrue(!rows.contains("佐川急便") && rows.contains("配送業者を設定する"));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void scrolledRowsShowAndSwitchTheirOwnCarrier() {
        startMain();
        showPage(2);
        ActivityController<DisplayMessageActivity> sort = Robolectric.buildActivity(DisplayMessageActivity.class, tap(R.id.more_sortcom)).setup();
        idle();
        DragSortListView list = sort.get().findViewById(R.id.company_list);
        // Scrolls far past the end so that the last rows are visible.
        list.scrollListBy(10000);
        idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each visible child stands for list position getFirstVisiblePosition() + i in
            // Company_SortList_Str.
            String code = ComCode.Company_SortList_Str.get(list.getFirstVisiblePosition() + i);
            assertEquals(code, ((TextView) list.getChildAt(i).findViewById(R.id.drag_item_text)).getText().toString());
            list.getChildAt(i).findViewById(R.id.btn_onoff).performClick();
            // Prefixing a comma matches whole codes only, so a code of 1 does not match an entry
            // such as 11/0.
            assertTrue(("," + ComFunc.getCompanySortList(main)).contains("," + code + "/0"));
        }
        sort.pause().stop().destroy();
    }

    /**
     * Depth-first walk that collects the text of every TextView in visual order, without
     * descending into a TextView.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
