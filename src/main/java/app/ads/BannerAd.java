/*
 * Loads a banner ad and lays it across the full width of a caller-supplied container. show passes
 * the container to loadBanner, which clears it, destroys any earlier banner and starts a new load.
 * The SDK listener then inserts the banner when it is received, or clears the container on failure
 * or close. The context must be an Activity, because it is cast to one when the banner is built.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ads.core.AdSdkInitializer;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class BannerAd {

    public UnifiedBannerView bannerView;
    public Context context;
    /**
     * Static, so every BannerAd instance builds its banner with the same placement ID.
     */
    public static String placementId;
    public String logTag = "TxDEMO";

    /**
     * Called only when no ad is returned, and only when it is set does onNoAD also destroy the
     * banner.
     */
    public BannerAdListener listener;

    public BannerAd(Context context) {
        this.context = context;
    }

    public void show(final ViewGroup group) {
        loadBanner(group);
    }


    public final int getScreenWidth(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, used as the banner width.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 7dp gives
        // 19.25 + 0.5 = 19.75, so 19.
        return (int) (dp*density + 0.5f);
    }

    public final void loadBanner(final ViewGroup group) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(), dpToPx(context,7));
        View temp = new View(context);
        // The next line removes the screen-wide, 7dp-tall placeholder again, so the container is
        // empty before the new banner is built; onNoAD and onADClosed repeat the same pair.
        group.addView(temp, layoutParams);
        group.removeAllViews();
        if (null != bannerView) {
            // The earlier banner is destroyed before the field is overwritten, so each instance
            // keeps at most one live banner.
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView((Activity) context, placementId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i(logTag, "onNoAD" + error.getErrorCode() + error.getErrorMsg());

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(), dpToPx(context,7));
                View temp = new View(context);
                group.addView(temp, layoutParams);
                group.removeAllViews();

                if (listener != null) {
                    listener.onAdFailed();
                    if (null != bannerView) {
                        bannerView.destroy();
                    }
                }
            }

            @Override
            public void onADReceive() {
                Log.i(logTag, "onADReceive" + AdSdkInitializer.gdtAppId + "  " + AdSdkInitializer.gdtBannerSlotId);
                group.removeAllViews();

                // banner height is width / 6.4
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(), Math.round(getScreenWidth()/6.4f));
                // On a 1080-pixel-wide screen the height is round(168.75) = 169 pixels, and the
                // container was emptied just above, so the banner is its only child.
                group.addView(bannerView, layoutParams);
            }

            @Override
            public void onADExposure() {
                Log.i(logTag, "onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.i(logTag, "onADClosed");

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(), dpToPx(context,7));
                View temp = new View(context);
                group.addView(temp, layoutParams);
                group.removeAllViews();

                if (null != bannerView){
                    bannerView.destroy();
                }
            }

            @Override
            public void onADClicked() {
                Log.i(logTag, "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(logTag,"onADLeftApplication");
            }
        });
        // Loading starts only after the listener is attached, and results arrive through the
        // callbacks above.
        bannerView.loadAD();

    }

    public interface BannerAdListener {
        void onAdFailed();
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

}
