/*
 * Defines what the archive presenter can ask of its screen: show or hide the local and remote
 * panels, toggle upload and download progress, and open confirm, retry and notice dialogs. The
 * retry dialogs receive the records of the failed request so that a retry can repeat it.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.gs.base.mvp.IView;
import com.gs.base.utils.DialogUtils;

interface IArchiveManagerView extends IView {
    void showRemoteArchiveInfo(ArchiveInfo remoteInfo);

    void hideRemoteArchiveInfo();

    void showLocalArchiveInfo(ArchiveInfo localInfo);

    void hideLocalArchiveInfo();

    void showUploadingInfo();

    void hideUploadingInfo();

    void showDownloadingInfo();

    void hideDownloadingInfo();

    /**
     * 下载存档提示
     */
    void showDownloadDialog(ArchiveInfo localInfo, ArchiveInfo remoteInfo);

    /**
     * 上传存档提示
     */
    void showUploadDialog(ArchiveInfo localInfo, ArchiveInfo remoteInfo);

    /**
     * 删除存档提示
     */
    void showDeleteDialog(ArchiveInfo archiveInfo);

    /**
     * 重试获取存档提示
     */
    void showRetryFetchDialog();

    /**
     * 重试上传提示
     */
    void showRetryUploadDialog(ArchiveInfo localInfo, ArchiveInfo remoteInfo);

    /**
     * 重试下载提示
     */
    void showRetryDownloadDialog(ArchiveInfo localInfo, ArchiveInfo remoteInfo);

    /**
     * Every call in the presenter passes null for buttonText and listener, so the dialog gets only
     * a title and a message.
     */
    void showNotifyDialog(final String title, final String message, final String buttonText, final DialogUtils.NotifyDialogClickListener listener);
}
