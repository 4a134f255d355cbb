/*
 * Answers whether the app currently has a connected active network, and wraps that check in a
 * Flowable that repeats it on every subscription instead of once at creation.
 */
package com.norrovex.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrovex.game.app.App;
import com.norrovex.game.network.exception.NoNetworkException;

import io.reactivex.Flowable;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so the result
        // is false rather than a crash.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Emits true once when a network is available at subscription, else fails with
     * NoNetworkException.
     */
    public static Flowable<Boolean> observeConnectivity() {
        return Flowable.defer(() -> isNetworkAvailable() ? Flowable.just(true) : Flowable.error(new NoNetworkException()));
    }
}
