/*
 * Draws a clickable rounded label whose background and text change color while pressed. Colors
 * come from the XML android:background and android:textColor values, but only when they are
 * written as "#..." literals. The corner radius and pressed background come from a GSTextView
 * styleable, or from the setters. The setters only store values. onSizeChanged builds the
 * GradientDrawable/StateListDrawable background and the text ColorStateList from them, so changes
 * take effect at the next size change. onDraw shifts the canvas so that a left compound drawable
 * and the text are centered together.
 */
package com.base.jigsaw.view.widget.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.utils.DensityUtil;
import com.base.commonlib.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

public class GSTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int DEFAULT_TEXT_COLOR = Color.WHITE;
    public final int DEFAULT_BG_COLOR = 0xff4fbdea;
    public final int DEFAULT_BG_PRESS_COLOR = 0xff20aae2;
    /**
     * Normal and pressed text colors both start white, so unless setTextColor(int, int) or setTxtC
     * changes pressTxtC, pressed text is white even when XML gives another normal color; for
     * example, #000000 text turns white while pressed.
     */
    public int txtC = DEFAULT_TEXT_COLOR;
    public int pressTxtC = DEFAULT_TEXT_COLOR;
    /**
     * Corner radius in pixels; stroke is the border width in pixels and stays 0 until setStroke is
     * called.
     */
    public float corner;
    public int stroke;
    public int bgc = DEFAULT_BG_COLOR;
    public int pressBgc = DEFAULT_BG_PRESS_COLOR;

    @Override
    public void onDraw(Canvas canvas) {
        // When the proxy result reports isSupported, the method returns without drawing anything,
        // the super call included.
        if(PatchProxy.proxy(new Object[]{canvas},this,changeQuickRedirect,false,2705,new Class[]{Canvas.class},Void.TYPE).isSupported){
            return;
        }
        // Center the left drawable together with the text horizontally
        Drawable[] drawables = getCompoundDrawables();
        if (drawables.length > 0) {
            Drawable drawable = drawables[0];
            if (drawable != null) {
                float textW = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableW = drawable.getIntrinsicWidth();
                float bodyWidth = textW + drawableW + drawablePadding;
                // Shifts the whole canvas by half the unused width; for example, width 300 with
                // text 100, drawable 40 and padding 10 gives a body of 150 and a shift of 75.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

    private void init() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2704,new Class[]{},Void.TYPE).isSupported){
            return;
        }
        // Making the view clickable lets it take the pressed state that the background and text
        // selectors react to.
        setClickable(true);
    }

    public GSTextView(Context context) {
        super(context);
        // Only the text color is set here; the fields keep their declared defaults and no
        // attributes are read.
        setTextColor(DEFAULT_TEXT_COLOR);
    }

    public GSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        // The 24dp default radius is converted to pixels and is overwritten below whenever the
        // styleable lookup returns entries.
        corner = DensityUtil.dip2px(context, 24);
        if (attrs != null) {
            // Reads the raw attribute string. References such as @color/... leave the default, and
            // a malformed "#" literal makes Color.parseColor throw IllegalArgumentException.
            String bgs = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
            int bg = DEFAULT_BG_COLOR;
            if (TextUtils.isEmpty(bgs)) {
                bg = DEFAULT_BG_COLOR;
            } else {
                if (bgs.startsWith("#")) {
                    bg = Color.parseColor(bgs);
                }
            }
            bgc = bg;
            String textColors = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
            int textColor = DEFAULT_TEXT_COLOR;
            if (TextUtils.isEmpty(textColors)) {
                textColor = DEFAULT_TEXT_COLOR;
            } else {
                if (textColors.startsWith("#")) {
                    textColor = Color.parseColor(textColors);
                }
            }
            txtC = textColor;
        }
        // Styleable indices are looked up by name at runtime. Index 0 is the corner dimension; its
        // fallback of 0 replaces the 24dp default. Index 1 is the pressed background, falling back
        // to bgc, which gives a single unpressed look.
        int[] styleables = ResourceUtil.getResourceDeclareStyleableIntArray(context, "GSTextView");
        if (styleables != null && styleables.length > 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, styleables);
            this.corner = ta.getDimensionPixelSize(0, 0);

            this.pressBgc = ta.getColor(1, bgc);
            // The TypedArray must be recycled after the reads and is not used afterward.
            ta.recycle();
        }
    }


    /**
     * Only stores the colors; they are applied when onSizeChanged next rebuilds the background.
     */
    public void setBgcDrawable(int bgc, int pressBgc) {
        this.bgc = bgc;
        this.pressBgc = pressBgc;
    }

    private void setBgcDrawable(int bgc, int pressBgc, float corner, int stroke) {
        if(PatchProxy.proxy(new Object[]{bgc,pressBgc,corner,stroke},this,changeQuickRedirect,false,2708,new Class[]{int.class,int.class,float.class,int.class},Void.TYPE).isSupported){
            return;
        }
        GradientDrawable nomalDrawable = new GradientDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        nomalDrawable.setCornerRadius(corner);
        // A text color of 0 (fully transparent) is replaced by white for the border.
        nomalDrawable.setStroke(stroke, txtC == 0 ? Color.WHITE : txtC);
        nomalDrawable.setColor(bgc);
        // Equal colors need no selector, so the plain drawable is used directly.
        if (bgc == pressBgc) {
            setBackgroundDrawable(nomalDrawable);
        } else {
            pressedDrawable.setCornerRadius(corner);
            pressedDrawable.setStroke(stroke, pressBgc);
            pressedDrawable.setColor(pressBgc);
            StateListDrawable bg = new StateListDrawable();
            // The pressed entry is added before the empty state set because the first matching
            // entry wins and an empty set matches every state; in the reverse order the pressed
            // look would never show.
            bg.addState(new int[]{android.R.attr.state_pressed,}, pressedDrawable);
            bg.addState(new int[]{}, nomalDrawable);
            setBackgroundDrawable(bg);
        }
    }

    private void setTxtColor(int txtC, int pressTxtC) {
        if(PatchProxy.proxy(new Object[]{txtC,pressTxtC},this,changeQuickRedirect,false,2707,new Class[]{int.class,int.class},Void.TYPE).isSupported){
            return;
        }
        if (txtC == pressTxtC) {
            setTextColor(txtC);
        } else {
            // Colors pair with states by index, and as with the background selector, the pressed
            // entry must come first.
            int[] colors = new int[]{pressTxtC, txtC};
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[]{};
            setTextColor(new ColorStateList(states, colors));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(PatchProxy.proxy(new Object[]{w, h, oldw, oldh},this,changeQuickRedirect,false,2706,new Class[]{int.class, int.class, int.class, int.class},Void.TYPE).isSupported){
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding here applies whatever the setters stored before the latest size change.
        setBgcDrawable(bgc, pressBgc, corner, stroke);
        setTxtColor(txtC, pressTxtC);
    }

    /**
     * Only stores both colors, the same as setTxtC; they reach the widget through setTxtColor at
     * onSizeChanged.
     */
    public void setTextColor(int txtC, int pressTxtC) {
        this.txtC = txtC;
        this.pressTxtC = pressTxtC;
    }

    public void setTxtC(int txtC, int pressTxtC) {
        this.txtC = txtC;
        this.pressTxtC = pressTxtC;
    }

    public void setCorner(float corner) {
        this.corner = corner;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }



}
