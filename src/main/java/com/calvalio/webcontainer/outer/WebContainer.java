/*
 * Opens a routed web page from a config object and reports its closing to a caller's listener.
 * Each openWebContainer overload first registers a DataCallback with CallbackManager under
 * CALLBACK_WEB_CONTAINER_CLOSE, then builds an anonymous WebContainerConfig and passes it to open.
 * open turns the config into string extras on a route to "/gsc_web/ContainerActivity", and fires
 * the same close key itself if the route is lost. WebContainerActivity.onDestroy fires that key
 * too, so registering before open puts the listener in place for either path.
 */
package com.calvalio.webcontainer.outer;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.base.router.launcher.Router;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.Constants;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.util.WebContainerUtil;

import java.util.Map;

public class WebContainer {

    /**
     * Shared by the registrations here, open's onLost branch and WebContainerActivity.onDestroy;
     * all of them must use the same string for a close notice to reach the listener.
     */
    public static final String CALLBACK_WEB_CONTAINER_CLOSE = "callback_web_container_close";

    /**
     * Always enables close and carries extra params; isFullScreen true gives WEB_CONTAINER_SIZE_1,
     * false gives WEB_CONTAINER_SIZE_5. The config handed to open is never null, so open's
     * IllegalArgumentException does not arise from these overloads.
     */
    public static void openWebContainer(final String url, final boolean isFullScreen, final Map extraParam, final BusinessInfo businessInfo, final WebContainerListener listener) throws Exception {
        // Registered even when listener is null, so the body null-checks it on each notice; the
        // Bundle argument is ignored.
        CallbackManager.getInstance().registerCallback(WebContainer.CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback() {
            public void callback(Bundle bundle) {
                if (listener != null) {
                    listener.onWebContainerCloseCallback();
                }
            }

        });

        open(url, new WebContainerConfig() {
            @Override
            public int sizeModel() {
                // Traced through WebContainerActivity: true means edge-to-edge with a transparent
                // background and square corners, false means a fixed 540 by 320 dp box that swaps
                // sides in portrait.
                return isFullScreen ? Constants.WEB_CONTAINER_SIZE_1 : Constants.WEB_CONTAINER_SIZE_5;
            }

            @Override
            public Object urlExtraParamsObject() {
                return super.urlExtraParamsObject();
            }

            @Override
            public Map extraParams() {
                return extraParam;
            }

            @Override
            public BusinessInfo businessInfo() {
                return businessInfo;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            @Override
            public boolean enableClose() {
                return true;
            }
        });
    }

    /**
     * Same as the first overload but with no business info; businessInfo is not overridden, so the
     * page gets WebContainerConfig's default, and open sends empty strings if that is null.
     */
    public static void openWebContainer(final String url, final boolean isFullScreen, final Map extraParam, final WebContainerListener listener) throws Exception {
        CallbackManager.getInstance().registerCallback(WebContainer.CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback() {
            public void callback(Bundle bundle) {
                if (listener != null) {
                    listener.onWebContainerCloseCallback();
                }
            }

        });

        open(url, new WebContainerConfig() {
            @Override
            public int sizeModel() {
                return isFullScreen ? Constants.WEB_CONTAINER_SIZE_1 : Constants.WEB_CONTAINER_SIZE_5;
            }

            @Override
            public Object urlExtraParamsObject() {
                return super.urlExtraParamsObject();
            }

            @Override
            public Map extraParams() {
                return extraParam;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            @Override
            public boolean enableClose() {
                return true;
            }
        });
    }

    /**
     * Passes business info but does not override extraParams, so whether parameters are appended
     * to the URL rests on WebContainerConfig's default.
     */
    public static void openWebContainer(final String url, final boolean isFullScreen, final BusinessInfo info, final WebContainerListener listener) throws Exception {
        CallbackManager.getInstance().registerCallback(WebContainer.CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback() {
            public void callback(Bundle bundle) {
                if (listener != null) {
                    listener.onWebContainerCloseCallback();
                }
            }

        });

        open(url, new WebContainerConfig() {
            @Override
            public int sizeModel() {
                return isFullScreen ? Constants.WEB_CONTAINER_SIZE_1 : Constants.WEB_CONTAINER_SIZE_5;
            }

            @Override
            public BusinessInfo businessInfo() {
                return info;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            @Override
            public boolean enableClose() {
                return true;
            }
        });
    }

    /**
     * Every setting is sent as a string because the receiving side reads all extras with getString
     * and parses them back with Boolean.valueOf and Integer.valueOf. A null config throws before
     * any navigation.
     */
    public static void open(String url, WebContainerConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("WebContainerConfig should not be null");
        }

        String urlWithExtraParams = url;
        // extraParams() is called up to three times here, so a config should return the same map
        // each time; a null or empty map sends url unchanged.
        if (config.extraParams() != null && !config.extraParams().isEmpty()) {
            urlWithExtraParams = WebContainerUtil.urlAddParams(url, config.extraParams());
        }

        // Keys must match those WebContainerActivity$$Router$$Autowired reads; "route" and
        // "container_url_extra_object" are read there but not put here, so those fields keep their
        // defaults. A null businessInfo still sends all three business keys, as empty strings.
        Router.getInstance().build("/gsc_web/ContainerActivity")
                .withString("url", urlWithExtraParams)
                .withString("auto_params", Boolean.toString(config.autoCarryExtraParams()))
                .withString("enable_close", Boolean.toString(config.enableClose()))
                .withString("web_size", Integer.toString(config.sizeModel()))
                .withString("container_width", Integer.toString(config.containerWidth()))
                .withString("container_height", Integer.toString(config.containerHeight()))
                .withString("container_matching_url", Boolean.toString(config.matchingWhiteUrlList()))
                //业务信息
                .withString("web_business_device_info", config.businessInfo() != null ? config.businessInfo().getDeviceInfo() : "")
                .withString("web_business_game_info", config.businessInfo() != null ? config.businessInfo().getGameInfo() : "")
                .withString("web_business_user_info", config.businessInfo() != null ? config.businessInfo().getUserInfo() : "")
                .navigation(null, new NavigationCallback() {

                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // An unresolvable route fires the close key at once, so a caller waiting
                        // on the listener learns the container ended although no page opened.
                        CallbackManager.getInstance().getCallback().callback(WebContainer.CALLBACK_WEB_CONTAINER_CLOSE, null);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
    }

}
