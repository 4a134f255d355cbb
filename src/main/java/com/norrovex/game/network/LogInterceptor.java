/*
 * OkHttp interceptor that lets each request run and then, at BASIC level only, logs its method,
 * URL and response status code; the level starts at NONE.
 */
package com.norrovex.game.network;

import com.norrovex.game.util.log.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its status code; Level.NONE logs nothing.
 */
public class LogInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC
    }

    /**
     * Stays NONE, so nothing is logged until setLevel(Level.BASIC) is called.
     */
    private Level level = Level.NONE;

    public LogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The log line is written only after proceed returns, so a request that throws an
        // IOException is never logged.
        Response response = chain.proceed(request);
        if (level == Level.BASIC) {
            LogUtils.log("http " + request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
