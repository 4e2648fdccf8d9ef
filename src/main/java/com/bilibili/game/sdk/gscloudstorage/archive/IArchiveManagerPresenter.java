/*
 * Declares the presenter actions of the archive screen: refreshing the local and remote archive
 * info, and downloading, uploading or deleting the cloud archive.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;

interface IArchiveManagerPresenter {
    void downloadRemoteArchive(ArchiveInfo localInfo, ArchiveInfo remoteInfo);

    void uploadLocalArchive(ArchiveInfo localInfo, ArchiveInfo remoteInfo);

    void deleteRemoteArchive(ArchiveInfo archiveInfo);

    void updateLocalArchiveInfo();

    void updateRemoteArchiveInfo();
}
