/*
 * Implements the url part of ImageFetcherCallback and leaves the result callbacks to subclasses.
 */
package ru.valvonex.tools.imagefetcher;

/**
 * Fetcher callback that keeps the url it was asked for.
 */
public abstract class BaseCallback implements ImageFetcherCallback {

    /**
     * Volatile, so a url set on one thread is seen by a fetcher running on another.
     */
    private volatile String mUrl;

    @Override
    public void setUrl(final String url) {
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
