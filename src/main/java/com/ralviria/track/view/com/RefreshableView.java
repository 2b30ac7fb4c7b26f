/*
 * Turns a downward drag at the top of a list into a refresh request, using a header view that it
 * creates itself. onInterceptTouchEvent records where each touch starts. It claims the gesture
 * only once the touch moves down past the touch slop, no refresh is running and the list is at its
 * top. onTouchEvent then updates the header text. On release beyond pullDistance it sets
 * refreshing and calls the listener. The refreshing flag blocks new pulls until finishRefreshing
 * clears it and hides the header.
 */
package com.ralviria.track.view.com;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: holds a list below a header. Pulling down while the list is at its
 * top shows the header; letting go far enough down starts a refresh, which lasts until
 * finishRefreshing.
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int touchSlop;
    /**
     * This is 60dp in pixels, for example 180px at density 3. It is both the drag needed to
     * trigger a refresh and the header's minimum height.
     */
    private final int pullDistance;
    private PullToRefreshListener mListener;
    /**
     * Holds the raw screen Y of the last ACTION_DOWN; both touch methods measure the pull from it.
     */
    private float yDown;
    private boolean refreshing;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setMinHeight(pullDistance);
        header.setVisibility(GONE);
        // Index 0 keeps the header above the children that the layout adds later.
        addView(header, 0);
    }

    /** id tells apart the lists that share this view's code; one listener a view needs none. */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        // The id is not stored, and each call replaces the previous listener.
        mListener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            yDown = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates keep the distance independent of this view's position, which changes
            // once the header appears.
            return !refreshing && event.getRawY() - yDown > touchSlop && isListAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = event.getRawY() - yDown;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setText(distance > pullDistance ? "離すと更新します" : "下に引っ張って更新");
                break;
            case MotionEvent.ACTION_UP:
                // A release past the threshold starts only one refresh. The header stays visible
                // with the progress text until finishRefreshing.
                if (distance > pullDistance && !refreshing) {
                    refreshing = true;
                    header.setText("更新中...");
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view once it has been
        // intercepted.
        return true;
    }

    private boolean isListAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView && child.getVisibility() == VISIBLE) {
                AbsListView list = (AbsListView) child;
                // An empty list counts as being at the top. Otherwise the first row must be
                // position 0 and must not be scrolled above the top padding.
                return list.getChildCount() == 0
                        || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
            }
        }
        // With no visible AbsListView child, a pull is always allowed.
        return true;
    }
}
