/*
 * Drives GscNetworkProbeHelper and NetworkProbeActivity under Robolectric against a class-wide
 * local server that serves the probe config. Each test that needs probe addresses first calls
 * requestConfig, which asks for the config and polls until the helper reports it available. A
 * NetworkProbePart's extraUrls list adds further addresses to that config, and it is emptied after
 * every test. Probes report through listeners, so the tests block in waitFor, which drains the
 * main looper between checks until a listener has filled its result holder.
 */
package com.calvalio.networkprobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.utils.ResourceUtil;
import com.calvalio.networkprobe.action.ActionManager;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.view.NetworkProbeActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.NetworkProbePart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkProbeTest {

    /**
     * One server serves the whole class, so anything added to its parts stays for later tests
     * unless it is removed, as clearPart does.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearPart() {
        // Runs after each test so that an address one test adds never shows up in the next test's
        // config.
        server.part(NetworkProbePart.class).extraUrls.clear();
    }

    @Test
    public void requestConfigCachesTheAddresses() {
        // No config has been requested yet in this test, so the helper must not yet report itself
        // available.
        assertFalse(GscNetworkProbeHelper.isAvailable(app));
        requestConfig();
        // The first cached address is the server's own root URL, with a trailing slash.
        assertEquals(server.url() + "/", CacheManager.getProbeAddresses(app).get(0).url);
    }

    @Test
    public void probeReportsEachHostAndTheFailureOfOneThatDoesNotAnswer() throws Exception {
        // A local port that was bound and then released, so the connection attempt is refused.
        String closed = closedAddress();
        server.part(NetworkProbePart.class).extraUrls.add("http://" + closed + "/");
        requestConfig();

        final List<ProbeHostResult> results = new ArrayList<>();
        GscNetworkProbeHelper.probeNetwork(app, new NetworkProbeListener() {
            @Override
            public void onComplete(List<ProbeHostResult> resultList) {
                results.addAll(resultList);
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        // onComplete fills results, possibly after probeNetwork returns, so the test waits for it;
        // waitFor fails after 15 seconds.
        waitFor(() -> !results.isEmpty());

        assertEquals(2, results.size());
        assertEquals(server.url().substring("http://".length()), results.get(0).host);
        assertTrue(results.get(0).msg, results.get(0).result);
        assertTrue(results.get(0).msg, results.get(0).msg.contains("HTTP "));
        assertEquals(closed, results.get(1).host);
        assertFalse(results.get(1).result);
        // The refused port fails at the connect step, and its message says so.
        assertTrue(results.get(1).msg, results.get(1).msg.contains("TCP failed"));
    }

    @Test
    public void eachProbeTypeRunsOnlyItsCheck() throws Exception {
        server.part(NetworkProbePart.class).extraUrls.add("http://" + closedAddress() + "/");
        requestConfig();
        // The closed port resolves (type 0) but refuses a connection (1) and a request (2).
        assertEquals(Arrays.asList(true, true), probe(ActionManager.TYPE_DNS));
        // The first entry is the server, which passes every check. The second is the refused port,
        // which fails both the connect and the HTTP check but still passes the lookup.
        assertEquals(Arrays.asList(true, false), probe(ActionManager.TYPE_CONNECT));
        assertEquals(Arrays.asList(true, false), probe(ActionManager.TYPE_HTTP));
    }

    @Test
    public void probeWithoutConfigReportsError() {
        // A one-element array, so the anonymous listener can store the message in a final local.
        final String[] error = new String[1];
        GscNetworkProbeHelper.probeNetwork(app, new NetworkProbeListener() {
            @Override
            public void onComplete(List<ProbeHostResult> resultList) {
                fail();
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        // This is read without waiting, so with no cached config onError must already have run
        // before probeNetwork returns.
        assertEquals("can not get config", error[0]);
    }

    @Test
    public void screenRunsTheProbeShowsAndCopiesTheResult() {
        requestConfig();
        // The intent carries a colour string and a uid, and the uid reappears in the first line of
        // the result text.
        NetworkProbeActivity activity = Robolectric.buildActivity(NetworkProbeActivity.class,
                NetworkProbeActivity.getIntent(app, "#FF20AAE2", "uid42")).setup().get();
        final View copy = view(activity, "gsc_network_probe_btn_copy");
        TextView content = view(activity, "gc_network_probe_tv_content");
        TextView action = view(activity, "gsc_network_probe_btn_action");
        // The copy button stays hidden until a probe has produced a result.
        assertEquals(View.GONE, copy.getVisibility());

        action.performClick();
        // The action button is disabled while the probe runs and is enabled again once the copy
        // button appears.
        assertFalse(action.isEnabled());
        waitFor(() -> copy.getVisibility() == View.VISIBLE);
        assertTrue(action.isEnabled());
        assertEquals(activity.getString(ResourceUtil.getStringId(activity, "gsc_start_network_probe_again")), action.getText().toString());
        String text = content.getText().toString();
        // The text opens with the uid line, followed by an "[OK]" line for the server, because the
        // server is the first probed address.
        assertTrue(text, text.startsWith("uid: uid42\n[OK] " + server.url().substring("http://".length())));

        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the whole shown text on the clipboard as the first item of the primary
        // clip.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        view(activity, "gsc_network_probe_btn_close").performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs one probe type and returns each host's pass/fail in the order onProbeOneHostFinish
     * reported them. The done flag, set by onComplete, ends the wait.
     */
    private List<Boolean> probe(int type) {
        final List<Boolean> results = new ArrayList<>();
        final boolean[] done = new boolean[1];
        GscNetworkProbeHelper.probeNetwork(app, type, new OnProbeListener() {
            @Override
            public void onProbeOneHostFinish(ProbeRecordBean recordBean) {
                results.add(recordBean.result);
            }

            @Override
            public void onComplete(List<ProbeRecordBean> resultList) {
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        waitFor(() -> done[0]);
        return results;
    }

    private void requestConfig() {
        GscNetworkProbeHelper.requestConfig(app, Arrays.asList("https://api.gamesdk.example/sdk-hot-deploy"), "game1", "uid1", "device1");
        // The config arrives asynchronously, so this polls until the helper has cached it.
        waitFor(() -> GscNetworkProbeHelper.isAvailable(app));
    }

    /** host:port of a local port that nothing listens on. */
    private static String closedAddress() throws Exception {
        // Port 0 lets the OS pick a free port. try-with-resources closes the socket before the
        // address is used, so nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(NetworkProbeActivity activity, String id) {
        // Ids are looked up by resource name at run time. The unchecked cast lets the caller pick
        // the view type, and a wrong type fails with ClassCastException at the assignment.
        return (T) activity.findViewById(ResourceUtil.getId(activity, id));
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 15-second limit, measured by wall clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks posted to the main looper, which Robolectric does not run by itself;
            // the sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
