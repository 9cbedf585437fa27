/*
 * The constructor calls fill on the map itself, so a subclass's fill runs before that subclass's
 * own field initialisers and must not rely on them. The map is complete once construction returns.
 */
package ru.valvonex.mapping;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field table of one model class: JSON key -> field handler. Filled once, on construction; the
 * insertion order is the field order in a Parcel.
 */
public abstract class ObjectMap<K, V> extends LinkedHashMap<K, V> {

    public ObjectMap() {
        fill(this);
    }

    public abstract <T> T create(Class<T> clazz);

    public abstract <T> T[] createArray(int size);

    public abstract void fill(Map<K, V> map);

    /**
     * Stamp of the field layout, written before the fields in a Parcel.
     */
    public abstract int getCurrentVersion();
}
