/*
 * Turns each row of a wrapped adapter into a RowLayout that holds the row view and a menu built by
 * the SwipeMenuCreator, then slides rows from touch events. onInterceptTouchEvent records the down
 * point and takes over once the finger moves sideways. onTouchEvent then cancels the list's own
 * handling, moves the touched row with the finger, and on release snaps it fully open or shut.
 * touchRow is the row under the current touch, and openRow is the single row left open.
 */
package com.ralviria.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows slide to the left under a finger to show the creator's menu behind them. A
 * tap on a menu item closes the row and reports the row's position, its menu and the item's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * May be null; rows then get empty menus and cannot be swiped.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    /**
     * Distance in pixels a finger must move before the motion counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Adapter position of the touched row, or INVALID_POSITION when the down fell outside every
     * row.
     */
    private int touchPosition = INVALID_POSITION;
    private RowLayout touchRow;
    private RowLayout openRow;
    /**
     * True from the first sideways move until up or cancel; while it is set, moves slide the row
     * instead of scrolling the list.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only ever sees MenuAdapter and its RowLayout views, never the adapter passed
        // in.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The list still sees the down, so its own scroll and click tracking start normally.
            // Returning false leaves the event with the children.
            super.onInterceptTouchEvent(ev);
            startTouch(ev);
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Taking the gesture sends this event and the later ones to onTouchEvent, where the
            // slide happens.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    // A swipe on another row first shuts the row that was open.
                    if (openRow != null && openRow != touchRow) {
                        openRow.slideTo(0);
                        openRow = null;
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(touchPosition);
                    }
                    // The list lets go of this touch: no scroll, tap or long press comes of it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset follows the finger from where the row stood at the down and is
                    // clamped to the range 0 to menuWidth. For example, downX 500, x 350,
                    // startOffset 0 and a 300 pixel menu give 150, while x 100 gives 400, which is
                    // held at 300.
                    touchRow.slideTo(Math.min(Math.max(downX - ev.getX() + touchRow.startOffset, 0), touchRow.menuWidth()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row snaps open only past half the menu width: with a 300 pixel menu, 151
                    // opens and 150 closes.
                    boolean open = touchRow.offset > touchRow.menuWidth() / 2f;
                    touchRow.slideTo(open ? touchRow.menuWidth() : 0);
                    openRow = open ? touchRow : null;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                break;
        }
        // Touches that are not a swipe reach the list unchanged, so scrolling, taps and long
        // presses keep working.
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchPosition = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, so subtracting the first visible position
        // gives the child index. getChildAt returns null for an index out of range, as after
        // INVALID_POSITION, and touchRow is then null.
        View row = getChildAt(touchPosition - getFirstVisiblePosition());
        touchRow = row instanceof RowLayout ? (RowLayout) row : null;
        if (touchRow != null) {
            // Remembering the current offset lets a drag on a row that is already open continue
            // from open instead of from 0.
            touchRow.startOffset = touchRow.offset;
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Uses the absolute sideways distance, so dragging an open row to the right also counts. A
        // row whose menu width is 0 never swipes.
        return touchRow != null && touchRow.menuWidth() > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    /** One row: the adapter's view over its menu, which sits past the right edge until swiped in. */
    private class RowLayout extends FrameLayout {
        final View content;
        final LinearLayout menuView;
        /**
         * How far the row is slid to the left, in pixels: 0 is closed and menuWidth is fully open.
         */
        float offset;
        float startOffset;

        RowLayout(View content, final SwipeMenu menu, final int position) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                // Each click closes this row and reports the position and index captured when the
                // row was built.
                menuView.addView(createItemView(menu.getMenuItems().get(i), v -> {
                    slideTo(0);
                    openRow = null;
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }));
            }
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The menu starts invisible at the end edge, and slideTo later shifts it right by the
            // part still hidden.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            menuView.setVisibility(INVISIBLE);
        }

        int menuWidth() {
            int width = 0;
            for (int i = 0; i < menuView.getChildCount(); i++) {
                // Sums the widths set from each SwipeMenuItem in createItemView; an empty menu
                // gives 0.
                width += menuView.getChildAt(i).getLayoutParams().width;
            }
            return width;
        }

        void slideTo(float newOffset) {
            offset = newOffset;
            content.setTranslationX(-offset);
            // Content and menu move together: at offset 0 the menu is shifted a full menuWidth
            // past the edge, and at offset menuWidth it sits flush against the edge.
            menuView.setTranslationX(menuWidth() - offset);
            menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }

        private View createItemView(SwipeMenuItem item, OnClickListener onClick) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            itemView.setBackground(item.getBackground());
            // An icon id of 0 or a null title leaves that part out. A button can have both, with
            // the icon above the title.
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                itemView.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextSize(item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                title.setGravity(Gravity.CENTER);
                itemView.addView(title);
            }
            itemView.setOnClickListener(onClick);
            return itemView;
        }
    }

    /** Hands out the wrapped adapter's rows, each inside a row with its own menu. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new menu and row are built on every call, with null given as convertView, so no
            // row view is reused.
            SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            return new RowLayout(adapter.getView(position, null, parent), menu, position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps the list from recycling these rows, which fits getView
            // building every row afresh.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
