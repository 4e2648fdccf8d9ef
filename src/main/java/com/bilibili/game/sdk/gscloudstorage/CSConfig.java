/*
 * Process-wide static settings: a synchronized list of cloud-storage hosts seeded with a default,
 * plus game and user identifiers.
 */
package com.bilibili.game.sdk.gscloudstorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CSConfig {
    public static final List<String> hosts = Collections.synchronizedList(new ArrayList<>());
    public static String probePath = "/api/client/verify_channel";

    static{
        hosts.add("https://api.biligame.net/cloud-storage");
    }

    public static String gameId;
    public static String gameVersion;
    public static String channelId;
    public static String uid;
    public static String accessToken;
    public static Map<String, String> ext;

    /**
     * Clears and refills under the list's lock as one step; the default host always goes last,
     * after the caller's hosts, even if already present.
     */
    public static void resetHosts(List<String> newHosts){
        synchronized (hosts) {
            hosts.clear();
            hosts.addAll(newHosts);
            hosts.add("https://api.biligame.net/cloud-storage");
        }
    }
}
