/*
 * Static helpers that run proxy API calls on AsyncTasks and report back on the main thread through
 * the caller's listener. Each helper builds an anonymous task. Its doInBackground calls one
 * ObraTixProxyApi method and stores any ObraTixProxyApiException in a field. Its onPostExecute
 * then turns the result and that stored error into an onSuccess or onFailed call carrying an
 * ObraTixError. Order creation also sends pay tracking events before and after the request. The
 * open-id login flow post-processes the returned user and, for one error code, shows a waiting
 * dialog. The config fetches and the zone, role and action reports run without a callback of their
 * own.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderCallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.HistoryModel;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObraTixProxyHelper {

    /**
     * 获取uo sdk的热更配置
     */
    public static void getUoSdkHotConfig(final Activity activity) {
        // The task always yields null, so onPostExecute has nothing to act on and the caller gets
        // no callback.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            // Written on the background thread and read in onPostExecute; AsyncTask runs these in
            // order, so the read sees the write.
            ObraTixProxyApiException error;

            @Override
            protected String doInBackground(String... strings) {
                try {
                    ObraTixProxyApi.getUoSdkHotConfig(activity);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                } catch (IOException | HttpException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s == null) {
                    if (error != null) {
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * 获取uo sdk的配置信息
     */
    public static void getUoSdkConfig(final Activity activity) {
        // Same pattern as the hot-config fetch: the request runs in the background and nothing is
        // reported back to the caller.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            ObraTixProxyApiException error;

            @Override
            protected String doInBackground(String... strings) {
                try {
                    ObraTixProxyApi.getUoSdkConfig(activity);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                } catch (IOException | HttpException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        };
        task.execute();
    }

    /**
     * 查询用户的历史支付订单,订单查询在sdk内部发起
     *
     * @param user           用户信息
     * @param queryPeriod    查询时间段，包含此天数内的订单
     * @param pageToken      页标志
     * @param maxResults     查询页大小
     */
    public static void queryHistoryOrder(final Context context, final User user, final int queryPeriod, final String pageToken, final int maxResults,
                                         final OrderListCallbackListener listener) {

        // The varargs are ignored; the paging inputs are copied into a new HistoryModel, which is
        // passed to the API call and then read for purchaseHistories.
        AsyncTask<HistoryModel, Void, HistoryModel> task = new AsyncTask<HistoryModel, Void,HistoryModel >() {
            ObraTixProxyApiException error;

            @Override
            protected HistoryModel doInBackground(HistoryModel... orders) {
                HistoryModel historyModel = new HistoryModel();
                historyModel.maxResults = maxResults;
                historyModel.nextPageToken = pageToken;
                historyModel.queryPeriod = queryPeriod;
                try {
                    ObraTixProxyApi.queryHistoryOrder(context, user, historyModel);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                }
                return historyModel;
            }

            @Override
            protected void onPostExecute(HistoryModel historyModel) {

                // The stored error takes precedence; when it is set the result is null and is not
                // read.
                if (error != null)
                    listener.onFailed(new ObraTixError(error.mCode, error.getMessage()));
                else {
                    // A null or empty payload gives an empty list, no next page and an empty page
                    // token, not a parse failure.
                    if (TextUtils.isEmpty(historyModel.purchaseHistories)) {
                        listener.onSuccess(new ArrayList<HistoryOrderModel>(), false, "");
                    } else {
                        parseHistoryOrder(historyModel.purchaseHistories, listener);
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Expects an object with page_token, has_next_page and purchase_histories; each history entry
     * needs product_id, order_no, an integer quantity and purchase_date. For example,
     * {"page_token":"p2","has_next_page":true,"purchase_histories":[one entry]} gives onSuccess
     * with one model, true and "p2". A missing key or wrong type anywhere throws, and the listener
     * then gets onFailed with code -99 and no partial list.
     */
    private static void parseHistoryOrder(final String purchaseHistories, final OrderListCallbackListener listener) {
        try {
            JSONObject object = new JSONObject(purchaseHistories);
            // page_token and has_next_page go unchanged to onSuccess, so the caller can ask for
            // the next page with that token.
            String page_token = object.getString("page_token");
            boolean has_next_page = object.getBoolean("has_next_page");
            // Read as text and parsed again, so this works whether the server sends an array or a
            // string holding one, because getString turns non-string values into their JSON text.
            String histories = object.getString("purchase_histories");
            JSONArray array = new JSONArray(histories);
            List<HistoryOrderModel> historyOrderModels = new ArrayList<>();
            
            // With zero elements the list stays empty, and the paging values still go to onSuccess
            // below.
            if(array.length()==0){
            	
            }else{
            
            
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                HistoryOrderModel model = new HistoryOrderModel();
                model.product_id = jsonObject.getString("product_id");
                model.order_no = jsonObject.getString("order_no");
                model.quantity = jsonObject.getInt("quantity");
                model.purchase_date = jsonObject.getString("purchase_date");
                historyOrderModels.add(model);
            }
            }
            listener.onSuccess(historyOrderModels, has_next_page, page_token);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(new ObraTixError(-99, e.getMessage()));
        }
    }


    /**
     * 获取参数，建立订单,订单创建在sdk内部发起
     *
     * @param activity     调用页面
     * @param orderModel   订单请求信息
     * @param orderListener 回调监听
     */
    public static void doBuildOrder(final Activity activity, final OrderModel orderModel, final OrderCallbackListener orderListener) {
        // One map carries the trade number into every tracking event for this order; the failure
        // path adds stackTrace, code and msg to it before the createOrderFail event.
        final Map<String, String> params = new HashMap<>();
        params.put("tradeNo", orderModel.cp_out_trade_no);
        // Tracked before the request starts, so createOrder is recorded even if the task later
        // fails.
        UOTrackUtil.trackPayEvent("createOrder", params);
        AsyncTask<OrderModel, Void, OrderModel> task = new AsyncTask<OrderModel, Void, OrderModel>() {
            ObraTixProxyApiException error;

            @Override
            protected OrderModel doInBackground(OrderModel... orders) {
                // The model passed to execute is the one returned on success, so any fields the
                // API sets on it reach the listener.
                OrderModel order = orders[0];
                try {
                    ObraTixProxyApi.doBuildOrder(activity, order);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                    // Null marks failure for onPostExecute; only ObraTixProxyApiException is
                    // caught here.
                    return null;
                }
                return order;
            }

            @Override
            protected void onPostExecute(OrderModel orders) {
                if (orders == null) {
                    // The stack trace is taken here on the main thread, so it records the
                    // callback's call path, not where the request failed.
                    params.put("stackTrace", Log.getStackTraceString(new Throwable()));
                    // With no stored exception, the event carries code -1 and a generic message,
                    // and the listener gets a default ObraTixError.
                    if (error == null) {
                        params.put("code", "-1");
                        params.put("msg", "未知错误");
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        orderListener.onFailed(new ObraTixError());
                    } else {
                        params.put("code", String.valueOf(error.mCode));
                        params.put("msg", error.getMessage());
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        orderListener.onFailed(new ObraTixError(error.mCode, error.getMessage()));
                    }
                } else {
                    // Success is tracked before the listener runs, while the map still holds only
                    // tradeNo.
                    UOTrackUtil.trackPayEvent("createOrderSuccess", params);
                    orderListener.onSuccess(orders);
                }
            }
        };
        // The order is the single execute argument and is read back as orders[0].
        task.execute(orderModel);
    }

    /**
     * 获取三星登录参数
     *
     * @param channelAppid      渠道appId
     * @param channelSdkVersion 渠道sdk版本
     * @param packageName       包名
     */
    public static void doGetSanmsungLoginParam(Activity activity, String channelAppid, String channelSdkVersion,  String packageName,final CallbackListener callbackListener) {
        // Arguments pass through execute and come back as strings[0], strings[1] and strings[2],
        // in the order channel app id, channel SDK version, package name.
        new AsyncTask<String, Void, String[]>() {
            ObraTixProxyApiException error;

            @Override
            protected String[] doInBackground(String... strings) {
                String[] returnData = null;
                try {
                    returnData = ObraTixProxyApi.getSamsungLoginParams(activity, strings[0], strings[1], strings[2]);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return returnData;
            }

            @Override
            protected void onPostExecute(String[] strings) {
                // A null or empty result fails with the stored exception's code and message, or
                // with code -104 when no exception was caught.
                if (strings == null || strings.length == 0) {
                    if (error == null) {
                        callbackListener.onFailed(new ObraTixError(-104,"登录参数获失败"));
                    } else {
                        callbackListener.onFailed(new ObraTixError(error.mCode, error.getMessage()));
                    }
                } else {
                    // On success, the first two entries become login_param and c_time in the
                    // bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("login_param", strings[0]);
                    bundle.putString("c_time", strings[1]);
                    callbackListener.onSuccess(bundle);
                }
            }
        }.execute(channelAppid, channelSdkVersion,  packageName);
    }

    /**
     * 获取参数，建立腾讯渠道订单
     *
     * @param activity         调用页面
     * @param openid           腾讯登录返回的openid
     * @param openKey          腾讯登录返回的 openKey
     * @param payToken         腾讯登录返回的payToken
     * @param pf               腾讯登录返回的pf
     * @param pf_key           腾讯登录返回的pfKey
     * @param tencentLoginType 腾讯登录方式
     */
    public static void doBuildTencentOrder(final Activity activity, final OrderModel orderModel, final String openid, final String openKey,
                                           final String payToken, final String pf, final String pf_key, final String tencentLoginType,
                                           final OrderCallbackListener orderListener) {
        // Same tracking and callback flow as doBuildOrder; only the API call differs, forwarding
        // the channel login values along with the order.
        final Map<String, String> params = new HashMap<>();
        params.put("tradeNo", orderModel.cp_out_trade_no);
        UOTrackUtil.trackPayEvent("createOrder", params);
        AsyncTask<OrderModel, Void, OrderModel> task = new AsyncTask<OrderModel, Void, OrderModel>() {
            ObraTixProxyApiException error;

            @Override
            protected OrderModel doInBackground(OrderModel... orders) {
                OrderModel orderModel = orders[0];
                try {
                    ObraTixProxyApi.doBuildTencentOrder(activity, orderModel, openid, openKey, payToken, pf, pf_key, tencentLoginType);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                    return null;
                }
                return orderModel;
            }

            @Override
            protected void onPostExecute(OrderModel orders) {
                if (orders == null) {
                    params.put("stackTrace", Log.getStackTraceString(new Throwable()));
                    if (error == null) {
                        params.put("code", "-1");
                        params.put("msg", "未知错误");
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        orderListener.onFailed(new ObraTixError());
                    } else {
                        params.put("code", String.valueOf(error.mCode));
                        params.put("msg", error.getMessage());
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        orderListener.onFailed(new ObraTixError(error.mCode, error.getMessage()));
                    }
                } else {
                    UOTrackUtil.trackPayEvent("createOrderSuccess", params);
                    orderListener.onSuccess(orders);
                }
            }
        };
        task.execute(orderModel);
    }

    /**
     * 服务端获取用户id和token
     *
     * @param activity     调用页面
     * @param userListener 获取监听
     */
    public static void doGetBSOpenId(final Activity activity, final UserListener userListener, final UserParam param) {

        // The returned User is the UserParam itself, so any fields ObraTixProxyApi.doGetBSOpenId
        // sets on it are what the listener receives.
        AsyncTask<String, Void, User> task = new AsyncTask<String, Void, User>() {
            ObraTixProxyApiException error;

            @Override
            protected User doInBackground(String... strings) {

                try {
                    ObraTixProxyApi.doGetBSOpenId(activity, param);
                } catch (ObraTixProxyApiException e) {
                    //登录失败的时候,需要根据失败代码处理,比如500101=帐号注销申请中
                    error = e;
                    // This code still returns the user so that onPostExecute, seeing both a user
                    // and an error, can show the waiting dialog; any other code returns null and
                    // ends in onLoginFailed.
                    if (e.mCode == 500101) {
                        return param;
                    } else {
                        return null;
                    }
                }
                return param;
            }

            @Override
            protected void onPostExecute(User param) {
                if (param == null) {
                    if (error == null) {
                        userListener.onLoginFailed(new ObraTixError());
                    } else {
                        userListener.onLoginFailed(new ObraTixError(error.mCode, error.getMessage()));
                    }
                } else {
                    //gionee渠道的token取json中h字段的值
                    if (isGionee()) {
                        // When the channel check above passes, channelToken is parsed as JSON and
                        // replaced by its h member, e.g. {"h":"abc"} becomes "abc". A missing h
                        // gives "" through optString, and a token that does not parse also becomes
                        // "".
                        try {
                            JSONObject tokenJo = new JSONObject(param.channelToken);
                            param.channelToken = tokenJo.optString("h");
                        } catch (Exception e) {
                            param.channelToken = "";
                        }
                    }
                    // When an error comes with the user, onLoginSuccess is not called; for code
                    // 500101 the listener and user go to the dialog fragment instead.
                    if (error != null) {
                        //500100=帐号已注销,500101=帐号注销申请中
                        if (error.mCode == 500100) {
                            LogUtils.i("UA::账号已注销------");
                            ToastUtil.showToast(activity, "账号已注销");
                        } else if (error.mCode == 500101) {
                            LogUtils.i("UA::账号注销申请中------");
                            CloseAccountWaitingDialogFragment dialog = new CloseAccountWaitingDialogFragment(userListener, param);
                            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                            ft.add(dialog, "CloseAccountWaitingDialogFragment");
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state, at the cost that the addition can be
                            // lost when that state is restored.
                            ft.commitAllowingStateLoss();
                        }
                    } else {
                        // Only the path with no stored error reports success.
                        userListener.onLoginSuccess(param);
                    }
                }
            }
        };
        task.execute();
    }


    /**
     * 上报行为
     *
     * @param actionName   上报的行为名称
     */
    public static void doReport(final Context context, final String actionName, final CallbackListener callbackListener) {
        // Any Throwable from the API call is printed and not rethrown. The listener is passed into
        // ObraTixProxyApi.doReport, so whether and when it fires is decided there, not by this
        // task.
        new AsyncTask<String, Void, Void>() {
            ObraTixProxyApiException error;

            @Override
            protected Void doInBackground(String... strings) {
                try {
                    LogUtils.v("report action" + actionName);
                    ObraTixProxyApi.doReport(context, actionName, callbackListener);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    private static boolean isGionee() {
        // TextUtils.equals handles null, so a null channelId gives false.
        return TextUtils.equals(BSGameInfo.getInstance().channelId, "27");
    }


    /**
     * @param user_id      用户id
     * @param token        认证信息
     * @param ext          透传值
     * @deprecated
     */
    @Deprecated
    public static void doGetBSOpenId(final Activity activity, final UserListener userListener, final String user_id, final String token, final String ext) {

        // Same flow as the UserParam overload, except the UserParam is built here from user_id,
        // token and ext with an empty first argument. The values passed to execute are unused
        // because the task reads the captured parameters.
        AsyncTask<String, Void, User> task = new AsyncTask<String, Void, User>() {
            ObraTixProxyApiException error;

            @Override
            protected User doInBackground(String... strings) {
                UserParam param = new UserParam("", user_id, token, ext);
                try {
                    ObraTixProxyApi.doGetBSOpenId(activity, param);
                } catch (ObraTixProxyApiException e) {
                    //登录失败的时候,需要根据失败代码处理,比如500101=帐号注销申请中
                    error = e;
                    if (e.mCode == 500101) {
                        return param;
                    } else {
                        return null;
                    }
                }
                return param;
            }

            @Override
            protected void onPostExecute(User param) {
                if (param == null) {
                    if (error == null) {
                        userListener.onLoginFailed(new ObraTixError());
                    } else {
                        userListener.onLoginFailed(new ObraTixError(error.mCode, error.getMessage()));
                    }
                } else {
                    //gionee渠道的token取json中h字段的值
                    if (isGionee()) {
                        try {
                            JSONObject tokenJo = new JSONObject(param.channelToken);
                            param.channelToken = tokenJo.optString("h");
                        } catch (Exception e) {
                            param.channelToken = "";
                        }
                    }
                    if (error != null) {
                        //500100=帐号已注销,500101=帐号注销申请中
                        if (error.mCode == 500100) {
                            LogUtils.i("UA::账号已注销------");
                            ToastUtil.showToast(activity, "账号已注销");
                        } else if (error.mCode == 500101) {
                            LogUtils.i("UA::账号注销申请中------");
                            CloseAccountWaitingDialogFragment dialog = new CloseAccountWaitingDialogFragment(userListener, param);
                            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                            ft.add(dialog, "CloseAccountWaitingDialogFragment");
                            ft.commitAllowingStateLoss();
                        }
                    } else {
                        userListener.onLoginSuccess(param);
                    }
                }
            }
        };

        task.execute(user_id, token, ext);
    }

    /**
     * 上报分区信息
     */
    public static void doNotifyZone(Activity activity, UserExtData ext, User user) {
        // ext is passed through execute and read back as userExtData[0], user is captured, and
        // nothing reports the outcome.
        new AsyncTask<UserExtData, Void, Void>() {

            @Override
            protected Void doInBackground(UserExtData... userExtData) {
                UserExtData ext = userExtData[0];
                ObraTixProxyApi.doNotifyZone(activity, ext, user);
                return null;
            }
        }.execute(ext);
    }

    /**
     * 上报创建角色
     */
    public static void doCreateRole(Activity activity, UserExtData ext, User user) {
        // Same shape as doNotifyZone but calls ObraTixProxyApi.doCreteRole; no result or callback
        // reaches the caller.
        new AsyncTask<UserExtData, Void, Void>() {

            @Override
            protected Void doInBackground(UserExtData... userExtData) {
                UserExtData ext = userExtData[0];
                ObraTixProxyApi.doCreteRole(activity, ext, user);
                return null;
            }
        }.execute(ext);
    }


    /**
     * 华为收银台支付
     *
     * @param channelOrderNo 华为支付下发的参数
     * @param sign           华为支付下发的签名
     * @param signContent    华为支付下发的签名内容
     */
    public static void huaweiCashier(final Context context, final String biliOrderNo, final String channelOrderNo, final String sign, final String signContent, final CallbackListener callbackListener) {
        // The background result is always null, so success depends only on whether an
        // ObraTixProxyApiException was stored, and onSuccess receives null.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            ObraTixProxyApiException error;
            @Override
            protected String doInBackground(String... strings) {
                if (strings == null) {
                    return null;
                }
                try {
                    ObraTixProxyApi.huaweiCashier(context, biliOrderNo, channelOrderNo, sign, signContent);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String string) {
                if (error == null) {
                    callbackListener.onSuccess(null);
                } else {
                    callbackListener.onFailed(new ObraTixError(error.mCode, error.getMessage()));
                }
            }
        };
        task.execute();
    }

    /**
     * 预注销
     */
    public static void initUnregisterAccount(final Activity activity, final CallbackListener listener, final String user_token) {
        // The API's string is passed through directly; on ObraTixProxyApiException the task yields
        // the empty string res, so onFailed is reached only when the API itself returns null.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            ObraTixProxyApiException error;

            @Override
            protected String doInBackground(String... strings) {
                String res = "";
                try {
                    return ObraTixProxyApi.initUnregisterAccount(activity, user_token);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return res;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s == null) {
                    listener.onFailed(new ObraTixError());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ret", s);
                    listener.onSuccess(bundle);
                }
            }
        };
        task.execute();
    }

    /**
     * 申请注销
     */
    public static void applyUnregisterAccount(final Activity activity, final String user_token, final CallbackListener listener) {
        // The Bundle from the API goes straight to onSuccess; an exception yields null, and
        // onFailed gets a default ObraTixError without the stored exception's code or message.
        AsyncTask<String, Void, Bundle> task = new AsyncTask<String, Void, Bundle>() {
            ObraTixProxyApiException error;

            @Override
            protected Bundle doInBackground(String... strings) {
                try {
                    return ObraTixProxyApi.applyUnregisterAccount(activity, user_token);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bundle s) {
                if (s == null) {
                    listener.onFailed(new ObraTixError());
                } else {
                    listener.onSuccess(s);
                }
            }
        };
        task.execute();
    }

    /**
     * 取消注销
     */
    public static void cancelUnregisterAccount(final Activity activity, final String user_token, final CallbackListener listener) {
        // An exception leaves the result false, which, like a false answer from the API, ends in
        // onFailed with a default ObraTixError.
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
            ObraTixProxyApiException error;

            @Override
            protected Boolean doInBackground(String... strings) {
                try {
                    return ObraTixProxyApi.cancelApplyUnregisterAccount(activity, user_token);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean s) {
                if (s) {
                    listener.onSuccess(new Bundle());
                } else {
                    listener.onFailed(new ObraTixError());
                }
            }
        };
        task.execute();
    }
}
