/*
 * Robolectric tests of each TopOn ad format, driven as the app drives them. StartApp opens the
 * screen and starts the SDK, InitAd begins loading, and Wait runs the main looper's posted work
 * and timers for a given time. Loads are answered on the main thread, so nothing arrives until
 * Wait is called, and each reload after LOAD_AD_DELAY can be stepped through exactly.
 */
package com.galnenix.tools.ad;

import static com.galnenix.tools.ad.example.AdExample.StartApp;
import static com.galnenix.tools.ad.example.AdExample.Title;
import static com.galnenix.tools.ad.example.AdExample.Wait;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.sdk.R;
import com.galnenix.tools.ad.example.AdExample.AppActivity;
import com.galnenix.tools.ad.example.AdExample.Events;
import com.galnenix.tools.ad.toponad.TopOnAdCore;
import com.galnenix.tools.ad.toponad.TopOnBannerAd;
import com.galnenix.tools.ad.toponad.TopOnImageAd;
import com.galnenix.tools.ad.toponad.TopOnInterAd;
import com.galnenix.tools.ad.toponad.TopOnNativeAd;
import com.galnenix.tools.ad.toponad.TopOnNativeInter;
import com.galnenix.tools.ad.toponad.TopOnRewardAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TopOnAdsTest {

    /**
     * One retry delay, 5000 ms.
     */
    private static final Duration RELOAD = Duration.ofMillis(AdBase.LOAD_AD_DELAY);
    /**
     * Ten retry delays, 50 s, which is enough for the pools to fill. With the default pool count
     * of 3, the tests then expect 3 + 1 = 4 ads.
     */
    private static final Duration POOL_FILLED = RELOAD.multipliedBy(10);

    @Test
    public void initRecordsIdentificationState() {
        AppActivity activity = StartApp();
        // Mode 0 is MODE_PRIVATE, and false is the fallback when the SDK start never wrote the
        // flag.
        assertTrue(activity.getSharedPreferences("IdentificationState", 0).getBoolean("IdentificationState", false));
        assertTrue(new TopOnAdCore().IsCheckIdCard());
    }

    @Test
    public void failedLoadIsTriedAgainByTheTimer() {
        // Builds the activity without StartApp so the SDK is first started with empty ids, and the
        // first load is expected to fail.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        new TopOnAdCore().Init(activity.getApplication(), "", "", "", "");
        TopOnImageAd image = new TopOnImageAd();
        image.InitAd(activity, "retry-image");
        Wait(Duration.ZERO);
        assertFalse(image.IsReady());
        // Starting again with real ids lets the next attempt succeed, without queuing a load of
        // its own.
        new TopOnAdCore().Init(activity.getApplication(), "app-id", "app-key", "", "");
        // At 4999 ms the retry has not fired. One more millisecond reaches 5000 ms, and the
        // retried load is answered within that same idle.
        Wait(RELOAD.minusMillis(1));
        assertFalse(image.IsReady());
        Wait(Duration.ofMillis(1));
        assertTrue(image.IsReady());
    }

    @Test
    public void bannerFollowsShowAndHideAskedBeforeItsLoadAndCloses() {
        AppActivity activity = StartApp();
        TopOnBannerAd banner = new TopOnBannerAd();
        banner.InitAd(activity, "banner", activity.bannerView);
        // Asked before the load is answered. The assertions expect the loaded banner to come up
        // visible anyway.
        banner.ShowAd();
        Wait(Duration.ZERO);
        // Child 0 is expected to be the loaded ATBannerView added to the container.
        FrameLayout first = (FrameLayout) activity.bannerView.getChildAt(0);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, first.getLayoutParams().width);
        // Height is width / 6.4, so a 640 px width gives 100 px.
        assertEquals((int) (width / 6.4f), first.getLayoutParams().height);
        assertEquals(View.VISIBLE, first.getVisibility());
        banner.HideAd();
        // On a loaded banner, HideAd takes effect at once, with no looper run.
        assertEquals(View.INVISIBLE, first.getVisibility());

        // Clicks the banner's close button and expects the closed banner to be removed and a new
        // one put in its place.
        first.getChildAt(0).performClick();
        assertEquals(-1, activity.bannerView.indexOfChild(first));
        View next = activity.bannerView.getChildAt(0);
        // HideAd on the new banner before its load is answered must still leave it INVISIBLE once
        // it loads.
        banner.HideAd();
        Wait(Duration.ZERO);
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    @Test
    public void imageAdShowsAndLoadsTheNextAfterItsClose() {
        AppActivity activity = StartApp();
        TopOnImageAd image = new TopOnImageAd();
        image.InitAd(activity, "image");
        Wait(Duration.ZERO);
        assertTrue(image.IsReady());
        image.ShowAd();
        // Showing takes the ad out of the pool, and the reload after its close is expected to be
        // answered within the next Wait(ZERO).
        assertFalse(image.IsReady());
        Wait(Duration.ZERO);
        assertTrue(image.IsReady());
    }

    @Test
    public void interstitialTellsLoadedShownClosed() {
        AppActivity activity = StartApp();
        Events events = new Events();
        TopOnInterAd inter = new TopOnInterAd();
        inter.InitAd(activity, "inter", events);
        Wait(Duration.ZERO);
        inter.ShowAd();
        Wait(Duration.ZERO);
        // Two loaded events: one for the first load and one for the reload after the close. Show
        // and close are posted in that order.
        assertEquals(asList("loaded", "shown", "closed", "loaded"), events.heard);
    }

    @Test
    public void rewardFailsWithNothingLoadedThenPlaysWithReward() {
        AppActivity activity = StartApp();
        Events events = new Events();
        TopOnRewardAd reward = new TopOnRewardAd();
        reward.InitAd(activity, "reward", events);
        // Called before anything has loaded, so the app hears failed first. The test then expects
        // the load to finish within the same Wait.
        reward.ShowAd();
        Wait(Duration.ZERO);
        reward.ShowAd();
        Wait(Duration.ZERO);
        assertEquals(asList("failed", "shown", "reward", "closed"), events.heard);
    }

    @Test
    public void nativeAdRendersTheOldestPooledAdAndClosesIt() {
        AppActivity activity = StartApp();
        TopOnBannerAd banner = new TopOnBannerAd();
        banner.InitAd(activity, "native-banner", activity.bannerView);
        // A visible banner is set up so the test can check that the native show hides it through
        // AdUtils.
        banner.ShowAd();
        TopOnNativeAd nativeAd = new TopOnNativeAd();
        nativeAd.InitAd(activity, "native", activity.nativeView);
        Wait(POOL_FILLED);
        // With the default nativePoolCount of 3, the pool reaches 4.
        assertEquals(AdUtils.getInstance().get_adSwitcherConfig().nativePoolCount + 1, nativeAd.nativeAdList.size());

        // Arguments: btnUp false, showBg true, offset 20.
        nativeAd.ShowAd(false, true, 20);
        Wait(Duration.ZERO);
        FrameLayout view = activity.nativeView;
        // Ads are numbered per placement from 1, so the oldest pooled ad is #1.
        assertEquals("Ad native #1", Title(view));
        assertEquals("Source native #1", ((TextView) view.findViewById(R.id.ad_flag)).getText().toString());
        // The image urls are expected to end up as view tags.
        assertEquals("stub://native #1/main.png", view.findViewById(R.id.ad_main_image).getTag());
        assertEquals("stub://native #1/icon.png", view.findViewById(R.id.icon_image).getTag());
        assertNotNull(view.findViewById(R.id.ad_icon).getBackground());
        Button action = view.findViewById(R.id.app_download_btn);
        assertEquals("Open native #1", action.getText().toString());
        assertNotNull(action.getBackground());
        assertNotNull(view.findViewById(R.id.ad_mid_bg).getBackground());
        // The container's margin of 40 plus the offset of 20.
        assertEquals(60, ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin);
        // The banner is hidden by the native show.
        assertEquals(View.INVISIBLE, activity.bannerView.getChildAt(0).getVisibility());

        // Closing hides the container at once, and the pool refills to 4 on the next looper run.
        view.findViewById(R.id.ad_close).performClick();
        assertEquals(View.INVISIBLE, view.getVisibility());
        Wait(Duration.ZERO);
        assertEquals(AdUtils.getInstance().get_adSwitcherConfig().nativePoolCount + 1, nativeAd.nativeAdList.size());
    }

    @Test
    public void nativeAdShowFormsKeepTheMarginAndDropTheBackground() throws InterruptedException {
        AppActivity activity = StartApp();
        TopOnNativeAd nativeAd = new TopOnNativeAd();
        nativeAd.InitAd(activity, "native-forms", activity.nativeView);
        Wait(POOL_FILLED);
        // The four-argument form, with closeSwitch true.
        nativeAd.ShowAd(false, true, 20, true);
        // Gives the next load one full retry delay before the following show.
        Wait(RELOAD);
        nativeAd.ShowAd(false, false, 20);
        Wait(Duration.ZERO);
        FrameLayout view = activity.nativeView;
        // The title is #2 because #1 went to the previous show.
        assertEquals("Ad native-forms #2", Title(view));
        // The margin is again 40 + 20 = 60, not 80, because the offset is added to the margin
        // saved at InitAd rather than to the current one.
        assertEquals(60, ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin);
        // With showBg false, ad_mid_bg is left without a background.
        assertNull(view.findViewById(R.id.ad_mid_bg).getBackground());
        Wait(RELOAD);
        // The no-argument ShowAd is expected to show the next pooled ad, #3.
        nativeAd.ShowAd();
        Wait(Duration.ZERO);
        assertEquals("Ad native-forms #3", Title(view));
        nativeAd.HideAd();
        assertEquals(View.INVISIBLE, view.getVisibility());
        // A show called right after HideAd, given one retry delay, is expected to show #4.
        nativeAd.ShowAd();
        Wait(RELOAD);
        assertEquals("Ad native-forms #4", Title(view));
        // Hide and show are called from a worker thread, yet #5 must be visible once the main
        // looper runs. This means the view work is expected to reach the main thread.
        Thread offUiThread = new Thread(() -> {
            nativeAd.HideAd();
            nativeAd.ShowAd();
        });
        offUiThread.start();
        offUiThread.join();
        Wait(Duration.ZERO);
        assertEquals("Ad native-forms #5", Title(view));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void nativeRefreshLoadsFromAnotherUnitOnly() {
        AppActivity activity = StartApp();
        TopOnNativeAd nativeAd = new TopOnNativeAd();
        nativeAd.InitAd(activity, "refresh", activity.nativeView);
        Wait(POOL_FILLED);
        // Refreshing to the same unit is expected to leave the full pool of 4.
        nativeAd.RefreshAd("refresh");
        Wait(POOL_FILLED);
        assertEquals(4, nativeAd.nativeAdList.size());
        // Switching to another unit empties the pool at once, and the second switch replaces the
        // first before any load is answered.
        nativeAd.RefreshAd("refresh-dropped");
        nativeAd.RefreshAd("refresh-other");
        assertTrue(nativeAd.nativeAdList.isEmpty());
        Wait(Duration.ZERO);
        nativeAd.ShowAd();
        Wait(Duration.ZERO);
        // The first ad served comes from the last unit set, numbered #1.
        assertEquals("Ad refresh-other #1", Title(activity.nativeView));
    }

    @Test
    public void nativeInterRendersAndTellsItsClose() throws InterruptedException {
        AppActivity activity = StartApp();
        Events events = new Events();
        TopOnNativeInter nativeInter = new TopOnNativeInter();
        nativeInter.InitAd(activity, "native-inter", activity.nativeInterView, events);
        Wait(POOL_FILLED);
        // 3 + 1 = 4 with the default config.
        assertEquals(AdUtils.getInstance().get_adSwitcherConfig().nativeInterPoolCount + 1, nativeInter.nativeInterAdList.size());
        nativeInter.ShowAd();
        Wait(Duration.ZERO);
        assertEquals("Ad native-inter #1", Title(activity.nativeInterView));
        // The close click hides the view and reports closed synchronously, before any looper run.
        activity.nativeInterView.findViewById(R.id.ad_close).performClick();
        assertEquals(View.INVISIBLE, activity.nativeInterView.getVisibility());
        assertEquals(asList("closed"), events.heard);
        Wait(Duration.ZERO);
        // After the refresh, the first ad from the new unit, #1, is shown.
        nativeInter.RefreshAd("native-inter-other");
        Wait(RELOAD);
        nativeInter.ShowAd();
        Wait(Duration.ZERO);
        assertEquals("Ad native-inter-other #1", Title(activity.nativeInterView));
        Wait(RELOAD);
        // As in the native test, a hide and show from a worker thread must end with #2 shown after
        // the looper runs.
        Thread offUiThread = new Thread(() -> {
            nativeInter.HideAd();
            nativeInter.ShowAd();
        });
        offUiThread.start();
        offUiThread.join();
        Wait(Duration.ZERO);
        assertEquals("Ad native-inter-other #2", Title(activity.nativeInterView));
    }
}
