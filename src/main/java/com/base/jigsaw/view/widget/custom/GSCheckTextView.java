/*
 * A TextView that draws a check image as its left compound drawable, toggles that image when
 * tapped within its horizontal span, and can show several text pieces joined into one clickable
 * string. Image names are turned into drawables through ResourceUtil with the stored context.
 * setChangeBackground must be called before the first toggle, because changeCheckState loads
 * background or checkBackground by name. The inner MovementMethod keeps taps on blank line space
 * from reaching the clickable spans.
 */
package com.base.jigsaw.view.widget.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.parser.CheckText;
import com.base.jigsaw.utils.DensityUtil;
import com.base.commonlib.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;

public class GSCheckTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String checkBackground;
    public String background;
    public Drawable checkBox;
    public Context mContext;

    public GSCheckTextView(Context context) {
        super(context);

        this.mContext = context;
    }

    /**
     * Sets the first image without touching isChecked. Bounds of 0, -7dp, 11dp and 4dp make an
     * 11dp square drawn 7dp higher than an unshifted one.
     */
    public void setCheckBackground(String backgroundName) {
        if (PatchProxy.proxy(new Object[]{backgroundName}, this, changeQuickRedirect, false, 2691,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        checkBox = mContext.getResources().getDrawable(ResourceUtil
                .getDrawableId(mContext, backgroundName));
        checkBox.setBounds(0, DensityUtil.dip2px(mContext, -7), DensityUtil
                .dip2px(mContext, 11), DensityUtil.dip2px(mContext, 4));
        setCompoundDrawables(checkBox, null, null, null);
    }

    // textview大小
    public void setCheckTextSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2693,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setTextSize(size);
    }

    public void setChangeBackground(String backgroundString, String checkBackgroundString) {
        this.background = backgroundString;
        this.checkBackground = checkBackgroundString;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Starts false and is flipped only by changeCheckState, that is, by a tap on the image.
     */
    public boolean isChecked = false;

    private void changeCheckState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0], void.class).isSupported) {
            return;
        }
        // While checked, the background image is loaded, otherwise checkBackground; the flag is
        // inverted afterwards, so the shown image always matches the new state.
        if (isChecked == true) {
            checkBox = mContext.getResources().getDrawable(ResourceUtil
                    .getDrawableId(mContext, background));
        } else {
            checkBox = mContext.getResources().getDrawable(ResourceUtil
                    .getDrawableId(mContext, checkBackground));
        }
        checkBox.setBounds(0, DensityUtil.dip2px(mContext, -7), DensityUtil
                .dip2px(mContext, 11), DensityUtil.dip2px(mContext, 4));
        setCompoundDrawables(checkBox, null, null, null);
        isChecked = !isChecked;

    }

    public void setMultiText(Context context, List<CheckText> texts) {
        if (PatchProxy.proxy(new Object[]{context, texts}, this, changeQuickRedirect, false, 2692,
                new Class[]{Context.class, List.class}, void.class).isSupported) {
            return;
        }
        // A null or empty list leaves the text and movement method unchanged.
        if (texts == null || texts.isEmpty()) {
            return;
        }

        //设置textview显示的内容
        String content = "";
        for (int i = 0; i < texts.size(); i++) {
            content += texts.get(i).getContent();

        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // The start and end fields serve as running offsets, so each piece covers start up to
        // start plus its length. For example, "Agree " and "terms" get spans 0 to 6 and 6 to 11.
        start = 0;
        for (int i = 0; i < texts.size(); i++) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {

                    // Clicking a piece only logs the widget's id.
                    Log.e("id==", v.getId() + "");

                }
            };
            // Its empty updateDrawState leaves the paint untouched, so this span adds no underline
            // of its own.
            UnderlineSpan underlineSpan = new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                }

            };
            end = start + texts.get(i).getContent().length();
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            start = end;

        }

        //设置可以点击的Span的点击移动事件
        this.setMovementMethod(new MovementMethod());
        this.setText(builder);
    }

    /**
     * Filters taps before the standard link handling. On ACTION_UP the touch point is moved into
     * layout coordinates by subtracting total padding and adding scroll. A tap right of the
     * touched line's right edge, or at or right of x 0 but left of the line's left edge, is
     * consumed with true, so no span fires.
     */
    public class MovementMethod extends LinkMovementMethod {

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{widget, buffer, event}, this,
                    GSCheckTextView.changeQuickRedirect, false, 2697,
                    new Class[]{TextView.class, Spannable.class, MotionEvent.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY();

                y -= widget.getTotalPaddingTop();

                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                float start = layout.getLineLeft(line);
                float end = layout.getLineRight(line);
                // Example: for a line drawn from 0 to 120 px, a tap at x 150 is swallowed; a
                // negative x, left of the text area, still reaches the superclass.
                if (x > end || x >= 0 && x < start) {
                    return true;
                }

            }
            return super.onTouchEvent(widget, buffer, event);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2694,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (checkBox != null) {
                // The hit zone runs from the left padding across the drawable's bounds width; with
                // 10 px padding and an 11dp image at density 2, x from 10 to 32 toggles.
                if (event.getX() <= this.getPaddingLeft() + checkBox.getBounds().width() && event
                        .getX() >= this.getPaddingLeft()) {
                    changeCheckState();
                }
            }
        }
        // The event is passed on after a toggle too, so the text and its spans still see the tap.
        return super.onTouchEvent(event);
    }

    public int start = 0;
    public int end = 0;

}
