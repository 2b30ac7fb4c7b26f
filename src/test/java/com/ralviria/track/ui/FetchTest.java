/*
 * Checks how tracking details are fetched from a local TrackApiServer that serves carrier pages
 * written into a temporary folder, and how the timeline, web and list screens show them. Before
 * each test, CarrierPages.store writes pages for three numbers under company codes 1, 2 and 3. The
 * server then starts on port 0 and its url replaces ComCode.TRACK_API_URL, so fetches reach it.
 * After each test the screen last recorded in screen is torn down before the server stops. Results
 * arrive asynchronously, so asserts wait with waitFor on a list count or a toast before reading.
 */
package com.ralviria.track.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.packtrack.R;
import com.ralviria.track.AppTest;
import com.ralviria.track.CarrierPages;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.ui.detail.TrackTimeLineActivity;
import com.ralviria.track.ui.detail.TrackWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import trackapi.TrackApiServer;

@RunWith(RobolectricTestRunner.class)
public class FetchTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    TrackApiServer server;
    ActivityController<? extends android.app.Activity> screen;

    @Before
    public void startTrackingApi() throws Exception {
        // Company 1 page with two events; the second, later event's status is what the timeline
        // lists on top.
        CarrierPages.store(folder.getRoot(), 1, "AB123456789JP", CarrierPages.jpPost("AB123456789JP", "ゆうパック",
                "引受", "2026/12/01 10:00<br>東京中央", "到着", "2026/12/02 08:00<br>大阪北"));
        // Company 2 page with a single event.
        CarrierPages.store(folder.getRoot(), 2, "1234567890", CarrierPages.yamato("輸送中", "宅急便",
                new String[]{"12/01", "10:00", "荷物受付", "東京店", "031"}));
        // Company 3 page with two detail lines.
        CarrierPages.store(folder.getRoot(), 3, "123456789012", CarrierPages.sagawa("123456789012", "2026年12月01日",
                "⇒&nbsp;12月02日 10:00 輸送中", "⇒&nbsp;集荷"));
        // Port 0 lets the system choose a free port, and url() reports the address in use.
        server = new TrackApiServer(0, folder.getRoot());
        server.start();
        ComCode.TRACK_API_URL = server.url();
    }

    @After
    public void stopTrackingApi() {
        // screen is null when no screen was opened or a test already destroyed and cleared it.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Builds the timeline with number and company extras and records its controller in screen for
     * teardown.
     */
    TrackTimeLineActivity openTimeline(int company, String no) {
        Intent intent = new Intent(app(), TrackTimeLineActivity.class)
                .putExtra(NewMainActivity.EXTRA_Trackno, no).putExtra(NewMainActivity.EXTRA_Company, company);
        ActivityController<TrackTimeLineActivity> controller = Robolectric.buildActivity(TrackTimeLineActivity.class, intent).setup();
        screen = controller;
        return controller.get();
    }

    @Test
    public void timelineFetchesStoresAndShowsEachCarrierNewestOnTop() throws Exception {
        // Each row holds a company code, a number, the expected detail count and the expected top
        // status; for company 3 the top status is empty.
        String[][] cases = {{"1", "AB123456789JP", "2", "到着"}, {"2", "1234567890", "1", "荷物受付"}, {"3", "123456789012", "2", ""}};
        for (String[] c : cases) {
            db().insertTrackNo(app(), Integer.parseInt(c[0]), c[1], "");
            TrackMain marked = db().GetTrackMainByNo(c[1]);
            // Marks the record as updated so the test can check that the fetch clears the flag.
            marked.setHaveUpdate(true);
            db().setHaveUpdate(marked);
            TrackTimeLineActivity timeline = openTimeline(Integer.parseInt(c[0]), c[1]);
            ListView details = timeline.findViewById(R.id.lv_list);
            // Waits until the list shows as many rows as the served page holds.
            waitFor(() -> details.getCount() == Integer.parseInt(c[2]));
            TrackMain stored = db().GetTrackMainByNo(c[1]);
            assertEquals(Integer.parseInt(c[2]), stored.getTrackDetails().size());
            // The top row equals the stored latest status, so the list and the record agree on
            // newest first.
            assertEquals(stored.getLatestStatus(), ((TrackDetail) details.getItemAtPosition(0)).getStatus());
            assertEquals(c[3], ((TrackDetail) details.getItemAtPosition(0)).getStatus());
            assertFalse(stored.getHaveUpdate());
            // Destroyed inside the loop and set to null so the After method does not destroy it a
            // second time.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @Test
    public void timelineMenuRefreshFetchesAgain() throws Exception {
        db().insertTrackNo(app(), 2, "1234567890", "");
        TrackTimeLineActivity timeline = openTimeline(2, "1234567890");
        ListView details = timeline.findViewById(R.id.lv_list);
        waitFor(() -> details.getCount() == 1);
        // Rewrites the page with a second, later event, so only a new fetch from the refresh menu
        // can produce two rows.
        CarrierPages.store(folder.getRoot(), 2, "1234567890", CarrierPages.yamato("配達完了", "宅急便",
                new String[]{"12/01", "10:00", "荷物受付", "東京店", "031"},
                new String[]{"12/02", "15:00", "配達完了", "渋谷店", "032"}));
        shadowOf(timeline).clickMenuItem(R.id.action_timeline_refresh);
        waitFor(() -> details.getCount() == 2);
        assertEquals("配達完了", ((TrackDetail) details.getItemAtPosition(0)).getStatus());
        // The status text is split on spaces, and its third word is the latest status.
        assertEquals("配達完了", ((TextView) timeline.findViewById(R.id.txt_status)).getText().toString().split(" ")[2]);
    }

    @Test
    public void unknownNumberShowsTheFailureToast() throws Exception {
        // No page is stored for this number, so the fetch fails and the failure toast names it.
        db().insertTrackNo(app(), 1, "ZZ999999999JP", "");
        openTimeline(1, "ZZ999999999JP");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("番号:ZZ999999999JPのデータ取得は失敗でした", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheDialog() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, and the timeline shows the no-connection
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        openTimeline(1, "AB123456789JP");
        idle();
        assertTrue(dialogShows("インターネットに接続できません。"));
    }

    @Test
    public void webScreenOpensTheCarriersPageInDesktopModeWhereNeeded() {
        Intent intent = new Intent(app(), TrackWebActivity.class)
                .putExtra(NewMainActivity.EXTRA_Trackno, "123").putExtra(NewMainActivity.EXTRA_Company, ComCode.company_dhljp);
        ActivityController<TrackWebActivity> controller = Robolectric.buildActivity(TrackWebActivity.class, intent).setup();
        screen = controller;
        WebView web = controller.get().findViewById(R.id.webview);
        assertEquals("http://www.dhl.co.jp/ja/express/tracking.html?AWB=123&brand=DHL", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().contains("Windows"));
        controller.pause().stop().destroy();
        // Reuses the same intent with the company changed; this carrier's URL ends with the number
        // parameter and its user agent lacks Windows.
        intent.putExtra(NewMainActivity.EXTRA_Company, ComCode.company_jppost);
        controller = Robolectric.buildActivity(TrackWebActivity.class, intent).setup();
        screen = controller;
        web = controller.get().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("requestNo1=123"));
        assertFalse(web.getSettings().getUserAgentString().contains("Windows"));
    }

    @Test
    public void boxRefreshFetchesWhatNeedsItThenOffersTheRating() throws Exception {
        db().insertTrackNo(app(), 1, "AB123456789JP", "");
        db().insertTrackNo(app(), 3, "123456789012", "");
        // No page is served for company 6, and the refresh shows no failure toast for it.
        db().insertTrackNo(app(), 6, "SEINO1", "");
        db().insertTrackNo(app(), 2, "9876543210", "");
        List<TrackDetail> delivered = new ArrayList<>();
        delivered.add(new TrackDetail("9876543210", 0L, "12/01 10:00", "配達完了", "", "", null));
        TrackMain done = new TrackMain();
        done.setTrackNo("9876543210");
        done.setCompany(2L);
        done.setStatus(0L);
        // Stores a delivered detail for this number, which has no page served; the refresh shows
        // no failure toast for it either.
        db().updataDetail(app(), done, delivered);
        // The rating prompt waits for the third launch.
        startMain();
        // Each earlier launch is destroyed before the next one starts, so only the third remains
        // as main.
        controller.pause().stop().destroy();
        startMain();
        controller.pause().stop().destroy();
        startMain();
        shadowOf(main).clickMenuItem(R.id.action_tracklist_refresh);
        idle();
        // This toast marks the end of the list refresh.
        waitFor(() -> "データ取得済みでした".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("到着", main.mTrackList.get(rowOf("AB123456789JP")).getLatestStatus());
        assertEquals("輸送中", main.mTrackList.get(rowOf("123456789012")).getLatestDetail());
        assertFalse(ShadowToast.showedToast("番号:9876543210のデータ取得は失敗でした"));
        assertFalse(ShadowToast.showedToast("番号:SEINO1のデータ取得は失敗でした"));
        // After the refresh on the third launch, a shown AlertDialog is expected as the rating
        // prompt.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Returns the list row holding the number, and fails the test with that number if no row has
     * it.
     */
    int rowOf(String no) {
        for (int i = 0; i < main.mTrackList.size(); i++) {
            if (main.mTrackList.get(i).getTrackNo().equals(no)) return i;
        }
        throw new AssertionError(no);
    }
}
