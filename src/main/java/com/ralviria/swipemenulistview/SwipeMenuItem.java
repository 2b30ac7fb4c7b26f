/*
 * Holds the values SwipeMenuListView reads when it builds a menu button; the Context argument is
 * not stored.
 */
package com.ralviria.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a title or an icon on a background, so many pixels wide.
 */
public class SwipeMenuItem {

    /**
     * Null leaves the button without text.
     */
    private String title;
    /**
     * A drawable resource id; 0 leaves the button without an image.
     */
    private int icon;
    private Drawable background;
    private int titleColor;
    /**
     * Passed to TextView.setTextSize, so it is in scaled pixels.
     */
    private int titleSize;
    /**
     * Used as the button's layout width in pixels. The widths of all buttons add up to how far a
     * row can slide.
     */
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
