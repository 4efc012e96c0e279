/*
 * Holds public static settings that the ad classes read at the moment they run, so a change takes
 * effect on the next read. Each init method starts one SDK with the application, and MyApplication
 * calls all three on each launch after consent. The app ids are read inside the init calls, so
 * they must be set before those calls.
 */
package app.ads.core;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Ad settings shared by every ad class, and the start of the three ad SDKs. The release app and
 * slot ids are not part of these sources; the values here are plain placeholders.
 */
public class AdSdkInitializer {
    /** GDT (Tencent) app id and slot ids. */
    public static String gdtAppId = "gdt_app";
    public static String gdtSplashSlotId = "gdt_splash";
    public static String gdtBannerSlotId = "gdt_banner";
    public static String gdtInterstitialSlotId = "gdt_interstitial";
    /** CSJ (Pangle) app id and slot ids; the splash slot also serves the first banner step. */
    public static String ttAppId = "tt_app";
    public static String ttBannerSlotId = "tt_banner";
    public static String ttInterstitialSlotId = "tt_interstitial";
    /**
     * AdFlowActivity copies this into the CSJ splash's codeId each time it shows a splash.
     */
    public static String ttSplashSlotId = "tt_splash";
    /** Xiaomi ad key. */
    public static String mimoAppKey = "mimo_banner";

    public static boolean firstBannerEnabled = true;
    /**
     * ttEnabled and gdtEnabled choose the splash in AdFlowActivity; when both are on, only the CSJ
     * splash is shown.
     */
    public static boolean ttEnabled = true;
    public static boolean gdtFallbackEnabled = true;
    public static boolean gdtEnabled = true;
    public static boolean mimoFallbackEnabled = true;
    public static boolean mimoEnabled = true;

    /** The package the app is released under; WelcomeActivity finishes under any other. */
    public static String packagePrefix = "com.suyanapps.guitar";

    public static void initTtSdk(Application application) {
        TTAdSdk.init(application, ttAppId);
    }

    /**
     * This call takes no key, so mimoAppKey is not passed here.
     */
    public static void initMimoSdk(Application application) {
        MimoSdk.init(application);
    }

    public static void initGdtSdk(Application application) {
        GDTAdSdk.init(application, gdtAppId);
    }
}
