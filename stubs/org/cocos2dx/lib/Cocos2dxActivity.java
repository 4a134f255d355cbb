// Stand-in for the Cocos2d-x engine activity (not served): hosts the GL view; the GL thread is simulated by the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Loads no native library and sets no renderer, unlike the engine activity, which does
        // both before showing the GL view.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Runs the task in order on the main looper, which plays the engine's GL thread here. */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    public static Context getContext() {
        return sContext;
    }
}
