/*
 * Requests a video's additional data over a signed call, building the request from the context's
 * current app version and actual subsite and signing it with keys looked up by the base app
 * version.
 */
package ru.valvonex.mapi.light;

import java.io.IOException;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;
import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.constants.AppConfiguration;
import ru.valvonex.logging.L;
import ru.valvonex.mapi.Requester;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.AdditionalData;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.tools.RequestSignatureKeysHolder;
import ru.valvonex.utils.Assert;

public class MovieJsonRpc extends IviJsonRpc {
    private static final String METHOD_CONTENT_GET_ADDITIONAL_DATA = "da.content.get_additional_data";

    /**
     * rcc.getAppVersion() feeds both the request body and the app_version URL parameter, while the
     * signing keys come from rcc.baseAppVersion.
     */
    public AdditionalData getAdditionalData(final int videoId, final RpcContext rcc, final IAdvDatabase advDatabase, final String chromecastDeviceId) throws JSONException, JSONRPCException, IOException {
        int appVersion = rcc.getAppVersion();
        final JSONObject requestJson = JSONRPCClient.createJsonRequestObject(METHOD_CONTENT_GET_ADDITIONAL_DATA, videoId, rcc.createJson(advDatabase, chromecastDeviceId, appVersion, AppConfiguration.getSubsite(rcc.actualSubsiteId)));
        Assert.assertNotNull(requestJson);
        final JSONRPCClient jsonRpcClient = tryToCreateSignedClient(JSON_RPC_URL, appVersion, requestJson, RequestSignatureKeysHolder.getKeys(rcc.baseAppVersion));
        final JSONObject answer = jsonRpcClient.callJSONObject(requestJson);
        final String answerText = answer.toString();
        L.d("Video: " + answerText);
        // Answers whose text starts with {error go to checkErrors and yield null; any other text
        // is parsed as AdditionalData.
        if (answerText == null || answerText.startsWith("{error")) {
            ErrorObject err = JacksonJsoner.read(answerText, ErrorObject.class);
            Requester.checkErrors(err, METHOD_CONTENT_GET_ADDITIONAL_DATA);
            return null;
        } else {
            final AdditionalData additionalData = JacksonJsoner.read(answerText, AdditionalData.class);
            return additionalData;
        }
    }

}
