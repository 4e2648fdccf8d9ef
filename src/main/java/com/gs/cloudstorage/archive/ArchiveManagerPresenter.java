/*
 * Runs a screen that shows a local archive and a remote one, and lets the user download the remote
 * archive, upload the local one or delete the remote one. Each action goes to the ArchiveManager
 * instance with a CSCallback. Its onStart shows progress, onSuccess, onFailure or onError report
 * the outcome, and onFinish hides progress and refreshes the side that changed. The two cached
 * ArchiveInfo fields, localInfo and remoteInfo, are read and replaced by these callbacks. Every
 * view call is guarded by a null check on getView(), so a callback that arrives after detachView
 * can still update the cached fields but touches no UI.
 */
package com.gs.cloudstorage.archive;

import android.text.TextUtils;

import com.base.commonlib.logger.Logger;
import com.base.trackingdata.Track;
import com.gs.base.mvp.BasePresenter;
import com.gs.base.utils.FileUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.CSCallback;
import com.http.lib.exception.HttpException;

import java.io.File;
import java.util.Map;

class ArchiveManagerPresenter extends BasePresenter<IArchiveManagerView> implements IArchiveManagerPresenter {

    /**
     * The shared manager that runs every archive operation here; the constructor points it at
     * localFilePath before any call is made.
     */
    private ArchiveManager manager;
    private final String localFilePath;
    /**
     * Description and time handed in by the caller; updateLocalArchiveInfo uses them to build
     * localInfo when no local info exists yet.
     */
    private final String localArchiveDesc;
    private final long localArchiveTime;
    /**
     * Cached archive details; null means that side has no known archive yet.
     */
    private ArchiveInfo localInfo;
    private ArchiveInfo remoteInfo;

    public ArchiveManagerPresenter(String localFilePath, String localArchiveDesc,
            long localArchiveTime) {
        this.localFilePath = localFilePath;
        this.localArchiveDesc = localArchiveDesc;
        this.localArchiveTime = localArchiveTime;
        // The local path is pushed into the manager here, and the later upload and download calls
        // read it back through manager.getLocalFilePath().
        manager = ArchiveManager.getInstance();
        manager.setLocalFilePath(localFilePath);
    }

    @Override
    public void attachView(IArchiveManagerView view) {
        super.attachView(view);
        // Local info is refreshed first because it only needs the file system and the size query,
        // while the remote refresh shows a loading dialog until the fetch finishes.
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
    public void downloadRemoteArchive(final ArchiveInfo localInfo,
            final ArchiveInfo remoteInfo) {
        // The -1 stays if availableSpace throws, and the check below then treats it as too little
        // space and shows the no-space dialog without trying the download.
        long availableSpaceInBytes = -1l;
        try {
            availableSpaceInBytes = FileUtils.availableSpace(localFilePath);
        } catch (Exception ignore) {
        }
        // The free space must be at least three times the archive. For example, 300 MB free
        // allows a remote archive of up to 100 MB.
        if (availableSpaceInBytes >= 0 && remoteInfo.getArchiveSize() * 3 <= availableSpaceInBytes) {
            manager.downloadArchive(remoteInfo.getId(), manager.getLocalFilePath(),
                    new CSCallback<Void>() {
                        @Override
                        public void onStart() {
                            if (getView() == null) {
                                return;
                            }
                            getView().showDownloadingInfo();
                        }

                        @Override
                        public void onSuccess(Void data) {
                            // A fresh local record is built from the remote size, time and
                            // description, so the local panel matches the archive just fetched;
                            // onFinish then runs updateLocalArchiveInfo, which replaces the size
                            // with the measured local size.
                            ArchiveInfo archive = new ArchiveInfo();
                            archive.setArchiveSize(remoteInfo.getArchiveSize());
                            archive.setArchiveTime(remoteInfo.getArchiveTime());
                            archive.setArchiveDesc(remoteInfo.getArchiveDesc());
                            setLocalInfo(archive);
                            if (getView() == null) {
                                return;
                            }
                            getView().showNotifyDialog(getView().getActivity().getString(
                                    ResourceUtil.getStringId(getView()
                                            .getActivity(),
                                            "cs_archive_download_finished")), getView().getActivity().getString(
                                            ResourceUtil.getStringId(getView()
                                                    .getActivity(),
                                                    "cs_archive_download_finished_msg")), null,
                                            null);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            handleErrorMessage(code, message);
                            if (getView() == null) {
                                return;
                            }
                            // Both failure paths hand the same pair of ArchiveInfo objects to the
                            // retry dialog, so a retry can call this method again with identical
                            // arguments.
                            getView().showRetryDownloadDialog(localInfo, remoteInfo);
                        }

                        @Override
                        public void onError(Throwable tr) {
                            handleError(tr);
                            if (getView() == null) {
                                return;
                            }
                            getView().showRetryDownloadDialog(localInfo, remoteInfo);
                        }

                        @Override
                        public void onFinish() {
                            if (getView() != null) {
                                getView().hideDownloadingInfo();
                            }
                            // This runs on success and on failure alike, so the local panel is
                            // re-read after every download attempt.
                            updateLocalArchiveInfo();
                        }
                    });
            // The event is reported as soon as the download is started, before its outcome is
            // known; the no-space branch reports nothing.
            logEvent("ArchiveManagerPresenter", "download");
        } else {
            if (getView() == null) {
                return;
            }
            getView().showNotifyDialog(
                    getView().getActivity().getString(
                            ResourceUtil.getStringId(getView()
                                            .getActivity(),
                                    "cs_archive_download_failed")),
                    getView().getActivity().getString(
                            ResourceUtil.getStringId(getView()
                                            .getActivity(),
                                    "cs_archive_download_failed_no_enough_space")),
                    null, null);
        }
    }

    private void handleError(Throwable tr) {
        // HttpException is dropped without logging, presumably because the HTTP layer reports it;
        // any other throwable is logged with a localized message, which needs the view's Context,
        // so nothing is logged while no view is attached.
        if (tr instanceof HttpException || getView() == null) {
            return;
        } else {
            Logger.e(tr, getView().getContext().getString(ResourceUtil
                    .getStringId(getView().getContext(),
                            "cs_archive_unknown_error")));
        }
    }

    private void handleErrorMessage(String code, String message) {
        if (getView() == null) {
            return;
        }
        // Joins code and message with a full-width colon, or shows the code alone when the message
        // is empty. For example, code "500" and message "timeout" give "500：timeout", and code
        // "500" with a null message gives "500".
        String msg = code + (TextUtils.isEmpty(message) ? "" : ("：" + message));
        getView().showToastMessage(msg);
    }

    @Override
    public void uploadLocalArchive(final ArchiveInfo localInfo,
            final ArchiveInfo remoteInfo) {
        manager.uploadArchive(manager.getLocalFilePath(),
                localInfo.getArchiveDesc(), localInfo.getArchiveTime(),
                new CSCallback<Void>() {
                    @Override
                    public void onStart() {
                        if (getView() == null) {
                            return;
                        }
                        getView().showUploadingInfo();
                    }

                    @Override
                    public void onSuccess(Void data) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showNotifyDialog(
                                getView().getActivity().getString(
                                        ResourceUtil.getStringId(
                                                getView().getActivity(),
                                                "cs_archive_upload_finished")),
                                getView().getActivity().getString(
                                        ResourceUtil.getStringId(
                                                getView().getActivity(),
                                                "cs_archive_upload_finished_msg")),
                                null, null);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (getView() == null) {
                            return;
                        }
                        // The comparison is made on the message, not the code. A message equal to
                        // "4201" shows the upload-failed space dialog with no retry offer, while
                        // any other failure shows a toast and then the retry dialog.
                        if ("4201".equals(message)) {
                            getView().showNotifyDialog(
                                    getView().getActivity().getString(
                                            ResourceUtil.getStringId(getView()
                                                            .getActivity(),
                                                    "cs_archive_upload_failed")),
                                    getView().getActivity().getString(
                                            ResourceUtil.getStringId(getView().getActivity(),
                                                    "cs_archive_upload_failed_no_enough_space")),
                                    null, null);
                        } else {
                            handleErrorMessage(code, message);
                            getView().showRetryUploadDialog(localInfo, remoteInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        handleError(tr);
                        if (getView() == null) {
                            return;
                        }
                        getView().showRetryUploadDialog(localInfo, remoteInfo);
                    }

                    @Override
                    public void onFinish() {
                        if (getView() != null) {
                            getView().hideUploadingInfo();
                        }
                        // The upload changes what the server holds, so the remote side is fetched
                        // again whether or not the upload succeeded.
                        updateRemoteArchiveInfo();
                    }
                });
        logEvent("ArchiveManagerPresenter", "upload");
    }

    @Override
    public void deleteRemoteArchive(ArchiveInfo remoteInfo) {
        manager.deleteArchive(remoteInfo.getId(), new CSCallback<Void>() {
            @Override
            public void onStart() {
                if (getView() == null) {
                    return;
                }
                getView().showLoadingDialog();
            }

            @Override
            public void onSuccess(Void data) {
                // remoteInfo is cleared before the view check, so the cache reflects the deletion
                // even when no view is attached.
                setRemoteInfo(null);
                if (getView() == null) {
                    return;
                }
                getView().hideRemoteArchiveInfo();
            }

            @Override
            public void onFailure(String code, String message) {
                handleErrorMessage(code, message);
            }

            @Override
            public void onError(Throwable tr) {
                if (getView() == null) {
                    return;
                }
                // A thrown error on delete shows a localized fixed message through
                // handleErrorMessage with a null message, so the toast holds that text alone.
                handleErrorMessage(
                        getView()
                                .getContext()
                                .getString(
                                        ResourceUtil
                                                .getStringId(
                                                        getView()
                                                                .getContext(),
                                                        "cs_archive_failed_to_delete")),
                        null);
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }
                // After hiding its own loading dialog, this starts a remote fetch whose onStart
                // shows the loading dialog again until the fetch ends.
                updateRemoteArchiveInfo();
            }
        });
        logEvent("ArchiveManagerPresenter", "delete");
    }

    @Override
    public void updateLocalArchiveInfo() {
        // localInfo is seeded once, only when the caller gave a non-empty description and a
        // positive time and the local path is either a file or a non-empty directory. Once set,
        // later calls skip this block and keep whatever info is cached, including info written by
        // a download.
        if (localInfo == null && !TextUtils.isEmpty(localArchiveDesc)
                && localArchiveTime > 0) {
            File localFile = new File(localFilePath);
            if ((localFile.isDirectory() && !FileUtils.isDirEmpty(localFilePath))
                    || localFile.isFile()) {
                localInfo = new ArchiveInfo();
                localInfo.setArchiveDesc(localArchiveDesc);
                localInfo.setArchiveTime(localArchiveTime);
            }
        }

        // Info lacking a description or a positive time counts as no local archive, and the panel
        // is hidden rather than shown without those values.
        if (localInfo == null || TextUtils.isEmpty(localInfo.getArchiveDesc())
                || localInfo.getArchiveTime() <= 0) {
            if (getView() != null) {
                getView().hideLocalArchiveInfo();
            }
        } else {
            manager.getLocalArchiveSize(new CSCallback<Long>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Long data) {
                    // Without a view the measured size is discarded, so localInfo keeps its
                    // previous size until the next refresh.
                    if (getView() == null) {
                        return;
                    }
                    localInfo.setArchiveSize(data);
                    getView().showLocalArchiveInfo(localInfo);
                }

                // A failed or thrown size query does nothing, so the panel keeps whatever it
                // showed before.
                @Override
                public void onFailure(String code, String message) {

                }

                @Override
                public void onError(Throwable tr) {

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
                if (getView() == null) {
                    return;
                }
                getView().showLoadingDialog();
            }

            @Override
            public void onSuccess(ArchiveInfo data) {
                // A null result means the server holds no archive; the panel is hidden, but
                // remoteInfo keeps its previous value.
                if (data == null) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideRemoteArchiveInfo();
                } else {
                    remoteInfo = data;
                    if (getView() == null) {
                        return;
                    }
                    getView().showRemoteArchiveInfo(data);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (getView() == null) {
                    return;
                }
                getView().showRetryFetchDialog();
            }

            @Override
            public void onError(Throwable tr) {
                if (getView() == null) {
                    return;
                }
                getView().showRetryFetchDialog();
            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }
                getView().hideLoadingDialog();
            }
        });
        logEvent("ArchiveManagerPresenter", "updateRemote");
    }

    private void logEvent(String category, String eventId) {
        logEvent(category, eventId, null);
    }

    /**
     * Every call here passes null extParams through the two-argument overload; the category and
     * event id are passed to Track along with fixed flag, label and value arguments.
     */
    private void logEvent(String category, String eventId, Map<String, String> extParams) {
        Track.getInstance().reportCustomEvent(true, "", eventId, category,
                "1", extParams);
    }
}
