/*
 * Declares the game SDK facade that a game calls for init, login, payment, protocols, orders, exit
 * and web or mini-program opening, and it also inherits the activity lifecycle hooks of
 * ActivityLifecycleCallback. Most operations return void and report their outcome through the
 * listener passed in or set with setUserListener. Only isLogin, channelid and getUdid hand back a
 * value directly.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.content.Context;

import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.UserExtData;

import java.util.Map;

/**
 * Implementations must also provide every lifecycle method declared in ActivityLifecycleCallback.
 */
public interface IGameSdk extends ActivityLifecycleCallback {

    /**
     * Registers the listener that receives user events, as opposed to the per-call listeners the
     * other methods take.
     */
    void setUserListener(UserListener listener);

    /**
     * 游戏初始化
     */
    void init(Activity activity, CallbackListener listener);
    
    /**
     * 是否处于登陆状态
     */
    boolean isLogin(Activity activity);

    /**
     * 展示登陆界面
     */
    void login(Activity activity);

    /**
     * 展示支持类型的登录界面
     */
    void login(Activity activity, int loginType);

    /**
     * 退出登陆
     */
    void logout(Activity activity);

    /**
     * 充值接口，完整参数
     */
    void pay(Activity activity, int type, String productId, int amount,
             String productName, String productDesc, String desc,
             CallbackListener callbackListener) 
            throws IllegalStateException;

    /**
     * 充值接口，简易参数
     */
    void pay(Activity activity, OrderInfo orderInfo, CallbackListener callbackListener) throws IllegalStateException;


    /**
     * 关闭sdk
     */
    void destroy(Activity activity);

    /**
     * 显示用户协议
     */
    void showUserProtocol(Context context);

    /**
     * 显示隐私协议
     */
    void showPrivacyProtocol(Context context);

    /**
     * Takes only the activity, so any result has to arrive through a listener registered
     * elsewhere, such as the one from setUserListener.
     */
    void swichUser(Activity activity);

    /**
     * The query result is delivered to the given listener, not returned.
     */
    void antiAddictionQuery(Activity activity, CallbackListener listener);

    /**
     * 真实姓名注册
     */
    void realNameRegister(Activity activity, CallbackListener listener);

    /**
     * 获取当前渠道
     */
    int channelid();

    /**
     * 提交用户游戏中的数据
     */
    void setUserExtData(Activity activity, UserExtData userExtData);

    /**
     * 获取设备唯一标识符
     */
    String getUdid(Context context);

    /**
     * Results arrive asynchronously through the listener. page and page_size select a slice of the
     * history, and startDate is passed as plain text.
     */
    void queryHistoryOrders(Activity activity, int page, int page_size, String startDate, OrderListCallbackListener listener);

    /**
     * 退出游戏
     */
    void exit(Activity activity, ExiterListener exiterListener);

    /**
     * Takes only a product id, unlike either pay overload, and reports its outcome to
     * callbackListener.
     */
    void singleGamePay(Activity activity, String productId, CallbackListener callbackListener);

    /**
     * 展示注销协议
     */
    void showUnregisterAccountProtocol(Context context);

    /**
     * 打开网页容器
     */
    void openWebContainer(Context context, String url, boolean fullSize, Map<String, String> headers, WebContainerListener webContainerListener);

    /**
     * 小程序跳转
     */
    void openMiniProgram(String userName, String path);
}
