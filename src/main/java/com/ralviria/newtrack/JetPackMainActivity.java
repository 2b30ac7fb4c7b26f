/*
 * Hosts the bottom-navigation screen of a parcel tracking app and holds the state its fragments
 * read: the database handle, the box list and the track list for the chosen box. onCreate wires
 * the navigation controller, loads both lists from trackDB, then puts a spinner into the action
 * bar whose entries refreshBoxList builds from box names and counts. Picking a spinner entry
 * reloads mTrackList for that box's labelNo and asks the visible HomeFragment to redraw. startjob
 * checks connectivity, dispatches by carrier code and logs an analytics event. The end…JsonJob
 * callbacks parse a JSON reply with Gson, store it through trackdb.updataDetail and then call
 * endJob.
 */
package com.ralviria.newtrack;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.newtrack.home.HomeFragment;
import com.ralviria.packtrack.R;
import com.ralviria.track.app.AppContext;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.bean.AllData;
import com.ralviria.track.bean.BoxBean;
import com.ralviria.track.bean.EMSData;
import com.ralviria.track.bean.SagawaData;
import com.ralviria.track.bean.YamatoData;
import com.ralviria.track.db.trackDB;
import com.zf.iosdialog.widget.AlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JetPackMainActivity extends AppCompatActivity {

    //TrackNo list
    public List<TrackMain> mTrackList;
    //common
    public trackDB trackdb;
    public boolean is_woking_timeline = false;
    public int tracklist_working_index = -1;
    public String tracklist_working_trackno = "";
    ///定义一个ActionBar
    public ActionBar actionBar;

    //下拉列表
    public Spinner spinner;
    //////箱子（整个程序数据源）/////////////////////
    public List<BoxBean> mBoxList;
    /**
     * Display strings for the spinner, one per mBoxList entry in the same order, so a spinner
     * position is also an index into mBoxList; rebuilt by refreshBoxList.
     */
    String[] boxArr;
    ///////选中的箱子编号（过滤用）
    public int iSelectedCode = 0;
    ArrayAdapter<String> boxAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载主Activity界面 jetpack_activity_main.xml
        setContentView(R.layout.jetpack_activity_main);

        // The three bottom tabs are all top-level destinations, so the action bar shows no Up
        // arrow on any of them.
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // DB
        try {
            // The in-progress list (ComCode.TrackList_doing) is only the startup content;
            // build_new_tacklistview replaces it once the spinner reports a selection. Any
            // exception here is printed and startup goes on.
            trackdb = new trackDB(this);
            mTrackList = trackdb.getTrackMainList(ComCode.TrackList_doing);
            mBoxList = trackdb.getTrackLabelList();//箱子
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // initView must run after trackdb is assigned, because refreshBoxList reads the box list
        // from it.
        initView();
        setToolbarBar(0);

    }

    /**
     * Replaces the action bar title with a custom layout holding the box spinner, fills it from
     * boxArr and routes selections to build_new_tacklistview.
     */
    private void initView() {
        // 实例化ActionBar对象
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // The title is hidden so the custom spinner view takes its place in the bar.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.ic_launcher);
//设置筐布局
        actionBar.setCustomView(R.layout.jetpack_activity_spinner);
        // 实例化下拉列表
        spinner = (Spinner) actionBar.getCustomView().findViewById(R.id.tool_bar_spinner);
// 显示选项
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        // boxArr must be filled before the adapter below is built from it.
        refreshBoxList();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // position 为选中下标，从0开始
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mBoxList directly because boxArr was built in the same order. A
                // spinner reports an initial selection after its adapter is set, so the first
                // box's list replaces the startup list.
                build_new_tacklistview(position);
            }

            // 没有选中时的处理
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 设置下拉列表样式
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, boxArr);
        // Closed spinner uses simple_spinner_item; the open list uses the dropdown layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 加载Adapter
        spinner.setAdapter(adapter);
    }


    public void setToolbarBar(int count) {
        // Re-reads the boxes so the counts in boxArr reflect the current database contents.
        refreshBoxList();
    }

    /*--------------------------------------------------------------------------------------*/
    /*主要Job（开始）*/
    /*--------------------------------------------------------------------------------------*/
    public void startjob(int company, String trackNo, ImageView imgView, ProgressBar progress) {

        // CheckNetWork already shows the dialog and calls endJobByError, so a plain return is all
        // that is left here.
        if (CheckNetWork() == false) {//无网络链接
            return;
        }
        //创建tracker
        Tracker tracker = ((AppContext) getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);
        // Carrier codes come from ComCode; an unknown code runs no job but still reaches the
        // analytics event below.
        switch (company) {
            case ComCode.company_jppost:
                Emsjob(company, trackNo, imgView, progress);
                break;
            case ComCode.company_yamato:
                Yamatojob(company, trackNo, imgView, progress);
                break;
            case ComCode.company_sagawa:
                Sagawajob(company, trackNo, imgView, progress);
                break;
            case ComCode.company_tmg:
                Tmgjob(company, trackNo, imgView, progress);
                break;
            default:
                break;
        }

        //发送点击-》开始了某某快递的追踪 业务
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("API通信")
                .setAction(ComCode.getCompanyName1(company).toString())
                .setLabel(trackNo)
                .build());

    }

    public void Tmgjob(int company, String trackNo, ImageView imgView, ProgressBar progress) {

    }

    public void endTmgJsonJob(String jsonString, String trackNo, int api_result) {

    }

    public void Emsjob(int company, String trackNo, ImageView imgView, ProgressBar progress) {

    }

    /**
     * api_result 0 takes the parse path; any other value is logged as a communication error. Both
     * failures show the same toast, and endJob runs on every path.
     */
    public void endEMSJsonJob(String jsonString, String trackNoF, int api_result) {
        Tracker mTracker = ((AppContext) getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);

        if (api_result == 0) {
            try {
                //用Gson将Json数据转为对象
                Gson gson = new GsonBuilder().create();
                // Gson returns null for an empty string, and a reply without the EMS section
                // leaves emsdata null; either way the NullPointerException lands in the catch
                // below and is logged as a parse error.
                AllData allData = gson.fromJson(jsonString, AllData.class);
                EMSData showData = allData.emsdata;

                //存入数据库
                trackdb.updataDetail(getApplicationContext(), showData.getMainBean(), showData.getDetailBeanList());

            } catch (Exception ex) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("API通信Err")
                        .setAction("解析EMS")
                        .setLabel(trackNoF)
                        .build());
                Toast.makeText(JetPackMainActivity.this, "番号:" + trackNoF + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        } else {
            //发送错误信息
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("API通信Err")
                    .setAction("通信EMS")
                    .setLabel(trackNoF)
                    .build());
            Toast.makeText(JetPackMainActivity.this, "番号:" + trackNoF + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
        }
        endJob(trackNoF);

    }

    public void Yamatojob(int company, String trackNo, ImageView imgView, ProgressBar progress) {

    }

    /**
     * Same flow as endEMSJsonJob, reading yamatodata and tagging errors with the Yamato action
     * names.
     */
    public void endYamatoJsonJob(String jsonString, String trackNoF, int api_result) {
        Tracker mTracker = ((AppContext) getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);

        if (api_result == 0) {
            try {
                //用Gson将Json数据转为对象
                Gson gson = new GsonBuilder().create();
                AllData allData = gson.fromJson(jsonString, AllData.class);
                YamatoData showData = allData.yamatodata;

                //存入数据库
                trackdb.updataDetail(getApplicationContext(), showData.getMainBean(), showData.getDetailBeanList());

            } catch (Exception ex) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("API通信Err")
                        .setAction("解析Yamato")
                        .setLabel(trackNoF)
                        .build());
                Toast.makeText(JetPackMainActivity.this, "番号:" + trackNoF + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        } else {
            //发送错误信息
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("API通信Err")
                    .setAction("通信Yamato")
                    .setLabel(trackNoF)
                    .build());
            Toast.makeText(JetPackMainActivity.this, "番号:" + trackNoF + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
        }
        endJob(trackNoF);

    }

    public void Sagawajob(int company, String trackNo, ImageView imgView, ProgressBar progress) {
    }

    /**
     * Same flow as endEMSJsonJob, reading sagawadata and tagging errors with the Sagawa action
     * names.
     */
    public void endSagawaJsonJob(String jsonString, String trackNoF, int api_result) {
        Tracker mTracker = ((AppContext) getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);

        if (api_result == 0) {
            try {
                //用Gson将Json数据转为对象
                Gson gson = new GsonBuilder().create();
                AllData allData = gson.fromJson(jsonString, AllData.class);
                SagawaData showData = allData.sagawadata;

                //存入数据库
                trackdb.updataDetail(getApplicationContext(), showData.getMainBean(), showData.getDetailBeanList());

            } catch (Exception ex) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("API通信Err")
                        .setAction("解析Sagawa")
                        .setLabel(trackNoF)
                        .build());
                Toast.makeText(JetPackMainActivity.this, "番号:" + trackNoF + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        } else {
            //发送错误信息
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("API通信Err")
                    .setAction("通信Sagawa")
                    .setLabel(trackNoF)
                    .build());
            Toast.makeText(JetPackMainActivity.this, "番号:" + trackNoF + "のデータ取得は失敗でした", Toast.LENGTH_SHORT).show();
        }
        endJob(trackNoF);

    }

    public void ShowCompanySort(int api_company) {


    }

    public void ShowWebView(int company, String url, int id) {


    }

    public void endJob(String trackNo) {


    }

    public void endJobByError() {


    }

    /*--------------------------------------------------------------------------------------*/
    /*主要Job（结束）*/
    /*--------------------------------------------------------------------------------------*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void ShowBoxView(int trackno) {

    }


    void startJobList() {

    }

    void startjob_timelineview() {


    }

    public void openWorkingDialog() {

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Every item is removed each time the menu is prepared, so the options menu shows no
        // items.
        menu.clear();
        return super.onPrepareOptionsMenu(menu);
    }

    // 让溢出菜单中的图标显示出来
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // The class is matched by simple name, so any menu class called MenuBuilder gets the
            // call; its hidden setOptionalIconsVisible(true) makes overflow items show their
            // icons. Any reflection failure is swallowed and the menu opens without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Setting the private ViewConfiguration flag to false makes the framework act as if the device
     * has no hardware menu key, so the action bar draws an overflow button; failures are printed
     * and ignored.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ----------------------------------------------------------
     * --- Option菜单选择slot -----------------------------------
     * ----------------------------------------------------------
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public boolean MoveBeanByTrackNo(String trackNoF, int id) {
        // Passes id as the new status for this track number; the boolean comes straight from
        // trackdb.
        return trackdb.updaeStatusByTrackNo(trackNoF, id);
    }

    public int addTrackNo(int position, String trackNo, int trackLabelNo, String trackName) {
        return 0;
    }

    public void editBean(TrackMain trackmain) {

    }

    public boolean deleteByTrackNo(String trackNoF) {


        // The application context is passed rather than the activity; the result is trackdb's
        // boolean.
        return trackdb.deleteByTrackNo(getApplicationContext(), trackNoF);
    }

    public void clearall() {

    }

    public void refresh_tacklistview() {


        // A Handler created on the UI thread posts to its looper, so startjob_tacklistview runs
        // after the current message finishes instead of inside the caller.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                startjob_tacklistview();
            }
        });
    }

    public void refresh_addnoview() {

    }

    public void startjob_tacklistview() {

    }

    public void donextjob_tacklistview() {


    }

    //切换箱子列表显示
    public void build_new_tacklistview(int index) {
        // index must lie within mBoxList. Example: boxes with labelNo 0 and 5, spinner position 1
        // → selectid 5, and mTrackList becomes the tracks with label 5.
        int selectid = mBoxList.get(index).labelNo;
        //刷新一下list的内容吧
        iSelectedCode = mBoxList.get(index).labelNo;
        mTrackList = trackdb.getTrackMainList(selectid);
        // The nav host's primary navigation fragment is the current tab; only HomeFragment is told
        // to redraw, and other tabs pick up mTrackList when they next read it.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        if (shown instanceof HomeFragment) {
            ((HomeFragment) shown).refreshview();
        }
    }


    //返回键的作用修改
    @Override
    public void onBackPressed() {


    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connecting network counts as online; null means there is no active network.
        if (info == null || !info.isConnectedOrConnecting()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean CheckNetWork() {
        boolean isConn = isOnline();
        if (isConn == false) {
            // The OK listener does no work of its own.
            new AlertDialog(this).builder().setMsg("インターネットに接続できません。")
                    .setNegativeButton("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            // Failure is reported before returning false so the caller only has to stop.
            endJobByError();
            return false;
        }
        return true;
    }

    public void setClipboardtext(String copytext) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard content with the plain track number or text.
        cm.setText(copytext);
    }

    private void copyno() {


    }

    private void copydetial() {


    }

    private void sharedetial() {


    }

    //复制单号后打开运送会社的再配达网页
    public void openRedeliWeb(int company, String tagNo) {
        // Copying comes first so the number is ready to paste on the carrier page opened below.
        setClipboardtext(tagNo);
        String tagurl = ComCode.getCompanyHomePage(company, tagNo, 1);
        Toast.makeText(JetPackMainActivity.this, "追跡番号をコピーした、輸送会社のホームサイトで再配達をお申し込みください", Toast.LENGTH_SHORT).show();
        // The carrier page URL from ComCode opens in whatever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(tagurl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void redeli() {


    }

    void notifyBoxDataSetChanged() {

    }

    //得到箱子名子
    String getBoxName(int lNo) {
        // Returns "" when there are no boxes, the matching labelName when found, otherwise the
        // all-boxes label. Example: boxes {1:"A", 2:"B"}, lNo 2 → "B"; lNo 3 → "全ての".
        if(mBoxList==null||mBoxList.size()==0){
            return "";
        }

        if (mBoxList != null && mBoxList.size() != 0) {
            for (int k = 0; k < mBoxList.size(); k++) {
                if (mBoxList.get(k).labelNo == lNo) {
                    return mBoxList.get(k).labelName;
                }
            }
        }
        return "全ての";
    }

    //刷新箱子列表
    void refreshBoxList(){
        // mBoxList is replaced together with boxArr so spinner positions and list indexes stay
        // aligned. Example: labelName "Home" with count 3 becomes "Home(3)".
        mBoxList = trackdb.getTrackLabelList();
        List<String> boxList=new ArrayList<>();
        for(int i = 0; i < mBoxList.size(); i++) {
            boxList.add(mBoxList.get(i).labelName+"("+mBoxList.get(i).count+")");
        }
        //更新箱子列表：加上个数
        boxArr = boxList.toArray(new String[boxList.size()]);
    }
}
