/*
 * Drives each public SDK job through the proxy in `sdk`, the way a game calls it. The requests go
 * to `server` and the account backend in `part`. Each test then checks two things: the callbacks
 * collected in `events`, `error`, `result` and `user`, and the records `part` keeps (accounts,
 * orders, role reports). Most tests keep the order init, login, often `enterServer`, then the job
 * under test, because orders and role reports carry the logged-in user and the server they
 * entered. Replies come back later, so each step waits with `await` on a condition before
 * asserting.
 */
package com.obratix.android.uo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.gs.push.core.PushService;
import com.obratix.android.dc.DataCollect;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.uc.gamesdk.UCGameSdk;
import standin.SdkPart;

/**
 * The SDK jobs as the game calls them through GameSdkProxy.sharedInstance(), against the stand-in
 * SDK server and the UC channel stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkProxyTest extends SdkTestSupport {

    /**
     * Puts the shared switches back after every test. `UCGameSdk.setPaid` is a static call, so a
     * paid flag left on would carry into the next test and turn its failed payments into
     * successes.
     */
    @After
    public void tearDown() {
        UCGameSdk.setPaid(false);
        // Null code and message clear the refusal that
        // `refusedLoginReachesOnLoginFailedWithServerCodeAndMessage` sets up.
        part.refuseLogins(null, null);
        // Clearing the down hosts lets later logins reach the first host again.
        part.downHosts.clear();
    }

    /**
     * Reports an EnterServer role (id 501, level 12) on server 3601. It then waits until `part`
     * has at least one role report, so the role is known on the server before a later payment.
     */
    private void enterServer() throws InterruptedException {
        UserExtData.Role role = new UserExtData.Role(501, "Hero", 12);
        UserExtData.Server zone = new UserExtData.Server("3601", "UO", "7", "Seven");
        sdk.setUserExtData(activity, new UserExtData(UserExtData.Type.EnterServer, role, zone));
        await(() -> part.roleReports.size() > 0);
    }

    /**
     * Builds an order of 60 items whose product name is "gems-" plus the trade number. For
     * example, "H-1" becomes "gems-H-1", which is the product_id that `queryHistoryOrders` later
     * lists. `cents` goes straight into `moneyAmount`.
     */
    private OrderInfo order(String tradeNo, int cents) {
        OrderInfo order = new OrderInfo();
        order.moneyAmount = cents;
        order.productCount = 60;
        order.productName = "gems-" + tradeNo;
        order.tradeNo = tradeNo;
        order.subject = "60 gems";
        order.extInfo = "ext";
        order.notify_url = "https://game.example/notify";
        order.order_sign = "sign";
        return order;
    }

    private void pay(OrderInfo order) throws InterruptedException {
        // Clearing first makes the wait below end on this payment's callback, not on an event left
        // over from init or login.
        events.clear();
        sdk.pay(activity, order, callback);
        await(() -> !events.isEmpty());
    }

    @Test
    public void initSucceedsWithoutConsentPageWhenSwitchesAreOff() throws Exception {
        assertEquals("", sdk.getUdid(activity));
        sdk.init(activity, callback);
        await(() -> !events.isEmpty());
        assertEquals(List.of("success"), events);
        // With `part`'s switches left off, init still posts to privacy.url but finishes without
        // opening the consent page. `SdkScreensTest` sets the switches to 1 to get the page.
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith("POST /api/client/privacy.url")));
        assertTrue(BSGameInfo.getInstance().isLandScape());
        assertEquals(6, sdk.channelid());
    }

    @Test
    public void loginGivesServerUserAndSession() throws Exception {
        init();
        User u = login();
        // The user id handed to the game is the key of the account record in `part`. Its session
        // and channel account must match what the game received.
        SdkPart.Account account = part.account(u.userID);
        assertNotNull(account);
        assertEquals(account.sessionId, u.sessionid);
        assertEquals(account.channelAccount, u.channelUID);
        assertTrue(sdk.isLogin(activity));
    }

    @Test
    public void refusedLoginReachesOnLoginFailedWithServerCodeAndMessage() throws Exception {
        init();
        // The code and message given to `part` must reach `onLoginFailed` unchanged, inside the
        // `ObraTixError`.
        part.refuseLogins(500003, "服务器维护中");
        sdk.login(activity, 0);
        await(() -> !events.isEmpty());
        assertEquals(List.of("loginFailed"), events);
        assertEquals(500003, error.get().getErrorCode());
        assertEquals("服务器维护中", error.get().getErrorMessage());
        assertFalse(sdk.isLogin(activity));
    }

    @Test
    public void loginFailsOverToTheNextHostAndFailsWhenAllAreDown() throws Exception {
        init();
        // With the first host down, login still succeeds, so the request moved on to the next
        // host.
        part.downHosts.add("uosdk.gamesdk.example");
        assertNotNull(login().userID);

        // Logs out and clears events so the wait below sees only the second login's result.
        sdk.logout(activity);
        await(() -> events.contains("logout"));
        events.clear();
        // With this host down as well, the same login ends in loginFailed.
        part.downHosts.add("l1-uosdk-api.gamesdk.example");
        sdk.login(activity, 0);
        await(() -> !events.isEmpty());
        assertEquals(List.of("loginFailed"), events);
    }

    @Test
    public void logoutReachesOnLogout() throws Exception {
        init();
        login();
        sdk.logout(activity);
        await(() -> !events.isEmpty());
        assertEquals(List.of("logout"), events);
        assertFalse(sdk.isLogin(activity));
    }

    @Test
    public void createRoleAndEnterServerReachTheirRoutes() throws Exception {
        init();
        User u = login();
        UserExtData.Role role = new UserExtData.Role(501, "Hero", 1);
        UserExtData.Server zone = new UserExtData.Server("3601", "UO", "7", "Seven");
        sdk.setUserExtData(activity, new UserExtData(UserExtData.Type.CreateRole, role, zone));
        sdk.setUserExtData(activity, new UserExtData(UserExtData.Type.EnterServer, role, zone));
        // Both reports are awaited together. Their order isn't asserted, because the routes are
        // compared with `containsAll`.
        await(() -> part.roleReports.size() == 2);
        List<String> routes = new ArrayList<>();
        for (Map<String, String> report : part.roleReports) {
            routes.add(report.get("route"));
            assertEquals(u.userID, report.get("user_id"));
            assertEquals("501", report.get("role_id"));
            assertEquals("3601", report.get("server_id"));
            assertEquals("UO", report.get("server_name"));
            // The createrole report carries the name under "role", while the notify.zone report
            // carries it under "role_name".
            assertEquals("Hero", report.get(report.get("route").equals("createrole") ? "role" : "role_name"));
        }
        assertTrue(routes.containsAll(List.of("createrole", "notify.zone")));
    }

    @Test
    public void unpaidChannelCreatesOrderAndEndsInOnFailed() throws Exception {
        init();
        User u = login();
        enterServer();
        pay(order("T-1", 600));
        // The channel is unpaid by default, so the game hears `onFailed` with the payFailed code.
        // The server order was still created: 600 cents stored as 600, with `paidAt` still 0.
        assertEquals(List.of("failed"), events);
        assertEquals(ObraTixErrorCode.payFailed().getErrorCode(), error.get().getErrorCode());
        SdkPart.Order order = part.orders().get(0);
        assertEquals("T-1", order.outTradeNo);
        assertEquals(u.userID, order.userId);
        assertEquals(600, order.amount);
        assertEquals(0, order.paidAt);
    }

    @Test
    public void paidChannelReturnsBothTradeNumbers() throws Exception {
        // The paid flag is set before init, so every payment in this test succeeds on the channel
        // side.
        UCGameSdk.setPaid(true);
        init();
        login();
        enterServer();
        pay(order("T-2", 600));
        assertEquals(List.of("success"), events);
        // Orders add up in `part`, so the last one is this payment. The result returns the game's
        // trade number as out_trade_no and the server's order number as bs_out_trade_no.
        SdkPart.Order order = part.orders().get(part.orders().size() - 1);
        assertEquals("T-2", result.get().getString("out_trade_no"));
        assertEquals(order.orderNo, result.get().getString("bs_out_trade_no"));
        assertTrue(order.paidAt > 0);
    }

    @Test
    public void singleProductPayFailsUnpaidAndWhenPaidIsListedUnderItsProduct() throws Exception {
        init();
        login();
        enterServer();
        events.clear();
        sdk.singleGamePay(activity, "sku.lantern", callback);
        await(() -> !events.isEmpty());
        assertEquals(List.of("failed"), events);
        assertEquals(ObraTixErrorCode.payFailed().getErrorCode(), error.get().getErrorCode());

        UCGameSdk.setPaid(true);
        events.clear();
        sdk.singleGamePay(activity, "sku.lantern", callback);
        await(() -> !events.isEmpty());
        assertEquals(List.of("success"), events);
        // The failed first attempt made order 0, so the paid one is order 1.
        assertEquals(part.orders().get(1).orderNo, result.get().getString("bs_out_trade_no"));
        List<String> listed = new ArrayList<>();
        // Page size 10 and an empty token ask for the first page. Only the paid order is listed,
        // so "sku.lantern" appears once even though two orders exist.
        sdk.queryHistoryOrders(activity, 30, 10, "", new OrderListCallbackListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> orders, boolean hasNext, String pageToken) {
                orders.forEach(order -> listed.add(order.product_id));
            }

            @Override
            public void onFailed(ObraTixError e) {
                listed.add("failed " + e);
            }
        });
        await(() -> !listed.isEmpty());
        assertEquals(List.of("sku.lantern"), listed);
    }

    @Test
    public void switchingUserLogsOutThenLogsInWithANewSession() throws Exception {
        init();
        User first = login();
        // Switching reports logout and then login. The new session differs from the first one and
        // matches what `part` now holds for the same user id.
        sdk.swichUser(activity);
        await(() -> events.size() == 2);
        assertEquals(List.of("logout", "login"), events);
        assertNotEquals(first.sessionid, user.get().sessionid);
        assertEquals(part.account(first.userID).sessionId, user.get().sessionid);
    }

    @Test
    public void aGameActivityMadeAnewStillHearsItsLogin() throws Exception {
        init();
        // The old activity goes (its onDestroy unregisters the channel's event receiver); the new
        // one inits again, which registers the receiver again.
        sdk.onDestroy(activity);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, callback);
        // Two fetches of the hot config show the second init has run before login is tried on the
        // new activity.
        await(() -> server.log.stream().filter(line -> line.contains("/gamesdk/uoSdkHotConfig.json")).count() == 2);
        assertNotNull(login().userID);
    }

    @Test
    public void theHeartbeatRunsForTheUserWhoEnteredAServerUntilLogout() throws Exception {
        // `DataCollect` is a singleton, so it is ended first to keep state from an earlier test
        // out of `runningUid`.
        DataCollect.getInstance().appDestroy(activity);
        init();
        User u = login();
        enterServer();
        assertEquals(u.userID, DataCollect.getInstance().runningUid());
        sdk.logout(activity);
        await(() -> events.contains("logout"));
        assertNull(DataCollect.getInstance().runningUid());
    }

    @Test
    public void aTappedPushMessageReachesTheGamesPushListener() throws Exception {
        List<Bundle> tapped = new ArrayList<>();
        // The listener is registered before init. The tapped message must reach it as the same
        // `Bundle` object, since `Bundle` doesn't override equals.
        sdk.startPush(tapped::add);
        init();
        Bundle message = new Bundle();
        message.putString("page", "mail");
        PushService.receiveTappedMessage(message);
        assertEquals(List.of(message), tapped);
    }

    @Test
    public void exitReachesOnExit() throws Exception {
        init();
        sdk.exit(activity, new ExiterListener() {
            @Override
            public void onExit() {
                events.add("exit");
            }

            @Override
            public void onNo3rdExiterProvide() {
                events.add("no3rdExiter");
            }
        });
        // `onExit` is expected, not `onNo3rdExiterProvide`, since the channel supplies its own
        // exit.
        await(() -> !events.isEmpty());
        assertEquals(List.of("exit"), events);
    }

    @Test
    public void queryHistoryOrdersPagesThroughPaidOrders() throws Exception {
        UCGameSdk.setPaid(true);
        init();
        login();
        enterServer();
        // Three paid orders of 100 cents each; `order()` gives each one a quantity of 60.
        for (String tradeNo : new String[]{"H-1", "H-2", "H-3"}) {
            pay(order(tradeNo, 100));
        }
        List<String> pages = new ArrayList<>();
        AtomicReference<String> token = new AtomicReference<>("");
        OrderListCallbackListener listener = new OrderListCallbackListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> orders, boolean hasNext, String pageToken) {
                StringBuilder page = new StringBuilder();
                for (HistoryOrderModel order : orders) {
                    page.append(order.product_id).append(':').append(order.quantity).append(' ');
                }
                // A trailing " +" marks that the server reported another page. The page token is
                // kept for the next call.
                pages.add(page.toString().trim() + (hasNext ? " +" : ""));
                token.set(pageToken);
            }

            @Override
            public void onFailed(ObraTixError e) {
                pages.add("failed " + e);
            }
        };
        // With a page size of 2, the first call returns the newest two (H-3, H-2) plus a next
        // page. The second call, given the stored token, returns only H-1, with no next page.
        sdk.queryHistoryOrders(activity, 30, 2, token.get(), listener);
        await(() -> pages.size() == 1);
        sdk.queryHistoryOrders(activity, 30, 2, token.get(), listener);
        await(() -> pages.size() == 2);
        assertEquals(List.of("gems-H-3:60 gems-H-2:60 +", "gems-H-1:60"), pages);
    }

    @Test
    public void applyingAccountClosingHandsOnTheServersCloseTime() throws Exception {
        init();
        User u = login();
        // Applying with the user's token makes the server set a close time, which comes back in
        // the result as close_time.
        ObraTixProxyHelper.applyUnregisterAccount(activity, u.user_token, callback);
        await(() -> result.get() != null);
        assertEquals(part.account(u.userID).closeTime, result.get().getLong("close_time"));
    }
}
