// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.feature.ad.dcloud;

public class ADHandler {

    /** Names the host's stored ad config. */
    public static final String AdTag = "ADHandler";
}
