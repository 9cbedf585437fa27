/*
 * Stores enums in a Bundle by constant name and reads them back, dumps a bundle as text, and
 * writes a bundle into a new Parcel. Both public getEnum overloads route to the private one,
 * differing only in the fallback.
 */
package ru.valvonex.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import android.text.TextUtils;

public final class BundleUtils {

    /**
     * Enum.valueOf throws IllegalArgumentException if the stored name is not a constant of type; a
     * missing or empty string returns nullValue.
     */
    private static <E extends Enum<E>> E getEnum(Bundle bundle, String key, Class<E> type, final E nullValue) {
        if (bundle != null && !TextUtils.isEmpty(key) && type != null) {
            String string = bundle.getString(key);
            if (!TextUtils.isEmpty(string)) {
                return Enum.valueOf(type, string);
            }
        }
        return nullValue;
    }

    public static <E extends Enum<E>> E getEnum(Bundle bundle, String key, Class<E> type) {
        return getEnum(bundle, key, type, null);
    }

    public static <E extends Enum<E>> E getEnum(Bundle bundle, String key, @NonNull E defaultValue) {
        Assert.assertNotNull("defaultValue == null : 4028818A557D35F501557D35F5CD0000", defaultValue);
        // getDeclaringClass, not getClass, so constants with their own bodies still yield the enum
        // type.
        Class<E> enumClass = defaultValue.getDeclaringClass();
        return getEnum(bundle, key, enumClass, defaultValue);
    }

    public static <E extends Enum<E>> void putEnum(Bundle bundle, String key, E value) {
        if (bundle != null && !TextUtils.isEmpty(key)) {
            bundle.putString(key, value == null ? null : value.name());
        }
    }

    public static String toString(Bundle in) {
        if (in != null) {
            StringBuilder bundleString = new StringBuilder();
            bundleString.append("count: ").append(in.keySet().size()).append("\n");
            for (String key : in.keySet()) {
                Object o = in.get(key);
                bundleString.append(String.format("%s %s (%s)", key, o != null ? o.toString() : "null", o != null ? o.getClass().getName() : ""));
                bundleString.append("\n");
            }
            return bundleString.toString();
        }
        return null;
    }

    /**
     * Adds the parcelable to in before writing. The Parcel comes from Parcel.obtain, so the caller
     * should recycle it, and its position is left at the end of the data.
     */
    public static Parcel writeToParcel(Bundle in, String name, Parcelable parcelable) {
        in.putParcelable(name, parcelable);
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        return parcel;
    }
}
