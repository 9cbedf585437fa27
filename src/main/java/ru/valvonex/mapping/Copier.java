/*
 * Builds copies using the IValueMap set at startup. cloneObject creates an empty instance, lets
 * each field entry copy its value across, then calls BaseValue.clone for the rest; cloneArray
 * applies this to every element.
 */
package ru.valvonex.mapping;

import ru.valvonex.mapping.value.IValueMap;
import ru.valvonex.models.BaseValue;

/**
 * Deep copies of models through their field tables. A BaseValue without a table is built through
 * its no-argument constructor and copies itself in clone; any other value without a table
 * (strings, enums, boxed numbers) is shared, not copied.
 */
public final class Copier {
    private static IValueMap sValueMap;

    private Copier() {
    }

    public static void setValueMap(IValueMap valueMap) {
        sValueMap = valueMap;
    }

    /**
     * Copies every field of the table of the object's own class, then lets a BaseValue copy what
     * the table does not hold.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneObject(T object, Class<?> cls) {
        if (object == null) {
            return null;
        }
        // The table is looked up by the runtime class of object, not by cls, so a subclass uses
        // its own table.
        final ObjectMap<String, IFieldInfo> map = sValueMap == null ? null : sValueMap.getObjectMap(object.getClass());
        final T copy = (T) (map != null ? map.create(object.getClass())
                : object instanceof BaseValue ? Jsoner.newInstance(object.getClass()) : null);
        // When no instance can be created, the original is returned, so callers cannot assume they
        // get a distinct object.
        if (copy == null) {
            return object;
        }
        if (map != null) {
            for (IFieldInfo field : map.values()) {
                field.clone(copy, object);
            }
        }
        if (copy instanceof BaseValue) {
            ((BaseValue) copy).clone(object);
        }
        return copy;
    }

    public static <T> T[] cloneArray(T[] array, Class<?> cls) {
        if (array == null) {
            return null;
        }
        // array.clone() keeps the runtime element type. Each slot is then replaced by its copy,
        // and null slots stay null.
        final T[] copy = array.clone();
        for (int i = 0; i < copy.length; i++) {
            copy[i] = cloneObject(copy[i], cls);
        }
        return copy;
    }
}
