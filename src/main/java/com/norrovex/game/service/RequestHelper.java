package com.norrovex.game.service;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import com.norrovex.game.model.Response;
import com.norrovex.game.network.ApiClient;
import com.norrovex.game.network.transformer.ResponseTransformer;
import com.norrovex.game.util.ServerConfig;
import com.norrovex.game.util.StreamUtils;

import okhttp3.ResponseBody;

public class RequestHelper {
    /**
     * Sends no signature and app flag 2.
     */
    public static Flowable<Response<Object>> fetchResponse(String callbackName, String body, boolean useVipUrl) {
        return fetchWithSign(callbackName, body, null, 2, useVipUrl);
    }

    /**
     * useVipUrl picks the call: true logs in without an imei field, and false sends the
     * ServerConfig base URL, read again on every call, as the imei field.
     */
    private static Flowable<Response<Object>> fetchWithSign(String callbackName, String body, String sign, int appFlag, boolean useVipUrl) {
        if (useVipUrl) {
            return ApiClient.getApi().login(callbackName, body, sign, appFlag).compose(ResponseTransformer.create());
        }
        return ApiClient.getApi().loginWithImei(callbackName, body, sign, appFlag, ServerConfig.getInstance().getBaseUrl()).compose(ResponseTransformer.create());
    }

    /**
     * Same imei choice as fetchWithSign, for the email and password registration.
     */
    public static Flowable<Response<Object>> fetchWithAccount(boolean useVipUrl, String email, String password) {
        if (useVipUrl) {
            return ApiClient.getApi().register(email, password).compose(ResponseTransformer.create());
        }
        return ApiClient.getApi().registerWithImei(ServerConfig.getInstance().getBaseUrl(), email, password).compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> fetchByKey(String key) {
        return ApiClient.getApi().updateNickname(key).compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> fetchDefault() {
        // Always asks with argument 0.
        return ApiClient.getApi().logout(0).compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> fetchPair(String key, String value) {
        return ApiClient.getApi().updateAccountPassword(key, value).compose(ResponseTransformer.create());
    }

    /**
     * Wraps the live body stream, so data is read from the network only as the ParsedStream is
     * consumed.
     */
    private static StreamUtils.ParsedStream parseStream(String type, ResponseBody responseBody) throws Exception {
        return new StreamUtils.ParsedStream(responseBody.byteStream(), type);
    }

    public static Observable<StreamUtils.ParsedStream> fetchStream(String type) {
        // Uses its own API instance from createApi(true) instead of the shared getApi one.
        return ApiClient.createApi(true).downloadFile(type).map(responseBody -> parseStream(type, responseBody));
    }
}
