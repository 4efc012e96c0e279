// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: loadAD answers onADReceive (or onNoAD);
// show puts the placeholder in a plain Dialog, whose dismissal answers onADClosed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.check(activity, placementId);
        handler.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                // onRenderSuccess is never called here, though the real ad follows onADReceive
                // with it once rendered.
                listener.onADReceive();
            }
        });
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.setContentView(GDTAdSdk.placeholder(activity), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().widthPixels / 2));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
