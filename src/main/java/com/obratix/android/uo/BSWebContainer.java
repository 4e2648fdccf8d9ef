/*
 * Supplies a web container with user, game and device details as JSON strings, using a singleton
 * that holds the latest user, role data and login parameters. Callers store state with setUser,
 * setUserExtData and syncUserParam, then call openWebContainer, which passes the URL and a new
 * BusinessInfo subclass to WebContainer. The inner class reads the singleton's fields each time
 * one of its getters runs. Each builder catches its exceptions and returns the JSON built up to
 * that point.
 */
package com.obratix.android.uo;

import android.content.Context;
import android.os.Build;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.outer.WebContainer;
import com.calvalio.webcontainer.outer.WebContainerListener;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的WebContainer容器，向其提供用户、游戏和设备信息
 * <p>
 * 使用接口 <code>openWebContainer</code>进行单一接口操作 <br>
 */
public class BSWebContainer {


    /**
     * Volatile so that, under the double-checked locking in getInstance, another thread never sees
     * the reference before the constructor's writes are visible.
     */
    private static volatile BSWebContainer instance;
    private UserParam mUserParam;
    /**
     * Role and server details; role_name, role_level, cp_id and cp_name are written only when this
     * and its roleInfo are non-null.
     */
    private UserExtData mUserExt;
    /**
     * Source of token, uid and channel_uid; while null, those keys are left out of the user JSON.
     */
    private User mUser;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static BSWebContainer getInstance() {
        if (instance == null) {
            synchronized (BSWebContainer.class) {
                if (instance == null) {
                    instance = new BSWebContainer();
                }
            }
        }
        return instance;
    }

    protected void setUserExtData(UserExtData userExtData) {
        mUserExt = userExtData;
    }


    protected void setUser(User user) {
        mUser = user;
    }

    /**
     * 同步用户的信息
     */
    public void syncUserParam(UserParam userParam) {
        LogUtils.d("同步用户信息");
        // Replaces any earlier value; nothing is sent here, and the stored object is read only
        // when the container asks for user info.
        mUserParam = userParam;
    }

    /**
     * 打开webcontainer 打开URL
     *
     * @param isLayoutFull 是否Layout全屏
     */
    public void openWebContainer(Context context, String url, boolean isLayoutFull, BSWebContainerListener listener) throws Exception {
        // Every call binds a fresh BSWebContainerInfo to the given context, and any exception
        // thrown by WebContainer reaches the caller through the throws clause.
        WebContainer.openWebContainer(url, isLayoutFull, new BSWebContainerInfo(context), listener);
    }


    /**
     * Non-static so its getters read the enclosing singleton's fields as they are when each getter
     * runs, not as they were at open time.
     */
    private class BSWebContainerInfo extends BusinessInfo {

        private Context mContext;

        public BSWebContainerInfo(Context context) {
            this.mContext = context;
        }

        @Override
        public String getUserInfo() {
            // The superclass result is ignored; the returned string comes only from the object
            // built here.
            super.getUserInfo();
            JSONObject userobject = new JSONObject();

            try {
                if (mUser != null) {
                    userobject.put("token", mUser.channelToken);
                }
                if (mUserExt != null && mUserExt.roleInfo != null) {
                    userobject.put("role_name", mUserExt.roleInfo.name);
                    // Level becomes text by concatenation, e.g. level 12 is stored as "12".
                    userobject.put("role_level", mUserExt.roleInfo.level + "");
                    userobject.put("cp_id", mUserExt.serverInfo.cp_id);
                    userobject.put("cp_name", mUserExt.serverInfo.cp_name);
                }
                if (mUser != null) {
                    userobject.put("uid", mUser.userID);
                    userobject.put("channel_uid", mUser.channelUID);
                }
                // Each non-null pair becomes a key of a nested object that is stored as a string,
                // so ext_info is JSON inside JSON: pairs (a,1) and (b,2) give {"a":"1","b":"2"}. A
                // repeated name keeps the later value.
                List<BasicNameValuePair> eventParams = ObraTixProxyApi.getLoginParams(mContext, mUserParam);
                if (eventParams != null) {
                    JSONObject eventobject = new JSONObject();
                    for (int i = 0; i < eventParams.size(); i++) {
                        if (eventParams.get(i) != null) {
                            eventobject.put(eventParams.get(i).getName(), eventParams.get(i).getValue());
                        }
                    }
                    LogUtils.d("BSWebContainer", eventobject.toString());
                    userobject.put("ext_info", eventobject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userobject.toString();
        }

        @Override
        public String getGameInfo() {
            super.getGameInfo();
            JSONObject gameobject = new JSONObject();
            // Values come from the BSGameInfo singleton as it is at call time; a null value given
            // to JSONObject.put removes that key instead of writing null.
            BSGameInfo info = BSGameInfo.getInstance();
            try {
                gameobject.put("sdk_type", "4");
                gameobject.put("channelid", info.channelId);
                gameobject.put("cp_id", info.cpId);
                gameobject.put("appid", info.appId);
                gameobject.put("serverid", info.serverId);
                gameobject.put("channel_cpid", info.channelCpId);
                gameobject.put("channel_appid", info.channelAppId);
                gameobject.put("channel_serverid", info.channelServerId);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return gameobject.toString();
        }

        @Override
        public String getDeviceInfo() {
            super.getDeviceInfo();
            JSONObject deviceobject = new JSONObject();
            try {
                deviceobject.put("os_name", "Android");
                deviceobject.put("os_version", "" + Build.VERSION.SDK_INT);
                deviceobject.put("appid", BSGameInfo.getInstance().appId);
                // Network type is requested with ValueType.REAL_TIME, while buvid below is
                // requested with ValueType.CACHE.
                deviceobject.put("network_type", DeviceUtil.getInstance(mContext).getNetworkType(ValueType.REAL_TIME));
                // Brand and model are joined by an underscore, e.g. brand A and model B give
                // "A_B".
                deviceobject.put("brand", Build.BRAND + "_" + Build.MODEL);
                deviceobject.put("buvid", DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceobject.toString();
        }
    }

    /**
     * 监听Webcontainer的事件
     */
    public interface BSWebContainerListener extends WebContainerListener {
    }


}
