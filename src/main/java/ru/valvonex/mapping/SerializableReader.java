/*
 * Reads every entry eagerly in the constructor and then answers lookups from the map, so the
 * Parcel is consumed past this block before the model goes on. The layout is a count, then for
 * each entry a key, a type byte and a value. A type byte not handled here throws
 * VersionChangedException, because the entries after it could no longer be located.
 */
package ru.valvonex.mapping;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keyed values of a CustomSerializable model, read back from a Parcel; iterating gives the keys.
 */
public final class SerializableReader implements ValueReader, Iterable<String> {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    SerializableReader(Parcel parcel) {
        final int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            final String key = parcel.readString();
            // The type tags are SerializableWriter's constants, so the two must stay in step.
            final byte type = parcel.readByte();
            Object value = null;
            if (type == SerializableWriter.TYPE_STRING) {
                value = parcel.readString();
            } else if (type == SerializableWriter.TYPE_STRING_ARRAY) {
                value = Serializer.readStringArray(parcel);
            } else if (type == SerializableWriter.TYPE_OBJECT_ARRAY) {
                // The element class name comes before the items and is resolved through
                // Serializer.forName.
                value = Serializer.readArray(parcel, Serializer.forName(parcel.readString()));
            } else if (type != SerializableWriter.TYPE_NULL) {
                throw new Serializer.VersionChangedException("unknown value type " + type);
            }
            // A repeated key keeps its first position in iteration but takes the last value.
            mValues.put(key, value);
        }
    }

    @Override
    public Iterator<String> iterator() {
        return mValues.keySet().iterator();
    }

    public String readString(String key) {
        final Object value = mValues.get(key);
        // A key holding another kind of value, or no value, reads as null rather than throwing.
        return value instanceof String ? (String) value : null;
    }

    @Override
    public String[] readStringArray(String key) {
        final Object value = mValues.get(key);
        return value instanceof String[] ? (String[]) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] readObjectArray(String key, Class<T> cls) {
        final Object value = mValues.get(key);
        if (!(value instanceof Object[])) {
            return null;
        }
        final Object[] items = (Object[]) value;
        // If the stored array's element class already fits cls, the array is returned as it is.
        // Otherwise the items are copied into a new cls array, and an item that is not a cls
        // throws ArrayStoreException.
        if (cls.isAssignableFrom(items.getClass().getComponentType())) {
            return (T[]) items;
        }
        final T[] result = (T[]) Array.newInstance(cls, items.length);
        System.arraycopy(items, 0, result, 0, items.length);
        return result;
    }
}
