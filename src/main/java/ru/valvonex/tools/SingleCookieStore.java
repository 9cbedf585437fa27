/*
 * Keeps one process-wide cookie setup for network code. The constructor backs a java.net
 * CookieManager with a PersistentCookieStore and installs it as the default CookieHandler. It then
 * lets each processor load its cookies, and callers reach the instance through getInstance. After
 * that, the processors run in array order in one of three ways: over the shared java.net store,
 * over an Apache client's own cookie store, or to add cookies to an outgoing request.
 */
package ru.valvonex.tools;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URL;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class SingleCookieStore {

    private final CookieProcessor[] mCookieProcessors;
    private final CookieStore mCookieStore;

    /**
     * Returns whatever set last stored; the holder field starts as null, so this returns null
     * until set is called.
     */
    public static SingleCookieStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void set(SingleCookieStore instance) {
        InstanceHolder.INSTANCE = instance;
    }

    private static class InstanceHolder {
        public static SingleCookieStore INSTANCE;
    }

    public SingleCookieStore(Context context) {
        mCookieProcessors = new CookieProcessor[] {
                new CookieProcessor.AdriverCookieProcessor(),
                new CookieProcessor.AdfoxCookieProcessor(),
        };

        final CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        mCookieStore = cookieManager.getCookieStore();
        // Installing the manager as the JVM-wide default makes HttpURLConnection traffic read and
        // write the same store that the processors work on.
        CookieHandler.setDefault(cookieManager);
        for (CookieProcessor processor : mCookieProcessors) {
            processor.loadCookies(mCookieStore);
        }

    }

    public void processCookies(URL url) {
        for (CookieProcessor cookieProcessor : mCookieProcessors) {
            cookieProcessor.processCookies(url, mCookieStore);
        }
    }

    public void processCookies(URL url, DefaultHttpClient httpClient) {
        for (CookieProcessor cookieProcessor : mCookieProcessors) {
            cookieProcessor.processCookies(url, httpClient.getCookieStore());
        }
    }

    public void applyCookies(HttpUriRequest httpGet) {
        for (CookieProcessor cookieProcessor : mCookieProcessors) {
            cookieProcessor.applyCookie(httpGet);
        }
    }
}
