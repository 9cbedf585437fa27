/*
 * Static helpers that read org.json values without throwing; the request classes read their
 * answers through them, and a null object is treated like an empty one.
 */
package com.brimevo.divantv.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tolerant JSON readers: a missing key, a JSON null or a value of another type gives null, 0 or
 * false instead of an exception.
 */
public class BaseRequest {

    public static JSONObject tryGetObj(JSONObject jsonObj, String name) {
        return jsonObj == null ? null : jsonObj.optJSONObject(name);
    }

    public static JSONArray tryGetArray(JSONObject jsonObj, String name) {
        return jsonObj == null ? null : jsonObj.optJSONArray(name);
    }

    public static String tryGetStr(JSONObject jsonObj, String name) {
        // isNull is true both for a missing key and for a JSON null.
        if (jsonObj == null || jsonObj.isNull(name)) {
            return null;
        }
        try {
            // getString gives the text form of other values too, e.g. the number 5 gives "5".
            return jsonObj.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String tryGetStrNotNull(JSONObject jsonObj, String name) {
        String str = tryGetStr(jsonObj, name);
        // Turns null into "", so the caller needs no null check.
        return str == null ? "" : str;
    }

    /**
     * Reads a localised text object such as {"RU": "..", "UA": "..", "EN": ".."} by the language
     * code stored in Setting.
     */
    public static String tryGetStrByLocale(JSONObject jsonObj, String locale) {
        // The locale is used directly as the key, so a code absent from the object gives null.
        return tryGetStr(jsonObj, locale);
    }

    public static int tryGetInt(JSONObject jsonObj, String name) {
        return jsonObj == null ? 0 : jsonObj.optInt(name);
    }

    public static double tryGetDouble(JSONObject jsonObj, String name) {
        // The default 0 also covers a missing key or a value that is not a number.
        return jsonObj == null ? 0 : jsonObj.optDouble(name, 0);
    }

    public static boolean tryGetBoolean(JSONObject jsonObj, String name) {
        return jsonObj != null && jsonObj.optBoolean(name);
    }
}
