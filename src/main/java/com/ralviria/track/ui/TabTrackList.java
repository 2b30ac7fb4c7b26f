/*
 * Shows the chosen box's numbers from NewMainActivity.mTrackList and routes every action back to
 * the activity. onActivityCreated sends taps to the timeline or web screen, long presses to an
 * action sheet, and pull-to-refresh to refresh_tacklistview. It also adds a banner ad unless ad
 * removal was bought. Delete and move actions call the activity, and afterChange then rebuilds the
 * list for the spinner's current box and refreshes the box counts. The activity calls refreshview,
 * notifyDataSetChanged, finishRefreshing and setADClear from outside, and each returns early if
 * the view it needs is not ready.
 */
package com.ralviria.track.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.packtrack.R;
import com.ralviria.track.adapter.TrackListAdapter;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.ui.bill.MyBillingManager;
import com.ralviria.track.view.com.RefreshableView;
import com.zf.iosdialog.widget.ActionSheetDialog;

/**
 * The list tab: the numbers of the box chosen in NewMainActivity's spinner (NewMainActivity.mTrackList).
 */
public class TabTrackList extends Fragment {
    /**
     * Set in onActivityCreated; the methods that reach the activity through this field need that
     * step done first.
     */
    NewMainActivity activity;
    ListView listView;
    TrackListAdapter tacklistAdapter;
    RefreshableView refreshableView;
    LinearLayout layout_ad;
    AdView admobAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (NewMainActivity) getActivity();
        listView = getView().findViewById(R.id.listView);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setEmptyView(getView().findViewById(R.id.layout_empty));
        refreshview();
        // Positions index mTrackList directly. This holds only while refreshview built the adapter
        // from that same list.
        listView.setOnItemClickListener((parent, view, position, id) -> openTrack(activity.mTrackList.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            openLongClick(activity.mTrackList.get(position));
            return true;
        });
        refreshableView = getView().findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(() -> activity.refresh_tacklistview(), 0);
        layout_ad = getView().findViewById(R.id.layout_ad);
        // When ad removal was bought, no AdView is made, so admobAdView stays null and the
        // lifecycle methods below skip it.
        if (MyBillingManager.GetBuyADClear(activity)) {
            layout_ad.removeAllViews();
        } else {
            admobAdView = new AdView(activity);
            admobAdView.setAdUnitId(ComCode.AD_packtrack_ad_main);
            admobAdView.setAdSize(CommonActivity.getAdSize(activity));
            layout_ad.addView(admobAdView);
            admobAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    /** The same choice as the add tab's 追跡開始: the web screen for web-only carriers or when Web優先 is on. */
    void openTrack(TrackMain bean) {
        if (ComCode.isOnlyWeb(bean.getCompany()) || ComFunc.isOnlyShowWeb(activity)) {
            activity.ShowWebView(bean.getCompany(), bean.getTrackNo(), 1);
        } else {
            activity.ShowTimeLineView(bean.getCompany(), bean.getTrackNo(), 1);
        }
    }

    void openLongClick(final TrackMain bean) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        // Back presses and taps outside do not dismiss the sheet.
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.addSheetItem("追跡番号をコピー", ActionSheetDialog.SheetItemColor.Blue,
                which -> activity.setClipboardtext(bean.getTrackNo()));
        dialog.addSheetItem("再配達", ActionSheetDialog.SheetItemColor.Blue,
                which -> CommonActivity.openRedeliWeb(activity, bean.getCompany(), bean.getTrackNo()));
        dialog.addSheetItem("編集", ActionSheetDialog.SheetItemColor.Blue, which -> activity.editBean(bean));
        dialog.addSheetItem("移動", ActionSheetDialog.SheetItemColor.Blue, which -> openMoveBeanDialog(bean));
        // The list is rebuilt right after, so the deleted or moved number drops out of the current
        // box.
        dialog.addSheetItem("削除", ActionSheetDialog.SheetItemColor.Blue, which -> {
            delTrack(bean);
            afterChange();
        });
        dialog.show();
    }

    /** Every box but the number's own and the negative ones, as HomeFragment offers them. */
    void openMoveBeanDialog(final TrackMain bean) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        for (int k = 0; k < activity.mBoxList.size(); k++) {
            final int labelno = activity.mBoxList.get(k).labelNo;
            // Skips the number's current box and every box with a negative labelNo. Each entry
            // shows the box name and its count; for example, a box with 3 numbers reads name(3).
            if (bean.getStatus() == labelno || labelno < 0)
                continue;
            dialog.addSheetItem(activity.mBoxList.get(k).labelName + "(" + activity.mBoxList.get(k).count + ")",
                    ActionSheetDialog.SheetItemColor.Blue, which -> {
                        activity.MoveBeanByTrackNo(bean.getTrackNo(), labelno);
                        afterChange();
                    });
        }
        dialog.show();
    }

    /** In ゴミ箱 a number is deleted for good; elsewhere it moves to ゴミ箱. */
    boolean delTrack(TrackMain bean) {
        // Both branches return the activity's success flag, which delTrackList uses to stop.
        if (activity.spinner.getSelectedItemPosition() == ComCode.TrackList_del_index) {
            return activity.deleteByTrackNo(bean.getTrackNo());
        }
        return activity.MoveBeanByTrackNo(bean.getTrackNo(), ComCode.TrackList_del);
    }

    /** Deletes every number of the shown box, from the last row up; stops at the first failure. */
    public void delTrackList() {
        // Walking from the end keeps the indexes still to be visited valid if a delete drops its
        // entry from mTrackList.
        for (int i = activity.mTrackList.size() - 1; i >= 0; i--) {
            if (!delTrack(activity.mTrackList.get(i))) {
                break;
            }
        }
        // Runs once after the loop, even when the loop stopped early, so the rows already deleted
        // disappear.
        afterChange();
    }

    void afterChange() {
        // Rebuilds mTrackList for the box at the spinner's current position before the box counts
        // are refreshed.
        activity.build_new_tacklistview(activity.spinner.getSelectedItemPosition());
        activity.notifyBoxDataSetChanged();
    }

    /** Shows activity.mTrackList anew; does nothing before the view exists. */
    public void refreshview() {
        if (listView == null) return;
        // A new adapter over the activity's current list and working number replaces the old one.
        tacklistAdapter = new TrackListAdapter(activity, activity.mTrackList, activity.tracklist_working_trackno);
        listView.setAdapter(tacklistAdapter);
    }

    public void notifyDataSetChanged() {
        // Null until the first refreshview.
        if (tacklistAdapter != null)
            tacklistAdapter.notifyDataSetChanged();
    }

    public void finishRefreshing() {
        if (refreshableView != null)
            refreshableView.finishRefreshing();
    }

    public void setADClear(boolean adclear) {
        // Before the view is ready this returns without recording the flag. With false it only
        // records the flag and does not bring the ad back.
        if (activity == null) return;
        if (layout_ad == null) return;
        if (adclear) {
            layout_ad.removeAllViews();
        }
        MyBillingManager.adClear = adclear;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobAdView != null)
            admobAdView.resume();
    }

    @Override
    public void onPause() {
        if (admobAdView != null)
            admobAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the ad view's resources, and the null reference marks it as gone.
        if (admobAdView != null) {
            admobAdView.destroy();
            admobAdView = null;
        }
        super.onDestroy();
    }
}
