/*
 * Builds a Retrofit implementation of the partner-player calls declared in HttpMethondsAmedia. The
 * base address is passed through ApiSingleton.applyPartnerAddress, and JSON bodies are converted
 * by Gson. Each call builds a new OkHttpClient and Retrofit instance, so nothing is shared between
 * results.
 */
package com.brimevo.divantv.api.amedia;

import com.brimevo.divantv.api.ApiSingleton;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpFactoryAmedia {

    /**
     * Create retrofit api
     *
     * @param baseUrl base url for access them
     * @return fineshed API instance
     */
    public static HttpMethondsAmedia createRetrofitApi(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiSingleton.applyPartnerAddress(baseUrl))
                .addConverterFactory(GsonConverterFactory.create());


        // Connect, read and write each time out after 20 seconds, so a stalled server fails the
        // call instead of holding it open.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        httpClient.addNetworkInterceptor(new HttpLoggingInterceptor());
        OkHttpClient client = httpClient.build();
        builder.client(client);

        Retrofit retrofit = builder.build();
        HttpMethondsAmedia httpMethods = retrofit.create(HttpMethondsAmedia.class);
        return httpMethods;
    }

}
