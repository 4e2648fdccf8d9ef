/*
 * Builds one GET URL per business event and fires it from the shared AsyncTask pool. Every public
 * method funnels into report. report adds the app and channel ids from BSGameInfo, the server id
 * and uid given to the constructor, the status, code and message, and a millisecond timestamp,
 * then appends the event's own name-value pairs. The ObraTixError overloads copy the error's code
 * and message into those fields. Failures are only logged and never passed back.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UONetUtil;

import org.apache.http.client.methods.HttpGet;

/**
 * Reports of the game's business events (login, role, server, payments, history queries) to the
 * collect host. Each report is sent in the background and its answer is not read. Status 0 is a
 * success, 1 a failure.
 */
public class BSCollectApi {

    private final Context context;
    private final String serverId;
    private final String uid;

    public BSCollectApi(Context context, String serverId, String uid) {
        // Only the application context is kept, so a report still running in the background does
        // not hold an activity.
        this.context = context.getApplicationContext();
        this.serverId = serverId;
        this.uid = uid;
    }

    public void login(int status, String channelUid, int code) {
        // An empty message is sent when none is given.
        login(status, channelUid, code, "");
    }

    public void login(int status, String channelUid, int code, String msg) {
        report("login", status, code, msg, "channel_uid", channelUid);
    }

    public void notify(String roleLevel, String serverName, String roleId, String roleName) {
        // Role notifications always report status 0 and code 0 with an empty message.
        report("notify", 0, 0, "", "role_level", roleLevel, "server_name", serverName, "role_id", roleId, "role_name", roleName);
    }

    public void createRole(String uid, String serverId, String roleId, String roleName) {
        // These uid and serverId parameters hide the fields: they are sent as role_uid and
        // role_server_id, while the constructor's values still go as uid and server_id.
        report("createRole", 0, 0, "", "role_uid", uid, "role_server_id", serverId, "role_id", roleId, "role_name", roleName);
    }

    public void pay(int status, String amount, String uid, String roleName, String count, String tradeNo, String subject, int code) {
        pay(status, amount, uid, roleName, count, tradeNo, subject, code, "");
    }

    public void pay(int status, String amount, String uid, String roleName, String count, String tradeNo, String subject, ObraTixError error) {
        // error must be non-null; its code and message take the place of the int code and the
        // empty message.
        pay(status, amount, uid, roleName, count, tradeNo, subject, error.getErrorCode(), error.getErrorMessage());
    }

    private void pay(int status, String amount, String uid, String roleName, String count, String tradeNo, String subject, int code, String msg) {
        report("pay", status, code, msg, "amount", amount, "pay_uid", uid, "role_name", roleName, "count", count,
                "out_trade_no", tradeNo, "subject", subject);
    }

    public void singlepay(int status, String uid, String roleName, String productId, String msg, int code) {
        report("singlepay", status, code, msg, "pay_uid", uid, "role_name", roleName, "product_id", productId);
    }

    public void singlepay(int status, String uid, String roleName, String productId, String msg, ObraTixError error) {
        // The error message is appended straight to msg with no separator, e.g. "cancel" and
        // "timeout" give "canceltimeout".
        singlepay(status, uid, roleName, productId, msg + error.getErrorMessage(), error.getErrorCode());
    }

    public void queryHistory(int status, String uid, String pageToken, String msg) {
        // In this overload the code is always 0.
        report("queryHistory", status, 0, msg, "query_uid", uid, "page_token", pageToken);
    }

    public void queryHistory(int status, String uid, String pageToken, ObraTixError error) {
        report("queryHistory", status, error.getErrorCode(), error.getErrorMessage(), "query_uid", uid, "page_token", pageToken);
    }

    private void report(String event, int status, int code, String msg, String... keyValues) {
        BSGameInfo info = BSGameInfo.getInstance();
        // Uri.Builder escapes each name and value, so a message containing spaces or & stays in
        // one parameter.
        Uri.Builder uri = Uri.parse(Constants.GAME_INFO_URL + "/collect/" + event).buildUpon()
                .appendQueryParameter("app_id", info.appId)
                .appendQueryParameter("channel_id", info.channelId)
                .appendQueryParameter("server_id", serverId)
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("status", String.valueOf(status))
                .appendQueryParameter("code", String.valueOf(code))
                .appendQueryParameter("msg", msg)
                .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
        // keyValues alternate name and value; a trailing name without a value is dropped, e.g. 5
        // items give 2 pairs.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            uri.appendQueryParameter(keyValues[i], keyValues[i + 1]);
        }
        final HttpGet request = new HttpGet(uri.build().toString());
        // The headers are set on the Apache request, and HttpManager copies them into the OkHttp
        // call.
        UONetUtil.addCommonHeaders(request);
        // The URL is built on the caller's thread and only the send runs on the pool, so the
        // caller is not blocked by the network.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response text is discarded.
                    HttpManager.executeForString(context, request);
                } catch (Exception e) {
                    LogUtils.e("collect report failed: " + e);
                }
            }
        });
    }
}
