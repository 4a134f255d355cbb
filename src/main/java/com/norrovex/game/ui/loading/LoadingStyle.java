/*
 * Enum of error-view looks, each pairing a message with a drawable resource id, read through
 * static getters that take the style.
 */
package com.norrovex.game.ui.loading;

import androidx.annotation.DrawableRes;

/**
 * Look of the error view: its text and the icon above it (0: none).
 */
public enum LoadingStyle {
    DEFAULT("加载失败，点击重试", 0);

    private final String errorText;
    private final int errorIcon;

    LoadingStyle(String errorText, @DrawableRes int errorIcon) {
        this.errorText = errorText;
        this.errorIcon = errorIcon;
    }

    /**
     * A null style throws NullPointerException.
     */
    public static String getErrorText(LoadingStyle style) {
        return style.errorText;
    }

    @DrawableRes
    public static int getErrorIcon(LoadingStyle style) {
        return style.errorIcon;
    }
}
