// Stand-in for org.alexd.jsonrpc's JSONRPCClient (not served on Maven Central): JSON-RPC 2.0 calls over a transport.
package org.alexd.jsonrpc;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONRPCClient {
    private static final AtomicLong sNextId = new AtomicLong(1);

    public static JSONRPCClient create(String uri, JSONRPCParams.Versions version,
                                       JSONRPCHttpClient.RequestHandler requestHandler,
                                       JSONRPCHttpClient.ResponseHandler responseHandler) {
        // The version is ignored and every request is built as JSON-RPC 2.0, while the library
        // builds requests in the format of the version it is given.
        return new JSONRPCHttpClient(uri, requestHandler, responseHandler);
    }

    /**
     * A complete request: the params are sent positionally, in the given order.
     */
    public static JSONObject createJsonRequestObject(String method, Object... params) {
        final JSONArray jsonParams = new JSONArray();
        for (Object param : params) {
            jsonParams.put(param);
        }
        try {
            return new JSONObject()
                    .put("jsonrpc", "2.0")
                    .put("id", sNextId.getAndIncrement())
                    .put("method", method)
                    .put("params", jsonParams);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public abstract void setConnectionTimeout(int connectionTimeout);

    public abstract void setSoTimeout(int soTimeout);

    /**
     * Sends the request and returns the whole response object.
     */
    protected abstract JSONObject doRequest(JSONObject request) throws JSONRPCException;

    /**
     * Sends the request as it is (so a signature over its text stays valid) and returns its result.
     */
    public JSONObject callJSONObject(JSONObject request) throws JSONRPCException {
        return cast(call(request), JSONObject.class);
    }

    public JSONArray callJSONArray(String method, Object... params) throws JSONRPCException {
        return cast(call(createJsonRequestObject(method, params)), JSONArray.class);
    }

    public String callString(String method, Object... params) throws JSONRPCException {
        final Object result = call(createJsonRequestObject(method, params));
        return result == null ? null : result.toString();
    }

    /**
     * The "error" member of the response is thrown with its JSON text as the message.
     */
    private Object call(JSONObject request) throws JSONRPCException {
        final JSONObject response = doRequest(request);
        final Object error = response.opt("error");
        if (error != null && error != JSONObject.NULL) {
            throw new JSONRPCException(error.toString());
        }
        final Object result = response.opt("result");
        return result == JSONObject.NULL ? null : result;
    }

    private static <T> T cast(Object result, Class<T> type) throws JSONRPCException {
        if (result != null && !type.isInstance(result)) {
            throw new JSONRPCException("Result is not a " + type.getSimpleName() + ": " + result);
        }
        return type.cast(result);
    }
}
