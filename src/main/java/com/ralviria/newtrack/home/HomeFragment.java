/*
 * Shows the host activity's tracking list in a swipe-menu list and sends each row's edit, move,
 * delete, copy and redelivery actions back to that activity. The state lives in the activity:
 * mTrackList, mBoxList and its spinner are read by row position, and each delete or move is
 * followed by a list rebuild or an adapter notify. onCreateView binds the views, then
 * onActivityCreated installs the adapter, swipe menu, click and pull-to-refresh listeners, and
 * either a banner ad or the ad-free state. The banner view is paused, resumed and destroyed
 * alongside the fragment's own lifecycle.
 */
package com.ralviria.newtrack.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.newtrack.JetPackMainActivity;
import com.ralviria.packtrack.R;
import com.ralviria.swipemenulistview.SwipeMenu;
import com.ralviria.swipemenulistview.SwipeMenuCreator;
import com.ralviria.swipemenulistview.SwipeMenuItem;
import com.ralviria.swipemenulistview.SwipeMenuListView;
import com.ralviria.track.adapter.TrackListAdapter;
import com.ralviria.track.app.AppContext;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.ui.bill.MyBillingManager;
import com.ralviria.track.view.com.RefreshableView;
import com.zf.iosdialog.widget.ActionSheetDialog;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    /**
     * Bound in onCreateView and used from onActivityCreated onward, so those two callbacks must
     * run in that order.
     */
    public SwipeMenuListView listView;
    /**
     * Replaced rather than updated by refreshview; notifyDataSetChanged acts on whichever instance
     * is current and does nothing while it is null.
     */
    private TrackListAdapter tacklistAdapter;
    RefreshableView refreshableView;
    LinearLayout layout_ad;
    /**
     * Null until loadAdmobAdview runs and again after onDestroy, which is why every lifecycle
     * method checks it before pausing, resuming or destroying.
     */
    AdView admobAdView;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the model to this fragment, so the same instance is
        // returned while the fragment lives.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        listView=(SwipeMenuListView) root.findViewById(R.id.listView);
        refreshableView = (RefreshableView) root.findViewById(R.id.refreshable_view);

        // Tied to the view lifecycle owner, so the observer detaches when the view is destroyed;
        // its callback ignores the text.
        homeViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });
        return root;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast works only when the host is JetPackMainActivity, which owns mTrackList,
        // mBoxList and the spinner read by every handler below.
        final JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        listView.setCacheColorHint(Color.TRANSPARENT);
        // The adapter wraps the activity's list itself and starts with an empty working track
        // number; refreshview later builds one with the activity's current value.
        tacklistAdapter = new TrackListAdapter(activity, activity.mTrackList, "");
        listView.setAdapter(tacklistAdapter);
        //------Swipe Menu Listener--------------------------------------
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Items are added in the order edit, move, delete, and the click listener below relies
            // on that order as indexes 0, 1 and 2, so reordering them here changes which action
            // runs.
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("編集");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.BLACK);

                // add to menu
                menu.addMenuItem(openItem);

                // create "move" item
                SwipeMenuItem moveItem = new SwipeMenuItem(activity.getApplicationContext());
                // set item background
                moveItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.list_item_bgcolor2)));
                // set item width
                moveItem.setWidth(dp2px(90));
                moveItem.setTitle("移動");
                moveItem.setTitleSize(18);
                moveItem.setTitleColor(Color.BLACK);
                // add to menu
                menu.addMenuItem(moveItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        // The empty layout is shown in place of the list whenever the adapter has no rows.
        View emptyView = getView().findViewById(R.id.layout_empty);
        listView.setEmptyView(emptyView);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index is the item's order in the menu built above; any other index is ignored.
                switch (index) {
                    case 0:
                        editBean(position);
                        break;
                    case 1:
                        openMoveBeanDialog(position);
                        break;
                    case 2:
                        delTrackDetail(position);
                        break;
                }
            }
        });
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        // Returning true consumes the long press, so no ordinary item click fires after the action
        // sheet opens.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
                openLongClick(position);
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TrackMain bean = activity.mTrackList.get(position);
            }
        });
        // Created while onActivityCreated runs on the main thread, so the posted reload also runs
        // there instead of inside the refresh callback.
        final Handler handler = new Handler();
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity starts the reload; finishRefreshing below is the hook
                            // that ends the refresh view's pulled state.
                            activity.startjob_tacklistview();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
        layout_ad = (LinearLayout) getView().findViewById(R.id.layout_ad);
        // When MyBillingManager.GetBuyADClear returns true no ad view is created, the container is
        // emptied and the shared adClear flag is set, so admobAdView stays null.
        if (MyBillingManager.GetBuyADClear(activity)) {
            layout_ad.removeAllViews();
            MyBillingManager.adClear = true;
        } else {
            loadAdmobAdview();
        }
    }
    /**
     * The previous banner is destroyed and the container emptied first, so at most one AdView sits
     * in layout_ad. A new banner-size view with the unit id from ComCode then requests an ad and
     * is added; its listener callbacks are all empty.
     */
    private void loadAdmobAdview() {
        if (admobAdView != null) {
            admobAdView.destroy();
            admobAdView= null;
        }
        layout_ad.removeAllViews();
        admobAdView = new AdView(getActivity());
        admobAdView.setAdUnitId(ComCode.AD_packtrack_ad_main);
        admobAdView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);
        layout_ad.addView(admobAdView);
        admobAdView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {
            }
        });
    }
    /**
     * Returns early when the fragment is detached or onActivityCreated has not yet bound
     * layout_ad. True empties the ad container; false only clears the shared flag and does not
     * load a new banner.
     */
    public void setADClear(boolean adclear){
        JetPackMainActivity activity = (JetPackMainActivity)getActivity();
        if(activity==null)return;
        if(layout_ad==null)return;
        if(adclear){
            layout_ad.removeAllViews();
        }
        MyBillingManager.adClear=adclear;
    }
    public void finishRefreshing() {
        if(refreshableView!=null) {
            refreshableView.finishRefreshing();
        }
    }
    /**
     * Position indexes the activity's mTrackList, the same list the adapter shows, so it names the
     * tapped row.
     */
    public void editBean(int i) {
        JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        TrackMain bean = activity.mTrackList.get(i);
        activity.editBean(bean);
    }
    /**
     * Action sheet with five entries for one row; cancel by back key and by outside touch are
     * turned off. Each entry captures the position, not the bean, so the list is read again when
     * that entry is tapped.
     */
    void openLongClick(final int position) {
        final JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        TrackMain bean = activity.mTrackList.get(position);
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.addSheetItem("追跡番号をコピー", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The toast is shown after the copy call returns, whatever that call did.
                        copyNo(position);
                        Toast.makeText(activity, "クリップボードに追跡番号を貼り付ける", Toast.LENGTH_SHORT).show();
                    }
                });
        dialog.addSheetItem("再配達", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openHomeWeb(position);
                    }
                });
        dialog.addSheetItem("編集", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        editBean(position);
                    }
                });
        dialog.addSheetItem("移動", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openMoveBeanDialog(position);
                    }
                });
        dialog.addSheetItem("削除", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        delTrackDetail(position);
                    }
                });
        dialog.show();
    }
    protected void delTrackDetail(int position) {
        JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        TrackMain bean = activity.mTrackList.get(position);
        // As deletelist: ゴミ箱 (position 3) deletes for good, any other box moves to it.
        if (activity.spinner.getSelectedItemPosition() == ComCode.TrackList_del_index) {
            activity.deleteByTrackNo(bean.getTrackNo());
        } else {
            activity.MoveBeanByTrackNo(bean.getTrackNo(), ComCode.TrackList_del);
        }
        // Whichever branch ran, the list for the box the spinner shows is rebuilt, so the removed
        // row drops out of view.
        activity.build_new_tacklistview(activity.spinner.getSelectedItemPosition());
    }

    /**
     * Passes the row's company and tracking number to the activity's openRedeliWeb.
     */
    protected void openHomeWeb(int position) {
        JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        TrackMain bean = activity.mTrackList.get(position);
        activity.openRedeliWeb(bean.getCompany(), bean.getTrackNo());
    }

    protected void copyNo(int position) {
        JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        TrackMain bean = activity.mTrackList.get(position);
        activity.setClipboardtext(bean.getTrackNo());
    }
    /**
     * Lists the boxes a row can move to, each entry reading the box name followed by its count in
     * brackets, for example a box named Work with count 4 appears as Work(4).
     */
    public void openMoveBeanDialog(final int position) {
        final JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        final TrackMain bean = activity.mTrackList.get(position);
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        for (int k = 0; k < activity.mBoxList.size(); k++) {
            // Skips the box whose labelNo equals the row's status, since moving there would leave
            // the row where it is.
            if (bean.getStatus() == activity.mBoxList.get(k).labelNo)
                continue;
            // Boxes with a negative labelNo are skipped as well, so they never show up as move
            // targets.
            if (activity.mBoxList.get(k).labelNo < 0)
                continue;
            // Copied to a final local so the anonymous listener captures this iteration's label
            // number rather than the loop variable.
            final int labelno = activity.mBoxList.get(k).labelNo;
            dialog.addSheetItem(activity.mBoxList.get(k).labelName
                            + "(" + activity.mBoxList.get(k).count + ")",
                    ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MoveBeanByPosition(position, labelno);
                        }
                    });
        }
        dialog.show();
    }
    /**
     * Looks up the tracking number at the given position, moves that row to labelNo, then rebuilds
     * the list for the box the spinner shows.
     */
    protected void MoveBeanByPosition(int position, int labelNo) {
        JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        activity.MoveBeanByTrackNo(activity.mTrackList.get(position).getTrackNo(), labelNo);
        activity.build_new_tacklistview(activity.spinner.getSelectedItemPosition());
    }
    /**
     * Applies to every row shown: each is deleted for good when the spinner sits on
     * ComCode.TrackList_del_index, otherwise moved to ComCode.TrackList_del. Walking from the last
     * index down means a removal from mTrackList would not shift rows still to be visited. The
     * first call that returns false stops the loop, and the adapter is notified on both exits.
     */
    public void deletelist() {
        JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        for (int i = activity.mTrackList.size() - 1; i >= 0; i--) {
            TrackMain bean = activity.mTrackList.get(i);
            if (activity.spinner.getSelectedItemPosition() == ComCode.TrackList_del_index) {
                if (!activity.deleteByTrackNo(bean.getTrackNo())) {
                    notifyDataSetChanged();
                    return;
                }
            } else {
                if (!activity.MoveBeanByTrackNo(bean.getTrackNo(), ComCode.TrackList_del)) {
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }
    protected void delTrackList() {
    }

    /**
     * Each start sends one screen view named TrackListView to the app tracker that AppContext
     * supplies.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Get tracker.
        Tracker t = ((AppContext) getActivity().getApplication()).getTracker(
                AppContext.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("TrackListView");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
    @Override
    public void onResume() {
        // The ad is resumed here and paused in onPause before the super calls, keeping the
        // banner's state in step with the fragment.
        if (admobAdView != null)
            admobAdView.resume();
        super.onResume();
    }
    @Override
    public void onPause() {
        if (admobAdView != null)
            admobAdView.pause();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Nulled after destroy so neither onResume nor onPause can later reach a destroyed view.
        if (admobAdView != null) {
            admobAdView.destroy();
            admobAdView = null;
        }
        super.onDestroy();
    }
    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // applyDimension scales by screen density, so 90 dp at density 2.0 gives 180.0 and becomes
        // 180 px; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * Builds a fresh adapter that carries the activity's tracklist_working_trackno, unlike the one
     * from onActivityCreated; it returns silently when the fragment is detached.
     */
    public void refreshview() {
        JetPackMainActivity activity = (JetPackMainActivity) getActivity();
        if(activity==null)return;
        tacklistAdapter = new TrackListAdapter(activity, activity.mTrackList, activity.tracklist_working_trackno);
        listView.setAdapter(tacklistAdapter);
    }
    /**
     * Redraws rows from the current list contents without replacing the adapter; before any
     * adapter exists it does nothing.
     */
    public void notifyDataSetChanged() {
        if (tacklistAdapter != null)
            tacklistAdapter.notifyDataSetChanged();
    }

}
