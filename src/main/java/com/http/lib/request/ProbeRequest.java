/*
 * Checks one address by sending a GET with the default client and reporting true or false to a
 * single callback. setProbeCallback must be called before probe, since every outcome, an invalid
 * URL included, calls it.
 */
package com.http.lib.request;

import com.http.lib.config.HttpConfig;
import com.http.lib.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 探测地址是否可用：GET host + probePath，2xx 为可用。结果在网络线程回调。
 */
class ProbeRequest {

    interface ProbeCallback {
        void onCallback(boolean available);
    }

    private final String mUrl;
    private ProbeCallback mProbeCallback;

    ProbeRequest(String host, String probePath) {
        // A null probe path probes the host itself.
        mUrl = probePath == null ? host : host + probePath;
    }

    void setProbeCallback(ProbeCallback callback) {
        mProbeCallback = callback;
    }

    void probe() {
        // An unparsable URL reports false at once on the calling thread, and no request is made.
        if (HttpUtils.checkUrl(mUrl) != null) {
            mProbeCallback.onCallback(false);
            return;
        }
        // Always the default client, so interceptors of tagged clients do not apply.
        HttpConfig.getInstance().getHttpClient()
                .newCall(new okhttp3.Request.Builder().url(mUrl).get().build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mProbeCallback.onCallback(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only the status code is read, so the body is closed first; e.g. 204
                        // counts as available, 404 or 500 does not.
                        response.close();
                        mProbeCallback.onCallback(HttpUtils.httpOk(response.code()));
                    }
                });
    }
}
