package com.ralviria.track;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;
import com.ralviria.packtrack.R;
import com.ralviria.track.ui.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsThreeTabsAndTheFourBuiltInBoxes() {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        Spinner spinner = activity.findViewById(R.id.tool_bar_spinner);
        assertEquals(4, spinner.getCount());
        assertEquals("追跡中(0)", spinner.getItemAtPosition(0));
        assertEquals("追跡完了(0)", spinner.getItemAtPosition(1));
        assertEquals("全ての(0)", spinner.getItemAtPosition(2));
        assertEquals("ゴミ箱(0)", spinner.getItemAtPosition(3));
        controller.pause().stop().destroy();
    }
}
