/*
 * Wraps a value as a SuccessResult whose fromCache is true; toString shows the value's simple
 * class name, or null.
 */
package ru.valvonex.mapi;

public class CachedResult<T> extends SuccessResult<T> {

    public CachedResult(T t) {
        super(t);
    }

    @Override
    public String toString() {
        return "(cached: " + (mT == null ? "null)" : mT.getClass().getSimpleName() + ')');
    }

    @Override
    public boolean fromCache() {
        return true;
    }
}
