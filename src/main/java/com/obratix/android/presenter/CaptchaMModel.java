/*
 * Fetches a captcha description through c.c and decides which kind the caller should show. On
 * success, the bundle's captchResult parcel is checked and its n() string selects GEETEST or IMG
 * for callback.a, followed by a success report. A null bundle or a failed request leads to q.a
 * with a fixed message and a failure report. reportResult wraps building f and calling its a
 * method in a catch-all.
 */
package com.obratix.android.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obratix.android.api.f;
import com.obratix.android.c.c;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.model.b;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.q;

public class CaptchaMModel {

    /**
     * Captcha kinds passed to the callback, matched against the n() string "geetest" or "img".
     */
    public enum Action {
        GEETEST, IMG
    }

    public void getCaptcha(final Activity activity, final a_2 callback) {

        c.c(new SimpleTaskCallBackListener(activity) {
            @Override
            public void onSuccess(Bundle bundle) {
                if (bundle != null) {
                    CaptchResultModel captchResultModel = bundle.getParcelable("captchResult");
                    // A null parcel returns early, so no report of any kind is sent for this case.
                    if (captchResultModel == null) {
                        q.a(activity, "获取安全验证失败，请重试");
                        return;
                    }

                    //显示验证码
                    if (TextUtils.equals("geetest", captchResultModel.n())) {
                        callback.a(Action.GEETEST, captchResultModel);
                    } else if (TextUtils.equals("img", captchResultModel.n())) {
                        //显示图片
                        callback.a(Action.IMG, captchResultModel);
                    }

                    // Reached after either branch or when n() matches neither string; in that last
                    // case no callback is made but success (0) is still reported.
                    reportResult(activity, 0, "", 0, "");
                } else {
                    q.a(activity, "获取安全验证失败，请重试");

                    // The -9999 code with the text "bundle is null" marks the missing-bundle case
                    // in the report, apart from codes that come from the server.
                    reportResult(activity, 1, "", -9999, "bundle is null");
                }
            }

            @Override
            public void onFailed(Bundle bundle) {
                q.a(activity, "获取安全验证失败，请重试");

                int code = bundle.getInt("e_code");
                String msg = bundle.getString("message");

                // The ----start_captcha suffix tags the subErrorCode with the step that failed. A
                // null message shows up as "null----start_captcha" through string concatenation.
                reportResult(activity, 1, "", code, msg + "----start_captcha");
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
