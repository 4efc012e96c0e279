/*
 * Plays a rewarded video ad and counts completed plays in the private SharedPreferences file
 * "save", which the ad-free check reads back. getRewardVideoAD_KJ creates and loads the SDK ad and
 * shows a loading dialog. The listener shows the video once it has loaded, hides the dialog on
 * show or failure, and on play complete calls playFinish_jili. That method stores the play time
 * and a count that restarts at 1 once 24 hours have passed since the last play.
 * isgoPro_RewardVideo reads the same two keys to decide whether ads should be skipped.
 */
package com.telrevan.www.mycommon.kaijia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.telrevan.www.mycommon.CommonConfig;
import com.telrevan.www.mycommon.R;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.kaijia.adsdk.Interface.RewardVideoADListener;
import com.kaijia.adsdk.Tools.KjRewardVideoAD;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KjRewardVideoActivity {
    private String TAG = "kjDEMO_RewardVideo";
    private Context mcontext;
    private KjRewardVideoAD kjRewardVideoAD;
    /**
     * Holds RewardVideoLastPlayLastTime, a yyyy-MM-dd HH:mm:ss string, and RewardVideoPlayJiShu,
     * the plays counted in the current window.
     */
    private SharedPreferences sPref;

    public KjRewardVideoActivity(Context context) {
        mcontext = context;
        //初始化文件
        sPref = mcontext.getSharedPreferences("save", Context.MODE_PRIVATE);  // 获取对象
    }

    private void initRewardVideoAD() {
        Log.i(TAG, "激励id：" + CommonConfig.rewardVideoAdID_kaijia);
        //设置广告ID等配置信息
        kjRewardVideoAD = new KjRewardVideoAD((Activity) mcontext, CommonConfig.rewardVideoAdID_kaijia, rewardVideoListener, false);
        //使激励视频广告处于可拉起状态
        kjRewardVideoAD.load();
        // The dialog stays up until videoADShow or videoAdFailed hides it.
        LmiotDialog.show(mcontext);
    }

    public RewardVideoADListener rewardVideoListener = new RewardVideoADListener() {
        @Override
        public void videoLoadSuccess() {
            Log.i(TAG, "激励视频加载成功");
            // Shows as soon as loading finishes, without waiting for videoCached.
            kjRewardVideoAD.show();
        }

        @Override
        public void videoCached() {
            Log.i(TAG, "激励视频缓存完成");
        }

        @Override
        public void videoADShow() {
            Log.i(TAG, "激励视频展示");
            LmiotDialog.hidden();
        }

        @Override
        public void videoADClick() {
            Log.i(TAG, "激励视频被点击");
        }

        @Override
        public void videoPlayComplete() {
            Log.i(TAG, "激励视频播放完成");
            // Only a full play is counted; closing early records nothing, and videoRewardVerify
            // does nothing.
            playFinish_jili();
        }

        @Override
        public void videoAdFailed(String s) {
            Log.i(TAG, "激励视频错误：" + s);
            LmiotDialog.hidden();
            // getContext returns the outer instance's mcontext.
            Toast.makeText(getContext(KjRewardVideoActivity.this), getContext(KjRewardVideoActivity.this).getString(R.string.failed_to_get_ads), Toast.LENGTH_LONG).show();
        }

        @Override
        public void videoAdClose() {
            Log.i(TAG, "激励视频关闭");
        }

        @Override
        public void videoRewardVerify() {

        }
    };

    private String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Returns true when fewer than 24 whole hours have passed since the stored last play, not when
     * the calendar date matches: last play at 23:00 and now 08:00 the next day gives a 9h diff,
     * days 0, true. With nothing stored, the fixed old default gives days > 0 and false; a parse
     * error also returns false.
     */
    private Boolean isToday() {
        Boolean jieguo = false;//默认不是今天
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = formatter.format(new Date(System.currentTimeMillis()));
        try {
            String goPro_lastTime = readDataFromSharedPreferences_String("RewardVideoLastPlayLastTime", "2008-08-08 00:00:00");
            Log.v(TAG, "goPro_lastTime=" + goPro_lastTime + "  time1=" + time1);
            Date date1 = formatter.parse(goPro_lastTime);
            Date date2 = formatter.parse(time1);
            long diff = date2.getTime() - date1.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            Log.v(TAG, "" + days);
            if (days > 0) {
                jieguo = false;//上次播放不是今天
            } else {
                jieguo = true;//上次播放是今天
            }
        } catch (Exception e) {
            e.printStackTrace();
            return jieguo;
        }
        return jieguo;
    }

    /**
     * False once 24 or more hours have passed since the last play; otherwise true with 3 or more
     * plays counted; otherwise true only while the whole hours elapsed are below the play count.
     * Example: 2 plays, last one 1h 30m ago gives hours 1 < 2, true; at 2h 5m hours is 2, so
     * false. Any parse error returns false.
     */
    public Boolean isgoPro_RewardVideo() {
        Boolean jieguo = false;//默认不去广告
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time1 = formatter.format(new Date(System.currentTimeMillis()));
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        Log.v(TAG, "判断是否去广告开始");
        try {
            String goPro_lastTime = readDataFromSharedPreferences_String("RewardVideoLastPlayLastTime", "2008-08-08 00:00:00");
            Log.v("TAG", "goPro_lastTime=" + goPro_lastTime + "  time1=" + time1);
            Date date1 = formatter.parse(goPro_lastTime);
            Date date2 = formatter.parse(time1);
            long diff = date2.getTime() - date1.getTime();
            // Each unit is the remainder after the larger ones, so 1h 30m gives days 0, hours 1,
            // minutes 30; only days and hours affect the result.
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (1000 * 60 * 60) - days * 24);
            minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
            seconds = (diff / 1000 - days * 60 * 24 * 60 - hours * 60 * 60 - minutes * 60);
            Log.v(TAG, days + "天" + hours + "小时" + minutes + "分" + seconds + "秒");
            if (days > 0) {
                jieguo = false;//上次播放不是今天，不去广告
            } else {
                int jiShu = readDataFromSharedPreferences_int("RewardVideoPlayJiShu", 0);//今日播放次数
                if (jiShu >= 3) {
                    jieguo = true;//今日去广告
                } else {
                    if (hours < readDataFromSharedPreferences_int("RewardVideoPlayJiShu", 0)) {
                        jieguo = true;//去广告时长未过
                    } else {
                        jieguo = false;//去广告时长已过
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "判断是否去广告error");
            Log.v(TAG, "判断是否去广告end");
            return false;
        }
        return jieguo;
    }

    public void getRewardVideoAD_KJ() {
        initRewardVideoAD();
    }

    /**
     * If isToday is false the count resets to 1, otherwise it is incremented; the time is saved in
     * both branches, so the 24-hour window restarts from this play. The toast then depends on the
     * count: below 3 it shows the count with an hour string, exactly 3 the ad-free-today text,
     * above 3 a thank-you.
     */
    public void playFinish_jili() {
        //播放完毕
        if (!isToday()) {
            //过了24点,播放次数为1
            saveDataToSharedPreferences_String("RewardVideoLastPlayLastTime", getNowTime());
            saveDataToSharedPreferences_int("RewardVideoPlayJiShu", 1);
        } else {
            //没过24点，播放次数++
            saveDataToSharedPreferences_String("RewardVideoLastPlayLastTime", getNowTime());
            saveDataToSharedPreferences_int("RewardVideoPlayJiShu", (readDataFromSharedPreferences_int("RewardVideoPlayJiShu", 0) + 1));
        }
        int jiShu = readDataFromSharedPreferences_int("RewardVideoPlayJiShu", 0);
        if (jiShu < 3) {
            Toast.makeText(mcontext, mcontext.getString(R.string.ads_removed_successfully) + jiShu + mcontext.getString(R.string.hour), Toast.LENGTH_LONG).show();
        } else if (jiShu == 3) {
            Toast.makeText(mcontext, mcontext.getString(R.string.ads_free_today), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mcontext, mcontext.getString(R.string.thank_you_for_your_support), Toast.LENGTH_LONG).show();
        }
    }

    public boolean readDataFromSharedPreferences_Bool(String key, boolean defValue) {
        boolean data = sPref.getBoolean(key, defValue);// 获取key对应的值，如果该key不存在，返回defValue
        return data;
    }

    public int readDataFromSharedPreferences_int(String key, int i) {
        int data = sPref.getInt(key, i);// 获取key对应的值，如果该key不存在，返回i
        return data;
    }

    public String readDataFromSharedPreferences_String(String key, String defValue) {
        String data = sPref.getString(key, defValue);// 获取key对应的值，如果该key不存在，返回defValue
        return data;
    }

    public void removeDataFromSharedPreferences() {
    }

    /**
     * 根据key保存数据Boolean
     */
    public void saveDataToSharedPreferences_Bool(String key, boolean values) {
        // commit writes synchronously, and its boolean result is discarded.
        sPref.edit().putBoolean(key, values).commit();
    }

    /**
     * 根据key保存数据int
     */
    public void saveDataToSharedPreferences_int(String key, int values) {
        sPref.edit().putInt(key, values).commit();
    }

    public void saveDataToSharedPreferences_String(String key, String values) {
        sPref.edit().putString(key, values).commit();
    }

    /**
     * Static accessors read private fields of the given instance; the parameter is the instance,
     * not a Context.
     */
    public static Context getContext(KjRewardVideoActivity mcontext) {
        return mcontext.mcontext;
    }

    public static KjRewardVideoAD getRewardVideoAD(KjRewardVideoActivity mcontext) {
        return mcontext.kjRewardVideoAD;
    }

    public static String getTag(KjRewardVideoActivity mcontext) {
        return mcontext.TAG;
    }
}
