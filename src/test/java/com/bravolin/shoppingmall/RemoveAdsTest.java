/*
 * Tests the remove-ads screen, which openDonate reaches by launching the app, firing the toolbar's
 * donate action and following the started RemoveAdsActivity. With billing missing, every donate
 * button only shows a toast that asks for a Play services update, and the banners keep AdView's
 * "Ad" placeholder. After a purchase reported through onProductPurchased, the banner is gone on
 * the mall, map and shop screens.
 */
package com.bravolin.shoppingmall;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bravolin.shoppingmall.activity.MainActivity;
import com.bravolin.shoppingmall.activity.MallActivity;
import com.bravolin.shoppingmall.activity.MapActivity;
import com.bravolin.shoppingmall.activity.RemoveAdsActivity;
import com.bravolin.shoppingmall.activity.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private static RemoveAdsActivity openDonate() {
        MainActivity main = App.launch();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_donate, 0);
        return App.follow(main, RemoveAdsActivity.class);
    }

    @Test
    public void eachDonationAsksForPlayServicesWhereBillingIsMissingAndAdsStayOn() {
        RemoveAdsActivity donate = openDonate();
        int[] buttons = {R.id.donate_1, R.id.donate_10, R.id.donate_50, R.id.donate_100, R.id.donate_200};
        for (int button : buttons) {
            donate.findViewById(button).performClick();
        }
        // Expects one toast per button, five in all, so no click goes unanswered.
        assertEquals(buttons.length, ShadowToast.shownToastCount());
        assertEquals("Please update GOOGLE PLAY SERVICE", ShadowToast.getTextOfLatestToast());

        View banner = App.openMall(0).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The AdView class writes "Ad" only inside loadAd, so this text shows that the banner was
        // requested.
        assertEquals("Ad", ((TextView) banner).getText());
    }

    @Test
    public void aCompletedPurchaseHidesTheBanners() {
        // The purchase must outlive this activity, because every screen checked below is a new
        // activity opened afterwards.
        openDonate().onProductPurchased("donate_1d", null);

        MallActivity mall = App.openMall(0);
        assertEquals(View.GONE, mall.findViewById(R.id.adView).getVisibility());
        mall.findViewById(R.id.map).performClick();
        assertEquals(View.GONE, App.follow(mall, MapActivity.class)
                .findViewById(R.id.adView).getVisibility());
        mall.findViewById(R.id.shop).performClick();
        assertEquals(View.GONE, App.follow(mall, ShopActivity.class)
                .findViewById(R.id.adView).getVisibility());
    }
}
