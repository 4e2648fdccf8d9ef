/*
 * Hosts a cloud-save management page with two panels: one for the local archive and one for the
 * remote archive. Each panel switches between empty, processing and content states. onViewCreated
 * looks up and initialises every view, wires the buttons to confirmation dialogs, and only then
 * creates and attaches the presenter from the fragment arguments. The presenter and this fragment
 * then talk through IArchiveManagerView: dialog confirmations call presenter actions, and the
 * presenter drives the panels through the show/hide callbacks. Each kind of dialog lives in its
 * own field, so opening it again replaces the previous instance, and onDestroyView detaches the
 * presenter and closes them all.
 */
package com.gs.cloudstorage.archive;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs.base.utils.DialogUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.utils.TextUtils;
import com.gs.cloudstorage.view.BaseFragment;

/**
 * <pre>
 *     desc  : 云存档管理页
 * </pre>
 */
public class ArchiveManagerFragment extends BaseFragment implements IArchiveManagerView {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated. Each getter must use the
     * same key and type as its put call, or it silently returns null or 0.
     */
    private static final String ARGS_LOCAL_FILE_PATH = "localFilePath";
    private static final String ARGS_LOCAL_ARCHIVE_TIME = "localArchiveTime";
    private static final String ARGS_LOCAL_ARCHIVE_DESC = "localArchiveDesc";

    private static final int REQUEST_CODE_STORAGE = 1001;

    /**
     * Local panel views. onViewCreated starts the panel with only the empty container visible; the
     * processing and content containers are shown by presenter callbacks.
     */
    private View rlLocalEmpty;
    private View rlLocalProcessing;
    private View rlLocalContent;
    private TextView tvLocalTime;
    private TextView tvLocalSize;
    private TextView tvLocalProcessing;
    private TextView tvLocalEmpty;
    private View tvLocalDelete;
    private TextView tvLocalTitle;

    /**
     * Remote panel views, resolved with the same child ids as the local panel but searched inside
     * the remote container.
     */
    private View rlRemoteEmpty;
    private View rlRemoteProcessing;
    private View rlRemoteContent;
    private TextView tvRemoteTime;
    private TextView tvRemoteSize;
    private TextView tvRemoteProcessing;
    private TextView tvRemoteEmpty;
    private View tvRemoteDelete;
    private TextView tvRemoteTitle;

    private TextView tvLocalAction;
    private TextView tvRemoteAction;

    /**
     * Each field holds the last dialog of its kind. Its show method dismisses a still-visible
     * instance before replacing it, and onDestroyView closes whatever is left.
     */
    private Dialog uploadDialog;
    private Dialog downloadDialog;
    private Dialog deleteDialog;
    private Dialog retryDownloadDialog;
    private Dialog retryUploadDialog;
    private Dialog retryFetchDialog;
    private Dialog notifyDialog;

    /**
     * Assigned only in onViewCreated when arguments exist; every click handler and dialog callback
     * dereferences it.
     */
    private ArchiveManagerPresenter presenter;

    /**
     * Packs the local archive details into the argument Bundle so a fragment recreated by the
     * framework still receives them in onViewCreated.
     */
    public static ArchiveManagerFragment newInstance(String localFilePath, String localArchiveDesc, long localArchiveTime) {
        Bundle args = new Bundle();
        args.putString(ARGS_LOCAL_FILE_PATH, localFilePath);
        args.putString(ARGS_LOCAL_ARCHIVE_DESC, localArchiveDesc);
        args.putLong(ARGS_LOCAL_ARCHIVE_TIME, localArchiveTime);
        ArchiveManagerFragment fragment = new ArchiveManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by resource name at runtime through ResourceUtil rather than
        // through a generated constant.
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cs_layout_archive_manager"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both panels contain children with identical ids such as tv_title. Lookups are therefore
        // scoped to each panel container; searching the whole view would return the first match
        // for both panels.
        View layoutLocal = view.findViewById(ResourceUtil.getId(getActivity(), "rl_local"));
        View layoutRemote = view.findViewById(ResourceUtil.getId(getActivity(), "rl_remote"));

        tvLocalTitle = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tvLocalDelete = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "tv_delete"));
        rlLocalProcessing = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "rl_processing"));
        rlLocalEmpty = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "rl_empty"));
        rlLocalContent = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "rl_content"));
        tvLocalProcessing = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "tv_processing"));
        tvLocalEmpty = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "tv_empty"));
        tvLocalTime = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "tv_time_content"));
        tvLocalSize = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "tv_size_content"));
        tvLocalAction = layoutLocal.findViewById(ResourceUtil.getId(getActivity(), "tv_action"));

        tvRemoteTitle = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tvRemoteDelete = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "tv_delete"));
        rlRemoteProcessing = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "rl_processing"));
        rlRemoteEmpty = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "rl_empty"));
        rlRemoteContent = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "rl_content"));
        tvRemoteProcessing = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "tv_processing"));
        tvRemoteEmpty = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "tv_empty"));
        tvRemoteTime = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "tv_time_content"));
        tvRemoteSize = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "tv_size_content"));
        tvRemoteAction = layoutRemote.findViewById(ResourceUtil.getId(getActivity(), "tv_action"));

        // 初始化UI状态
        tvLocalDelete.setVisibility(View.GONE);
        // The local delete button is hidden here and never shown anywhere else; only the remote
        // delete button is toggled later.
        rlLocalContent.setVisibility(View.GONE);
        rlLocalProcessing.setVisibility(View.GONE);
        rlLocalEmpty.setVisibility(View.VISIBLE);
        tvRemoteDelete.setVisibility(View.GONE);
        rlRemoteContent.setVisibility(View.GONE);
        rlRemoteProcessing.setVisibility(View.GONE);
        rlRemoteEmpty.setVisibility(View.VISIBLE);

        // 初始化文字内容
        tvLocalTitle.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_local_archive"));
        tvLocalEmpty.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_empty_local_archive"));
        // The cast requires this drawable to be an animation list, otherwise a ClassCastException
        // is thrown. The same instance is captured by the layout listener below so that listener
        // can start it.
        final AnimationDrawable downloading = (AnimationDrawable) getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_downloading"));
        tvLocalProcessing.setCompoundDrawablesWithIntrinsicBounds(downloading, null, null, null);
        tvLocalProcessing.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_downloading"));
        // If the action icon is missing, the exception is swallowed and the button keeps only its
        // text. The processing drawables above have no such guard.
        try {
            tvLocalAction.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_upload")), null, null, null);
        } catch (Resources.NotFoundException e) {
        }
        tvLocalAction.setText(ResourceUtil.getStringId(getActivity(), "gs_upload"));

        tvRemoteEmpty.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_empty_remote_archive"));
        tvRemoteTitle.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_remote_archive"));
        final AnimationDrawable uploading = (AnimationDrawable) getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_uploading"));
        tvRemoteProcessing.setCompoundDrawablesWithIntrinsicBounds(uploading, null, null, null);
        tvRemoteProcessing.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_uploading"));
        try {
            tvRemoteAction.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_download")), null, null, null);
        } catch (Resources.NotFoundException e) {
        }
        tvRemoteAction.setText(ResourceUtil.getStringId(getActivity(), "gs_download"));

        // A container that turns VISIBLE triggers a layout pass, so this listener starts the
        // spinner when showDownloadingInfo reveals the local processing row. Downloading writes
        // into the local side, so its animation sits in the local panel.
        rlLocalProcessing.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                downloading.start();
            }
        });
        // Same mechanism for the remote panel: uploading writes to the remote side, so
        // showUploadingInfo reveals this row.
        rlRemoteProcessing.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                uploading.start();
            }
        });

        // 监听关闭页面事件
        view.findViewById(ResourceUtil.getId(getActivity(), "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the hosting activity rather than just removing this fragment.
                getActivity().finish();
            }
        });

        // 监听上传按钮事件
        tvLocalAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the presenter's current infos at click time. showUploadDialog reads the
                // local archive time without a null check, so this path expects the presenter to
                // hold local info.
                showUploadDialog(presenter.getLocalInfo(), presenter.getRemoteInfo());
                logClick("localArchive", "showUpload");
            }
        });

        // 监听下载按钮事件
        tvRemoteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDownloadDialog reads the remote archive time without a null check, so this
                // path expects remote info to be present.
                showDownloadDialog(presenter.getLocalInfo(), presenter.getRemoteInfo());
                logClick("remoteArchive", "showDownload");
            }
        });

        // 监听删除按钮事件
        tvRemoteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against tapping delete before remote info is known, because the dialog
                // needs a concrete archive to pass to deleteRemoteArchive.
                if (presenter.getRemoteInfo() != null) {
                    showDeleteDialog(presenter.getRemoteInfo());
                    logClick("remoteArchive", "showDelete");
                }
            }
        });

        // All views are bound and all listeners set before the presenter exists, so any callback
        // it makes into this view finds the fields assigned.
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no local archive to manage, so a toast is shown and the page
        // closes instead of building a presenter.
        if (getArguments() != null) {
            String localFilePath = getArguments().getString(ARGS_LOCAL_FILE_PATH);
            // A missing key yields 0 from getLong and null from getString; those values pass
            // straight to the presenter.
            long localArchiveTime = getArguments().getLong(ARGS_LOCAL_ARCHIVE_TIME);
            String localArchiveDesc = getArguments().getString(ARGS_LOCAL_ARCHIVE_DESC);
            presenter = new ArchiveManagerPresenter(localFilePath, localArchiveDesc, localArchiveTime);
            presenter.attachView(this);
            presenter.updateLocalArchiveInfo();
        } else {
            showToastMessage(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_invalid_parameters")));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches first so the presenter stops calling into views that are being torn down, then
        // closes any open dialog so no window outlives the view.
        presenter.detachView();
        dismissIfShowing(uploadDialog);
        dismissIfShowing(downloadDialog);
        dismissIfShowing(deleteDialog);
        dismissIfShowing(retryDownloadDialog);
        dismissIfShowing(retryUploadDialog);
        dismissIfShowing(retryFetchDialog);
        dismissIfShowing(notifyDialog);
        super.onDestroyView();
    }

    /**
     * Null-safe because a dialog field stays null until its dialog has been opened at least once.
     */
    private void dismissIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showUploadDialog(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        // Dismisses an older upload dialog still on screen so that repeated taps never stack two
        // dialogs.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // The title depends on whether a remote archive exists: with no remote archive a plain
        // notice is shown, otherwise a warning. The remote saved-time line is passed as null when
        // there is no remote archive.
        uploadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), remoteInfo == null ? "cs_archive_upload_notify" : "cs_archive_upload_warning")),
                String.format(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_local_saved_time")), TextUtils.dateToText(localInfo.getArchiveTime())),
                remoteInfo == null ? null : String.format(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_remote_saved_time"), TextUtils.dateToText(remoteInfo.getArchiveTime()))),
                getString(ResourceUtil.getStringId(getActivity(), "gs_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Uses the infos captured when the dialog was built, not the presenter's
                        // values at confirm time.
                        presenter.uploadLocalArchive(localInfo, remoteInfo);
                        dialog.dismiss();
                        logClick("localArchive", "uploadConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("localArchive", "uploadCancel");
                    }
                });
        // Skips showing when the activity is already finishing, since attaching a dialog window to
        // a closing activity can fail.
        if (!getActivity().isFinishing()) {
            uploadDialog.show();
        }
    }

    @Override
    public void showDownloadDialog(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        // Mirrors the upload dialog: the title switches to the warning when a local archive
        // exists, and the local time line is null when there is none.
        downloadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), localInfo == null ? "cs_archive_download_notify" : "cs_archive_download_warning")),
                localInfo == null ? null : String.format(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_local_saved_time")), TextUtils.dateToText(localInfo.getArchiveTime())),
                String.format(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_remote_saved_time")), TextUtils.dateToText(remoteInfo.getArchiveTime())),
                getString(ResourceUtil.getStringId(getActivity(), "gs_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Passes both captured infos so the presenter knows what the download will
                        // replace.
                        presenter.downloadRemoteArchive(localInfo, remoteInfo);
                        dialog.dismiss();
                        logClick("remoteArchive", "downloadConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("remoteArchive", "downloadCancel");
                    }
                });
        if (!getActivity().isFinishing()) {
            downloadDialog.show();
        }
    }

    @Override
    public void showDeleteDialog(final ArchiveInfo archiveInfo) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        // The delete prompt has only a title and buttons; both detail lines are null.
        deleteDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_delete_notify")),
                null,
                null,
                getString(ResourceUtil.getStringId(getActivity(), "gs_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        presenter.deleteRemoteArchive(archiveInfo);
                        dialog.dismiss();
                        logClick("remoteArchive", "deleteConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("remoteArchive", "deleteCancel");
                    }
                });
        if (!getActivity().isFinishing()) {
            deleteDialog.show();
        }
    }

    @Override
    public void showNotifyDialog(String title, String content, String confirmText, DialogUtils.NotifyDialogClickListener confirmClick) {
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
        notifyDialog = DialogUtils.createNotifyDialog(getActivity(),
                title,
                content,
                confirmText,
                confirmClick);
        if (!getActivity().isFinishing()) {
            notifyDialog.show();
        }
    }

    @Override
    public void showRetryDownloadDialog(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        if (retryDownloadDialog != null && retryDownloadDialog.isShowing()) {
            retryDownloadDialog.dismiss();
        }
        // Offered after a failed download. Retry re-runs downloadRemoteArchive with the same infos
        // the failed attempt used.
        retryDownloadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_download_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null,
                getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        presenter.downloadRemoteArchive(localInfo, remoteInfo);
                        dialog.dismiss();
                        logClick("remoteArchive", "retryDownloadConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("remoteArchive", "retryDownloadCancel");
                    }
                });
        if (!getActivity().isFinishing()) {
            retryDownloadDialog.show();
        }
    }

    @Override
    public void showRetryUploadDialog(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        if (retryUploadDialog != null && retryUploadDialog.isShowing()) {
            retryUploadDialog.dismiss();
        }
        // Upload counterpart of the retry-download dialog. Retry re-runs uploadLocalArchive with
        // the captured infos.
        retryUploadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_upload_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null,
                getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        presenter.uploadLocalArchive(localInfo, remoteInfo);
                        dialog.dismiss();
                        logClick("localArchive", "retryUploadConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("localArchive", "retryUploadCancel");
                    }
                });
        if (!getActivity().isFinishing()) {
            retryUploadDialog.show();
        }
    }

    @Override
    public void showRetryFetchDialog() {
        if (retryFetchDialog != null && retryFetchDialog.isShowing()) {
            retryFetchDialog.dismiss();
        }
        // Offered when fetching remote info fails; retry asks the presenter to fetch again. Unlike
        // the other dialogs, this one logs no clicks.
        retryFetchDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_fetch_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null,
                getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        presenter.updateRemoteArchiveInfo();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        // If the presenter still has no remote info, cancelling closes the whole
                        // page. If earlier remote info exists, only the dialog closes and the page
                        // stays as it is.
                        if (presenter.getRemoteInfo() == null) {
                            getActivity().finish();
                        }
                        dialog.dismiss();
                    }
                });
        if (!getActivity().isFinishing()) {
            retryFetchDialog.show();
        }
    }

    @Override
    public void showLocalArchiveInfo(ArchiveInfo archiveInfo) {
        // A null info is ignored and leaves the panel as it was. Only the content container is
        // changed here; the empty-state view is not touched.
        if (archiveInfo != null) {
            rlLocalContent.setVisibility(View.VISIBLE);
            // Both values are formatted by TextUtils: the time via dateToText and the byte count
            // via bytesSizeToText.
            tvLocalTime.setText(TextUtils.dateToText(archiveInfo.getArchiveTime()));
            tvLocalSize.setText(TextUtils.bytesSizeToText(archiveInfo.getArchiveSize()));
        }
    }

    @Override
    public void hideLocalArchiveInfo() {
        rlLocalContent.setVisibility(View.GONE);
    }

    @Override
    public void showRemoteArchiveInfo(ArchiveInfo archiveInfo) {
        if (archiveInfo != null) {
            // The delete button appears together with the remote content, so delete is offered
            // only once there is a remote archive to target.
            tvRemoteDelete.setVisibility(View.VISIBLE);
            rlRemoteContent.setVisibility(View.VISIBLE);
            tvRemoteTime.setText(TextUtils.dateToText(archiveInfo.getArchiveTime()));
            tvRemoteSize.setText(TextUtils.bytesSizeToText(archiveInfo.getArchiveSize()));
        }
    }

    @Override
    public void hideRemoteArchiveInfo() {
        // Hides delete along with the content so a removed remote archive cannot be targeted
        // again.
        tvRemoteDelete.setVisibility(View.GONE);
        rlRemoteContent.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadingInfo() {
        // While downloading, the remote delete button is hidden so the archive being downloaded
        // cannot be deleted mid-transfer.
        rlLocalProcessing.setVisibility(View.VISIBLE);
        tvRemoteDelete.setVisibility(View.GONE);
    }

    @Override
    public void hideDownloadingInfo() {
        rlLocalProcessing.setVisibility(View.GONE);
        // Makes delete visible again unconditionally, whether or not remote content is currently
        // shown.
        tvRemoteDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUploadingInfo() {
        // Reveals the remote processing row, whose layout change starts the uploading animation.
        // The delete button is left unchanged.
        rlRemoteProcessing.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUploadingInfo() {
        rlRemoteProcessing.setVisibility(View.GONE);
    }

    @Override
    public String pageName() {
        // Returned as a literal, so the name stays the same even if the class is renamed.
        return "ArchiveManagerFragment";
    }
}
