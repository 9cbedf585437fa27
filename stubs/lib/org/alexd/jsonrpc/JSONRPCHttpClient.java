// Stand-in for org.alexd.jsonrpc's JSONRPCHttpClient (not served on Maven Central): JSON-RPC over HTTP POST.
package org.alexd.jsonrpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCHttpClient extends JSONRPCClient {
    private final String mUri;
    private final RequestHandler mRequestHandler;
    private final ResponseHandler mResponseHandler;
    private int mConnectionTimeout;
    private int mSoTimeout;

    /**
     * Called on each request before it is sent (e.g. to add headers).
     */
    public interface RequestHandler {
        void preprocess(HttpRequest request);
    }

    /**
     * Called on each answered request with its body and timing (start time and duration in ms).
     */
    public interface ResponseHandler {
        void handle(String method, HttpPost post, JSONObject params, HttpResponse response, String body,
                    long requestTime, long responseTime);
    }

    public JSONRPCHttpClient(String uri, RequestHandler requestHandler, ResponseHandler responseHandler) {
        mUri = uri;
        mRequestHandler = requestHandler;
        mResponseHandler = responseHandler;
    }

    @Override
    public void setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
    }

    @Override
    public void setSoTimeout(int soTimeout) {
        mSoTimeout = soTimeout;
    }

    /**
     * Sent with HttpURLConnection: under Robolectric the platform's own org.apache.http classes
     * shadow httpclient's, so the handlers get Apache request/response objects only as holders.
     */
    @Override
    protected JSONObject doRequest(JSONObject request) throws JSONRPCException {
        final HttpPost post = new HttpPost(mUri);
        if (mRequestHandler != null) {
            mRequestHandler.preprocess(post);
        }
        final long requestTime = System.currentTimeMillis();
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(mUri).openConnection();
            connection.setConnectTimeout(mConnectionTimeout);
            connection.setReadTimeout(mSoTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Header header : post.getAllHeaders()) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            final int code = connection.getResponseCode();
            final InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            final String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (mResponseHandler != null) {
                mResponseHandler.handle(request.optString("method"), post, request,
                        new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, connection.getResponseMessage())),
                        body, requestTime, System.currentTimeMillis() - requestTime);
            }
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                throw new JSONRPCException("Bad JSON-RPC response (HTTP " + code + "): " + body, e);
            }
        } catch (IOException e) {
            throw new JSONRPCException("JSON-RPC request to " + mUri + " failed: " + e, e);
        }
    }
}
