/*
 * Maps any throwable in a Flowable request chain to an ApiException whose user-facing message
 * comes from string resources. errorResumeFunction fits onErrorResumeNext. handleError returns
 * Flowable.error, so the stream still ends in an error, now typed for ApiObserver.
 */
package com.norrovex.game.network;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.google.gson.JsonParseException;
import com.norrovex.game.app.App;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.network.exception.NoNetworkException;
import com.norrovex.xiaojia.R;

import org.reactivestreams.Publisher;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorHandler {

    public static <T> Function<Throwable, ? extends Publisher<? extends T>> errorResumeFunction() {
        return throwable -> handleError(throwable);
    }

    private static Publisher handleError(Throwable throwable) throws Exception {
        // Parse failures and HTTP, host lookup, connection and timeout errors all get code -1, and
        // differ only in their message.
        if (throwable instanceof JsonParseException) {
            return (Flowable.error(new ApiException(-1, App.getInstance().getString(R.string.loading_error_net))));
        } else if (throwable instanceof HttpException || throwable instanceof UnknownHostException
                || throwable instanceof ConnectException || throwable instanceof SocketTimeoutException) {
            return Flowable.error(new ApiException(-1, App.getInstance().getString(R.string.error_server_unknown)));
        } else if (throwable instanceof NoNetworkException) {
            return Flowable.error(new ApiException(-90001, App.getInstance().getString(R.string.error_no_network)));
        } else if (throwable instanceof ApiException) {
            // An error that is already an ApiException is re-emitted unchanged, so applying the
            // function twice keeps the original code.
            return Flowable.error(throwable);
        } else {
            // A null throwable gets the generic unknown-error text. Otherwise the throwable's
            // toString, class name included, becomes the message. Both cases use code -90000.
            String errorMsg = throwable == null ? App.getInstance().getString(R.string.error_unknown) : throwable.toString();
            return Flowable.error(new ApiException(-90000, errorMsg));
        }
    }

}
