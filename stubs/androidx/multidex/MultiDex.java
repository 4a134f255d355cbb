// Stand-in for androidx MultiDex (not served). On this host (Robolectric on the JVM, like ART on
// API 21+) every class loads from one class path, so there is nothing to install: no-op is correct.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
