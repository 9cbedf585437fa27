/*
 * Captures the calling activity's class and extras so that screen can be started again later.
 */
package com.brimevo.divantv.etc;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The screen to come back to after sign-in: its class and the serializable extras it was started
 * with. Travels as the "next_activity" extra.
 */
public class NextActivity<T extends Activity> implements Serializable {
    private final Class<T> activityClass;
    /**
     * HashMap is Serializable, so the whole object fits in an intent extra.
     */
    private final HashMap<String, Serializable> extras = new HashMap<>();

    private NextActivity(Class<T> activityClass) {
        this.activityClass = activityClass;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> NextActivity<T> build(T activity) {
        NextActivity<T> next = new NextActivity<>((Class<T>) activity.getClass());
        Bundle bundle = activity.getIntent().getExtras();
        // An intent without extras yields an empty map.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only Serializable extras are copied; any other value, such as a Parcelable that
                // is not Serializable, is left out.
                if (value instanceof Serializable) {
                    next.extras.put(key, (Serializable) value);
                }
            }
        }
        return next;
    }
}
