/*
 * Loads a Pangle reward video ad and shows it over the Activity as soon as the load callback
 * arrives, without waiting for caching. Each show2 call creates a fresh request for
 * AdSdkInitializer's reward slot id. AdReporter.reportStart is called after the request is issued.
 * reportEnd is called when the ad shows, when the video errors, or when loading fails. A verified
 * reward is recorded through a new RewardAdController. A load error also shows a long toast.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telrevan.www.mycommon.R;

import app.common.AdReporter;
import app.ads.core.AdSdkInitializer;
import app.ads.core.RewardAdController;

public class RewardVideoAd {
    private Context context;
    private String tag = "csjDEMO_RewardVideoAd";
    public RewardVideoAd(Context c) {
        context = c;
    }
    private void setRewardListener(TTRewardVideoAd ad){
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.v(tag,"onAdShow");
                // Ends the reporting span started in loadAd once the ad is visible.
                AdReporter.reportEnd();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.v(tag,"onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Log.v(tag,"onAdClose");
            }

            @Override
            public void onVideoComplete() {
                Log.v(tag,"onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.v(tag,"onVideoError");
                AdReporter.reportEnd();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,String errorMsg) {
                Log.v(tag,"onRewardVerify"+rewardVerify);
                // Only a verified reward counts; an unverified callback is just logged.
                if (rewardVerify){
                    // A new controller is built for each verified reward, using the same context.
                    RewardAdController rewardAdController = new RewardAdController(context);
                    rewardAdController.recordPlay();
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.v(tag,"onSkippedVideo");
            }

            @Override
            public void onRewardArrived(boolean arg0, int arg1, Bundle arg2) {

            }
        });
    }
    public void show2(){
        loadAd();
    }
    private void loadAd(){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot;

        // Fixed 500 x 500 accepted size, with no screen-based scaling as in the banner and
        // interstitial classes.
        adSlot = new AdSlot.Builder()
                .setCodeId(AdSdkInitializer.ttRewardVideoSlotId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(500f, 500f)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoCached() {
                Log.v(tag,"onRewardVideoCached");
            }



            @Override
            public void onRewardVideoCached(TTRewardVideoAd arg0) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.v(tag,"onRewardVideoAdLoad");
                setRewardListener(ad);
                // The context cast requires an Activity; showing starts from this load callback,
                // and both cached callbacks only log or do nothing.
                ad.showRewardVideoAd((Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

            }

            @Override
            public void onError(int code, String message) {
                Log.v(tag,"onError"+code+message);
                AdReporter.reportEnd();
                // The message comes from the common module's string resources, so it follows the
                // device locale.
                Toast.makeText(context,context.getString(R.string.reward_ad_load_failed),Toast.LENGTH_LONG).show();
            }
        });
        // Runs right after the load request is issued, pairing with the reportEnd calls in the
        // show, video-error and load-error paths.
        AdReporter.reportStart(context);
    }
}
