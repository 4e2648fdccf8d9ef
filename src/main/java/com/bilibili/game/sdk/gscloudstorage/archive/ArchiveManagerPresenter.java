/*
 * Drives a cloud-save screen. It keeps the local and remote archive records, asks an
 * ArchiveManager to fetch, download, upload or delete the archive, and pushes the results to an
 * IArchiveManagerView. Attaching a view triggers a local refresh and a remote fetch. Most manager
 * calls take a CSCallback whose onStart shows progress, whose onSuccess, onFailure and onError
 * report the outcome, and whose onFinish hides the progress and refreshes the affected side. Each
 * callback checks getView() for null because the view may not be attached when it runs, and each
 * public action reports a custom event through BaseSDKConnectManager.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import android.os.Environment;
import android.text.TextUtils;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.bilibili.game.sdk.gscloudstorage.model.CSCallback;
import com.gs.base.mvp.BasePresenter;
import com.gs.base.utils.FileUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.http.lib.exception.HttpException;

import java.io.File;
import java.util.Map;

class ArchiveManagerPresenter extends BasePresenter<IArchiveManagerView> implements IArchiveManagerPresenter {

    /**
     * Last remote archive reported by fetchRemoteArchiveInfo; it is set to null only after a
     * successful delete, and a fetch that returns null leaves it unchanged.
     */
    private ArchiveInfo remoteInfo;
    /**
     * Local archive record; it stays null until updateLocalArchiveInfo finds a save on disk or a
     * download succeeds, and once set it is never rebuilt from the constructor values.
     */
    private ArchiveInfo localInfo;

    /**
     * Path of the local save, which may be a file or a directory; it is also handed to the manager
     * as the download target and upload source.
     */
    private final String localFilePath;
    /**
     * Caller-supplied description and timestamp of the local save; a local archive is only built
     * when the description is non-empty and the time is above zero.
     */
    private final String localArchiveDesc;
    private final long localArchiveTime;

    private ArchiveManager manager;

    public ArchiveManagerPresenter(String localFilePath, String localArchiveDesc, long localArchiveTime) {
        this.localFilePath = localFilePath;
        this.localArchiveDesc = localArchiveDesc;
        this.localArchiveTime = localArchiveTime;
        // The path is registered on the manager before any request because downloads and uploads
        // read it back through manager.getLocalFilePath(), not from this field.
        this.manager = ArchiveManager.getInstance();
        this.manager.setLocalFilePath(localFilePath);
    }

    @Override
    public void attachView(IArchiveManagerView view) {
        // super.attachView must come first so that getView() is non-null while the two refreshes
        // below push their results.
        super.attachView(view);
        updateLocalArchiveInfo();
        updateRemoteArchiveInfo();
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public ArchiveInfo getLocalInfo() {
        return localInfo;
    }

    public void setLocalInfo(ArchiveInfo localInfo) {
        this.localInfo = localInfo;
    }

    public ArchiveInfo getRemoteInfo() {
        return remoteInfo;
    }

    public void setRemoteInfo(ArchiveInfo remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    @Override
    public void downloadRemoteArchive(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        // 空间不足，提示用户
        int useSpace = 3;
        // Requires free external storage of at least three times the archive size. A 100 MB
        // archive needs 300 MB free; with 250 MB free the no-space dialog is shown and no download
        // starts, while exactly 300 MB lets it proceed.
        if (useSpace * remoteInfo.getArchiveSize() > FileUtils.availableSpace(Environment.getExternalStorageDirectory().getPath())) {
            if (getView() != null) {
                getView().showNotifyDialog(
                        getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_download_failed")),
                        getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_download_failed_no_enough_space")),
                        null,
                        null);
            }
        } else {
            // 下载远程存档
            manager.downloadArchive(
                    remoteInfo.getId(),
                    manager.getLocalFilePath(),
                    new CSCallback<Void>() {
                        @Override
                        public void onStart() {
                            if (getView() != null) {
                                getView().showDownloadingInfo();
                            }
                        }

                        @Override
                        public void onSuccess(Void result) {
                            // On success the local record is rebuilt from the remote record's
                            // size, time and description, with no id, and replaces the field. This
                            // variable shadows the localInfo parameter, which the failure handlers
                            // still pass to the retry dialog.
                            ArchiveInfo localInfo = new ArchiveInfo();
                            localInfo.setArchiveSize(remoteInfo.getArchiveSize());
                            localInfo.setArchiveTime(remoteInfo.getArchiveTime());
                            localInfo.setArchiveDesc(remoteInfo.getArchiveDesc());
                            setLocalInfo(localInfo);
                            if (getView() != null) {
                                getView().showNotifyDialog(
                                        getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_download_finished")),
                                        getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_download_finished_msg")),
                                        null,
                                        null);
                            }
                        }

                        @Override
                        public void onFailure(String message, String error_code) {
                            // A failure shows a toast first and then the retry dialog with the
                            // same two records, so a retry repeats the same request.
                            handleErrorMessage(message, error_code);
                            if (getView() != null) {
                                getView().showRetryDownloadDialog(localInfo, remoteInfo);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            handleError(error);
                            if (getView() != null) {
                                getView().showRetryDownloadDialog(localInfo, remoteInfo);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (getView() != null) {
                                getView().hideDownloadingInfo();
                            }
                            // Runs whichever way the download ended, re-reading the local size and
                            // redrawing the local panel.
                            updateLocalArchiveInfo();
                        }
                    }
            );
            // Logged as soon as the request is handed to the manager rather than when it
            // completes, and only on the branch that actually starts a download.
            logEvent("ArchiveManagerPresenter", "download");
        }
    }

    @Override
    public void uploadLocalArchive(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        // Uploads whatever is at the manager's local path, labelled with the description and time
        // from the localInfo argument; the available space is not checked here.
        manager.uploadArchive(
                manager.getLocalFilePath(),
                localInfo.getArchiveDesc(),
                localInfo.getArchiveTime(),
                new CSCallback<Void>() {
                    @Override
                    public void onStart() {
                        if (getView() != null) {
                            getView().showUploadingInfo();
                        }
                    }

                    @Override
                    public void onSuccess(Void result) {
                        if (getView() != null) {
                            getView().showNotifyDialog(
                                    getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_upload_finished")),
                                    getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_upload_finished_msg")),
                                    null,
                                    null);
                        }
                    }

                    @Override
                    public void onFailure(String message, String error_code) {
                        if (getView() != null) {
                            // Error code "4201" shows the upload-failed dialog with the
                            // not-enough-space message and offers no retry. Any other code shows a
                            // toast and the retry dialog. Without a view, nothing is shown.
                            if ("4201".equals(error_code)) {
                                getView().showNotifyDialog(
                                        getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_upload_failed")),
                                        getView().getActivity().getString(ResourceUtil.getStringId(getView().getActivity(), "cs_archive_upload_failed_no_enough_space")),
                                        null,
                                        null);
                            } else {
                                handleErrorMessage(message, error_code);
                                getView().showRetryUploadDialog(localInfo, remoteInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        handleError(error);
                        if (getView() != null) {
                            getView().showRetryUploadDialog(localInfo, remoteInfo);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getView() != null) {
                            getView().hideUploadingInfo();
                        }
                        // The remote record is refetched after any outcome so the remote panel
                        // matches what the server now holds.
                        updateRemoteArchiveInfo();
                    }
                }
        );
        logEvent("ArchiveManagerPresenter", "upload");
    }

    @Override
    public void deleteRemoteArchive(ArchiveInfo archiveInfo) {
        manager.deleteArchive(archiveInfo.getId(), new CSCallback<Void>() {
            @Override
            public void onStart() {
                if (getView() != null) {
                    getView().showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Void result) {
                // Cleared only on success, so getRemoteInfo returns null until the refetch in
                // onFinish fills it again. Failures only show a toast and offer no retry.
                setRemoteInfo(null);
                if (getView() != null) {
                    getView().hideRemoteArchiveInfo();
                }
            }

            @Override
            public void onFailure(String message, String error_code) {
                handleErrorMessage(message, error_code);
            }

            @Override
            public void onError(Throwable error) {
                handleError(error);
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }
                // The refetch runs even after a failed delete, which restores the remote panel
                // from the server.
                updateRemoteArchiveInfo();
            }
        });
        logEvent("ArchiveManagerPresenter", "delete");
    }


    @Override
    public void updateLocalArchiveInfo() {

        // The record is built from the constructor values only while the field is null, and only
        // if the path is an existing file or a non-empty directory; a missing path or an empty
        // directory leaves it null.
        if (localInfo == null && !TextUtils.isEmpty(localArchiveDesc) && localArchiveTime > 0) {
            File file = new File(localFilePath);
            if ((file.isDirectory() && !FileUtils.isDirEmpty(localFilePath)) || file.isFile()) {
                localInfo = new ArchiveInfo();
                localInfo.setArchiveDesc(localArchiveDesc);
                localInfo.setArchiveTime(localArchiveTime);
            }
        }

        // The panel is hidden when there is no record, or when the record lacks a description or a
        // positive time; this also applies to a downloaded record whose remote fields were empty.
        if (localInfo == null || TextUtils.isEmpty(localInfo.getArchiveDesc()) || localInfo.getArchiveTime() <= 0) {
            if (getView() != null) {
                getView().hideLocalArchiveInfo();
            }
        } else {
            // Otherwise the size is read through a callback and the panel is shown only when the
            // size arrives; failures and errors are ignored, so the panel stays as it was.
            manager.getLocalArchiveSize(new CSCallback<Long>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Long size) {
                    // The size is stored only while a view is attached, so a result that arrives
                    // after detach is dropped entirely.
                    if (getView() != null) {
                        localInfo.setArchiveSize(size);
                        getView().showLocalArchiveInfo(localInfo);
                    }
                }

                @Override
                public void onFailure(String message, String error_code) {

                }

                @Override
                public void onError(Throwable error) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
        logEvent("ArchiveManagerPresenter", "updateLocal");
    }

    @Override
    public void updateRemoteArchiveInfo() {
        manager.fetchRemoteArchiveInfo(new CSCallback<ArchiveInfo>() {
            @Override
            public void onStart() {
                if (getView() != null) {
                    getView().showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(ArchiveInfo info) {
                // A null result means no remote save exists: the panel is hidden, but the
                // remoteInfo field keeps its previous value.
                if (info != null) {
                    remoteInfo = info;
                    if (getView() != null) {
                        getView().showRemoteArchiveInfo(info);
                    }
                } else {
                    if (getView() != null) {
                        getView().hideRemoteArchiveInfo();
                    }
                }
            }

            @Override
            public void onFailure(String message, String error_code) {
                // Failures and errors are handled the same way, offering a retry dialog instead of
                // a toast.
                if (getView() != null) {
                    getView().showRetryFetchDialog();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (getView() != null) {
                    getView().showRetryFetchDialog();
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }
            }
        });
        logEvent("ArchiveManagerPresenter", "updateRemote");
    }

    /**
     * Only HttpException messages reach the user, as a toast; any other throwable is logged with a
     * generic message, and the user sees nothing from this method.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            if (getView() != null) {
                getView().showToastMessage(throwable.getMessage());
            }
        } else {
            Logger.e(throwable, "未知错误");
        }
    }

    /**
     * The code is appended after a full-width colon only when it is non-empty. For example,
     * message "timeout" with code "12" gives "timeout：12", while a null or empty code gives just
     * "timeout".
     */
    private void handleErrorMessage(String message, String error_code) {
        if (getView() != null) {
            getView().showToastMessage(message + (TextUtils.isEmpty(error_code) ? "" : ("：" + error_code)));
        }
    }


    private void logEvent(String pageId, String pageName) {
        logEvent(pageId, pageName, null);
    }

    private void logEvent(String pageId, String pageName, Map<String, String> map) {
        // Sends pageName before pageId together with a fixed "1"; the two-argument overload passes
        // a null map.
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", pageName, pageId, "1", map);
    }

}
