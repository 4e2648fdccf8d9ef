/*
 * Fetches the device's advertising ID through IdsManager when that class is present, and hands the
 * oaid string to an optional callback. A non-empty oaid is stored as oaid, aaid and vaid in
 * BaseDevice whether or not the request succeeded. On success it is also put into
 * BaseDeviceGame.bsGameMap when that map exists. Each branch of onResult invokes the callback at
 * most once.
 */
package com.base.deviceutils.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.deviceutils.BaseDevice;
import com.base.deviceutils.BaseDeviceGame;
import com.base.oaid.IdsManager;
import com.base.oaid.OaidCallback;

public class OaidUtil {
    /**
     * callBack may be null. It is not called when an exception is thrown.
     */
    public void getAllID(final Context context,final OAidCallBack callBack) {
        try {
            //检测是否存在
            if(!isExite()){
                // If the class is absent, the callback gets "" at once and no request is made.
                if(callBack != null){
                    callBack.callback("");
                }
                return;
            }
            // init is called before getIds on every call of getAllID.
            IdsManager.getInstance(context).init();
            IdsManager.getInstance(context).getIds(context, new OaidCallback() {
                @Override
                public void onResult(int code, String info, String oaid, long ocl) {
                    if (code == 0) {// 请求成功
                        if((!TextUtils.isEmpty(oaid))){
                            BaseDevice.setOaid(oaid);
                            BaseDevice.setAaid(oaid);
                            BaseDevice.setVaid(oaid);
                            // The callback fires before bsGameMap is filled, so code in it that
                            // reads the map still sees the earlier ids.
                            if (callBack != null) {
                                callBack.callback(oaid);
                            }

                            if (BaseDeviceGame.bsGameMap != null) {
                                BaseDevice.setOaid(oaid);
                                BaseDeviceGame.bsGameMap.put("oaid", oaid);
                                BaseDeviceGame.bsGameMap.put("aaid", oaid);
                                BaseDeviceGame.bsGameMap.put("vaid", oaid);
                            }
                        } else if (callBack != null) {
                            // A successful but empty or null oaid is passed through unchanged
                            // without being stored.
                            callBack.callback(oaid);
                        }
                    } else {
                        // A non-zero code still stores a non-empty oaid, and the callback receives
                        // whatever oaid came back, possibly null.
                        if((!TextUtils.isEmpty(oaid))){
                            BaseDevice.setOaid(oaid);
                            BaseDevice.setAaid(oaid);
                            BaseDevice.setVaid(oaid);
                        }
                        if (callBack != null) {
                            callBack.callback(oaid);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private boolean isExite(){
        Class<?> idmclass;
        try {
            // Class.forName throws when the class is absent, which is caught and reported as
            // false. A found class is never null, so a normal return means true.
            idmclass = Class.forName("com.base.oaid.IdsManager");
        }
        catch (Exception e)
        {
            return false;
        }
        return  idmclass == null ? false : true;
    }

    public interface OAidCallBack {
        void callback(String oaid);
    }
}
