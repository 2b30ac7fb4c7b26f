package com.ralviria.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row when it is swiped to the left, in the order they were added.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
