/*
 * Picks one splash ad by the static switches in AdSdkInitializer, shows it in the container the
 * subclass passes, and turns its end into one call of the registered FinishCallback. The subclass
 * sets the callback first and then calls showByType. Every branch ends in notifyFinish, and the
 * finished flag lets only the first finish through.
 */
package app.ads.core;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.SplashAd;

/**
 * Shows the launch splash ad and tells the subclass once when it may move on.
 */
public class AdFlowActivity extends AppCompatActivity {

    public interface FinishCallback {
        void onFinish();
    }

    private FinishCallback finishCallback;
    /**
     * Set on the first delivered finish, so later finishes from the same ad are dropped; it is
     * never reset, so an activity moves on at most once.
     */
    private boolean finished;

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * The CSJ splash when ttEnabled is on, else the GDT splash when gdtEnabled is on, else
     * none. Both splash classes report a failure as a finish first and then as a failure, so only
     * the finish moves on.
     */
    public void showByType(ViewGroup container) {
        if (AdSdkInitializer.ttEnabled) {
            // codeId is static on the CSJ splash class, so the slot is written before that splash
            // is built and shown.
            app.ads.ui.SplashAd.codeId = AdSdkInitializer.ttSplashSlotId;
            // Written out in full because the imported SplashAd names the GDT class.
            app.ads.ui.SplashAd splashAd = new app.ads.ui.SplashAd(this);
            splashAd.setCallback(new app.ads.ui.SplashAd.SplashCallback() {
                @Override
                public void onLoadFail() {
                }

                @Override
                public void onFinish() {
                    notifyFinish();
                }
            });
            splashAd.show(container);
        } else if (AdSdkInitializer.gdtEnabled) {
            SplashAd splashAd = new SplashAd(this);
            splashAd.setListener(new SplashAd.SplashAdListener() {
                @Override
                public void onAdFailed() {
                }

                @Override
                public void onAdDismissed() {
                    notifyFinish();
                }
            });
            splashAd.show(container);
        } else {
            // With neither SDK on, the finish is delivered at once, inside this call.
            notifyFinish();
        }
    }

    private void notifyFinish() {
        // A finish that arrives with no callback set is dropped without setting finished, so the
        // callback must be set before showByType for it to be heard.
        if (finished || finishCallback == null) {
            return;
        }
        finished = true;
        finishCallback.onFinish();
    }
}
