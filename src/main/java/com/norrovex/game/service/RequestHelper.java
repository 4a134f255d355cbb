package com.norrovex.game.service;

import c.b.f_2;
import c.b.o;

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
    public static f_2<Response<Object>> fetchResponse(String callbackName, String body, boolean useVipUrl) {
        return fetchWithSign(callbackName, body, null, 2, useVipUrl);
    }

    /**
     * useVipUrl picks the endpoint: true uses the API's default route, and false passes the
     * ServerConfig base URL, read again on every call.
     */
    private static f_2<Response<Object>> fetchWithSign(String callbackName, String body, String sign, int appFlag, boolean useVipUrl) {
        if (useVipUrl) {
            return ApiClient.getApi().request(callbackName, body, sign, appFlag).a(ResponseTransformer.create());
        }
        return ApiClient.getApi().requestWithBaseUrl(callbackName, body, sign, appFlag, ServerConfig.getInstance().getBaseUrl()).a(ResponseTransformer.create());
    }

    /**
     * Same base-URL choice as fetchWithSign, for the email and password request.
     */
    public static f_2<Response<Object>> fetchWithAccount(boolean useVipUrl, String email, String password) {
        if (useVipUrl) {
            return ApiClient.getApi().requestAccount(email, password).a(ResponseTransformer.create());
        }
        return ApiClient.getApi().requestAccountWithBaseUrl(ServerConfig.getInstance().getBaseUrl(), email, password).a(ResponseTransformer.create());
    }

    public static f_2<Response<Object>> fetchByKey(String key) {
        return ApiClient.getApi().fetchByKey(key).a(ResponseTransformer.create());
    }

    public static f_2<Response<Object>> fetchDefault() {
        // Always asks with argument 0.
        return ApiClient.getApi().fetchDefault(0).a(ResponseTransformer.create());
    }

    public static f_2<Response<Object>> fetchPair(String key, String value) {
        return ApiClient.getApi().fetchPair(key, value).a(ResponseTransformer.create());
    }

    /**
     * Wraps the live body stream, so data is read from the network only as the ParsedStream is
     * consumed.
     */
    private static StreamUtils.ParsedStream parseStream(String type, ResponseBody responseBody) throws Exception {
        return new StreamUtils.ParsedStream(responseBody.byteStream(), type);
    }

    public static o<StreamUtils.ParsedStream> fetchStream(String type) {
        // Uses its own API instance from createApi(true) instead of the shared getApi one.
        return ApiClient.createApi(true).downloadStream(type).map(responseBody -> parseStream(type, responseBody));
    }
}
