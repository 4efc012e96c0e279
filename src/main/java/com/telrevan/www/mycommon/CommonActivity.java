/*
 * Runs a banner fallback chain and an interstitial retry pair for an activity. attachBanner stores
 * the container, starts the first banner step and registers adReceiver. Each step either shows its
 * banner or, when it is disabled or fails, broadcasts the name of the next step for adReceiver to
 * run. bannerContainer doubles as the flag that the receiver is registered, which onPause checks
 * before unregistering. Interstitials start from loadInterstitialAd and may hand over to the GDT
 * load through the two loaded flags.
 */
package com.telrevan.www.mycommon;

import app.ads.core.AdSdkInitializer;
import app.ads.views.BannerAdHolder;
import app.ads.ui.InterstitialAd;
import app.ads.BannerAd;
import lib.common.core.ads.xiaomi.XiaomiAd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class CommonActivity extends AppCompatActivity {
    //设置广告父容器
    public ViewGroup bannerContainer;

    public BannerAdHolder bannerAd;

    // 串行加载，前一个广告回调后再加载后一个
    public boolean firstAdLoaded;//表示 第一个广告是否加载完成
    public boolean secondAdLoaded;

    public app.ads.ui.BannerAd ttBannerAd;

    public app.ads.InterstitialAd gdtInterstitialAd;

    public BannerAd gdtBannerAd;

    public InterstitialAd interstitialAd;

    //广告
    public XiaomiAd xiaomiAd;

    /**
     * Each banner step broadcasts "android.action.BanerAD" with "NextAD" naming itself when it
     * fails or is disabled, and this receiver starts the next step. chuangshanjia_AD leads to the
     * second CSJ banner, Tencen_AD to the GDT banner, and xiaomi_AD to Xiaomi. GroMore restarts
     * the first step, and any other value goes to the second CSJ banner.
     */
    public BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到广播之后处理逻辑
            if (intent.getAction().equals("android.action.BanerAD")&&CommonActivity.this.bannerContainer!=null){
                String nextAd = intent.getStringExtra("NextAD");
                switch (nextAd){
                    case "chuangshanjia_AD":
                       //创山架广告拉取失败 需要拉取腾讯广告
                        showTtBanner(bannerContainer);
                        break;
                    case "GroMore":
                        showBannerAd(bannerContainer);
                        break;
                    case "Tencen_AD":
                        //Tencen广告拉取失败 需要拉取第三方广告
                        showGdtBanner(bannerContainer);
                        break;
                    case "xiaomi_AD":
                        //广告加载失败不需要进行处理了  等待轮询
                        showXiaomiBanner(bannerContainer);
                        break;
                    default:
                        showTtBanner(bannerContainer);
                        break;
                }
            }
        }
    };


    /**
     * Returns true only when the language code ends with "zh"; a locale with language "zh" gives
     * true, and "en" gives false.
     */
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isXiaomiDevice() {
        // equalsIgnoreCase matches both "Xiaomi" and "xiaomi", and a null manufacturer gives false
        // instead of an exception.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    public void attachBanner(ViewGroup contentContainer) {
        // Set before the receiver is registered, so a non-null value tells onPause that the
        // receiver must be unregistered.
        bannerContainer = contentContainer;
        showBannerAd(contentContainer);

        IntentFilter intentFilter = new IntentFilter("android.action.BanerAD");
        registerReceiver(adReceiver,intentFilter);
    }

    public void showBannerAd(ViewGroup contentContainer) {
        if (AdSdkInitializer.firstBannerEnabled) {
            if (bannerAd == null) {
                bannerAd = new BannerAdHolder(this);
            }
            // The first step reuses one holder per activity and sets its slot before each show.
            bannerAd.codeId = AdSdkInitializer.ttSplashSlotId;
            bannerAd.show(contentContainer);
            bannerAd.setCloseListener(new BannerAdHolder.BannerCloseListener() {
                @Override
                public void onClose() {
                    // Closing the banner is handled like a failure: the chain moves to the second
                    // CSJ banner, but only while the first step is still enabled.
                    if (AdSdkInitializer.firstBannerEnabled) {
                        Intent intent = new Intent("android.action.BanerAD");
                        intent.putExtra("NextAD", "chuangshanjia_AD");
                        sendBroadcast(intent);
                    }
                }
            });
        } else {
            // A disabled step passes straight on to the next one, as the CSJ and GDT steps do too,
            // so disabling a step never ends the chain.
            Intent intent = new Intent("android.action.BanerAD");
            intent.putExtra("NextAD", "chuangshanjia_AD");
            sendBroadcast(intent);
        }
    }

    public void showInterstitial(final Context context) {
        // Only the CSJ interstitial starts the pair, so when ttEnabled is false nothing is loaded,
        // even if GDT interstitials are enabled.
        loadInterstitialAd(context);
    }

    public void showTtBanner(ViewGroup contentContainer) {
        if (AdSdkInitializer.ttEnabled) {
            if (ttBannerAd == null) {
                ttBannerAd = new app.ads.ui.BannerAd(this);
            }

            // codeId is static, so it applies to every app.ads.ui.BannerAd instance.
            app.ads.ui.BannerAd.codeId =  AdSdkInitializer.ttBannerSlotId;
            ttBannerAd.showIn(contentContainer);
            ttBannerAd.setCallback(new app.ads.ui.BannerAd.BannerCallback() {
                @Override
                public void onLoadFail() {
                    // A failure moves on to GDT only when the GDT fallback is enabled; otherwise
                    // the chain stops at this step.
                    if (AdSdkInitializer.gdtFallbackEnabled) {
                        Intent intent = new Intent("android.action.BanerAD");
                        intent.putExtra("NextAD", "Tencen_AD");
                        sendBroadcast(intent);
                    }
                }
            });
        } else {
            Intent intent = new Intent("android.action.BanerAD");
            intent.putExtra("NextAD", "Tencen_AD");
            sendBroadcast(intent);
        }
    }

    /**
     * The CSJ and GDT interstitial loads alternate. Each failure sets its own flag and starts the
     * other load only if the other has not reported yet, so once both flags are set the retries
     * stop.
     */
    public final void loadInterstitialAd(final Context context) {
        if (AdSdkInitializer.ttEnabled) {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(context);
            }
            interstitialAd.show();
            interstitialAd.setCallback(new InterstitialAd.InterstitialCallback() {
                @Override
                public void onLoadFail() {
                    // Example: CSJ fails first, sets firstAdLoaded and starts GDT. If GDT then
                    // fails, it sets secondAdLoaded and finds firstAdLoaded set, so it does not
                    // restart CSJ, and the pair stops after one attempt each.
                    firstAdLoaded = true;
                    if (!secondAdLoaded) {
                        //继续加载第二个广告
                        loadGdtInterstitialAd(context);
                    }
                }
            });
        }
    }

    public final void loadGdtInterstitialAd(final Context context){
        // As with the CSJ load, nothing happens and no flag is set when GDT is disabled.
        if (AdSdkInitializer.gdtEnabled) {
            if (gdtInterstitialAd == null) {
                gdtInterstitialAd = new app.ads.InterstitialAd(context);
            }
            gdtInterstitialAd.load();
            gdtInterstitialAd.setListener(new app.ads.InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdFailed() {
                    secondAdLoaded = true;
                    if (!firstAdLoaded) {
                        //继续加载第一个广告
                        loadInterstitialAd(context);
                    }
                }
            });
        }
    }

    public void showGdtBanner(ViewGroup contentContainer) {
        if (AdSdkInitializer.gdtEnabled) {
            if (gdtBannerAd == null) {
                gdtBannerAd = new BannerAd(this);
            }
            // placementId is set through the class, so it applies to every BannerAd instance.
            BannerAd.placementId = AdSdkInitializer.gdtBannerSlotId;
            gdtBannerAd.show(contentContainer);
            gdtBannerAd.setListener(new BannerAd.BannerAdListener() {
                @Override
                public void onAdFailed() {
                    // A failure moves on to Xiaomi only when the Xiaomi fallback is enabled.
                    if (AdSdkInitializer.mimoFallbackEnabled) {
                        Intent intent = new Intent("android.action.BanerAD");
                        intent.putExtra("NextAD", "xiaomi_AD");
                        sendBroadcast(intent);
                    }
                }
            });
        } else {
            Intent intent = new Intent("android.action.BanerAD");
            intent.putExtra("NextAD", "xiaomi_AD");
            sendBroadcast(intent);
        }
    }

    public void showXiaomiBanner(ViewGroup bannerContainer) {
        // Last step of the chain: it sends no broadcast, its failure callback is empty, and it
        // shows nothing unless Xiaomi ads are enabled and the device maker is Xiaomi.
        if (AdSdkInitializer.mimoEnabled && isXiaomiDevice()) {
            if (xiaomiAd == null) {
                xiaomiAd = new XiaomiAd(this);
            }
            XiaomiAd.appKey = AdSdkInitializer.mimoAppKey;
            xiaomiAd.show(bannerContainer);
            xiaomiAd.setCallback(new XiaomiAd.XiaomiCallback() {
                @Override
                public void onLoadFail() {
                }
            });
        }else {
            Log.e("DEMO", "禁用小米广告 或 非MIUI设备");
        }
    }

    /**
     * attachBanner registers adReceiver on each resume, so it is unregistered on each pause; a
     * null bannerContainer means it is not registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerContainer != null) {
            unregisterReceiver(adReceiver);
            bannerContainer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放activity持有的广告资源
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        if (ttBannerAd != null) {
            ttBannerAd.destroy();
        }
    }
}
