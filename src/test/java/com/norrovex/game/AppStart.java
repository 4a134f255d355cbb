/*
 * Drives one full start of the app under Robolectric with native graphics and dumps the result for
 * inspection instead of asserting anything. The local ApiServer is started first and its URL
 * stored in ServerConfig before the activity is built, so every request made during setup already
 * goes to it. The JS-facing AppNative entry points are then called, the main looper is drained,
 * and the window is rendered to a PNG alongside the scripts Cocos2dxJavascriptJavaBridge
 * collected.
 */
package com.norrovex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norrovex.game.util.ServerConfig;
import com.norrovex.stub.ApiServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: Robolectric creates App and AppActivity from the manifest, with the
 * API stand-in server on 127.0.0.1 as the server setting. Leaves the screen as
 * target/start/screen.png and prints what the engine received. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        // start() returns the base URL the server listens on; it must be stored before
        // buildActivity so the requests made during setup() use it.
        ServerConfig.getInstance().setBaseUrl(server.start());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // These calls arrive as the engine would make them, with the empty string where no
        // argument is passed.
        AppNative.getDeviceId("");
        AppNative.login("");
        AppNative.showBannerAD("{\"show\":true}");
        // The update url points at the same server's files/ path, so a download from the dialog
        // would hit the local server; md5 is left empty.
        AppNative.checkVersion("{\"title\":\"New version\",\"url\":\"" + server.getBaseUrl()
                + "files/update.apk\",\"md5\":\"\",\"forceUpdate\":0,\"confirmText\":\"Update\","
                + "\"cancelText\":\"Later\",\"infoCode\":\"Fixes and new pictures\"}");
        // Runs everything the calls above posted to the main thread, so their UI changes are in
        // the view tree before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // Sized from the decor view after layout; a view that had not been laid out would report
        // 0, and createBitmap throws for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // target/start may not exist yet, and without mkdirs the FileOutputStream would fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        System.out.println("API server: " + ServerConfig.getInstance().getBaseUrl());
        System.out.println("The engine received:");
        // Nothing clears the bridge list here, so it holds every script this run sent, from
        // startup on.
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            System.out.println("  " + script);
        }
        server.stop();
    }
}
