/*
 * Fluent holder for a screen's status bar mode and colour resource; BaseActivity reads it once the
 * layout is set and applies it to the window and root view.
 */
package com.norrovex.game.ui.base;

import androidx.annotation.ColorRes;

/**
 * Status bar settings a screen fills in {@link BaseActivity#initStatusBar}. NORMAL keeps the
 * content below the bar; FULLSCREEN lets it draw behind the bar.
 */
public class StatusBarConfig {

    public enum StatusBarMode {
        NORMAL, FULLSCREEN
    }

    /**
     * NORMAL unless the screen changes it in initStatusBar.
     */
    private StatusBarMode mode = StatusBarMode.NORMAL;
    /**
     * 0: white for NORMAL, transparent for FULLSCREEN.
     */
    private int colorRes;

    public StatusBarConfig setMode(StatusBarMode mode) {
        this.mode = mode;
        return this;
    }

    public StatusBarConfig setColorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public StatusBarMode getMode() {
        return mode;
    }

    public int getColorRes() {
        return colorRes;
    }
}
