/*
 * Subscriber base that turns every stream error into an ApiException and splits results into
 * onSuccess and onFailure.
 */
package com.norrovex.game.network;

import com.norrovex.game.network.exception.ApiException;

public abstract class ApiObserver<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        this.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // A null error gets code -90000 with an empty message, and an ApiException passes through
        // unchanged. Any other throwable becomes code -90001 carrying its own message.
        if (e == null) {
            onFailure(new ApiException(-90000, ""));
        } else if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else {
            onFailure(new ApiException(-90001, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(ApiException apiException);

}
