/*
 * Abstract provider of the layouts and view setup that LoadingController uses. The controller
 * inflates the loading and retry layouts, passes them to the setup methods, and reports loading
 * changes and errors back here.
 */
package com.norrovex.game.ui.loading;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.norrovex.game.network.exception.ApiException;

/**
 * Supplies the loading, retry and empty layouts for a {@link LoadingController} and binds their
 * views once they are inflated.
 */
public abstract class LoadingCallback {

    /**
     * Called with the inflated loading layout.
     */
    public abstract void setupProgressView(View progressView);

    /**
     * Called with the inflated retry layout, which shows the error.
     */
    public abstract void setupErrorView(View errorView);

    /**
     * Called with the inflated retry layout, which offers the retry.
     */
    public abstract void setupReloadView(View reloadView);

    /**
     * Called after the retry view has been made visible, with the error to display.
     */
    public abstract void showError(ApiException exception);

    /**
     * Receives true when loading starts, and false when it ends or fails.
     */
    public abstract void onLoadingChanged(boolean isLoading);

    @LayoutRes
    public abstract int getLoadingLayout();

    @LayoutRes
    public abstract int getRetryLayout();

    @LayoutRes
    public abstract int getEmptyLayout();
}
