/*
 * Replaces a plain ColorDrawable background with a GradientDrawable of the same colour and a 4 dp
 * corner radius, at construction only; other backgrounds such as images or selectors, and
 * backgrounds set later, stay as they are.
 */
package com.base.commonwidget.errorview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView with rounded corners: a plain colour background becomes a rounded rectangle of the
 * same colour.
 */
public class CornerTextView extends TextView {
    private static final float CORNER_DP = 4;

    public CornerTextView(Context context) {
        this(context, null);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(((ColorDrawable) getBackground()).getColor());
            // The dp radius is turned into pixels for this display, e.g. 4 dp at density 2 gives 8
            // px.
            rounded.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_DP,
                    getResources().getDisplayMetrics()));
            setBackground(rounded);
        }
    }
}
