/*
 * Declares a single hook that maps a JSON response, a field name and a type string to a JSON
 * object.
 */
package com.brimevo.divantv.api;

import org.json.JSONObject;

public interface IFilter {
    JSONObject filter(JSONObject jsonResponse, String fieldName, String nType);
}
