/*
 * Collects a CustomSerializable model's keyed values in insertion order, then writeTo appends them
 * after the model's fields. The layout is a count, then for each entry its key, a type tag and the
 * value in the form that tag names.
 */
package ru.valvonex.mapping;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keyed values a CustomSerializable model stores; they follow the model's fields in the Parcel.
 */
public final class SerializableWriter implements ValueWriter {
    static final byte TYPE_NULL = 0;
    static final byte TYPE_STRING = 1;
    static final byte TYPE_STRING_ARRAY = 2;
    static final byte TYPE_OBJECT_ARRAY = 3;

    /**
     * Insertion order is the write order. Writing a key again replaces its value but keeps its
     * first position, and a null value stays under its key and is written as TYPE_NULL.
     */
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void writeString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void writeStringArray(String key, String[] value) {
        mValues.put(key, value);
    }

    public <T> void writeObjectArray(String key, T[] value) {
        mValues.put(key, value);
    }

    void writeTo(Parcel parcel) {
        parcel.writeInt(mValues.size());
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            parcel.writeString(entry.getKey());
            final Object value = entry.getValue();
            if (value == null) {
                parcel.writeByte(TYPE_NULL);
            } else if (value instanceof String) {
                parcel.writeByte(TYPE_STRING);
                parcel.writeString((String) value);
            } else if (value instanceof String[]) {
                parcel.writeByte(TYPE_STRING_ARRAY);
                Serializer.writeStringArray(parcel, (String[]) value);
            } else {
                // Only writeObjectArray values reach this branch, so the value is an array. An
                // array whose runtime class is String[] took the branch above; here, for example,
                // a BankInfo[] writes the name of BankInfo before its items.
                final Class<?> itemClass = value.getClass().getComponentType();
                parcel.writeByte(TYPE_OBJECT_ARRAY);
                parcel.writeString(itemClass.getName());
                Serializer.writeArray(parcel, (Object[]) value, itemClass);
            }
        }
    }
}
