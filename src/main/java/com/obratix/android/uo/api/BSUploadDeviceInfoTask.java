package com.obratix.android.uo.api;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.obratix.android.uo.utils.LogUtils;

/**
 * Sends the device information to the device-update server in the background before a payment.
 */
public class BSUploadDeviceInfoTask extends AsyncTask<Void, Void, Void> {

    /**
     * How often the device information was handed over with a successful activation or login;
     * while it is 0, activation and login requests carry it too.
     */
    public static int BD_INFO_CALL_TIME = 0;

    private final Context context;

    public BSUploadDeviceInfoTask(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            ObraTixProxyApi.updateDeviceInfo(context);
        } catch (Exception e) {
            LogUtils.e("updateDeviceInfo failed: " + e);
        }
        return null;
    }
}
