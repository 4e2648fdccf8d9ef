/*
 * Checks that AttriConfigHelper.getConfig fetches a game's per-path code lists from the class-rule
 * server, keeps them for getCodeListByPath, and calls its completion listener exactly once even
 * when the request fails. The fetch helper drives the main looper until that completion so
 * callbacks posted there can run. The single test runs three fetches in order against the same
 * static helper state, so each step depends on the lists the step before it left behind.
 */
package com.base.commonlib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import standin.CommonlibPart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AttriConfigHelperTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    private static final String REPORT = "/collector/api/report";

    /**
     * Returns how many times the listener ran for one getConfig call. It idles the main looper
     * every 20 ms until the first completion or a 10-second limit. It then waits 100 ms and idles
     * once more, so a second, duplicate completion would still show up in the count.
     */
    private static int fetch(String appId) throws InterruptedException {
        final AtomicInteger completions = new AtomicInteger();
        AttriConfigHelper.getConfig(RuntimeEnvironment.getApplication(), "https://api.gamesdk.example", "1", appId, "3.3.4",
                new AttriConfigHelper.OnCompletionListener() {
                    @Override
                    public void onComplete() {
                        completions.incrementAndGet();
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (completions.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return completions.get();
    }

    @Test
    public void keepsTheGamesCodeListsAndCompletesAlsoWhenTheServerFails() throws Exception {
        server.part(CommonlibPart.class).set("g1", REPORT, 101, 238, 107);
        assertEquals(1, fetch("g1"));
        assertEquals(Arrays.asList(101, 238, 107), AttriConfigHelper.getCodeListByPath(REPORT));
        assertTrue(AttriConfigHelper.getCodeListByPath("/other").isEmpty());
        assertTrue(server.log.toString().contains("game_id=g1"));

        // The server refuses a request without a game: completion still comes, the lists stay.
        assertEquals(1, fetch(""));
        assertEquals(Arrays.asList(101, 238, 107), AttriConfigHelper.getCodeListByPath(REPORT));

        // A game with no table of its own gets the server's default one.
        assertEquals(1, fetch("g2"));
        // The expected list is read from the server part's defaults map, so the test does not
        // hard-code the default codes.
        assertEquals(server.part(CommonlibPart.class).defaults.get(REPORT), AttriConfigHelper.getCodeListByPath(REPORT));
    }
}
