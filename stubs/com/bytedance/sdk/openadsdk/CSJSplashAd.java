// Stand-in for the CSJ ad SDK's CSJSplashAd: showSplashView puts the placeholder in the container,
// answers onSplashAdShow, then after 3 seconds removes it and answers onSplashAdClose.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** closeType 1 means the placeholder's 3 seconds ran out. */
    public void showSplashView(final ViewGroup container) {
        final View view = TTAdSdk.placeholder(context);
        // The placeholder takes no taps, so onSplashAdClick is never called; the real ad reports a
        // tap there.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> listener.onSplashAdShow(this));
        handler.postDelayed(() -> {
            container.removeView(view);
            listener.onSplashAdClose(this, 1);
        }, 3000);
    }
}
