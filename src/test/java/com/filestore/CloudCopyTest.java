/*
 * Checks that numbers written through the app's database are mirrored into a Firestore collection,
 * one record per device token and number. It also checks that switching push off removes that
 * device's records and stops the mirroring. Setup launches the main screen, runs the registration
 * service that the launch starts so a token gets saved, and reads that token back. Each test then
 * looks records up under the id token_number.
 */
package com.filestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.fcm.RegistrationIntentService;
import com.google.firebase.firestore.DocumentReference;
import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.packtrack.R;
import com.ralviria.track.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudCopyTest extends AppTest {
    String token;

    @Before
    public void startAndRegister() {
        startMain();
        Intent registration = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // Robolectric only records started services, so the service is created and started by
        // hand; it must run before the token is read.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        token = MyLocalData.getToken(app());
    }

    Map<String, Object> record(String no) {
        // The tests expect null here when no record exists.
        return MyFireStore.tracks().document(token + "_" + no).getData();
    }

    @Test
    public void insertFetchAndDeleteReachTheStoreUnderTheToken() {
        db().insertTrackNo(app(), 2, "1234567890", "");
        assertEquals(token, record("1234567890").get("token"));
        assertEquals(2, record("1234567890").get("company"));
        assertEquals(0, record("1234567890").get("box"));
        TrackMain fetched = new TrackMain();
        fetched.setTrackNo("1234567890");
        fetched.setCompany(2L);
        fetched.setStatus(0L);
        // A fetched result with one detail lets the test check the record's latestStatus against
        // that detail's status.
        db().updataDetail(app(), fetched, Collections.singletonList(new TrackDetail("1234567890", 0L, "12/01", "配達完了", "", "", null)));
        assertEquals("配達完了", record("1234567890").get("latestStatus"));
        db().deleteByTrackNo(app(), "1234567890");
        assertNull(record("1234567890"));
    }

    @Test
    public void pushSwitchOffDeletesThisDevicesRecordsAndStopsCopiesUntilOnAgain() {
        db().insertTrackNo(app(), 1, "AB123456789JP", "");
        db().insertTrackNo(app(), 2, "1234567890", "");
        ((ViewPager) main.findViewById(R.id.main_tab_content)).setCurrentItem(2);
        idle();
        ToggleButton push = main.findViewById(R.id.more_enablefcm_button);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(MyLocalData.getEnableFcmLocal(app()));
        // Every record left in the collection must belong to some other token.
        for (DocumentReference document : MyFireStore.tracks().get()) {
            assertFalse(token.equals(document.getData().get("token")));
        }
        // While push is off, a newly added number must not be copied.
        db().insertTrackNo(app(), 3, "123456789012", "");
        assertNull(record("123456789012"));
        push.performClick();
        // Once push is back on, the same number inserted again is copied.
        db().insertTrackNo(app(), 3, "123456789012", "again");
        assertEquals("123456789012", record("123456789012").get("trackNo"));
    }
}
