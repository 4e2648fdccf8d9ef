/*
 * Requests an SMS verification code through c.b and turns the outcome into calls on an a_2
 * callback. On success, the returned captcha_key reaches callback.a(String) after q.a. On failure,
 * an Action is chosen by whether an image captcha was supplied, and then the error is reported.
 * onFinish calls the no-argument callback.a() after the base onFinish. reportResult builds f from
 * fixed b values and calls its a method, logging any Throwable.
 */
package com.obratix.android.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.obratix.android.api.f;
import com.obratix.android.c.c;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.b;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.q;

public class PhoneGetMModel {

    /**
     * Failure outcomes passed to the callback; only ONE and TWO are produced in this class.
     */
    public enum Action {
        ONE, TWO, THREE, FOUR
    }

    /**
     * 发送短信
     */
    public void sendSms(final Activity activity, final String phone,
                        final String smsType, final String sourceType,
                        final CaptchModel imgCaptcha_key,
                        final a_2 callback) {

        c.b(phone, smsType, sourceType, imgCaptcha_key, new SimpleTaskCallBackListener(activity) {
            @Override
            public void onSuccess(Bundle bundle) {
                // A bundle without captcha_key yields null here, and that null is still passed to
                // the callback.
                String captcha_key = bundle.getString("captcha_key");
                q.a(activity, "已发送验证码");

                callback.a(captcha_key);
            }

            @Override
            public void onFailed(Bundle bundle) {
                int code = bundle.getInt("e_code");
                String msg = bundle.getString("message");

                // With an image captcha already attached, the failure message goes to q.a and ONE
                // is signalled. Without one, only code -105 signals TWO, and any other code
                // produces no Action callback.
                if (imgCaptcha_key != null) {
                    q.a(activity, msg);

                    callback.a(Action.ONE);
                } else {

                    if (code == -105) {
                        callback.a(Action.TWO);
                    }
                }

                // The failure report is sent on every failure path, including the ones that
                // produced no Action.
                reportResult(activity, 1, "", code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                callback.a();
            }
        });
    }

    /**
     * 上报结果
     */
    public void reportResult(Activity activity, int resultCode, String detailDesc, int errorCode, String subErrorCode) {
        try {
            String type = "3";
            f apiListener = new f(activity, b.g, b.f, b.a, "", "1", b.h, b.c, type);
            apiListener.a(resultCode, detailDesc, errorCode, subErrorCode);
        } catch (Throwable e) {
            LogUtils.printThrowableStackTrace(e, true);
        }
    }
}
