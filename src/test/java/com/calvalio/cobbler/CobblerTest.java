/*
 * Runs the hotfix loader end to end against a local server that holds patches with their
 * strategies and signs. Game supplies the ids, versions and device params cobbler sends, and
 * records each tracked event as a map whose "event" key is the event name, so tests wait on events
 * such as patch_verify_success for a given patchId. Each test empties the held patches and the
 * server log, and newCobbler clears the singleton by reflection so init runs as on a fresh start.
 * clearRedirect removes any installed redirect so StrategyInfo runs its own code in the next test.
 * Patches and SysVerFix are the classes a held patch names, and applying it installs SysVerFix as
 * StrategyInfo's redirect.
 */
package com.calvalio.cobbler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.config.StrategyInfo;
import com.calvalio.cobbler.api.DefaultPatchApiImp;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.data.ICobblerData;
import com.calvalio.cobbler.patch.PatchedClassInfo;
import com.calvalio.cobbler.patch.PatchesInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.CobblerPart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CobblerTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    /** The info class a patch names; its classes resolve through the patch loader's parent. */
    public static class Patches implements PatchesInfo {
        @Override
        public List<PatchedClassInfo> getPatchedClassesInfo() {
            // One entry, by class name: StrategyInfo is the patched class and SysVerFix its fix.
            return Collections.singletonList(new PatchedClassInfo(StrategyInfo.class.getName(), SysVerFix.class.getName()));
        }
    }

    /** Takes over StrategyInfo.matchSysVer (method 2568) only. */
    public static class SysVerFix implements ChangeQuickRedirect {
        @Override
        public boolean isSupport(String methodKey, Object[] args) {
            // Only the key "2568:false" is supported; any other key is refused, so that method
            // runs its own body.
            return methodKey.equals("2568:false");
        }

        @Override
        public Object accessDispatch(String methodKey, Object[] args) {
            // Every supported call answers true.
            return true;
        }
    }

    /** Names a patch class that the patch does not hold. */
    public static class MissingFixPatches implements PatchesInfo {
        @Override
        public List<PatchedClassInfo> getPatchedClassesInfo() {
            // The named fix class exists nowhere, so loading it fails.
            return Collections.singletonList(new PatchedClassInfo(StrategyInfo.class.getName(), "com.calvalio.cobbler.NoSuchFix"));
        }
    }

    /** The game: hands its versions to cobbler and records the events it gets. */
    static class Game implements ConfigProvider, ICobblerData {
        /**
         * Synchronized because events arrive from worker threads while the test reads them; find
         * also locks the list while iterating.
         */
        final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
        final PatchApi api = new DefaultPatchApiImp();
        /**
         * Mutable so a test can point configUrl at another route on the same host.
         */
        String configPath = CobblerPart.CONFIG;

        @Override public Application getApplication() { return RuntimeEnvironment.getApplication(); }
        @Override public ICobblerData reporter() { return this; }
        @Override public PatchApi patchRequest() { return api; }
        @Override public boolean debuggable() { return true; }
        @Override public String sdkVer() { return "3.2.0"; }
        @Override public String gameId() { return "7001"; }
        @Override public String appVer() { return "1.4.0"; }
        @Override public String configUrl() { return "https://hotfix.game.example" + configPath; }
        @Override public Map<String, String> deviceParams() { return Collections.singletonMap("deviceId", "dev-1"); }

        @Override
        public void trackData(String cd1, String cd2, String cd3, Map<String, String> extMap) {
            // The copy keeps the caller's map free of the added "event" key, which holds the
            // second argument.
            Map<String, String> event = new HashMap<>(extMap);
            event.put("event", cd2);
            events.add(event);
        }
    }

    private CobblerPart part;
    private Game game;

    @Before
    public void setUp() throws Exception {
        part = server.part(CobblerPart.class);
        part.patches.clear();
        part.configDown = false;
        // Cleared so the contains and frequency checks count only this test's requests.
        server.log.clear();
        newCobbler();
    }

    @After
    public void clearRedirect() {
        StrategyInfo.changeQuickRedirect = null;
    }

    /** Cobbler is a one-time singleton; each start of the game gets a fresh one. */
    private void newCobbler() throws Exception {
        // Nulling the private static COBBLER field lets init run again as on a fresh start.
        java.lang.reflect.Field field = Cobbler.class.getDeclaredField("COBBLER");
        field.setAccessible(true);
        field.set(null, null);
        // A fresh Game also brings an empty event list and the default config path.
        game = new Game();
    }

    private static JsonObject strategy(String strategyJson) {
        return StandInServer.GSON.fromJson(strategyJson, JsonObject.class);
    }

    private CobblerPart.HeldPatch hold(String id, String extraStrategy) {
        // The base strategy matches this game's id, its app version and an OS level above 20;
        // extraStrategy goes in before the closing brace, so it must start with a comma.
        String json = "{\"gameIdList\":[\"7001\"],\"appVerList\":[\"1.4.0\"],\"osStrategy\":{\"op\":\">\",\"version\":[20]}" + extraStrategy + "}";
        // Bodies differ by id, so each held patch has distinct bytes.
        return part.hold(id, Patches.class.getName(), strategy(json), ("patch body " + id).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, String> await(String event, String patchId) throws InterruptedException {
        return await(event, patchId, null);
    }

    /**
     * Idles the looper, then searches, every 20 ms for up to 15 s; a null patchId or errPart
     * matches any, and a timeout fails with every event seen.
     */
    private Map<String, String> await(String event, String patchId, String errPart) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Map<String, String> found = find(event, patchId, errPart);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        fail("no " + event + " for " + patchId + " " + errPart + " in " + game.events);
        return null;
    }

    private Map<String, String> find(String event, String patchId, String errPart) {
        synchronized (game.events) {
            for (Map<String, String> e : game.events) {
                if (event.equals(e.get("event")) && (patchId == null || patchId.equals(e.get("patchId")))
                        && (errPart == null || String.valueOf(e.get("err")).contains(errPart))) {
                    return e;
                }
            }
        }
        return null;
    }

    private File patchFile(CobblerPart.HeldPatch patch) {
        // A verified patch lands in the cache dir under cobbler and then the patch's sign.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "cobbler/" + patch.sign + "/patch.jar");
    }

    @Test
    public void fetchesConfigWithGameHeadersAndSkipsPatchThatDoesNotMatch() throws Exception {
        hold("a", "");
        hold("other-model", ",\"modelList\":[\"NoSuchPhone\"]");
        // Held for another gameId, so the config the server returns for game 7001 should leave it
        // out.
        part.hold("other-game", Patches.class.getName(), strategy("{\"gameIdList\":[\"9999\"],\"osStrategy\":{\"op\":\"=\"}}"), new byte[]{1});

        Cobbler.getInstance().init(game);
        // Waiting for a's download puts the config and file requests in the log before it is
        // checked.
        await("patch_download_success", "a");

        // The server offers only what the game's gameId/appVer/sdkVer headers select.
        assertTrue(server.log.contains("POST " + CobblerPart.CONFIG));
        assertTrue(server.log.contains("GET " + CobblerPart.FILE + "a"));
        // The config success event carries the game id and the device params.
        Map<String, String> config = find("patch_config_net_success", null, null);
        assertEquals("7001", config.get("gameId"));
        assertEquals("dev-1", config.get("deviceId"));
        // Offered, but its strategy names another phone: never verified or fetched.
        assertNull(find("patch_verify", "other-model", null));
        assertFalse(server.log.contains("GET " + CobblerPart.FILE + "other-model"));
        assertFalse(server.log.contains("GET " + CobblerPart.FILE + "other-game"));
    }

    @Test
    public void downloadsEachMatchingPatchInItsOwnTaskAndChecksItsMd5() throws Exception {
        CobblerPart.HeldPatch first = hold("first", "");
        CobblerPart.HeldPatch second = hold("second", "");

        Cobbler.getInstance().init(game);
        await("patch_verify_success", "first");
        await("patch_verify_success", "second");

        // Each file on disk holds exactly its held bytes.
        assertArrayEquals(first.bytes, Files.readAllBytes(patchFile(first).toPath()));
        assertArrayEquals(second.bytes, Files.readAllBytes(patchFile(second).toPath()));
    }

    @Test
    public void resumesADownloadFromItsLeftoverTempFile() throws Exception {
        CobblerPart.HeldPatch patch = hold("resumed", "");
        File dir = patchFile(patch).getParentFile();
        dir.mkdirs();
        // A temp file holding the first five bytes sits where the download resumes; the finished
        // file must equal all the bytes and the temp file must be gone.
        Files.write(new File(dir, "patch.jar.temp").toPath(), java.util.Arrays.copyOf(patch.bytes, 5));

        Cobbler.getInstance().init(game);
        await("patch_verify_success", "resumed");

        // Only the bytes after the first five were asked for and appended.
        assertArrayEquals(patch.bytes, Files.readAllBytes(patchFile(patch).toPath()));
        assertFalse(new File(dir, "patch.jar.temp").exists());
    }

    @Test
    public void refusesPatchWhoseBytesDoNotMatchItsSign() throws Exception {
        CobblerPart.HeldPatch broken = hold("broken", "");
        // The bytes change after hold, so what is served no longer matches the patch's sign.
        broken.bytes = "not what was signed".getBytes(StandardCharsets.UTF_8);

        Cobbler.getInstance().init(game);
        await("patch_download_success", "broken");
        await("patch_verify_err", "broken", "PatchMD5NotMatchException");
        // A failed check leaves no patch.jar and never reaches apply.
        assertFalse(patchFile(broken).exists());
        assertNull(find("patch_apply", "broken", null));
    }

    @Test
    public void appliedPatchTakesOverTheRedirectedMethodOnly() throws Exception {
        // OS level at least 99: false on this device until the patch fixes matchSysVer.
        StrategyInfo info = new StrategyInfo("0,3,0,0,0,0,0", "0,99,0,0,x,0,0");
        assertFalse(info.needInit("1.0"));
        hold("fix", "");

        Cobbler.getInstance().init(game);
        await("patch_apply_success", "fix");

        // Applying installs a SysVerFix instance as StrategyInfo's static redirect; clearRedirect
        // removes it after the test.
        assertTrue(StrategyInfo.changeQuickRedirect instanceof SysVerFix);
        // needInit itself is not supported: its body runs and calls the patched matchSysVer.
        assertTrue(info.needInit("1.0"));
        // matchSdkVer still runs its own body: "1.0" is the one excluded version.
        assertFalse(new StrategyInfo("0,3,1,1,0,0,0", "0,99,0,1.0,x,0,0").needInit("1.0"));
    }

    @Test
    public void fallsBackToTheCachedConfigWhenTheServerIsDown() throws Exception {
        hold("cached", "");
        Cobbler.getInstance().init(game);
        await("patch_apply_success", "cached");

        // The config route now fails, so the new cobbler's init must fall back to the config
        // cached in the first run.
        part.configDown = true;
        newCobbler();
        Cobbler.getInstance().init(game);
        await("patch_config_error", null);
        // The patch comes from the cached config and the file already on disk.
        await("patch_verify_success", "cached");
        // The file was fetched once, in the first run; the second run verifies the copy already on
        // disk.
        assertEquals(1, Collections.frequency(server.log, "GET " + CobblerPart.FILE + "cached"));
    }

    @Test
    public void keepsTheCachedConfigWhenTheServerAnswersWithAPage() throws Exception {
        // A route answering 200 with an HTML page; pointing configPath at it makes the config
        // reply unusable while the cached config stays in use.
        server.route("/cobbler/maintenance", call -> call.reply(200, "text/html", "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8)));
        hold("kept", "");
        Cobbler.getInstance().init(game);
        await("patch_apply_success", "kept");

        newCobbler();
        game.configPath = "/cobbler/maintenance";
        Cobbler.getInstance().init(game);
        await("patch_config_error", null);
        await("patch_verify_success", "kept");
    }

    @Test
    public void strategyWithoutAnOsRuleSelectsItsPatch() throws Exception {
        // No osStrategy and no appVerList, yet the patch is still selected and verified.
        part.hold("any-os", Patches.class.getName(), strategy("{\"gameIdList\":[\"7001\"]}"), new byte[]{1, 2, 3});

        Cobbler.getInstance().init(game);
        await("patch_verify_success", "any-os");
    }

    @Test
    public void downloadStartsOverWhenTheServerIgnoresTheRange() throws Exception {
        CobblerPart.HeldPatch patch = hold("whole", "");
        // This file server always answers with the whole file.
        server.route(CobblerPart.FILE + "whole", call -> call.reply(200, "application/java-archive", patch.bytes));
        File dir = patchFile(patch).getParentFile();
        dir.mkdirs();
        Files.write(new File(dir, "patch.jar.temp").toPath(), java.util.Arrays.copyOf(patch.bytes, 5));

        Cobbler.getInstance().init(game);
        await("patch_verify_success", "whole");
        assertArrayEquals(patch.bytes, Files.readAllBytes(patchFile(patch).toPath()));
    }

    @Test
    public void patchWhosePatchClassDoesNotLoadIsNotReportedApplied() throws Exception {
        // The strategy is written inline and has no appVerList.
        part.hold("missing-fix", MissingFixPatches.class.getName(), strategy("{\"gameIdList\":[\"7001\"],\"osStrategy\":{\"op\":\">\",\"version\":[20]}}"), new byte[]{4, 5, 6});

        Cobbler.getInstance().init(game);
        await("patch_apply_error", "missing-fix");
        assertNull(find("patch_apply_success", "missing-fix", null));
        // No redirect is installed, since the fix class never loaded.
        assertNull(StrategyInfo.changeQuickRedirect);
    }
}
