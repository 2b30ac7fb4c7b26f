/*
 * Seeds one user label into the database, closes that handle and launches the main screen. It then
 * checks for three tabs and five spinner entries: four built-in boxes and the seeded label, each
 * with its count in parentheses.
 */
package com.ralviria.track;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;
import com.ralviria.packtrack.R;
import com.ralviria.track.bean.BoxBean;
import com.ralviria.track.db.trackDB;
import com.ralviria.track.ui.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsThreeTabsAndTheFourBuiltInBoxes() {
        trackDB seed = new trackDB(RuntimeEnvironment.getApplication());
        seed.InsertOrReplaceLabel(new BoxBean(101, "Home", 101));
        seed.db.close();
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        Spinner spinner = activity.findViewById(R.id.tool_bar_spinner);
        assertEquals(5, spinner.getCount());
        // The built-in boxes come first in this order, and the label follows at position 4. All
        // counts are 0 because no numbers were added.
        assertEquals("追跡中(0)", spinner.getItemAtPosition(0));
        assertEquals("追跡完了(0)", spinner.getItemAtPosition(1));
        assertEquals("全ての(0)", spinner.getItemAtPosition(2));
        assertEquals("ゴミ箱(0)", spinner.getItemAtPosition(3));
        assertEquals("Home(0)", spinner.getItemAtPosition(4));
        // This class does not extend AppTest, so it tears down its own activity.
        controller.pause().stop().destroy();
    }
}
