/*
 * Turns a JSON event report from the page into a call to BaseSDKConnectManager.reportCustomEvent
 * and tells the page whether parsing succeeded. The keys page_name, event_id, model_name and
 * log_level must be present as strings and extra as an object; a missing or mistyped key raises
 * JSONException and the failure reply is sent instead.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEventBridgeHandler extends JSBridgeHandler {


    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {

        // Null or empty data returns before any callback, so the page's callback is never called.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            String pageName = jsonObject.getString("page_name");
            String eventId = jsonObject.getString("event_id");
            String modelName = jsonObject.getString("model_name");
            String logLevel = jsonObject.getString("log_level");
            JSONObject extraJo = jsonObject.getJSONObject("extra");
            Gson gson = new Gson();
            // extra is re-serialized and parsed by Gson into a raw Map; numbers come back as
            // Double, so {"n":3} yields 3.0.
            Map mapExtra = gson.fromJson(String.valueOf(extraJo), Map.class);

            //调用上报接口
            BaseSDKConnectManager.getInstance().reportCustomEvent(true,pageName,eventId,modelName,logLevel,mapExtra);
            // The success reply, with status 0, is sent only after reportCustomEvent returns.
            function.onCallBack("{\"status\":\"0\",\"msg\":\"report event success\"}");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack("{\"msg\":\"report event failed\"}");
        }
    }
}
