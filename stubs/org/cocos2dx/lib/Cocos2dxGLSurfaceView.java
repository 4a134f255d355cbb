// Stand-in for the Cocos2d-x GL view (not served): a GLSurfaceView that starts no render thread, so it needs no real GL.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    /** Whether the game takes two-finger (multi-pointer) touches. */
    public static boolean isDouble = false;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    // No renderer is set, so there is no GL thread to hand the surface to.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        // Runs the callback at once, while GLSurfaceView runs it only after its render thread has
        // drawn a frame.
        finishDrawing.run();
    }
}
