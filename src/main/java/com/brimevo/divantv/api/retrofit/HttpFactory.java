/*
 * Builds Retrofit API implementations that share one Gson setup and an OkHttp client that adds
 * authentication and identification to requests. createRetrofitApi points Retrofit at the server
 * address from ApiSingleton and installs the Gson converter. It also adds an interceptor that asks
 * the AuthKeyGetter for the key on every call, so a key that changes later is picked up without
 * building the API again. Both Gson instances are created lazily and cached in static fields, and
 * they share snake_case field naming and the I18n deserializer.
 */
package com.brimevo.divantv.api.retrofit;

import androidx.annotation.NonNull;

import com.brimevo.divantv.api.ApiSingleton;
import com.brimevo.divantv.api.retrofit.response_parsers.GoogleLoginSerializer;
import com.brimevo.divantv.api.retrofit.response_parsers.I18nDeserializer;
import com.brimevo.divantv.api.retrofit.response_parsers.MoviesSerializer;
import com.brimevo.divantv.models.GoogleLoginBase;
import com.brimevo.divantv.models.I18n;
import com.brimevo.divantv.models.Movie;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class HttpFactory {

    private static final String AUTH_HEADER = "authorization_key";
    private static final String APP_VERSION_HEADER="android_app_version";
    private static Gson gson;
    private static Gson gsonBase;

    public static <T> T createRetrofitApi(Class<T> clazz, AuthKeyGetter authKeyGetter) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiSingleton.getServerAddress());
        builder.addConverterFactory(GsonConverterFactory.create(getConverter()));
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(chain -> {
            Request original = chain.request();
            HttpUrl originalHttpUrl = original.url();
            // The key is read for each request, not once when the client is built. When it is
            // null, the request goes out with no authorization_key at all.
            String authKey = authKeyGetter.getAuthKey();
            HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();
            boolean oldPost = (original.body() instanceof FormBody);

            //authorization key is appended as form field for form bodies, otherwise as query param
            if (authKey != null && !oldPost) {
                urlBuilder.addQueryParameter(AUTH_HEADER, authKey);
            }

            HttpUrl url = urlBuilder.build();
            Request.Builder requestBuilder = original.newBuilder()
                    .url(url);

            if (oldPost && authKey != null ) {
                // FormBody is immutable, so a new body is built. Every existing field is copied in
                // its already-encoded form, so nothing is encoded twice, and then the key is
                // added.
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody oldForm = (FormBody) original.body();
                for (int i = 0; i < oldForm.size(); i++) {
                    formBuilder.addEncoded(oldForm.encodedName(i), oldForm.encodedValue(i));
                }
                formBuilder.addEncoded(AUTH_HEADER, authKey);
                requestBuilder.post(formBuilder.build());

            }

            Request request;
            // addHeader appends rather than replaces, so a User-Agent already set on the original
            // request would be sent alongside this one.
            request = requestBuilder
                    .addHeader("User-Agent", authKeyGetter.getHttpAgent())
                    .addHeader(APP_VERSION_HEADER,authKeyGetter.getBuildVersion())
                    .build();
            return chain.proceed(request);
        });

        // Reads, connects and writes each give up after ten seconds. A new client with these
        // limits is built for every API this method creates.
        b.readTimeout(10, TimeUnit.SECONDS);
        b.connectTimeout(10, TimeUnit.SECONDS);
        b.writeTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client=b.build();
        builder.client(client);
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }


    private static void logVerbose(Timber.Tree tree, String msg) {
        tree.v(msg);
    }

    public static Gson getConverter() {

        // The first call fixes the instance that every later call returns. Movie and
        // GoogleLoginBase get custom adapters on top of the base settings.
        if (gson == null) {
            gson = getBaseBuilder()
                    .registerTypeAdapter(Movie.class, new MoviesSerializer())
                    .registerTypeAdapter(GoogleLoginBase.class, new GoogleLoginSerializer())
                    .create();
        }

        return gson;
    }

    public static Gson getRawBuilder() {
        // This has the same base settings without the Movie and GoogleLoginBase adapters, and it
        // is cached separately from getConverter.
        if (gsonBase == null) {
            gsonBase = getBaseBuilder().create();
        }

        return gsonBase;
    }

    @NonNull
    private static GsonBuilder getBaseBuilder() {
        // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as videoUrl to the JSON key
        // video_url.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(I18n.class, new I18nDeserializer());
    }

    private static final Interceptor REWRITE_RESPONSE_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            String cacheControl = originalResponse.header("Cache-Control");

            if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache") ||
                    cacheControl.contains("must-revalidate") || cacheControl.contains("max-age=0")) {
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + 5000)
                        .build();
            } else {
                return originalResponse;
            }
        }
    };
}
