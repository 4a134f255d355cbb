// Stand-in for Play services Tasks (not served): a finished task whose listeners are called on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** A task that succeeded with result, or failed with exception when that is not null. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            main.post(() -> {
                // Skipped only once the activity is destroyed; the real Task drops activity-scoped
                // listeners when the activity stops.
                if (!activity.isDestroyed()) listener.onSuccess(result);
            });
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        if (exception != null) {
            main.post(() -> {
                if (!activity.isDestroyed()) listener.onFailure(exception);
            });
        }
        return this;
    }
}
