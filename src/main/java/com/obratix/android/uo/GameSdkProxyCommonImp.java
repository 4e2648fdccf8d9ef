/*
 * Wraps an AbsGameSdk instance and adds a privacy-protocol gate, telemetry, push reporting and
 * heartbeat data collection around the calls it delegates. init sets up lifecycle, crash and event
 * tracking. It then fetches the protocol configuration on the UI thread. The server response,
 * saved preferences and the page result delivered to update() decide when doInitAfterProtocol
 * runs, and that method is what finally initialises the wrapped SDK. Login follows the same gate:
 * figureShowProtocol either logs in directly or requests the protocol again, and getUserStatus
 * replays an already-held user instead of logging in twice. Mutable fields such as mContext,
 * mModel, H5Flag, retryCount, hasTriggerLogin and isForeground are shared across these callbacks,
 * so init and setUserListener must run before login or payment results arrive.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.base.apm.Skynet;
import com.base.apm.jcrash.JCrashPlugin;
import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonwidget.CommonWidget;
import com.base.commonwidget.callback.OnClickListener;
import com.base.trackingdata.Track;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.obratix.android.dc.DataCollect;
import com.obratix.android.dc.ExitCallbackListener;
import com.obratix.android.uo.api.BSCollectApi;
import com.obratix.android.uo.api.BSCollectApiTask;
import com.obratix.android.uo.api.BSPrivacyProtocolTask;
import com.obratix.android.uo.api.BSUploadDeviceInfoTask;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.ProtocolCallback;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.ProtocolResponse;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.push.PushCallBack;
import com.obratix.android.uo.push.UOPushHelper;
import com.obratix.android.uo.utils.AppUtil;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.StringUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.view.CustomDialog;
import com.obratix.android.uo.widget.CloseAccountRecordDialogFragment;
import com.bilibili.game.sdk.gscloudstorage.GSCloudStorage;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.view.NetworkProbeActivity;
import com.http.lib.HttpClientUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 代理gamesdk方法的逻辑处理类
 */
public abstract class GameSdkProxyCommonImp implements IGameSdk, ISplashActivityLifecycle, Observer {
    private static final String TAG = "GameSdkProxyCommonImp";

    /**
     * Values passed as toastType to figureShowProtocol and forwarded to the protocol page as
     * protocol_toast_type. INIT (1) gates SDK initialisation and LOGIN (2) gates login.
     * startPrivacyActivity compares against the literal 1 instead of this constant.
     */
    public static final int PROTOCOL_TOAST_TYPE_INIT = 1;
    public static final int PROTOCOL_TOAST_TYPE_LOGIN = 2;
    public static final int PROTOCOL_TOAST_TYPE_UNGISTER = 3;
    /**
     * Activity used for most UI-thread posts, preference reads and writes, and dialogs. init,
     * login, swichUser, logout, exit, onCreate and onResume reassign it, so it follows the latest
     * activity the game passed in. It stays null until init's posted runnable runs.
     */
    protected Activity mContext;
    /**
     * Assigned synchronously in init, before mContext, so initSkynet and initCloudStorage have an
     * activity even though mContext is only set later on the UI thread.
     */
    private Activity mAct;

    /**
     * Wrapped implementation that receives the delegated calls. Its mUser and curPlayer fields are
     * read directly here for telemetry and collect reports, so most methods assume it is non-null.
     */
    protected AbsGameSdk gameSdk;

    /**
     * Protocol configuration from the last fetch that returned code 0. startPrivacyActivity and
     * the page launchers read it, and update() saves its version once agreement is recorded.
     */
    private ProtocolModel mModel;
    /**
     * Built only by setUserListener. getUserStatus calls it directly, so setUserListener must run
     * before any login path reaches getUserStatus.
     */
    private UserListener mWarpperUserListener;  // 对用户登陆回调进行处理的代理类
    /**
     * Game's init listener, stored inside init's UI-thread runnable. doInitAfterProtocol reports
     * wrapped-SDK init failures to it and hands it to the push auth-dialog check on success.
     */
    private CallbackListener mListener;
    /**
     * Stored by startPush and read only when the wrapped SDK's init succeeds, at which point it is
     * handed to the push helper.
     */
    private PushCallBack mPushCallBack;
    /**
     * 0无需弹出协议，1弹出协议页，2弹出协议更新页
     */
    private int H5Flag = 0;
    private boolean switchUser = false;
    /**
     * Counts taps on the protocol error view's retry button. tryShowErrorView stops offering the
     * view once the count reaches 3. Nothing in this class resets it, so the limit holds for the
     * lifetime of the instance.
     */
    private int retryCount = 0;
    /**
     * Set only by the two login methods. Until it is true, the wrapped user listener drops login
     * success and failure callbacks after reporting the finish event. A login the inner SDK
     * completes before the game calls login therefore never reaches the game.
     */
    private boolean hasTriggerLogin = false;

    /**
     * Only stores the callback. Push is started from doInitAfterProtocol's success callback, which
     * reads the field at that moment.
     */
    public void startPush(PushCallBack callBack) {
        mPushCallBack = callBack;
    }

    /**
     * Subclasses supply the wrapped SDK. Apart from channelid and the tracker's getUid, no method
     * checks it for null.
     */
    protected GameSdkProxyCommonImp(AbsGameSdk gameSdk) {
        this.gameSdk = gameSdk;
    }

    /**
     * Called from init with the activity's application. It registers a foreground-activity
     * tracker, sets up push, and initialises event tracking with a delegate that supplies
     * identifiers on demand. A null application returns before anything is registered. Calling it
     * again registers another lifecycle callback and calls Track init again.
     */
    public void applicationAttach(final Application application) {
        if(application == null) {
            return;
        }
        // Failures in callback registration or push setup are only printed, and the tracking setup
        // below still runs.
        try {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
                @Override
                public void onActivityStarted(Activity activity) {
                }
                @Override
                public void onActivityResumed(Activity activity) {
                    // Keeps CommonUtils' current activity pointing at whichever activity resumed
                    // last.
                    CommonUtils.setCurrentActivity(activity);
                }
                @Override
                public void onActivityPaused(Activity activity) {
                }
                @Override
                public void onActivityStopped(Activity activity) {
                }
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Clears the pointer only when the destroyed activity is the current one, so
                    // destroying a background activity keeps the foreground reference.
                    if (activity == CommonUtils.getCurrentActivity()) {
                        CommonUtils.setCurrentActivity(null);
                    }
                }
            });
            UOPushHelper.getInstance().initPush(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Track.getInstance();
        // Each getter reads state at the moment it is called. The game id, channel, server and uid
        // therefore reflect the current BSGameInfo and logged-in user rather than their values at
        // attach time.
        TrackBaseInfoDelegate trackBaseInfoDelegate = new TrackBaseInfoDelegate() {

            @Override
            public String getSdkType() {
                return "4";
            }

            @Override
            public String getSdkVer() {
                return "3.3.4";
            }
            @Override
            public String getGameId() {
                return BSGameInfo.getInstance().appId;
            }

            @Override
            public String getChannelId() {
                return BSGameInfo.getInstance().channelId;
            }

            @Override
            public String getServerId() {
                return BSGameInfo.getInstance().serverId;
            }

            @Override
            public String getUid() {
                // Empty string until the wrapped SDK holds a user. Logout does not change this
                // getter's logic; it only depends on gameSdk.mUser.
                if (gameSdk != null && gameSdk.mUser != null) {
                    return gameSdk.mUser.userID;
                }
                return "";
            }

            @Override
            public String getProductId() {
                return "1";
            }

            @Override
            public String getMerchantId() {
                return "";
            }

            @Override
            public String getUdid() {
                // The device getters read mContext at call time. That field is null until init's
                // UI-thread runnable assigns it.
                return DeviceUtil.getInstance(mContext).getUdid();
            }

            @Override
            public String getBuvid() {
                return DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE);
            }

            @Override
            public String getBdid() {
                return DeviceUtil.getInstance(mContext).getBdid();
            }

            @Override
            public String getAdid() {
                return "";
            }

            @Override
            public String getGameOpenId() {
                return "";
            }

            @Override
            public boolean enableReport() {
                return true;
            }

            @Override
            public String getReportUrl() {
                return "https://log.gamesdk.example/collector/api/report";
            }

            @Override
            public String getConfigUrl() {
                return "https://log.gamesdk.example/collector/admin/config";
            }

            @Override
            public String getModel() {
                return DeviceUtil.getInstance(mContext).getModel(ValueType.CACHE);
            }

            @Override
            public String getBrand() {
                return DeviceUtil.getInstance(mContext).getBrand(ValueType.CACHE);
            }

            @Override
            public String getOSVersion() {
                return DeviceUtil.getInstance(mContext).getOsVer(ValueType.CACHE);
            }

            @Override
            public String getLogAppId() {
                return "L-EVENT-TRACING-SDK";
            }

            @Override
            public String getLogTopicId() {
                return "EVENT-LOG-TOPIC";
            }
            @Override
            public String getOneSdkVersion() {
                // Reads ONE_SDK_VERSION from the app's manifest metadata. A lookup failure, absent
                // metadata bundle or absent key each yield an empty string. A non-string value
                // such as a number is converted with String.valueOf.
                ApplicationInfo appInfo = null;
                try {
                    appInfo = application.getPackageManager()
                            .getApplicationInfo(application.getPackageName(),
                                    PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Object version = (appInfo != null && appInfo.metaData != null)
                        ? appInfo.metaData.get("ONE_SDK_VERSION") : null;
                if(version != null) {
                    return String.valueOf(version);
                }
                return "";
            }
        };
        // Tracking is initialised only after the delegate is complete. init's dynamic-config
        // callback later calls Track update.
        Track.getInstance().init(application, trackBaseInfoDelegate);
    }

    /**
     * Sets both flags together so game-info debug mode and log output are switched as one.
     */
    public void setDebuggable(boolean debug) {
        BSGameInfo.getInstance().debug = debug;
        LogUtils.DEBUG = debug;
    }

    /**
     * Order of steps: the HTTP client, lifecycle tracking and crash reporting start synchronously;
     * the remote config fetch completes asynchronously; the protocol check and observer
     * registration are posted to the UI thread. initCloudStorage runs on the calling thread, so it
     * may run before the posted runnable when init is called on the UI thread.
     */
    @Override
    public void init(final Activity activity, final CallbackListener listener) {
        HttpClientUtils.getInstance().init(activity);
        mAct = activity;
        applicationAttach(activity.getApplication());
        initSkynet(mAct);
        LogUtils.d(TAG, "开始获取动态配置回调");
        // When the dynamic config arrives, the tracker is asked to update. The completion callback
        // runs independently of the protocol flow below.
        AttriConfigHelper.getConfig(activity, "https://api.gamesdk.example", "1", BSGameInfo.getInstance().appId, "3.3.4", new AttriConfigHelper.OnCompletionListener() {
            @Override
            public void onComplete() {
                LogUtils.i(TAG, "获取动态配置回调");
                Track.getInstance().update();
            }
        });
        // Obtains the device helper with the activity as context. The returned instance is not
        // kept here.
        DeviceUtil.getInstance(activity);
        LogUtils.e("init");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mContext and mListener are first set here inside the posted runnable, so code
                // that runs before this runnable sees them as null.
                mContext = activity;
                gameSdk.setContext(activity);
                mListener = listener;
                UOTrackUtil.reportProductEventWithArray("init", "init.start.api", null);
                // Reports whether agreement was already on record: result 0 when
                // has_agree_protocol is true, result 1 when it is still false or unset.
                if((Boolean) SPUtils.get(mContext, "has_agree_protocol", false)) {
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.start.api", new String[]{"result", "0"});
                } else {
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.start.api", new String[]{"result", "1"});
                }
                // Starts the protocol flow for init. SDK initialisation continues only through
                // doInitAfterProtocol, reached from the request callback, the failure catch, or
                // update().
                figureShowProtocol(activity, PROTOCOL_TOAST_TYPE_INIT);
                // Registers this instance to receive protocol page results in update().
                ProtocolObserver.getInstance().addObserver(GameSdkProxyCommonImp.this);
            }
        });
        initCloudStorage(mAct);
    }

    /**
     * Builds the APM instance with a single JCrashPlugin and starts all its plugins. A null
     * activity or application skips setup with a log entry. Any exception is printed and logged
     * rather than thrown, so init carries on.
     */
    private void initSkynet(Activity activity) {
        try {
            if (activity != null && activity.getApplication() != null) {
                LogUtils.i("初始化Skynet");
                JCrashPlugin jCrashPlugin = new JCrashPlugin();
                Skynet.Builder build = new Skynet.Builder(activity.getApplication());
                build.plugin(jCrashPlugin);
                Skynet.init(build.build());
                Skynet.with().startAllPlugins();
            } else {
                LogUtils.e("Activity为空，不初始化Skynet");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("初始化Skynet失败！");
        }
    }

    /**
     * Called with an empty uid at the end of doInitAfterProtocol and again with the user id on
     * each accepted login success. The device id is taken from the cached value.
     */
    private void requestConfigForNetworkProbe(Context context, String uid) {
        LogUtils.i("appId:" + BSGameInfo.getInstance().appId);
        GscNetworkProbeHelper.requestConfig(context, Arrays.asList("https://api.gamesdk.example/sdk-hot-deploy"), BSGameInfo.getInstance().appId, uid, DeviceUtil.getInstance(context).getDeviceId(ValueType.CACHE));
    }

    /**
     * Tracks the init event before passing the app id, version name and channel id to the
     * cloud-storage helper. logout later resets its registration state.
     */
    public void initCloudStorage(Activity activity) {
        UOTrackUtil.trackCloudStorageEvent("cloudStorageInit", null);
        //游戏存储
        CloudStorageUtil.init(activity, BSGameInfo.getInstance().appId, AppUtil.getAppVersionName(activity), BSGameInfo.getInstance().channelId);
    }

    /**
     * Does not log in directly. It sets hasTriggerLogin so the wrapped listener forwards results,
     * and figureShowProtocol then chooses between an immediate login and another protocol request.
     */
    @Override
    public void login(Activity activity) {
        LogUtils.e("Intercept Automatic Login", "Login(Activity)");
        mContext = activity;
        hasTriggerLogin = true;
        gameSdk.setContext(activity);
        figureShowProtocol(activity, PROTOCOL_TOAST_TYPE_LOGIN);
        UOTrackUtil.reportProductEventWithArray("login", "login.start.api", null);
    }


    /**
     * Behaves like login(Activity). type is only logged and is not passed on.
     */
    @Override
    public void login(Activity activity,int type) {
        LogUtils.e("Intercept Automatic Login", "Login(Activity,type)");
        mContext = activity;
        hasTriggerLogin = true;
        gameSdk.setContext(activity);
        LogUtils.e("login(Activity) type = "+type);
        figureShowProtocol(activity, PROTOCOL_TOAST_TYPE_LOGIN);
        UOTrackUtil.reportProductEventWithArray("login", "login.start.api", null);
    }

    /**
     * Replays a cached login. If the wrapped SDK already holds a user, it fires the wrapper's
     * onLoginSuccess with that user, which repeats all its tracking and preference updates, and
     * returns true so the caller skips gameSdk.login. Otherwise it returns false.
     */
    public Boolean  getUserStatus(){
        if (gameSdk.mUser != null) {
            LogUtils.e("Intercept Automatic Login", "mUser != null ,return loginsuccesss");
            mWarpperUserListener.onLoginSuccess(gameSdk.mUser);
            return true;
        }
        LogUtils.e("Intercept Automatic Login", "mUser == null");
        return false;
    }



    /**
     * mContext and the wrapped context are updated synchronously. The switch itself runs on the UI
     * thread.
     */
    @Override
    public void swichUser(final Activity activity) {
        mContext = activity;
        gameSdk.setContext(activity);
        LogUtils.e("switchUser(Activity)");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameSdk.swichUser(activity);
            }
        });

    }

    @Override
    public boolean isLogin(Activity activity) {
        LogUtils.e("isLogin(Activity)");
        return gameSdk.isLogin(activity);
    }

    /**
     * Returns 0 when gameSdk is null instead of delegating.
     */
    @Override
    public int channelid() {
        LogUtils.e("channelId");
        return gameSdk == null ? 0 : gameSdk.channelid();
    }

    /**
     * Uploads device info, then on the UI thread wraps the game's listener. Start, success and
     * failure are each tracked, and the outcome is also sent as a collect report with the current
     * server, user and role.
     */
    @Override
    public void singleGamePay(final Activity activity, final String productId, final CallbackListener listener) {
        LogUtils.e("singleGamePay");
        new BSUploadDeviceInfoTask(activity).execute();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackListener oldListener = new CallbackListener() {

                    @Override
                    public void onSuccess(Bundle data) {
                        LogUtils.e("singleGamePay.onSuccess(Bundle)");
                        Map<String, String> map = new HashMap<>();
                        map.put("productId", productId);
                        UOTrackUtil.trackPayEvent("singlePaySuccess", map);
                        listener.onSuccess(data);
                        // The collect report reads curPlayer.serverInfo, curPlayer.roleInfo and
                        // mUser. It expects a role to be set and a user to be logged in when the
                        // payment result arrives.
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.singlepay(1, gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productId, "", 0);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        LogUtils.e("singleGamePay.onFailed(ObraTixError)");
                        // Error 500015 in the foreground is shown in a dialog instead of being
                        // forwarded, and the game receives payCancelled only after the user
                        // confirms. isForeground is false while the dialog is up, so a second
                        // 500015 in the meantime goes straight to the listener instead of stacking
                        // another dialog.
                        if (error.getErrorCode() == 500015 && isForeground) {
                            isForeground = false;
                            new CustomDialog(activity)
                                    .setContent(error.getErrorMessage())
                                    .setConfirmButton("我知道了", new CustomDialog.OnConfirmClickListener() {
                                        @Override
                                        public void doConfirm() {
                                            listener.onFailed(ObraTixErrorCode.payCancelled());
                                            isForeground = true;
                                        }
                                    }).show();
                        } else {
                            listener.onFailed(error);
                        }
                        // The failure is tracked and reported with the original code and message,
                        // even when the game was given payCancelled.
                        Map<String, String> map = new HashMap<>();
                        map.put("productId", productId);
                        map.put("code", String.valueOf(error.getErrorCode()));
                        map.put("msg", error.getErrorMessage());
                        UOTrackUtil.trackPayEvent("singlePayFail", map);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.singlepay(1, gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productId, "", error);
                    }
                };
                // The start event is tracked before the wrapped call, so it precedes any result
                // event from that call.
                Map<String, String> map = new HashMap<>();
                map.put("productId", productId);
                UOTrackUtil.trackPayEvent("singlePayStart", map);
                gameSdk.singleGamePay(activity, productId, oldListener);
            }
        });
    }

    /**
     * Wraps the game's listener so the query outcome is forwarded first and then sent as a collect
     * report. Both callbacks dereference curPlayer and mUser.
     */
    @Override
    public void queryHistoryOrders(final Activity activity, final int query_period, final int max_results, final String nextPageToken, final OrderListCallbackListener callbackListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrderListCallbackListener oldListener = new OrderListCallbackListener() {

                    @Override
                    public void onSuccess(List<HistoryOrderModel> data,boolean passUserAuth,String nextPageToken) {
                        LogUtils.e("singleGamePay.onSuccess(ObraTixError)");
                        // Inside onSuccess, nextPageToken is the callback's parameter, which
                        // shadows the request's token. The game and the report therefore receive
                        // the token for the next page, not the one that was sent.
                        callbackListener.onSuccess(data,passUserAuth,nextPageToken);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.queryHistory(0,gameSdk.mUser.userID,nextPageToken,"");
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        LogUtils.e("singleGamePay.onFailed(ObraTixError) code = "+error.getErrorCode());
                        callbackListener.onFailed(error);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        // A failed query reports status 1 with an empty token and the error.
                        collectApi.queryHistory(1,gameSdk.mUser.userID,"",error);
                    }
                };
                gameSdk.queryHistoryOrders(activity,query_period,max_results,nextPageToken,oldListener);
            }
        });
    }


    /**
     * Tracks payStart twice: once without details before the UI post, and once with the trade
     * number inside it. The rest matches the OrderInfo overload, using the loose parameters.
     */
    @Override
    @Deprecated
    public void pay(final Activity activity, final int moneyAmount, final String productName, final int productCount, final String tradeNo, final String subject, final String extInfo, final CallbackListener listener) {
        new BSUploadDeviceInfoTask(activity).execute();
        UOTrackUtil.trackPayEvent("payStart");
        LogUtils.e("old_pay");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackListener oldListener = new CallbackListener() {

                    @Override
                    public void onSuccess(Bundle data) {
                        LogUtils.e("pay.onSuccess(Bundle)");
                        Map<String, String> map = new HashMap<>();
                        map.put("tradeNo", tradeNo);
                        UOTrackUtil.trackPayEvent("paySuccess", map);
                        listener.onSuccess(data);
                        //添加充值通知埋点
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        // Status 0 marks success. Amount and count are sent as decimal strings,
                        // for example moneyAmount 600 becomes "600".
                        collectApi.pay(0, moneyAmount + "", gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productCount + "", tradeNo, subject, 0);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        LogUtils.e("pay.onFailed(ObraTixError) code = " + error.getErrorCode());
                        //拦截游游支付返回码和回调。实名制回调返回错误码
                        if (isForeground) {
                            if (error.getErrorCode() == 500015 || error.getErrorCode() == 510002) {
                                isForeground = false;
                                new CustomDialog(activity)
                                        .setContent(error.getErrorMessage())
                                        .setConfirmButton("我知道了", new CustomDialog.OnConfirmClickListener() {
                                            @Override
                                            public void doConfirm() {
                                                listener.onFailed(ObraTixErrorCode.payCancelled());
                                                isForeground = true;
                                            }
                                        }).show();
                            } else {
                                listener.onFailed(error);
                            }
                        } else {
                            listener.onFailed(error);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("tradeNo", tradeNo);
                        map.put("code", String.valueOf(error.getErrorCode()));
                        map.put("msg", error.getErrorMessage());
                        UOTrackUtil.trackPayEvent("payFail", map);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.pay(1, moneyAmount + "", gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productCount + "", tradeNo, subject, error);
                    }
                };
                Map<String, String> map = new HashMap<>();
                map.put("tradeNo", tradeNo);
                UOTrackUtil.trackPayEvent("payStart", map);
                gameSdk.pay(activity, moneyAmount, productName, productCount, tradeNo, subject, extInfo,  oldListener);
            }
        });
    }

    /**
     * Same flow as the deprecated overload, except the order fields come from OrderInfo and
     * payStart is tracked only once, inside the posted runnable.
     */
    @Override
    public void pay(final Activity activity, final OrderInfo orderModel, final CallbackListener listener) throws IllegalStateException {
        new BSUploadDeviceInfoTask(activity).execute();
        LogUtils.e("new_pay");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackListener oldListener = new CallbackListener() {

                    @Override
                    public void onSuccess(Bundle data) {
                        LogUtils.e("pay.onSuccess(Bundle)");
                        Map<String, String> map = new HashMap<>();
                        map.put("tradeNo", orderModel.tradeNo);
                        UOTrackUtil.trackPayEvent("paySuccess", map);
                        listener.onSuccess(data);
                        //添加充值通知埋点
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.pay(0, orderModel.moneyAmount + "", gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, orderModel.productCount + "", orderModel.tradeNo, orderModel.subject, 0);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        LogUtils.e("pay.onFailed(ObraTixError) code = " + error.getErrorCode());
                        //拦截游游支付返回码和回调。实名制回调返回错误码
                        if ((error.getErrorCode() == 500015 && isForeground)
                                || (error.getErrorCode() == 510002 && isForeground)) {
                            isForeground = false;
                            new CustomDialog(activity)
                                    .setContent(error.getErrorMessage())
                                    .setConfirmButton("我知道了", new CustomDialog.OnConfirmClickListener() {
                                        @Override
                                        public void doConfirm() {
                                            listener.onFailed(ObraTixErrorCode.payCancelled());
                                            isForeground = true;
                                        }
                                    }).show();
                        } else {
                            listener.onFailed(error);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("tradeNo", orderModel.tradeNo);
                        map.put("code", String.valueOf(error.getErrorCode()));
                        map.put("msg", error.getErrorMessage());
                        UOTrackUtil.trackPayEvent("payFail", map);
                        BSCollectApi collectApi = new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID);
                        collectApi.pay(1, orderModel.moneyAmount + "", gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, orderModel.productCount + "", orderModel.tradeNo, orderModel.subject, error);
                    }
                };
                Map<String, String> map = new HashMap<>();
                map.put("tradeNo", orderModel.tradeNo);
                UOTrackUtil.trackPayEvent("payStart", map);
                gameSdk.pay(activity, orderModel,  oldListener);
            }
        });
    }


    /**
     * False until the first onResume, then true between onResume and onPause. The pay and login
     * failure paths also clear it while an error dialog is open and set it again on confirm, so it
     * doubles as a guard against stacking dialogs.
     */
    boolean isForeground = false;

    /**
     * Passes the data to the wrapped SDK first. For complete data with a logged-in user,
     * EnterServer may start heartbeat collection and reports server entry, and CreateRole reports
     * role creation. The web container receives the data in every case, including null.
     */
    @Override
    public void setUserExtData(final Activity activity, UserExtData userExtData) {
        gameSdk.setUserExtData(activity, userExtData);
        if(userExtData != null) {
            LogUtils.e("HB::setUserExtData:"+userExtData.dataType);
        }else {
            LogUtils.e("HB::setUserExtData:null");
        }
        if (userExtData != null && userExtData.isComplete()) {
                        LogUtils.e("setUserExtData.0");
            LogUtils.e("isComplete", userExtData.roleInfo.name + "serverName:" + userExtData.serverInfo.name + " cp_name:" + userExtData.serverInfo.cp_name
                    + " id:" + userExtData.serverInfo.id + " cp_id:" + userExtData.serverInfo.cp_id
            );
            if (gameSdk.mUser != null) {
                                LogUtils.e("HB::setUserExtData.1");


                if (userExtData.dataType == UserExtData.Type.EnterServer) {
                                        LogUtils.e("HB::setUserExtData.2");
                        // Heartbeat collection is gated on StringUtils.needUpdate. When it is
                        // false, only the entry report below runs.
                        if(StringUtils.needUpdate(activity)){
                            // For appId "7289" the collector is initialised here, at server entry,
                            // with the user's id and age and the configured server id, and then
                            // started. For other apps the collector is initialised at login
                            // success in setUserListener, and only start is called here.
                            if (BSGameInfo.getInstance().appId.equals("7289")) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DataParamsModel dataParamsModel = new DataParamsModel();
                                        dataParamsModel.setUid(gameSdk.mUser.userID);
                                        dataParamsModel.setServer_id(BSGameInfo.getInstance().serverId);
                                        dataParamsModel.setApp_id(BSGameInfo.getInstance().appId);
                                        dataParamsModel.setMerchant_id("1");
                                        dataParamsModel.setAge(String.valueOf(gameSdk.mUser.age));

                                        // The collector's exit callback logs out through this
                                        // class's logout, which also calls appDestroy when
                                        // needUpdate holds.
                                        DataCollect.getInstance().dCInitV2(activity, dataParamsModel, BSGameInfo.getInstance().appkey, new ExitCallbackListener() {
                                            @Override
                                            public void onExit() {
                                                logout(activity);
                                            }
                                        });
                                                                        LogUtils.e("HB::setUserExtData.开启心跳(7289)");
                                        UOTrackUtil.trackHeartBeatEvent("heartBeatInit_7289",null);
                                                DataCollect.getInstance().start(activity);
                                                UOTrackUtil.trackHeartBeatEvent("heartBeatStart_7289",null);
                                    }
                                });

                            } else {
                                                               LogUtils.e("HB::setUserExtData.开启心跳");
                                                    DataCollect.getInstance().start(activity);
                                                    UOTrackUtil.trackHeartBeatEvent("heartBeatStart",null);
                            }


                    }
                    // The report uses the server id from userExtData, not BSGameInfo, and an empty
                    // first argument.
                    BSCollectApi collectApi = new BSCollectApi(activity, userExtData.serverInfo.id, gameSdk.mUser.userID);
                    collectApi.notify("", userExtData.serverInfo.name, String.valueOf(userExtData.roleInfo.id), userExtData.roleInfo.name);
                } else if (userExtData.dataType == UserExtData.Type.CreateRole) {
                    LogUtils.e("setUserExtData.4");

                    BSCollectApi collectApi = new BSCollectApi(activity, userExtData.serverInfo.id, gameSdk.mUser.userID);
                    collectApi.createRole(gameSdk.mUser.userID, userExtData.serverInfo.id, String.valueOf(userExtData.roleInfo.id), userExtData.roleInfo.name);
                }
            } else {
                LogUtils.e("HB::setUserExtData.5");
            }
        } else {
            LogUtils.e("HB::setUserExtData.isNotComplete");
        }
        BSWebContainer.getInstance().setUserExtData(userExtData);
    }

    /**
     * Collection teardown and the cloud-storage reset run on the calling thread. Only the wrapped
     * logout is posted to the UI thread.
     */
    @Override
    public void logout(final Activity activity) {
        LogUtils.e("logout(Activity)");
        UOTrackUtil.trackLoginEvent("logout");
        mContext = activity;
        gameSdk.setContext(activity);
        if(StringUtils.needUpdate(mContext)) {
            DataCollect.getInstance().appDestroy(activity);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                gameSdk.logout(activity);
            }
        });
        CloudStorageUtil.getInstance().resetRegisterState();
    }

    /**
     * The wrapped exit runs on the UI thread with the game's listener passed through unwrapped.
     */
    @Override
    public void exit(final Activity activity, final ExiterListener listener) {
        LogUtils.e("exit(Activity,Exiterlistener)");
        mContext = activity;
        gameSdk.setContext(activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameSdk.exit(activity, listener);
            }
        });
    }

    /**
     * Unlike most calls here, this delegates on the caller's thread and does not update mContext.
     */
    @Override
    public void destroy(Activity activity) {
        LogUtils.e("destory(Activity)");
        gameSdk.destroy(activity);
    }

    /**
     * Passes the game's listener straight through on the UI thread, with no tracking.
     */
    @Override
    public void antiAddictionQuery(final Activity activity, final CallbackListener listener) {
        LogUtils.e("antiAddictionQuery(Activity,CallbackListener)");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameSdk.antiAddictionQuery(activity, listener);
            }
        });
    }

    @Override
    public void realNameRegister(final Activity activity, final CallbackListener listener) {
        LogUtils.e("realNameRegister(Activity,CallbackListener)");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameSdk.realNameRegister(activity, listener);
            }
        });
    }

    /**
     * Replaces the game's listener with a wrapper that applies the hasTriggerLogin gate, updates
     * push, heartbeat and cached account state, and then forwards. Calling it again replaces the
     * previous wrapper both here and in the wrapped SDK.
     */
    @Override
    public void setUserListener(final UserListener listener) {
        LogUtils.e("setUserListener(UserListener)");
        mWarpperUserListener = new UserListener() {

            @Override
            public void onLogout() {
                // Push user info is cleared (type 2) before the game is told. Collection stops
                // only when needUpdate holds for mContext.
                reportPushAction(2);
                UOTrackUtil.trackLoginEvent("logout");
                listener.onLogout();
                if(StringUtils.needUpdate(mContext)) {
                    DataCollect.getInstance().stop(mContext);
                }
            }

            @Override
            public void onLoginSuccess(final User user) {
                // The finish event is reported even for results the hasTriggerLogin check then
                // drops.
                UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type", "3", "result", "1"});
                if(!hasTriggerLogin) {
                    LogUtils.e("Intercept Automatic Login","onLoginSuccess, islogin false ruturn");
                    return;
                }
                UOPushHelper.getInstance().setUser(user);
                reportPushAction(1);
                // Incremented once for each login success that passes the gate.
                BSUploadDeviceInfoTask.BD_INFO_CALL_TIME++;
                if(StringUtils.needUpdate(mContext)) {
                    if (!BSGameInfo.getInstance().appId.equals("7289")) {
                        LogUtils.e("onLoginSuccess.1");
                        // Collector init is posted to the UI thread. Its start happens later, in
                        // setUserExtData on server entry.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.e("onLoginSuccess.初始化DataCollect");
                                DataParamsModel dataParamsModel = new DataParamsModel();
                                dataParamsModel.setUid(user.userID);
                                dataParamsModel.setServer_id(BSGameInfo.getInstance().serverId);
                                dataParamsModel.setApp_id(BSGameInfo.getInstance().appId);
                                dataParamsModel.setMerchant_id("1");
                                dataParamsModel.setAge(String.valueOf(user.age));

                                DataCollect.getInstance().dCInitV2(mContext, dataParamsModel, BSGameInfo.getInstance().appkey, new ExitCallbackListener() {
                                    @Override
                                    public void onExit() {
                                        logout(mContext);
                                    }
                                });
                                UOTrackUtil.trackHeartBeatEvent("heartBeatInit",null);
                            }
                        });
                    }
                    //登陆通知埋点
                    LogUtils.e("onLoginSuccess(User)");
                    if (mContext != null) {
                        BSCollectApi collectApi = new BSCollectApi(mContext, "", user.userID);
                        collectApi.login(0, user.channelUID, 0);
                    }
                }

                // Compares the previously stored account id with the new one. The same id only
                // clears the switch flag. A different id also marks the user as new, so the next
                // protocol fetch treats them as new in needShowUpdateProtocol and
                // tryShowErrorView. If either id is empty, both writes are skipped.
                String localUserUid = (String) SPUtils.get(mContext, "user_account_uid", "");
                String uid = user.userID;
                if (!TextUtils.isEmpty(localUserUid) && !TextUtils.isEmpty(uid)) {
                    if (TextUtils.equals(localUserUid, uid)) {
                        //刷新上次用户信息本地缓存，重置用户切换flag
                        SPUtils.put(mContext, "protocol_switch_account", false);
                    } else {
                        SPUtils.put(mContext, "protocol_switch_account", false);
                        SPUtils.put(mContext, "is_new_user", true);
                    }
                }

                // Stored even when empty. An empty stored value makes the next comparison skip.
                SPUtils.put(mContext, "user_account_uid", uid);

                Track.getInstance().trackLogin(uid);
                UOTrackUtil.trackLoginEvent("loginSuccess");
                // The game is told only after push, collection and the cached account id have been
                // updated.
                listener.onLoginSuccess(user);
                GSCloudStorage.getInstance().resetRegisterInfo(null,null,null);
                BSWebContainer.getInstance().setUser(user);
                requestConfigForNetworkProbe(mContext, user.userID);
            }

            @Override
            public void onLoginFailed(final ObraTixError error) {
                if (error != null) {
                    UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type","3", "result","2", "code", String.valueOf(error.getErrorCode()) ,"message",error.getErrorMessage()});
                } else {
                    UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type","3", "result","2"});
                }
                LogUtils.e("onLoginFailed(ObraTixError)");
                if(!hasTriggerLogin) {
                    LogUtils.e("Intercept Automatic Login","onLoginFailed, islogin false ruturn");
                    return;
                }
                if (error == null) {
                    listener.onLoginFailed(ObraTixErrorCode.loginFailed());
                    return;
                }
                Map<String ,String > map = new HashMap<>();
                map.put("code", String.valueOf(error.getErrorCode()));
                map.put("msg", error.getErrorMessage());
                // The stack of this callback is recorded with the failure event.
                map.put("stackTrace", Log.getStackTraceString(new Throwable()));
                UOTrackUtil.trackLoginEvent("loginFail", map);
                // When mContext is null, neither the game listener nor the collect report is
                // called.
                if (mContext != null) {
                    // Error 510001 in the foreground shows a dialog. Confirming forwards the
                    // original error and then ends the process with System.exit(0).
                    if (error.getErrorCode() == 510001 && isForeground) {
                        isForeground = false;
                        new CustomDialog(mContext)
                                .setContent(error.getErrorMessage())
                                .setConfirmButton("我知道了", new CustomDialog.OnConfirmClickListener() {
                                    @Override
                                    public void doConfirm() {
                                        listener.onLoginFailed(error);
                                        isForeground = true;
                                        System.exit(0);
                                    }
                                }).show();
                    } else {
                        listener.onLoginFailed(error);
                    }
                    BSCollectApi collectApi = new BSCollectApi(mContext, "", "");
                    collectApi.login(1, "", error.getErrorCode(), error.getErrorMessage());
                }
            }
        };
        gameSdk.setUserListener(mWarpperUserListener);
    }

    /**
     * Runs once the protocol step is settled: agreed, not needed, or failed. The status string
     * only goes into tracking. On the UI thread it marks privacy as agreed, resets the tracker's
     * device state, starts the collect task and config fetches, and only then initialises the
     * wrapped SDK with an internal listener.
     */
    private void doInitAfterProtocol(final String uoTrackProtocolStatus) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Agreement is set in the device helper on every path into this method, including
                // "error" and "notShow".
                DeviceUtil.getInstance(mContext).setAgreePrivacyPolicy();
                Track.resetDeviceState(true, true, false);
                BSCollectApiTask.init(mContext);
                ObraTixProxyHelper.getUoSdkHotConfig(mContext);
                ObraTixProxyHelper.getUoSdkConfig(mContext);
                UOTrackUtil.trackProtocolEvent(uoTrackProtocolStatus);
                UOTrackUtil.trackInitEvent("initStart");
                CallbackListener oldListener = new CallbackListener() {

                    // On success the game's init listener is not called directly here.
                    // checkPopAuthDialog receives it together with the result data.
                    @Override
                    public void onSuccess(Bundle data) {
                        UOPushHelper.getInstance().startPush(mPushCallBack);
                        UOPushHelper.getInstance().checkPopAuthDialog(mContext, mListener, data);
                        UOTrackUtil.reportProductEventWithArray("init", "init.finish.api", new String[]{"result","1"});
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        mListener.onFailed(error);
                        UOTrackUtil.reportProductEventWithArray("init", "init.finish.api", new String[]{"result","0"});
                    }
                };

                // The wrapped init receives mContext, the latest activity, rather than the one
                // passed to init.
                gameSdk.init(mContext, oldListener);
                requestConfigForNetworkProbe(mContext, "");
            }
        });
    }

    private void figureShowProtocol(Activity activity, final int toastType) {
        // startPrivacyActivity builds H5Flag up across several checks, so it is cleared on each
        // attempt.
        H5Flag = 0;
        // The init path always requests the protocol text. If creating or running the task throws,
        // init continues with status "error".
        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
            try {
                BSPrivacyProtocolTask privacyProtocolTask = createRequestProtocolTask(activity, toastType);
                //获取协议内容
                privacyProtocolTask.execute();
            } catch (Throwable e) {
                doInitAfterProtocol("error");
                e.printStackTrace();
            }
        } else if (toastType == PROTOCOL_TOAST_TYPE_LOGIN) {

            // The login path marks privacy as agreed in the device helper before any check.
            DeviceUtil.getInstance(mContext).setAgreePrivacyPolicy();
            LogUtils.i("-oo4");
            //查看是否换用户
            boolean protocol_switch_account = (boolean) SPUtils.get(mContext, "protocol_switch_account", false);
            // Without a recorded account switch, login proceeds directly on the UI thread and
            // skips the protocol request.
            if (!protocol_switch_account) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A cached user is replayed through getUserStatus instead of logging in
                        // again.
                        if(getUserStatus()){
                            UOTrackUtil.trackLoginEvent("autoLoginIntercept_2");
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
                return;
            }
            try {
                BSPrivacyProtocolTask privacyProtocolTask = createRequestProtocolTask(activity, toastType);
                //获取协议内容
                privacyProtocolTask.execute();
            } catch (Throwable e) {
                // If the request cannot be created or started, login falls back to the same direct
                // path.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getUserStatus()){
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback picks the next step from the response. Code -500 continues straight to init or
     * login. A model with code 0 is stored and drives the page decision. Any other result gives
     * new users a retry page while retries remain, and otherwise continues as for -500.
     */
    private BSPrivacyProtocolTask createRequestProtocolTask(final Activity activity, final int toastType) {
        BSPrivacyProtocolTask privacyProtocolTask = new BSPrivacyProtocolTask(mContext, new ProtocolCallback() {
            @Override
            public void onGetPrivacyProtocolText(ProtocolResponse protocolResponse) {
                // Defaults to true, so a device with no saved flag counts as a new user.
                boolean isNewUser = (boolean) SPUtils.get(mContext, "is_new_user", true);
                if (protocolResponse.getCode() == -500) {
                    if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
                        doInitAfterProtocol("error");
                    }else {
                        if(getUserStatus()){
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }

                    UOTrackUtil.reportProductEventWithArray("agreement","agreement.config.api", new String[]{"result", "0"});

                    return;
                }
                ProtocolModel protocolModel = protocolResponse.getProtocolModel();
                if (protocolModel != null && protocolModel.getCode() == 0) {
                    UOTrackUtil.reportProductEventWithArray("agreement","agreement.config.api", new String[]{"result", "1"});
                    mModel = protocolModel;
                    // Push settings come from the same model and are set globally before the page
                    // decision.
                    UOPushHelper.uoPushSetting = mModel.getUoPushSetting();
                    startPrivacyActivity(isNewUser, toastType);
                } else {
                    // 新用户优先展示错误页以便重试，否则直接继续初始化或登录
                    if (!isNewUser || !tryShowErrorView(activity, toastType)) {
                        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
                            doInitAfterProtocol("error");UOTrackUtil.trackProtocolEvent("protocalSkipAfterRetry");
                        } else {
                            if(getUserStatus()){
                                return;
                            }
                            uploadLoginStart();
                            gameSdk.login(mContext);
                        }
                    }
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.config.api", new String[]{"result", "0"});

                }
            }
        });
        return privacyProtocolTask;
    }

    /**
     * Returns true only when the error dialog was shown. Each retry tap increments retryCount,
     * dismisses the dialog and reruns figureShowProtocol with the same type. Failures at counts 0,
     * 1 and 2 show the dialog, and the fourth failure skips it. An exception while showing also
     * returns false so the caller continues.
     */
    private boolean tryShowErrorView(final Activity activity, final int toastType) {
        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.error_page.view", null);
        if (retryCount < 3) {
            try {
                CommonWidget.showErrorView(activity, new OnClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        retryCount++;
                        dialogFragment.dismissAllowingStateLoss();
                        figureShowProtocol(activity, toastType);
                        UOTrackUtil.trackProtocolEvent("protocalRetry1");
                        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.refresh.click", null);
                    }
                });
                return true;
            } catch (Exception e) {
                UOTrackUtil.trackProtocolEvent("protocalCatchFragmentError");
                return false;
            }
        }
        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.ignore.view", null);
        return false;
    }

    /**
     * Init path: each enabled document (switch 1) either forces the full page (pop switch 1) or
     * defers to needShowUpdateProtocol. H5Flag 1 opens the full page, 2 opens the update page, and
     * 0 continues init with "notShow".
     */
    private void startPrivacyActivity(boolean isNewUser, int toastType) {
        // 1 is PROTOCOL_TOAST_TYPE_INIT.
        if (toastType == 1) {
            if (mModel.getPrivacySwitch() == 1) {
                if (mModel.getPrivacyPopSwitch() == 1) {
                    H5Flag = 1;
                } else {
                    needShowUpdateProtocol(isNewUser);
                }
            }

            // A later assignment wins. A full-page 1 from the privacy check can be replaced by 2
            // here when the agreement pop switch is 0 and the version check selects the update
            // page.
            if (mModel.getUserAgreementSwitch() == 1) {
                if (mModel.getUserPopSwitch() == 1) {
                    H5Flag = 1;
                } else {
                    needShowUpdateProtocol(isNewUser);
                }
            }

            // Example: privacy switch 1 with pop 0, agreement switch 0, a returning user, stored
            // version 100, model version 101 and reminder 1 gives H5Flag 2.
            if (H5Flag == 1) {
                startPrivacyProtocolActivity(toastType);
            } else if (H5Flag == 2) {
                startUpdateProtocolActivity();
            } else {
                UOTrackUtil.trackProtocolEvent("alreadyShowProtocol");
                doInitAfterProtocol("notShow");
            }
        } else {
            // The login path uses only the full page; version reminders are decided on the init
            // path. When neither switch is 1, login starts without a page.
            if (mModel.getPrivacySwitch() == 1 || mModel.getUserAgreementSwitch() == 1) {
                startPrivacyProtocolActivity(toastType);
            } else {
                if(getUserStatus()){
                    return;
                }
                uploadLoginStart();
                gameSdk.login(mContext);
            }
        }


    }

    /**
     * Passes the stored model and the toast type to the page as extras and records a page view.
     */
    private void startPrivacyProtocolActivity(int toastType) {
        UOTrackUtil.trackProtocolEvent("showProtocol");
        Intent intent = new Intent(mContext, BSGameProtocolH5Activity.class);
        intent.putExtra("privacy_protocol", mModel);
        intent.putExtra("protocol_toast_type", toastType);
        mContext.startActivity(intent);
        UOTrackUtil.reportProductEventWithArray("agreement","agreement.page.view", null);
    }

    /**
     * Launched with needUpdate true and toast type fixed at 1, since only the init path reaches
     * it.
     */
    private void startUpdateProtocolActivity() {
        UOTrackUtil.trackProtocolEvent("protocalUpdate");
        Intent intent = new Intent(mContext, BSGameProtocolH5Activity.class);
        intent.putExtra("privacy_protocol", mModel);
        intent.putExtra("needUpdate", true);
        intent.putExtra("protocol_toast_type", 1);
        mContext.startActivity(intent);
        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page.view", null);
    }

    /**
     * New users always get the full page. Returning users get the update page only when the
     * model's version exceeds the saved privacy_version (100 when unset) and the reminder switch
     * is 1. Otherwise H5Flag keeps its current value; for example, saved 100 and model 100 change
     * nothing.
     */
    private void needShowUpdateProtocol(boolean isNewUser) {
        if (isNewUser) {
            H5Flag = 1;
        } else {
            int version = (int) SPUtils.get(mContext, "privacy_version", 100);
            if (mModel.getProtocolVersion() > version) {
                if (mModel.getReminderPopSwitch() == 1) {
                    //1为提醒弹窗
                    H5Flag = 2;
                }
            }
        }
    }

    @Override
    public void showUserProtocol(Context activity) {
        UOTrackUtil.trackUserActionEvent("showUserProtocol", null);
        gameSdk.showUserProtocol(activity);
    }

    @Override
    public void showPrivacyProtocol(Context activity) {
        UOTrackUtil.trackUserActionEvent("showPrivacyProtocol", null);
        gameSdk.showPrivacyProtocol(activity);
    }

    @Override
    public void showUnregisterAccountProtocol(Context activity) {
        UOTrackUtil.trackCloseAccountEvent("closeAccountShowProtocal", null);
        gameSdk.showUnregisterAccountProtocol(activity);
    }


    /**
     * Returns an empty string until has_agree_protocol has been stored as true, which happens in
     * update() for a non-skip result.
     */
    @Override
    public String getUdid(Context context) {
        Boolean agreePrivacyPolicy = (Boolean) SPUtils.get(context, "has_agree_protocol", false);
        return agreePrivacyPolicy ? gameSdk.getUdid(context):"";
    }

    /**
     * Lifecycle hooks forward to the wrapped SDK. onCreate and onResume also refresh mContext, and
     * several drive heartbeat collection.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mContext = activity;
        gameSdk.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        gameSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        gameSdk.onRestart(activity);
    }

    /**
     * isForeground is set before the wrapped resume. The collector is marked online only when
     * needUpdate holds, and push reports the foreground as type 3.
     */
    @Override
    public void onResume(Activity activity) {
        mContext = activity;
        isForeground = true;
        gameSdk.onResume(activity);
        if(StringUtils.needUpdate(mContext)) {
            DataCollect.getInstance().appOnline(activity);
        }
        reportPushAction(3);
    }

    /**
     * Clearing isForeground after delegating means error paths forward failures straight to the
     * game while paused, without dialogs.
     */
    @Override
    public void onPause(Activity activity) {
        gameSdk.onPause(activity);
        isForeground = false;
    }

    /**
     * The collector is marked offline only when needUpdate holds for this activity.
     */
    @Override
    public void onStop(Activity activity) {
        gameSdk.onStop(activity);
        if(StringUtils.needUpdate(activity)) {
            DataCollect.getInstance().appOffline(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        gameSdk.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gameSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The collector's appDestroy is called after the wrapped destroy, under the same needUpdate
     * gate used by logout.
     */
    @Override
    public void onDestroy(Activity activity) {
        gameSdk.onDestroy(activity);
        if(StringUtils.needUpdate(activity)) {
            DataCollect.getInstance().appDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        gameSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        gameSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        gameSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Splash hooks forward unchanged. Only onSplashCreate returns a value, the wrapped SDK's
     * result.
     */
    @Override
    public boolean onSplashCreate(Activity activity, Bundle savedInstanceState) {
        return gameSdk.onSplashCreate(activity, savedInstanceState);
    }

    @Override
    public void onSplashStart(Activity activity) {

        gameSdk.onSplashStart(activity);
    }

    @Override
    public void onSplashRestart(Activity activity) {

        gameSdk.onSplashRestart(activity);
    }

    @Override
    public void onSplashResume(Activity activity) {

        gameSdk.onSplashResume(activity);
    }

    @Override
    public void onSplashPause(Activity activity) {
        gameSdk.onSplashPause(activity);
    }

    @Override
    public void onSplashStop(Activity activity) {
        gameSdk.onSplashStop(activity);
    }

    @Override
    public void onSplashSaveInstanceState(Activity activity, Bundle outState) {
        gameSdk.onSplashSaveInstanceState(activity, outState);
    }

    @Override
    public void onSplashConfigurationChanged(Activity activity, Configuration newConfig) {
        gameSdk.onSplashConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onSplashNewIntent(Activity activity, Intent intent) {
        gameSdk.onSplashNewIntent(activity, intent);
    }

    @Override
    public void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gameSdk.onSplashActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSplashDestroy(Activity activity) {
        gameSdk.onSplashDestroy(activity);
    }

    /**
     * Receives protocol page results as an Integer bit set. Unless bit 0x80 is set, agreement is
     * saved. Then an exact value of 3 opens the account-closure dialog; otherwise bit 0x1
     * continues init and bit 0x2 continues login, and 0x1 wins when both are set. Example: 0x81
     * skips saving but still runs doInitAfterProtocol.
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Results that arrive before mContext is assigned are dropped.
        if (mContext == null) {
            return;
        }
        try {
            // A null or non-Integer arg throws here and is absorbed by the Throwable catch below,
            // so nothing is saved.
            int protocol_type = (int) arg;
            Log.i(TAG, "protocol_type: " + protocol_type);
            // 0x80 位表示跳过协议确认，不记录同意状态
            boolean isSkip = (protocol_type & 0x80) == 0x80;
            Log.i(TAG, "skip:" + isSkip);
            if (!isSkip) {
                // Records agreement, clears the new-user and switch-account flags, and so affects
                // getUdid and the next protocol fetch.
                SPUtils.put(mContext, "has_agree_protocol", true);
                SPUtils.put(mContext, "is_new_user", false);
                SPUtils.put(mContext, "protocol_switch_account", false);
                // privacy_version is saved only when a model was fetched. needShowUpdateProtocol
                // later compares against this value.
                if (mModel != null) {
                    SPUtils.put(mContext, "privacy_version", mModel.getProtocolVersion());
                }
            }
            // The exact match is checked before the bit tests, so 3 opens the dialog even though
            // it also has bits 0x1 and 0x2 set.
            if (protocol_type == 3) {
                LogUtils.i("UA::收到update消息");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.i("activity2——-"+mContext.getLocalClassName());
                            UOTrackUtil.trackCloseAccountEvent("closeAccountStart", null);
                            CloseAccountRecordDialogFragment closeAccountRecordDialogFragment = new CloseAccountRecordDialogFragment(gameSdk);
                            FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                            ft.add(closeAccountRecordDialogFragment, "CloseAccountDescDialogFragment");
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity's state has been saved.
                            ft.commitAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if ((protocol_type & 0x1) == 1) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doInitAfterProtocol("agree");
                    }
                });
            } else if ((protocol_type & 0x2) == 2) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getUserStatus()){
                            UOTrackUtil.trackLoginEvent("autoLoginIntercept_1");
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the current call stack to the loginStart event, so each start records which path
     * triggered it.
     */
    private void uploadLoginStart() {
        Map<String, String> map = new HashMap<>();
        map.put("stackTrace", Log.getStackTraceString(new Throwable()));
        UOTrackUtil.trackLoginEvent("loginStart", map);
    }

    /**
     * Stores the role JSON on the current user before delegating. This requires a logged-in user,
     * because mUser is written without a check. A null mContext fails the listener with code -1.
     */
    public void closeAccountWithUserInfo(String userInfo, CallbackListener listener) {
        if(mContext == null) {
            listener.onFailed(new ObraTixError(-1, "Activity为空"));
        }else {
            gameSdk.mUser.gameRoleJSONString = userInfo;
            gameSdk.closeAccountWithUserInfo(mContext, listener);
        }
    }

    /**
     * Variant without a listener. A null activity is only logged.
     */
    @Deprecated
    public void closeAccountWithUserInfo(Activity activity, String userInfo) {
        if (activity == null) {
            LogUtils.e("参数错误，注销账号context为空");
        } else {
            gameSdk.mUser.gameRoleJSONString = userInfo;
            gameSdk.closeAccountWithUserInfo(activity);
        }
    }

    public void showNetworkProbeUI(Context context) {
        if (GscNetworkProbeHelper.isAvailable(context)) {
            LogUtils.d("拨测可用2");
            // Opens the probe screen with a fixed colour and the current user id, or null when no
            // user is held.
            context.startActivity(NetworkProbeActivity.getIntent(context, "#FF20AAE2", gameSdk.mUser != null ? gameSdk.mUser.userID : null));
        } else {
            LogUtils.d("拨测不可用2");
            ToastUtil.showToast(context, "当前网络诊断不可用");
        }
    }

    /**
     * When probing is unavailable, only a log entry is written and the listener is not called.
     */
    public void startNetworkProbe(Context context, NetworkProbeListener listener) {
        if (GscNetworkProbeHelper.isAvailable(context)) {
            LogUtils.d("拨测可用1");
            GscNetworkProbeHelper.probeNetwork(context, listener);
        } else {
            LogUtils.d("拨测不可用1");
        }
    }

    /**
     * Codes: 1 after an accepted login success, 2 after logout, 3 on resume. Any other value does
     * nothing.
     */
    public void reportPushAction(int type) {
        switch (type) {
            case 1:
                UOPushHelper.getInstance().triggerUpdateUserInfo(true);
                break;
            case 2:
                UOPushHelper.getInstance().triggerUpdateUserInfo(false);
                break;
            case 3:
                UOPushHelper.getInstance().reportForeground();
                break;
        }
    }

    /**
     * Passes the call straight through to the wrapped SDK, with no tracking or thread change.
     */
    @Override
    public void openWebContainer(Context context, String url, boolean isHorizontal, Map<String, String> params, WebContainerListener listener) {
        gameSdk.openWebContainer(context, url, isHorizontal, params, listener);
    }

    @Override
    public void openMiniProgram(String miniAppId, String path) {
        gameSdk.openMiniProgram(miniAppId, path);
    }

    public void trackEvent(String eventName, String passthroughKey, String passthroughValue, Map<String, Object> extInfo) {
        gameSdk.trackEvent(eventName, passthroughKey, passthroughValue, extInfo);
    }

    /**
     * Overload without passthrough data; key and value are sent as empty strings.
     */
    public void trackEvent(String eventName, Map<String, Object> extInfo) {
        gameSdk.trackEvent(eventName, "", "", extInfo);
    }
}
