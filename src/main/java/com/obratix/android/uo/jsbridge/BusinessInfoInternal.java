/*
 * Builds the JSON text strings handed across the JS bridge: device data, game configuration, and
 * the signed-in user's role and server. Each method builds its object by string concatenation and
 * returns it, and no state is kept between calls. Device data comes from DeviceUtil and a status
 * bar height lookup, game data mostly from the BSGameInfo singleton, and user data from the User
 * and UserExtData passed in. Only the user values are run through escapeJson.
 */
package com.obratix.android.uo.jsbridge;

import android.content.Context;
import android.content.res.Resources;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.DensityUtil;
import com.obratix.android.uo.utils.LogUtils;

public class BusinessInfoInternal {

    /**
     * Every value, including the numeric status bar height, is written as a quoted JSON string,
     * e.g. "statusBarHeight": "72".
     */
    public static String getDeviceInfo(Context context) {
        return "{"
                + "\"os_name\":\"Android"
                + "\",\"buvid\": \"" + DeviceUtil.getInstance(context).getBuvidV2(ValueType.CACHE)
                + "\",\"statusBarHeight\": \"" + getStatusBarHeight()
                + "\"}";
    }

    /**
     * Tries the platform's status_bar_height dimension first; an unknown id comes back as 0 and
     * makes getDimensionPixelSize throw. On any exception it converts 48 through
     * DensityUtil.dip2px for the application, and if that also throws it returns the fixed 108.
     */
    private static int getStatusBarHeight() {
        try {
            Resources resources = Resources.getSystem();
            int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(statusBarHeightId);
        } catch (Exception ignored) {
        }
        //默认为48dp时的像素值
        final float DEFAULT_VALUE = 48;
        try {
            return DensityUtil.dip2px(CommonUtils.getApplication(), DEFAULT_VALUE);
        } catch (Exception e2) {
            return 108;
        }
    }

    /**
     * sdk_type, sdk_ver and app_ver are fixed literals here. The other fields are read from
     * BSGameInfo.getInstance() on every call, so they reflect whatever that instance holds at that
     * moment.
     */
    public static String getGameInfo(Context context) {
        String gameInfo = "{"
                + "\"sdk_type\":\"4"
                + "\",\"sdk_ver\":\"3.3.4"
                + "\",\"channelid\": \"" + BSGameInfo.getInstance().channelId
                + "\",\"cpid\": \"" + BSGameInfo.getInstance().cpId
                + "\",\"appid\": \"" + BSGameInfo.getInstance().appId
                + "\",\"app_name\": \"" + BSGameInfo.getInstance().appName
                + "\",\"package_name\": \"" + DeviceUtil.getInstance(context).getAppPackageName(ValueType.CACHE)
                + "\",\"serverid\": \"" + BSGameInfo.getInstance().serverId
                + "\",\"app_ver\": \"" + "1.0.0"
                + "\",\"channel_cpid\":\"" + BSGameInfo.getInstance().channelCpId
                + "\",\"channel_appid\":\"" + BSGameInfo.getInstance().channelAppId
                + "\",\"channel_serverid\":\"" + BSGameInfo.getInstance().channelServerId
                + "\"}";
        LogUtils.e("gameInfo = " + gameInfo);
        return gameInfo;
    }

    /**
     * A null user leaves token and uid empty, and a null extData, roleInfo or serverInfo leaves
     * the matching role or server fields empty. With both arguments null, the result still holds
     * all six keys, each with an empty value.
     */
    public static String getUserInfo(User user, UserExtData extData) {
        String token = "";
        String uid = "";
        if (null != user) {
            uid = user.userID;
            token = user.user_token;
        }
        String roleName = "";
        String cpName = "";
        String cpId = "";
        if (extData != null) {
            if (extData.roleInfo != null) {
                roleName = extData.roleInfo.name;
            }
            if (extData.serverInfo != null) {
                cpName = extData.serverInfo.cp_name;
                cpId = extData.serverInfo.cp_id;
            }
        }
        // role_level is always emitted as an empty string.
        return "{"
                + "\"token\":\"" + escapeJson(token)
                + "\",\"role_name\": \"" + escapeJson(roleName)
                + "\",\"role_level\": \"" // todo: 获取角色等级
                + "\",\"cp_id\": \"" + escapeJson(cpId)
                + "\",\"cp_name\": \"" + escapeJson(cpName)
                + "\",\"uid\": \"" + escapeJson(uid)
                + "\"}";
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
