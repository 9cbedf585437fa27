/*
 * Only data is mapped; the envelope's code has no field here.
 */
package com.brimevo.divantv.api.retrofit.model;

/**
 * The server's envelope {"code": 200, "data": ...}.
 */
public class BaseResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
