/*
 * Loads one express banner ad through the Pangle (TTAdSdk) ad SDK and places its rendered view
 * into a caller-supplied container. showIn records the container, empties it, and requests one ad
 * sized to the full screen width. On load, the previous banner is destroyed, and the new one gets
 * interaction and dislike listeners and is rendered. On render success its view replaces the
 * container's contents. Load errors are reported through the optional BannerCallback. The
 * container and the current ad are held in fields that later callbacks and destroy read.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAd {
    /**
     * Besides SDK and resource lookups, this context is cast to Activity for the dislike dialog,
     * so it must be an Activity.
     */
    private Context context;
    private BannerCallback callback;
    private String tag = "csjDEMO";
    public BannerAd(Context c) {
        context = c;
    }
    /**
     * Destroys the most recently loaded banner; each load destroys the one it replaces. It does
     * nothing if no load has completed yet.
     */
    public  void destroy(){
        if (bannerAd != null) {
            bannerAd.destroy();
            Log.d(tag,"destroy了");
        }
    }
    public  interface BannerCallback{
        void onLoadFail();
    }
    /**
     * Holds the latest loaded ad so the next load or destroy() can release it; null until the
     * first successful load.
     */
    private TTNativeExpressAd bannerAd;
    /**
     * Static and shared by every instance; its value at the moment loadAd runs is used as the slot
     * id.
     */
    public static String codeId ;
    /**
     * Overwritten by each showIn call, so render and dislike callbacks act on the most recently
     * given container.
     */
    private ViewGroup container;
    private void bindListener(TTNativeExpressAd ad){
        Log.i(tag,"1");
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                // Clearing first keeps exactly one child, the newest rendered banner, even after
                // repeated loads into the same container.
                container.removeAllViews();
                container.addView(view);
            }
        });
        setDislikeCallback(ad,false);
    }

    private void setDislikeCallback(TTNativeExpressAd ad,boolean isTwo){
        // The cast throws ClassCastException if the constructor was given a non-Activity context.
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // Choosing a dislike reason hides the banner by emptying the container; the ad
                // object stays in bannerAd until replaced or destroyed.
                container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Loads a banner and shows it in the given container.*/
    public void showIn(ViewGroup banner){
        loadAd(banner);
    }
    private int getScreenWidth(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }
    private void loadAd(ViewGroup banner){
        container = banner;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                getScreenWidth(),
                dpToPx(context, 7)
        );
        View v = new View(context);
        // The placeholder (full width, 7 dp high) is removed on the next line, so the container
        // ends up empty while the request is pending.
        container.addView(v, lp);
        container.removeAllViews();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Example: 1080 px wide at density 3 gives pxToDp 360 dp, and the height is round(360 /
        // 6.4) = round(56.25) = 56 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                // full screen width in dp, height at a 6.4:1 ratio
                .setExpressViewAcceptedSize(pxToDp(context,getScreenWidth()), Math.round(pxToDp(context,getScreenWidth()) / 6.4f))
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(tag,"onError"+code+message);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        getScreenWidth(),
                        dpToPx(context, 7)
                );
                View v = new View(context);
                // Same add-then-clear as before the request, leaving the container empty after a
                // failed load.
                container.addView(v, lp);
                container.removeAllViews();
                if (callback!=null){
                    callback.onLoadFail();
                }
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(tag,"onNativeExpressAdLoad");
                // The older banner is destroyed before the field is overwritten, so only one
                // loaded ad is held at a time.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                // setAdCount(1) asks for one ad; only index 0 is used.
                bannerAd = ads.get(0);
                // 30 * 1000 = 30000 ms slide interval.
                bannerAd.setSlideIntervalTime(30 * 1000);
                bindListener(bannerAd);
                bannerAd.render();

            }
        });
    }
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 7 dp at density 2.75 is 19.25
        // + 0.5, which truncates to 19.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }
}
