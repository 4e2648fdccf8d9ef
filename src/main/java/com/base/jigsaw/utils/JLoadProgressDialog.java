package com.base.jigsaw.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a component's request runs.
 */
public class JLoadProgressDialog extends Dialog {

    public JLoadProgressDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setContentView(new ProgressBar(context));
    }
}
