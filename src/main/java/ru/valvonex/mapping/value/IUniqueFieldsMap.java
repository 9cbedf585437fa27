/*
 * Registers a UniqueKey for a class, then returns a value's unique key string, or null.
 */
package ru.valvonex.mapping.value;

import androidx.annotation.Nullable;

public interface IUniqueFieldsMap {
    <T> void addUniqueKey(Class<T> clazz, UniqueKey<T> uniqueKey);

    @Nullable
    <T> String getUniqueKey(T value, Class clazz);
}
