// Stand-in for the CSJ ad SDK's TTNativeExpressAd: the placeholder ad at the slot's express size;
// render answers onRenderSuccess with it, and showInteractionExpressAd shows it in a plain Dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String message, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final AdSlot adSlot;
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        float density = context.getResources().getDisplayMetrics().density;
        view = TTAdSdk.placeholder(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(adSlot.expressViewWidth * density), Math.round(adSlot.expressViewHeight * density)));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder offers no dislike choice, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** The placeholder is a single ad and does not rotate. */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void render() {
        // Rendering always succeeds here and onRenderFail is never called, while the real ad can
        // fail to render.
        handler.post(() -> listener.onRenderSuccess(view, adSlot.expressViewWidth, adSlot.expressViewHeight));
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        // The placeholder takes no taps, so onAdClicked is never called, unlike the real ad.
        dialog.setContentView(view, view.getLayoutParams());
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
        handler.post(() -> listener.onAdShow(view, 0));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
