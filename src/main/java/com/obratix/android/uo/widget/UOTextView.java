/*
 * Replaces a TextView's plain background with a StateListDrawable of two rounded
 * GradientDrawables. These are built from the view's own background colour and its styled
 * attributes, and the view is made clickable so that the pressed state shows.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bilibili.overlord.R;

/**
 * A text button: its background colour with rounded corners (uo_corner), and another colour while
 * pressed (uo_pressBgc).
 */
public class UOTextView extends TextView {

    public UOTextView(Context context) {
        this(context, null);
    }

    public UOTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UOTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UOTextView, defStyleAttr, 0);
        float corner = array.getDimension(R.styleable.UOTextView_uo_corner, 0);
        Drawable background = getBackground();
        // Only a ColorDrawable background keeps its colour; any other background, or none, turns
        // into transparent.
        int normal = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
        // Without uo_pressBgc the pressed colour equals the normal one, so pressing shows no
        // change.
        int pressed = array.getColor(R.styleable.UOTextView_uo_pressBgc, normal);
        array.recycle();
        StateListDrawable states = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, corner));
        states.addState(new int[0], shape(normal, corner));
        setBackground(states);
        setClickable(true);
    }

    private static Drawable shape(int color, float corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(corner);
        return drawable;
    }
}
