/*
 * Submits an account request built from a mobile number, captcha, captcha key, account name and
 * password pair through c.a, and routes the outcome. A success bundle goes straight to callback.a.
 * On failure, the bundle's e_code and message go to q.a and then to reportResult, which builds an
 * f from fixed b values and calls its b method inside a catch-all.
 */
package com.obratix.android.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.obratix.android.api.f;
import com.obratix.android.c.c;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.b;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.q;

public class AccountMModel {

    public void request(final Activity activity, String mobile, String captcha, String captcha_key, String account, final String pwd, String password_confirmation, final a_2 callback) {
        // captcha_key is passed to c.a before captcha, the reverse of this method's parameter
        // order.
        c.a(mobile, captcha_key, captcha, account, pwd, password_confirmation, new SimpleTaskCallBackListener(activity) {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.a(bundle);
            }

            @Override
            public void onFailed(Bundle bundle) {
                int errorCode = bundle.getInt("e_code", -1);
                String errorMsg = bundle.getString("message");

                q.a(activity, errorMsg);

                // A missing e_code becomes -1 through the default, and the server message doubles
                // as the report's subErrorCode.
                reportResult(activity, 1, "", errorCode, errorMsg);
            }
        });
    }

    /**
     * 上报结果
     */
    public void reportResult(Activity activity, int resultCode, String detailDesc, int errorCode, String subErrorCode) {
        // Any Throwable from building or calling f is logged and swallowed, so reporting cannot
        // break the failure callback.
        try {
            String type = "3";
            f apiListener = new f(activity, b.g, b.f, b.a, "", "1", b.h, b.c, type);
            apiListener.b(resultCode, detailDesc, errorCode, subErrorCode);
        } catch (Throwable e) {
            LogUtils.printThrowableStackTrace(e, true);
        }
    }
}
