/*
 * Lets a model read a string array by key, whatever format backs it.
 */
package ru.valvonex.mapping;

import java.io.IOException;

/**
 * Keyed values shared by the JSON and the Parcel readers.
 */
public interface ValueReader {
    String[] readStringArray(String key) throws IOException;
}
