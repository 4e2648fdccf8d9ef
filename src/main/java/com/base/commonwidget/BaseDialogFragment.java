/*
 * Wires the dialog through the framework callbacks: onCreate sets the style, onCreateDialog
 * installs the BACK key listener, and onCreateView lets the subclass inflate before
 * initFragmentView fills the view.
 */
package com.base.commonwidget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.commonlib.utils.ResourceUtil;

/**
 * Base of the SDK's dialogs: a full-screen dialog (style base_common_style_DialogFullScreen)
 * whose view the subclass builds in getRootView and fills in initFragmentView. The BACK key goes
 * to onKeyBackEvent, which closes the dialog unless a subclass says otherwise.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initFragmentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, hence its place in onCreate.
        setStyle(STYLE_NO_TITLE, ResourceUtil.getStyleId(getActivity(), "base_common_style_DialogFullScreen"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // BACK is consumed for both down and up, so the built-in cancel never runs; only
                // the up event calls onKeyBackEvent, once per press.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onKeyBackEvent();
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getRootView(inflater, container, savedInstanceState);
        // Runs after getRootView, so the views it needs already exist.
        initFragmentView();
        return rootView;
    }

    /**
     * Allowing state loss lets BACK close the dialog even after the activity saved its state.
     */
    public void onKeyBackEvent() {
        dismissAllowingStateLoss();
    }
}
