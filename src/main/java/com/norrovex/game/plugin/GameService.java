/*
 * Lifecycle contract for pluggable services. Each implementation is attached to a Context and
 * initialised with the game's GLSurfaceView. It then receives the host activity's lifecycle
 * callbacks, activity results, new intents, low-memory and configuration changes, instance-state
 * save and restore, and back presses.
 */
package com.norrovex.game.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * A service that ServiceDispatcher loads by the class names that project.json lists under
 * serviceClassPath, and drives through the host activity's lifecycle.
 */
public interface GameService {
    void attach(Context context);

    void init(GLSurfaceView glView);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onLowMemory();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);

    void onBackPressed();
}
