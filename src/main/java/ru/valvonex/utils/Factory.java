/*
 * Supplies a T on demand through create, letting callers put off or repeat construction.
 */
package ru.valvonex.utils;

public interface Factory<T> {
    T create();
}
