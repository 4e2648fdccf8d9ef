/*
 * Starts a WeChat mini program from the host app. launch sets up the shared context, HTTP client,
 * toasts and delegate, then asks MPConfigManager for the WeChat app id. Its callback uses the
 * fetched id, else the cached one, else shows a toast. launchMiniProgram registers that id with
 * WeChat and sends the launch request. Each step is reported through MPTracker.
 */
package com.base.minilauncher;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Interceptor;

/**
 * 小程序启动器
 */

public class MPLauncher {

    private MPLauncher() {

    }

    public static MPLauncher getInstance() {
        return LauncherHolder.LAUNCHER;
    }

    // 持有者模式
    private static final class LauncherHolder {
        static final MPLauncher LAUNCHER = new MPLauncher();
    }

    /**
     * Replaced on every launchMiniProgram call; getWxApi returns null until the first one.
     */
    public IWXAPI wxApi;
    private MPConfigDelegate mDelegate;

    /**
     * 启动小程序
     */
    public void launch(Context context, MPConfigDelegate delegate) {
        // Nothing happens, and nothing is reported, if either argument is null. The steps below
        // run in order: the signing interceptor and MPConfigManager read the delegate, and
        // MPSharedPreferences needs MPContext.CONTEXT, so both are set before the config request.
        if (context != null && delegate != null) {

            // Context
            MPContext.CONTEXT = context.getApplicationContext();

            // 初始化网络框架
            HttpClientUtils.getInstance()
                    .init(MPContext.CONTEXT)
                    .config()
                    .setHttpClient(new HttpConfig
                            .Builder(MPContext.CONTEXT)
                            .setInterceptors(new Interceptor[]{new MPParamsSignInterceptors()})
                            .build());

            // 初始化toast
            ToastUtils.init(MPContext.CONTEXT);

            // 保存配置
            this.mDelegate = delegate;

            // 上报 ：启动小程序
            MPTracker.track("launch_mini_program", new MPTracker.ExtensionBuilder()
                    .setParams("mp_app_id", delegate.getMiniProgramAppId())
                    .build());

            // 获取微信APP_ID
            MPConfigManager.getInstance().getRemoteConfig((appId, code, message) -> {
                // Every config result is reported, success or not, before the code chooses which
                // id to launch with.
                MPTracker.track("get_mini_program_config", new MPTracker.ExtensionBuilder()
                        .setParams("result", code)
                        .setParams("message", message)
                        .setParams("wechat_app_id", appId)
                        .build());


                // A freshly fetched id wins. When the request failed, the id saved by an earlier
                // success is used instead.
                if (!TextUtils.isEmpty(appId)) {
                    launchMiniProgram(appId);
                } else if (!TextUtils.isEmpty(MPConfigManager.getInstance().getLocalConfig())) {
                    // 如果线上获取失败时，就使用降级逻辑，从本地拿上一次保存的 配置
                    launchMiniProgram(MPConfigManager.getInstance().getLocalConfig());
                } else {
                    ToastUtils.showToast("跳转失败，请稍后重试");
                }
            });
        }
    }

    /**
     * 获取小程序配置
     */
    public MPConfigDelegate getDelegate(){
        return mDelegate;
    }

    /**
     * 真正的启动小程序
     *
     * @param appId 微信APP_ID
     */
    private boolean launchMiniProgram(String appId) {
        // 向微信注册App
        wxApi = WXAPIFactory.createWXAPI(MPContext.CONTEXT, appId);
        // A failed registration is only reported; the launch still goes ahead.
        if (!wxApi.registerApp(appId)) {
            // 注册到微信失败
            MPTracker.track("APP_ID注册到微信失败");
        }

        // 跳转到小程序
        if (wxApi.isWXAppInstalled()) {
            // The request targets the delegate's mini program id and path, always on the release
            // build type.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mDelegate.getMiniProgramAppId(); // 填小程序原始id
            req.path = mDelegate.getMiniProgramPath();      // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版{@link WXLaunchMiniProgram.Req}
            boolean result = wxApi.sendReq(req);

            // 上报跳转结果
            track(result);
            return result;
        } else {
            ToastUtils.showToast("当前设备暂未安装微信");
            MPTracker.track("当前设备暂未安装微信");
            return false;
        }
    }

    /**
     * 上报跳转结果
     */
    private void track(boolean result) {
        // Only success produces a tracking event. A failure shows the same toast that the config
        // fallback uses.
        if (result) {
            // 跳转成功
            MPTracker.track("launch_mini_program_success", new MPTracker.ExtensionBuilder()
                    .setParams("path", mDelegate.getMiniProgramPath())
                    .build());
        } else {
            // 跳转失败
            ToastUtils.showToast("跳转失败，请稍后重试");
        }
    }

    /**
     * @return api接口
     */
    public IWXAPI getWxApi() {
        return wxApi;
    }
}
