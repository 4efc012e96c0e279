// Stand-in for the Xiaomi (MiMo) ad SDK's BannerAd: loadAd answers onLoaded (or onFailed) posted on
// the main thread; show then adds the placeholder banner to the container.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class BannerAd {
    public interface LoadListener {
        void onLoaded();
        void onFailed(int code, String message);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    public BannerAd(Context context) {
        this.context = context;
    }

    /** The stored context is compared by identity, so an init for an earlier Application does not count. */
    public void loadAd(String tagId, final LoadListener listener) {
        final boolean initialised = MimoSdk.appContext != null && MimoSdk.appContext == context.getApplicationContext();
        final boolean emptyId = tagId == null || tagId.isEmpty();
        handler.post(() -> {
            if (!initialised) {
                listener.onFailed(2001, "SDK not initialised");
            } else if (emptyId) {
                listener.onFailed(4001, "empty slot id");
            } else {
                view = MimoSdk.placeholder(context);
                listener.onLoaded();
            }
        });
    }

    /** Adds the banner, full width at a 6.4:1 ratio; nothing is added before a successful load. */
    public void show(ViewGroup container) {
        if (view != null) {
            int width = container.getResources().getDisplayMetrics().widthPixels;
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(width / 6.4f)));
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
