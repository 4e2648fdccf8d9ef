/*
 * Handles a JS bridge call that stores one key/value pair: the JSON payload is parsed into a
 * KVModel, its key and value are saved through SPUtils on the application context, and the
 * callback then receives a fixed status-0 success JSON.
 */
package com.calvalio.webcontainer.jsbridge;

import android.content.Context;
import android.util.Log;

import com.base.commonlib.buvid.SPUtils;

import com.google.gson.Gson;

public class KVWriteBridgeHandler extends JSBridgeHandler {
    public static final String TAG = "kvWrite";

    @Override
    public void handler(Context context, final String data, JSCallBackFunction function) {
        Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        KVModel model = new Gson().fromJson(data, KVModel.class);
        SPUtils.put(context.getApplicationContext(), model.key, model.value);
        function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
    }
}
