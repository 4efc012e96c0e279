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
    /** GDT (Tencent) app id and slots: A splash, B banner, D interstitial. */
    public static String gdtAppId = "gdt_app";
    public static String gdtSlotKeyA = "gdt_splash";
    public static String gdtSlotKeyB = "gdt_banner";
    public static String gdtSlotKeyD = "gdt_interstitial";
    /** CSJ (Pangle) app id and slots: B banner, D interstitial, splash (also the first banner step). */
    public static String ttAppId = "tt_app";
    public static String ttSlotKeyB = "tt_banner";
    public static String ttSlotKeyD = "tt_interstitial";
    public static String ttSplashSlotId = "tt_splash";
    /** Xiaomi ad key. */
    public static String mimoAppKey = "mimo_banner";

    public static boolean rewardEnabled = true;
    public static boolean useAltTtId = true;
    public static boolean gdtEnabled = true;
    public static boolean splashEnabled = true;
    public static boolean interstitialEnabled = true;
    public static boolean mimoEnabled = true;

    /** The package the app is released under; WelcomeActivity finishes under any other. */
    public static String packagePrefix = "com.suyanapps.guitar";

    public static void initTtSdk(Application application) {
        TTAdSdk.init(application, ttAppId);
    }

    public static void initMimoSdk(Application application) {
        MimoSdk.init(application);
    }

    public static void initGdtSdk(Application application) {
        GDTAdSdk.init(application, gdtAppId);
    }
}
