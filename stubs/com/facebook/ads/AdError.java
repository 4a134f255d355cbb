// Stand-in for Audience Network (com.facebook.ads, not served): an ad error. Loads answer on the main looper: an empty placement id is an internal error, an
// id ending "_error" gets no fill, any other id is filled.
package com.facebook.ads;

import android.text.TextUtils;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int INTERNAL_ERROR_CODE = 2001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The error a load for this placement gets, null when it fills.
     */
    static AdError errorFor(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return new AdError(INTERNAL_ERROR_CODE, "Internal Error: missing placement id");
        }
        // Fill is decided by the id's suffix alone, unlike Audience Network, which asks its
        // servers.
        return placementId.endsWith("_error") ? new AdError(NO_FILL_ERROR_CODE, "No Fill") : null;
    }
}
