/*
 * Collects request parameters as paired names and values, then turns them into a URL-encoded query
 * string or into a cache key. Parameters arrive through putParam or through the RequestParamSetter
 * objects given to the constructor. Those setters run once, the first time buildPost or
 * keyForCache is called, and are then dropped. buildPost builds the query once under mLock and
 * caches it, so parameters added afterwards do not change it. keyForCache is rebuilt from the
 * current parameters whenever a different urlKey is passed.
 */
package ru.valvonex.model.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import ru.valvonex.utils.Assert;

public class RequestBuilder {

    private static final boolean IS_DEBUG = false;
    /**
     * Shared empty array that replaces the setters once they have run, so they are not run a
     * second time.
     */
    public static final RequestParamSetter[] EMPTY_REQUEST_PARAM_SETTERS = {};

    private static final String CHARSET_UTF_8 = "UTF-8";

    private static final String KEY_NO_ADD_CLIENT_TIME = "client_time";

    /**
     * putParam appends names and values in pairs, so the two lists keep the same length and
     * matching positions belong together.
     */
    private final Collection<String> mParamsNames = new LinkedList<String>();
    private final Collection<String> mParamsValues = new LinkedList<String>();
    private final Object mLock = new Object();
    /**
     * Cached query string; volatile so the unlocked null check in buildPost sees a value published
     * under mLock.
     */
    private volatile String mQuery = null;

    private RequestParamSetter[] mParamSetters;
    private int mBuildParamsCount;

    /**
     * Last cache key and the urlKey it was built for; keyForCache reuses the key only while the
     * same urlKey is requested.
     */
    private volatile String mKeyForCache = null;
    private volatile String mUrlKey = null;


    /**
     * The setters are only stored here; they add their parameters later, when a query or cache key
     * is first built.
     */
    public RequestBuilder(RequestParamSetter... requestParamSetters) {
        mParamSetters = requestParamSetters;
    }


    /**
     * Same query as buildPost with a leading '?', e.g. "?a=1&b=2".
     */
    public String build() {
        return '?' + buildPost();
    }

    public String buildPost() {
        // Double-checked locking: the second null test inside mLock stops two threads from both
        // building the query.
        if (mQuery == null) {
            synchronized (mLock) {
                if (mQuery == null) {
                    mQuery = buildQuery();
                    mBuildParamsCount = mParamsNames.size();
                }
            }
        }

        return mQuery;
    }

    /**
     * Формирует ключ для кеши. Полученный ключ зависит как от urlKey, так и от имен и значений всех параметров.
     * Поэтому изменение параметров запроса приведет к ключу для кеша
     * <p/>
     * По этой причине расчет ключа нельзя кешировтаь для разных urlKey
     */
    public String keyForCache(String urlKey) {
        // Recomputed when no key exists yet or the urlKey differs; TextUtils.equals treats two
        // nulls as equal.
        if (mKeyForCache == null || !TextUtils.equals(urlKey, mUrlKey)) {
            mUrlKey = urlKey;
            // The setters must run before the lists are read, so that their parameters become part
            // of the key.
            applyFromParamsSetters();

            final StringBuilder builder = new StringBuilder();
            builder.append(urlKey);

            final Iterator<String> it = mParamsNames.iterator();
            final Iterator<String> itInner = mParamsValues.iterator();

            while (it.hasNext() && itInner.hasNext()) {
                final String name = it.next();
                final String value = itInner.next();
                //TODO придумать универсальное решение
                if (!KEY_NO_ADD_CLIENT_TIME.equals(name)) {
                    builder.append(name).append(value);
                }
            }

            mKeyForCache = builder.toString();
        }

        return mKeyForCache;
    }

    private void applyFromParamsSetters() {
        synchronized (mLock) {
            // Runs under mLock and then swaps in the empty array, so the setters add their
            // parameters only once even when buildPost and keyForCache are called from different
            // threads.
            for (RequestParamSetter setter : mParamSetters) {
                setter.setParam(this);
            }
            mParamSetters = EMPTY_REQUEST_PARAM_SETTERS;
        }
    }

    private String buildQuery() {
        applyFromParamsSetters();

        final StringBuilder builder = new StringBuilder();

        final Iterator<String> it = mParamsNames.iterator();
        final Iterator<String> itInner = mParamsValues.iterator();

        // Each pair is URL-encoded in UTF-8 and the pairs are joined with '&', e.g. q="a b" and
        // n=1 give "q=a+b&n=1".
        while (it.hasNext() && itInner.hasNext()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            try {
                final String name = URLEncoder.encode(it.next(), CHARSET_UTF_8);
                final String value = URLEncoder.encode(itInner.next(), CHARSET_UTF_8);
                builder.append(name).append("=").append(value);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return builder.toString();
    }

    public int size() {
        return mParamsNames.size();
    }

    /**
     * Checks through Assert that the name is neither null nor empty. The value is stored as
     * String.valueOf, so 5 becomes "5" and null becomes "null". Duplicate names are kept as
     * separate pairs, and the builder is returned for chaining.
     */
    public RequestBuilder putParam(String name, Object value) {
        Assert.assertFalse(TextUtils.isEmpty(name));
        mParamsNames.add(name);
        mParamsValues.add(String.valueOf(value));
        return this;
    }

    /**
     * Callback passed to the constructor; setParam receives this builder and can call putParam on
     * it.
     */
    public interface RequestParamSetter {
        void setParam(final RequestBuilder requestBuilder);
    }
}
