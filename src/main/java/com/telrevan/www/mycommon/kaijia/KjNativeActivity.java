/*
 * Requests native feed ads for the zone id in CommonConfig and hands the returned list to the
 * caller, which renders them. getNativeAD_KJ builds a DrawSlot sized match-parent by wrap-content,
 * creates a KaijiaNativeModelAd with a listener and calls requestAd. On success the list goes to
 * the CallBackListener, and on close the group passed in is emptied. The context is cast to
 * Activity.
 */
package com.telrevan.www.mycommon.kaijia;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telrevan.www.mycommon.CommonConfig;
import com.kaijia.adsdk.Interface.NativeModelListener;
import com.kaijia.adsdk.Tools.KaijiaNativeModelAd;
import com.kaijia.adsdk.bean.DrawSlot;
import com.kaijia.adsdk.bean.ModelAdResponse;
import com.kaijia.adsdk.global.KJADSize;

import java.util.List;

public class KjNativeActivity {
    private String TAG = "kjDEMO_NativeAd";
    private Context mcontext;

    public KjNativeActivity(Context context) {
        mcontext = context;
    }

    public void getNativeAD_KJ(final ViewGroup group) {
        KJADSize mKJADSize;
        //广告位宽高
        mKJADSize = new KJADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //广告请求需要的参数
        DrawSlot drawSlot = new DrawSlot.Builder()
                .setAdZoneId(CommonConfig.nativeAdID_kaijia)//设置广告位ID
                .setKjadSize(mKJADSize)//设置广告位宽高
                .build();

        // A new SDK object is made on each call and not kept in a field; the group is captured
        // only for the close callback.
        KaijiaNativeModelAd mKaijiaNativeModelAd = new KaijiaNativeModelAd((Activity) mcontext, drawSlot, new NativeModelListener() {
            @Override
            public void reqError(String s) {
                // Errors are only logged; the CallBackListener is not told, so a caller waiting on
                // it hears nothing.
                Log.i(TAG, "信息流广告错误：" + s);
            }

            @Override
            public void reqSuccess(List<ModelAdResponse> list) {
                Log.i(TAG, "信息流广告成功");
                // The returned ads go to the caller's callback, when one is set.
                if (callBackListener != null) {
                    callBackListener.huidiao_NativeAd_kaijia(list);
                }
            }

            @Override
            public void onAdShow(View view) {
            }

            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdClose(View view) {
                // Closing any one ad clears the whole group, including any other views in it.
                group.removeAllViews();
            }
        });
        mKaijiaNativeModelAd.requestAd();
    }

    /*开加回调*/
    public interface CallBackListener {
        public void huidiao_NativeAd_kaijia(List<ModelAdResponse> list);
    }

    /**
     * Optional; when null, successful results are dropped.
     */
    public CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener tempcallBackListener) {
        callBackListener = tempcallBackListener;
    }

}
