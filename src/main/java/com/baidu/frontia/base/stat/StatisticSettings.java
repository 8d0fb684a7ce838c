/*
 * Reads and writes the statistics settings kept in the private shared preferences file "config":
 * the last upload time, the send-disabled switch and a server-provided interval. Each call opens
 * the preferences from the given context. Each setter uses commit, which writes synchronously, so
 * the value is stored when the call returns.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticSettings {
	private static final String PREFS_NAME = "config";
    private static final String KEY_LAST_SEND_TIME = "lastsendtime";
    private static final String KEY_SEND_DISABLED = "upload_disable";
    private static final String KEY_INTERVAL = "interval";
	
	public static long getLastSendStatisticTime(Context context) {
        SharedPreferences settings = context.
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 0 when no send is recorded, which makes the elapsed time since the last send
        // larger than any timeout.
        return settings.getLong(KEY_LAST_SEND_TIME, 0);
    }
    
    public static boolean getStatisticSendDisabled(Context context) {
        SharedPreferences settings = context.
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so uploads are allowed until this flag is stored as true.
        return settings.getBoolean(KEY_SEND_DISABLED, false);
    }
    
    public static void setLastSendStatisticTime(Context context) {
        SharedPreferences settings = context.
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stores wall-clock milliseconds, the same clock the readiness checks subtract from.
        editor.putLong(KEY_LAST_SEND_TIME, System.currentTimeMillis());
        editor.commit();
    }
    
    public static void setStatisticSendDisabled(Context context, boolean disabled) {
        SharedPreferences settings = context.
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_SEND_DISABLED, disabled);
        editor.commit();
    }
    
    public static void setStatisticTimeout(Context context, int seconds) {
        SharedPreferences settings = context.
            getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stored in seconds, as received in the server's interval field.
        editor.putInt(KEY_INTERVAL, seconds);
        editor.commit();
    }

}
