/*
 * Launches the main activity under Robolectric and prints what it shows: the tracking API URL,
 * each spinner box and each tab with the selected one marked, and the list's numbers or, when the
 * list is empty, the empty-state message. It then lays the window out at 1080x1920, draws it into
 * a bitmap and saves it as a PNG.
 */
package com.ralviria.track;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralviria.packtrack.R;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.ui.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the Android host. Launches NewMainActivity as the launcher would,
 * prints what the main screen shows and writes a picture of it to target/main-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        System.out.println("Tracking API: " + ComCode.TRACK_API_URL);
        Spinner spinner = activity.findViewById(R.id.tool_bar_spinner);
        System.out.println("Boxes:");
        for (int i = 0; i < spinner.getCount(); i++) {
            System.out.println("  " + spinner.getItemAtPosition(i) + (i == spinner.getSelectedItemPosition() ? "  <- shown" : ""));
        }
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // These are names for the tabs by index, matching the three tabs the main screen creates.
        String[] pages = {"list", "add", "more"};
        System.out.println("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("  " + pages[i] + (tabs.getTabAt(i).isSelected() ? "  <- selected" : ""));
        }
        ListView list = activity.findViewById(R.id.listView);
        System.out.println("List rows: " + list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            // Row text is read from the activity's backing list, which holds one entry per row.
            System.out.println("  " + activity.mTrackList.get(i).getTrackNo());
        }
        if (list.getCount() == 0) {
            // The empty layout's first child holds the message.
            TextView empty = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.layout_empty)).getChildAt(0);
            System.out.println("  " + empty.getText());
        }
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at a fixed size so that drawing has real dimensions.
        // Drawing into the bitmap relies on the class's native graphics mode.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }
}
