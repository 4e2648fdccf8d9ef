/*
 * Sends mini-program events to the tracking service under the "mini_program" category, with
 * key/value extensions built by ExtensionBuilder. The one-argument track turns a message into a
 * launch_mini_program_failed event carrying the delegate's path. trackReq and trackResp feed
 * WeChat launch messages into it.
 */
package com.base.minilauncher;

import com.base.trackingdata.Track;
import com.base.trackingdata.constants.LogLevel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.HashMap;

/**
 * 数据上报
 */

public class MPTracker {

    /**
     * 上报数据
     */
    public static void track(String event, HashMap<String, String> extensions) {
        Track.getInstance().reportCustomEvent(true,"mini_program", event, "", LogLevel.normal.getLevel(), extensions);
    }

    /**
     * Reads the delegate, so it must run after MPLauncher.launch has stored one.
     */
    protected static void track(String message) {
        MPTracker.track("launch_mini_program_failed", new ExtensionBuilder()
                .setParams("path", MPLauncher.getInstance().getDelegate().getMiniProgramPath())
                .setParams("message", message)
                .build());
    }

    public static void trackReq(BaseReq req){
        // Only launch-mini-program requests are handled; their extData is reported as a failure
        // message, and other types are ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                // 对微信小程序发起请求
                WXLaunchMiniProgram.Req launchMiniProgramReq = (WXLaunchMiniProgram.Req) req;
                MPTracker.track(launchMiniProgramReq.extData);
                break;
        }
    }

    /**
     * Only failed mini-program launch responses are reported, using extMsg as the failure message.
     */
    public static void trackResp(BaseResp resp){
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                if (launchMiniProgramResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    MPTracker.track(launchMiniProgramResp.extMsg);
                }
                break;
        }
    }

    /**
     * 拼接参数
     */
    public static class ExtensionBuilder {

        public HashMap<String, String> extensions = new HashMap<>();

        public ExtensionBuilder setParams(String key, String value) {
            extensions.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own map, so later setParams calls still change it.
         */
        public HashMap<String, String> build() {
            return extensions;
        }
    }
}
