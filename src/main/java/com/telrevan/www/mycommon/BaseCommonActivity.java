/*
 * Connects subclass hooks to the ad code. Each resume passes getBannerContainer to showBanner, and
 * each start passes shouldShowAd to showAdOnStart. Both defaults turn ads off. When the reward
 * controller says a reward should show, the banner container is emptied and no interstitial is
 * requested.
 */
package com.telrevan.www.mycommon;

import app.ads.core.RewardAdController;

import android.util.Log;
import android.view.ViewGroup;

public class BaseCommonActivity extends CommonActivity {

    @Override
    public void onResume() {
        super.onResume();
        showBanner(getBannerContainer());
    }

    @Override
    public void onStart() {
        super.onStart();
        showAdOnStart(shouldShowAd());
    }

    public Boolean shouldShowAd() {
        return false;
    }

    public ViewGroup getBannerContainer() {
        return null;
    }

    public void showBanner(ViewGroup contentContainer) {
        if (new RewardAdController(this).shouldShowReward()) {
            if (contentContainer != null) {
                contentContainer.removeAllViews();
            }
            return;
        }
        if (contentContainer != null) {
            attachBanner(contentContainer);
        }
    }

    public void showAdOnStart(Boolean show) {
        if (new RewardAdController(this).shouldShowReward()) {
            return;
        }
        if (show) {
            Log.v("哈哈", "" + show);
            showInterstitial(this);
        }
    }
}
