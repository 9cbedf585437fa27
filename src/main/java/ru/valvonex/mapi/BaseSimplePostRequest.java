/*
 * Adapts a fixed URL and a prebuilt RequestBuilder into a Requester.Request whose outcome is the
 * Boolean from Requester.requestPostObject. Both cache lookups report FALSE and saving does
 * nothing, so every run goes to the network.
 */
package ru.valvonex.mapi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import ru.valvonex.model.api.RequestBuilder;

public class BaseSimplePostRequest<Result> implements Requester.Request<Result, Boolean> {
    private final String mUrl;
    private final RequestBuilder mBuilder;

    public BaseSimplePostRequest(String url, RequestBuilder builder) {
        mUrl = url;
        mBuilder = builder;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public RequestBuilder createRequestBuilder() {
        return mBuilder;
    }

    /**
     * Returns FALSE rather than null. The Result type only shapes the class argument, and no
     * Result is ever built.
     */
    @Override
    public Boolean fromCache(RequestBuilder builder, Class<Result> cls) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean fromMemCache(RequestBuilder builder, Class<Result> cls) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean doRequest(RequestBuilder builder, Class<Result> cls, RequestRetrier.ErrorListener errorListener) throws IOException {
        return Requester.requestPostObject(getUrl(), builder, errorListener);
    }

    /**
     * Empty body, so a POST outcome is never written to any cache.
     */
    @Override
    public void saveToCache(RequestBuilder builder, Boolean result, Class<Result> cls) throws UnsupportedEncodingException {
    }
}
