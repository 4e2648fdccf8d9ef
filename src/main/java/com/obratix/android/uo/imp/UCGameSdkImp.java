/*
 * Adapts the UC game SDK to the AbsGameSdk interface. init registers an event receiver and starts
 * the SDK once, and the receiver's annotated handlers turn SDK events into calls on the stored
 * init, user, pay and exit listeners. Login passes the SDK session id to ObraTixProxyHelper to
 * obtain the User. Pay first builds an order through ObraTixProxyHelper, then hands UC the
 * returned trade number, sign and amount; the caller hears the result only when a later event
 * reads the flag that an earlier payment event set. onSplashCreate must run before init for the
 * launch intent's data string to reach the SDK.
 */
package com.obratix.android.uo.imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixErrorCode;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderCallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述:UC SDK实现类
 */
public class UCGameSdkImp extends AbsGameSdk {

    /**
     * 缓存订单
     */
    private OrderModel mOrder;

    /**
     * 保存支付监听器
     */
    private CallbackListener payListener;

    /**
     * 保存初始化监听器
     */
    private CallbackListener initListener;

    /**
     * 保存退出监听器
     */
    private ExiterListener exitListener;

    /**
     * Created in init on the main looper; the receiver handlers that post through it rely on init
     * having run.
     */
    private Handler handler;

    /**
     * Activity of the last login call; handleLoginSuccess does nothing while it is null, and
     * account switching and the 500109 logout reuse it.
     */
    private Activity loginActivity;

    /**
     * Lets initSdk run at most once per instance.
     */
    private boolean isInit = false;

    public boolean UCLogined = false;

    /**
     * Set when an activity is finished for FLAG_ACTIVITY_BROUGHT_TO_FRONT; the lifecycle callbacks
     * return early while it is set, and onDestroy clears it instead of unregistering the receiver.
     */
    public boolean mRepeatCreate = false;

    /**
     * Intent data string captured by onSplashCreate and sent as pullup_info in init; it stays null
     * if init runs first.
     */
    private String pullupInfo = null;

    /**
     * uc 事件监听
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (initListener != null) {
                        LogUtils.e("初始化成功");
                        initListener.onSuccess(new Bundle());
                    }
                }
            });

        }

        @Subscribe(event = 2)
        private void onInitFailed(final String data) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (initListener != null) {
                        LogUtils.e("初始化失败：" + data);
                        // Init failure is reported with code -101 and the SDK's own message.
                        initListener.onFailed(new ObraTixError(-101, data));
                    }
                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleLoginSuccess(sid);
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
            // Reported as -104 with the SDK's text, the same code login() uses for a missing
            // activity.
            userListener.onLoginFailed(new ObraTixError(-104, data));
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Only notifies the game; mUser and curPlayer are cleared in logout(), not here.
            userListener.onLogout();
        }


        @Subscribe(event = 14)
        private void onLogoutFailed() {
        }


        @Subscribe(event = 15)
        private void onExit(String data) {
            if (exitListener != null) {
                exitListener.onExit();
            }
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
        }

        @Subscribe(event = 7)
        private void onPaySucc(OrderInfo order) {
            LogUtils.e("### onPaySucc ###");
            if (payListener != null && mOrder != null) {
                // Only records the outcome; the caller is told in the event 8 handler, which reads
                // this flag.
                flag = true;
            } else {
                flag = false;
            }

        }


        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo order) {
            if (payListener != null) {
                if (flag) {
                    Bundle extras = new Bundle();
                    // mOrder is the order cached by doUCPay's build step, so its two trade numbers
                    // are returned under out_trade_no and bs_out_trade_no.
                    extras.putString("out_trade_no", mOrder.cp_out_trade_no);
                    extras.putString("bs_out_trade_no", mOrder.bs_trade_no);
                    payListener.onSuccess(extras);
                } else {
                    payListener.onFailed(ObraTixErrorCode.payFailed());
                }
            }
            // Cleared so the next payment counts as failed unless event 7 arrives again.
            flag = false;
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String data) {
            LogUtils.e("### onAccountSwitchRequest ###");

            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Tells the game the session ended, then starts the channel login again with
                    // the activity of the last login(); the SDK is called directly, so
                    // loginActivity is unchanged.
                    userListener.onLogout();
                    try {
                        UCGameSdk.defaultSdk().login(loginActivity, null);
                    } catch (AliNotInitException e) {
                        userListener.onLoginFailed(new ObraTixError(-104, "SDK未初始化或正在初始化"));
                    } catch (AliLackActivityException e) {
                        userListener.onLoginFailed(new ObraTixError(-104, "activity为空,请检查Login activity"));
                    }
                }
            });

        }
    };

    @Override
    public void init(Activity activity, CallbackListener callback) {
        LogUtils.e("init");
        // The receiver is registered and handler and initListener are replaced on every call,
        // before the isInit check, so the latest callback receives the init events.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        handler = new Handler(Looper.getMainLooper());
        this.initListener = callback;
        if (!isInit) {

            LogUtils.e("初始化UC SDK");

            BSGameInfo mGameInfo = BSGameInfo.getInstance();

            ParamInfo gameParamInfo = new ParamInfo();
            // Integer.valueOf needs channelCpId and channelAppId to be decimal integer strings;
            // otherwise NumberFormatException propagates and isInit stays false.
            gameParamInfo.setCpId(Integer.valueOf(mGameInfo.channelCpId));
            gameParamInfo.setGameId(Integer.valueOf(mGameInfo.channelAppId));
            // Server id 0 matches the serverId "0" that doUCPay sends with each payment.
            gameParamInfo.setServerId(0);
            gameParamInfo.setOrientation(mGameInfo.isLandScape() ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);

            gameParamInfo.setEnablePayHistory(true);
            gameParamInfo.setEnableUserChange(false);

            boolean debug = false;
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            sdkParams.put("debugMode", debug);
            // Null unless onSplashCreate ran first with an intent carrying data.
            sdkParams.put("pullup_info", pullupInfo);
            try {
                UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
            // Set whether or not initSdk threw, so later calls only re-register the receiver and
            // replace the listener.
            isInit = true;

        }

    }

    @Override
    public boolean onSplashCreate(Activity activity, Bundle extData) {
        // The super result is returned only on the normal path; a null intent or a
        // brought-to-front launch returns false.
        boolean handle = super.onSplashCreate(activity, extData);
        LogUtils.e("onSplashCreate");

        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //当前Activity不是主Activity，所有此处不做处理，直接finish掉
            LogUtils.e("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            // Read by the lifecycle callbacks and cleared by onDestroy.
            mRepeatCreate = true;
            activity.finish();
            return false;
        }

        // May be null when the intent has no data; init forwards it as is.
        pullupInfo = intent.getDataString();
        LogUtils.e("onSplashCreate info : " + pullupInfo);
        return handle;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LogUtils.e("onCreate");
        Intent intent = activity.getIntent();
        if (intent == null) {
            LogUtils.e("onCreate intent is null!");
            return;
        }

        LogUtils.e("onCreate intent: " + intent.getDataString());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //当前Activity不是主Activity，所有此处不做处理，直接finish掉
            LogUtils.e("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            activity.finish();
            return;
        }

        // pullupInfo was captured in onSplashCreate; here it is only logged.
        if (pullupInfo != null) {

            LogUtils.e(pullupInfo.toString());

        }
    }

    /**
     * Runs on the main thread from the event 4 handler. It exchanges the SDK session id for a User
     * through ObraTixProxyHelper and only then reports login success, so mUser is set before the
     * game's listener sees it.
     */
    private void handleLoginSuccess(String sid) {
        if (loginActivity != null) {
            // The session id goes third and the channel tag "uc" fourth; the first two fields are
            // empty.
            UserParam param = new UserParam("", "", sid, "uc");
            ObraTixProxyHelper.doGetBSOpenId(loginActivity, new UserListener() {

                @Override
                public void onLogout() {
                    userListener.onLogout();
                }

                @Override
                public void onLoginSuccess(User user) {
                    mUser = user;
                    userListener.onLoginSuccess(mUser);
                }

                @Override
                public void onLoginFailed(ObraTixError error) {
                    // Error code 500109 leads to logout(loginActivity), which clears mUser and
                    // curPlayer and asks the SDK to log out, instead of reporting the failure.
                    if (error.getErrorCode() == 500109) {
                        logout(loginActivity);
                    } else {
                        userListener.onLoginFailed(error);
                    }
                }
            }, param);
        }
    }

    @Override
    public void login(Activity activity) {

        try {
            // Stored before the SDK call so handleLoginSuccess and account switching have an
            // activity when the login events arrive.
            loginActivity = activity;
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            // A missing activity maps to -104 and an uninitialized SDK to -101, the same code used
            // for init failure.
            userListener.onLoginFailed(new ObraTixError(-104, e.getMessage()));
        } catch (AliNotInitException e) {
            e.printStackTrace();
            userListener.onLoginFailed(new ObraTixError(-101, e.getMessage()));
        }

    }

    /**
     * Does what the channel's account-switch request does: a logout, then a new login with the
     * activity of the last login call.
     */
    @Override
    public void swichUser(Activity activity) {
        userListener.onLogout();
        login(loginActivity);
    }

    @Override
    public boolean isLogin(Activity act) {
        // True only after a successful open-id lookup in handleLoginSuccess and until logout
        // clears mUser.
        return mUser != null;
    }

    @Override
    public void logout(Activity activity) {
        try {
            // Local state is cleared before the SDK call, so it is gone even when the SDK throws.
            curPlayer = null;
            mUser = null;
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void exit(Activity activity, ExiterListener exiterListener) {

        try {
            // Stored first so the event 15 handler can call it; if the SDK throws, onExit is
            // called directly so the game still exits.
            this.exitListener = exiterListener;
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            this.exitListener.onExit();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            this.exitListener.onExit();
        }

    }

    @Override
    public void setUserListener(UserListener callback) {
        super.setUserListener(callback);
        this.userListener = callback;
    }

    @Override
    public void singleGamePay(Activity activity, String gatewayFlag, CallbackListener callback) {
        // The order reads mUser and curPlayer directly, so a login and role data are needed before
        // paying.
        checkExtData();
        OrderModel order = new OrderModel(mUser.userID, mUser.channelUName, String.valueOf(curPlayer.roleInfo.id), curPlayer.roleInfo.name,
                curPlayer.serverInfo.id, gatewayFlag);
        order.channel_cp_id = BSGameInfo.getInstance().channelCpId;
        // The gateway flag is both the order's product field and its subject, and total_fee is
        // fixed whatever the gateway.
        order.subject = gatewayFlag;
        order.total_fee = 999;
        doUCPay(activity, callback, order);
    }

    @Override
    public void queryHistoryOrders(Activity activity, int page, int size, String readCursorDate, OrderListCallbackListener callback) {
        // Results and the new cursor pass through unchanged; the helper takes page, cursor date
        // and size in that order.
        ObraTixProxyHelper.queryHistoryOrder(activity, mUser, page, readCursorDate, size, new OrderListCallbackListener() {

            @Override
            public void onSuccess(List<HistoryOrderModel> orderList, boolean isEnd, String newCursorDate) {

                callback.onSuccess(orderList, isEnd, newCursorDate);

            }

            @Override
            public void onFailed(ObraTixError error) {
                callback.onFailed(error);
            }
        });
    }

    @Override
    public void pay(Activity activity, int money, String productId, int productCount, String productBodyId, final String productDesc, String productName,
                    CallbackListener callback) throws IllegalStateException {
        checkExtData();
        OrderModel order = new OrderModel(mUser.userID, String.valueOf(curPlayer.roleInfo.id), curPlayer.roleInfo.name,
                curPlayer.serverInfo.id, money, productCount, productBodyId, productDesc, productName);
        order.channel_cp_id = BSGameInfo.getInstance().channelCpId;
        doUCPay(activity, callback, order);
    }

    @Override
    public void pay(Activity activity, com.obratix.android.uo.model.OrderInfo orderInfo, CallbackListener callback) throws IllegalStateException {
        checkExtData();
        int money = orderInfo.moneyAmount;
        int productCount = orderInfo.productCount;
        String tradeNo = orderInfo.tradeNo;
        String subject = orderInfo.subject;
        String extInfo = orderInfo.extInfo;
        String productName = orderInfo.productName;
        OrderModel order = new OrderModel(mUser.userID, String.valueOf(curPlayer.roleInfo.id), curPlayer.roleInfo.name,
                curPlayer.serverInfo.id, money, productCount, tradeNo, productName, subject, extInfo);
        // Unlike the other pay paths, the caller's sign and notify URL travel on the order to
        // doBuildOrder.
        order.channel_sign = orderInfo.order_sign;
        order.notify_url = orderInfo.notify_url;
        order.channel_cp_id = BSGameInfo.getInstance().channelCpId;
        doUCPay(activity, callback, order);
    }

    /**
     * 执行UC支付操作
     *
     * @param activity 上下文
     * @param callback 回调函数
     * @param order    订单信息
     */
    private void doUCPay(final Activity activity, final CallbackListener callback, final OrderModel order) {
        // Cleared so an earlier payment's success cannot carry into this one; payListener is
        // replaced, so only the latest payment's caller hears the result.
        flag = false;
        this.payListener = callback;
        ObraTixProxyHelper.doBuildOrder(activity, order, new OrderCallbackListener() {

            @Override
            public void onSuccess(OrderModel mOrder) {
                // The parameter shadows the field, hence the qualified assignment; the event 8
                // handler reads the trade numbers of this cached order.
                UCGameSdkImp.this.mOrder = mOrder;
                SDKParams params = new SDKParams();
                params.put("serverId", "0");
                params.put("notifyUrl", mOrder.notify_url);
                // UC receives the trade number returned by the build step as the CP order id, not
                // the game's own number.
                params.put("cpOrderId", mOrder.bs_trade_no);
                params.put("accountId", mUser.channelUID);
                params.put("signType", "MD5");
                // The sign comes from the built order; signType tells UC it is MD5.
                params.put("sign", mOrder.uc_sign);
                DecimalFormat df = new DecimalFormat("0.00");
                // total_fee is divided by 100 after a float cast, so the cents survive: 1234
                // becomes 12.34 and formats as "12.34", where integer division would give 12.
                params.put("amount", df.format(((float) mOrder.total_fee / 100)));
                LogUtils.e("sdkParams:" + params.toString());
                try {
                    UCGameSdk.defaultSdk().pay(activity, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from pay is reported to the caller as payFailed.
                    callback.onFailed(ObraTixErrorCode.payFailed());
                }
            }

            @Override
            public void onFailed(ObraTixError error) {
                callback.onFailed(error);
            }
        });
    }

    @Override
    public void setUserExtData(Activity activity, UserExtData extData) {
        super.setUserExtData(activity, extData);

        // Only EnterServer, CreateRole and LevelUp data that pass isComplete() reach UC; other
        // types stop at super.
        if (extData.dataType == UserExtData.Type.EnterServer) {
            if (extData.isComplete()) {
                submitExtData(extData, activity);
            }
        }
        if (extData.dataType == UserExtData.Type.CreateRole) {
            if (extData.isComplete()) {
                submitExtData(extData, activity);
            }
        }
        if (extData.dataType == UserExtData.Type.LevelUp) {
            if (extData.isComplete()) {
                submitExtData(extData, activity);
            }
        }
    }

    /**
     * 提交用户信息
     *
     * @param extData  用户信息对象
     * @param activity 上下文
     */
    private void submitExtData(UserExtData extData, Activity activity) {
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", String.valueOf(extData.roleInfo.id));
        sdkParams.put("roleName", extData.roleInfo.name);
        // Role id is sent as text, while level is sent as a long. Long.parseLong of the level's
        // string form throws NumberFormatException unless it is integer text, and that exception
        // is not among those caught below.
        sdkParams.put("roleLevel", Long.parseLong(String.valueOf(extData.roleInfo.level)));
        // The zone uses the server's cp_id and cp_name fields.
        sdkParams.put("zoneId", extData.serverInfo.cp_id);
        sdkParams.put("zoneName", extData.serverInfo.cp_name);
        if (!TextUtils.isEmpty(extData.roleInfo.roleCreateTime)) {
            // roleCreateTime is taken as milliseconds and sent in whole seconds, so "12345"
            // becomes 12; when it is null or empty, roleCTime is left out.
            long timeMS = Long.parseLong(extData.roleInfo.roleCreateTime);
            long time = timeMS / 1000;
            sdkParams.put("roleCTime", time);
            LogUtils.e("传入创角时间:" + extData.roleInfo.roleCreateTime + "   处理后时间:" + time);
        }

        try {
            // SDK exceptions are only printed; the caller gets no signal that submission failed.
            UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

        LogUtils.e("UCGameSDK.defaultSDK().submitExtendData");
        LogUtils.e("#####用户信息接口结束");
    }

    /**
     * Payment outcome marker: reset in doUCPay, set by the event 7 handler when a listener and a
     * cached order exist, and read and cleared by the event 8 handler.
     */
    private boolean flag = false;

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // A duplicate activity's destroy only clears the mark; the receiver stays registered for
        // the remaining activity.
        if (mRepeatCreate) {
            LogUtils.e("onDestroy is repeat activity!");
            mRepeatCreate = false;
            return;
        }
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Returns early for a duplicate activity, the same check each lifecycle callback below
        // makes after calling super.
        if (mRepeatCreate) {
            LogUtils.e("onStart is repeat activity!");
            return;
        }
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        if (mRepeatCreate) {
            LogUtils.e("onRestart is repeat activity!");
            return;
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (mRepeatCreate) {
            LogUtils.e("onStop is repeat activity!");
            return;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        if (mRepeatCreate) {
            LogUtils.e("onNewIntent is repeat activity!");
            return;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (mRepeatCreate) {
            LogUtils.e("onActivityResult is repeat activity!");
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (mRepeatCreate) {
            LogUtils.e("onResume is repeat activity!");
            return;
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (mRepeatCreate) {
            LogUtils.e("onPause is repeat activity!");
            return;
        }
    }

}
