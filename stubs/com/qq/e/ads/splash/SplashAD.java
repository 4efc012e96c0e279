// Stand-in for the GDT ad SDK's SplashAD: fetchAndShowIn puts the placeholder in the container,
// then removes it after 3 seconds and answers onADDismissed; a failed load answers onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Context context;
    private final String placementId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String placementId, SplashADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final AdError error = GDTAdSdk.check(context, placementId);
        handler.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            final View view = GDTAdSdk.placeholder(context);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            listener.onADPresent();
            listener.onADExposure();
            // onADTick is never called during the 3 seconds, unlike the real splash, which reports
            // its countdown through it.
            handler.postDelayed(() -> {
                container.removeView(view);
                listener.onADDismissed();
            }, 3000);
        });
    }

    /** The placeholder has no price level. */
    public int getECPMLevel() {
        return 0;
    }
}
