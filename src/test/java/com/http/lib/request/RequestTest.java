/*
 * Drives the request builders of HttpClientUtils against the server rule's echo endpoints and
 * checks the whole callback sequence, not just the reply. Each test builds a request, passes it a
 * Recorder, and blocks in Recorder.await, which pumps the Robolectric main looper until onFinish
 * arrives. The server part's downHosts set is the shared state that makes chosen hosts fail. Tests
 * cover form and query parameters, host switching with a probe path, every host failing, an error
 * status and a malformed URL.
 */
package com.http.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.HttpLibPart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // init runs again before each test with the Robolectric application.
        HttpClientUtils.getInstance().init(RuntimeEnvironment.getApplication());
        // The server rule lives for the whole class, so a host marked down in one test would
        // otherwise keep failing in the next.
        server.part(HttpLibPart.class).downHosts.clear();
    }

    /** Records what the request reports, and whether every report came on the main thread. */
    static class Recorder extends StringCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Starts true and is AND-ed on each event, so a single callback off the main thread leaves
         * it false for good.
         */
        boolean onMainThread = true;
        JsonObject reply;
        HttpException error;
        List<String> hosts;
        SwitchState state;

        private void note(String event) {
            events.add(event);
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onStart() {
            note("start");
        }

        @Override
        public void onSuccess(okhttp3.Request request, String result) {
            // The StringCallback implementation runs first, then the event is recorded.
            super.onSuccess(request, result);
            note("success");
            reply = StandInServer.GSON.fromJson(result, JsonObject.class);
        }

        @Override
        public void onError(okhttp3.Request request, HttpException e) {
            super.onError(request, e);
            note("error");
            error = e;
        }

        @Override
        public void switchLines(List<String> newHosts, SwitchState switchState) {
            note("switchLines");
            // Copied so the assertions check the list exactly as it was passed here.
            hosts = new ArrayList<>(newHosts);
            state = switchState;
        }

        @Override
        public void onFinish() {
            note("finish");
        }

        /**
         * Waits up to 20 seconds in 10 ms steps, idling the main looper on each pass so callbacks
         * posted there get to run. If finish never arrives, the assertion fails and shows the
         * events that did arrive.
         */
        Recorder await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 20_000;
            while (!events.contains("finish") && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("request did not finish: " + events, events.contains("finish"));
            return this;
        }
    }

    @Test
    public void postSendsFormParamsAndDeliversReplyOnMainThread() throws Exception {
        Recorder recorder = new Recorder();
        HttpClientUtils.doPost("https://api.example.com")
                .setRequestPath("/echo/config")
                .setParams("gameId", "42")
                .setParams("note", "a b&c")
                .execute(recorder);
        recorder.await();

        // switchLines is reported after success and before finish, even when no host was switched.
        assertEquals(Arrays.asList("start", "success", "switchLines", "finish"), recorder.events);
        assertTrue(recorder.onMainThread);
        JsonObject reply = recorder.reply;
        assertEquals("POST", reply.get("method").getAsString());
        assertEquals("/echo/config", reply.get("path").getAsString());
        assertEquals("api.example.com", reply.get("host").getAsString());
        assertTrue(reply.get("contentType").getAsString().startsWith("application/x-www-form-urlencoded"));
        JsonObject params = reply.getAsJsonObject("params");
        assertEquals("42", params.get("gameId").getAsString());
        assertEquals("a b&c", params.get("note").getAsString());
        // The library adds original_domain and domain_switch_count to the sent params. Here there
        // is one host and no switch, so the count is 0.
        assertEquals("https://api.example.com", params.get("original_domain").getAsString());
        assertEquals("0", params.get("domain_switch_count").getAsString());
        assertEquals(SwitchState.NO_SWITCH, recorder.state);
    }

    @Test
    public void getSendsParamsInQuery() throws Exception {
        Recorder recorder = new Recorder();
        HttpClientUtils.doGet("https://templates.example.com")
                .setRequestPath("/echo/page")
                .setParams("pageName", "home")
                .execute(recorder);
        recorder.await();

        assertEquals("GET", recorder.reply.get("method").getAsString());
        assertEquals("home", recorder.reply.getAsJsonObject("params").get("pageName").getAsString());
    }

    @Test
    public void failingHostIsSwitchedForTheNextOne() throws Exception {
        // The server part now makes requests to this host fail.
        server.part(HttpLibPart.class).downHosts.add("down.example.com");
        Recorder recorder = new Recorder();
        HttpClientUtils.doPost(Arrays.asList("https://down.example.com", "https://up.example.com"))
                .setRequestPath("/echo/netcheck")
                .setProbePath("/echo/ping")
                .setParams("userId", "7")
                .execute(recorder);
        recorder.await();

        assertEquals(Arrays.asList("start", "success", "switchLines", "finish"), recorder.events);
        assertEquals(SwitchState.SWITCHED, recorder.state);
        // After the switch the working host comes first and the failed one moves to the end.
        assertEquals(Arrays.asList("https://up.example.com", "https://down.example.com"), recorder.hosts);
        JsonObject params = recorder.reply.getAsJsonObject("params");
        assertEquals("up.example.com", recorder.reply.get("host").getAsString());
        assertEquals("7", params.get("userId").getAsString());
        // original_domain keeps the first host tried, while the count shows one switch to
        // up.example.com.
        assertEquals("https://down.example.com", params.get("original_domain").getAsString());
        assertEquals("1", params.get("domain_switch_count").getAsString());
        // The probe path was requested with GET during the switch.
        assertTrue(server.log.toString(), server.log.contains("GET /echo/ping"));
    }

    @Test
    public void allHostsFailingEndsInError() throws Exception {
        HttpLibPart part = server.part(HttpLibPart.class);
        part.downHosts.add("a.example.com");
        part.downHosts.add("b.example.com");
        Recorder recorder = new Recorder();
        HttpClientUtils.doPost(Arrays.asList("https://a.example.com", "https://b.example.com"))
                .setRequestPath("/echo/netcheck")
                .setProbePath("/echo/ping")
                .execute(recorder);
        recorder.await();

        assertEquals(Arrays.asList("start", "error", "switchLines", "finish"), recorder.events);
        assertEquals(SwitchState.ALL_FAILED, recorder.state);
        // The error carries the status from the failed hosts, 503, under the message "state code
        // error".
        assertEquals("state code error", recorder.error.getMessage());
        assertEquals(503, recorder.error.getCode());
    }

    @Test
    public void errorStatusReachesOnError() throws Exception {
        Recorder recorder = new Recorder();
        HttpClientUtils.doPost("https://api.example.com")
                .setRequestPath("/echo/config")
                .setParams("status", "404")
                .execute(recorder);
        recorder.await();

        assertEquals(Arrays.asList("start", "error", "switchLines", "finish"), recorder.events);
        assertTrue(recorder.onMainThread);
        assertNull(recorder.reply);
        assertEquals("state code error", recorder.error.getMessage());
        assertEquals(404, recorder.error.getCode());
        // A single host that returns an error status also ends as ALL_FAILED, not NO_SWITCH.
        assertEquals(SwitchState.ALL_FAILED, recorder.state);
    }

    @Test
    public void badUrlEndsInError() throws Exception {
        Recorder recorder = new Recorder();
        // A string that is not a URL still goes through start, error, switchLines and finish, with
        // the message prefixed "unexpected url:".
        HttpClientUtils.doPost("not a url").setRequestPath("/echo").execute(recorder);
        recorder.await();

        assertEquals(Arrays.asList("start", "error", "switchLines", "finish"), recorder.events);
        assertEquals("unexpected url:not a url", recorder.error.getMessage());
    }
}
