// Stand-in for Audience Network (com.facebook.ads, not served): an ad that can be loaded.
package com.facebook.ads;

/**
 * Audience Network's Ad also has destroy and getPlacementId.
 */
public interface Ad {
    void loadAd();
}
