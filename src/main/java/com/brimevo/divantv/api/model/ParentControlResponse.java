/*
 * Wraps a single message read from a JSON reply: parseJSON takes it from a top-level message key,
 * and parseErrorJSON takes it from the old_password entry under fields.
 */
package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentControlResponse {
    /**
     * Starts as "" so a freshly built instance returns a non-null string.
     */
    private String message = "";

    public ParentControlResponse() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static ParentControlResponse parseJSON(JSONObject jsonObj) throws JSONException {
        ParentControlResponse parentControlResponse = new ParentControlResponse();

        parentControlResponse.message = BaseRequest.tryGetStrNotNull(jsonObj, "message");

        return parentControlResponse;
    }

    /**
     * If tryGetObj gives null for fields, the message keeps its empty default; any other keys
     * under fields are ignored.
     */
    public static ParentControlResponse parseErrorJSON(JSONObject jsonObj) throws JSONException {
        ParentControlResponse parentControlResponse = new ParentControlResponse();

        JSONObject fieldsJsonObj = BaseRequest.tryGetObj(jsonObj, "fields");

        if (fieldsJsonObj != null) {
            parentControlResponse.message = BaseRequest.tryGetStrNotNull(fieldsJsonObj, "old_password");
        }

        return parentControlResponse;
    }
}
