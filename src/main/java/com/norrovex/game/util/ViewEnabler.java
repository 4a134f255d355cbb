/*
 * Enables a view when fieldValid is true and every given EditText has non-blank text, and disables
 * it otherwise, evaluating once at call time. Each input maps to a true item or an error. buffer
 * collects one item per input, so a list reaches enableView only if no input erred.
 */
package com.norrovex.game.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.List;

public class ViewEnabler {
    private static void enableView(View view, List<Boolean> allOk) throws Exception {
        view.setEnabled(true);
    }

    private static void disableView(View view, Throwable e) throws Exception {
        view.setEnabled(false);
    }

    /**
     * With no scheduler the chain runs synchronously on the calling thread, so the view is updated
     * before subscribe returns and the subscription is disposed at once.
     */
    public static void bindEnableOnInput(boolean fieldValid, View view, EditText... inputs) {
        combineInputValidity(fieldValid, inputs)
                .subscribe(allOk -> enableView(view, allOk),
                           throwable -> disableView(view, throwable)).dispose();
    }

    private static io.reactivex.Observable<List<Boolean>> combineInputValidity(boolean fieldValid,
                                                             EditText... inputs) {
        return io.reactivex.Observable.fromArray(inputs)
                .flatMap(input -> isInputValid(fieldValid, input))
                .buffer(inputs.length);
    }

    /**
     * fieldValid false fails every input, so the view is disabled even when every field has text.
     */
    private static io.reactivex.ObservableSource isInputValid(boolean fieldValid, EditText input) throws Exception {
        if (TextUtils.isEmpty(input.getText().toString().trim()) || !fieldValid) {
            return io.reactivex.Observable.error(new RuntimeException());
        } else {
            return io.reactivex.Observable.just(true);
        }
    }

}
