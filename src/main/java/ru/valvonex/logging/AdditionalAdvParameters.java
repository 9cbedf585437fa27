/*
 * Collects device, app, locale, network and identifier values into one sorted key-value map, which
 * fill then copies into a caller's JSON object. init must run before fill, or fill adds nothing.
 * Every value goes through put, which drops null or empty values, so a field the device cannot
 * supply is left out rather than sent empty.
 */
package ru.valvonex.logging;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.tools.AdvertisingIdService;
import ru.valvonex.utils.NetworkUtils;

/**
 * The single enum constant is the one process-wide holder of the map that init fills and fill
 * reads.
 */
public enum AdditionalAdvParameters {
    INSTANCE;

    public static final String APP_VERSION = "mytarget_appver";
    public static final String OS = "mytarget_os";
    public static final String APP_BUILD = "mytarget_appbuild";
    public static final String DEVICE = "mytarget_device";
    public static final String LANGUAGE = "mytarget_lang";
    public static final String MANUFACTURE = "mytarget_manufacture";
    public static final String APP = "mytarget_app";
    public static final String OS_VERSION = "mytarget_osver";
    private static final String DEVICE_TYPE_ANDROID = "3";
    private static final String OS_ANDROID = "Android";
    public static final String MAC_ADDRESS = "mac";
    public static final String TIMEZONE = "mytarget_timezone";
    public static final String ANDROID_ID = "mytarget_android_id";
    public static final String ADVERTISING_TRACKING_ENABLED = "mytarget_advertising_tracking_enabled";
    public static final String CONNECTION  = "mytarget_connection";
    public static final String APP_LANG = "mytarget_app_lang";
    public static final String DEVICE_TYPE = "dvtp";

    /**
     * Keys are kept in string order. A repeated init overwrites existing keys, but a key whose new
     * value is null or empty keeps its earlier value, because put returns before touching the map.
     */
    private final SortedMap<String, String> mParametersMap = new TreeMap<>();

    public void init(Context context, String versionName, String versionCode) {
        put(DEVICE_TYPE, DEVICE_TYPE_ANDROID);
        put(DEVICE, Build.DEVICE);
        put(OS, OS_ANDROID);
        put(OS_VERSION, Build.VERSION.RELEASE);
        put(MANUFACTURE, Build.MANUFACTURER);
        put(APP, context.getPackageName());
        put(APP_VERSION, versionName);
        put(APP_BUILD, versionCode);
        put(LANGUAGE, Locale.getDefault().getLanguage());
        put(APP_LANG, context.getResources().getConfiguration().locale.getLanguage());
        String macAddress = NetworkUtils.getMacAddress(context);
        if (macAddress != null) {
            // Separators are stripped, so "AA:BB:CC:DD:EE:FF" or "AA-BB-CC-DD-EE-FF" is stored as
            // "AABBCCDDEEFF".
            macAddress = macAddress.replaceAll(":", "").replaceAll("-", "");
        }
        put(MAC_ADDRESS, macAddress);
        TimeZone timezone = TimeZone.getDefault();
        // The short standard-time name and the zone ID are joined with no separator. For example,
        // short name "CET" and ID "Europe/Berlin" give "CETEurope/Berlin".
        put(TIMEZONE, timezone.getDisplayName(false, TimeZone.SHORT) + timezone.getID());
        ContentResolver contentResolver = context.getContentResolver();
        // When there is no resolver the value is null, and put then leaves the ANDROID_ID key
        // unset.
        String android_id = contentResolver == null ? null : Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        put(ANDROID_ID, android_id);
        boolean isTrackingEnabled = AdvertisingIdService.isTrackingEnabled(context);
        // The flag is stored as "1" or "0", not "true" or "false".
        put(ADVERTISING_TRACKING_ENABLED, String.valueOf(isTrackingEnabled ? 1 : 0));
        String networkTypeName = NetworkUtils.getNetworkTypeName(context);
        if (networkTypeName != null) {
            // Lower-casing uses the default locale.
            networkTypeName = networkTypeName.toLowerCase();
        }
        put(CONNECTION, networkTypeName);
    }

    private void put(final String key, final String value) {
        if (key == null || TextUtils.isEmpty(value)) return;
        mParametersMap.put(key, value);
    }

    /**
     * Entries are written in the map's key order. A JSONException ends the loop, so entries before
     * the failing key stay in json and later ones are skipped. A null json does nothing.
     */
    public void fill(JSONObject json) {
        if (json != null) {
            try {
                Set<Map.Entry<String, String>> parameters = mParametersMap.entrySet();
                for (Map.Entry<String, String> parameter : parameters) {
                    json.put(parameter.getKey(), parameter.getValue());
                }
            } catch (JSONException ignored) {
            }
        }
    }
}
