/*
 * Keeps the notification bookkeeping in SharedPreferences: the last id as an int and the posted
 * notifications as a Gson JSON list. Reads do not throw; a missing or unreadable list comes back
 * as a new empty list, and the last id defaults to 0.
 */
package com.brimevo.divantv.recommendations;

import android.content.SharedPreferences;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SessionPreferencesNotificationStorage implements NotificationStorage {

    public static final String LAST_NOT_ID = "lastNotId";
    public static final String NOTIFICATIONS_CREATED = "notificationsCreated";
    /**
     * Default Gson target type for the stored list; the three-argument constructor replaces it.
     */
    private java.lang.reflect.Type type = new TypeToken<List<StoredData>>() {
    }.getType();

    private final SharedPreferences mPrefs;
    private final Gson converter;


    public SessionPreferencesNotificationStorage(java.lang.reflect.Type type, SharedPreferences prefs, Gson converter) {
        this.type = type;
        this.mPrefs = prefs;
        this.converter = converter;
    }

    public SessionPreferencesNotificationStorage(SharedPreferences prefs, Gson converter) {
        this.mPrefs = prefs;
        this.converter = converter;
    }

    @NonNull
    @Override
    public Integer getLastNotificationId() {
        return mPrefs.getInt(LAST_NOT_ID, 0);
    }

    @Override
    public void setLastNotificationId(Integer id) {
        // apply writes to disk asynchronously, but later reads through the same SharedPreferences
        // see the new value at once.
        mPrefs.edit()
                .putInt(LAST_NOT_ID, id)
                .apply();

    }

    @NonNull
    @Override
    public List<StoredData> getStoredNotification() {
        List<StoredData> stored = null;
        try {
            String json = mPrefs.getString(NOTIFICATIONS_CREATED, null);
            // Gson returns null for null JSON, which is handled below; malformed JSON throws and
            // is caught.
            stored = converter.fromJson(json, type);
        } catch (Exception e) {
            stored = new ArrayList<>();
        }
        if (stored == null) {
            stored = new ArrayList<>();
        }
        return stored;
    }

    @Override
    public void setStoredNotification(List<StoredData> stored) {
        String list = converter.toJson(stored);
        mPrefs.edit()
                .putString(NOTIFICATIONS_CREATED, list)
                .apply();
    }
}
