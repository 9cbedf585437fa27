/*
 * Null-tolerant helpers for arrays: emptiness checks, lookup by equals or by identity,
 * concatenation, copying, converting collections to typed arrays, and filtering. Most methods
 * treat a null array as empty. concat, clone and the toArray variants instead return null or the
 * other argument rather than a new array, so callers must check what they get back.
 */
package ru.valvonex.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ArrayUtils {

    /**
     * Zero-length arrays cannot be written to, so one shared instance serves every caller.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static <T> boolean isEmpty(final T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final byte[] array) {
        return array == null || array.length == 0;
    }

    public static <T> int indexOf(final T[] array, final T value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // Compares with equals, so a null value finds the first null element.
                if (value == null ? array[i] == null : value.equals(array[i])) return i;
            }
        }
        return -1;
    }

    public static int indexOf(final int[] array, final int value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) return i;
            }
        }
        return -1;
    }

    /**
     * Looks for the very same instance, not an equal one.
     */
    public static <T> boolean containsInstance(final T[] array, final T instance) {
        if (array != null) {
            for (T item : array) {
                // Compares with ==, so an equal but distinct object gives false.
                if (item == instance) return true;
            }
        }
        return false;
    }

    /**
     * A null side gives the other one as it is.
     */
    public static <T> T[] concat(final T[] first, final T[] second) {
        // Returns the argument itself, not a copy, so writes to the result reach the caller's
        // array.
        if (first == null) return second;
        if (second == null) return first;
        // copyOf fills the front and keeps the runtime array type of first; the tail is then
        // filled from second.
        final T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static <T> T[] clone(final T[] array) {
        // Shallow: the copy shares its elements with the original.
        return array == null ? null : array.clone();
    }

    public static <T> T[] toArray(final Collection<? extends T> collection, final Class<T> cls) {
        if (collection == null) return null;
        @SuppressWarnings("unchecked")
        final T[] result = (T[]) Array.newInstance(cls, collection.size());
        return collection.toArray(result);
    }

    /**
     * The array type is the closest common class of the elements; a null or empty list gives
     * null, since then no type is known.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(final List<T> list) {
        if (list == null || list.isEmpty()) return null;
        Class<?> cls = null;
        for (T item : list) {
            // Nulls carry no type and are skipped; a list holding only nulls gives an Object
            // array.
            if (item == null) continue;
            if (cls == null) {
                cls = item.getClass();
            }
            // Climbs superclasses until the class covers this item, and stops at Object at the
            // latest. Example: Integer then Long moves the type from Integer to Number. Interfaces
            // are never chosen.
            while (!cls.isInstance(item)) {
                cls = cls.getSuperclass();
            }
        }
        return toArray(list, (Class<T>) (cls == null ? Object.class : cls));
    }

    public static <T extends Comparable<? super T>> T[] toArrayAndSort(final Collection<? extends T> collection, final Class<T> cls) {
        final T[] result = toArray(collection, cls);
        // Sorts the new array in place by natural order; the collection itself stays unchanged.
        if (result != null) Arrays.sort(result);
        return result;
    }

    public static <T> List<T> asModifiableList(final T[] array) {
        // A new ArrayList, so elements can be added or removed, unlike the fixed-size view from
        // Arrays.asList; null gives an empty list.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Keeps the elements the filter accepts and maps each of them.
     */
    public static <T, R> Object[] filter(final T[] array, final Predicate<? super T> filter, final Function<? super T, R> mapper) {
        final List<R> result = new ArrayList<>();
        if (array != null) {
            for (T item : array) {
                if (filter.test(item)) result.add(mapper.apply(item));
            }
        }
        // Returns Object[] because the element type R is not known at run time.
        return result.toArray();
    }

    /**
     * The elements joined with no separator, as a log line is built.
     */
    public static String toString(final Object[] array) {
        if (array == null) return "null";
        final StringBuilder sb = new StringBuilder();
        // A null element appears as the text "null".
        for (Object item : array) sb.append(item);
        return sb.toString();
    }
}
