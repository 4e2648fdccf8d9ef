/*
 * Robolectric tests of Skynet's crash and network plugins. Each test initialises Skynet with one
 * plugin, collects the issues sent to its plugin listener in a queue, and checks their type and
 * extensions. Network requests go through an OkHttpClient built with ServerRedirect and a
 * SkynetEventListener, and are answered by the StandInServer class rule, whose TrackPart can be
 * made to fail.
 */
package com.base.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.base.apm.jcrash.JCrashPlugin;
import com.base.apm.network.NetworkPlugin;
import com.base.apm.network.NetworkTraceConfig;
import com.base.apm.network.SkynetEventListener;
import com.base.apm.report.Issue;
import com.http.lib.config.ServerRedirect;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;
import standin.TrackPart;

@RunWith(RobolectricTestRunner.class)
public class SkynetTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    @Test
    public void crashOnRegisteredThreadReachesListenerThenPreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<Issue> issues = new LinkedBlockingQueue<>();
        // Holds the throwable that reaches the handler set on the thread before start, showing the
        // crash is passed on as well as reported.
        AtomicReference<Throwable> previous = new AtomicReference<>();
        Thread game = new Thread(() -> {
            // Skynet is initialised and started inside the thread that crashes, so the plugin is
            // set up there before the throw.
            Skynet.init(new Skynet.Builder(app).plugin(new JCrashPlugin()).pluginListener(issues::add).build());
            Skynet.with().startAllPlugins();
            throw new RuntimeException("wrapped", new IllegalStateException("save slot missing"));
        });
        game.setUncaughtExceptionHandler((thread, throwable) -> previous.set(throwable));
        game.start();
        // The 10-second join and poll bound the wait; if no issue arrives, poll returns null and
        // the next line fails the test.
        game.join(10_000);

        Issue issue = issues.poll(10, TimeUnit.SECONDS);
        assertEquals(1, issue.getType());
        // errorType and errorMessage come from the IllegalStateException cause, while errorStack
        // still holds the outer RuntimeException.
        assertEquals(IllegalStateException.class.getName(), issue.getExtensions().get("errorType"));
        assertEquals("save slot missing", issue.getExtensions().get("errorMessage"));
        // The key is compared after cutting everything from the first $, so a lambda or nested
        // class name inside this test class matches.
        assertEquals(SkynetTest.class.getName(), issue.getExtensions().get("key").replaceAll("\\$.*", ""));
        assertTrue(issue.getExtensions().get("errorStack").contains("RuntimeException: wrapped"));
        assertEquals("wrapped", previous.get().getMessage());
    }

    @Test
    public void networkRecordsReachListenerAsFailureAndSuccessBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<Issue> issues = new LinkedBlockingQueue<>();
        NetworkTraceConfig config = new NetworkTraceConfig.Builder()
                .traceNetFailEnable(true).traceNetSuccessEnable(true).setAggregationNum(2).build();
        Skynet.init(new Skynet.Builder(app).plugin(new NetworkPlugin(config)).pluginListener(issues::add).build());
        Skynet.with().startAllPlugins();
        // A fresh SkynetEventListener is attached to each call, and the interceptor lets requests
        // to the example host be answered by the class-rule server, as the 503 check relies on.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(ServerRedirect.INTERCEPTOR)
                .eventListenerFactory(call -> new SkynetEventListener())
                .build();

        // A failed request is one issue of type 5, with its request id, code and path.
        server.part(TrackPart.class).reportDown = true;
        // The request_id form field is what comes back as the issue's requestId.
        FormBody failing = new FormBody.Builder().add("request_id", "r-503").build();
        try (Response response = client.newCall(new Request.Builder()
                .url("https://log.gamesdk.example" + TrackPart.REPORT).post(failing).build()).execute()) {
            assertEquals(503, response.code());
        }
        Issue failure = issues.poll(10, TimeUnit.SECONDS);
        assertEquals(5, failure.getType());
        assertEquals("r-503", failure.getExtensions().get("requestId"));
        assertEquals("503", failure.getExtensions().get("code"));
        assertEquals(TrackPart.REPORT, failure.getExtensions().get("path"));

        // Successful requests wait until two are there, then go as one type-6 issue.
        for (int i = 0; i < 2; i++) {
            FormBody body = new FormBody.Builder().add("request_id", "r-ok-" + i).build();
            client.newCall(new Request.Builder().url("https://log.gamesdk.example" + TrackPart.CONFIG).post(body).build())
                    .execute().close();
        }
        Issue batch = issues.poll(10, TimeUnit.SECONDS);
        assertEquals(6, batch.getType());
        String set = batch.getExtensions().get("requestResultSet");
        assertTrue(set, set.contains("r-ok-0") && set.contains("r-ok-1"));
        // No further issue arrives within 200 ms: the two successes produce exactly one batch, and
        // the failure is not reported again.
        assertNull(issues.poll(200, TimeUnit.MILLISECONDS));
    }
}
