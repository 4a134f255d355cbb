/*
 * Fluent holder read by BaseActivity: a renderer, and a title given as either a string resource or
 * raw text.
 */
package com.norrovex.game.ui.titlebar;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Title bar settings a screen fills in configureTitleBar. Without a renderer the screen has no
 * title bar.
 */
public class TitleBarConfig {
    private SimpleTitleBarRenderer renderer;
    private int titleRes;
    private String title;

    public TitleBarConfig setRenderer(SimpleTitleBarRenderer renderer) {
        this.renderer = renderer;
        return this;
    }

    public TitleBarConfig setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        // The two setTitle forms clear each other, so the one called last decides the title.
        this.title = null;
        return this;
    }

    public TitleBarConfig setTitle(String title) {
        this.title = title;
        this.titleRes = 0;
        return this;
    }

    public SimpleTitleBarRenderer getRenderer() {
        return renderer;
    }

    public String getTitle(Context context) {
        // A non-zero resource wins; with neither set, the title is null.
        return titleRes != 0 ? context.getString(titleRes) : title;
    }
}
