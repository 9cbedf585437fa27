/*
 * A RequestResult that holds only a message: get returns null, fromCache is false, and toString
 * prefixes the message with error.
 */
package ru.valvonex.mapi;

public class Error<T> implements RequestResult<T> {
    private final String mMes;

    public Error(String s) {
        mMes = s;
    }

    public String getMes() {
        return mMes;
    }

    @Override
    public String toString() {
        return "error: " + mMes;
    }

    @Override
    public boolean fromCache() {
        return false;
    }

    @Override
    public T get() {
        return null;
    }
}
