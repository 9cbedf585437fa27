/*
 * Gson model of a partner statistics answer; errorCode is null when the answer has no
 * "error_code".
 */
package com.brimevo.divantv.api.amedia;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a partner statistics event, e.g. {"error_code": "ERROR_UNKNOWN_TOKEN"}.
 */
public class ErrorCodeTrackingResponse {

    @SerializedName("error_code")
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
