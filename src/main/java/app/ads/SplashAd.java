/*
 * Fetches a splash ad into a caller-supplied container and reports when it ends to a
 * SplashAdListener. loadAndShow builds a SplashAD with the slot from AdSdkInitializer and calls
 * fetchAndShowIn. The SDK listener sends both dismissal and failure through notifyDismissed, so
 * callers get onAdDismissed in either case and get onAdFailed only after a failure.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import app.ads.core.AdSdkInitializer;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Shows a splash ad from AdSdkInitializer.gdtSplashSlotId inside the given container.
 */
public class SplashAd{

    public String logTag = "TxDEMO_splah";

    public Context context;

    /**
     * Reassigned by every loadAndShow call; the load callback reads its eCPM level from this
     * field.
     */
    public SplashAD splashAd;


    public SplashAd(Context context) {
        this.context = context;
    }


    public void show(final ViewGroup group) {
        loadAndShow(group);
    }

    public final void loadAndShow(final ViewGroup adContainer) {
        splashAd = new SplashAD(context, AdSdkInitializer.gdtSplashSlotId, new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        Log.v(logTag, "onADDismissed");
                        notifyDismissed();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.v(logTag, "adError:" + adError.getErrorCode() + adError.getErrorMsg());
                        // Failure handling is posted to the main looper, so the listener calls run
                        // on the main thread whichever thread the SDK used for onNoAD.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissal is reported before failure, so a listener that leaves
                                // the splash screen on onAdDismissed does so before onAdFailed
                                // arrives.
                                notifyDismissed();
                                if (listener != null) {
                                    listener.onAdFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onADPresent() {
                        Log.v(logTag, "onADPresent");
                    }

                    @Override
                    public void onADClicked() {
                        Log.v(logTag, "onADClicked");
                    }

                    @Override
                    public void onADTick(long l) {
                        Log.v(logTag, "onADTick");
                    }

                    @Override
                    public void onADExposure() {
                        Log.v(logTag, "onADExposure");
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        Log.v(logTag, "onADLoaded" + splashAd.getECPMLevel());
                    }
                }
        );
        // Fetching and showing happen in this one call; there is no separate show step.
        splashAd.fetchAndShowIn(adContainer);
    }

    public interface SplashAdListener {
        void onAdFailed();
        void onAdDismissed();
    }

    public SplashAdListener listener;
    public final void notifyDismissed() {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setListener runs in between.
        SplashAdListener callback = listener;
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
