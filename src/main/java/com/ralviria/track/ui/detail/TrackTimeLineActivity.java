/*
 * Reads the number and company from the starting intent, fills the header, shows the stored
 * details and at once starts a fetch through TimeLineWorkManager. The work manager gets the icon
 * and progress bar so it can show its work. When a fetch ends, refreshView reads the number again
 * from the shared trackDB, rebuilds the list and clears the number's updated mark. The refresh
 * menu item starts another fetch.
 */
package com.ralviria.track.ui.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.packtrack.R;
import com.ralviria.track.adapter.TimeLineAdapter;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.db.trackDB;
import com.ralviria.track.ui.CommonActivity;
import com.ralviria.track.ui.NewMainActivity;
import com.ralviria.track.ui.common.TimeLineWorkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one number's stored details, newest on top, and fetches its status on opening and from
 * the menu.
 */
public class TrackTimeLineActivity extends AppCompatActivity {
    String trackNo;
    int company;
    TimeLineWorkManager workManager;
    ListView listView;
    ProgressBar progress;
    ImageView icon;
    TextView txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The shared database may not exist yet when this screen is the first to need it, so it is
        // created here.
        if (CommonActivity.trackdb == null) {
            CommonActivity.trackdb = new trackDB(this);
        }
        trackNo = getIntent().getStringExtra(NewMainActivity.EXTRA_Trackno);
        // Company 0 is used when the extra is absent.
        company = getIntent().getIntExtra(NewMainActivity.EXTRA_Company, 0);
        setTitle(ComCode.getCompanyName1(company));
        ((TextView) findViewById(R.id.txt_trackno)).setText(trackNo);
        icon = findViewById(R.id.iv_icon);
        icon.setImageResource(ComCode.getCompanyImg(company));
        progress = findViewById(R.id.pb_working);
        txtStatus = findViewById(R.id.txt_status);
        listView = findViewById(R.id.lv_list);
        workManager = new TimeLineWorkManager(this, true);
        showDetails();
        startFetch();
    }

    void startFetch() {
        workManager.startjob_timelineview(company, trackNo, icon, progress);
    }

    /** Called when a fetch has ended: shows what is stored now and clears the updated mark. */
    public void refreshView() {
        TrackMain main = showDetails();
        // Only a number found in the database gets its updated mark cleared and saved.
        if (main != null) {
            main.setHaveUpdate(false);
            CommonActivity.trackdb.setHaveUpdate(main);
        }
    }

    private TrackMain showDetails() {
        TrackMain main = CommonActivity.trackdb.GetTrackMainByNo(trackNo);
        List<TrackDetail> details = new ArrayList<>();
        // With no stored number the list is empty and the status text stays as it was.
        if (main != null) {
            details.addAll(main.getTrackDetails());
            txtStatus.setText(ComFunc.getNowStatus(main));
        }
        // Reversing the stored order puts the last stored detail at the top.
        Collections.reverse(details);
        // A new adapter on every call replaces the old list content.
        listView.setAdapter(new TimeLineAdapter(this, details));
        return main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_timeline, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_timeline_refresh) {
            startFetch();
            return true;
        }
        // The action bar's up arrow, enabled in onCreate, simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
