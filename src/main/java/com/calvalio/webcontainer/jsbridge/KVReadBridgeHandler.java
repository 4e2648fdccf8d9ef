/*
 * Reads the stored value for the key named in the page's JSON, writes it into the same KVModel and
 * returns the whole model as JSON. SPUtils.get is called on the application context with "" as the
 * default.
 */
package com.calvalio.webcontainer.jsbridge;

import android.content.Context;
import android.util.Log;

import com.base.commonlib.buvid.SPUtils;

import com.google.gson.Gson;

public class KVReadBridgeHandler extends JSBridgeHandler {
    public static final String TAG = "kvRead";
    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        Log.d(TAG, "data->" + data +",Thread is " + Thread.currentThread().getName());
        Gson gson = new Gson();
        KVModel kv = gson.fromJson(data, KVModel.class);
        kv.value = String.valueOf(SPUtils.get(context.getApplicationContext(), kv.key, ""));
        // The reply echoes the request's fields with value overwritten by the stored text.
        function.onCallBack(gson.toJson(kv));
    }
}
