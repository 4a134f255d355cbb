/*
 * Posts a local file as a multipart form to the upload endpoint carried by the token, then reports
 * the stored key or a failure through UploadCallback. One shared OkHttp client serves every
 * upload, with the longest timeout on writes for file bodies. The call is enqueued, so upload
 * returns before the answer.
 */
package com.norrovex.game.util;

import com.norrovex.game.model.QinNiuToken;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file as a multipart form (token, key, file) to the endpoint named in the upload token.
 */
public class QiniuUploader {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface UploadCallback {

        void onSuccess(String key);

        void onFailure();
    }

    /**
     * Answers on an OkHttp thread; a missing or expired token, or a bad endpoint, fails at once.
     */
    public static void upload(QinNiuToken token, StringBuilder key, File file, UploadCallback callback) {
        // HttpUrl.parse gives null for a malformed URL. A null token, a null endpoint or an
        // unparsable endpoint therefore all end in onFailure before any request is made.
        HttpUrl url = token == null || token.endpoint == null ? null : HttpUrl.parse(token.endpoint);
        if (url == null || token.isTimeout()) {
            callback.onFailure();
            return;
        }
        // The key is read once here, so later changes to the StringBuilder alter neither what is
        // sent nor what onSuccess reports.
        final String name = key.toString();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token.token)
                .addFormDataPart("key", name)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed first. The status code stays
                // available after closing, and any non-2xx status counts as failure.
                response.close();
                if (response.isSuccessful()) {
                    callback.onSuccess(name);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
