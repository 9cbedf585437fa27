/*
 * Base for the app's JSON-RPC 2.0 calls to the light API, with one process-wide instance set
 * through setInstance and read through getInstance. Every client comes from createClient, which
 * applies the develop URL replacement, attaches a request handler that stamps the User-Agent
 * header and a response handler that records each exchange in AppLogger, and sets the timeouts.
 * getAdvList uses such a client to request ads, picks one of two RPC methods by the static
 * sUseGetOrder switch, and turns the result into an AdvList or routes error text to
 * Requester.checkErrors.
 */
package ru.valvonex.mapi.light;

import java.io.IOException;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;
import org.alexd.jsonrpc.JSONRPCHttpClient;
import org.alexd.jsonrpc.JSONRPCParams;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.constants.AndroidConstants;
import ru.valvonex.constants.AppConfiguration;
import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.AdditionalAdvParameters;
import ru.valvonex.logging.L;
import ru.valvonex.logging.applog.AppLogger;
import ru.valvonex.mapi.Requester;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.AppLog;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.adv.AdvList;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.rpc.RpcAdvContext;
import ru.valvonex.utils.Assert;

public abstract class BaseIviJsonRpc {
    protected static final String JSON_RPC_URL = "https://api.valvonex.ru/light/";
    private static final String METHOD_ADV_GET = "da.adv.get";
    private static final String METHOD_ADV_GET_ORDER = "da.adv.get_order";

    /**
     * Process-wide switches read by every getAdvList call on any instance: when sUseGetOrder is
     * true, ads are requested by the order id in sAdrOrderId instead of by the full ad context.
     */
    public static boolean sUseGetOrder = false;
    public static int sAdrOrderId;

    private static BaseIviJsonRpc sInstance;
    /**
     * Ten seconds in milliseconds, the default client timeout and the fallback for a non-positive
     * advCount in getAdvList.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * Stateless handlers shared by every client this object creates.
     */
    private final JSONRPCHttpClient.ResponseHandler mResponseHandler = new JsonRpcResponseHandler();
    private final JSONRPCHttpClient.RequestHandler mRequestHandler = new JsonRpcRequestHandler();

    public static void setInstance(BaseIviJsonRpc instance) {
        sInstance = instance;
    }

    public static BaseIviJsonRpc getInstance() {
        return sInstance;
    }

    /**
     * The cast is unchecked and erased, so a wrong class is not caught here; a ClassCastException
     * surfaces at the caller's assignment instead.
     */
    public static <T> T getInstance(Class<T> clazz) {
        //noinspection unchecked
        return (T) sInstance;
    }

    /**
     * Returns null when the response text is recognised as an error and checkErrors returns;
     * otherwise wraps the returned array, which may be null, in an AdvList for the given block
     * type.
     */
    public AdvList getAdvList(RpcAdvContext rpcAdvContext, IAdvDatabase advDatabase,
                              int videoId, AdvBlockType advBlockType, int advCount, String advDeviceId,
                              boolean isChromecastPreProd) throws JSONException, JSONRPCException, IOException {
        Assert.assertNotNull(advDatabase);

        // advCount is what createClient receives as its timeout in milliseconds; for example 0 or
        // -1 becomes 10000.
        if (advCount <= 0) {
            advCount = DEFAULT_TIMEOUT;
        }
        final JSONRPCClient client = createClient(JSON_RPC_URL, advCount);
        final int appVersion = rpcAdvContext.getAppVersion(isChromecastPreProd);
        final String advType = Adv.getAdvType(advBlockType);
        JSONArray params;

        if (sUseGetOrder) {
            // In order mode only the video id, the stored order id, the app version and the ad
            // type are sent; the ad database and device id go unused beyond the null check.
            params = client.callJSONArray(METHOD_ADV_GET_ORDER,
                    videoId, sAdrOrderId, (new JSONObject()).put("app_version", AppConfiguration.getAppVersion(appVersion)), advType);
        } else {
            final JSONObject jsonRequest = rpcAdvContext.createJson(advDatabase, advDeviceId, AppConfiguration.getAppVersion(appVersion), AppConfiguration.getSubsite(rpcAdvContext.getSubsiteId(isChromecastPreProd)));
            AdditionalAdvParameters.INSTANCE.fill(jsonRequest);

            params = client.callJSONArray(METHOD_ADV_GET, videoId, jsonRequest, advType);
        }
        // A null result becomes empty text, which fails the error check below, so AdvList then
        // receives a null array.
        final String answerText = params == null
                ? ""
                : params.toString();
        if (answerText.startsWith("{error")) {
            ErrorObject err = JacksonJsoner.read(answerText, ErrorObject.class);
            // The error is reported under the da.adv.get method name in both modes.
            Requester.checkErrors(err, METHOD_ADV_GET);
            return null;
        } else {
            L.d("Advertisement requested..");
            L.d(answerText);
            return new AdvList(advBlockType, params);
        }
    }

    protected JSONRPCClient createClient(String url) {
        return createClient(url, DEFAULT_TIMEOUT);
    }

    /**
     * URL replacement happens here, so every client goes through it, including callers that
     * already replaced the URL.
     */
    protected JSONRPCClient createClient(String url, int timeout) {
        url = GeneralConstants.DevelopOptions.applyUrlReplacement(url);
        final JSONRPCClient jsonRpcClient = JSONRPCClient.create(url, JSONRPCParams.Versions.VERSION_2, mRequestHandler,
                mResponseHandler);
        // The same value bounds both connecting and waiting for data on the socket.
        jsonRpcClient.setConnectionTimeout(timeout);
        jsonRpcClient.setSoTimeout(timeout);
        L.d("JSONRPC url: ", url);
        return jsonRpcClient;
    }

    private static class JsonRpcResponseHandler implements JSONRPCHttpClient.ResponseHandler {

        /**
         * Builds one AppLog entry per response, tagged light_server, with request time, status
         * code, raw body and elapsed time, and hands it to the shared AppLogger.
         */
        private static void logRequest(String method, HttpPost post, JSONObject params, HttpResponse response, String body, long requestTime, long responseTime) {
            L.d("Request was executed in ", responseTime, " milliseconds");
            final AppLog appLog = new AppLog();
            appLog.setRequestDate(requestTime);
            appLog.setRequestType("light_server");
            appLog.setHttpMethod(post.getMethod());
            // The request URL field receives the RPC method name, not the HTTP address.
            appLog.setRequestUrl(method);
            appLog.setParams(params.toString());
            appLog.setResponseCode(response.getStatusLine().getStatusCode());
            appLog.setResponseMessage(body);
            appLog.setResponseTime(responseTime);
            final AppLogger appLogger = AppLogger.getInstance();
            appLogger.log(appLog);
        }

        @Override
        public void handle(String method, HttpPost post, JSONObject params, HttpResponse response, String body, long requestTime, long responseTime) {
            logRequest(method, post, params, response, body, requestTime, responseTime);
        }
    }

    private static class JsonRpcRequestHandler implements JSONRPCHttpClient.RequestHandler {

        @Override
        public void preprocess(HttpRequest request) {
            // Runs before each request is sent, so every call from these clients carries the app's
            // User-Agent.
            request.setHeader("User-Agent", AndroidConstants.USER_AGENT);
        }
    }
}
