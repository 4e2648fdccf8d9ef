package com.bilibili.game.sdk.gscloudstorage.model;

import java.util.List;

/**
 * One item of the remote configuration: {"key": "domain", "values": [...]}.
 */
public class ArchiveConfig {
    private String key;
    private List<String> values;

    public String getKey() {
        return key;
    }

    public List<String> getValues() {
        return values;
    }
}
