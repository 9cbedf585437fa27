/*
 * Makes signed content calls to the light API. Each signed call builds its JSON-RPC request object
 * first; tryToCreateSignedClient then fetches or reuses a server timestamp cached in static
 * fields, computes a Blowfish CMAC over the timestamp plus the request text, and puts app version,
 * timestamp and signature into the client URL. getContentInfo serves both content get and
 * download, parses the answer into VideoFull and writes its watchid back into the caller's
 * RpcContext. contentWatched sends a watch id and only checks the answer for errors.
 */
package ru.valvonex.mapi.light;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.io.IOException;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;
import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.constants.AppConfiguration;
import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.L;
import ru.valvonex.mapi.Requester;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.tools.BlowfishCmac;
import ru.valvonex.tools.RequestSignatureKeys;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.HexUtils;

public class IviJsonRpc extends BaseIviJsonRpc {

    private static final String METHOD_CONTENT_GET = "da.content.get";
    private static final String METHOD_CONTENT_WATCHED = "da.content.watched";
    private static final String METHOD_CONTENT_DOWNLOAD = "da.content.download";
    private static final String METHOD_TIMESTAMP_GET = "da.timestamp.get";
    /**
     * Eight minutes in milliseconds (8 * 60 * 1000 = 480000), how long a fetched timestamp is
     * reused; it is static, so the cache is shared by every instance.
     */
    private static final long TIMESTAMP_LIFETIME_MILLIS = 8 * 60 * 1000L;
    private static String sTimestamp;
    private static long sTimestampLifetime = 0;

    @NonNull
    private String timestampGet() throws JSONRPCException {
        // Refetches when nothing is cached or the expiry has passed; for example, a timestamp
        // fetched at time t is reused until t + 480000 ms, and the next call after that asks the
        // server again.
        if (TextUtils.isEmpty(sTimestamp) || sTimestampLifetime < System.currentTimeMillis()) {
            JSONRPCClient jsonRpcClient = createClient(JSON_RPC_URL);
            L.dTag("JSONRPC", "Request: ", METHOD_TIMESTAMP_GET);
            sTimestamp = jsonRpcClient.callString(METHOD_TIMESTAMP_GET);
            // sTimestamp is already assigned when this check runs; a null value still counts as
            // empty on the next call and triggers a refetch.
            Assert.assertNotNull(sTimestamp);
            L.dTag("JSONRPC", "Answer: ", sTimestamp);
            sTimestampLifetime = System.currentTimeMillis() + TIMESTAMP_LIFETIME_MILLIS;
        }
        return sTimestamp;
    }

    /**
     * The signature covers requestJson's text at this moment, so the same object must be sent
     * unchanged with the returned client for the signed and sent text to match.
     */
    protected JSONRPCClient tryToCreateSignedClient(@NonNull String jsonRpcUrl, int resourceId, @NonNull JSONObject requestJson, RequestSignatureKeys keys) throws JSONRPCException {
        JSONRPCClient jsonRpcClient;
        jsonRpcUrl = GeneralConstants.DevelopOptions.applyUrlReplacement(jsonRpcUrl);

        if (keys == null) {
            L.dTag("JSONRPC", "Keys not found");
            // This is an Error, not an Exception, so callers' catch blocks for Exception do not
            // intercept it.
            throw new Error("where is the key?");
        } else {
            String timestamp = timestampGet();
            String sign = calcSignWithTimestamp(timestamp, requestJson.toString(), keys);
            // The signature is lowercased hex, resourceId is sent as app_version, and the URL
            // passes through URL replacement here and again inside createClient.
            jsonRpcClient = createClient(jsonRpcUrl + "?app_version=" + resourceId + "&ts=" + timestamp + "&sign=" + sign.toLowerCase());
        }
        return jsonRpcClient;
    }

    /**
     * needHls is always true here and the caller's needHls is passed on as checkPrice, so the
     * request uses the cast app version and cast subsite.
     */
    public VideoFull contentGetForCastAfterCheck(RpcContext rcc, IAdvDatabase advDatabase, int videoId, boolean needHls, String chromeCastDeviceId, RequestSignatureKeys keys) throws JSONRPCException, JSONException, IOException {
        return contentGet(rcc, advDatabase, videoId, true, needHls, chromeCastDeviceId, keys);
    }

    public VideoFull contentGet(RpcContext rcc, IAdvDatabase advDatabase, int videoId, boolean needHls, String chromeCastDeviceId, RequestSignatureKeys keys) throws JSONException, JSONRPCException, IOException {
        return contentGet(rcc, advDatabase, videoId, needHls, false, chromeCastDeviceId, keys);
    }

    public VideoFull contentGet(final RpcContext rcc, final IAdvDatabase advDatabase, int videoId, boolean needHls, boolean checkPrice, String chromecastDeviceId, RequestSignatureKeys keys) throws JSONException, JSONRPCException, IOException {
        return getContentInfo(METHOD_CONTENT_GET, rcc, advDatabase, videoId, needHls, checkPrice, chromecastDeviceId, keys);
    }

    @Nullable
    private VideoFull getContentInfo(String method, RpcContext rcc, IAdvDatabase advDatabase, int videoId, boolean needHls, boolean checkPrice, String chromecastDeviceId, RequestSignatureKeys keys) throws JSONException, JSONRPCException, IOException {
        // With needHls the cast app version and cast subsite are used; otherwise
        // getAppVersion(false) and the actual subsite. The chosen version goes into both the
        // request body and the signed URL.
        final int appVersion = needHls ? rcc.castAppVersion : rcc.getAppVersion(needHls);
        final JSONObject jsonObject = rcc.createJson(advDatabase, chromecastDeviceId, appVersion, needHls
                ? AppConfiguration.getSubsite(rcc.castSubsiteId)
                : AppConfiguration.getSubsite(rcc.actualSubsiteId), checkPrice);
        final JSONObject requestJson = JSONRPCClient.createJsonRequestObject(method, videoId, jsonObject);
        final JSONRPCClient jsonRpcClient = tryToCreateSignedClient(JSON_RPC_URL, appVersion, requestJson, keys);
        L.dTag("JSONRPC", "Request: ", requestJson);
        final JSONObject answer = jsonRpcClient.callJSONObject(requestJson);
        L.dTag("JSONRPC", "Answer: ", answer);
        // A null answer returns null without any error check.
        if (answer == null) {
            return null;
        } else {
            final String answerText = answer.toString();
            // Error answers are detected only by the text prefix; null is returned once
            // checkErrors returns.
            if (answerText==null || answerText.startsWith("{error")) {
                ErrorObject err = JacksonJsoner.read(answerText, ErrorObject.class);
                Requester.checkErrors(err, method);
                return null;
            } else {
                VideoFull videoFull = JacksonJsoner.read(answerText, VideoFull.class);
                // Storing the new watch id in the caller's context lets later requests built from
                // it, such as ad contexts that look up ids by watchid, refer to this viewing.
                rcc.watchid = videoFull.watchid;
                L.dTag("VideoFull", "Files(" + method + "):");
                for (MediaFile file : videoFull.files) {
                    L.dTag("VideoFull", file.toString());
                }
                return videoFull;
            }
        }
    }

    /**
     * Same path as content get, with needHls and checkPrice false, but under the download method.
     */
    @Nullable
    public VideoFull contentDownload(RpcContext rcc, IAdvDatabase advDatabase, int videoId, String chromecastDeviceId, RequestSignatureKeys keys) throws JSONException, JSONRPCException, IOException {
        return getContentInfo(METHOD_CONTENT_DOWNLOAD, rcc, advDatabase, videoId, false, false, chromecastDeviceId, keys);
    }

    /**
     * Создаёт построку для ключа запроса
     *
     * @param videoId     id объекта
     * @param jsonRequest текст запроса
     * @return строку для ключа запроса
     */
    @Nullable
    private static String createRequestKey(int videoId, @NonNull JSONObject jsonRequest) {
        // Returns the request text with contentid set to videoId and watchid removed, or null if
        // copying fails.
        JSONObject jsonObject = null;
        try {
            // Copying through the text form leaves the caller's request object untouched by the
            // edits below.
            jsonObject = new JSONObject(jsonRequest.toString());
            jsonObject.put("contentid", videoId);
            jsonObject.remove("watchid");
        } catch (JSONException e) {
            // nothing to do
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }

    public void contentWatched(RpcContext rcc, JSONObject params, long watchId, boolean needHls, RequestSignatureKeys keys) throws JSONRPCException, IOException {
        final int appVersion = needHls ? rcc.castAppVersion : rcc.baseAppVersion;
        // resourceId, sent as app_version in the signed URL, follows the same rule as in
        // getContentInfo: the cast version for HLS, otherwise getAppVersion(false).
        final int resourceId = needHls ? rcc.castAppVersion : rcc.getAppVersion(needHls);
        final JSONObject requestJson = JSONRPCClient.createJsonRequestObject(METHOD_CONTENT_WATCHED, watchId, params);
        final JSONRPCClient jsonRpcClient = tryToCreateSignedClient(JSON_RPC_URL, resourceId, requestJson, keys);
        L.dTag("JSONRPC", "Request: ", requestJson);
        final JSONObject answer = jsonRpcClient.callJSONObject(requestJson);
        L.dTag("JSONRPC", "Answer: ", answer);
        // Any non-null answer is parsed as an ErrorObject and handed to checkErrors; nothing is
        // returned.
        if (answer != null) {
            Requester.checkErrors(JacksonJsoner.read(answer.toString(), ErrorObject.class), METHOD_CONTENT_WATCHED);
        }
    }

    private static String calcSignWithTimestamp(@NonNull String timestamp, @NonNull String requestJson, RequestSignatureKeys keys) {
        Assert.assertNotNull(requestJson);
        // Timestamp and request text are joined with no separator and converted with the platform
        // default charset before hashing.
        return HexUtils.toHex(BlowfishCmac.calculateHash((timestamp + requestJson).getBytes(), keys));
    }
}
