// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): an ad request. Loads with it answer on the main looper: an empty ad unit id is an invalid
// request, an id ending "_error" gets no fill, any other id is filled.
package com.google.android.gms.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * The error a load for this ad unit gets, null when it fills.
     */
    static LoadAdError errorFor(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id");
        }
        return adUnitId.endsWith("_error") ? new LoadAdError(ERROR_CODE_NO_FILL, "No fill") : null;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
