/*
 * Checks which ad, told apart by its background colour, appears on the splash, on the banners and
 * in interstitial dialogs. The outcome depends on AdSdkInitializer's static slot ids and enable
 * flags, the device manufacturer, the rewarded-play record and the pro date. Each test starts from
 * a later launch: setup stores consent, reruns the application's onCreate so the SDKs are
 * initialised, and registers AdWallPaperActivity so it can be built. Tests then blank ids or flip
 * flags to push each chain to its next step, and read the result with adColor. Those fields are
 * static and outlive the test's application, so restore() puts every one back after each test.
 */
package com.telrevan.www.mycommon;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.suyanapps.guitar.R;
import com.telrevan.www.guitar.GuitarActivity;
import com.telrevan.www.guitar.MyApplication;
import com.telrevan.www.guitar.WallPaperActivity;
import com.telrevan.www.guitar.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import app.ads.core.AdSdkInitializer;
import app.ads.core.RewardAdController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    // The stand-ins' placeholder colours.
    private static final int CSJ = 0xFFD84315;
    private static final int GDT = 0xFF1565C0;
    private static final int XIAOMI = 0xFF2E7D32;

    /** The theme screen with its interstitial always asked for. */
    public static class AdWallPaperActivity extends WallPaperActivity {
        /**
         * WallPaperActivity's own answer is random (see noAdsWhileRewardOrProActive); forcing true
         * makes the interstitial tests repeatable.
         */
        @Override
        public Boolean shouldShowAd() {
            return true;
        }
    }

    private Application app;
    private SharedPreferences save;
    /**
     * Captured when JUnit builds the test instance, before any test edits them, so restore() can
     * put the values back.
     */
    private final String[] ids = {AdSdkInitializer.ttSplashSlotId, AdSdkInitializer.ttBannerSlotId,
            AdSdkInitializer.gdtBannerSlotId, AdSdkInitializer.mimoAppKey,
            AdSdkInitializer.ttInterstitialSlotId, AdSdkInitializer.gdtInterstitialSlotId};
    /**
     * Kept for the same reason, since one test overwrites the manufacturer by reflection.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void laterLaunch() {
        app = RuntimeEnvironment.getApplication();
        save = app.getSharedPreferences("save", Context.MODE_PRIVATE);
        // Consent stored, then the application starts as on a later launch (SDKs initialised).
        MyApplication.getInstance().putBoolean2("isHaveYinsi", true);
        app.onCreate();
        // AdWallPaperActivity is not in the manifest; registering it lets buildActivity resolve
        // it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(app, AdWallPaperActivity.class));
    }

    @After
    public void restore() {
        // Without this, one blanked id or flag would change the chains seen by later tests in the
        // same class loader.
        AdSdkInitializer.ttSplashSlotId = ids[0];
        AdSdkInitializer.ttBannerSlotId = ids[1];
        AdSdkInitializer.gdtBannerSlotId = ids[2];
        AdSdkInitializer.mimoAppKey = ids[3];
        AdSdkInitializer.ttInterstitialSlotId = ids[4];
        AdSdkInitializer.gdtInterstitialSlotId = ids[5];
        AdSdkInitializer.ttEnabled = true;
        AdSdkInitializer.gdtEnabled = true;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    // The later launch shows the splash the flags choose (none when they choose none or the
    // CSJ splash fails), then opens GuitarActivity once.
    @Test
    public void laterLaunchShowsSplashThenOpensGuitarOnce() {
        // Precondition: the network is up, so the splash path is taken.
        assertTrue(WelcomeActivity.isNetworkConnected(app));
        // Both SDKs enabled gives the CSJ splash, ttEnabled off gives GDT, gdtEnabled off as well
        // gives none, and tt back on with a blank splash id fails, so none shows.
        launch(CSJ);
        AdSdkInitializer.ttEnabled = false;
        launch(GDT);
        AdSdkInitializer.gdtEnabled = false;
        launch(0);
        AdSdkInitializer.ttEnabled = true;
        AdSdkInitializer.ttSplashSlotId = "";
        launch(0);
    }

    /**
     * Checks that the chosen splash appears after the fade and holds GuitarActivity back 3 s
     * before emptying its container. GuitarActivity must then be requested exactly once. With 0
     * there is no splash, so the intent must already be recorded after the fade.
     */
    private void launch(int splashColor) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewGroup splash = welcome.findViewById(R.id.splash_splashActivity);
        idleFor(1000); // the 800 ms fade ends and the delayed launch runs
        assertEquals(splashColor, adColor(splash));
        if (splashColor != 0) {
            assertNull(shadowOf(welcome).getNextStartedActivity());
            idleFor(3000);
            assertEquals(0, splash.getChildCount());
        }
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuitarActivity.class.getName(), next.getComponent().getClassName());
        // Five more seconds would expose a second start from a leftover timer; none may appear.
        idleFor(5000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    // The first banner step (codeId ttSplashSlotId) shows on the guitar and theme screens;
    // with ttBannerSlotId empty, a CSJ ad can only come from that first step.
    @Test
    public void firstBannerStepShows() {
        // With ttBannerSlotId blank, a CSJ colour can only come from the step that uses
        // ttSplashSlotId.
        AdSdkInitializer.ttBannerSlotId = "";
        assertEquals(CSJ, adColor(guitarBanner()));
        // The chain's receiver is registered while the screen is resumed only, once.
        ActivityController<GuitarActivity> guitar = Robolectric.buildActivity(GuitarActivity.class).setup();
        // Repeated pause and resume must leave exactly one registration after the last resume, not
        // one per resume.
        guitar.pause().resume().pause().resume();
        idleFor(1000);
        assertEquals(CSJ, adColor(guitar.get().findViewById(R.id.Banner_GuitarActivity)));
        assertEquals(1, chainReceivers(guitar.get()));
        // After destroy, no registration of this receiver remains.
        guitar.pause().stop().destroy();
        assertEquals(0, chainReceivers(guitar.get()));
        WallPaperActivity theme = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        idleFor(1000);
        assertEquals(CSJ, adColor(theme.findViewById(R.id.Banner_wallpaperActivity)));
    }

    // Empty CSJ ids move the banner chain on to the GDT banner.
    @Test
    public void emptyCsjIdsWalkBannerChainToGdt() {
        AdSdkInitializer.ttSplashSlotId = "";
        AdSdkInitializer.ttBannerSlotId = "";
        ViewGroup banner = guitarBanner();
        // Exactly one child: the failed CSJ steps leave nothing behind in the container.
        assertEquals(1, banner.getChildCount());
        assertEquals(GDT, adColor(banner));
    }

    // Past GDT the chain ends with Xiaomi, on a Xiaomi device only; past Xiaomi it is empty.
    @Test
    public void bannerChainEndsWithXiaomiOnXiaomiDevice() {
        AdSdkInitializer.ttSplashSlotId = "";
        AdSdkInitializer.ttBannerSlotId = "";
        AdSdkInitializer.gdtBannerSlotId = "";
        // With all three ids blank and the default Build.MANUFACTURER, the chain stops after GDT
        // with nothing shown.
        assertEquals(0, guitarBanner().getChildCount());
        // MANUFACTURER is a static final field; ReflectionHelpers overwrites it, and restore()
        // resets it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        assertEquals(XIAOMI, adColor(guitarBanner()));
        // With mimoAppKey blank as well, no step is left and the container stays empty.
        AdSdkInitializer.mimoAppKey = "";
        assertEquals(0, guitarBanner().getChildCount());
    }

    // A screen asking for an interstitial shows CSJ's, and GDT's when CSJ has no slot id.
    @Test
    public void interstitialShowsCsjThenGdtFallback() {
        // setup() triggers the forced interstitial request; idling lets the load finish and the
        // dialog show.
        Robolectric.buildActivity(AdWallPaperActivity.class).setup();
        idleFor(1000);
        assertEquals(CSJ, shownDialogColor());
        AdSdkInitializer.ttInterstitialSlotId = "";
        Robolectric.buildActivity(AdWallPaperActivity.class).setup();
        idleFor(1000);
        assertEquals(GDT, shownDialogColor());
    }

    // With both interstitial ids empty, each failure sets its flag and the retries stop.
    @Test
    public void interstitialRetriesStopWhenBothFail() {
        AdSdkInitializer.ttInterstitialSlotId = "";
        AdSdkInitializer.gdtInterstitialSlotId = "";
        GuitarActivity guitar = Robolectric.buildActivity(GuitarActivity.class).setup().get();
        // Starts the interstitial retry loop; with both ids blank, every load fails.
        guitar.showAdOnStart(true);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs tasks one by one with a cap of 100, so a retry loop that never stops fails the idle
        // assertion instead of hanging the test.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        // These flags are set by the two failures, and they are what end the retries.
        assertTrue(guitar.firstAdLoaded);
        assertTrue(guitar.secondAdLoaded);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // No banner and no interstitial while rewarded plays remove ads, or while pro is active.
    @Test
    public void noAdsWhileRewardOrProActive() {
        // Three plays stamped now are inside the 24 h window, so ads are removed.
        storeReward(System.currentTimeMillis(), 3);
        assertEquals(0, guitarBanner().getChildCount());
        Activity screen = Robolectric.buildActivity(AdWallPaperActivity.class).setup().get();
        idleFor(1000);
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.Banner_wallpaperActivity)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the file drops the reward record, leaving pro as the only reason to suppress
        // ads.
        save.edit().clear().commit();
        MyApplication.getInstance().putString2("goPro_lastTime",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(0, guitarBanner().getChildCount());
        WallPaperActivity theme = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        idleFor(1000);
        assertEquals(0, ((ViewGroup) theme.findViewById(R.id.Banner_wallpaperActivity)).getChildCount());
        // With a one-in-three chance, 30 false answers would occur by luck only about (2/3)^30 ≈
        // 5e-6 of the time.
        for (int i = 0; i < 30; i++) {
            assertFalse(theme.shouldShowAd()); // else true one time in three
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Rule: rewarded plays remove ads for 24 h at three plays, else for as many hours as plays.
    @Test
    public void rewardRemovesAdsByPlaysAndHours() {
        // shouldShowReward is true while the removal window lasts. Three plays give 24 h: 20 h ago
        // is true, 25 h ago false. One play gives 1 h: 30 min ago is true, 120 min ago false.
        long minute = 60_000L;
        long now = System.currentTimeMillis();
        assertFalse(reward(now - 25 * 60 * minute, 3));
        assertTrue(reward(now - 20 * 60 * minute, 3));
        assertTrue(reward(now - 30 * minute, 1));
        assertFalse(reward(now - 120 * minute, 1));
        // A time string that does not parse yields false rather than an error.
        save.edit().putString("RewardVideoLastPlayLastTime", "yesterday").commit();
        assertFalse(new RewardAdController(app).shouldShowReward());
    }

    private boolean reward(long time, int plays) {
        storeReward(time, plays);
        return new RewardAdController(app).shouldShowReward();
    }

    private void storeReward(long time, int plays) {
        // Written in the date-and-seconds format that RewardAdController reads back.
        save.edit().putString("RewardVideoLastPlayLastTime",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)))
                .putInt("RewardVideoPlayJiShu", plays).commit();
    }

    /**
     * Counts how often this screen's adReceiver appears among the receivers for the chain's
     * action, so a duplicate registration shows up as 2 or more.
     */
    private int chainReceivers(CommonActivity screen) {
        return Collections.frequency(shadowOf(app).getReceiversForIntent(
                new Intent("android.action.BanerAD")), screen.adReceiver);
    }

    private ViewGroup guitarBanner() {
        // A new GuitarActivity on each call reflects the current ids and flags; idling lets the
        // banner chain run.
        GuitarActivity guitar = Robolectric.buildActivity(GuitarActivity.class).setup().get();
        idleFor(1000);
        return guitar.findViewById(R.id.Banner_GuitarActivity);
    }

    private int shownDialogColor() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad view sits inside the dialog window's decor view.
        return adColor(dialog.getWindow().getDecorView());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The colour of the placeholder ad under root, or 0 when there is none. */
    private static int adColor(View root) {
        // Depth-first, children in order, and the first matching view wins; 0 can mean none
        // because every colour constant has a non-zero alpha byte.
        if (root instanceof TextView && "AD".contentEquals(((TextView) root).getText())) {
            return ((ColorDrawable) root.getBackground()).getColor();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                int color = adColor(((ViewGroup) root).getChildAt(i));
                if (color != 0) {
                    return color;
                }
            }
        }
        return 0;
    }
}
