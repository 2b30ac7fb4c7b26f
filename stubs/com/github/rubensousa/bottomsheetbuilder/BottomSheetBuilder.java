// Stand-in for the BottomSheetBuilder library (not served here): builds a list sheet of a title
// and items, each with its name and icon.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;

    private final Context context;
    private final MenuBuilder menu;
    private final List<MenuItem> items = new ArrayList<>();
    private String title;
    private boolean expandOnStart;
    private BottomSheetItemClickListener itemClickListener;

    public BottomSheetBuilder(Context context) {
        this.context = context;
        this.menu = new MenuBuilder(context);
    }

    /** The sheet does not move an app bar, so any layout, null too, is accepted. */
    public BottomSheetBuilder setAppBarLayout(AppBarLayout appBarLayout) {
        return this;
    }

    /** Only the list mode exists. */
    public BottomSheetBuilder setMode(int mode) {
        return this;
    }

    public BottomSheetBuilder addTitleItem(String title) {
        this.title = title;
        return this;
    }

    public BottomSheetBuilder addItem(int id, String title, int icon) {
        items.add(menu.add(Menu.NONE, id, items.size(), title).setIcon(icon));
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expandOnStart) {
        this.expandOnStart = expandOnStart;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        return new BottomSheetMenuDialog(context, title, items, itemClickListener, expandOnStart);
    }
}
