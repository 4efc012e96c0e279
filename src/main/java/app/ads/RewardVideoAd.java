/*
 * Loads a reward video, shows it once it has loaded, and on each reward keeps a play count in the
 * private preferences file "save". recordPlay asks isPlayedToday whether the last stored play is
 * under 24 hours old. It then resets the count to 1 or adds 1, stores the current time, and shows
 * a toast chosen by the count. AdReporter is called on every load, on show and on error.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.ads.core.AdSdkInitializer;

import com.telrevan.www.mycommon.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.stats.AdReporter;

public class RewardVideoAd {

    public String logTag = "TxDEMO_RewardVideo";

    public Context context;

    /**
     * Replaced on every loadAd call; the load callback shows whichever instance this field holds
     * at that moment.
     */
    public RewardVideoAD rewardVideoAd;

    public SharedPreferences prefs;

    public RewardVideoAd(Context context) {
        this.context = context;

        prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE); //表明private只能被本应用读写
    }


    public final String getCurrentTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public void load() {
        loadAd();
    }

    public final void loadAd() {
        rewardVideoAd = new RewardVideoAD((Activity) context, AdSdkInitializer.gdtRewardVideoSlotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.v(logTag, "onAdLoaded");
                // The video is shown as soon as loading finishes, with the same context cast to
                // Activity.
                rewardVideoAd.showAD((Activity)context);
            }

            @Override
            public void onVideoCached() {
                Log.v(logTag, "onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.v(logTag, "onShow");
                AdReporter.report();
            }

            @Override
            public void onADExpose() {
                Log.v(logTag, "onExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.v(logTag, "onReward");
                // Plays are counted on reward, not on show or close.
                recordPlay();
            }

            @Override
            public void onADClick() {
                Log.v(logTag, "onClick");
            }

            @Override
            public void onVideoComplete() {
                Log.v(logTag, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.v(logTag, "onClose");
            }

            @Override
            public void onError(AdError adError) {
                Log.v(logTag, "onError" + adError.getErrorCode() + adError.getErrorMsg());
                AdReporter.report();
                // Every load error ends in a long toast, shown after AdReporter.report has been
                // called.
                Toast.makeText(context, context.getString(R.string.c), Toast.LENGTH_LONG).show();
            }
        });

        rewardVideoAd.loadAD();
        // AdReporter.track is called on every load, whatever the load's outcome.
        AdReporter.track(context);
    }


    public final Boolean isPlayedToday() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time1 = formatter.format(curDate);

        Boolean flag = false;
        try {
            // The default time lies well before any real current time, so a first run gives day >
            // 0 and returns false.
            String goPro_lastTime = getStringPref("RewardVideoLastPlayLastTime", "2008-08-08 00:00:00");

            Log.v(logTag, "goPro_lastTime=" + goPro_lastTime +"  time1=" + time1);
            java.util.Date date = formatter.parse(goPro_lastTime);
            java.util.Date mydate = formatter.parse(time1);
            // Integer division truncates, so day is 0 for any gap under 24 hours: a last play at
            // 23:00 and a check at 08:00 the next morning is 9 hours apart, giving 0 and true. A
            // stored time in the future also gives day <= 0 and true.
            long day = (mydate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);

            Log.v(logTag, day + "");
            if (day > 0) {
                // 超过一天
                flag = false;
            } else {
                // 未超过一天
                flag = true;
            }
        } catch (Exception e) {
            // If either time fails to parse, flag keeps its initial false, which recordPlay treats
            // as a new window and resets the count.
            e.printStackTrace();
        }
        return flag;
    }

    public void recordPlay(){
        // Both branches store the current time, so the 24-hour window restarts from the latest
        // reward, not the first.
        if (!isPlayedToday()) {
            putStringPref("RewardVideoLastPlayLastTime", getCurrentTime());

            // 次数重置
            putIntPref("RewardVideoPlayJiShu", 1);
        }else{
            putStringPref("RewardVideoLastPlayLastTime", getCurrentTime());

            // 次数加1
            putIntPref("RewardVideoPlayJiShu", getIntPref("RewardVideoPlayJiShu", 0) + 1);
        }

        // 取出文件记录次数RewardVideoPlayJiShu
        int jiShu = getIntPref("RewardVideoPlayJiShu", 0);
        // A third reward within 24 hours of the second gives jiShu 3 and the R.string.a toast,
        // while the fourth and later give R.string.e.
        if (jiShu < 3){
            Toast.makeText(context, context.getString(R.string.b)+jiShu+context.getString(R.string.d), Toast.LENGTH_LONG).show();
        }else if (jiShu == 3){
            Toast.makeText(context, context.getString(R.string.a), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(context, context.getString(R.string.e), Toast.LENGTH_LONG).show();
        }
    }


    public String getStringPref(String preference, String defaultValue) {
        return prefs.getString(preference, defaultValue);
    }

    public int getIntPref(String preference, int defaultValue){
        return prefs.getInt(preference, defaultValue);
    }

    public void putStringPref(String preference, String value){
        // commit applies the change before returning, so recordPlay's read-back of the count sees
        // it.
        prefs.edit().putString(preference, value).commit();
    }

    public void putIntPref(String preference, int value){
        prefs.edit().putInt(preference, value).commit();

    }
}
