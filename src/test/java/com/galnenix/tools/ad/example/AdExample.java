/*
 * Plays the app's role with every ad format and prints what each one gave back. It also supplies
 * the screen, listener and helpers that TopOnAdsTest uses. AppActivity builds a vertical
 * LinearLayout holding the banner container and two native containers. Each native container is a
 * FrameLayout, bottom-aligned with a 40 px margin inside a RelativeLayout, which the margin cast
 * in NativeAdBase needs. Events records each callback name in order, and Wait advances the paused
 * main looper so queued loads and retry timers run.
 */
package com.galnenix.tools.ad.example;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.sdk.R;
import com.galnenix.tools.ad.AdEventListener;
import com.galnenix.tools.ad.NativeInterEventListener;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Example: does an app's part with every ad format, on the ad SDK's stand-in in stubs/, and prints
 * what came back. Run: mvn test -Dtest=AdExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /** The app's screen: a banner container and two native containers, each a FrameLayout in a RelativeLayout. */
    public static class AppActivity extends Activity {
        /**
         * Public so tests can pass these to InitAd and inspect what was added.
         */
        public FrameLayout bannerView;
        public FrameLayout nativeView;
        public FrameLayout nativeInterView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            bannerView = new FrameLayout(this);
            root.addView(bannerView);
            nativeView = AddNativeContainer(root);
            // Both native containers get the same layout, and nativeView is the upper one.
            nativeInterView = AddNativeContainer(root);
            setContentView(root);
        }

        private FrameLayout AddNativeContainer(LinearLayout root) {
            RelativeLayout holder = new RelativeLayout(this);
            FrameLayout container = new FrameLayout(this);
            // RelativeLayout params are required because NativeAdBase.InitAd casts the container's
            // params to RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Starting margin of 40, so a show with offset 20 is expected to give 60.
            params.bottomMargin = 40;
            holder.addView(container, params);
            // Height 0 with weight 1 splits the space left after the banner equally between the
            // two holders.
            root.addView(holder, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
            return container;
        }
    }

    /** What the app hears from the ads. */
    public static class Events implements AdEventListener, NativeInterEventListener {
        /**
         * Both close callbacks record the same word, so this list cannot tell an interstitial
         * close from a native interstitial one.
         */
        public final List<String> heard = new ArrayList<>();

        public void OnAdLoaded() { heard.add("loaded"); }

        public void OnAdShow() { heard.add("shown"); }

        public void OnAdClose() { heard.add("closed"); }

        public void OnAdReward() { heard.add("reward"); }

        public void OnAdFailed() { heard.add("failed"); }

        public void OnNativeInterClose() { heard.add("closed"); }
    }

    /** Opens the app's screen and starts the ad SDK, as the app does at launch. */
    public static AppActivity StartApp() {
        // setup() takes the activity through create, start and resume, so the containers exist
        // before any InitAd.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A non-empty app id and key let loads be served. Empty ones make the first load fail, as
        // failedLoadIsTriedAgainByTheTimer shows.
        new TopOnAdCore().Init(activity.getApplication(), "app-id", "app-key", "", "");
        return activity;
    }

    /** Runs the main thread's posted work, and the timers due within the given time. */
    public static void Wait(Duration time) {
        // idleFor moves the paused looper's clock ahead by the given time and runs the tasks due
        // by then, so Duration.ZERO runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static String Title(FrameLayout container) {
        // Every native layout is expected to hold an ad_title TextView. Without one, this throws
        // NullPointerException.
        return ((TextView) container.findViewById(R.id.ad_title)).getText().toString();
    }

    @Test
    public void run() {
        AppActivity activity = StartApp();
        // Reads the flag that the SDK start stores, giving false if it was never written.
        boolean identified = activity.getSharedPreferences("IdentificationState", 0).getBoolean("IdentificationState", false);
        System.out.println("SDK: IsCheckIdCard=" + new TopOnAdCore().IsCheckIdCard() + ", IdentificationState=" + identified);

        TopOnBannerAd banner = new TopOnBannerAd();
        banner.InitAd(activity, "banner-unit", activity.bannerView);
        banner.ShowAd();
        Wait(Duration.ZERO);
        // Child 0 exists only after the Wait above has answered the banner load.
        FrameLayout bannerAd = (FrameLayout) activity.bannerView.getChildAt(0);
        System.out.println("Banner: ready=" + banner.IsReady() + ", size " + bannerAd.getLayoutParams().width + "x"
                + bannerAd.getLayoutParams().height + ", visible=" + bannerAd.isShown() + ", holds " + bannerAd.getChildCount() + " view");

        TopOnImageAd image = new TopOnImageAd();
        image.InitAd(activity, "image-unit");
        Wait(Duration.ZERO);
        boolean imageReady = image.IsReady();
        image.ShowAd();
        // Expected false, because showing takes the ad out of the pool. It becomes true again
        // after the reload that the close triggers.
        boolean readyWhileShown = image.IsReady();
        Wait(Duration.ZERO);
        System.out.println("Image: ready=" + imageReady + ", while shown=" + readyWhileShown + ", next after close=" + image.IsReady());

        Events interEvents = new Events();
        TopOnInterAd inter = new TopOnInterAd();
        inter.InitAd(activity, "inter-unit", interEvents);
        Wait(Duration.ZERO);
        inter.ShowAd();
        Wait(Duration.ZERO);
        System.out.println("Interstitial: heard " + interEvents.heard);

        Events rewardEvents = new Events();
        TopOnRewardAd reward = new TopOnRewardAd();
        reward.InitAd(activity, "reward-unit", rewardEvents);
        Wait(Duration.ZERO);
        reward.ShowAd();
        Wait(Duration.ZERO);
        System.out.println("Reward video: heard " + rewardEvents.heard);

        TopOnNativeAd nativeAd = new TopOnNativeAd();
        nativeAd.InitAd(activity, "native-unit", activity.nativeView);
        // One minute is 12 retry delays of 5000 ms, enough to fill the pool.
        Wait(Duration.ofMinutes(1));
        // Offset 20 on the margin of 40 prints as bottom margin 60, and the banner shown above is
        // expected to be hidden.
        nativeAd.ShowAd(false, true, 20);
        Wait(Duration.ZERO);
        System.out.println("Native: title '" + Title(activity.nativeView) + "', bottom margin "
                + ((RelativeLayout.LayoutParams) activity.nativeView.getLayoutParams()).bottomMargin + ", banner visible=" + bannerAd.isShown());

        Events nativeInterEvents = new Events();
        TopOnNativeInter nativeInter = new TopOnNativeInter();
        nativeInter.InitAd(activity, "native-inter-unit", activity.nativeInterView, nativeInterEvents);
        Wait(Duration.ofMinutes(1));
        nativeInter.ShowAd();
        Wait(Duration.ZERO);
        String title = Title(activity.nativeInterView);
        // The close click is expected to add closed to nativeInterEvents at once.
        activity.nativeInterView.findViewById(R.id.ad_close).performClick();
        System.out.println("Native interstitial: title '" + title + "', after close heard " + nativeInterEvents.heard);
    }
}
