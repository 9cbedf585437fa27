/*
 * Holds an error as a code and a message, both starting empty; parseJSON builds one from a JSON
 * error body by joining keys and values with commas.
 */
package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseError {
    private String code = "";
    private String message = "";

    public BaseError() {
    }

    public BaseError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * With a fields object, only the message is filled, from that object's values, and code stays
     * empty; otherwise each top-level key joins the code and its value joins the message, in the
     * order keys() yields them.
     */
    public static BaseError parseJSON(JSONObject jsonObj) throws JSONException {
        BaseError baseError = new BaseError();

        if (jsonObj.has("fields")) {
            JSONObject fieldsJSONObj = jsonObj.getJSONObject("fields");

            Iterator<String> keys = fieldsJSONObj.keys();

            while (keys.hasNext()) {
                String fieldName = keys.next();

                // A comma is added only once the message is non-empty, so an empty first value
                // leaves no stray comma: values "" then "x" give "x", not ",x".
                baseError.message = baseError.message + (baseError.message.isEmpty() ? "" : ",");
                baseError.message = baseError.message + BaseRequest.tryGetStrNotNull(fieldsJSONObj, fieldName);
            }
        } else {
            Iterator<String> keys = jsonObj.keys();

            while (keys.hasNext()) {
                String fieldName = keys.next();

                // Example: keys login and email give the code "login,email" if keys() yields them
                // in that order, and the message joins their two values the same way.
                baseError.code = baseError.code + (baseError.code.isEmpty() ? "" : ",");
                baseError.code = baseError.code + fieldName;

                baseError.message = baseError.message + (baseError.message.isEmpty() ? "" : ",");
                baseError.message = baseError.message + BaseRequest.tryGetStrNotNull(jsonObj, fieldName);
            }
        }

        return baseError;
    }

    @Override
    public String toString() {
        return "BaseError{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
