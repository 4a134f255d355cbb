/*
 * OkHttp interceptor, built through its Builder, that merges a fixed parameter map, plus whatever
 * a ParamsListener adds for each request, into every outgoing request. Each call copies the fixed
 * map and lets the listener extend the copy. A form POST is then rebuilt with the extra fields
 * after its own; any other request gets them appended as query parameters on its URL.
 */
package com.norrovex.game.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters, and whatever the listener adds, to every request: as form fields to
 * a form POST, as query parameters to any other request.
 */
public class ParamsInterceptor implements Interceptor {

    private final Map<String, String> params;
    private final ParamsListener listener;

    private ParamsInterceptor(Builder builder) {
        this.params = builder.params;
        this.listener = builder.listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A fresh copy per request keeps the listener's additions out of later requests, and
        // LinkedHashMap keeps insertion order, so builder params come first.
        Map<String, String> all = new LinkedHashMap<>(params);
        if (listener != null) {
            listener.onParams(all);
        }
        // Only form-encoded POSTs get body fields; a POST with a JSON or multipart body falls to
        // the else branch and gets query parameters instead.
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                // Existing fields are copied with addEncoded because they are already encoded; the
                // added ones go through add so they are encoded once.
                form.addEncoded(body.encodedName(i), body.encodedValue(i));
            }
            for (Map.Entry<String, String> entry : all.entrySet()) {
                // Names are not merged, so a key the form already holds is sent twice.
                form.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().post(form.build()).build();
        } else {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> entry : all.entrySet()) {
                // addQueryParameter appends rather than replaces, so a query key already in the
                // URL with the same name appears twice.
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(url.build()).build();
        }
        return chain.proceed(request);
    }

    /**
     * Called for each request with the common parameters, to add request-time ones.
     */
    public interface ParamsListener {

        void onParams(Map<String, String> params);
    }

    public static class Builder {

        private final Map<String, String> params = new LinkedHashMap<>();
        private ParamsListener listener;

        public Builder addParam(String key, String value) {
            // A repeated key keeps its first position in the map but takes the last value.
            params.put(key, value);
            return this;
        }

        public Builder setListener(ParamsListener listener) {
            this.listener = listener;
            return this;
        }

        public ParamsInterceptor build() {
            return new ParamsInterceptor(this);
        }
    }
}
