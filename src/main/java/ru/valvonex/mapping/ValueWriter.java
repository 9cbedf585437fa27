/*
 * Lets a model write a string array by key; an implementation may throw JSONException.
 */
package ru.valvonex.mapping;

import org.json.JSONException;

/**
 * Keyed values shared by the JSON and the Parcel writers.
 */
public interface ValueWriter {
    void writeStringArray(String key, String[] value) throws JSONException;
}
