// Stand-in for the BottomSheetBuilder library (not served here): a material bottom sheet with a
// title row and one row an item; a tap closes it and hands the item to the listener.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class BottomSheetMenuDialog extends BottomSheetDialog {

    BottomSheetMenuDialog(Context context, String title, List<MenuItem> items,
                          BottomSheetItemClickListener listener, boolean expandOnStart) {
        super(context);
        int padding = dp(context, 16);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.DKGRAY);
            titleView.setPadding(padding, padding, padding, padding);
            list.addView(titleView);
        }
        // Rows here are plain TextViews in a ScrollView, not the library's RecyclerView adapter,
        // and they show only each item's title and icon.
        for (MenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(Color.BLACK);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onBottomSheetItemClick(item);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        if (expandOnStart) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
