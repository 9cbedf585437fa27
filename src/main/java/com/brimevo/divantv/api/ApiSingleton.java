/*
 * Holds the single OkHttpClient that every backend request goes through and resolves the addresses
 * those requests use. getInstance creates it lazily, add enqueues a call that answers on OkHttp's
 * own thread, and cancelAllWithStringTags cancels waiting and running calls whose request tag
 * matches; BaseSimpleRequest tags each request with its class name.
 */
package com.brimevo.divantv.api;

import android.content.Context;

import com.brimevo.divantv.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one request queue of the app's backend requests; each request is tagged with its class
 * name, so a screen can cancel its own requests.
 */
public class ApiSingleton {

    /**
     * System properties that point the app at another backend or partner player host, e.g.
     * -Dcom.brimevo.divantv.serverAddress=http://127.0.0.1:8080/v1/ for a local server.
     */
    public static final String SERVER_ADDRESS_PROPERTY = "com.brimevo.divantv.serverAddress";
    public static final String PARTNER_ADDRESS_PROPERTY = "com.brimevo.divantv.partnerAddress";

    private static ApiSingleton instance;

    private final OkHttpClient client;

    private ApiSingleton() {
        // Each of read, connect and write gives up after 10 seconds, and the timeout reaches the
        // caller's onFailure.
        client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized ApiSingleton getInstance(Context context) {
        // Synchronized, so two first calls from different threads still share one client.
        if (instance == null) {
            instance = new ApiSingleton();
        }
        return instance;
    }

    /**
     * Base address of the backend, ending with "/"; BuildConfig.SERVER_ADDRESS unless the system
     * property is set.
     */
    public static String getServerAddress() {
        return System.getProperty(SERVER_ADDRESS_PROPERTY, BuildConfig.SERVER_ADDRESS);
    }

    /**
     * Puts the scheme, host and port of the partner property (when set) in place of those of url.
     */
    public static String applyPartnerAddress(String url) {
        String replacement = System.getProperty(PARTNER_ADDRESS_PROPERTY);
        if (replacement == null || replacement.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed address, in the property or
        // in url; the path and query of url stay as they are.
        HttpUrl to = HttpUrl.get(replacement);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public void add(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    public void cancelAllWithStringTags(String... tags) {
        List<String> tagList = Arrays.asList(tags);
        // A new list joins queued and running calls into one walk; a matched call is cancelled and
        // then reaches its callback's onFailure with isCanceled true.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            // contains compares with equals, so a tag matches by its text, e.g.
            // PlansListRequest.TAG.
            if (tagList.contains(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
