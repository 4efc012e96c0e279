/*
 * Loads a Pangle splash ad into a caller-supplied container and tells the optional SplashCallback
 * when the splash is over. show() requests an ad sized to the full screen, with the height
 * including the status bar. On load success it shows the splash view. On render success it
 * attaches the listener whose close event reports onFinish. Load failure reports onFinish and then
 * onLoadFail, and render failure reports onFinish only.
 */
package app.ads.ui;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.util.DisplayUtil;

public class SplashAd {
    private CSJSplashAd ad;
    private Context context;
    private SplashCallback callback;
    private String tag = "csjDEMO_splah";
    /**
     * Static and shared by every instance; read as the slot id when loadAd runs.
     */
    public static String codeId;

    public  interface SplashCallback{
        void onLoadFail();
        void onFinish();
    }
    public SplashAd(Context c) {
        context = c;
    }
    /**
     * Sets the splash ad interaction listener.*/
    public void setListener(CSJSplashAd ad){
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.i(tag,"onSplashAdShow");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.i(tag,"onSplashAdClick");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                Log.i(tag,"onSplashAdClose");
                // Closing, whether by skip, timeout or otherwise, is turned into the single
                // onFinish signal.
                notifyClose();
            }
        });
    }

    /**
     * Loads a splash ad and shows it in the given container.
     * */
    public void show(ViewGroup container){
        loadAd(container);
    }
    private void loadAd(ViewGroup container){
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // The height adds the status bar to the screen height so the splash covers it. The express
        // size is given in dp and the image size in px for the same area.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)

                .setExpressViewAcceptedSize(DisplayUtil.getScreenWidthDp(context), DisplayUtil.pxToDp(context,DisplayUtil.getScreenHeight(context)+DisplayUtil.getStatusBarHeight(context)))//size in dp
                .setImageAcceptedSize(
                        DisplayUtil.getScreenWidthPx(context),
                        DisplayUtil.getScreenHeight(context)+DisplayUtil.getStatusBarHeight(context)
                )//size in px
                .build();

        // 3500 is passed as the SDK's load timeout in milliseconds.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // A null ad returns without any callback, so the caller gets neither onFinish nor
                // onLoadFail in that case.
                if (csjSplashAd == null) {
                    return;
                }
                ad = csjSplashAd;
                ad.showSplashView(container);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.i(tag, "onSplashLoadFail"+csjAdError.getMsg());
                // onFinish fires before onLoadFail, so a caller that handles both sees them in
                // that order.
                notifyClose();
                if (callback!=null){
                    callback.onLoadFail();
                }

            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // The close listener is attached only after rendering succeeds; without it,
                // onSplashAdClose and thus onFinish would never reach the caller.
                setListener(csjSplashAd);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.i(tag, "onSplashRenderFail"+csjAdError.getMsg());
                // Render failure finishes the splash but does not call onLoadFail.
                notifyClose();
            }
        }, 3500);

    }
    /**
     * Tells the callback that the splash ad is done.*/
    private void notifyClose(){
        // With no callback set, the end of the splash goes unreported.
        if (callback!=null){
            callback.onFinish();
        }
    }

    public void setCallback(SplashCallback callback) {
        this.callback = callback;
    }
}
