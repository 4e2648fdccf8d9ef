/*
 * Dialog subclass that only passes its context to Dialog's constructor.
 */
package com.base.jigsaw.view.widget.custom;

import android.app.Dialog;
import android.content.Context;

public class GSDialog extends Dialog {

    public GSDialog(Context context) {
        super(context);
    }

}
