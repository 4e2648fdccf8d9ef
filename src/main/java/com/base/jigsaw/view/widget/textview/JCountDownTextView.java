/*
 * Text widget that acts as a countdown button. A click disables clicking and starts a
 * CountDownTimer. Each tick shows the whole seconds left followed by endString, and onFinish makes
 * the view clickable again and restores mText. Duration, tick interval and suffix come from
 * attributes and default to 60 seconds, one second and "s". The timer is built on the first start
 * only, so its duration and interval are fixed from then on and later starts rerun that same
 * timer.
 */
package com.base.jigsaw.view.widget.textview;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * FileName: JCountDownTextView
 * Description: 倒计时控件，会根据秒数每秒更新显示 x 到 0 秒
 */

public class JCountDownTextView extends JNativeTextView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first click, then reused for every later start.
     */
    public CountDownTimer countDownTimer;

    /**
     * Total countdown length in milliseconds.
     */
    public long millisInFuture = 60 * 1000;

    /**
     * Milliseconds between onTick calls.
     */
    public long millisInterval = 1000;

    /**
     * Suffix appended to the seconds count. It may be set to an empty string.
     */
    public String endString = "s";

    public JCountDownTextView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    @Override
    public void click() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the base click handling, then blocks clicks on the native view until onFinish
        // re-enables them.
        super.click();
        ((TextView) getNativeView()).setClickable(false);
        start(millisInFuture, millisInterval);
    }

    private void start(long millisInFuture, long countDownInterval) {
        if (PatchProxy.proxy(new Object[]{millisInFuture, countDownInterval}, this, changeQuickRedirect, false, 2724, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The parameters are used only when the timer is first built. Durations or intervals set
        // through attributes afterwards do not change the existing timer.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 2725, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Integer division truncates, so 59,400 ms left shows "59s" with the default
                    // suffix.
                    String text = millisUntilFinished / 1000 + endString;
                    ((TextView) getNativeView()).setText(text);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2726, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ((TextView) getNativeView()).setClickable(true);
                    // An empty mText leaves the last tick's text on screen.
                    if (!TextUtils.isEmpty(mText)) {
                        ((TextView) getNativeView()).setText(mText);
                    }
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void setAttribute(int key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2723, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setAttribute(key, value);
        switch (key) {
            // Interval and future values are in milliseconds, and empty values keep the current
            // numbers. A non-numeric value makes Long.parseLong throw NumberFormatException out of
            // this method.
            case AttrType.VIEW_TEXT_INTERVAL :
                if (!TextUtils.isEmpty(value)) {
                    millisInterval = Long.parseLong(value);
                }
                break;
            case AttrType.VIEW_TEXT_FUTURE :
                if (!TextUtils.isEmpty(value)) {
                    millisInFuture = Long.parseLong(value);
                }
                break;
            // The suffix is taken as given. A null value would be appended as the text "null" by
            // string concatenation.
            case AttrType.VIEW_TEXT_END :
                endString = value;
                break;
        }
    }

    /**
     * Factory for this widget. It returns the PatchProxy result when the hook handles the call,
     * otherwise a new JCountDownTextView.
     */
    public static class Builder implements IBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache,
            IJException exception) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewConfig, viewCache,
                exception}, this, changeQuickRedirect,
                false, 2727, new Class[]{ViewConfig.class,
                    ViewCache.class, IJException.class}, BaseView.class);
            if (proxyResult.isSupported) {
                return (BaseView) proxyResult.result;
            }
            return new JCountDownTextView(viewConfig, viewCache, exception);
        }
    }
}
