/*
 * Shows the user's boxes (track labels) in a list, with a panel to add or rename a box and a
 * banner ad unless ad removal has been bought. The list comes from CommonActivity.trackdb, and
 * every add, rename and delete writes to the database and then rebuilds the adapter through
 * refreshView. Purchase state read from ComFunc and MyBillingManager caps the number of user
 * boxes, and reaching the cap opens a dialog that starts the box-limit purchase. iSelectedPosition
 * ties the panel to the row being edited, with -1 meaning a new box.
 */
package com.ralviria.track.ui.box;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralviria.packtrack.R;
import com.ralviria.track.adapter.BoxAdapter;
import com.ralviria.track.app.AppContext;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.bean.BoxBean;
import com.ralviria.track.db.trackDB;
import com.ralviria.track.ui.CommonActivity;
import com.ralviria.track.ui.bill.MyBillingManager;

import java.util.List;

public class TabBox extends Fragment {

    private ListView lvList;
    private BoxAdapter adapter;
    public int backToView;
    List<BoxBean> beanlist;
    LinearLayout add_box;
    EditText et_no;
    Button btn_ok;
    LinearLayout layout_ad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mainpage_boxview, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();

        //ListViewの初期表示設定
        lvList = (ListView) getView().findViewById(R.id.lv_list);

        // Positions in beanlist match list positions, which OnClickItem, DeleteItem and EditItem
        // rely on.
        beanlist = CommonActivity.trackdb.getTrackLabelList();
        adapter = new BoxAdapter(activity, beanlist);

        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnClickItem(position);
            }
        });

        et_no = (EditText) getView().findViewById(R.id.et_no);
        btn_ok = (Button) getView().findViewById(R.id.btn_ok);
        add_box = (LinearLayout) getView().findViewById(R.id.add_box);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBox();
                closeAddBoxView();

                AppContext application = (AppContext) getActivity().getApplication();
                Tracker t = application.getTracker(AppContext.TrackerName.APP_TRACKER);

                t.send(new HitBuilders.EventBuilder()
                        .setCategory("EventCategory")
                        .setAction("btn_addbox")
                        .build());
            }
        });

        // 広告の表示
        layout_ad = (LinearLayout) getView().findViewById(R.id.layout_ad);
        // The AdView is created even when ads are removed, so onResume, onPause and onDestroy can
        // call it without null checks.
        adView = new AdView(activity);

        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);

        // Purchase state is read once here; onResume checks it again and removes the ad if ad
        // removal was bought in the meantime.
        if(MyBillingManager.GetBuyADClear(activity) == true) {
            layout_ad.removeAllViews();
        }else{
            layout_ad.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        et_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The keyboard is hidden when this field loses focus.
                if (b == false) {
                    closeKeyboard(getActivity(),et_no.getWindowToken());
                }
            }
        });
    }

    public static void closeKeyboard(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    AdView adView;

    /**
     * Row being edited in the panel; -1 means a new box, and addBox uses it to choose between
     * inserting and updating.
     */
    int iSelectedPosition = -1;
    public void closeAddBoxView(){
        add_box.setVisibility(View.GONE);
        et_no.setText("");

        // Resetting here means the next confirm creates a new box unless a row is selected again.
        iSelectedPosition = -1;

        InputMethodManager inputMethodManager =(InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        //キーボードを閉じる
        if (inputMethodManager != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                if (view instanceof EditText) {
                    // フォーカスを外す
                    EditText e = (EditText)view;
                    String sTmp = e.getText().toString();
                    e.setText(sTmp);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    public void showAddBoxView(int iPos){
        // A positive position loads that box's name for renaming; any other value, such as -1 or
        // 0, is treated as a new box and must pass the limit check first.
        if(iPos > 0){
            BoxBean bean = beanlist.get(iPos);
            et_no.setText(bean.labelName);
            btn_ok.setText("修正");
        }else{
            if(!checkBuy()){
                return;
            }
            et_no.setText("");
            btn_ok.setText("追加");
        }
        add_box.setVisibility(View.VISIBLE);
        // Stored so that addBox knows which row to update, or to insert when it is -1.
        iSelectedPosition = iPos;
    }

    /**
     * Returns true while the user may add another box; otherwise it shows the purchase dialog and
     * returns false.
     */
    boolean checkBuy(){
        // User boxes follow the four built-in ones; the limit is the one needBuyDialog states.
        int limit = ComFunc.getBoxLimitClear(getActivity()) ? Integer.MAX_VALUE : MyBillingManager.GetBuyADClear(getActivity()) ? 3 : 1;
        // Example: with nothing bought the limit is 1, so a list of 4 rows (no user boxes) passes
        // and a list of 5 rows opens needBuyDialog; with ad removal bought, 6 rows pass and 7 do
        // not.
        if (beanlist.size() - 4 < limit) {
            return true;
        }
        needBuyDialog();
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        AppContext application = (AppContext) getActivity().getApplication();
        Tracker t = application.getTracker(AppContext.TrackerName.APP_TRACKER);

        // The screen hit is sent on every start, not just the first.
        t.setScreenName("TimeLineView");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();

        // adView is created in onActivityCreated, which runs before onResume, so it is not null
        // here.
        adView.resume();

        // Catches an ad-removal purchase made while this screen was paused; removing the views
        // hides the banner but keeps the AdView for the later pause and destroy calls.
        if(MyBillingManager.GetBuyADClear(getActivity()) == true) {
            layout_ad.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The AdView is released before the superclass call.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reloads the whole list and replaces the adapter, so beanlist and the shown rows match after
     * every change.
     */
    public void refreshView(){
        beanlist = CommonActivity.trackdb.getTrackLabelList();
        adapter = new BoxAdapter(getActivity(), beanlist);
        lvList.setAdapter(adapter);
    }

    private void OnClickItem(int position){
        // The first four rows are built-in boxes and cannot be renamed or deleted; checkBuy also
        // leaves these four out of its count.
        if (position < 4) return;

        MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR());

        dialog.message(null,"ボックス名称を変更するまたはボックスを削除する",null);
        // The positive button deletes and the negative button renames; the lambdas return null
        // because the dialog callbacks expect a return value.
        dialog.positiveButton(null, "削除", materialDialog -> {
            DeleteItem(position);
            return null;
        });
        dialog.negativeButton(null, "修正", materialDialog -> {
            EditItem(position);
            return null;
        });
        dialog.show();
    }

    public void DeleteItem(int position){
        trackDB trackdb = CommonActivity.trackdb;
        // After the delete the list is reloaded, so the positions of later rows shift by one.
        trackdb.deleteLabel(beanlist.get(position));
        refreshView();
    }

    public void EditItem(int position){
        // Positions from OnClickItem are at least 4, so showAddBoxView takes its rename branch.
        showAddBoxView(position);
    }

    /**
     * The message states the same limits that checkBuy enforces: unlimited, 3 or 1 user boxes.
     */
    private void needBuyDialog() {
        MaterialDialog dialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null,"ボックス追加最大数の制限");
        dialog.message(null,"整理ボックス数制限解除を購入したユーザ：制限無し\n" +
                "広告非表示を購入したユーザ：\u3000最大3件 \u3000\u3000\u3000\n" +
                "未購入ユーザ：最大1件\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000" +
                "\n\n＊既に購入済みの場合、このダイアログが出るなら再度下記の購入ボタンをクリックすると、購入状態が同期されます", null);
        dialog.positiveButton(null, "制限解除を購入", materialDialog -> {
            // If the product details have not loaded yet, parchuseBoxLimit returns without doing
            // anything.
            MyBillingManager.shared.parchuseBoxLimit(getActivity());
            return null;
        });
        dialog.negativeButton(null, "キャンセル", materialDialog -> {
            //キャンセル
            return null;
        });
        dialog.show();
    }

    public void addBox(){
        trackDB trackdb = CommonActivity.trackdb;
        // An empty name is rejected before any limit check or database write.
        if(et_no.getText().length() == 0){
            CommonActivity.showAlertDialog(getActivity(), "ボックス名称を入力してください");
            return;
        }

        BoxBean bean;
        if(iSelectedPosition < 0) {
            //ボックス制限チェック
            if (!checkBuy()) {
                return;
            }

            // The new box takes one more than the current maximum label number, used for both the
            // first and third constructor arguments; for example, a maximum of 7 gives 8.
            int maxno = trackdb.getMaxLabelNo() + 1;
            String sTmp = et_no.getText().toString();

            bean = new BoxBean(maxno,sTmp,maxno);
        }else{
            // A rename changes the cached bean in place and then writes it back.
            bean = beanlist.get(iSelectedPosition);
            bean.labelName = et_no.getText().toString();
        }
        // The same call stores both new boxes and renamed ones.
        trackdb.InsertOrReplaceLabel(bean);
        refreshView();
    }
}
