// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): the ad positions.
package com.adsdk.core;

public enum AdPosition {
    SPLASH("splash"), BANNER("banner"), INTERACTION("interaction"), VIDEO("video");

    private final String value;

    AdPosition(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
