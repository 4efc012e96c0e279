/*
 * Reads the time and count of rewarded plays from the same "save" preferences file that
 * MyApplication uses, and turns them into a single yes or no.
 */
package app.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tells whether rewarded plays have removed the ads, from the play time and count that each
 * completed rewarded video stores in the "save" preferences.
 */
public class RewardAdController {
    private SharedPreferences preferences;

    public RewardAdController(Context context) {
        preferences = context.getSharedPreferences("save", Context.MODE_PRIVATE);
    }

    /**
     * False when the last play was 24 hours or more ago. Within 24 hours, three or more plays give
     * true; fewer give true only while the elapsed whole hours are below the count. A time that
     * can't be read gives false.
     */
    public boolean shouldShowReward() {
        // The pattern must match the one the stored time was written with; otherwise parsing fails
        // and the answer is false.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // With no stored time, the fallback date lies far in the past, so days is above zero
            // and the answer is false.
            Date lastPlay = formatter.parse(preferences.getString("RewardVideoLastPlayLastTime", "2008-08-08 00:00:00"));
            // Formatting and then reparsing drops the milliseconds, so both times have
            // whole-second precision.
            Date now = formatter.parse(formatter.format(new Date(System.currentTimeMillis())));
            long diff = now.getTime() - lastPlay.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            // hours is what remains after whole days; for example, 26 hours gives days 1 and hours
            // 2.
            long hours = diff / (1000 * 60 * 60) - days * 24;
            if (days > 0) {
                return false;
            }
            int plays = preferences.getInt("RewardVideoPlayJiShu", 0);
            // For example, with 2 plays: 1 hour later gives 1 < 2, which is true; 2 hours later
            // gives false.
            return plays >= 3 || hours < plays;
        } catch (Exception e) {
            return false;
        }
    }
}
