package com.ralviria.swipemenulistview;

/**
 *         define creator of menu
 */
public interface SwipeMenuCreator {

    /**
     * Implementations add their items to the given menu instead of returning a new one.
     */
    void create(SwipeMenu menu);

}
