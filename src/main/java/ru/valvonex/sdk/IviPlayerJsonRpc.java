/*
 * A JSON-RPC client specialised for the player. init installs an instance as the shared
 * BaseIviJsonRpc instance, client creation appends the vendor id to every endpoint URL when one is
 * set, and getAdditionalData performs one signed "da.content.get_additional_data" call that is
 * parsed into AdditionalData.
 */
package ru.valvonex.sdk;

import org.alexd.jsonrpc.JSONRPCClient;
import org.alexd.jsonrpc.JSONRPCException;
import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.constants.AppConfiguration;
import ru.valvonex.logging.L;
import ru.valvonex.mapi.light.BaseIviJsonRpc;
import ru.valvonex.mapi.light.IviJsonRpc;
import ru.valvonex.mapping.Jsoner;
import ru.valvonex.models.AdditionalData;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.tools.RequestSignatureKeys;

class IviPlayerJsonRpc extends IviJsonRpc
{
    public static void init()
    {
        // Replaces the shared instance held by BaseIviJsonRpc, so calls made through that instance
        // afterwards use this subclass.
        BaseIviJsonRpc.setInstance(new IviPlayerJsonRpc());
    }

    @Override
    protected JSONRPCClient createClient(final String url, final int timeout)
    {
        // The vendor id is appended after an "&", so the URL is expected to carry a query already.
        // For example, "u?a=1" with vendor id "v" becomes "u?a=1&v". With no vendor id the URL is
        // unchanged.
        return super.createClient(url + (IviSdk.getVendorId() == null ? "" : ("&" + IviSdk.getVendorId())), timeout);
    }

    private static final String METHOD_CONTENT_GET_ADDITIONAL_DATA = "da.content.get_additional_data";

    public AdditionalData getAdditionalData(final RpcContext rpcContext,
                                            final IAdvDatabase storage,
                                            final int contentId,
                                            final RequestSignatureKeys signatureKeys) throws JSONException, JSONRPCException
    {
        // The request's parameters are the content id followed by the context JSON built for the
        // context's app version and actual subsite.
        final JSONObject reqJson = JSONRPCClient.createJsonRequestObject(METHOD_CONTENT_GET_ADDITIONAL_DATA, contentId,
                rpcContext.createJson(storage, null, rpcContext.getAppVersion(), AppConfiguration.getSubsite(rpcContext.actualSubsiteId)));

        // The request object is signed with the given keys before any network call is made.
        final JSONRPCClient client = tryToCreateSignedClient("https://api.media.example/light/", rpcContext.getAppVersion(), reqJson, signatureKeys);

        L.dTag("JSONRPC", "Request: ", reqJson);

        final JSONObject json = client.callJSONObject(reqJson);

        L.dTag("JSONRPC", "Answer: ", json);

        // The answer is mapped into AdditionalData, whose files are then logged one per line.
        final AdditionalData result = Jsoner.read(json, AdditionalData.class);

        L.dTag(AdditionalData.class.getSimpleName(), "Files:");

        for(MediaFile file : result.files)
        {
            L.dTag(AdditionalData.class.getSimpleName(), file.toString());
        }

        return result;
    }
}
