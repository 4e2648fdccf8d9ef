/*
 * Keeps process-wide static cloud-storage settings: a shared host list, a probe path, channel,
 * user and game identity, and custom fields; resetHosts replaces the hosts in place.
 */
package com.gs.cloudstorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CSConfig {
    public static final List<String> hosts = Collections.synchronizedList(new ArrayList<>());
    public static String probePath = "/api/client/verify_channel";
    /**
     * 渠道 ID。
     */
    public static String channelId;
    /**
     * 渠道侧用户的唯一 ID，以及相应的 Token。
     */
    public static String uid;
    public static String accessToken;
    /**
     * 游戏的唯一 ID。
     */
    public static String gameId;
    /**
     * 游戏的版本号。
     */
    public static String gameVersion;
    /**
     * 自定义字段映射。
     */
    public static Map<String, String> ext;

    public static void resetHosts(List<String> hosts) {
        // Locking on the list itself makes clear plus addAll one step for any code that also
        // synchronizes on hosts, so it never sees the list half-replaced.
        synchronized (CSConfig.hosts) {
            CSConfig.hosts.clear();
            CSConfig.hosts.addAll(hosts);
        }

    }
}
