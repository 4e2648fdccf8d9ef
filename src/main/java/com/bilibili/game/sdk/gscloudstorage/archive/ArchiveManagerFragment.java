/*
 * Shows a local and a remote save-archive card and serves as the view for ArchiveManagerPresenter.
 * onViewCreated binds both cards through the same inner ids, each looked up within its own card
 * root, and sets them to an empty state. It then builds the presenter from the fragment arguments
 * and asks it for the local archive info. The presenter calls back into the show/hide methods to
 * toggle each card's panels, and into the dialog methods to confirm upload, download, delete or a
 * retry. Every dialog is tracked in a list, so onDestroyView can dismiss those still open after it
 * detaches the presenter.
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.bilibili.game.sdk.gscloudstorage.utils.TextUtils;
import com.bilibili.game.sdk.gscloudstorage.view.BaseFragment;
import com.gs.base.utils.DialogUtils;
import com.base.commonlib.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ArchiveManagerFragment extends BaseFragment implements IArchiveManagerView {

    /**
     * These argument keys have the same names as the extras the activity injector reads;
     * onViewCreated reads the values back from the arguments.
     */
    private static final String ARGS_LOCAL_FILE_PATH = "localFilePath";

    private static final String ARGS_LOCAL_ARCHIVE_DESC = "localArchiveDesc";

    private static final String ARGS_LOCAL_ARCHIVE_TIME = "localArchiveTime";

    private static final int REQUEST_CODE_STORAGE = 1001;

    private TextView tvLocalTitle;

    private TextView tvRemoteTitle;

    /**
     * The processing, empty and content panels of the local card are toggled independently rather
     * than as one exclusive state; after setup only the empty panel is visible.
     */
    private View rlLocalProcessing;

    private View rlLocalEmpty;

    private View rlLocalContent;

    private TextView tvLocalEmpty;

    private TextView tvLocalTime;

    private TextView tvLocalSize;

    private TextView tvLocalProcessing;

    private TextView tvLocalAction;

    private View rlRemoteProcessing;

    private View rlRemoteEmpty;

    private View rlRemoteContent;

    private TextView tvRemoteEmpty;

    private TextView tvRemoteTime;

    private TextView tvRemoteSize;

    private TextView tvRemoteProcessing;

    private TextView tvRemoteAction;

    private View tvLocalDelete;

    /**
     * Visible while remote content is shown and after a download ends; hidden during a download
     * and when the remote info is hidden.
     */
    private View tvRemoteDelete;

    /**
     * Created in onViewCreated from the arguments. Click listeners and dialog callbacks read the
     * current local and remote info through it.
     */
    ArchiveManagerPresenter presenter;

    /**
     * Holds every dialog passed to show(), including ones already dismissed, until onDestroyView
     * clears it.
     */
    private final List<Dialog> dialogs = new ArrayList<>();

    /**
     * Stores the three values in the arguments Bundle so they survive when the system recreates
     * the fragment through its no-argument constructor.
     */
    public static ArchiveManagerFragment newInstance(String localFilePath,
            String localArchiveDesc, long localArchiveTime) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_LOCAL_FILE_PATH, localFilePath);
        bundle.putString(ARGS_LOCAL_ARCHIVE_DESC, localArchiveDesc);
        bundle.putLong(ARGS_LOCAL_ARCHIVE_TIME, localArchiveTime);
        ArchiveManagerFragment fragment = new ArchiveManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater
                .inflate(ResourceUtil.getLayoutId(getActivity(), "cs_layout_archive_manager"),
                        container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both cards use the same inner ids, so every lookup below is scoped to its card root; a
        // lookup on view would find only the first card's match.
        View local = view.findViewById(ResourceUtil.getId(getActivity(), "rl_local"));
        View remote = view.findViewById(ResourceUtil.getId(getActivity(), "rl_remote"));
        tvLocalTitle = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tvLocalDelete = local.findViewById(ResourceUtil.getId(getActivity(), "tv_delete"));
        rlLocalProcessing = local.findViewById(ResourceUtil.getId(getActivity(), "rl_processing"));
        rlLocalEmpty = local.findViewById(ResourceUtil.getId(getActivity(), "rl_empty"));
        rlLocalContent = local.findViewById(ResourceUtil.getId(getActivity(), "rl_content"));
        tvLocalProcessing = (TextView) local.findViewById(ResourceUtil.getId(getActivity(),
                "tv_processing"));
        tvLocalEmpty = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_empty"));
        tvLocalTime = (TextView) local.findViewById(ResourceUtil.getId(getActivity(),
                "tv_time_content"));
        tvLocalSize = (TextView) local.findViewById(ResourceUtil.getId(getActivity(),
                "tv_size_content"));
        tvLocalAction = (TextView) local.findViewById(ResourceUtil.getId(getActivity(),
                "tv_action"));

        tvRemoteTitle = (TextView) remote
                .findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tvRemoteDelete = remote.findViewById(ResourceUtil.getId(getActivity(), "tv_delete"));
        rlRemoteProcessing = remote
                .findViewById(ResourceUtil.getId(getActivity(), "rl_processing"));
        rlRemoteEmpty = remote.findViewById(ResourceUtil.getId(getActivity(), "rl_empty"));
        rlRemoteContent = remote.findViewById(ResourceUtil.getId(getActivity(), "rl_content"));
        tvRemoteProcessing = (TextView) remote
                .findViewById(ResourceUtil.getId(getActivity(), "tv_processing"));
        tvRemoteEmpty = (TextView) remote
                .findViewById(ResourceUtil.getId(getActivity(), "tv_empty"));
        tvRemoteTime = (TextView) remote.findViewById(ResourceUtil
                .getId(getActivity(), "tv_time_content"));
        tvRemoteSize = (TextView) remote.findViewById(ResourceUtil
                .getId(getActivity(), "tv_size_content"));
        tvRemoteAction = (TextView) remote.findViewById(ResourceUtil
                .getId(getActivity(), "tv_action"));

        // Initial state: each card shows only its empty panel, and the delete buttons stay hidden
        // until remote info arrives.
        tvLocalDelete.setVisibility(View.GONE);
        rlLocalContent.setVisibility(View.GONE);
        rlLocalProcessing.setVisibility(View.GONE);
        rlLocalEmpty.setVisibility(View.VISIBLE);
        tvRemoteDelete.setVisibility(View.GONE);
        rlRemoteContent.setVisibility(View.GONE);
        rlRemoteProcessing.setVisibility(View.GONE);
        rlRemoteEmpty.setVisibility(View.VISIBLE);

        tvLocalTitle.setText(
                ResourceUtil.getStringId(getActivity(), "cs_archive_local_archive"));
        tvLocalEmpty.setText(
                ResourceUtil.getStringId(getActivity(), "cs_archive_empty_local_archive"));
        // The cast is needed because start() belongs to AnimationDrawable. It throws
        // ClassCastException if the drawable resource is not an animation.
        final AnimationDrawable uploading = (AnimationDrawable) getResources()
                .getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_uploading"));
        tvLocalProcessing
                .setCompoundDrawablesWithIntrinsicBounds(uploading, null, null, null);
        tvLocalProcessing
                .setText(ResourceUtil.getStringId(getActivity(), "cs_archive_uploading"));
        tvLocalAction.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_upload")), null,
                null, null);
        tvLocalAction.setText(ResourceUtil.getStringId(getActivity(), "gs_upload"));

        tvRemoteEmpty.setText(
                ResourceUtil.getStringId(getActivity(), "cs_archive_empty_remote_archive"));
        tvRemoteTitle
                .setText(ResourceUtil.getStringId(getActivity(), "cs_archive_remote_archive"));
        final AnimationDrawable downloading = (AnimationDrawable) getResources()
                .getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_downloading"));
        tvRemoteProcessing
                .setCompoundDrawablesWithIntrinsicBounds(downloading, null, null, null);
        tvRemoteProcessing
                .setText(ResourceUtil.getStringId(getActivity(), "cs_archive_downloading"));
        tvRemoteAction.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(ResourceUtil.getDrawableId(getActivity(), "cs_ic_download")), null,
                null, null);
        tvRemoteAction.setText(ResourceUtil.getStringId(getActivity(), "gs_download"));

        // Starts the animation on each layout pass of the processing panel, such as when
        // showUploadingInfo makes it visible. AnimationDrawable.start() has no effect while the
        // animation is already running.
        rlLocalProcessing.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                uploading.start();
            }
        });

        rlRemoteProcessing.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                downloading.start();
            }
        });

        // This button is the only way to leave the screen, since the activity ignores the back
        // key.
        view.findViewById(ResourceUtil.getId(getActivity(), "close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
        tvLocalAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both infos are read at click time, so the dialog reflects the presenter's latest
                // state. showUploadDialog dereferences localInfo, so the local info must be
                // non-null here.
                showUploadDialog(presenter.getLocalInfo(), presenter.getRemoteInfo());
                logClick("localArchive", "showUpload");
            }
        });
        tvRemoteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDownloadDialog dereferences remoteInfo unconditionally, so the remote info
                // must be non-null when this is clicked.
                showDownloadDialog(presenter.getLocalInfo(), presenter.getRemoteInfo());
                logClick("remoteArchive", "showDownload");
            }
        });
        tvRemoteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps the delete dialog from opening before any remote archive is
                // known.
                if (presenter.getRemoteInfo() != null) {
                    showDeleteDialog(presenter.getRemoteInfo());
                    logClick("remoteArchive", "showDelete");
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);
        // Arguments are null only when the fragment was created without newInstance. In that case
        // the screen shows an error toast and closes.
        if (getArguments() != null) {
            String localFilePath = getArguments().getString(ARGS_LOCAL_FILE_PATH);
            long localArchiveTime = getArguments().getLong(ARGS_LOCAL_ARCHIVE_TIME);
            String localArchiveDesc = getArguments().getString(ARGS_LOCAL_ARCHIVE_DESC);
            presenter = new ArchiveManagerPresenter(localFilePath, localArchiveDesc,
                    localArchiveTime);
            presenter.attachView(this);
            // Only the local refresh is started here. In the shown code, updateRemoteArchiveInfo
            // is called only from the fetch-retry dialog.
            presenter.updateLocalArchiveInfo();
        } else {
            showToastMessage("参数有误");
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Order matters: detach the presenter first, then dismiss the open dialogs, clear the
        // list, and finally let the superclass destroy the view.
        presenter.detachView();
        // Dialogs still showing are dismissed so no window outlives the activity.
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Clearing drops the references to the dismissed dialogs, so a recreated view starts with
        // an empty list.
        dialogs.clear();
        super.onDestroyView();
    }

    /**
     * Every dialog must go through here to be dismissed in onDestroyView; calling dialog.show()
     * directly would leave it untracked.
     */
    private void show(Dialog dialog) {
        dialogs.add(dialog);
        dialog.show();
    }

    @Override
    public void showUploadDialog(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        // The title depends on remoteInfo. If it is null, the title uses cs_archive_upload_notify
        // and the remote-time line is null. Otherwise it uses cs_archive_upload_warning and shows
        // both saved times. localInfo is always dereferenced for the first line.
        show(DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(),
                        remoteInfo == null ? "cs_archive_upload_notify"
                                : "cs_archive_upload_warning")),
                String.format(
                        getString(ResourceUtil.getStringId(getActivity(),
                                "cs_archive_local_saved_time")),
                        TextUtils.dateToText(localInfo.getArchiveTime())),
                remoteInfo != null ? String.format(
                        getString(ResourceUtil.getStringId(getActivity(),
                                "cs_archive_remote_saved_time"),
                        TextUtils.dateToText(remoteInfo.getArchiveTime()))) : null,
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_upload_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Passes on the infos captured when the dialog was built, not the
                        // presenter's current ones.
                        presenter.uploadLocalArchive(localInfo, remoteInfo);
                        dialog.dismiss();
                        logClick("localArchive", "uploadConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("localArchive", "uploadCancel");
                    }
                }));
    }

    @Override
    public void showDownloadDialog(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        // Mirrors the upload dialog with the roles swapped. The title and the local-time line
        // depend on localInfo (a null localInfo gives cs_archive_download_notify and no local
        // line), while remoteInfo is always dereferenced.
        show(DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(),
                        localInfo == null ? "cs_archive_download_notify"
                                : "cs_archive_download_warning")),
                localInfo != null ? String.format(
                        getString(ResourceUtil.getStringId(getActivity(),
                                "cs_archive_local_saved_time")),
                        TextUtils.dateToText(localInfo.getArchiveTime())) : null,
                String.format(
                        getString(ResourceUtil.getStringId(getActivity(),
                                "cs_archive_remote_saved_time")),
                        TextUtils.dateToText(remoteInfo.getArchiveTime())),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_download_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Uses the pair captured when the dialog opened, so a state change in the
                        // presenter meanwhile does not affect which archive is downloaded.
                        presenter.downloadRemoteArchive(localInfo, remoteInfo);
                        dialog.dismiss();
                        logClick("remoteArchive", "downloadConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("remoteArchive", "downloadCancel");
                    }
                }));
    }

    @Override
    public void showDeleteDialog(final ArchiveInfo archiveInfo) {
        // Shows only a title and two buttons; both message lines are null.
        show(DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_delete_notify")),
                null,
                null, getString(ResourceUtil.getStringId(getActivity(), "gs_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Deletes the archive that was passed in when the dialog opened.
                        presenter.deleteRemoteArchive(archiveInfo);
                        dialog.dismiss();
                        logClick("remoteArchive", "deleteConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("remoteArchive", "deleteCancel");
                    }
                }));
    }

    @Override
    public void showNotifyDialog(String title, String message, String confirm,
            DialogUtils.NotifyDialogClickListener onConfirmListener) {
        // The caller supplies the title, message, button label and listener; this method only adds
        // tracking.
        show(DialogUtils
                .createNotifyDialog(getActivity(), title, message, confirm, onConfirmListener));
    }

    @Override
    public void showRetryDownloadDialog(final ArchiveInfo localInfo,
            final ArchiveInfo remoteInfo) {
        // The retry dialog keeps the infos from the failed attempt, so Retry repeats the same
        // transfer with the same pair.
        show(DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil
                        .getStringId(getActivity(), "cs_archive_download_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null, getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Calls the same presenter entry point as the first download confirmation.
                        presenter.downloadRemoteArchive(localInfo, remoteInfo);
                        dialog.dismiss();
                        logClick("remoteArchive", "retryDownloadConfirm");
                    }

                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        logClick("remoteArchive", "retryDownloadCancel");
                    }
                }));
    }

    @Override
    public void showRetryUploadDialog(final ArchiveInfo localInfo, final ArchiveInfo remoteInfo) {
        // Same pattern as the download retry: the captured pair is handed back to
        // uploadLocalArchive on Retry.
        show(DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil
                        .getStringId(getActivity(), "cs_archive_upload_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null, getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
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
                }));
    }

    @Override
    public void showRetryFetchDialog() {
        // Retry asks the presenter to fetch the remote info again. Cancel may close the whole
        // screen, depending on whether a remote archive is already known.
        show(DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_fetch_failed")),
                getString(ResourceUtil
                        .getStringId(getActivity(), "cs_archive_fetch_failed_retry")), null,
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
                        // With no remote info loaded, cancelling closes the activity. If a remote
                        // archive was loaded before, only the dialog closes and the user stays on
                        // the screen.
                        if (presenter.getRemoteInfo() == null) {
                            getActivity().finish();
                        }
                        dialog.dismiss();
                    }
                }));
    }

    @Override
    public void showLocalArchiveInfo(ArchiveInfo localInfo) {
        // A null info leaves the card as it is; hiding is done only by hideLocalArchiveInfo. The
        // time and size are formatted by TextUtils from the info's raw values.
        if (localInfo != null) {
            rlLocalContent.setVisibility(View.VISIBLE);
            tvLocalTime.setText(TextUtils.dateToText(localInfo.getArchiveTime()));
            tvLocalSize.setText(TextUtils.bytesSizeToText(localInfo.getArchiveSize()));
        }
    }

    @Override
    public void hideLocalArchiveInfo() {
        rlLocalContent.setVisibility(View.GONE);
    }

    @Override
    public void showRemoteArchiveInfo(ArchiveInfo remoteInfo) {
        // The delete button becomes visible together with the remote content, and only when there
        // is an info to show.
        if (remoteInfo != null) {
            tvRemoteDelete.setVisibility(View.VISIBLE);
            rlRemoteContent.setVisibility(View.VISIBLE);
            tvRemoteTime.setText(TextUtils.dateToText(remoteInfo.getArchiveTime()));
            tvRemoteSize.setText(TextUtils.bytesSizeToText(remoteInfo.getArchiveSize()));
        }
    }

    @Override
    public void hideRemoteArchiveInfo() {
        // Hides delete along with the content, so no delete can be requested for an archive that
        // is no longer shown.
        tvRemoteDelete.setVisibility(View.GONE);
        rlRemoteContent.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadingInfo() {
        // Delete stays hidden while the remote processing panel is visible.
        rlRemoteProcessing.setVisibility(View.VISIBLE);
        tvRemoteDelete.setVisibility(View.GONE);
    }

    @Override
    public void hideDownloadingInfo() {
        // Reverses showDownloadingInfo, making delete visible again when the panel hides.
        rlRemoteProcessing.setVisibility(View.GONE);
        tvRemoteDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUploadingInfo() {
        // Unlike the download case, this leaves the delete buttons untouched.
        rlLocalProcessing.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUploadingInfo() {
        rlLocalProcessing.setVisibility(View.GONE);
    }

    /**
     * A constant page identifier that matches the fragment tag the activity uses when adding this
     * fragment.
     */
    @Override
    public String pageName() {
        return "ArchiveManagerFragment";
    }
}
