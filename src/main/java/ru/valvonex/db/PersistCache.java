/*
 * Two-tier cache. A file entry is a Parcel holding the save time in milliseconds followed by the
 * serialized object, stored under the MD5 of its path. A memory entry holds the object and the
 * time it was put. Every lookup returns null on a miss and otherwise pairs the value with an
 * expiry flag, so a caller can still use stale data while it refreshes. Files are touched only
 * once EventBus has an application context; until then saves are dropped and reads miss.
 */
package ru.valvonex.db;

import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.IoUtils;
import ru.valvonex.utils.StringUtils;

/**
 * Response cache of the SDK. saveObject keeps an entry in a file of the app's cache folder, so it
 * outlives the process; the mem-cache methods keep entries in memory only. The Boolean of a
 * lookup is true when the entry is older than the time asked for.
 */
public final class PersistCache implements ICache {

    private static final String CACHE_DIR = "persist_cache";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PersistCache sInstance;

    /**
     * A concurrent map, so memory entries can be put and read from several threads without
     * locking.
     */
    private final Map<String, Entry> mMemCache = new ConcurrentHashMap<>();

    public static PersistCache getInstance() {
        if (sInstance == null) {
            synchronized (PersistCache.class) {
                if (sInstance == null) {
                    sInstance = new PersistCache();
                }
            }
        }
        return sInstance;
    }

    private PersistCache() {
    }

    @Override
    public <T> Pair<T, Boolean> getObject(final String path, final long validTimeSec, final Class<T> classOfObject) {
        final Parcel parcel = readFile(path);
        if (parcel == null) return null;
        // The save time must be read before the body, in the order saveObject writes them.
        final long savedTime = parcel.readLong();
        try {
            final T object = Serializer.read(parcel, classOfObject);
            // validTimeSec is turned into milliseconds here, and a null result from the serializer
            // counts as a miss.
            return object == null ? null : Pair.create(object, isExpired(savedTime, validTimeSec * 1000));
        } catch (Serializer.VersionChangedException e) {
            // A file written under another serializer version is removed, so later lookups miss at
            // once instead of failing again.
            deleteFile(path);
            return null;
        }
    }

    @Override
    public <T> Pair<T, Boolean> getObject(final String path, final Class<T> classOfObject) {
        // Long.MAX_VALUE / 1000 is the largest second count whose milliseconds still fit in a
        // long, so the multiplication cannot overflow and the entry never counts as expired.
        return getObject(path, Long.MAX_VALUE / 1000, classOfObject);
    }

    /**
     * An array is stored with collectionType as its element class.
     */
    @Override
    public void saveObject(final String path, final Object object, final Class<?> collectionType) {
        // A null object saves nothing and leaves any earlier file in place.
        if (object == null) return;
        final Parcel parcel = new Parcel();
        // The time is written first so that getObject and getObjectArray can read it before the
        // body.
        parcel.writeLong(System.currentTimeMillis());
        // Arrays go through writeArray so that getObjectArray can read them back as arrays.
        if (object.getClass().isArray()) {
            Serializer.writeArray(parcel, (Object[]) object, collectionType);
        } else {
            Serializer.write(parcel, object, collectionType);
        }
        final File file = getFile(path);
        // With no context yet, the parcel is built but not kept.
        if (file == null) return;
        // On a write error the partial file is deleted, so a later read misses instead of parsing
        // cut-off data.
        try (FileOutputStream out = new FileOutputStream(file)) {
            IoUtils.writeBytes(parcel.marshall(), out, false);
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    @Override
    public <T> Pair<T[], Boolean> getObjectArray(final String path, final long validTimeSec, final Class<T> clazz) {
        final Parcel parcel = readFile(path);
        if (parcel == null) return null;
        final long savedTime = parcel.readLong();
        try {
            final T[] array = Serializer.readArray(parcel, clazz);
            return array == null ? null : Pair.create(array, isExpired(savedTime, validTimeSec * 1000));
        } catch (Serializer.VersionChangedException e) {
            deleteFile(path);
            return null;
        }
    }

    @Override
    public <T> Pair<T[], Boolean> getObjectArray(final String path, final Class<T> clazz) {
        return getObjectArray(path, Long.MAX_VALUE / 1000, clazz);
    }

    @Override
    public void saveObjectToMemCache(final String path, final Object content) {
        // Null content is ignored, so a lookup never finds a null object. A new put replaces the
        // entry and restarts its age.
        if (content != null) {
            mMemCache.put(path, new Entry(content));
        }
    }

    @Override
    public <T> Pair<T, Boolean> getMemCachedObject(final String path) {
        // Long.MAX_VALUE milliseconds never elapse, so an entry fetched this way is never expired.
        return getMemCachedObject(path, Long.MAX_VALUE);
    }

    @Override
    public void clearMemCache() {
        mMemCache.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Pair<T, Boolean> getMemCachedObject(final String path, final long updateTimeMs) {
        final Entry entry = mMemCache.get(path);
        // Unlike the overload that takes a class, this returns the stored object as T without
        // checking its type.
        return entry == null ? null : Pair.create((T) entry.mObject, isExpired(entry.mTime, updateTimeMs));
    }

    /**
     * Null when the entry is not of the class asked for.
     */
    @Override
    public <T> Pair<T, Boolean> getMemCachedObject(final String path, final long updateTimeMs, final Class<T> classOfObject) {
        final Entry entry = mMemCache.get(path);
        // Worked: an entry holding a String that is asked for as Integer gives null, not an
        // exception.
        if (entry == null || !classOfObject.isInstance(entry.mObject)) return null;
        return Pair.create(classOfObject.cast(entry.mObject), isExpired(entry.mTime, updateTimeMs));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Pair<T[], Boolean> getObjectArrayFromMemCache(final String path, final long validTimeSec, final Class<T> clazz) {
        final Entry entry = mMemCache.get(path);
        // Only an array whose element class can be assigned to clazz matches: a stored String[]
        // matches a request for Object or String, but not for Integer.
        if (entry == null || !entry.mObject.getClass().isArray()
                || !clazz.isAssignableFrom(entry.mObject.getClass().getComponentType())) {
            return null;
        }
        // This overload takes seconds and multiplies by 1000, while getMemCachedObject takes
        // milliseconds.
        return Pair.create((T[]) entry.mObject, isExpired(entry.mTime, validTimeSec * 1000));
    }

    private static boolean isExpired(final long savedTime, final long validTimeMs) {
        // Worked: an entry saved 90 000 ms ago with validTimeMs 60 000 is expired. One exactly 60
        // 000 ms old is not, because the test is strictly greater.
        return System.currentTimeMillis() - savedTime > validTimeMs;
    }

    private static Parcel readFile(final String path) {
        final File file = getFile(path);
        // A missing file, or no context yet, is a miss.
        if (file == null || !file.exists()) return null;
        try {
            return new Parcel(IoUtils.readBytes(new FileInputStream(file), true));
        } catch (IOException e) {
            return null;
        }
    }

    private static void deleteFile(final String path) {
        final File file = getFile(path);
        if (file != null) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Null while the SDK has no context yet.
     */
    private static File getFile(final String path) {
        final EventBus eventBus = EventBus.getInst();
        if (eventBus == null || eventBus.getApplicationContext() == null) return null;
        // The folder is created on every call, so a cache folder cleared by the system is rebuilt
        // before the next write.
        final File dir = new File(eventBus.getApplicationContext().getCacheDir(), CACHE_DIR);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        // Hashing turns any path string, slashes included, into a single flat file name inside the
        // cache folder.
        return new File(dir, StringUtils.getMd5Hash(path));
    }

    private static final class Entry {
        final Object mObject;
        final long mTime = System.currentTimeMillis();

        Entry(final Object object) {
            mObject = object;
        }
    }
}
