/*
 * Each show call throws away the previous banner and the container's content, then loads a fresh
 * banner. The container is filled only when the load succeeds, and a failure goes to the callback
 * if one is set.
 */
package lib.common.core.ads.xiaomi;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;

/**
 * Loads one Xiaomi banner into a container the caller supplies. appKey is static and must be set
 * before show.
 */
public class XiaomiAd {
    public static String appKey;
    private Context context;
    private XiaomiCallback callback;
    private BannerAd bannerAd;
    private String tag = "xiaomiDEMO";

    public interface XiaomiCallback {
        void onLoadFail();
    }

    public XiaomiAd(Context context) {
        this.context = context;
    }

    public void show(final ViewGroup container) {
        // Cleared at once, so the container stays empty while the new banner loads.
        container.removeAllViews();
        if (bannerAd != null) {
            // The previous banner is destroyed before its field is replaced.
            bannerAd.destroy();
        }
        bannerAd = new BannerAd(context);
        bannerAd.loadAd(appKey, new BannerAd.LoadListener() {
            @Override
            public void onLoaded() {
                Log.i(tag, "onLoaded");
                // Cleared again in case something was added while the banner was loading.
                container.removeAllViews();
                bannerAd.show(container);
            }

            @Override
            public void onFailed(int code, String message) {
                Log.i(tag, "onFailed" + code + message);
                // The callback is read at failure time, so it can be set after show.
                if (callback != null) {
                    callback.onLoadFail();
                }
            }
        });
    }

    public void setCallback(XiaomiCallback callback) {
        this.callback = callback;
    }
}
