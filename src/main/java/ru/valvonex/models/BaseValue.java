/*
 * Root of the mapped models: one mapped copyIndex field shared by every subclass, and a clone hook
 * that does nothing at this level.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

/**
 * Base of the mapped models. Copier.cloneObject copies the mapped fields and then calls clone, so
 * a subclass overrides clone only for state its ObjectMap does not cover.
 */
public class BaseValue<T> {

    /**
     * How many copies separate this object from the original item (a downloaded file, the video
     * built from it, ...).
     */
    @Value
    public int copyIndex;

    public void clone(final T from) {
    }
}
