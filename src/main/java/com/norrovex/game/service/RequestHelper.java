/*
 * Wraps the account calls of the ApiClient service so each returns a Flowable already passed
 * through ResponseTransformer. It also opens file downloads as parsed streams. Login and
 * registration choose between two endpoints based on isChangeAccount, while nickname, logout and
 * password updates map directly onto single API calls.
 */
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
     * Sends no code and login type 2.
     */
    public static Flowable<Response<Object>> login(String account, String password, boolean isChangeAccount) {
        return login(account, password, null, 2, isChangeAccount);
    }

    /**
     * isChangeAccount picks the call: true logs in without an imei field, and false sends the
     * ServerConfig base URL, read again on every call, as the imei field.
     */
    private static Flowable<Response<Object>> login(String account, String password, String code, int loginType, boolean isChangeAccount) {
        if (isChangeAccount) {
            return ApiClient.getApi().login(account, password, code, loginType).compose(ResponseTransformer.create());
        }
        return ApiClient.getApi().loginWithImei(account, password, code, loginType, ServerConfig.getInstance().getBaseUrl()).compose(ResponseTransformer.create());
    }

    /**
     * Same imei choice as login, for the email and password registration.
     */
    public static Flowable<Response<Object>> register(boolean isChangeAccount, String account, String password) {
        if (isChangeAccount) {
            return ApiClient.getApi().register(account, password).compose(ResponseTransformer.create());
        }
        return ApiClient.getApi().registerWithImei(ServerConfig.getInstance().getBaseUrl(), account, password).compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> updateNickname(String nickname) {
        return ApiClient.getApi().updateNickname(nickname).compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> logout() {
        return ApiClient.getApi().logout(0).compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> updateAccountPassword(String account, String password) {
        return ApiClient.getApi().updateAccountPassword(account, password).compose(ResponseTransformer.create());
    }

    /**
     * Declared to throw because it runs inside an RxJava map, whose function may throw checked
     * exceptions. A failure here reaches the subscriber as onError.
     */
    private static StreamUtils.ParsedStream parseStream(String url, ResponseBody responseBody) throws Exception {
        return new StreamUtils.ParsedStream(responseBody.byteStream(), url);
    }

    /**
     * Uses createApi(true) rather than the shared getApi instance, and returns an Observable
     * instead of a Flowable. No ResponseTransformer is applied, and the same url goes both to the
     * request and into the ParsedStream.
     */
    public static Observable<StreamUtils.ParsedStream> downloadFile(String url) {
        return ApiClient.createApi(true).downloadFile(url).map(responseBody -> parseStream(url, responseBody));
    }
}
