// Stand-in for the ad SDK base (com.adsdk.core, the maker's, not served): the ad platforms by name.
package com.adsdk.core;

public enum AdPlatform {
    NULL(""), CSJ("csj"), GDT("gdt"), VIVO("vivo"), OPPO("oppo"), FACEBOOK("facebook"), ADMOB("admob"),
    TOPON("topon"), SHAREIT("shareit"), IRON("iron"), BJX("bjx");

    private final String name;

    AdPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Unknown, empty or null names give NULL.
     */
    public static AdPlatform fromName(String name) {
        for (AdPlatform platform : values()) {
            if (platform.name.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return NULL;
    }
}
