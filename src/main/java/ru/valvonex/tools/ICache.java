/*
 * Declares a cache of objects stored under string paths, with an in-memory store beside it. Every
 * getter returns a Pair of the value and a Boolean. Some variants also take an age limit or a
 * class to convert to.
 */
package ru.valvonex.tools;

import android.util.Pair;

public interface ICache {

    <T> Pair<T, Boolean> getObject(String path, long validTimeSec, Class<T> classOfObject);

    <T> Pair<T, Boolean> getObject(final String path, final Class<T> classOfObject);

    /**
     * The third argument is the class of the saved object. Array getters take the element class
     * instead.
     */
    void saveObject(final String path, final Object Object, final Class<?> collectionType);

    <T> Pair<T[], Boolean> getObjectArray(final String path, final long validTimeSec, final Class<T> clazz);

    <T> Pair<T[], Boolean> getObjectArray(final String path, final Class<T> clazz);

    void saveObjectToMemCache(final String path, final Object content);

    <T> Pair<T, Boolean> getMemCachedObject(final String path);

    /**
     * Affects the in-memory store only, as its name and siblings suggest.
     */
    void clearMemCache();

    <T> Pair<T, Boolean> getMemCachedObject(String path, long updateTimeMs);

    <T> Pair<T, Boolean> getMemCachedObject(String path, long updateTimeMs, Class<T> classOfObject);

    <T> Pair<T[], Boolean> getObjectArrayFromMemCache(final String path, final long validTimeSec, final Class<T> clazz);

}
