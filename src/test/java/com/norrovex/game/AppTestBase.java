/*
 * Base class for the app's Robolectric tests that returns process-wide state to a known start
 * before each test and tears it down after. startServer drops singleton instances, resets
 * AppNative flags and the engine's script log, then starts ApiServer and points ServerConfig at
 * it. Because ServerConfig's instance was nulled just before, the getInstance call there creates
 * the object that the rest of the test then uses. Tests call startApp and then use idle,
 * waitUntil, scripts and received, which all drain the main looper first so posted work is
 * visible.
 */
package com.norrovex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norrovex.game.util.ServerConfig;
import com.norrovex.stub.ApiServer;
import com.norrovex.xiaojia.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh app, as the start does: the API stand-in on 127.0.0.1 as the server
 * setting, process-wide singletons dropped, the engine's received scripts cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Each named class must have a static field called instance; it is nulled so the object an
     * earlier test left there is dropped. A renamed class or field makes Class.forName or
     * getDeclaredField throw, and every test fails at setup.
     */
    private static final String[] SINGLETONS = {
            "com.norrovex.game.util.StorageUtil", "com.norrovex.game.util.ServerConfig",
            "com.norrovex.game.util.AdManager", "com.norrovex.game.ServiceDispatcher",
            "com.norrovex.game.service.UserManager", "com.norrovex.game.service.EventCache",
            "com.norrovex.game.service.SlsLogger", "com.norrovex.starryadbase.AdManager",
            "com.norrovex.starryadbase.AdConfigManager"};

    protected ApiServer server;
    /**
     * Set only when startApp runs; tests that build their own activity leave it null, and
     * stopServer then skips the lifecycle teardown.
     */
    private ActivityController<AppActivity> app;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(AppNative.class, "gameFinishing", false);
        AppNative.appReady = false;
        AppNative.imageReturned = false;
        AppActivity.instance = null;
        // Cleared so scripts() and received() see only what this test caused.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        server = new ApiServer();
        ServerConfig.getInstance().setBaseUrl(server.start());
    }

    @After
    public void stopServer() {
        // Destroyed as the host would, so it leaves no registered listener behind.
        if (app != null) {
            app.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Writes a static field by name, private ones included; the null target only works for static
     * fields, and a non-static name makes set throw NullPointerException.
     */
    protected static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** App and AppActivity as the manifest declares them, resumed and focused. */
    protected AppActivity startApp() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return app.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background work included), 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s from the first call; with the 20 ms sleep below, that is about 500
        // polls at most.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that turns true on the last poll still
            // passes; past the deadline the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Taps the share dialog's "more" target; returns the share intent its chooser carries. */
    protected static Intent tapShareMore(Activity from) {
        idle();
        ArrayList<View> more = new ArrayList<>();
        // Collects views under rlView2 whose text matches the "more" label; more.get(0) throws if
        // nothing matched, and getLatestDialog is null if no dialog was shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlView2)
                .findViewsWithText(more, from.getString(R.string.dialog_share_more), View.FIND_VIEWS_WITH_TEXT);
        ((View) more.get(0).getParent()).performClick();
        // The chooser is the next activity the tap asked to start; its EXTRA_INTENT holds the
        // share intent it wraps.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The scripts the engine received, in order. */
    protected static List<String> scripts() {
        idle();
        // A copy, so a later clear() of the bridge list does not empty what a test holds.
        return new ArrayList<>(Cocos2dxJavascriptJavaBridge.scripts);
    }

    /**
     * True if any received script contains part as a plain substring; order and count are not
     * checked.
     */
    protected static boolean received(String part) {
        for (String script : scripts()) {
            if (script.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
