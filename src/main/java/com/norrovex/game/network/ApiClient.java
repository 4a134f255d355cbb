/*
 * Builds the Retrofit ApiService used for server calls. Each getApi or createApi call constructs a
 * new ApiClient, and nothing is kept between calls. That client builds its own OkHttpClient with
 * 10-second connect, write and read timeouts, then a Retrofit instance on the configured base URL
 * with a Gson converter and an RxJava2 call adapter, and finally the service proxy. Unless
 * noHttpInterceptor is set, the client also carries a parameter interceptor, filled with device
 * and app fields plus the user's token, followed by a log interceptor.
 */
package com.norrovex.game.network;

import android.os.Build;
import android.text.TextUtils;

import com.norrovex.game.app.App;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.ServerConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private Retrofit retrofit;
    private ApiService apiService;

    /**
     * Default client, with both the parameter interceptor and the log interceptor installed.
     */
    public static ApiService getApi() {
        return createApi(false);
    }

    /**
     * Passing true leaves out both interceptors, so requests go out without the common parameters,
     * the token or logging.
     */
    public static ApiService createApi(boolean noHttpInterceptor) {
        return new ApiClient(noHttpInterceptor).getApiService();
    }

    private ApiClient(boolean noHttpInterceptor) {
        initRetrofit(noHttpInterceptor, getBaseUrl(), GsonConverterFactory.create(), createParamsProvider());
    }

    private void initRetrofit(boolean noHttpInterceptor, String baseUrl, Converter.Factory convertFactory,
                              final ParamsProvider paramsProvider) {
        // On a freshly constructed ApiClient the retrofit field is still null here, so this branch
        // runs once per instance.
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);

            if (!noHttpInterceptor) {
                // This interceptor is added before the log interceptor, so OkHttp runs it first on
                // each request.
                builder.addInterceptor(paramsProvider.getParams().build());
                builder.addInterceptor(new LogInterceptor().setLevel(LogInterceptor.Level.NONE));
            }

            OkHttpClient client = builder.build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(convertFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
    }

    private ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = retrofit.create(ApiService.class);
            }
        }
        return apiService;
    }

    private String getBaseUrl() {
        return ServerConfig.getInstance().getBaseUrl();
    }

    private ParamsProvider createParamsProvider() {
        return new ParamsProvider() {

            @Override
            public ParamsInterceptor.Builder getParams() {
                ParamsInterceptor.Builder builder = new ParamsInterceptor.Builder();
                // The token goes through the listener rather than a fixed param, so it is read
                // from UserManager each time the interceptor invokes the listener.
                builder.setListener(params -> addToken(params));
                builder.addParam("platform", "gnandroid");
                builder.addParam("sys", "android");
                builder.addParam("apiversion", "6");
                builder.addParam("apk_channel", App.CHANNEL);
                // Concatenating with an empty string turns the integer version code into text.
                builder.addParam("appversion", "" + AppUtil.getVersionCode());
                builder.addParam("phone_sys", Build.VERSION.RELEASE);
                builder.addParam("phone_sdk", String.valueOf(Build.VERSION.SDK_INT));
                builder.addParam("phone_manufacturer", Build.MANUFACTURER);
                builder.addParam("phone_model", Build.MODEL);
                builder.addParam("phone_product", Build.PRODUCT);
                builder.addParam("phone_hardware", Build.HARDWARE);
                return builder;
            }

            // Adds the token only for a logged-in user whose token is non-empty. Otherwise the map
            // is left untouched and the request goes out without a token.
            private void addToken(Map<String, String> params) {
                final UserInfo user = UserManager.getInstance().getUser();
                if (user != null) {
                    if (!TextUtils.isEmpty(user.token)) {
                        params.put("token", user.token);
                    }
                }
            }

        };
    }

    private interface ParamsProvider {

        ParamsInterceptor.Builder getParams();

    }

}
