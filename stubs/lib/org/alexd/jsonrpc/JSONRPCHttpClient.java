// Stand-in for org.alexd.jsonrpc's JSONRPCHttpClient (not served on Maven Central): JSON-RPC over HTTP POST.
package org.alexd.jsonrpc;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCHttpClient extends JSONRPCClient {
    private static final CloseableHttpClient sHttpClient = HttpClients.createDefault();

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

    @Override
    protected JSONObject doRequest(JSONObject request) throws JSONRPCException {
        final HttpPost post = new HttpPost(mUri);
        post.setConfig(RequestConfig.custom()
                .setConnectTimeout(mConnectionTimeout)
                .setSocketTimeout(mSoTimeout)
                .build());
        post.setEntity(new StringEntity(request.toString(), ContentType.APPLICATION_JSON));
        if (mRequestHandler != null) {
            mRequestHandler.preprocess(post);
        }
        final long requestTime = System.currentTimeMillis();
        final String body;
        try (CloseableHttpResponse response = sHttpClient.execute(post)) {
            final HttpEntity entity = response.getEntity();
            body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
            if (mResponseHandler != null) {
                mResponseHandler.handle(request.optString("method"), post, request, response, body,
                        requestTime, System.currentTimeMillis() - requestTime);
            }
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                throw new JSONRPCException("Bad JSON-RPC response (HTTP "
                        + response.getStatusLine().getStatusCode() + "): " + body, e);
            }
        } catch (IOException e) {
            throw new JSONRPCException("JSON-RPC request to " + mUri + " failed: " + e, e);
        }
    }
}
