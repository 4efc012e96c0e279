/*
 * Loads one express interstitial ad through the Pangle ad SDK and shows it as soon as it renders.
 * show() starts the load with the slot id from AdSdkInitializer, sized to four fifths of the
 * screen width. On load, any earlier ad is destroyed, the new one gets a listener and is rendered.
 * Render success shows it over the Activity, and dismissal destroys it. Load errors go to the
 * optional InterstitialCallback.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import app.ads.core.AdSdkInitializer;

/**
 * Interstitial ad.*/
public class InterstitialAd {
    /**
     * Cast to Activity when the ad is shown, so it must be an Activity.
     */
    private Context context;
    private String tag = "csjDEMO_InterstitialAd";
    private InterstitialCallback callback;
    public InterstitialAd(Context c) {
        context = c;
    }
    public interface InterstitialCallback{
        void onLoadFail();
    }
    private TTNativeExpressAd ad;
    /**
     * The parameter shadows the ad field, so onAdDismiss destroys the ad this listener was bound
     * to, not whatever the field holds later.
     */
    private void setAdListener(TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.i(tag,"onAdDismiss");
                ad.destroy();
            }
            @Override
            public void onAdClicked(View view, int i) {
                Log.i(tag,"onAdClicked");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.i(tag,"onAdShow");

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.i(tag,"onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i(tag,"onRenderSuccess");
                // Display is deferred until rendering succeeds; a render failure is only logged
                // and nothing is shown.
                ad.showInteractionExpressAd((Activity)context);
            }
        });
    }
    public void show(){
        loadAd();
    }
    private int getScreenWidth(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }
    private void loadAd(){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Width and height use integer math. Example: 1080 px is 864 px after * 4 / 5, which is
        // 288 dp at density 3, and the height is 288 * 2 / 3 = 192 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSdkInitializer.ttInterstitialSlotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                // four fifths of the screen width in dp, height at a 3:2 ratio
                .setExpressViewAcceptedSize(pxToDp(context,getScreenWidth() * 4 / 5), pxToDp(context,getScreenWidth() * 4 / 5) * 2 / 3)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(tag,"onError"+code+message);
                if (callback!=null){
                    callback.onLoadFail();
                    if (ad!=null){
                        ad.destroy();
                    }
                }
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(tag,"onNativeExpressAdLoad");
                // Only one ad was requested, so only the first is kept. It replaces any earlier ad
                // held in this field, which is destroyed first.
                if (ad != null) {
                    ad.destroy();
                }
                ad = ads.get(0);
                setAdListener(ad);
                ad.render();

            }
        });
    }
    /**
     * Rounds to the nearest dp by adding 0.5 before truncation: 864 px / 3 = 288.0 gives 288.
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void setCallback(InterstitialCallback callback) {
        this.callback = callback;
    }
}
