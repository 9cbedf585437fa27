/*
 * Keeps string parameters in a map; the map constructor copies only the keys that getKnownKeys
 * returns.
 */
package ru.valvonex.models;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * String parameters stored by key. Built from a map, it takes only the keys the subclass knows.
 */
public abstract class BaseParamsContainer {
    private final Map<String, String> mParams = new HashMap<>();

    protected BaseParamsContainer() {
    }

    protected BaseParamsContainer(final Map<String, String> map) {
        if (map != null) {
            // Every known key is set even when absent from the source, storing null. getKnownKeys
            // runs during construction, before the subclass's own fields are initialized.
            for (final String key : getKnownKeys()) {
                set(key, map.get(key));
            }
        }
    }

    protected abstract Collection<String> getKnownKeys();

    public String get(final String key) {
        return mParams.get(key);
    }

    public void set(final String key, final String value) {
        mParams.put(key, value);
    }
}
