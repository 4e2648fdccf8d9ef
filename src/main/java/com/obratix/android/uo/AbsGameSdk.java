/*
 * Shared base for a game SDK channel. It holds the logged-in user, the current player's server and
 * role data and the channel info, and leaves login itself and channel payment to subclasses.
 * setUserListener wraps the caller's listener so each login result first updates mUser, which
 * notifyZone, createRole, order queries, the web container and getUserToken read later.
 * setUserExtData stores player data and, once that data is complete, forwards enter-server or
 * create-role events, while the pay methods here only check that it exists. PayTask creates an
 * order on a background thread before handing off to payOnChannelSdk, and the lifecycle and splash
 * hooks are empty defaults.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.base.commonlib.device.DeviceUtil;
import com.base.minilauncher.MPConfigDelegate;
import com.base.minilauncher.MPLauncher;
import com.base.trackingdata.Track;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.jsbridge.BusinessInfoInternal;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.LogUtils;
import com.base.commonlib.utils.ResourceUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.widget.CloseAccountDescDialogFragment;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.outer.WebContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sdk公共实现
 */
public abstract class AbsGameSdk implements IGameSdk, ISplashActivityLifecycle {

    /**
     * Activity used by openMiniProgram; it is set only by login(Activity,int) and setContext, so
     * it is null until one of them has run.
     */
    private Activity mAct;
    protected UserListener userListener;
    //玩家扩展信息
    protected UserExtData curPlayer;
    //用户信息
    protected User mUser;
    /**
     * Channel configuration, fetched lazily from BSGameInfo.getInstance() by channelid().
     */
    protected BSGameInfo info;

    /**
     * Public so that code holding this SDK instance can reach it; it is set only by the
     * two-argument closeAccountWithUserInfo and left as is by the deprecated overload.
     */
    public CallbackListener closeAccountListener;

    @Override
    public int channelid() {
        if (info == null) {
            info = BSGameInfo.getInstance();
        }
        // channelId is stored as a string: "12" gives 12, and a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(info.channelId);
    }

    @Override
    public void setUserExtData(Activity activity, UserExtData userExtData) {
        // The data is stored before the completeness check, so incomplete data still replaces the
        // previous player that checkExtData and the web container read.
        curPlayer = userExtData;
        if (curPlayer == null || !curPlayer.isComplete()) {
            return;
        }

        // Only EnterServer and CreateRole trigger a server call, and both helpers skip the call
        // while no user is logged in.
        if (userExtData.dataType == UserExtData.Type.EnterServer) {
            notifyZone(activity, userExtData);
        } else if (userExtData.dataType == UserExtData.Type.CreateRole) {
            createRole(activity, userExtData);
        }
    }

    @Override
    public void setUserListener(final UserListener listener) {
        // mUser is updated before the caller is notified, so a caller reading getUser() inside its
        // callback already sees the new value or null.
        this.userListener = new UserListener() {
            @Override
            public void onLogout() {
                mUser = null;
                listener.onLogout();
            }

            @Override
            public void onLoginSuccess(User user) {
                mUser = user;
                listener.onLoginSuccess(user);
            }

            @Override
            public void onLoginFailed(ObraTixError error) {
                mUser = null;
                listener.onLoginFailed(error);
            }
        };
    }

    @Override
    public void login(Activity activity, int ver) {
        // mAct is stored only after the subclass login has been started; the ver argument is not
        // used here.
        login(activity);
        mAct = activity;
    }

    @Override
    public void destroy(Activity activity) {
        // Only player data and the listener are dropped; mUser and mAct keep their values.
        curPlayer = null;
        userListener = null;
    }

    @Override
    public void swichUser(Activity activity) {
        // mUser is not cleared here; it changes only when the wrapped listener later reports a
        // result.
        login(activity);
    }

    @Override
    public void singleGamePay(Activity activity, String productId, CallbackListener listener) {
        // The base pay methods only validate player data, throwing IllegalStateException when it
        // is missing; a subclass that calls super gets this check before paying.
        checkExtData();
    }

    @Override
    public void pay(Activity activity, int price, String productName, int productCount, String productId, String orderId, String zoneId, CallbackListener listener) throws IllegalStateException {
        checkExtData();
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, CallbackListener listener) throws IllegalStateException {
        checkExtData();
    }

    @Override
    public void queryHistoryOrders(Activity activity, int page, int pageSize, String transaction_ids, final OrderListCallbackListener callbackListener) {
        // Passes the current mUser, which is null before login. The helper takes transaction_ids
        // before pageSize, and results are forwarded unchanged.
        ObraTixProxyHelper.queryHistoryOrder(activity, mUser, page, transaction_ids, pageSize, new OrderListCallbackListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> historyOrderModelList, boolean has_more, String cnt) {
                callbackListener.onSuccess(historyOrderModelList, has_more, cnt);
            }

            @Override
            public void onFailed(ObraTixError error) {
                callbackListener.onFailed(error);
            }
        });
    }

    @Override
    public void showUserProtocol(Context context) {
        BSGameProtocolH5Activity.startActivity(context, 1, ProtocolType.USER_PROTOCOL);
    }

    @Override
    public void showPrivacyProtocol(Context context) {
        BSGameProtocolH5Activity.startActivity(context, 1, ProtocolType.PRIVACY_PROTOCOL);
    }

    @Override
    public void showUnregisterAccountProtocol(Context context) {
        BSGameProtocolH5Activity.startActivity(context, 1, ProtocolType.UNREGISTER_ACCOUNT);
    }

    @Override
    public String getUdid(Context context) {
        return DeviceUtil.getInstance(context).getUdid();
    }

    /**
     * Requires setUserExtData to have supplied both server and role info. isComplete is not
     * consulted here, so data that setUserExtData declined to forward can still pass.
     */
    protected void checkExtData() {
        if (curPlayer == null ||
                curPlayer.serverInfo == null ||
                curPlayer.roleInfo == null) {
            throw new IllegalStateException("请先正确的setUserExtData()");
        }
    }

    @Override
    public void antiAddictionQuery(Activity activity, CallbackListener listener) {
        Bundle bundle = new Bundle();
        // Default answer without a server call: status "2" is returned synchronously on the
        // caller's thread.
        bundle.putString("status", "2");
        listener.onSuccess(bundle);
    }

    @Override
    public void realNameRegister(Activity activity, CallbackListener listener) {
        // The default real-name check succeeds at once with an empty bundle.
        listener.onSuccess(new Bundle());
    }

    /**
     * Creates an order off the main thread, then continues with the subclass's channel payment.
     * onPreExecute shows a blocking dialog, doInBackground records any failure in error, and
     * onPostExecute dismisses the dialog and either reports error or calls payOnChannelSdk.
     */
    public abstract static class PayTask extends AsyncTask<Void, Void, Void> {
        protected CallbackListener listener;
        protected OrderModel order;
        protected Activity activity;
        protected ObraTixError error;
        protected ProgressDialog dialog;

        protected PayTask(Activity act, OrderModel order, CallbackListener listener) {
            this.activity = act;
            this.listener = listener;
            this.order = order;
        }

        @Override
        protected void onPreExecute() {
            // Neither back nor an outside touch cancels the dialog, so the user waits until
            // onPostExecute dismisses it.
            dialog = new ProgressDialog(activity);
            // Create our ProgressDialog
            dialog.setMessage("创建订单...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ObraTixProxyApi.doBuildOrder(activity.getApplicationContext(), order);
                // An order left without bs_trade_no counts as a failure with code -201, even when
                // no exception was thrown.
                if (order.bs_trade_no == null) {
                    error = new ObraTixError(-201, "订单创建失败");
                }
            } catch (ObraTixProxyApiException ex) {
                // Only ObraTixProxyApiException is caught here; its mCode and message become the
                // error given to listener.onFailed.
                error = new ObraTixError(ex.mCode, ex.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();

            // error is written on the background thread and read here on the main thread after
            // doInBackground has returned.
            if (error != null) {
                listener.onFailed(error);
            } else {
                payOnChannelSdk();
            }
        }

        protected abstract void payOnChannelSdk();

        public void executeCompat() {
            // From API level 11 the task runs on the shared thread pool, so several tasks may run
            // at once; below that, execute() is used.
            if (Build.VERSION.SDK_INT >= 11) {
                executeOnExecutor(THREAD_POOL_EXECUTOR);
            } else {
                execute();
            }
        }
    }

    /**
     * No notification is sent before login, because mUser is null until onLoginSuccess passes
     * through the wrapped listener.
     */
    public void notifyZone(Activity activity, UserExtData userExtData) {
        if (mUser != null) {
            ObraTixProxyHelper.doNotifyZone(activity, userExtData, mUser);
        }
    }

    public void createRole(Activity activity, UserExtData userExtData) {
        if (mUser != null) {
            ObraTixProxyHelper.doCreateRole(activity, userExtData, mUser);
        }
    }

    public void closeAccountWithUserInfo(Activity activity, CallbackListener listener) {
        this.closeAccountListener = listener;

        // The dialog receives this SDK instance, and the tag names it within the FragmentManager.
        CloseAccountDescDialogFragment descDialogFragment = new CloseAccountDescDialogFragment(this);
        descDialogFragment.show(activity.getFragmentManager(), "CloseAccountDescDialogFragment");
    }

    @Deprecated
    public void closeAccountWithUserInfo(Activity activity) {
        CloseAccountDescDialogFragment descDialogFragment = new CloseAccountDescDialogFragment(this);
        descDialogFragment.show(activity.getFragmentManager(), "CloseAccountDescDialogFragment");
    }

    public String getUserToken() {
        // mUser is null before login and after logout or a failed login, and in those cases this
        // throws NullPointerException.
        return mUser.user_token;
    }

    public User getUser() {
        return mUser;
    }

    @Override
    public void openWebContainer(final Context context, String url, boolean needSub, Map<String, String> jsSdkListeners, final WebContainerListener listener) {
        try {
            LogUtils.i("openWebContainer", " url：" + url);
            // These BusinessInfo methods read mUser and curPlayer each time the container calls
            // them rather than when it opens, so later logins or setUserExtData calls are
            // reflected.
            WebContainer.openWebContainer(url, needSub, jsSdkListeners, new BusinessInfo() {
                        @Override
                        public String getUserInfo() {
                            return BusinessInfoInternal.getUserInfo(mUser, curPlayer);
                        }

                        @Override
                        public String getGameInfo() {
                            return BusinessInfoInternal.getGameInfo(context);
                        }

                        @Override
                        public String getDeviceInfo() {
                            return BusinessInfoInternal.getDeviceInfo(context);
                        }
                    },
                    new com.calvalio.webcontainer.outer.WebContainerListener() {
                        @Override
                        public void onWebContainerCloseCallback() {
                            // The caller's listener may be null, in which case the close
                            // notification is skipped.
                            if (listener != null) {
                                listener.onWebContainerCloseCallback();
                            }
                        }

                        // Requests to open a third-party app are ignored.
                        @Override
                        public void onWebContainerAskOpenThirdApp(String data) {

                        }
                    });
        } catch (Exception e) {
            // Any failure to open the container is only logged; the caller's listener is not told.
            LogUtils.e("openWebContainer err");
            e.printStackTrace();
        }
    }

    public void setContext(Activity activity) {
        mAct = activity;
    }

    @Override
    public void openMiniProgram(final String miniProgramAppId, final String miniProgramPath) {
        LogUtils.d("openMiniProgram:");
        // Depends on mAct, so login(Activity,int) or setContext must have run first; the two
        // config URLs come from string resources looked up through it.
        final MPLauncher mpLauncher = MPLauncher.getInstance();
        mpLauncher.launch(mAct, new MPConfigDelegate() {

            @Override
            public ArrayList<String> getConfigRequestUrl() {
                ArrayList<String> requestUrlList = new ArrayList<>();
                String requestUrl = mAct.getString(ResourceUtil.getStringId(mAct, "uo_mini_program_config_request_url"));
                LogUtils.d("openMiniProgram requestUrl:" + requestUrl);
                requestUrlList.add(requestUrl);
                return requestUrlList;
            }

            @Override
            public String getConfigRequestPath() {
                String requestPath = mAct.getString(ResourceUtil.getStringId(mAct, "uo_mini_program_config_request_path"));
                LogUtils.d("openMiniProgram requestpath:" + requestPath);
                return requestPath;
            }

            @Override
            public String getGameId() {
                // Game, CP, channel and key values are read from BSGameInfo on every call, not
                // from the info field.
                return BSGameInfo.getInstance().appId;
            }

            @Override
            public String getCpId() {
                return BSGameInfo.getInstance().cpId;
            }

            @Override
            public String getChannelId() {
                return BSGameInfo.getInstance().channelId;
            }

            @Override
            public String getMiniProgramAppId() {
                return miniProgramAppId;
            }

            @Override
            public String getMiniProgramPath() {
                return miniProgramPath;
            }

            @Override
            public String getSdkVersion() {
                return "3.3.4";
            }

            @Override
            public String getAppKey() {
                return BSGameInfo.getInstance().appkey;
            }

            @Override
            public int getMiniProgramType() {
                // Mini program type 0 and the fixed SDK version above are sent to the launcher on
                // every launch.
                return 0;
            }
        });
    }

    public void trackEvent(String pageName, String eventType, String eventLabel, Map<String, Object> customMsg) {
        // Values go through String.valueOf, so 3 becomes "3" and a null value becomes "null"; a
        // null map sends an empty one.
        Map<String, String> customMsgNew = new HashMap<>();
        if (customMsg != null) {
            for (Map.Entry<String, Object> entry : customMsg.entrySet()) {
                customMsgNew.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        try {
            // Tracker failures are caught and printed, so tracking never throws to the caller.
            Track.getInstance().reportCustomEvent(true, eventType, pageName, eventLabel, "3", customMsgNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the lifecycle hooks below do nothing by default, and subclasses override the ones
     * they need.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSplashConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public boolean onSplashCreate(Activity activity, Bundle savedInstanceState) {
        // The only splash hook that returns a value; it returns false by default.
        return false;
    }

    @Override
    public void onSplashDestroy(Activity activity) {

    }

    @Override
    public void onSplashNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSplashPause(Activity activity) {

    }

    @Override
    public void onSplashRestart(Activity activity) {

    }

    @Override
    public void onSplashResume(Activity activity) {

    }

    @Override
    public void onSplashSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onSplashStart(Activity activity) {

    }

    @Override
    public void onSplashStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }
}
