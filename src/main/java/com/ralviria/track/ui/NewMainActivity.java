/*
 * Hosts the app's three-tab main screen (track list, add number, more) in a ViewPager, with a
 * toolbar spinner that picks which box of saved tracking records from trackDB the list tab shows.
 * A refresh runs through startJobList, which hands each pending record to TimeLineWorkManager and
 * flags it as fetching; endJob and endJobByError clear those flags and stop the list's refresh
 * indicator once nothing is left. The static CommonActivity.trackdb handle is shared by every
 * database call, and onCreate must create it and run initView before the pager and toolbar are set
 * up, because they read the spinner, the fragments and mBoxList. Local broadcasts from billing and
 * the work manager, a clipboard check each time the app comes to the foreground, and a counted,
 * random interstitial ad complete the flow.
 */
package com.ralviria.track.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fcm.NotificationsUtils;
import com.fcm.RegistrationIntentService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.packtrack.R;
import com.ralviria.track.app.AppContext;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.app.PasteboardManager;
import com.ralviria.track.app.StringHelper;
import com.ralviria.track.bean.BoxBean;
import com.ralviria.track.db.trackDB;
import com.ralviria.track.ui.bill.MyBillingManager;
import com.ralviria.track.ui.box.BoxActivity;
import com.ralviria.track.ui.common.TimeLineWorkManager;
import com.ralviria.track.ui.compsort.DisplayMessageActivity;
import com.ralviria.track.ui.detail.TrackTimeLineActivity;
import com.ralviria.track.ui.detail.TrackWebActivity;
import com.zf.iosdialog.widget.AlertDialog;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as click listener for the tab buttons and as a process lifecycle observer; it is added to
 * ProcessLifecycleOwner in onCreate and removed in onDestroy, so its ON_START and ON_STOP handlers
 * follow the whole app's foreground state while this activity exists.
 */
public class NewMainActivity extends AppCompatActivity implements View.OnClickListener,LifecycleObserver   {

    public Toolbar actionBar;
    public Spinner spinner;
    /**
     * Reloaded from trackDB by refreshBoxList and notifyBoxDataSetChanged; build_new_tacklistview
     * indexes it with a spinner position, so it must hold at least that many boxes when called.
     */
    public List<BoxBean> mBoxList;
    /**
     * Records of the box now shown; build_new_tacklistview replaces the whole list, while the
     * refresh methods set each record's networking flag in place and endJob swaps single entries
     * for fresh database copies.
     */
    public List<TrackMain> mTrackList;
    /**
     * Adapter last installed on the spinner by refreshBoxList; notifyBoxDataSetChanged refills it
     * in place only when it is not null.
     */
    ArrayAdapter<String> boxAdapter;
    /**
     * Filled by initView in tab order: list, add, more.
     */
    public List<Fragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Runs the per-number fetch jobs; its is_woking_timeline flag is checked to block leaving the
     * timeline page while a fetch runs.
     */
    TimeLineWorkManager workManager ;

    TabTrackList view_tracklist ;
    TabAddTrackNo view_addtrackno ;
    TabMore view_more ;




    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One receiver serves both registered actions; the "message" extra picks the reaction:
            // the ad-clear value turns off ads in every tab, the pack-update value rebuilds the
            // list for the box the spinner currently shows.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
            if (message ==  MyBillingManager.adClearMessageValue){
                SetADClear(true);
            }
            if (message ==  TimeLineWorkManager.updatePacksInfoValue){
                int selectItemindex = spinner.getSelectedItemPosition();
                build_new_tacklistview(selectItemindex);
            }
        }

    };



    /**
     * Keys for the extras put on the intents that open the timeline, web, company-sort and box
     * screens.
     */
    public final static String EXTRA_MESSAGE = "com.example.myfirstapp.EXTRA_MESSAGE";
    public final static String EXTRA_Trackno = "com.example.myfirstapp.EXTRA_Trackno";
    public final static String EXTRA_Company = "com.example.myfirstapp.EXTRA_Company";
    /**
     * Steps must keep this order: the database handle and lists come before initView, initView
     * creates the spinner and fragments before setupViewPager adds them, and
     * setToolbarBar(TAB_List) then rebuilds the list, which needs mBoxList and view_tracklist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyBillingManager.init(this);

        CommonActivity.trackdb = new trackDB(this);
        // Load failures are only printed; refreshBoxList inside initView reads the boxes from the
        // database again anyway.
        try {
            mTrackList = CommonActivity.trackdb.getTrackMainList(ComCode.TrackList_doing);
            mBoxList = CommonActivity.trackdb.getTrackLabelList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // Rating prompt set to count from install day 0, need 3 launches and a remind interval of
        // 1; endJob asks the library to show it after a full refresh completes.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setDebug(false)
                .setShowTitle(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                    }
                })
                .monitor();

        NotificationsUtils.isNotificationEnabled(getApplicationContext());
        // Starts the push registration service on every creation of this activity.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

        setviewPagerListener();
        workManager = new TimeLineWorkManager(this,false);
        // Icons in tab order; the array must not be longer than the pager's page count, since
        // getTabAt returns null past the last tab.
        int[] imageResId = {
                R.drawable.home_normal,
                 R.drawable.tab_search,
                 R.drawable.tab_more
        };
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.main_tab_content);
        setupViewPager(viewPager);
        setToolbarBar(ComCode.TAB_List);
        // Linking the tabs to the pager creates one tab per adapter page, which the icon loop
        // below relies on.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < imageResId.length ; i++){
            tabLayout.getTabAt(i).setIcon(imageResId[i]);
        }
        tabLayout.getTabAt(0).select();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                setToolbarBar(position);
                invalidateOptionsMenu();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        loadAdmobInterstitialAD();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Same receiver under two actions; onDestroy unregisters it once, which removes both
        // filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(MyBillingManager.adClearMessage));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(TimeLineWorkManager.updatePacksInfo));

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Recreates the shared handle if it was cleared while this activity was in the background.
        if (CommonActivity.trackdb == null) {
            CommonActivity.trackdb = new trackDB(this);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.onDestroy();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        Log.d("MyApp", "App in background");
    }

    /**
     * Fires when the whole app comes to the foreground; the clipboard is read one second later on
     * the main thread.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                detectClipBoard();
            }
        }, 1000);
    }

    /**
     * Only the first item of the primary clip is read as text; a clip without text makes getText
     * return null, the resulting exception is swallowed and nothing is offered.
     */
    public void detectClipBoard(){

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        if(clipboard.hasPrimaryClip()){
            try {

                String clip = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                popClipBoardString(clip);
            }catch (Exception e){
            }

        }else {
            return;
        }

    }

    /**
     * The whitespace-stripped text must pass three checks in order before any dialog appears: it
     * looks like a tracking number, it was not offered earlier in this session per
     * PasteboardManager, and trackDB has no record with that number.
     */
    void popClipBoardString(String clip){
        String testclip = StringHelper.removeAllWhiteSpace(clip);
        //判断是否包含不能处理的追跡番号
        if (!ComFunc.isMaybeTrackNo(testclip)){
            return;
        }

        //判断当前会话是否已经提示过了
        if(PasteboardManager.isHaveSave(NewMainActivity.this, testclip)){
            return;
        }

        //判断库中是否包含
        if(CommonActivity.trackdb.GetTrackMainByNo(testclip) != null){
            return;
        }

        MaterialDialog mDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        mDialog.title(null, testclip);
        mDialog.message(null, "クリッポボードに追跡番号が見つかりました。追加しますか？",null);
        // Switches to the add tab before passing the number to its fragment; the dialog callback
        // has to return a value, null here.
        mDialog.positiveButton(null, "追加する",(materialDialog)-> {
            moveto(ComCode.TAB_Add);
            view_addtrackno.setViewFromClipBoard(testclip);
            return null;
        });
        mDialog.negativeButton(null, "キャンセル", null);
        mDialog.show();
    }

    /**
     * Does nothing further once the ad-removal purchase is recorded.
     */
    public void loadAdmobInterstitialAD(){
        if(MyBillingManager.GetBuyADClear(this)){
            return;
        }


    }


    /**
     * Preference file holding the persistent counter of back and home navigations used to throttle
     * interstitial ads.
     */
    public String PREFS_NAME="Packtrack_Screen_UP";

    public void saveScreenUP(int value){
        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("RequestInterstitialAD",value);
        editor.apply();
    }

    public int getScreenUP(){
        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return pref.getInt("RequestInterstitialAD",0);
    }

    /**
     * The stored counter rises on every call and is never reset, so the first three calls only
     * count; from the fourth on, with no ad-removal purchase, a draw of 0 to 99 must be 12 or
     * less, 13 of 100 values, before an ad is requested. Example: stored 3 becomes 4, passes, and
     * a draw of 40 still returns.
     */
    public void showAdmobInterstitialAD(){
        int upIndex = getScreenUP();
        upIndex++;
        saveScreenUP(upIndex);

        if (upIndex < 4){
            return;
        }

        if(MyBillingManager.GetBuyADClear(this)){
            return;
        }
        int draw = new Random().nextInt(100);
        if(draw > 12){
            return;
        }
        loadAdmob_interstitialad();
    }
    public InterstitialAd mInterstitialAd;
    /**
     * Builds a new interstitial on each call and shows it as soon as it finishes loading, so a
     * successful request always ends in a displayed ad.
     */
    public void loadAdmob_interstitialad(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ComCode.AD_packtrack_InterstitialAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the add tab's camera request code; the camera starts only when exactly one
        // result came back and it is granted, anything else shows the settings hint, and other
        // codes go to the superclass.
        if (requestCode == view_addtrackno.REQUEST_CODE_CAMERA_PERMISSION) {
            if (grantResults.length == 1  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //ok
                view_addtrackno.startCamera();
            } else {
                new AlertDialog(this).builder()
                        .setTitle("カメラ機能利用できません")
                        .setMsg("今後は許可しないが選択されました。アプリ設定＞権限をチェックしてください（権限をON/OFFすることで状態はリセットされます）")
                        .setNegativeButton("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * The flag is always persisted, but only true is pushed into the three tabs; storing false
     * leaves their current state untouched.
     */
    public void SetADClear(boolean value){
        ComFunc.setADClear(this, value);
        if (value == true){
            view_tracklist.setADClear(value);
            view_addtrackno.setADClear(value);
            view_more.setADClear(value);
        }
    }


    private void showToast(String s) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a MoreView screen hit each time the activity becomes visible; since onRestart runs
     * before onStart after a stop, a return from the background sends MainView and then MoreView.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Tracker tracker = ((AppContext) getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);
        tracker.setScreenName("MoreView");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
    @Override
    protected void onRestart(){
        super.onRestart();
        Tracker tracker = ((AppContext) getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);
        tracker.setScreenName("MainView");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Must run before setupViewPager and setToolbarBar: it binds the toolbar and spinner, fills
     * the spinner from the database and creates the three tab fragments.
     */
    private void initView() {
        actionBar = findViewById(R.id.tool_bar);
        setSupportActionBar(actionBar);
        spinner = (Spinner) actionBar.findViewById(R.id.tool_bar_spinner);
        actionBar.setLogo(R.drawable.ic_launcher);

        refreshBoxList();

        view_tracklist = new TabTrackList();
        view_addtrackno = new TabAddTrackNo();
        view_more = new TabMore();
        fragments.add(view_tracklist);
        fragments.add(view_addtrackno);
        fragments.add(view_more);
    }

    /**
     * Insertion order sets page positions; an offscreen limit of 3 is larger than the two other
     * pages, so all three fragments keep their views and can be called at any time.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.insertNewFragment(view_tracklist);
        adapter.insertNewFragment(view_addtrackno);
        adapter.insertNewFragment(view_more);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
    }
    /**
     * Jumps to the page without the slide animation; the page listener still runs setToolbarBar
     * for it.
     */
    public void moveto(int index){
        viewPager.setCurrentItem(index, false);
    }
    /**
     * Tab bar height is 50 dp converted to pixels, e.g. density 2.0 gives 100 px, and 0 hides the
     * bar for the timeline, web and company-sort modes; only the list case reloads data.
     */
    public void setToolbarBar(int position){
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        float scale = getResources().getDisplayMetrics().density;
        switch(position){
            case ComCode.TAB_List:
                //tracklistview
                spinner.setVisibility(View.VISIBLE);
                params.height = (int) (50 * scale);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);

                // Boxes are reloaded first so counts are current and the spinner selection is
                // restored to iSelectedCode before the list is rebuilt from that selection.
                refreshBoxList();
                int selectItemindex = spinner.getSelectedItemPosition();
                build_new_tacklistview(selectItemindex);
                break;

            case ComCode.TAB_Add:
                //addtracknoview
                spinner.setVisibility(View.GONE);
                params.height = (int) (50 * scale);

                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setSubtitle(getResources().getString(R.string.sub_title_add));
                break;

            case ComCode.TAB_MORE:
                //more
                spinner.setVisibility(View.GONE);
                params.height = (int) (50 * scale);

                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setSubtitle(getResources().getString(R.string.sub_title_more));
                break;

            case ComCode.TAB_Timeline:
                //timeline
                spinner.setVisibility(View.GONE);
                params.height = (int) (0 * scale);

                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                break;

            case ComCode.TAB_Webview:
                //web
                spinner.setVisibility(View.GONE);
                params.height = (int) (0 * scale);

                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setSubtitle(getResources().getString(R.string.sub_title_detail));
                break;

            case ComCode.TAB_CompanySort:
                spinner.setVisibility(View.GONE);
                params.height = (int) (0 * scale);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setSubtitle(getResources().getString(R.string.sub_title_CompanySort));

                break;

        }
        // The edited height only takes effect once the params are set back on the view.
        tabLayout.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        // Maps each tab button id to its pager page without animation.
        switch(v.getId()){
            case R.id.main_tab_tracklist:
                viewPager.setCurrentItem(ComCode.TAB_List, false);
                break;
            case R.id.main_tab_addtrackno:
                viewPager.setCurrentItem(ComCode.TAB_Add, false);
                break;
            case R.id.main_tab_more:
                viewPager.setCurrentItem(ComCode.TAB_MORE, false);
                break;

        }
    }
    /**
     * Carriers flagged as web-only get no timeline screen; the method returns without opening
     * anything.
     */
    public void ShowTimeLineView(int company_id, String trackno,int index){
        if (ComCode.isOnlyWeb(company_id)){
            return;
        }

        Intent intent = new Intent(this, TrackTimeLineActivity.class);
        intent.putExtra(EXTRA_Trackno, trackno);
        intent.putExtra(EXTRA_Company,company_id);
        startActivity(intent);
    }
    public void ShowWebView(int company_id, String trackno,int index){
        Intent intent = new Intent(this, TrackWebActivity.class);
        intent.putExtra(EXTRA_Trackno, trackno);
        intent.putExtra(EXTRA_Company,company_id);
        startActivity(intent);
    }


    public void ShowCompanySort(int index){
        openCompanySortView();

    }


    public void openCompanySortView(){
        Intent intent = new Intent(this, DisplayMessageActivity.class);
        String edittext = "testesssss";
        intent.putExtra(EXTRA_MESSAGE, edittext);
        startActivity(intent);
    }

    public void ShowBoxView(int index){
        openBoxView();

    }

    //boxview


    public void openBoxView(){
        Intent intent = new Intent(this, BoxActivity.class);
        String edittext = "testesssss";
        intent.putExtra(EXTRA_MESSAGE, edittext);
        startActivity(intent);
    }

    public void clearall(){
        CommonActivity.trackdb.clearAll();
    }

    //顶部按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * Clears and re-inflates on every prepare so the action items follow the current page; an
     * unmatched page falls back to the list menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Initialize menu
        menu.clear();
        // Inflate appropriate menu depending on the currently visible tab

        // Inflate actions from menu.xml
        switch(viewPager.getCurrentItem()) {
            case ComCode.TAB_List:
                getMenuInflater().inflate(R.menu.menu_tracklistview, menu);
                break;
            case ComCode.TAB_Add:
                getMenuInflater().inflate(R.menu.menu_addtracknoview, menu);
                break;
            case ComCode.TAB_MORE:
                getMenuInflater().inflate(R.menu.menu_moreview, menu);
                break;
            case ComCode.TAB_Timeline:
                getMenuInflater().inflate(R.menu.menu_timeline, menu);
                break;
            case ComCode.TAB_Webview:
                getMenuInflater().inflate(R.menu.menu_webview, menu);
                break;
            case ComCode.TAB_CompanySort:
                getMenuInflater().inflate(R.menu.menu_companysort, menu);
                break;
            case ComCode.TAB_Boxview:
                getMenuInflater().inflate(R.menu.menu_boxview, menu);
                break;
            default:
                getMenuInflater().inflate(R.menu.menu_tracklistview, menu);
                break;
        }

        return super.onPrepareOptionsMenu(menu);
    }

    // 设置toolbar的onMenuOpened事件
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Turns on icons in the overflow menu through reflection, but only when the menu class is
        // named MenuBuilder; any reflection failure is ignored and the menu shows without icons.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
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
    // 强制显示右上角的三点菜单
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
     * The analytics tracker is fetched up front because two of the item cases send events with it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Tracker tracker = ((AppContext) getApplication()).getTracker(AppContext.TrackerName.APP_TRACKER);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_deleteall:
                view_tracklist.delTrackList();
                break;
            case R.id.action_boxview:
                ShowBoxView(0);
                break;
            case R.id.action_tracklist_refresh:
                refresh_tacklistview();
                tracker.send(
                    new HitBuilders.EventBuilder()
                            .setCategory("EventCategory")
                            .setAction("action_tracklist_refresh")
                            .build());
                break;

            case R.id.action_addno_refresh:
                refresh_addnoview();
                break;

            case R.id.action_timeline_refresh:
                tracker.send(
                        new HitBuilders.EventBuilder()
                                .setCategory("EventCategory")
                                .setAction("action_timeline_refresh")
                                .build());
                break;
            case R.id.action_feed:
                CommonActivity.sendMail(this);
                break;

            case R.id.action_buy_adclear:
                MyBillingManager.shared.parchuseAD(this);
                break;
            case R.id.action_buy_boxlimitclear:
                MyBillingManager.shared.parchuseBoxLimit(this);
                break;
            case android.R.id.home:
                // While a timeline fetch runs the home button only shows a wait message; on the
                // sort or box page it does nothing; elsewhere it returns to the list and counts
                // toward an interstitial ad.
                if (workManager.is_woking_timeline){
                    Toast.makeText(NewMainActivity.this, "データ取得中、少々お待ちください。", Toast.LENGTH_SHORT).show();
                    return super.onOptionsItemSelected(item);
                }
                if(viewPager.getCurrentItem() == ComCode.TAB_CompanySort || viewPager.getCurrentItem() == ComCode.TAB_Boxview){

                }else{
                    moveto(ComCode.TAB_List);
                    showAdmobInterstitialAD();
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The Handler binds to the calling thread's looper, so the refresh starts on a later pass of
     * that loop instead of inside the current callback.
     */
    public void refresh_tacklistview(){
        Handler mainHandler = new Handler();
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                startjob_tacklistview();
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Without a network the refresh indicator is stopped at once; otherwise the list is rebuilt
     * from the database first so the jobs start from current records, and the cursor is reset
     * before all jobs start.
     */
    public void startjob_tacklistview(){
        if(CheckNetWork() == false){
            view_tracklist.finishRefreshing();
            return;
        }
        build_new_tacklistview(spinner.getSelectedItemPosition());
        //try start at first
        tracklist_working_index = -1;
        startJobList();
    }

    /**
     * One-at-a-time variant: moves tracklist_working_index forward, stepping over web-only
     * entries, then either starts one job for the record there or, past the end, resets the cursor
     * and stops the refresh indicator.
     */
    public void donextjob_tacklistview(){
        tracklist_working_index++;
        for (int i = tracklist_working_index; i  < mTrackList.size(); i ++){
            if(ComCode.isOnlyWeb(mTrackList.get(tracklist_working_index).getCompany())){
                tracklist_working_index++;
            }
        }
        if ((tracklist_working_index) < mTrackList.size()){
            tracklist_working_trackno = mTrackList.get(tracklist_working_index).getTrackNo();
            int company_id = mTrackList.get(tracklist_working_index).getCompany();
            workManager.startjob(company_id,tracklist_working_trackno,null,null);
        }else{
            //最終結束
            tracklist_working_trackno = "";
            tracklist_working_index = -1;
            Toast.makeText(NewMainActivity.this, "データ取得済みでした", Toast.LENGTH_SHORT).show();
            view_tracklist.finishRefreshing();
        }
        // Afterwards the record whose number equals the working number is the one marked as
        // fetching; in the end case the number is empty, so every record with a real number is
        // cleared.
        for (int i = 0; i < mTrackList.size(); i ++){
            if (mTrackList.get(i).getTrackNo().equals(tracklist_working_trackno)){
                mTrackList.get(i).setNetworking(true);
            }else{
                mTrackList.get(i).setNetworking(false);
            }
        }
        view_tracklist.notifyDataSetChanged();
    }

    //全て合わせて再対応する
    void startJobList(){
        boolean noJobStarted = true;
        for (int i = 0; i < mTrackList.size(); i ++){
            if(ComCode.isOnlyWeb(mTrackList.get(i).getCompany())){
                continue;
            }
            // && binds before ||, so this reads (flag set and true) or delivered; a null
            // networking flag counts as not fetching.
            if (mTrackList.get(i).getNetworking() != null && mTrackList.get(i).getNetworking() || ComFunc.isDeliveryOver(mTrackList.get(i))){
                continue;
            }

            tracklist_working_trackno = mTrackList.get(i).getTrackNo();
            int company_id = mTrackList.get(i).getCompany();

            workManager.startjob(company_id,tracklist_working_trackno,null,null);
            mTrackList.get(i).setNetworking(true);
            view_tracklist.notifyDataSetChanged();
            noJobStarted = false;
        }
        // noJobStarted stays true only when no job was started, so the refresh indicator must be
        // stopped here.
        if(noJobStarted){
            Toast.makeText(NewMainActivity.this, "更新する必要なデータがありません", Toast.LENGTH_SHORT).show();
            view_tracklist.finishRefreshing();
        }

    }

    /**
     * Refreshes the labels and counts in the existing adapter without resetting the selection or
     * listener; a null adapter only reloads mBoxList.
     */
    void notifyBoxDataSetChanged(){
        mBoxList = CommonActivity.trackdb.getTrackLabelList();
        List<String> boxLabels = new ArrayList<>();
        for (int i = 0 ; i < mBoxList.size(); i ++){
            boxLabels.add(mBoxList.get(i).labelName + "(" +mBoxList.get(i).count + ")");
        }

        if(boxAdapter != null){
            boxAdapter.clear();
            boxAdapter.addAll(boxLabels);
        }


    }
    /**
     * Spinner position i corresponds to mBoxList index i, which build_new_tacklistview depends on.
     * Each label reads name(count), e.g. a box with 3 items shows "Home(3)". A new adapter and
     * listener are set on every call; the box last shown (iSelectedCode) stays selected.
     */
    void refreshBoxList(){
        mBoxList = CommonActivity.trackdb.getTrackLabelList();
        List<String> boxLabels = new ArrayList<String>();
        int selected = 0;
        for (int i = 0 ; i < mBoxList.size(); i ++){
            boxLabels.add(mBoxList.get(i).labelName + "(" + mBoxList.get(i).count + ")");
            if (mBoxList.get(i).labelNo == iSelectedCode){
                selected = i;
            }

        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                build_new_tacklistview(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, boxLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected, false);
        boxAdapter = adapter;


    }
    /**
     * Returns an empty string when no boxes are loaded and a fixed fallback label when no box has
     * the given number.
     */
    String getBoxName(int labelNo){
        if(mBoxList == null || mBoxList.size() == 0){
            return "";
        }
        for (int i = 0 ; i < mBoxList.size(); i ++){
            if 	(mBoxList.get(i).labelNo == labelNo){
                return mBoxList.get(i).labelName;
            }
        }
        return "全ての";

    }

    /**
     * The index must be valid for mBoxList; storing the label number in iSelectedCode lets
     * refreshBoxList reselect the same box after the list is rebuilt.
     */
    public void build_new_tacklistview(int index){
        int boxlabelNo = mBoxList.get(index).labelNo;
        iSelectedCode = mBoxList.get(index).labelNo;
        mTrackList = CommonActivity.trackdb.getTrackMainList(boxlabelNo);
        view_tracklist.refreshview();
    }


    public void refresh_addnoview(){
        view_addtrackno.clearview();
    }

    public boolean deleteByTrackNo(String trackNo){
        return CommonActivity.trackdb.deleteByTrackNo(getApplicationContext(), trackNo);
    }

    public boolean MoveBeanByTrackNo(String trackNo, int label_no){
        return CommonActivity.trackdb.updaeStatusByTrackNo(trackNo, label_no);
    }

    /**
     * Returns the database insert result as given by trackDB.
     */
    public int addTrackNo(int company_id, String trackno, int label_no ,String name){


        return CommonActivity.trackdb.insertTrackNo(getApplicationContext(),company_id, trackno, name);
    }

    /**
     * Airplane mode leaves getActiveNetworkInfo null, which counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        //should check null because in air plan mode it will be null
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * When offline it shows a dialog and tells the work manager to end its jobs with an error
     * before returning false.
     */
    public boolean CheckNetWork(){
        boolean online = isOnline();
        if (online == false) {
            new AlertDialog(this).builder()
                    .setMsg("インターネットに接続できません。")
                    .setNegativeButton("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            workManager.endJobByError();
        }
        return online;
    }
    /**
     * Switches to the add tab and fills it from the record so the user can change it.
     */
    public void editBean(TrackMain info){
        moveto(ComCode.TAB_Add);
        view_addtrackno.refreshView(info);
    }





    /**
     * Replaces the finished record with its fresh database copy and clears its flag; the refresh
     * counts as complete only when no record is still flagged. Example: B and D fetching,
     * endJob(B) leaves D flagged so nothing ends; endJob(D) then finishes the refresh and may show
     * the rating dialog.
     */
    public void endJob(String trackno){

        TrackMain beantemp = CommonActivity.trackdb.GetTrackMainByNo(trackno);
        boolean all_complete = true;
        for (int i = 0; i < mTrackList.size(); i ++){
            if (mTrackList.get(i).getTrackNo().equals(trackno)){
                mTrackList.set(i,beantemp);
                mTrackList.get(i).setNetworking(false);
                view_tracklist.notifyDataSetChanged();

            }
            if(mTrackList.get(i).getNetworking() != null && mTrackList.get(i).getNetworking()){
                all_complete = false;
            }
        }

        if (all_complete) {
            Toast.makeText(NewMainActivity.this, "データ取得済みでした", Toast.LENGTH_SHORT).show();
            view_tracklist.finishRefreshing();

            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }


    /**
     * Clears every fetching flag, stops the refresh indicator and resets the cursor to its idle
     * values.
     */
    public void endJobByError(){
        for (int i = 0; i < mTrackList.size(); i ++){
            mTrackList.get(i).setNetworking(false);
        }
        view_tracklist.notifyDataSetChanged();
        view_tracklist.finishRefreshing();
        tracklist_working_index = -1;
        tracklist_working_trackno = "";
    }

    @Override
    public void onBackPressed() {
        // On the timeline page a running fetch blocks leaving, but the ad counter still advances;
        // the web page always returns to the list; other pages use the default back action.
        if (viewPager.getCurrentItem() == ComCode.TAB_Timeline){
            if (workManager.is_woking_timeline){
                Toast.makeText(NewMainActivity.this, "データ取得中、少々お待ちください。", Toast.LENGTH_SHORT).show();

            }else{
                moveto(ComCode.TAB_List);
            }
            showAdmobInterstitialAD();

        }else if(viewPager.getCurrentItem() == ComCode.TAB_Webview){
            moveto(ComCode.TAB_List);
            showAdmobInterstitialAD();
        }else{

            super.onBackPressed();
        }
    }




    private void setviewPagerListener(){
    }

    /**
     * Writes plain text with the older setText API, then toasts the clip contents; a failure
     * reading the first item returns before the second toast.
     */
    public void setClipboardtext(String text){
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);

        clipboard.setText(text);
        if(clipboard.hasPrimaryClip()){
            try {
                Toast.makeText(this, clipboard.getPrimaryClip().getItemAt(0).getText().toString(), Toast.LENGTH_LONG).show();
            }catch (Exception e){
                return;
            }

        }
        if(clipboard.hasText()){
            Toast.makeText(this, clipboard.getText().toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Page positions follow the order of insertNewFragment calls; every page's fragment is created
     * up front and returned as is.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        //取得列表的某个项
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void insertNewFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }
    /**
     * Label number of the box last shown; refreshBoxList uses it to pick the spinner position,
     * starting from 0.
     */
    public int iSelectedCode = 0;


    /**
     * Cursor and number of the one-at-a-time refresh; -1 and an empty string mean no job is
     * running.
     */
    public int tracklist_working_index = -1;
    public String tracklist_working_trackno = "";
}
