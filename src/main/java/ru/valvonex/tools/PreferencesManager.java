/*
 * Wraps one private SharedPreferences file for the SDK as a process-wide singleton. initInstance
 * must run first, because until then getInst and getUid return null. initInstance may run again:
 * it keeps the first instance and only removes the keys it is given. getUid makes a random UUID on
 * first use and stores it, so later calls return the same id.
 */
package ru.valvonex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/**
 * The SDK's own preferences. getInst() is null until initInstance has run.
 */
public final class PreferencesManager {

    private static final String PREFERENCES_NAME = "ru.valvonex.preferences";
    private static final String PREF_UID = "pref_uid";

    private static volatile PreferencesManager sInstance;

    private final SharedPreferences mPreferences;

    private PreferencesManager(final Context context) {
        // Uses the application context, so the singleton does not keep an activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * keysToReset name values of an earlier run that must not carry over; they are removed.
     */
    public static synchronized void initInstance(final Context context, final Set<String> keysToReset) {
        // A later call with another context keeps the first instance and its file.
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
        if (keysToReset != null && !keysToReset.isEmpty()) {
            final SharedPreferences.Editor editor = sInstance.mPreferences.edit();
            for (String key : keysToReset) {
                editor.remove(key);
            }
            // apply writes to disk asynchronously, but the in-memory values go at once, so a read
            // right after this no longer sees them.
            editor.apply();
        }
    }

    public static PreferencesManager getInst() {
        return sInstance;
    }

    /**
     * Id of this install, made on first use and kept; null before initInstance.
     */
    public static String getUid() {
        final PreferencesManager prefs = sInstance;
        if (prefs == null) {
            return null;
        }
        // Locked so that two threads asking at once for a missing id do not each make and store a
        // different one.
        synchronized (PreferencesManager.class) {
            String uid = prefs.get(PREF_UID, (String) null);
            if (uid == null) {
                uid = UUID.randomUUID().toString();
                // put uses apply, which updates the in-memory value immediately, so the next
                // caller inside this lock already finds the id.
                prefs.put(PREF_UID, uid);
            }
            return uid;
        }
    }

    public String get(final String key, final String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public int get(final String key, final int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public boolean get(final String key, final boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void put(final String key, final String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(final String key, final int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(final String key, final boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void remove(final String key) {
        mPreferences.edit().remove(key).apply();
    }
}
