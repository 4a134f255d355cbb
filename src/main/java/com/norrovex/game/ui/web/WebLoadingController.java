/*
 * A LoadingController that tells the callback when loading starts or stops, then shows or hides
 * the state view. WebViewHelper uses it around each page load.
 */
package com.norrovex.game.ui.web;

import com.norrovex.game.ui.loading.LoadingCallback;
import com.norrovex.game.ui.loading.LoadingController;

public class WebLoadingController extends LoadingController {

    public WebLoadingController(Object container, LoadingCallback callback) {
        super(container, callback);
    }

    @Override
    public void showLoading() {
        callback.onLoadingChanged(true);
        stateView.show();
    }

    @Override
    public void hideLoading() {
        callback.onLoadingChanged(false);
        stateView.hide();
    }
}
