/*
 * A LoadingCallback for web pages that names the layouts for the loading, retry and empty states.
 * It fills the error and retry views and drives a progress bar from page progress. Subclasses
 * supply onRetry, which a click on the retry view calls; WebViewHelper reloads the same WebData
 * there.
 */
package com.norrovex.game.ui.web;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.ui.loading.LoadingCallback;
import com.norrovex.game.ui.loading.LoadingStyle;
import com.norrovex.xiaojia.R;

public abstract class WebLoadingCallback extends LoadingCallback {

    private ProgressBar progressBar;
    private TextView tvErrorText;
    private TextView tvReloadButton;
    /**
     * Picks the error view's text and icon through LoadingStyle; the no-argument constructor uses
     * DEFAULT.
     */
    private LoadingStyle errorIconStyle;

    public WebLoadingCallback() {
        this(LoadingStyle.DEFAULT);
    }

    public WebLoadingCallback(LoadingStyle errorIconStyle) {
        this.errorIconStyle = errorIconStyle;
    }

    @Override
    public void setupErrorView(View errorView) {
        TextView tvErrorIcon = errorView.findViewById(R.id.tvErrorIcon);
        tvErrorIcon.setText(LoadingStyle.getErrorText(errorIconStyle));
        int iconRes = LoadingStyle.getErrorIcon(errorIconStyle);
        // An icon id of 0 means no icon, so only the text is set.
        if (iconRes != 0) {
            tvErrorIcon.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
    }

    @Override
    public void setupProgressView(View progressView) {
        // progressBar is null until this runs, and updateProgress uses it.
        progressBar = progressView.findViewById(R.id.pBar);
    }

    @Override
    public void setupReloadView(View reloadView) {
        tvReloadButton = reloadView.findViewById(R.id.tvReloadButton);
        tvErrorText = reloadView.findViewById(R.id.tvErrorText);
        // The whole retry view takes the click, not only the button.
        reloadView.setOnClickListener(this::onReloadClicked);
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    @Override
    public void showError(ApiException exception) {
        // Only hides the error text line.
        tvErrorText.setVisibility(View.GONE);
    }

    public void updateProgress(int progress) {
        // From 98 on the bar is hidden and the page counts as loaded: 97 shows 97, while 98 or 100
        // hides the bar. Below that the bar is made visible again, so a new load after a finished
        // one brings it back.
        if (progress >= 98) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public int getLoadingLayout() {
        return R.layout.loading_web;
    }

    @Override
    public int getRetryLayout() {
        return R.layout.loading_and_retry_retry;
    }

    @Override
    public int getEmptyLayout() {
        return R.layout.loading_and_retry_empty;
    }

    public abstract void onRetry();
}
