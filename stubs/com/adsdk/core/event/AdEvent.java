// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): what happened to an ad.
package com.adsdk.core.event;

public enum AdEvent {
    SHOW_SUCCESS, SHOW_FAIL, LOAD_SUCCESS, LOAD_FAIL
}
