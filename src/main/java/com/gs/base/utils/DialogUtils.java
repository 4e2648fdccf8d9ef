/*
 * Builds three modal dialogs: a loading spinner, a notice with one button, and a prompt with two.
 * Each is an ImmersiveDialog styled gs_dialog_common, and its layout, views and strings are found
 * by name through ResourceUtil. Back-key and outside-touch cancelling are off, so only a button or
 * the caller closes the dialog. Empty texts hide their views and empty button labels fall back to
 * string resources. Dialogs come back unshown; the caller must call show().
 */
package com.gs.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.utils.ResourceUtil;
import com.bilibili.game.sdk.gscloudstorage.view.widget.ImmersiveDialog;

public class DialogUtils {


    /**
     * loading 弹窗
     *
     * @param context
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new ImmersiveDialog(context, ResourceUtil.getStyleId(context,"gs_dialog_common"));
        dialog.setContentView(ResourceUtil.getLayoutId(context,"cs_layout_loading_dialog"));
        // The loading layout is used with no button wired, so only the caller's dismiss() closes
        // this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * 提示弹窗
     *
     * @param context
     */
    public static Dialog createNotifyDialog(Context context, String title, String msg, String confirm, NotifyDialogClickListener listener) {
        Dialog dialog = new ImmersiveDialog(context, ResourceUtil.getStyleId(context,"gs_dialog_common"));
        dialog.setContentView(ResourceUtil.getLayoutId(context,"cs_layout_notify_dialog"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // findViewById searches the layout just set, so setContentView must run before these
        // lookups.
        TextView tvTitle = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_title"));
        TextView tvMsg = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_msg"));
        TextView tvBtn = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_btn"));

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's space in the layout, whereas the empty message below
            // uses GONE and collapses.
            tvTitle.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirm)) {
            tvBtn.setText(confirm);
        } else {
            // Falls back to the string resource gs_confirm; setText with a resource id shows that
            // resource's text.
            tvBtn.setText(ResourceUtil.getStringId(context,"gs_confirm"));
        }

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener gets the dialog and decides whether to dismiss it; with no listener
                // the button just closes it.
                if (listener != null) {
                    listener.onConfirmClicked(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * 询问弹窗
     *
     * @param context
     */
    public static Dialog createPromptDialog(Context context, String title, String msg1, String msg2, String confirm, String cancel, PromptDialogClickListener listener) {
        Dialog dialog = new ImmersiveDialog(context, ResourceUtil.getStyleId(context,"gs_dialog_common"));
        dialog.setContentView(ResourceUtil.getLayoutId(context,"cs_layout_prompt_dialog"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Same lookup rule as the notice dialog: the ids must exist in cs_layout_prompt_dialog.
        TextView tvTitle = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_title"));
        TextView tvMsg1 = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_msg1"));
        TextView tvMsg2 = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_msg2"));

        TextView tvPositive = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_positive"));
        TextView tvNegative = (TextView) dialog.findViewById(ResourceUtil.getId(context,"tv_negative"));

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(msg1)) {
            tvMsg1.setText(msg1);
            tvMsg1.setVisibility(View.VISIBLE);
        } else {
            // Each message line hides on its own, so a single message can be shown in either slot.
            tvMsg1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(msg2)) {
            tvMsg2.setText(msg2);
            tvMsg2.setVisibility(View.VISIBLE);
        } else {
            tvMsg2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirm)) {
            tvPositive.setText(confirm);
        } else {
            // The prompt falls back to gs_confirm and gs_cancel.
            tvPositive.setText(ResourceUtil.getStringId(context,"gs_confirm"));
        }

        if (!TextUtils.isEmpty(cancel)) {
            tvNegative.setText(cancel);
        } else {
            tvNegative.setText(ResourceUtil.getStringId(context,"gs_cancel"));
        }

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener this button does nothing and the dialog stays open, unlike the
                // negative button.
                if (listener != null) {
                    listener.onPositiveClicked(dialog);
                }
            }
        });

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener must dismiss the dialog itself; only the no-listener case
                    // closes it here.
                    listener.onNegativeClicked(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });


        return dialog;
    }


    /**
     * Callback for the notice dialog's single button; it receives the dialog so it can dismiss it.
     */
    public interface NotifyDialogClickListener {
        void onConfirmClicked(Dialog dialog);
    }

    /**
     * Callbacks for the prompt's two buttons; neither dialog closes itself once a listener is set.
     */
    public interface PromptDialogClickListener {
        void onPositiveClicked(Dialog dialog);

        void onNegativeClicked(Dialog dialog);
    }

}
