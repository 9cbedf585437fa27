/*
 * Single-object POST request descriptor for Requester, built from a URL, a request builder and an
 * optional cache. The response is produced by requestPost and converted to the result type by
 * getResponseResultObject, which also gets the error listener. Memory and disk cache lookups use
 * the same 300000L argument. With a null cache, both lookups return null and nothing is saved.
 */
package ru.valvonex.mapi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.tools.ICache;

public class BasePostRequest<Result> implements Requester.Request<Result, Result> {

    private final String mUrl;
    private final RequestBuilder mBuilder;

    private final ICache mCache;

    public BasePostRequest(String url, RequestBuilder builder, ICache cache) {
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
        // Returns the constructor's builder each time rather than building a new one.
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
        return Requester.getResponseResultObject(Requester.requestPost(getUrl(), builder), resultClass, errorListener);
    }

    @Override
    public void saveToCache(RequestBuilder builder, Result result, Class<Result> resultClass) throws UnsupportedEncodingException {
        // Only the cache is checked, so a null result is still handed to saveDataToCache.
        if (mCache != null) {
            Requester.saveDataToCache(getUrl(), builder, result, mCache, resultClass);
        }
    }
}
