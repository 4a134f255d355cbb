/*
 * Signals missing connectivity as an ApiException with the fixed code -90001 and the message from
 * a string resource.
 */
package com.norrovex.game.network.exception;

import com.norrovex.game.app.App;
import com.norrovex.xiaojia.R;

public class NoNetworkException extends ApiException {

    public NoNetworkException() {
        super(-90001,
                App.getInstance().getString(R.string.error_no_network));
    }
}
