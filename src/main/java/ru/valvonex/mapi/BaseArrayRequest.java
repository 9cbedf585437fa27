/*
 * Array-returning request descriptor for Requester. It pairs a fixed URL, a request builder and an
 * optional cache. Lookups check the memory cache and the disk cache through Requester with the
 * same 300000L argument. The network call uses requestTypedArray, and saving writes the array back
 * through Requester. With a null cache, both lookups return null and saving does nothing, so every
 * call reaches the network.
 */
package ru.valvonex.mapi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.tools.ICache;

public class BaseArrayRequest<Result> implements Requester.Request<Result, Result[]> {

    private final String mUrl;
    private final RequestBuilder mBuilder;

    private final ICache mCache;

    public BaseArrayRequest(String url, RequestBuilder builder, ICache cache) {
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
        // Returns the builder passed to the constructor, the same instance on every call.
        return mBuilder;
    }

    @Override
    public Result[] fromMemCache(RequestBuilder builder, Class<Result> resultClass) {
        return mCache == null ? null : Requester.getDataArrayFromMemCache(getUrl(), builder, 300000L, mCache, resultClass, false);
    }

    @Override
    public Result[] fromCache(RequestBuilder builder, Class<Result> resultClass) {
        return mCache == null ? null : Requester.getDataArrayFromCache(getUrl(), builder, 300000L, mCache, resultClass, false);
    }

    @Override
    public Result[] doRequest(RequestBuilder builder, Class<Result> resultClass, RequestRetrier.ErrorListener errorListener) throws IOException {
        return Requester.requestTypedArray(getUrl(), builder, resultClass, errorListener);
    }

    @Override
    public void saveToCache(RequestBuilder builder, Result[] result, Class<Result> resultClass) throws UnsupportedEncodingException {
        // Skips saving a null result, unlike the single-object requests, which pass any result
        // through.
        if (mCache != null && result != null) {
            Requester.saveDataArrayToCache(getUrl(), builder, result, mCache, resultClass);
        }
    }
}
