/*
 * Loads an interstitial ad and shows it as soon as the SDK reports that it was received. load and
 * fetchAd follow one path: destroy the ad already held, build a new one with a listener, then call
 * loadAD. The only outcome reported to the caller is failure, through InterstitialAdListener.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.core.AdSdkInitializer;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Loads an interstitial from AdSdkInitializer.gdtInterstitialSlotId. The context must be an
 * Activity because of the cast.
 */
public class InterstitialAd{

    /**
     * Kept in a field so the receive callback can show it and the next fetch can destroy it.
     */
    public UnifiedInterstitialAD interstitialAd;
    public Context context;
    public String logTag = "TxDEMO_InterstitialAd";

    /**
     * Called only when no ad is returned.
     */
    public InterstitialAdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void load() {
        fetchAd();
    }

    /**
     * Each call builds a new UnifiedInterstitialAD and overwrites the field, destroying the one it
     * replaces.
     */
    public final void fetchAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The anonymous listener reads the interstitialAd field rather than a local, so each
        // callback acts on whatever ad the field holds when it runs.
        interstitialAd = new UnifiedInterstitialAD((Activity) context, AdSdkInitializer.gdtInterstitialSlotId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.v(logTag, "onADReceive");
                // The ad is shown right when it is received; callers have no separate show step.
                interstitialAd.show();
            }

            @Override
            public void onVideoCached() {
                Log.v(logTag, "onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.v(logTag, "onError" + adError.getErrorCode() + adError.getErrorMsg());
                if (listener != null) {
                    // The listener is called first and the ad is destroyed afterwards; with no
                    // listener set, the ad is left as it is.
                    listener.onAdFailed();
                    if (null != interstitialAd) {
                        interstitialAd.destroy();
                    }
                }
            }

            @Override
            public void onADOpened() {
                Log.v(logTag, "onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.v(logTag, "onADExposure");
            }

            @Override
            public void onADClicked() {
                Log.v(logTag, "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.v(logTag, "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.v(logTag, "onADClosed");
            }

            @Override
            public void onRenderSuccess() {
                Log.v(logTag, "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                Log.v(logTag, "onRenderFail");
            }
        });
        // The load starts after the field is assigned, so the callbacks find it non-null.
        interstitialAd.loadAD();
    }



    public interface InterstitialAdListener {
        void onAdFailed();
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
