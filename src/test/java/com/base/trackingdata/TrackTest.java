/*
 * Drives the event tracker end to end against a local HTTP server that keeps each report it
 * receives. Events enter through Track or BaseSDKConnectManager, are stored in the tracker's
 * database, and are posted to the report route either at once or with a later timer batch. setUp
 * points the tracker at a host delegate, resets its switches and marks leftover stored rows done,
 * so each test sees only its own events. Delivery runs off the test thread, so checks poll with
 * await, which idles the main looper and sleeps until a condition holds or 60 seconds pass.
 * pending reads the stored rows and reportAttempts counts report POSTs in the server log.
 */
package com.base.trackingdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.config.TrackConfigHelper;
import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.dispather.TrackTimer;
import com.base.trackingdata.report.ReportTrackInfo;
import com.base.trackingdata.storage.database.BaseBean;
import com.base.trackingdata.storage.database.DataBaseManager;
import com.base.trackingdata.storage.database.DbDataHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.TrackPart;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    /**
     * One server serves the whole class; its TrackPart handles report and config requests, and
     * setting reportDown makes the report route fail.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    private TrackPart part;

    /** The host's delegate, with the URLs the SDK gives (server.redirect points them here). */
    static class HostDelegate implements TrackBaseInfoDelegate {
        public String getSdkType() { return "4"; }
        public String getSdkVer() { return "3.3.4"; }
        public String getGameId() { return "game-7"; }
        public String getChannelId() { return "ch-1"; }
        public String getServerId() { return "s-2"; }
        public String getUid() { return ""; }
        public String getProductId() { return "1"; }
        public String getMerchantId() { return "m-3"; }
        public String getUdid() { return "udid-9"; }
        public String getBuvid() { return "buvid-9"; }
        public String getBdid() { return ""; }
        public String getAdid() { return ""; }
        public String getGameOpenId() { return ""; }
        public boolean enableReport() { return true; }
        public String getReportUrl() { return "https://log.gamesdk.example/collector/api/report"; }
        public String getConfigUrl() { return "https://log.gamesdk.example/collector/admin/config"; }
        /**
         * Returns empty, yet the first test expects the report's model to equal Build.MODEL, a
         * value the tracker reads itself after update().
         */
        public String getModel() { return ""; }
        public String getBrand() { return ""; }
        public String getOSVersion() { return ""; }
        public String getLogAppId() { return "L-EVENT-TRACING-SDK"; }
        public String getLogTopicId() { return "EVENT-LOG-TOPIC"; }
        public String getOneSdkVersion() { return ""; }
    }

    @Before
    public void setUp() {
        part = server.part(TrackPart.class);
        // Reset because an earlier test may have left the report route failing.
        part.reportDown = false;
        // The first init in this JVM starts the tracker; later ones return at once.
        Track.getInstance().init(RuntimeEnvironment.getApplication(), new HostDelegate());
        // Restores the starting switches: the later calls show the second argument turns
        // encryption on and the third turns sampling on, so both are off here.
        Track.resetSwitchState(true, false, false);
        // Tests that ran before in this JVM (the SDK's) may have left events pending: start without.
        Context context = GlobeContext.getGlobeContext();
        // Reads up to 100000 stored rows and hands them all to updateList so none count as
        // pending; pending() uses the same cap.
        DataBaseManager.getInstance(context).updateList(DbDataHelper.getInstance().queryCountBean(context, 100000));
    }

    @Test
    public void reportedEventReachesReportRouteWithItsFields() {
        // As at SDK init: once the attribute config is in, the device values it names are read again.
        AtomicBoolean updated = new AtomicBoolean();
        AttriConfigHelper.getConfig(RuntimeEnvironment.getApplication(), "https://api.gamesdk.example", "1", "game-7", "3.3.4",
                () -> {
                    Track.getInstance().update();
                    updated.set(true);
                });
        await(updated::get, () -> null);
        Map<String, String> extension = new HashMap<>();
        extension.put("level_name", "forest");
        Track.getInstance().reportCustomEvent(true, "cloud_page", "archive_open", "UO", "2", extension);

        // Waits until the server holds a log for this event, then takes the first; its fields are
        // compared with the delegate's ids and the tracker's static values.
        JsonObject log = await(() -> !part.logsOf("archive_open").isEmpty(), () -> part.logsOf("archive_open").get(0));
        assertEquals("L-EVENT-TRACING-SDK", log.get("app_id").getAsString());
        assertEquals("EVENT-LOG-TOPIC", log.get("topic_id").getAsString());
        assertEquals(Track.track_id, log.get("trace_id").getAsString());
        JsonObject kvs = log.getAsJsonObject("kvs");
        assertEquals("cloud_page", kvs.get("page_name").getAsString());
        assertEquals("5", kvs.get("event_type").getAsString());
        assertEquals(Track.appId, kvs.get("game_id").getAsString());
        assertEquals(Track.serverId, kvs.get("server_id").getAsString());
        assertEquals("true", kvs.get("is_focus").getAsString());
        assertEquals(Build.MODEL, kvs.get("model").getAsString());
        // extensions arrives as a JSON string, so it is parsed a second time to reach the map
        // passed at report time.
        JsonObject details = JsonParser.parseString(kvs.get("extensions").getAsString()).getAsJsonObject();
        assertEquals("forest", details.get("level_name").getAsString());

        // A sent event leaves the pending set, and the server's config (batchCount 25) is in use.
        await(() -> pending("archive_open").isEmpty(), () -> null);
        // The server config is applied asynchronously, so the batch count is polled rather than
        // read once.
        await(() -> "25".equals(Track.getTrackConfig().getBatch_count()), () -> null);
    }

    @Test
    public void eventStaysQueuedWhileReportRouteFailsAndGoesWithTheNextBatch() throws Exception {
        // Report requests now fail; attempts is the count before this event, so the wait needs a
        // new POST plus the row still stored.
        part.reportDown = true;
        int attempts = reportAttempts();
        Track.getInstance().reportCustomEvent(true, "pay", "order_failed", "", "2", null);
        await(() -> reportAttempts() > attempts && !pending("order_failed").isEmpty(), () -> null);
        // A further 300 ms of looper work gives any retry a chance to deliver; none must, and
        // exactly one row must remain.
        idle(300);
        assertTrue(part.logsOf("order_failed").isEmpty());
        assertEquals(1, pending("order_failed").size());

        // Back up: the next timer batch takes the failed event along with a stored (not real-time)
        // one. Robolectric drops the timer's pending tick between tests, so the timer starts again.
        part.reportDown = false;
        // Not forced, so this event is only stored and waits for the timer.
        Track.getInstance().reportCustomEvent(false, "pay", "order_retry", "", "2", null);
        await(() -> !pending("order_retry").isEmpty(), () -> null);
        // The timer is started by hand because its tick was dropped; the awaits then need both
        // events delivered and both rows gone.
        TrackTimer.getInstance().start();
        await(() -> !part.logsOf("order_failed").isEmpty() && !part.logsOf("order_retry").isEmpty(), () -> null);
        await(() -> pending("order_failed").isEmpty() && pending("order_retry").isEmpty(), () -> null);
        // The stored event keeps is_focus "false" in its payload, showing it went with the batch
        // rather than in real time.
        assertEquals("false", part.logsOf("order_retry").get(0).getAsJsonObject("kvs").get("is_focus").getAsString());
    }

    @Test
    public void baseSdkConnectManagerReportReachesReportRoute() {
        Map<String, String> extra = new HashMap<>();
        extra.put("button", "share");
        // The same fields are expected whether an event enters through BaseSDKConnectManager or
        // through Track directly.
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "web_page", "h5_share", "web", "2", extra);

        JsonObject kvs = await(() -> !part.logsOf("h5_share").isEmpty(), () -> part.logsOf("h5_share").get(0)).getAsJsonObject("kvs");
        assertEquals("web_page", kvs.get("page_name").getAsString());
        assertTrue(kvs.get("extensions").getAsString().contains("share"));
    }

    @Test
    public void switchesLevelsAndWhiteListDecideWhatIsRecordedAndHow() {
        Context context = GlobeContext.getGlobeContext();
        // A level switched off drops its events; other levels still go.
        Track.getInstance().setLogLevelDispensable("0");
        Track.getInstance().reportCustomEvent(true, "p", "dropped_evt", "", "1", null);
        Track.getInstance().reportCustomEvent(true, "p", "kept_evt", "", "2", null);
        await(() -> DbDataHelper.getInstance().queryLatestBean(context, "kept_evt") != null, () -> null);
        assertNull(DbDataHelper.getInstance().queryLatestBean(context, "dropped_evt"));
        // Put back so later steps and tests can record level "1" events.
        Track.getInstance().setLogLevelDispensable("1");

        // A white-listed event is sent at once even when not forced.
        Track.getInstance().setWhiteList("vip_evt, other_evt");
        Track.getInstance().reportCustomEvent(false, "p", "vip_evt", "", "2", null);
        BaseBean vip = await(() -> DbDataHelper.getInstance().queryLatestBean(context, "vip_evt") != null,
                () -> DbDataHelper.getInstance().queryLatestBean(context, "vip_evt"));
        // The call did not force it, yet the row has is_focus true because its name is on the
        // list.
        assertTrue(vip.isIs_focus());
        // An empty string clears the list so later events are not sent at once because of it.
        Track.getInstance().setWhiteList("");

        // Under sampling only product events are real-time.
        Track.resetSwitchState(true, false, true);
        Track.getInstance().reportCustomEvent(true, "p", "sampled_evt", "", "2", null);
        Track.getInstance().reportProductEvent("init", "init.start.api", null);
        BaseBean product = await(() -> DbDataHelper.getInstance().queryLatestBean(context, "init.start.api") != null,
                () -> DbDataHelper.getInstance().queryLatestBean(context, "init.start.api"));
        assertTrue(product.isIs_focus());
        assertEquals("init", product.getPageName());
        BaseBean sampled = await(() -> DbDataHelper.getInstance().queryLatestBean(context, "sampled_evt") != null,
                () -> DbDataHelper.getInstance().queryLatestBean(context, "sampled_evt"));
        assertFalse(sampled.isIs_focus());

        // With encryption on, the details leave only encrypted.
        Track.resetSwitchState(true, true, false);
        Map<String, String> extension = new HashMap<>();
        extension.put("token", "plain-secret");
        Track.getInstance().reportCustomEvent(true, "p", "secret_evt", "", "2", extension);
        JsonObject secret = await(() -> !part.logsOf("secret_evt").isEmpty(), () -> part.logsOf("secret_evt").get(0));
        // The log's encrypted flag marks that the encrypted path was taken.
        assertTrue(secret.get("encrypted").getAsBoolean());
        assertTrue(secret.getAsJsonObject("kvs").get("extensions").getAsString().contains("plain-secret"));
    }

    @Test
    public void whiteListedEventsAreNumberedInTheRealTimeStream() {
        // Not forced, but white-listed: both go at once, so they take consecutive real-time numbers.
        Track.getInstance().setWhiteList("sn_first,sn_second");
        Track.getInstance().reportCustomEvent(false, "p", "sn_first", "", "2", null);
        Track.getInstance().reportCustomEvent(false, "p", "sn_second", "", "2", null);
        Track.getInstance().setWhiteList("");

        JsonObject first = await(() -> !part.logsOf("sn_first").isEmpty(), () -> part.logsOf("sn_first").get(0));
        JsonObject second = await(() -> !part.logsOf("sn_second").isEmpty(), () -> part.logsOf("sn_second").get(0));
        assertEquals(first.getAsJsonObject("kvs").get("sn").getAsInt() + 1, second.getAsJsonObject("kvs").get("sn").getAsInt());
    }

    @Test
    public void timerBatchWaitsForWifiWhenTheConfigSaysWifiOnly() {
        Context context = GlobeContext.getGlobeContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A config with wifiOnly "true" is built from JSON and passed straight to reportTimerInfo,
        // so the test controls the network rule without a config fetch.
        TrackConfig wifiOnly = TrackConfigHelper.toJsonConfig(
                "{\"logEnable\":\"true\",\"wifiOnly\":\"true\",\"batchCount\":\"25\",\"logLevel\":\"1\"}");
        Track.getInstance().reportCustomEvent(false, "pay", "wifi_evt", "", "2", null);
        await(() -> !pending("wifi_evt").isEmpty(), () -> null);

        // On mobile data the batch stays; on Wi-Fi it goes.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        ReportTrackInfo.getInstance(context).reportTimerInfo(wifiOnly);
        idle(300);
        assertTrue(part.logsOf("wifi_evt").isEmpty());

        // Once Wi-Fi is active, the same call must send the event and clear its row.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        ReportTrackInfo.getInstance(context).reportTimerInfo(wifiOnly);
        await(() -> !part.logsOf("wifi_evt").isEmpty() && pending("wifi_evt").isEmpty(), () -> null);
    }

    /** A connected network as the system reports it, with its type's name. */
    private static NetworkInfo network(int type, String typeName) {
        // Built as connected and available with subtype 0; newInstance takes no type name, so
        // mTypeName is set by reflection for getTypeName to return it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /**
     * Keeps the stored rows, at most 100000, whose event id matches; empty means the event was
     * sent or never stored.
     */
    private static List<BaseBean> pending(String eventId) {
        List<BaseBean> found = new ArrayList<>();
        for (BaseBean bean : DbDataHelper.getInstance().queryCountBean(GlobeContext.getGlobeContext(), 100000)) {
            if (eventId.equals(bean.getEventId())) {
                found.add(bean);
            }
        }
        return found;
    }

    private static int reportAttempts() {
        int count = 0;
        // The log is locked while iterating so lines the server appends meanwhile cannot break the
        // loop.
        synchronized (server.log) {
            for (String line : server.log) {
                // Only lines starting with a POST to the report route count; config requests do
                // not.
                if (line.startsWith("POST " + TrackPart.REPORT)) {
                    count++;
                }
            }
        }
        return count;
    }

    interface Value<T> {
        T get();
    }

    /** Idles the main looper until the condition holds (60 s at most), then returns the value. */
    static <T> T await(BooleanSupplier condition, Value<T> value) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
        }
        // value is read only after the condition holds, so a getter such as logsOf(...).get(0)
        // never runs on an empty list.
        return value.get();
    }

    static void idle(long millis) {
        // Idling before and after the sleep runs posted work, lets background threads progress,
        // then runs whatever they posted back meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
