/*
 * A request whose success handler ignores the response body and notifies no listener.
 */
package com.brimevo.divantv.api.movies;

import com.brimevo.divantv.api.BaseSimpleRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMoviesCheckPointRequest extends BaseSimpleRequest<String> {

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException {
    }

}
