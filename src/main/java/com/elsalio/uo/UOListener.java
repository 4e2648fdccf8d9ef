/*
 * Bridges the game's SdkManager events and the SDK proxy in both directions. The constructor
 * subscribes this object to ten SdkManager events, and handleEvent turns each one into a proxy
 * call: a login with a type code, agreement screens, logout, account close, a payment order, or
 * role and server reports built from the event's JSON. Results come back through the UserListener
 * callbacks and through the anonymous callbacks passed to init and pay, which report success,
 * failure or cancellation to SdkManager. OnInit must run first, because it stores the activity
 * that every proxy call uses.
 */
package com.elsalio.uo;

import android.app.Activity;
import android.os.Bundle;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserExtData.Role;
import com.obratix.android.uo.model.UserExtData.Server;
import com.game.adapter.SdkManager;
import com.game.adapter.SdkManager.Event;
import com.game.adapter.SdkManager.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UOListener implements EventListener, UserListener{
    /**
     * Null until OnInit stores the activity, and every proxy call made from handleEvent passes
     * this value.
     */
    private Activity m_Activity;
    /**
     * Fixed server name placed in the Server of both the role-creation report and the zone-entry
     * report.
     */
    private static String s_UOServerName = "bilibili区";			// 这里默认都使用这个uo服务器名称

    /**
     * Each registration here is paired with an unregisterEvent in finalize, so the subscription
     * lasts until this object is garbage collected.
     */
    public UOListener()
	{
		SdkManager.registerEvent(Event.Login, this);
		SdkManager.registerEvent(Event.QQLogin, this);
		SdkManager.registerEvent(Event.WeChatLogin, this);
		SdkManager.registerEvent(Event.OnCreateRoleInfo, this);
		SdkManager.registerEvent(Event.NotifyZone, this);
		SdkManager.registerEvent(Event.Logout, this);
		SdkManager.registerEvent(Event.Purchase, this);
		SdkManager.registerEvent(Event.AgreementWithLicence, this);
		SdkManager.registerEvent(Event.AgreementWithPrivacy, this);
		SdkManager.registerEvent(Event.CloseAccountWithUserInfo, this);
	}
	@Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        SdkManager.unregisterEvent(Event.Login, this);
        SdkManager.unregisterEvent(Event.QQLogin, this);
        SdkManager.unregisterEvent(Event.WeChatLogin, this);
        SdkManager.unregisterEvent(Event.OnCreateRoleInfo, this);
        SdkManager.unregisterEvent(Event.NotifyZone, this);
        SdkManager.unregisterEvent(Event.Logout, this);
        SdkManager.unregisterEvent(Event.Purchase, this);
        SdkManager.unregisterEvent(Event.AgreementWithLicence, this);
        SdkManager.unregisterEvent(Event.AgreementWithPrivacy, this);
        SdkManager.unregisterEvent(Event.CloseAccountWithUserInfo, this);
    }
    @Override
    public void handleEvent(Event e, JSONObject param) throws JSONException {
        // There is no default branch, so any event not listed here is ignored.
        switch (e) {
            case Login:
                login();
                break;
            case QQLogin:
                QQlogin();
                break;
            case WeChatLogin:
                WXlogin();
                break;
            case AgreementWithLicence:
                GameSdkProxy.sharedInstance().showUserProtocol(m_Activity);
                break;
            case AgreementWithPrivacy:
                GameSdkProxy.sharedInstance().showPrivacyProtocol(m_Activity);
                break;

            case OnCreateRoleInfo: {
                // Each field falls back to 0 or an empty string when its key is absent, so a
                // partial payload still produces a report; for {"serverId":5} the role id, level
                // and creation time are 0, the names are empty, and the time is sent as "0".
                int serverId = 0;
                if (param.has("serverId"))
                    serverId = param.getInt("serverId");
                String serverName = "";
                if (param.has("serverName"))
                    serverName = param.getString("serverName");

                long roleId = 0;
                if (param.has("roleId"))
                    roleId = param.getLong("roleId");
                String roleName = "";
                if (param.has("roleName"))
                    roleName = param.getString("roleName");

                int roleLevel = 0;
                if (param.has("roleLevel"))
                    roleLevel = param.getInt("roleLevel");

                long createTime = 0;
                if (param.has("createRoleTime"))
                    createTime = param.getLong("createRoleTime");
                SdkManager.log("Event 创角接口， serverId " + serverId + " serverName " + serverName
                        + " roleId " + roleId + " roleName " + roleName + " roleLevel " + roleLevel
                            + " createTime " + createTime);
                OnCreateRoleInfo(serverId, serverName, roleId, roleName, roleLevel, Long.toString(createTime));
            } break;

            case Purchase:
                purchase(param);
                break;

            case NotifyZone: {
                int serverId = 0;
                // Zone entry reads different key names from role creation but uses the same 0 and
                // empty-string defaults.
                if (param.has("cpServer_id"))
                    serverId = param.getInt("cpServer_id");

                String serverName = "";
                if (param.has("cpServer_name"))
                    serverName = param.getString("cpServer_name");

                long roleId = 0;
                if (param.has("role_id"))
                    roleId = param.getLong("role_id");

                String roleName = "";
                if (param.has("role_name"))
                    roleName = param.getString("role_name");

                int roleLevel = 0;
                if (param.has("role_level"))
                    roleLevel = param.getInt("role_level");

                OnNotifyZone(serverId, serverName, roleId, roleName, roleLevel);
            } break;

            case Logout:
                SdkManager.log("uo sdk logout");
                GameSdkProxy.sharedInstance().logout(m_Activity);
                break;

            case CloseAccountWithUserInfo:
                // Unlike the other branches, roleList is read without a has check, so a payload
                // without it makes getString throw JSONException out of handleEvent.
                OnCloseAccount(param.getString("roleList"));
        }
    }

    public void OnInit(Activity activity, Bundle bundle)
    {
        m_Activity = activity;
        // The user listener is set before init starts, so login and logout results from the proxy
        // reach this object.
        GameSdkProxy.sharedInstance().setUserListener(this);
        //初始化
        GameSdkProxy.sharedInstance().init(activity, new CallbackListener() {
            @Override
            public void onSuccess(Bundle data) {

				// SdkManager is told of success before sdkChannelId is set from the proxy, so code
				// run inside onInitSucc still sees the previous sdkChannelId.
				SdkManager.onInitSucc();
				SdkManager.sdkChannelId = String.valueOf(GameSdkProxy.sharedInstance().channelid());
				SdkManager.log("uo init success sdkChannelId " + SdkManager.sdkChannelId);

            }

            @Override
            public void onFailed(ObraTixError error) {
                // Failure is only logged, and SdkManager gets no init callback in this case.
                SdkManager.log("uo init failed");
            }
        });
        //onCreate
        GameSdkProxy.sharedInstance().onCreate(activity, bundle);
    }
    private void login()
    {
        SdkManager.log("uo login");
        // The second argument selects the login type: 0 here, 1 for QQLogin and 2 for WeChatLogin.
        GameSdkProxy.sharedInstance().login(m_Activity, 0);
    }
    private void QQlogin()
    {
        SdkManager.log("uo login qq");
        GameSdkProxy.sharedInstance().login(m_Activity, 1);
    }
    private void WXlogin()
    {
        SdkManager.log("uo login wx");
        GameSdkProxy.sharedInstance().login(m_Activity, 2);
    }

    @Override
    public void onLoginSuccess(User user)
    {
        //登录成功后，您可以从这个user对象拿到用户信息等
        String accountId = user.userID;
        // The SDK session id is passed to SdkManager as the login token, together with the user
        // id.
        String token = user.sessionid;
        SdkManager.onLoginSucc(accountId, token);
        SdkManager.log("uo 登录成功" + " account Id " + accountId);
    }

    @Override
    public void onLoginFailed(ObraTixError error)
    {
        //登录失败，您可以从error对象获取错误码和错误信息
        int errCode = error.getErrorCode();
        String errMsg = error.getErrorMessage();
        SdkManager.log("uo 登录失败 " + " " + errCode + " message " + errMsg);

        // A toast with the SDK's message is shown only when the channel is 48 and the code is
        // -104, while the failure code reaches SdkManager in every case.
        if (getChannelId() == 48 && errCode == -104) {
            SdkManager.showToastTips(errMsg);
        }
        SdkManager.onLoginFailed(errCode);
    }
    @Override
    public void onLogout()
    {
        SdkManager.log("uo onLogout");
        SdkManager.onLogoutSucc();
    }

    private void OnCreateRoleInfo(int serverId, String serverName, long roleId, String roleName, int roleLevel, String roleCTime)
    {
        SdkManager.log("创角接口， serverId " + serverId + " serverName " + serverName
                + " roleId " + roleId + " roleName " + roleName + " roleLevel " + roleLevel + " createTime " + roleCTime);

        // The creation time arrives as a string because handleEvent converts the JSON long with
        // Long.toString, so a missing createRoleTime is sent as "0".
        Role role = new Role(roleId, roleName, roleLevel);
        role.roleCreateTime = roleCTime;
        // The Server pairs the id from BSGameInfo and the fixed name with the game's own server
        // id, turned into a string, and the game's server name.
        UserExtData userExtData = new UserExtData(UserExtData.Type.CreateRole, role, 
			new Server(BSGameInfo.getInstance().serverId, s_UOServerName, String.valueOf(serverId), serverName));
        //调用SDK接口上报角色创建数据
        GameSdkProxy.sharedInstance().setUserExtData(m_Activity, userExtData);
    }
    /**
     * @param json 支付订单参数
     */
    private void purchase(JSONObject json) throws JSONException {
        // Every field is read with a get method, so a missing key throws JSONException before any
        // order is built, and no payment starts.
        int productAmount = json.getInt("productAmount");
        int productCount = json.getInt("productCount");
        String productName = json.getString("productName");
        // Declared final because the anonymous pay callback below captures it to report a
        // cancellation or a failure.
        final String tradeNo = json.getString("tradeNo");
        String subjectName = json.getString("subjectName");
        String exParam = json.getString("exParam");
        String notifyUrl = json.getString("notifyUrl");
        String orderSign = json.getString("orderSign");
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.moneyAmount = productAmount;
        orderInfo.productCount = productCount;
        orderInfo.productName = productName;
        orderInfo.tradeNo = tradeNo;
        orderInfo.subject = subjectName;
        orderInfo.extInfo = exParam;
        orderInfo.notify_url = notifyUrl;
        orderInfo.order_sign = orderSign;
        SdkManager.log("UO支付准备调起");
        GameSdkProxy.sharedInstance().pay(m_Activity, orderInfo, new CallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                // Both trade numbers come from the SDK's result bundle and are passed on to
                // SdkManager as given.
                String outTradeNo = data.getString("out_trade_no");
                String bsOutTradeNo = data.getString("bs_out_trade_no");
                SdkManager.log("支付成功"  + " outTradeNo " + outTradeNo + " bsOutTradeNo " + bsOutTradeNo);
                SdkManager.onPurchaseSucc(outTradeNo, bsOutTradeNo);
            }
            @Override
            public void onFailed(ObraTixError error) {
                int errCode = error.getErrorCode();
                // Code -202 is reported as a cancellation and any other code as a failure, each
                // keyed by the game's own tradeNo.
                if (errCode == -202) {
                    SdkManager.log("支付取消： " + error.getErrorMessage());
                    SdkManager.onPurchaseCancel(tradeNo);
                } else {
                    SdkManager.log("支付失败： " + error.getErrorMessage());
                    SdkManager.onPurchaseFailed(tradeNo);
                }
            }
        });
    }
    private void OnNotifyZone(int serverId, String serverName, long roleId, String roleName, int roleLevel)
    {
        SdkManager.log("UO sdk 通知区服" + " serverId "+ serverId);

        //角色进入区服时上报区服信息
        UserExtData userExtData = new UserExtData(UserExtData.Type.EnterServer,
                new Role(roleId, roleName, roleLevel),
                new Server(BSGameInfo.getInstance().serverId, s_UOServerName, String.valueOf(serverId), serverName));

        GameSdkProxy.sharedInstance().setUserExtData(m_Activity, userExtData);
    }
    public int getChannelId()
    {
        // Read from the proxy on every call rather than cached; onLoginFailed uses it.
        return GameSdkProxy.sharedInstance().channelid();
    }
    private void OnCloseAccount(String jsonString)
    {
        // The roleList string from the event is handed to the SDK unchanged.
        GameSdkProxy.sharedInstance().closeAccountWithUserInfo(m_Activity, jsonString);
    }
}
