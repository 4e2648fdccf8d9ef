package com.bilibili.game.sdk.gscloudstorage.model;

/**
 * One archive: an entry of the server's file list, or the local save shown beside it.
 * archiveTime is in epoch milliseconds, archiveSize in bytes.
 */
public class ArchiveInfo {
    private String id;
    private String archiveDesc;
    private long archiveTime;
    private long archiveSize;

    public String getId() {
        return id;
    }

    public String getArchiveDesc() {
        return archiveDesc;
    }

    public void setArchiveDesc(String archiveDesc) {
        this.archiveDesc = archiveDesc;
    }

    public long getArchiveTime() {
        return archiveTime;
    }

    public void setArchiveTime(long archiveTime) {
        this.archiveTime = archiveTime;
    }

    public long getArchiveSize() {
        return archiveSize;
    }

    public void setArchiveSize(long archiveSize) {
        this.archiveSize = archiveSize;
    }
}
