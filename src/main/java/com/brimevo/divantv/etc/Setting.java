/*
 * Stores and reads app settings and session values in the context's default SharedPreferences,
 * where each setter writes one key and each getter returns a fixed default when the key is absent.
 * The session keys (username, login flag, password, auth key) are named by public constants so
 * that clearSessionData can reset them together. The two time values are also cached in static
 * fields, so getServerTime can adjust the local clock without reading preferences each call.
 * setUsername also forwards the name to Crashlytics.
 */
package com.brimevo.divantv.etc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

public class Setting {

    private static String TAG = "Setting";

    /**
     * Key names shared by the matching setters, getters and clearSessionData; changing one makes
     * values saved earlier unreadable.
     */
    public static final String USERNAME = "Username";
    public static final String IS_USER_LOGINED = "IsUserLogined";
    public static final String PASSWORD = "Password";
    public static final String AUTH_KEY = "AuthKey";


    /**
     * Uses apply, so the write finishes in the background like the other setters, while
     * clearSessionData writes synchronously.
     */
    public static void setIsFirstStart(Context applicationContext, boolean flag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        sp.edit().putBoolean("IsFirstStart", flag).apply();
    }

    public static boolean getIsFirstStart(Context applicationContext) {
        // Defaults to true, so an install that has never stored this key counts as a first start.
        return PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("IsFirstStart", true);
    }

    public static void setLanguage(Context context, String lang) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("Language", lang).apply();

    }

    /**
     * Stores the value passed as lang under the key "Login", which getLoginNumber reads back.
     */
    public static void setLoginNumber(Context context, String lang) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("Login", lang).apply();
    }

    public static String getLoginNumber(Context context) {
        // Returns an empty string when no login has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Login", "");
    }

    public static String getLanguage(Context context) {
        // Returns an empty string when no language has been chosen.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Language", "");
    }

    public static void setAuthKey(Context context, String authKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(AUTH_KEY, authKey).apply();
    }

    public static String getAuthKey(Context context) {
        // Returns an empty string when no auth key is stored or after clearSessionData.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(AUTH_KEY, "");

    }

    public static void setIsUserLoggined(Context context, boolean isUserLoggined) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(IS_USER_LOGINED, isUserLoggined).apply();
    }


    public static boolean getIsUserLoggined(Context context) {
        // Defaults to false, so a missing key reads as logged out.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_USER_LOGINED, false);
    }

    public static final String WITH_GOOGLE = "withGoogle";

    public static void setUsername(Context context, String username) {
        // Tags crash reports with the name as well as saving it, so both stay in step.
        Crashlytics.setUserName(username);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(USERNAME, username).apply();
    }

    public static String getUsername(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USERNAME, "");
    }

    public static Boolean getWithGoogle(Context context) {
        // The primitive result is boxed, so this never returns null here.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WITH_GOOGLE, false);
    }

    public static void clearSessionData(Context applicationContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // Writes empty strings and false, which equal the getters' defaults, so after clearing the
        // session reads exactly like one never set; commit writes before returning, unlike apply
        // elsewhere, and its boolean result is ignored.
        sp.edit()
                .putString(USERNAME, "")
                .putBoolean(IS_USER_LOGINED, false)
                .putString(PASSWORD, "")
                .putString(AUTH_KEY, "")
                .commit();

    }

    public static void setPassword(Context context, String password) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PASSWORD, password).apply();
    }

    public static void setWithGoogle(Context context, Boolean isTrue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(WITH_GOOGLE, isTrue).apply();
    }

    public static String getPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PASSWORD, "");

    }

    public static void setCurrency(Context context, String currency) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("Currency", currency).apply();
    }


    /**
     * Process-wide caches shared by all contexts; null until a setter runs or the matching private
     * getter first loads the stored value, and the setters update cache and preferences together
     * so they agree.
     */
    static Long timeOffset;
    static Long timeDiff;

    /**
     * The static field is assigned before putLong unboxes the argument, so a null argument lands
     * in the cache and then throws NullPointerException.
     */
    public static void setTimeDiff(Context context, Long timeDiff) {
        Setting.timeDiff = timeDiff;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong("timeDiff", timeDiff).apply();
    }

    public static void setTimeOffset(Context context, Long timeOffset) {
        Setting.timeOffset = timeOffset;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong("timeOffset", timeOffset).apply();
    }


    private static long getTimeOffset(Context context) {


        // Loads from preferences only the first time, defaulting to 0; later calls return the
        // cached value even if the preference changes by another route.
        if(timeOffset == null) {
            timeOffset = PreferenceManager.getDefaultSharedPreferences(context).getLong("timeOffset", 0);
        }
        return timeOffset;
    }

    private static long getTimeDiff(Context context) {


        if(timeDiff == null) {
            timeDiff = PreferenceManager.getDefaultSharedPreferences(context).getLong("timeDiff", 0);
        }
        return timeDiff;
    }


    public static long getServerTime(Context context) {

        long currentTime = System.currentTimeMillis();

        // The difference is subtracted from the local clock, so a positive value means the device
        // runs ahead; for example local 1,000,000 ms with a diff of 5,000 gives 995,000, and with
        // nothing stored the local time comes back unchanged.
        return currentTime - getTimeDiff(context);
    }

    public static Utils.Currency getCurrencyType(Context context) {
        // Passes the stored string, empty when never set, to Utils.Currency.parse, which decides
        // how an empty value maps.
        return Utils.Currency.parse(getCurrency(context));
    }

    public static String getCurrency(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Currency", "");
    }

    public static void setQuality(Context context, int quality) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt("WatchQuality", quality).apply();

    }

    public static int getQuality(Context context) {
        // Defaults to 0 when no quality has been chosen.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("WatchQuality", 0);
    }
}
