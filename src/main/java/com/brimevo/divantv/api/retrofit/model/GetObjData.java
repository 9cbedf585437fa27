/*
 * Unwraps one object from its data key; nothing else is kept.
 */
package com.brimevo.divantv.api.retrofit.model;

/**
 * Single object payload {"data": {...}}.
 */
public class GetObjData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
