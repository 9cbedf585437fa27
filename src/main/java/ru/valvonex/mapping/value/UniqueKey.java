/*
 * Maps an object to the string key built from its unique fields.
 */
package ru.valvonex.mapping.value;

/**
 * Builds the key that identifies one object of a class from its unique fields.
 */
public interface UniqueKey<T> {
    String getKey(T value);
}
