/*
 * Holds the string keys used to pass web container settings and business info, the container size
 * codes, and router paths.
 */
package com.calvalio.webcontainer;

public class Constants {


    /**
     * Keys for the user, device and game strings that BusinessInfo supplies.
     */
    public static final String KEY_WEB_BUSINESS_USER_INFO = "web_business_user_info";
    public static final String KEY_WEB_BUSINESS_DEVICE_INFO = "web_business_device_info";
    public static final String KEY_WEB_BUSINESS_GAME_INFO = "web_business_game_info";

    /**
     * Keys for the close button, width and height settings that WebContainerConfig provides.
     */
    public static final String KEY_WEB_CONTAINER_CLOSE_BTN = "enable_close";
    public static final String KEY_WEB_CONTAINER_WIDTH = "container_width";
    public static final String KEY_WEB_CONTAINER_HEIGHT = "container_height";

    /**
     * Keys for the URL whitelist flag and the extra parameter object from WebContainerConfig.
     */
    public static final String KEY_WEB_CONTAINER_MATCHING_WHITE = "container_matching_url";
    public static final String KEY_WEB_CONTAINER_EXTRA_OBJECT = "container_url_extra_object";

    public static final String KEY_WEB_AUTO_PARAMS = "auto_params";
    public static final String KEY_WEB_SIZE = "web_size";
    public static final String KEY_URL="url";
    public static final String KEY_ROUTE="route";

    /**
     * Size codes 1 to 5. WebContainerConfig.sizeModel returns 4 by default.
     */
    public static final int WEB_CONTAINER_SIZE_1 = 1;
    public static final int WEB_CONTAINER_SIZE_2 = 2;
    public static final int WEB_CONTAINER_SIZE_3 = 3;
    public static final int WEB_CONTAINER_SIZE_4 = 4;
    public static final int WEB_CONTAINER_SIZE_5 = 5;




    /**
     * WebContainer组件服务
     */
    public static final String PATH_SERVICE_WEB_CONTAINER = "/common/web";

    /**
     * Router path of the activity that hosts the web container, separate from the service path
     * above.
     */
    public static final String WEB_CONTAINER_ACTIVITY = "/gsc_web/ContainerActivity";


}
