/*
 * Base class for the Robolectric screen tests. Before each test it resets process-wide state. It
 * launches the main activity through its full lifecycle and offers helpers to run the main looper
 * and to find and tap views by their text. CommonActivity.trackdb is one static handle that the
 * screens and db() share. The before and after hooks therefore null it and close it, so no test
 * inherits another's open handle.
 */
package com.ralviria.track;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.filestore.MyFireStore;
import com.ralviria.track.db.trackDB;
import com.ralviria.track.ui.CommonActivity;
import com.ralviria.track.ui.NewMainActivity;
import com.ralviria.track.ui.bill.MyBillingManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher would and acts on its screens as a person would.
 */
public abstract class AppTest {
    protected ActivityController<NewMainActivity> controller;
    protected NewMainActivity main;

    @Before
    public void resetProcessState() {
        // Static fields outlive a single test in the same JVM. The shared handle, the ad flag, the
        // billing history and the purchase hook are all reset here.
        CommonActivity.trackdb = null;
        MyBillingManager.adClear = false;
        BillingClient.history.clear();
        BillingClient.buyer = skuDetails -> null;
        // Deletes every document in the app's collection, so record lookups start from an empty
        // store.
        for (DocumentReference document : FirebaseFirestore.getInstance().collection(MyFireStore.COLLECTION).get()) {
            document.delete();
        }
    }

    @After
    public void closeScreens() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (CommonActivity.trackdb != null) {
            CommonActivity.trackdb.db.close();
            CommonActivity.trackdb = null;
        }
        // Running a second of pending main-looper work lets tasks posted by the destroyed screens
        // finish before the next test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's database, as the screens share it. */
    protected static trackDB db() {
        // Opens the database lazily and stores it where the screens read it, so test code and
        // screens use one handle.
        if (CommonActivity.trackdb == null) {
            CommonActivity.trackdb = new trackDB(app());
        }
        return CommonActivity.trackdb;
    }

    protected NewMainActivity startMain() {
        // A handle opened earlier by db() is closed before the activity starts.
        if (CommonActivity.trackdb != null) {
            CommonActivity.trackdb.db.close();
        }
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    protected static void idle() {
        // Runs only tasks already due on the main looper; it does not wait for other threads,
        // which waitFor handles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds of wall time, polling every 20ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** The view showing exactly this text, or null. */
    protected static View findText(View root, String text) {
        // Searches depth-first, and the first TextView in child order whose text equals the string
        // exactly is returned. contentEquals also matches styled CharSequence text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row or button with this text in the dialog shown last. */
    protected static void tapInDialog(String text) {
        // Only the most recent dialog is searched, so each tap must follow the dialog it targets.
        View view = findText(latestDialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' in the dialog");
        }
        view.performClick();
        idle();
    }

    /**
     * Returns false when no dialog has been shown or the latest one is dismissed.
     */
    protected static boolean dialogShows(String text) {
        Dialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }
}
