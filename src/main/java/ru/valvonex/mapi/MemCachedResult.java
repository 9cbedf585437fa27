/*
 * A CachedResult whose toString adds a mem- prefix, printing as mem-(cached: Type).
 */
package ru.valvonex.mapi;

public class MemCachedResult<T> extends CachedResult<T> {

    public MemCachedResult(T t) {
        super(t);
    }

    @Override
    public String toString() {
        return "mem-" + super.toString();
    }
}
