/*
 * Static entry points for a network probe: fetch a remote config over HTTP, decrypt it and cache
 * it, then start, run and cancel probe actions through one shared dispatcher singleton. On a
 * successful config reply, saveResponseV2 parses the body and stores the "configs" array through
 * CacheManager. When checkInfo.switchStatus is 1, it also starts a connect-type probe at once. The
 * listener-based probeNetwork only starts a probe once CacheManager returns a non-empty address
 * list; otherwise it just reports an error.
 */
package com.calvalio.networkprobe;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.networkprobe.action.ActionManager;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.utils.AESUtils;
import com.calvalio.networkprobe.utils.LogUtil;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class GscNetworkProbeHelper {

    /**
     * Sets a global LogUtil flag; in this class the flag also decides whether stack traces from
     * the config request are printed.
     */
    public static void setDebuggable(boolean isDebuggable) {
        LogUtil.isDebuggable = isDebuggable;
    }

    /**
     * Start the probe action.
     *
     * @param type type of probe item
     */
    public static IAction probeNetwork(Context context, int type, OnProbeListener listener) {
        // Only types in the closed range TYPE_DNS to TYPE_FULL are accepted; a null context or an
        // out-of-range type throws instead of returning null.
        if (context == null || type < ActionManager.TYPE_DNS || type > ActionManager.TYPE_FULL) {
            throw new IllegalArgumentException("context is null or unsupported type");
        }

        // A null listener is replaced by a no-op one, so the action can always call back. The
        // action is returned so the caller can later pass it to cancel.
        IAction probeAction = ActionManager.createAction(context, type, listener == null ? new EmptyOnProbeListener() : listener);
        ProbeActionDispatcher.getInstance().execute(probeAction);

        return probeAction;
    }

    /**
     * Start the probe action.
     *
     * @param listener Monitor changes of probe item.
     */
    public static void probeNetwork(Context context, final NetworkProbeListener listener) {
        // With no cached addresses, the listener gets "can not get config" on the calling thread
        // and no action is created.
        if (!isAvailable(context)) {
            if (listener != null) {
                listener.onError("can not get config");
            }
            return;
        }

        // Runs the full probe type; per-host callbacks are ignored and only the final list is
        // passed on.
        probeNetwork(context, ActionManager.TYPE_FULL, new OnProbeListener() {

            @Override
            public void onProbeOneHostFinish(ProbeRecordBean recordBean) {}

            @Override
            public void onComplete(List<ProbeRecordBean> resultList) {
                if (listener != null) {
                    // Null records are skipped, so the output can be shorter than the input; for
                    // example, three records with one null give two ProbeHostResult entries.
                    List<ProbeHostResult> hostResultList = new ArrayList<ProbeHostResult>(resultList.size());
                    for (ProbeRecordBean resultBean : resultList) {
                        if (resultBean != null) {
                            hostResultList.add(new ProbeHostResult(resultBean.host, resultBean.result, resultBean.msg));
                        }
                    }
                    listener.onComplete(hostResultList);
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public static boolean isAvailable(Context context) {
        List<AddressBean> addressBeans = CacheManager.getProbeAddresses(context);
        // A null list and an empty list both count as unavailable.
        return (addressBeans != null && addressBeans.size() > 0);
    }

    /**
     * Cancel all probe actions.
     */
    public static void cancelAll() {
        ProbeActionDispatcher.getInstance().cancelAll();
    }

    /**
     * Cancel specified probe action.
     *
     * @param action the action waiting to be cancelled
     */
    public static void cancel(IAction action) {
        ProbeActionDispatcher.getInstance().cancel(action);
    }

    public static void requestConfig(final Context context, List<String> domains, String gameId, String userId, String deviceId) {

        String path = "/netcheck/config/safe";
        // Posts the three ids to the given domains. Reply errors thrown while parsing or
        // decrypting are caught and printed only in debug mode, so the caller never hears of a
        // failed or malformed reply.
        HttpClientUtils.doPost(domains)
                .setRequestPath(path)
                .setParams("gameId", gameId)
                .setParams("userId", userId)
                .setParams("deviceId", deviceId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Request request, String result) {
                        LogUtil.d("NetstatCheck", "[requestConfig][onSuccess]-->" + result);
                        try {
                            saveResponseV2(context, result);
                        } catch (Exception e) {
                            if (LogUtil.isDebuggable) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        LogUtil.e("NetstatCheck", "[requestConfig][onError]");
                        if (e != null && LogUtil.isDebuggable) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads an unencrypted reply. A non-zero code is ignored silently, and checkInfo is only
     * looked at when "configs" is present and has been cached.
     */
    protected static void saveResponse(Context context, String result) throws Exception {
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        if (code == 0) {
            JSONObject data = json.getJSONObject("data");
            if (data.opt("configs") != null) {
                CacheManager.updateConfig(context, data.getJSONArray("configs").toString());

                if (data.opt("checkInfo") != null) {
                    int switchStatus = data.getJSONObject("checkInfo").getInt("switchStatus");
                    if (switchStatus == 1) {
                        // The probe is started with a null listener, so its results go to
                        // EmptyOnProbeListener.
                        probeNetwork(context, ActionManager.TYPE_CONNECT, null);
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as saveResponse, except that "data" is an encrypted string decrypted
     * by AESUtils first. An empty decrypted result returns before anything is cached.
     */
    protected static void saveResponseV2(Context context, String result) throws Exception {
        JSONObject json = new JSONObject(result);
        int code = json.getInt("code");
        if (code == 0) {
            String data = json.getString("data");
            data = AESUtils.getInstance().decrypt(data);
            LogUtil.d("NetstatCheck", data);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject dataJson = new JSONObject(data);
            if (dataJson.opt("configs") != null) {
                CacheManager.updateConfig(context, dataJson.getJSONArray("configs").toString());

                if (dataJson.opt("checkInfo") != null) {
                    int switchStatus = dataJson.getJSONObject("checkInfo").getInt("switchStatus");
                    if (switchStatus == 1) {
                        // switchStatus 1 starts a connect probe whose results are discarded by the
                        // no-op listener; any other value starts nothing.
                        probeNetwork(context, ActionManager.TYPE_CONNECT, null);
                    }
                }
            }
        }
    }

    /**
     * Listener whose callbacks do nothing, used whenever probeNetwork receives a null listener.
     */
    private static class EmptyOnProbeListener implements OnProbeListener {
        @Override
        public void onProbeOneHostFinish(ProbeRecordBean recordBean) {

        }

        @Override
        public void onComplete(List<ProbeRecordBean> resultList) {

        }

        @Override
        public void onError(String msg) {

        }
    }

}
