/*
 * Tests how ServiceDispatcher reads serviceClassPath from the assets' project.json and forwards
 * lifecycle calls to the classes it names. Recorder appends each forwarded call it tracks to the
 * shared calls list, which each test clears first. The expected lists check both which calls
 * arrive and their order. project.json is supplied by zipping it into a temporary file and adding
 * that file as an asset path, either to the app's own AssetManager or to a new one behind a
 * ContextWrapper.
 */
package com.norrovex.game;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.norrovex.game.app.App;
import com.norrovex.game.plugin.GameService;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

/** ServiceDispatcher loads the services project.json names and stops at the first bad name. */
public class ServiceDispatcherTest extends AppTestBase {
    /**
     * Static and shared by every Recorder instance, so two loaded copies would each add their own
     * entries.
     */
    static final List<String> calls = new ArrayList<>();

    /** A service as a game would list it. */
    public static class Recorder implements GameService {
        public void attach(Context context) { calls.add("attach"); }
        public void init(GLSurfaceView glView) { calls.add("init"); }
        public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        public void onStart() { }
        public void onResume() { calls.add("resume"); }
        public void onPause() { }
        public void onStop() { }
        public void onDestroy() { }
        public void onRestart() { }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        public void onNewIntent(Intent intent) { }
        public void onLowMemory() { calls.add("lowMemory"); }
        public void onConfigurationChanged(Configuration newConfig) { }
        public void onSaveState(Bundle outState) { }
        public void onRestoreState(Bundle savedInstanceState) { }
        public void onBackPressed() { calls.add("back"); }
    }

    /** Adds an asset path whose project.json is the given one. */
    private static void addProjectJson(AssetManager assets, String json) throws Exception {
        // The zip holds the file under assets/, as an APK does, so the added path exposes it as
        // project.json.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/project.json"));
            zip.write(json.getBytes());
        }
        // addAssetPath is called through reflection because it is not part of AssetManager's
        // public API.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }

    /** A context whose assets hold only the given project.json. */
    private static Context withProjectJson(String json) throws Exception {
        // A new AssetManager with no other paths added, so this project.json is the only asset it
        // can see.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        addProjectJson(assets, json);
        // Only getAssets is overridden; every other call goes to the application.
        return new ContextWrapper(App.getInstance()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void appActivityDrivesListedServicesFromCreateToLowMemory() throws Exception {
        calls.clear();
        // Added to the app's own assets before startApp, so the activity finds Recorder in the
        // list during startup.
        addProjectJson(App.getInstance().getAssets(), "{\"serviceClassPath\":[\"" + Recorder.class.getName() + "\"]}");
        startApp().onLowMemory();
        // The order the activity drives: init first, then attach and create, resume at start, and
        // lowMemory from the explicit call.
        assertEquals(List.of("init", "attach", "create", "resume", "lowMemory"), calls);
    }

    @Test
    public void badClassNameStopsLoadingButKeepsEarlierServices() throws Exception {
        calls.clear();
        String recorder = Recorder.class.getName();
        ServiceDispatcher dispatcher = ServiceDispatcher.getInstance();
        // Passes null as the GL view; the middle name cannot be loaded, so the third entry, the
        // same Recorder again, is never reached.
        dispatcher.initServices(null, withProjectJson("{\"serviceClassPath\":[\"" + recorder + "\",\"no.such.Service\",\"" + recorder + "\"]}"));
        dispatcher.dispatchResume();
        dispatcher.dispatchBackPressed();
        // A single entry per call shows that only the first Recorder was loaded; initServices
        // records init but no attach.
        assertEquals(List.of("init", "resume", "back"), calls);
    }
}
