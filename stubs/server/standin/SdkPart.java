/*
 * Stand-in for the game SDK's servers: the SDK API (/api/client/...), the device-update host, the
 * static hot-config file, the report host (splash report, collect reports) and the channel's payment
 * notice. A plain game server: it keeps accounts by channel account (the part of the channel token
 * before the dot, which the channel stand-in issues), sessions, orders, role reports and account
 * closings in memory and answers from them.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkPart implements StandInServer.Part {

    /** The privacy settings the server hands out; all switches off by default. */
    public volatile int privacyUrlSwitch, userUrlSwitch, privacyPopSwitch, userPopSwitch, reminderPopSwitch;
    public volatile int agreementVersion = 100;
    /** 0 lets the SDK ask for notification rights after init (when the push SDK finds them missing). */
    public volatile int uoPushSetting;
    public volatile String trackConfig = "{\"baseCmptConfigNew\":{\"trackData\":{\"logState\":\"1\"}}}";
    /** Hosts (as the client named them) that answer 503, to try the fail-over. */
    public final Set<String> downHosts = ConcurrentHashMap.newKeySet();
    /** Role reports (notify.zone and createrole), each the request's fields plus "route". */
    public final List<Map<String, String>> roleReports = Collections.synchronizedList(new ArrayList<>());
    /** Reports to the report host: "path?query". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** Device updates and activations: their udid. */
    public final List<String> devices = Collections.synchronizedList(new ArrayList<>());

    /** The most a minor may pay at once, in cents (anti-addiction rules). */
    static final int MINOR_SINGLE_PAY_LIMIT = 5000;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private Integer refusalCode;
    private String refusalMessage;
    private StandInServer server;

    /** While set, every login is refused with this code and message (null code: logins pass again). */
    public synchronized void refuseLogins(Integer code, String message) {
        refusalCode = code;
        refusalMessage = message;
    }

    public synchronized Account account(String userId) {
        return byUserId(userId);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public static final class Account {
        public final String channelAccount;
        public final String userId;
        public final String userToken = UUID.randomUUID().toString();
        public String sessionId;
        /**
         * Every account starts as an adult; a test must lower age for addOrder's minor limit to
         * apply, e.g. age 16 and amount 5001 cents gives code 510002.
         */
        public int age = 18;
        /** Account closing: seconds; closeTime 0 means none is pending. */
        public long applyTime, closeTime;

        Account(String channelAccount, String userId) {
            this.channelAccount = channelAccount;
            this.userId = userId;
        }
    }

    public static final class Order {
        public final String orderNo, userId, outTradeNo, productId, serverId, sign;
        public final int amount, quantity;
        public volatile long paidAt;

        Order(String orderNo, Map<String, String> p, String sign) {
            this.orderNo = orderNo;
            this.userId = p.get("user_id");
            this.outTradeNo = p.get("out_trade_no");
            this.productId = p.get("product_id") != null ? p.get("product_id")
                    : !isEmpty(p.get("uo_product_id")) ? p.get("uo_product_id") : p.get("productName");
            this.serverId = p.get("server_id");
            this.amount = Integer.parseInt(p.get("amount"));
            this.quantity = Integer.parseInt(p.getOrDefault("game_money", "1"));
            this.sign = sign;
        }
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/api/client/", this::api);
        server.route("/api/device/update", call -> {
            devices.add(call.params().get("udid"));
            call.json(200, Map.of("code", 0));
        });
        server.route("/api/channel/uc/notify", this::channelNotify);
        server.route("/gamesdk/uoSdkHotConfig.json", call -> call.json(200, Map.of("trackConfig", trackConfig)));
        server.route("/yybSplashCallback", this::report);
        server.route("/collect/", this::report);
    }

    private void report(StandInServer.Call call) throws Exception {
        String query = call.exchange.getRequestURI().getRawQuery();
        reports.add(call.path + (query == null ? "" : "?" + query));
        call.json(200, Map.of("code", 0));
    }

    private void api(StandInServer.Call call) throws Exception {
        if (downHosts.contains(call.header("X-Original-Host"))) {
            call.reply(503, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = call.params();
        String route = call.path.substring("/api/client/".length());
        Object reply;
        synchronized (this) {
            switch (route) {
                case "privacy.url": reply = privacy(); break;
                // A fixed reply: config_http and antiAddictContent are empty whatever the request
                // sends.
                case "config": reply = Map.of("code", 0, "config_http", "", "antiAddictContent", ""); break;
                case "activate": devices.add(p.get("udid")); reply = Map.of("code", 0); break;
                case "bind.session": reply = bindSession(p); break;
                case "add.pay.order": reply = addOrder(p); break;
                case "notify.zone":
                case "createrole": reply = roleReport(route, p); break;
                case "purchase/resume": reply = purchases(p); break;
                case "account/close/init": reply = closeInit(p); break;
                case "account/close/apply": reply = closeApply(p); break;
                case "account/close/cancel": reply = closeCancel(p); break;
                default: call.reply(404, "text/plain", new byte[0]); return;
            }
        }
        call.json(200, reply);
    }

    private Map<String, Object> privacy() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("privacy_url", server.url() + "/uosdk_privacy/h5/");
        reply.put("agreement_version", agreementVersion);
        reply.put("privacy_url_switch", privacyUrlSwitch);
        reply.put("user_url_switch", userUrlSwitch);
        reply.put("privacy_pop_switch", privacyPopSwitch);
        reply.put("user_pop_switch", userPopSwitch);
        reply.put("reminder_pop_switch", reminderPopSwitch);
        reply.put("uo_push_setting", uoPushSetting);
        return reply;
    }

    private static Map<String, Object> error(int code, String message) {
        return Map.of("code", code, "message", message);
    }

    private Map<String, Object> bindSession(Map<String, String> p) {
        if (refusalCode != null) {
            return error(refusalCode, refusalMessage);
        }
        String token = p.getOrDefault("channel_token", "");
        int dot = token.indexOf('.');
        if (dot <= 0) {
            return error(500002, "渠道登录态无效");
        }
        String channelAccount = token.substring(0, dot);
        // User ids follow the order of first login: the first channel account gets 10001, the
        // second 10002, since size is read before the new entry is added.
        Account account = accounts.computeIfAbsent(channelAccount, a -> new Account(a, String.valueOf(10000 + accounts.size() + 1)));
        Map<String, Object> reply = new LinkedHashMap<>();
        long now = System.currentTimeMillis() / 1000;
        if (account.closeTime != 0 && account.closeTime <= now) {
            return error(500100, "账号已注销");
        }
        if (account.closeTime != 0) {
            reply.put("code", 500101);
            reply.put("message", "账号注销申请中");
            reply.put("user_token", account.userToken);
            reply.put("account_close_info", Map.of("apply_time", account.applyTime, "close_time", account.closeTime,
                    "server_time", now, "tips", "账号注销申请中"));
            return reply;
        }
        account.sessionId = UUID.randomUUID().toString().replace("-", "");
        reply.put("code", 0);
        reply.put("user_id", account.userId);
        reply.put("channel_user_id", account.channelAccount);
        reply.put("session_id", account.sessionId);
        reply.put("channel_id", p.get("channel_id"));
        reply.put("user_token", account.userToken);
        reply.put("age", account.age);
        // auth_stats is always 1 here, whatever the account.
        reply.put("auth_stats", 1);
        return reply;
    }

    private Account byUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private Account byToken(String userToken) {
        for (Account account : accounts.values()) {
            if (account.userToken.equals(userToken)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> addOrder(Map<String, String> p) throws Exception {
        Account account = byUserId(p.get("user_id"));
        if (account == null || account.sessionId == null) {
            return error(500201, "用户未登录");
        }
        int amount;
        try {
            amount = Integer.parseInt(p.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || isEmpty(p.get("out_trade_no")) && isEmpty(p.get("uo_product_id"))) {
            return error(500202, "订单参数错误");
        }
        if (account.age < 18 && amount > MINOR_SINGLE_PAY_LIMIT) {
            return error(510002, "根据防沉迷规定，未成年人单笔充值不得超过" + MINOR_SINGLE_PAY_LIMIT / 100 + "元");
        }
        String orderNo = "BS" + (100000 + orders.size() + 1);
        // The sign is the MD5 of order number and amount alone, with no secret; channelNotify
        // accepts the notice only with that sign and the amount in yuan with two decimals, e.g.
        // 600 cents must arrive as 6.00.
        Order order = new Order(orderNo, p, md5(orderNo + amount));
        orders.put(orderNo, order);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("order_no", orderNo);
        reply.put("notify_url", server.url() + "/api/channel/uc/notify");
        reply.put("uc_sign", order.sign);
        reply.put("amount", String.valueOf(amount));
        reply.put("subject", p.get("subject"));
        return reply;
    }

    private synchronized void channelNotify(StandInServer.Call call) throws Exception {
        Map<String, String> p = call.params();
        Order order = orders.get(p.get("cpOrderId"));
        boolean valid = order != null && order.sign.equals(p.get("sign"))
                && String.format("%.2f", order.amount / 100.0).equals(p.get("amount"));
        if (valid) {
            order.paidAt = System.currentTimeMillis();
        }
        call.reply(valid ? 200 : 400, "text/plain", (valid ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> roleReport(String route, Map<String, String> p) {
        if (byUserId(p.get("user_id")) == null) {
            return error(500201, "用户未登录");
        }
        Map<String, String> report = new LinkedHashMap<>(p);
        report.put("route", route);
        roleReports.add(report);
        return Map.of("code", 0);
    }

    /** The user's paid orders of the last query_period days, newest first, max_results a page. */
    private Map<String, Object> purchases(Map<String, String> p) {
        String userId = p.get("user_id");
        long since = System.currentTimeMillis() - Long.parseLong(p.getOrDefault("query_period", "0")) * 86_400_000L;
        List<Order> paid = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(userId) && order.paidAt > 0 && order.paidAt >= since) {
                paid.add(0, order);
            }
        }
        // page_token is only an index into the newest-first list: with 12 paid orders and
        // max_results 10, the first page holds 0 to 10 and returns token 10, the next holds 10 to
        // 12 with an empty token.
        int from = isEmpty(p.get("page_token")) ? 0 : Integer.parseInt(p.get("page_token"));
        int max = Math.max(1, Integer.parseInt(p.getOrDefault("max_results", "10")));
        int to = Math.min(paid.size(), from + max);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Order order : paid.subList(Math.min(from, to), to)) {
            page.add(Map.of("product_id", order.productId, "order_no", order.orderNo, "quantity", order.quantity,
                    "purchase_date", String.valueOf(order.paidAt / 1000)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page_token", to < paid.size() ? String.valueOf(to) : "");
        data.put("has_next_page", to < paid.size());
        data.put("purchase_histories", page);
        return Map.of("code", 0, "data", data);
    }

    private Map<String, Object> closeInit(Map<String, String> p) {
        Account account = byToken(p.get("user_token"));
        if (account == null) {
            return error(500203, "用户不存在");
        }
        return Map.of("code", 0, "data", Map.of("tips", "账号" + account.userId + "注销后，其游戏数据将被清除，且无法恢复。"));
    }

    private Map<String, Object> closeApply(Map<String, String> p) {
        Account account = byToken(p.get("user_token"));
        if (account == null || account.closeTime != 0) {
            return error(500204, account == null ? "用户不存在" : "已申请注销");
        }
        account.applyTime = System.currentTimeMillis() / 1000;
        // The closing is fixed at 15 days after applying; bindSession answers 500101 until then
        // and 500100 after.
        account.closeTime = account.applyTime + 15 * 86_400L;
        account.sessionId = null;
        return Map.of("code", 0, "data", Map.of("close_time", account.closeTime,
                "voucher_no", "V" + account.userId + account.applyTime, "tips", "账号将于15天后注销"));
    }

    private Map<String, Object> closeCancel(Map<String, String> p) {
        Account account = byToken(p.get("user_token"));
        boolean pending = account != null && account.closeTime > System.currentTimeMillis() / 1000;
        if (pending) {
            account.closeTime = 0;
            account.applyTime = 0;
        }
        return Map.of("code", pending ? 0 : 500205, "data", Map.of("success", pending));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
