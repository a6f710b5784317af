/*
 * Builds and caches two Retrofit instances, one for the app's user API and one for the cftoken
 * API, each with its own OkHttpClient that carries a logging interceptor and fixed timeouts.
 * getClient and getClientCashify build their instance on the first call and return that same
 * object on every later call. Both client builders overwrite the shared static logging field, so
 * it always holds the interceptor of whichever OkHttpClient was built last.
 */
package com.service.bharatsmartpay.network;

import com.service.bharatsmartpay.BuildConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Each instance stays null until its getter first runs, then is reused for every later
     * request.
     */
    private static Retrofit retrofit = null;
    private static Retrofit retrofitCashify = null;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    static int cacheSize = 10 * 1024 * 1024; // 10 MB

    /**
     * Public and static, and replaced on every call to either client builder, so changing its
     * level reaches only the interceptor of the client built most recently.
     */
    public static HttpLoggingInterceptor logging;

    /**
     * The base URL ends in a slash, so relative endpoint paths in service interfaces resolve
     * beneath user-app-v4. Response bodies are mapped with Gson.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.backend.example/dashboard/api/user-app-v4/")
                    .client(getRequestHeader())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static OkHttpClient getRequestHeader() {

        // Logging interceptor that logs full request and response bodies in debug builds
        logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        new Cache(new File("https://api.backend.example/dashboard/api/user-app-v4/cacheapp"), cacheSize);

        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(600, TimeUnit.SECONDS)
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS).build();
    }

    /**
     * Follows the same build-once pattern as getClient, but uses the cftoken base URL and a
     * separate OkHttpClient.
     */
    public static Retrofit getClientCashify() {
        if (retrofitCashify == null) {
            retrofitCashify = new Retrofit.Builder()
                    .baseUrl("https://api.cashfree.com/api/v2/cftoken/")
                    .client(getRequestHeaderCashify())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitCashify;
    }

    public static OkHttpClient getRequestHeaderCashify() {

        // Logging interceptor that logs full request and response bodies in debug builds
        logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        new Cache(new File("https://api.cashfree.com/api/v2/cftoken/cacheapp"), cacheSize);

        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(600, TimeUnit.SECONDS)
                .connectTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS).build();
    }
}
