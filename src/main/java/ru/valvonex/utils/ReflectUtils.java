/*
 * Reflection helpers that filter classes by supertype, carry class lists through a Bundle as their
 * names, and read a field by name up the class chain. packClasses and unpackClasses are a pair: a
 * bundle made by the first and read with the same key gives back the classes that still load, in
 * their original order.
 */
package ru.valvonex.utils;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ReflectUtils {

    /**
     * The classes of the collection that are parentClass or extend it, as a new list, so the
     * collection may be changed while the result is walked.
     */
    public static <C extends Class<?>> List<C> allChildClasses(final Collection<C> classes, final Class<?> parentClass) {
        final List<C> result = new ArrayList<>();
        for (C cls : classes) {
            // isAssignableFrom also matches parentClass itself and, when parentClass is an
            // interface, every class that implements it.
            if (parentClass.isAssignableFrom(cls)) result.add(cls);
        }
        return result;
    }

    /**
     * A bundle holding the class names under key; unpackClasses reads them back.
     */
    public static Bundle packClasses(final String key, final Class<?>[] classes) {
        final Bundle bundle = new Bundle();
        // With null classes nothing is stored, so unpackClasses on this bundle gives null rather
        // than an empty array.
        if (classes != null) {
            final String[] names = new String[classes.length];
            for (int i = 0; i < classes.length; i++) {
                // getName gives the binary name (with '$' for nested classes), which is the form
                // Class.forName resolves.
                names[i] = classes[i].getName();
            }
            bundle.putStringArray(key, names);
        }
        return bundle;
    }

    /**
     * Null when the bundle holds no classes under key; names that no longer resolve are skipped.
     */
    public static Class<?>[] unpackClasses(final Bundle bundle, final String key) {
        final String[] names = bundle == null ? null : bundle.getStringArray(key);
        // A null bundle and a missing key both give null, while an empty stored array gives an
        // empty result.
        if (names == null) return null;
        final List<Class<?>> classes = new ArrayList<>(names.length);
        for (String name : names) {
            try {
                classes.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                Assert.nonFatal(e);
            }
        }
        // Skipped names make the array shorter than the stored list, and if no name resolves the
        // array is empty rather than null.
        return classes.toArray(new Class<?>[0]);
    }

    /**
     * Value of a field declared on the object's class or a superclass, private ones included;
     * null when there is no such field.
     */
    public static Object readField(final Object object, final String fieldName) {
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                // The search starts at the runtime class, so a subclass field hides a superclass
                // field of the same name; interfaces are not searched.
                final Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                // A primitive field comes back boxed, and a field holding null looks the same to
                // the caller as a missing field.
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                Assert.nonFatal(e);
                return null;
            }
        }
        return null;
    }
}
