/*
 * Single-object GET request descriptor for Requester, built from a URL, a request builder and an
 * optional cache. The body comes from requestGetStream and is turned into the result type by
 * getResponseResultObject, which also receives the error listener. Both cache lookups pass the
 * same 300000L argument. With a null cache, lookups return null and saving does nothing, so each
 * call goes to the network.
 */
package ru.valvonex.mapi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.tools.ICache;

public class BaseRequest<Result> implements Requester.Request<Result, Result> {

    private final String mUrl;
    private final RequestBuilder mBuilder;

    private final ICache mCache;

    public BaseRequest(String url, RequestBuilder builder, ICache cache) {
        mUrl = url;
        mBuilder = builder;
        mCache = cache;
    }


    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public RequestBuilder createRequestBuilder() {
        // Returns the same builder instance given to the constructor on every call.
        return mBuilder;
    }

    @Override
    public Result fromCache(RequestBuilder builder, Class<Result> resultClass) {
        return mCache == null ? null : Requester.getDataFromCache(getUrl(), builder, 300000L, mCache, resultClass, false);
    }

    @Override
    public Result fromMemCache(RequestBuilder builder, Class<Result> resultClass) {
        return mCache == null ? null : Requester.getDataFromMemCache(getUrl(), builder, 300000L, mCache, resultClass, false);
    }

    @Override
    public Result doRequest(RequestBuilder builder, Class<Result> resultClass, RequestRetrier.ErrorListener errorListener) throws IOException {
        return Requester.getResponseResultObject(Requester.requestGetStream(getUrl(), builder), resultClass, errorListener);
    }

    @Override
    public void saveToCache(RequestBuilder builder, Result result, Class<Result> resultClass) throws UnsupportedEncodingException {
        // Only the cache is checked here, so a null result is still passed on to saveDataToCache.
        if (mCache != null) {
            Requester.saveDataToCache(getUrl(), builder, result, mCache, resultClass);
        }
    }
}
