/*
 * Stand-in for the UC (9game) channel SDK, which no registry serves. It plays the channel without
 * its screens: init succeeds for a game id, login signs in this device's channel account at once with
 * a new session id ("<account>.<random>", which the game server checks), logout ends the session,
 * exit is confirmed at once, role data is checked and kept. Payment answers unpaid (the pay screen is
 * closed without paying); only test code may switch it to paid, and then the channel tells the game
 * server's notify URL of the payment before reporting success. Events reach the registered receivers'
 * @Subscribe methods (private ones too) on the main thread, as the channel does.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {

    private static final UCGameSdk SDK = new UCGameSdk();
    private static volatile boolean paid = false;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean initialised;
    private String account;
    private String session;
    /** The role data the game submitted, latest last. */
    public final List<SDKParams> roles = new CopyOnWriteArrayList<>();

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    /** Test code only: whether the player pays on the channel's pay screen. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        Object info = params == null ? null : params.get("gameParams");
        if (!(info instanceof ParamInfo) || ((ParamInfo) info).getGameId() <= 0) {
            fire(2, "gameParams without a game id");
            return;
        }
        initialised = true;
        fire(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        synchronized (this) {
            if (account == null) {
                account = "uc" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            }
            session = account + "." + UUID.randomUUID();
        }
        fire(4, session);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        synchronized (this) {
            if (session == null) {
                fire(14);
                return;
            }
            session = null;
        }
        fire(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        fire(15, "");
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        final String orderId = require(params, "cpOrderId");
        final String amount = require(params, "amount");
        final String notifyUrl = (String) params.get("notifyUrl");
        final String sign = require(params, "sign");
        final String accountId = String.valueOf(params.get("accountId"));
        final OrderInfo order = new OrderInfo(orderId, amount);
        if (!paid) {
            fire(8, order);
            return;
        }
        new Thread(() -> {
            boolean notified = notifyPaid(notifyUrl, "cpOrderId=" + encode(orderId) + "&amount=" + encode(amount)
                    + "&accountId=" + encode(accountId) + "&sign=" + encode(sign));
            if (notified) {
                fire(7, order);
            }
            fire(8, order);
        }).start();
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        for (String key : new String[]{"roleId", "roleName", "roleLevel", "zoneId", "zoneName"}) {
            require(params, key);
        }
        roles.add(params);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        if (!initialised) {
            throw new AliNotInitException("initSdk has not succeeded");
        }
    }

    private static String require(SDKParams params, String key) {
        Object value = params == null ? null : params.get(key);
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            throw new IllegalArgumentException("missing " + key);
        }
        return String.valueOf(value);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The channel's server tells the game server of the payment; true when it took it. */
    private static boolean notifyPaid(String notifyUrl, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    private void fire(final int event, final Object... args) {
        main.post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || !handles(subscribe, event)) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }

    private static boolean handles(Subscribe subscribe, int event) {
        for (int value : subscribe.event()) {
            if (value == event) {
                return true;
            }
        }
        return false;
    }
}
