/*
 * Builds Retrofit ApiService instances over a shared base URL, each with its own OkHttpClient
 * whose interceptor adds device and auth headers, and holds constants for building share links.
 * The public factories choose a dispatcher limit: -1 keeps OkHttp's default dispatcher, while a
 * positive count caps concurrent asynchronous requests.
 */
package com.syrelia.mode.data.net.api.proxies;

import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrelia.mode.AppContext;
import com.syrelia.mode.data.cache.AuthStore;
import com.syrelia.mode.data.net.api.services.ApiService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiProxy {

    /**
     * A system property named api.base.url overrides the default. Retrofit needs the base to end
     * with a slash so the relative ApiService paths can join it.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.example/");

    public static final String SHARE_BASE_URL = "app-id.app.goo.gl";
    public static final String SHARE_ITEM_BASE_URL = "https://api.example/share?item=";

    public static final String DEFAULT_LOGO_URL = "https://api.example/public/img/mode_logo_1024_512.png";
    /**
     * Filled with String.format from three positional string arguments, for link, apn and ibn in
     * that order.
     */
    public static final String SHARE_LONG_URL = "https://app-id.app.goo.gl/?link=%1$s&&apn=%2$s&ibn=%3$s";
    public static final String SHARE_APP_URL = "https://app-id.app.goo.gl/mode";
    /**
     * Takes an integer item id through %d, so formatting with 42 gives the item share base
     * followed by 42.
     */
    public static final String SHARE_ITEM_LONG_URL = SHARE_ITEM_BASE_URL + "%d";

    private static Retrofit getRetrofit() {
        // -1 fails the positive check in getHttpClient, so no custom dispatcher is set.
        return getRetrofit(-1);
    }

    private static Retrofit getRetrofit(int maxNumberOfRequests) {
        Gson gson  = new GsonBuilder()
                .create();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getHttpClient(maxNumberOfRequests))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    private static Retrofit getRetrofitStringOutput(int maxNumberOfRequests) {
        // Gson converts the lists and objects that the service methods declare, as in getRetrofit.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getHttpClient(maxNumberOfRequests))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static ApiService newApiDataService() {
        return getRetrofit().create(ApiService.class);
    }

    public static ApiService newApiDataService(int maxNumberOfRequests) {
        return getRetrofit(maxNumberOfRequests).create(ApiService.class);
    }

    public static ApiService newApiDataServiceStringOutput() {
        return getRetrofitStringOutput(-1).create(ApiService.class);
    }

    /**
     * Every call builds a separate client. HeaderInterceptor is added before logging, so the
     * logged request already carries the added headers.
     */
    private static OkHttpClient getHttpClient(int maxNumberOfRequests) {
        // logging; BASIC keeps the Token header and response bodies out of the log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // headers
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor());
        httpClient.addInterceptor(logging);


        // For example, maxNumberOfRequests 1 makes calls enqueued on this client run one after
        // another, while 0 or a negative value keeps the default limits.
        if (maxNumberOfRequests>0) {
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(maxNumberOfRequests);
            httpClient.dispatcher(dispatcher);
        }

        return httpClient.build();
    }

    /**
     * Runs for every request from these clients, copying it with the added headers and leaving the
     * original request untouched.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // The secure Android ID is read on each request and sent under the BuildNumber header.
            String device_id = Settings.Secure.getString(AppContext.getInstance().getContentResolver(),Settings.Secure.ANDROID_ID);

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("BuildNumber", device_id);

            // The token is read once, so auth cleared meanwhile cannot hand addHeader a null.
            String token = AuthStore.getAccessToken();
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("Token", token);
            }

            return chain.proceed(requestBuilder.build());
        }
    }

}
