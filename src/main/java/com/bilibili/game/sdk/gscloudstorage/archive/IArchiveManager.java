/*
 * Callback-based cloud-save operations: setup, registration, upload, download, delete and listing,
 * each reporting its outcome through its own CSCallback, typed Void except for the listing's
 * ArchiveInfo.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.bilibili.game.sdk.gscloudstorage.model.CSCallback;

/**
 * The cloud-storage operations.
 */
public interface IArchiveManager {
    void init(CSCallback<Void> callback);

    void register(CSCallback<Void> callback);

    void uploadArchive(String localFilePath, String archiveDesc, long archiveTime, CSCallback<Void> callback);

    void downloadArchive(String archiveId, String localFilePath, CSCallback<Void> callback);

    void deleteArchive(String archiveId, CSCallback<Void> callback);

    void fetchRemoteArchiveInfo(CSCallback<ArchiveInfo> callback);
}
