/*
 * Holds the error code of a failed purchase, filled either from the server's JSON or by hand.
 */
package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONObject;

/**
 * A failed purchase; the error code tells the kind of failure (508: the plan could not be bought).
 */
public class ErrorResponse {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setCode(int code) {
        this.errorCode = code;
    }

    /**
     * Reads the "code" key through BaseRequest.tryGetInt into the same field that setCode writes.
     */
    public static ErrorResponse parseJSON(JSONObject jsonObj) {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.errorCode = BaseRequest.tryGetInt(jsonObj, "code");
        return errorResponse;
    }
}
