/*
 * Shows a splash ad in a container and tells the caller once when to move on. getSplashAD_KJ
 * starts a 3-second timer on a Handler and creates the ad. A shown ad cancels the timer, a failure
 * cancels it and moves on, and a dismissal moves on. If the timer fires first, next runs anyway,
 * and the isNext flag limits huidiao_Splash_kaijia to one call per instance.
 */
package com.telrevan.www.mycommon.kaijia;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.kaijia.adsdk.Interface.KjSplashAdListener;
import com.kaijia.adsdk.Tools.KjSplashAd;
import com.qq.e.ads.splash.SplashAD;

public class KjSplashActivity {
    /**
     * Static and read when the ad is created, so it must be set before getSplashAD_KJ.
     */
    public static String SplashPosID;

    public KjSplashActivity(Context context) {
        mcontext = context;
    }

    public static String getTag(KjSplashActivity mcontext) {
        return mcontext.TAG;
    }

    public static void stopNetworkCheck(KjSplashActivity mcontext) {
        mcontext.networkSoBad_end();
    }

    public static void goNext(KjSplashActivity mcontext) {
        mcontext.next();
    }

    private String TAG = "kjDEMO_splah";
    private SplashAD splashAD;
    private ViewGroup container;
    /**
     * Created with the instance, so it binds to the constructing thread's Looper; constructing on
     * a thread without a Looper throws.
     */
    public Handler handler = new Handler();
    public Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "网络差next");
            next();
        }
    };
    private Context mcontext;

    private void initSplashAD(final ViewGroup group) {
        networkSoBad_star();
        // The ad object is not kept in a field; only its listener callbacks carry results back.
        KjSplashAd kjSplash = new KjSplashAd((Activity) mcontext, SplashPosID, group, new KjSplashAdListener() {
            @Override
            public void onAdShow() {
                //广告展示时回调
                Log.i(TAG, "show");
                // Once the ad is shown the timer no longer applies, and the caller moves on at
                // onAdDismiss.
                stopNetworkCheck(KjSplashActivity.this);

            }

            @Override
            public void onFailed(String s) {
                //广告请求失败
                Log.i(TAG, s);
                stopNetworkCheck(KjSplashActivity.this);
                goNext(KjSplashActivity.this);
            }

            @Override
            public void onADExposure() {
                //广告曝光时回调
            }

            @Override
            public void onAdClick() {
                //广告点击时回调
                Log.i(TAG, "click");
            }

            @Override
            public void onAdReWard(int s) {
                Log.i(TAG, "AdReWard" + s);
            }

            @Override
            public void onAdDismiss() {
                //开屏广告消失
                Log.i(TAG, "dismiss");
                goNext(KjSplashActivity.this);
            }
        });
    }

    private void networkSoBad_star() {
        Log.i(TAG, "网络差" + "star");
        // If neither a show nor a failure arrives within 3000 ms, networkCheckTask calls next.
        handler.postDelayed(networkCheckTask, 3000);
    }

    private void networkSoBad_end() {
        Log.i(TAG, "网络差" + "end");
        handler.removeCallbacks(networkCheckTask);
    }

    /**
     * Never reset, so a second getSplashAD_KJ on the same instance cannot notify again.
     */
    private boolean isNext;

    /**
     * Moves on once only: the timer and a later failure or dismissal may both call this. With no
     * listener set, nothing happens.
     */
    private void next() {
        if (callBackListener != null && !isNext) {
            isNext = true;
            callBackListener.huidiao_Splash_kaijia();
        }
    }

    public void getSplashAD_KJ(ViewGroup group) {
        initSplashAD(group);
    }

    /*开加回调*/
    public interface CallBackListener {
        public void huidiao_Splash_kaijia();
    }

    public CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener tempcallBackListener) {
        callBackListener = tempcallBackListener;
    }

}
