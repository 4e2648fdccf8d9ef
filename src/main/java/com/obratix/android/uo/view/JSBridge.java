/*
 * Exposes methods to page JavaScript and turns the JSON handed to finishWithJson into a result
 * code for ProtocolObserver before closing the host activity. The protocolToastType fixed at
 * construction picks the code. With skip 1 the codes are 129, 130 or -1. With type 1 they are 1,
 * 2, 3 or -1, and toast type 1 also records privacy-policy agreement through DeviceUtil. Type 0
 * closes the app unless the toast type is 3.
 */
package com.obratix.android.uo.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.logger.Logger;
import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.utils.LogUtils;

import org.json.JSONObject;

public class JSBridge {

    public static final int JSBRIDGE_FINISH = 1001;

    private Activity mActivity;
    private int protocolToastType = -1;

    public JSBridge(Activity mActivity,int protocolToastType) {
        this.mActivity = mActivity;
        this.protocolToastType = protocolToastType;

    }

    private void finish() {
        Logger.e("finish-7");
        mActivity.finish();
    }


    /**
     * 页面加载完成
     */
    @JavascriptInterface
    public void onJsDomReady() {

    }

    @JavascriptInterface
    public void close(String json) {
        LogUtils.i("UA.close::json=" + json);
        finishWithJson(json);
    }


    @JavascriptInterface
    public void finishWithJson(String json) {

        if (!TextUtils.isEmpty(json)) {
            // Only the exact string "{}" takes this shortcut; other JSON without "type" or "skip"
            // is parsed, and optInt returns 0 for both, which leads into the type 0 branch.
            if (TextUtils.equals(json, "{}")) {
                Logger.e("finish-1");
                finish();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                int type = jsonObject.optInt("type");
                int skip = jsonObject.optInt("skip");

                // skip is tested before type, so {"skip":1,"type":0} with toast type 2 sends 130
                // and only finishes the activity.
                if (skip == 1) {
                    if (protocolToastType == 1) {
                        Logger.d("setAgreePrivacyPolicy");
                        DeviceUtil.getInstance(mActivity).setAgreePrivacyPolicy();
                        ProtocolObserver.getInstance().updateValue(129);
                    }else if (protocolToastType == 2){
                        ProtocolObserver.getInstance().updateValue(130);
                    }else {
                        ProtocolObserver.getInstance().updateValue(-1);
                    }

                    Logger.e("finish-2");
                    finish();
                    return;
                }

                // A type other than 0, 1 or 3 with skip not 1 sends nothing and leaves the
                // activity open.
                if (type == 1) {
                    if (protocolToastType == 1) {
                        Logger.d("setAgreePrivacyPolicy");
                        DeviceUtil.getInstance(mActivity).setAgreePrivacyPolicy();
                        ProtocolObserver.getInstance().updateValue(1);
                    }else if (protocolToastType == 2){
                        ProtocolObserver.getInstance().updateValue(2);
                    }else
                    if (protocolToastType == 3){
                        LogUtils.i("UA::发送update消息");
                        ProtocolObserver.getInstance().updateValue(3);//发消息给原来页面
                    }else {
                        ProtocolObserver.getInstance().updateValue(-1);
                    }
                    Logger.e("finish-3");
                    finish();

                } else if (type == 0) {

                    // Toast type 3 only closes this activity and never exits the process.
                    if (protocolToastType == 3) {
                        mActivity.finish();
                    }else {

                        try {

                            // finishAffinity closes this activity and the ones below it in the
                            // task that share its affinity. The process exit is delayed 600 ms; if
                            // scheduling throws, the process exits at once with status 1.
                            mActivity.finishAffinity(); //在Remove当前Activity一下级别的Activitys

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    LogUtils.i("finish-----1");
                                    System.exit(0); //下一级别不活动这退出程序
                                }
                            },600);
                        } catch (Exception ex) {
                            LogUtils.i("finish-----2");
                            ex.printStackTrace();
                            System.exit(1);
                        }

                    }

                } else if (type == 3) {

                    Logger.e("finish-4");
                    finish();
                }
            } catch (Throwable e) {
                Logger.e("finish-5");
                finish();
            }

        } else {
            Logger.e("finish-6");
            finish();
        }

    }
}
