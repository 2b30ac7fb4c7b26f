/*
 * Drives the add-number tab of the main screen under Robolectric: saving a number, the validation
 * alerts, starting a track, updating a stored record, barcode scanning, a refused camera and the
 * clipboard prompt. Each test starts the main activity from AppTest and moves the tab pager to
 * page 1. It then picks a carrier from the dialog the company button opens, types into the number
 * and comment fields and taps a button. Finally it checks toasts, dialogs, the pager page, started
 * intents or the database. The helpers idle after clicks so that posted work and dialogs have
 * settled before the asserts read them.
 */
package com.ralviria.track.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.client.android.Intents;
import com.ralviria.packtrack.R;
import com.ralviria.track.AppTest;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.ui.detail.TrackTimeLineActivity;
import com.ralviria.track.ui.detail.TrackWebActivity;
import com.zxing.activity.CustomScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AddTrackNoTest extends AppTest {

    /**
     * Page 1 of the pager is the add tab, and page 0 is the list that a successful add returns to.
     */
    void openAddTab() {
        startMain();
        ((ViewPager) main.findViewById(R.id.main_tab_content)).setCurrentItem(1);
        idle();
    }

    /**
     * The company button opens a chooser dialog; idling lets it show before tapInDialog picks the
     * row by its visible text.
     */
    void chooseCarrier(String name) {
        main.findViewById(R.id.btn_company).performClick();
        idle();
        tapInDialog(name);
    }

    /**
     * Only sets the text, with no click or idle; the tap that follows does the idling.
     */
    void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    void tap(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the pager index: 0 is the list and 1 is the add tab in these tests.
     */
    int page() {
        return ((ViewPager) main.findViewById(R.id.main_tab_content)).getCurrentItem();
    }

    @Test
    public void addStoresTheNumberAndReturnsToTheList() {
        openAddTab();
        chooseCarrier("ヤマト運輸");
        assertEquals("ヤマト運輸", ((TextView) main.findViewById(R.id.txt_company)).getText().toString());
        // Masking with TYPE_MASK_CLASS compares only the input class, so extra flags on the field
        // do not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) main.findViewById(R.id.et_no)).getInputType() & InputType.TYPE_MASK_CLASS);
        // Typed with hyphens; the toast and the stored number below show them stripped, so
        // 1234-5678-9012 becomes 123456789012.
        type(R.id.et_no, "1234-5678-9012");
        type(R.id.et_comment, "靴");
        tap(R.id.btn_addno);
        assertEquals("追跡履歴(追跡中)に123456789012を追加しました", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page());
        assertEquals("123456789012", main.mTrackList.get(0).getTrackNo());
        assertEquals("靴", main.mTrackList.get(0).getComment());
        // The carrier chosen above is stored as company code 2, the same code
        // anExistingNumberIsUpdatedAndItsBoxNamed inserts with.
        assertEquals(2, main.mTrackList.get(0).getCompany());
    }

    @Test
    public void eachCheckShowsItsAlert() {
        openAddTab();
        // The checks run in order (carrier, then an empty number, then length), and each alert
        // appears only once the earlier check passes.
        tap(R.id.btn_addno);
        assertTrue(dialogShows("配送業者を選択してください"));
        chooseCarrier("ヤマト運輸");
        tap(R.id.btn_addno);
        assertTrue(dialogShows("追跡番号を入力してください"));
        // Nine digits is below the 10 to 13 digit range the alert asks for, so nothing is stored.
        type(R.id.et_no, "123456789");
        tap(R.id.btn_addno);
        assertTrue(dialogShows("10～13桁番号を入力してください"));
        assertNull(db().GetTrackMainByNo("123456789"));
    }

    @Test
    public void startTrackingOpensTimelineOrWebScreen() {
        openAddTab();
        chooseCarrier("日本郵便");
        type(R.id.et_no, "AB123456789JP");
        // Starting a track both opens the detail screen and stores the number, which the next
        // assert reads back with status 0.
        tap(R.id.btn_starttrack);
        assertEquals(TrackTimeLineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, db().GetTrackMainByNo("AB123456789JP").getStatus());
        chooseCarrier("西濃運輸");
        type(R.id.et_no, "S1");
        tap(R.id.btn_starttrack);
        assertEquals(TrackWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        chooseCarrier("ヤマト運輸");
        // Mixes an ASCII space and a full-width space; the number passed in the extra has both
        // removed, leaving 555566667777.
        type(R.id.et_no, "5555 6666　7777");
        tap(R.id.btn_starttrack);
        assertEquals("555566667777", shadowOf(main).getNextStartedActivity().getStringExtra(NewMainActivity.EXTRA_Trackno));
        // With the web-only setting on, a carrier that opened the timeline above now opens the web
        // screen, with the number passed unchanged.
        ComFunc.setOnlyShowWeb(main, true);
        chooseCarrier("日本郵便");
        type(R.id.et_no, "CD123456789JP");
        tap(R.id.btn_starttrack);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("CD123456789JP", web.getStringExtra(NewMainActivity.EXTRA_Trackno));
    }

    @Test
    public void anExistingNumberIsUpdatedAndItsBoxNamed() {
        // Pre-stores the number under company 2 with status 1, so the add tab updates this record
        // instead of inserting one.
        db().insertTrackNo(app(), 2, "1234567890", "old");
        db().updaeStatusByTrackNo("1234567890", 1);
        openAddTab();
        chooseCarrier("佐川急便");
        type(R.id.et_no, "1234567890");
        type(R.id.et_comment, "new");
        tap(R.id.btn_addno);
        assertEquals("データ:1234567890(追跡完了)を更新しました", ShadowToast.getTextOfLatestToast());
        // Saving with the other carrier moves the record to company 3 and replaces its comment.
        assertEquals(3, db().GetTrackMainByNo("1234567890").getCompany());
        assertEquals("new", db().GetTrackMainByNo("1234567890").getComment());
    }

    @Test
    public void scannerOpensWhenAllowedAndItsResultFillsTheNumber() {
        // Granting CAMERA first makes the scan button start the scanner for a result instead of
        // requesting the permission.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openAddTab();
        tap(R.id.btn_scane);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Runs the scanner through its whole lifecycle and destroys it before the result is handed
        // back.
        org.robolectric.Robolectric.buildActivity(CustomScannerActivity.class, scan).setup().pause().stop().destroy();
        Intent result = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "4912345678904");
        // Delivers the scan result to the main activity as the reply to the scanner intent; the
        // idle lets the number field update.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        idle();
        assertEquals("4912345678904", ((EditText) main.findViewById(R.id.et_no)).getText().toString());
    }

    @Test
    public void deniedCameraShowsItsDialog() {
        // No permission is granted here, so the tap requests CAMERA.
        openAddTab();
        tap(R.id.btn_scane);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the request with a denial under request code 1, which leads to the camera
        // dialog.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(dialogShows("カメラ機能利用できません"));
    }

    /**
     * Puts plain text with an empty label on the system clipboard.
     */
    void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * Sends the activity to the background and back, idling one second of main-looper time after
     * each step so the foreground clipboard check runs.
     */
    void comeToForeground() {
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void clipboardNumberIsOfferedOnceAndOpensTheAddTabFilled() {
        // This number is stored before the clipboard is checked, so copying it later must not
        // prompt.
        db().insertTrackNo(app(), 1, "AB123456789JP", "");
        startMain();
        copy("1234 5678 9012");
        comeToForeground();
        // Removing the space from the literal yields 123456789012, the copied text without its
        // spaces.
        assertTrue(dialogShows("1234567890 12".replace(" ", "")));
        tapInDialog("追加する");
        assertEquals(1, page());
        assertEquals("123456789012", ((EditText) main.findViewById(R.id.et_no)).getText().toString());
        latestDialog().dismiss();
        // The same clipboard text is offered only once; coming back again shows no dialog for it.
        comeToForeground();
        assertFalse(dialogShows("123456789012"));
        // A number that is already in the database is not offered at all.
        copy("AB123456789JP");
        comeToForeground();
        assertFalse(dialogShows("AB123456789JP"));
    }
}
