/*
 * Wraps the inherited banner calls under the names the app's screens use: show, a close listener
 * and destroyAd.
 */
package app.ads.views;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.ui.BannerAd;

/**
 * The first banner step: the CSJ express banner, whose close listener is told when the banner
 * can't show.
 */
public class BannerAdHolder extends BannerAd {

    public interface BannerCloseListener {
        void onClose();
    }

    public BannerAdHolder(Context context) {
        super(context);
    }

    public void show(ViewGroup container) {
        showIn(container);
    }

    public void setCloseListener(final BannerCloseListener listener) {
        setCallback(new BannerCallback() {
            @Override
            public void onLoadFail() {
                // Only a load failure reaches the listener, and the listener is called without a
                // check, so it must be non-null when a load fails.
                listener.onClose();
            }
        });
    }

    public void destroyAd() {
        destroy();
    }
}
