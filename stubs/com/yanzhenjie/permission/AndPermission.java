// Stand-in for AndPermission (not served): permission checks through the framework and the APK install intent.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AndPermission {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the permissions is refused for good: not granted, and the activity would no
     * longer show a rationale. Outside an activity that cannot be told, so false.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Install install() {
            return new Install(context);
        }
    }

    public static final class Install {
        private final Context context;
        private File file;

        Install(Context context) {
            this.context = context;
        }

        public Install file(File file) {
            this.file = file;
            return this;
        }

        /** Opens the package installer on the APK. */
        public void start() {
            // Unlike AndPermission, this stub neither checks the install-packages permission nor
            // turns the file into a content URI before opening the installer.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }
}
