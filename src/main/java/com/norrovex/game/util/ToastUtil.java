/*
 * Shows short or long toasts, using the App instance as context unless one is passed; the resource
 * variants resolve the string through it first. Each show is wrapped so an exception is printed
 * rather than thrown, and the text is trimmed before display.
 */
package com.norrovex.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrovex.game.app.App;
import com.norrovex.game.network.exception.ApiException;

public class ToastUtil {
    public static void showServerMessage(ApiException e) {
        // Shows the exception's message field as a short toast; null or blank text shows nothing.
        showShortToast(e.message);
    }

    public static void showShortToast(String text) {
        showShortToastIn(App.getInstance(), text);
    }

    public static void showShortToastRes(int resId) {
        showShortToastIn(App.getInstance(), App.getInstance().getString(resId));
    }

    public static void showShortToastIn(Context context, String text) {
        try {
            // Null, empty or all-whitespace text is skipped.
            if (context == null || text == null || text.trim().length() == 0) {
                return;
            }
            // The application context is used, so the toast holds no reference to the passed
            // context.
            Toast.makeText(context.getApplicationContext(), text.trim(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(String text) {
        showLongToastIn(App.getInstance(), text);
    }

    public static void showLongToastRes(int resId) {
        showLongToastIn(App.getInstance(), App.getInstance().getString(resId));
    }

    public static void showLongToastIn(Context context, String text) {
        try {
            // Only null or empty text is skipped here; text made of spaces passes and is shown
            // trimmed.
            if (TextUtils.isEmpty(text) || context == null) {
                return;
            }
            Toast.makeText(context.getApplicationContext(), text.trim(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
