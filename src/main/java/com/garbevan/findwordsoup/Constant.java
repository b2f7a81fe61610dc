package com.garbevan.findwordsoup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Constant {

    /**
     * Base URL of the game's server for RestService. By default it points at this machine.
     */
    public static String ServerLink = "http://localhost:8080";

    public static long lastAdvertTime;

    private static final String PREFS_NAME = "findwordsoup";
    private static final String KEY_GIFT_SIZE = "giftSize";
    private static final String KEY_PUSH_TIME = "pushTime";

    public static long GetNowTime() {
        return System.currentTimeMillis();
    }

    private static SharedPreferences GetPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void SetGiftSize(Context context, int giftSize) {
        GetPreferences(context).edit().putInt(KEY_GIFT_SIZE, giftSize).apply();
    }

    public static long GetPushTime(Context context) {
        return GetPreferences(context).getLong(KEY_PUSH_TIME, 0);
    }

    public static void SetPushTime(Context context, long pushTime) {
        GetPreferences(context).edit().putLong(KEY_PUSH_TIME, pushTime).apply();
    }

    /**
     * Called from each screen's onDestroy. When the app's last screen goes, the shared sounds are
     * released.
     */
    public static void onDestroy(Activity activity) {
        if (activity.isFinishing() && activity.isTaskRoot() && CustomSoundPool.soundPool != null) {
            new CustomSoundPool().cleanUpIfEnd();
        }
    }
}
