/*
 * Gives the push core library its settings: the application, a device id read through DeviceUtil,
 * and the user id of UOPushHelper's current user. The access key, logging, red-dot clearing and
 * push switches are fixed values.
 */
package com.obratix.android.uo.push;

import android.app.Application;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.gs.push.core.GSPushParams;

public class UOPushParamsImpl implements GSPushParams {

    Application mApplication;

    public UOPushParamsImpl(Application application) {
        mApplication = application;
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public String getBuvid() {
        return DeviceUtil.getInstance(this.mApplication).getBuvidV2(ValueType.CACHE);
    }

    @Override
    public String getUserId() {
        // With no user set, or an empty userID, this returns an empty string instead of an id.
        if (UOPushHelper.getInstance().getUser() == null || UOPushHelper.getInstance().getUser().userID.isEmpty()) {
            LogUtils.i("PUSH::uid=empty");
            return "";
        } else {
            return UOPushHelper.getInstance().getUser().userID;
        }
    }

    private String getResString(String type) {
        try {
            return mApplication.getResources().getString(ResourceUtil.getStringId(mApplication, type));
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public String getUserAccessKey() {
        return "";
    }

    @Override
    public boolean isEnableLog() {
        return false;
    }

    @Override
    public boolean isClearReddot() {
        return true;
    }

    @Override
    public boolean isEnablePush() {
        return true;
    }
}
