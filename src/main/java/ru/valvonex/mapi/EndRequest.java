/*
 * A RequestResult that carries no value: get returns null, fromCache is false, and it prints as
 * end request.
 */
package ru.valvonex.mapi;

public class EndRequest<T> implements RequestResult<T> {

    @Override
    public boolean fromCache() {
        return false;
    }

    @Override
    public T get() {
        return null;
    }

    @Override
    public String toString() {
        return "end request";
    }
}
