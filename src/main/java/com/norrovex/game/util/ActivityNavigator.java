/*
 * Static helpers for starting activities and external intents. Every open and startActivity
 * overload funnels into the four-argument startActivity. It copies the extras and uses
 * startActivityForResult when an Activity passes a requestCode of zero or more. From any other
 * context it adds FLAG_ACTIVITY_NEW_TASK. openUrl and openFileChooser build ACTION_VIEW and
 * ACTION_GET_CONTENT intents.
 */
package com.norrovex.game.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts screens (with or without a result), opens URLs outside the app and the file chooser.
 */
public class ActivityNavigator {

    /**
     * Starts target with extras; a requestCode of 0 or more from an activity asks for a result.
     */
    public static void startActivity(Context context, Class<? extends Activity> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-activity context has no task, so the new-task flag is required there, and
        // requestCode is ignored because no result can come back.
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // The -1 passed by the shorter overloads lands here, starting without a result.
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> target, Bundle extras) {
        // -1 means no result is requested.
        startActivity(context, target, extras, -1);
    }

    public static void startActivity(Context context, Class<? extends Activity> target) {
        startActivity(context, target, null, -1);
    }

    /**
     * The open overloads behave exactly like startActivity with the same arguments.
     */
    public static void open(Context context, Class<? extends Activity> target, Bundle extras) {
        startActivity(context, target, extras, -1);
    }

    public static void open(Context context, Class<? extends Activity> target) {
        startActivity(context, target, null, -1);
    }

    public static void openForResult(Activity activity, Class<? extends Activity> target, Bundle extras, int requestCode) {
        startActivity(activity, target, extras, requestCode);
    }

    /**
     * Opens url outside the app (browser, dialer or whichever app handles it).
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Lets the user pick one file (only images when imageOnly); it comes back to
     * onActivityResult under requestCode.
     */
    public static void openFileChooser(Activity activity, boolean imageOnly, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(imageOnly ? "image/*" : "*/*");
        // The system chooser lists the apps that can provide matching content; the picked file's
        // result arrives under requestCode.
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
