/*
 * Exercises the box screen and the in-app purchases that lift its limit, and the ad views that the
 * ad-clear purchase removes. Tests reach the box screen and the purchase rows through the more tab
 * on pager page 2. They build the started BoxActivity from the captured intent and read results
 * back from the database and the ComFunc flags. Purchases go through BillingClient's static buyer
 * function and history list, which a test sets before tapping or starting.
 * InterstitialAd.shownCount is a static counter that is compared before and after Up presses.
 */
package com.ralviria.track.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralviria.packtrack.R;
import com.ralviria.track.AppTest;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.bean.BoxBean;
import com.ralviria.track.ui.box.BoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoxAndPurchaseTest extends AppTest {

    /** Test code only: the buyer at the stand-in's purchase sheet pays. */
    static void buyerPays() {
        // The buyer answers each purchase request with one PURCHASED Purchase for the requested
        // SKU, so the next purchase tap completes as paid.
        BillingClient.buyer = sku -> Collections.singletonList(new Purchase(sku.getSku(), Purchase.PurchaseState.PURCHASED, "t"));
    }

    /**
     * Page 2 is the more tab; the row id picks which entry is clicked.
     */
    void tapMore(int row) {
        ((ViewPager) main.findViewById(R.id.main_tab_content)).setCurrentItem(2);
        idle();
        main.findViewById(row).performClick();
        idle();
    }

    /**
     * Returns a controller that is already set up; the caller must pause, stop and destroy it.
     */
    ActivityController<BoxActivity> openBoxes() {
        tapMore(R.id.more_boxview);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BoxActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BoxActivity> boxes = Robolectric.buildActivity(BoxActivity.class, intent).setup();
        idle();
        return boxes;
    }

    /** Adds a box on a freshly opened box screen; true when it was added. */
    boolean addBox(String name) {
        ActivityController<BoxActivity> boxes = openBoxes();
        // Counts the labels first, so the result depends only on whether exactly one row was added
        // and not on the rows already there.
        int before = db().getTrackLabelList().size();
        ((EditText) boxes.get().findViewById(R.id.et_no)).setText(name);
        boxes.get().findViewById(R.id.btn_ok).performClick();
        idle();
        boolean added = db().getTrackLabelList().size() == before + 1;
        // Tears the screen down so that each addBox works on a freshly opened one.
        boxes.pause().stop().destroy();
        return added;
    }

    @Test
    public void boxIsAddedRenamedAndDeleted() {
        startMain();
        ActivityController<BoxActivity> boxes = openBoxes();
        BoxActivity screen = boxes.get();
        ((EditText) screen.findViewById(R.id.et_no)).setText("Home");
        screen.findViewById(R.id.btn_ok).performClick();
        idle();
        ListView list = screen.findViewById(R.id.lv_list);
        // Position 4 holds the first added box after four starting rows, as the count of 4 after
        // deletion confirms.
        assertEquals("Home", ((BoxBean) list.getItemAtPosition(4)).labelName);
        assertEquals(View.GONE, screen.findViewById(R.id.add_box).getVisibility());
        // Clicking the row opens a dialog whose edit and delete choices are tapped by their text.
        shadowOf(list).performItemClick(4);
        tapInDialog("修正");
        assertEquals("Home", ((EditText) screen.findViewById(R.id.et_no)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_no)).setText("House");
        screen.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("House", ((BoxBean) list.getItemAtPosition(4)).labelName);
        // The first added box is stored under id 101.
        assertEquals("House", db().GetBoxBeanByNo(101).getLabelName());
        shadowOf(list).performItemClick(4);
        tapInDialog("削除");
        assertEquals(4, list.getCount());
        boxes.pause().stop().destroy();
    }

    @Test
    public void withNothingBoughtTheSecondBoxIsRefusedAndThePurchaseEndsUnpaid() {
        startMain();
        // With nothing bought one added box is allowed, and the second one brings up the limit
        // dialog.
        assertTrue(addBox("A"));
        ActivityController<BoxActivity> boxes = openBoxes();
        ((EditText) boxes.get().findViewById(R.id.et_no)).setText("B");
        boxes.get().findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(dialogShows("ボックス追加最大数の制限"));
        // buyerPays is not called in this test, so the purchase leaves the flag false and the
        // count at 5 (four starting rows plus A).
        tapInDialog("制限解除を購入");
        assertFalse(ComFunc.getBoxLimitClear(main));
        assertEquals(5, db().getTrackLabelList().size());
        boxes.pause().stop().destroy();
    }

    @Test
    public void adClearAllowsThreeBoxesAndBoxLimitAnyNumber() {
        startMain();
        // The buyer is set before the tap, so the ad-clear purchase completes at once.
        buyerPays();
        tapMore(R.id.more_adclear);
        assertTrue(ComFunc.getADClear(main));
        // Ad clear allows three added boxes and refuses a fourth until box-limit clear is bought.
        assertTrue(addBox("A") && addBox("B") && addBox("C"));
        assertFalse(addBox("D"));
        tapMore(R.id.more_boxlimitclear);
        assertTrue(ComFunc.getBoxLimitClear(main));
        assertTrue(addBox("D") && addBox("E"));
    }

    @Test
    public void historyRestoresAPurchase() {
        // A box-limit record in the purchase history before start restores that flag only, not ad
        // clear.
        BillingClient.history.add(new PurchaseHistoryRecord("boxlimit_clear"));
        startMain();
        assertTrue(ComFunc.getBoxLimitClear(main));
        assertFalse(ComFunc.getADClear(main));
    }

    @Test
    public void bannersShowUntilAdClearIsBoughtThenTheTabsDropThem() {
        startMain();
        List<View> ads = new java.util.ArrayList<>();
        collectAds(main.getWindow().getDecorView(), ads);
        // The banners are collected before buying, so the references survive their removal and can
        // be checked afterwards.
        assertEquals(3, ads.size());
        assertTrue(((AdView) ads.get(0)).isLoaded());
        int shown = InterstitialAd.shownCount;
        // Showing an interstitial is occasional, so 200 Up presses are made and the counter is
        // only required to rise.
        pressUp(200);
        assertTrue(InterstitialAd.shownCount > shown);
        buyerPays();
        tapMore(R.id.more_adclear);
        for (View ad : ads) {
            // After ad clear, each banner found earlier has been detached from its parent.
            assertTrue(ad.getParent() == null);
        }
        shown = InterstitialAd.shownCount;
        pressUp(200);
        // With ad clear bought, further Up presses show no interstitial.
        assertEquals(shown, InterstitialAd.shownCount);
    }

    /** Up returns to the list and, now and then, shows the interstitial. */
    void pressUp(int times) {
        // Clicks the home menu item the given number of times and idles once at the end.
        for (int i = 0; i < times; i++) {
            shadowOf(main).clickMenuItem(android.R.id.home);
        }
        idle();
    }

    /**
     * Depth-first walk that collects AdView instances and does not descend into a view once it is
     * an AdView.
     */
    static void collectAds(View view, List<View> ads) {
        if (view instanceof AdView) {
            ads.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectAds(((android.view.ViewGroup) view).getChildAt(i), ads);
            }
        }
    }
}
