/*
 * An Error with the fixed message not in cache, whose fromCache is true, marking a cache miss.
 */
package ru.valvonex.mapi;

public class NotInCacheError<T> extends Error<T> {

    public NotInCacheError() {
        super("not in cache");
    }

    private NotInCacheError(String s) {
        super(s);
    }

    @Override
    public boolean fromCache() {
        return true;
    }
}
