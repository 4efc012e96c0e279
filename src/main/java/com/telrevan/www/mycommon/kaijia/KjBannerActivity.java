/*
 * Loads one banner ad into a caller-supplied ViewGroup and sizes the container around it.
 * getBannerAD_KJ calls initBannerAD_KJ, which empties the group, destroys any earlier Banner and
 * builds a new one for the static BannerPosID. The listener's AdView callback stores the ad view
 * in mAdView, and onAdReady or onAdShow then place that view in the group. On failure the group is
 * emptied and any set CallBackListener is notified. The context is cast to Activity for the SDK,
 * so it must be one.
 */
package com.telrevan.www.mycommon.kaijia;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.kaijia.adsdk.Interface.BannerAdListener;
import com.kaijia.adsdk.Tools.Banner;

public class KjBannerActivity {
    /**
     * Shared by all instances and read when the Banner is built, so it must be set before
     * getBannerAD_KJ.
     */
    public static String BannerPosID;
    private String TAG="kjDEMO";
    private Context mcontext;
    private View mAdView;
    private Banner bannerAd;

    public KjBannerActivity(Context context){
        mcontext =context;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) mcontext
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        return width;
    }

    private int getScreenHight() {
        WindowManager wm = (WindowManager) mcontext
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, 7dp gives 7 * 2.75 + 0.5 =
     * 19.75, cast to 19.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initBannerAD_KJ(final ViewGroup group) {
        // The 7dp strip is added and then cleared by the next line, so the group starts empty.
        group.addView(new View(mcontext), new ViewGroup.LayoutParams(
                getScreenWidth(), dip2px(mcontext, 7)));
        group.removeAllViews();
        // Only one Banner is kept; the previous one is destroyed before the field is replaced.
        if (bannerAd!=null){
            bannerAd.destroy();
        }
        bannerAd =new Banner((Activity) mcontext, BannerPosID, new BannerAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG,"show");
                group.removeAllViews();
                // Uses the view stored by AdView; the height keeps a 6.4:1 ratio, so a 1080px wide
                // screen gives round(168.75) = 169px.
                group.addView(mAdView,new ViewGroup.LayoutParams(getScreenWidth(),
                        Math.round(getScreenWidth() / 6.4f)));
            }

            @Override
            public void onFailed(String s) {
                Log.i(TAG,"error:"+s);
                group.addView(new View(mcontext), new ViewGroup.LayoutParams(
                        getScreenWidth(), dip2px(mcontext, 7)));
                group.removeAllViews();
                // The failed banner is destroyed only inside this check; with no listener it stays
                // in bannerAd until the next load destroys it.
                if (callBackListener!=null){
                    callBackListener.huidiao_Banner_kaijia();
                    if (bannerAd!=null){
                        bannerAd.destroy();
                    }
                }
            }

            @Override
            public void onAdClick() {
                Log.i(TAG,"click");
            }

            @Override
            public void AdView(View adView) {
                Log.i(TAG,"AdView");
                // Holds the view that onAdReady and onAdShow later add to the group.
                mAdView =adView;
            }

            @Override
            public void onAdReady() {
                Log.i(TAG,"onAdReady");
                group.removeAllViews();
                group.addView(mAdView,new ViewGroup.LayoutParams(getScreenWidth(),
                        Math.round(getScreenWidth() / 6.4f)));
            }

            @Override
            public void onAdClose() {
                Log.i(TAG,"onAdClose");
                group.addView(new View(mcontext), new ViewGroup.LayoutParams(
                        getScreenWidth(), dip2px(mcontext, 7)));
                group.removeAllViews();
            }
        });
        // Results arrive only through the listener above.
        bannerAd.loadAd();
    }
    public void getBannerAD_KJ(ViewGroup group){
        initBannerAD_KJ(group);
    }


    /*开加回调*/
    public interface CallBackListener{
        public void huidiao_Banner_kaijia();
    }

    /**
     * Called only when loading fails.
     */
    public CallBackListener callBackListener;
    public void setCallBackListener(CallBackListener tempcallBackListener){
        callBackListener = tempcallBackListener;
    }

}
