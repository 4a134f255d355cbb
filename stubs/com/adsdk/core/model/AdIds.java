// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): the ad ids of one channel.
package com.adsdk.core.model;

public class AdIds {
    public String bannerId;
    public String interactionId;
    public String splashId;
    public String videoId;
}
