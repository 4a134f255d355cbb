/*
 * Runtime permission requests answered through a callback. request checks each permission against
 * the activity and answers at once when none is missing. Otherwise it commits a RequestFragment
 * carrying the full list, the missing subset and the callback. The fragment asks the system from
 * onCreate, so those fields must be set before it is added. The answer arrives in
 * onRequestPermissionsResult, which detaches the callback, removes the fragment and reports the
 * granted and denied lists.
 */
package com.norrovex.game.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions. Held permissions answer at once; otherwise a headless fragment
 * asks the system and receives the answer.
 */
public class PermissionHelper {

    static final String TAG = "PermissionHelper";
    private static final int REQUEST_CODE = 0x7e1;

    public interface PermissionCallback {

        /**
         * The permissions that are granted; runs whenever any is, so a mixed answer reaches both
         * callbacks.
         */
        void onGranted(List<String> permissions);

        /**
         * The permissions that were refused.
         */
        void onDenied(List<String> permissions);
    }

    /**
     * Asks for phone state and storage.
     */
    public static void request(Activity activity, PermissionCallback callback) {
        request(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
    }

    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Every requested permission is reported, in the caller's order, and onDenied is not
            // called.
            callback.onGranted(Arrays.asList(permissions));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        // The commit runs at once and does not throw if the activity has already saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /**
     * Asks for the missing permissions when added, reports the answer and removes itself.
     */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        String[] missing;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no missing list, so it asks nothing. Its
            // callback is also null, so any late result is ignored.
            if (missing != null) {
                requestPermissions(missing, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                // A name with no matching entry in a shorter results array counts as denied.
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            // The callback is cleared before reporting, so a second result for this fragment does
            // nothing.
            PermissionCallback cb = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Granted is every originally requested permission minus the denied ones, so
            // permissions held before the request are included. Example: asking for phone state
            // and storage, with only storage missing and then refused, gives granted [phone state]
            // and denied [storage].
            List<String> granted = new ArrayList<>(Arrays.asList(permissions));
            granted.removeAll(denied);
            if (!granted.isEmpty()) {
                cb.onGranted(granted);
            }
            if (!denied.isEmpty()) {
                cb.onDenied(denied);
            }
        }
    }
}
