/*
 * Overlays loading and retry views on an existing view by moving it into a FrameLayout at the same
 * position in its parent. The constructor resolves the container to a view, and StateView does the
 * swap and the inflation. showLoading, hideLoading and showError then switch which overlay is
 * visible, and each first tells the callback whether loading is active.
 */
package com.norrovex.game.ui.loading;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrovex.game.network.exception.ApiException;

/**
 * Puts the loading and retry views of a {@link LoadingCallback} over a container: a view that
 * already has a parent, or an activity whose content is used.
 */
public class LoadingController {
    protected final LoadingCallback callback;
    protected final StateView stateView;

    public LoadingController(Object container, LoadingCallback callback) {
        this.callback = callback;
        // For an activity, the first child of android.R.id.content is wrapped, so setContentView
        // must have run before this constructor.
        View content = container instanceof Activity
                ? ((ViewGroup) ((Activity) container).findViewById(android.R.id.content)).getChildAt(0)
                : (View) container;
        this.stateView = new StateView(content, callback);
    }

    public void showLoading() {
        callback.onLoadingChanged(true);
        stateView.show();
    }

    public void hideLoading() {
        callback.onLoadingChanged(false);
        stateView.hide();
    }

    public void showError(ApiException exception) {
        callback.onLoadingChanged(false);
        // Loading is reported as finished and the retry layout replaces the loading view before
        // the error is passed to the callback.
        stateView.showRetry();
        callback.showError(exception);
    }

    /**
     * Wraps the content in a frame that also holds the loading and retry views.
     */
    protected static class StateView {
        private final View loadingView;
        private final View retryView;

        StateView(View content, LoadingCallback callback) {
            // content must already be in a ViewGroup; otherwise getParent is null and the
            // following call fails.
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = parent.indexOfChild(content);
            // Index and layout params are captured before removal so the frame takes the content's
            // exact slot, e.g. child 2 of a LinearLayout with weight 1 is still child 2 with
            // weight 1.
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout frame = new FrameLayout(content.getContext());
            frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);

            LayoutInflater inflater = LayoutInflater.from(content.getContext());
            loadingView = inflater.inflate(callback.getLoadingLayout(), frame, false);
            retryView = inflater.inflate(callback.getRetryLayout(), frame, false);
            // Added after the content, so both overlays draw on top of it.
            frame.addView(loadingView);
            frame.addView(retryView);
            callback.setupProgressView(loadingView);
            callback.setupErrorView(retryView);
            // The same retry view goes to both setupErrorView and setupReloadView.
            callback.setupReloadView(retryView);
            // Both overlays start hidden, so only the content shows until showLoading.
            hide();
        }

        public void show() {
            loadingView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
        }

        public void hide() {
            loadingView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
        }

        public void showRetry() {
            loadingView.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        }
    }
}
