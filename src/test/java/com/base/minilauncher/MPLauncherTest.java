/*
 * Checks MPLauncher.launch from the config request to the launch request. The launcher fetches the
 * app id for the game and app key from the class-rule server, registers that id, saves it through
 * MPConfigManager and queries the WeChat provider to open the mini program. installWeChat makes
 * the package and provider visible to the SDK, WeChat records each launch query, and
 * registeredAppIds reads the register broadcasts. setUp clears the singleton's saved preferences
 * and the recorded launches before each test.
 */
package com.base.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.MiniProgramPart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MPLauncherTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        WeChat.launches.clear();
        // Game 1001 answers with app id wx0001 to key-1001. Using another key, or removing the
        // game, leads into the config-error paths.
        server.part(MiniProgramPart.class).games.put("1001", new MiniProgramPart.Game("key-1001", "wx0001"));
        // The config manager is a process-wide singleton: forget the app id an earlier test saved.
        MPContext.CONTEXT = app;
        // The preferences object sits in a private field, so reflection reads it and clears it;
        // getLocalConfig then starts with no saved app id.
        Field field = MPConfigManager.class.getDeclaredField("sharedPreferences");
        field.setAccessible(true);
        ((MPSharedPreferences) field.get(MPConfigManager.getInstance())).clear();
    }

    @Test
    public void launchFetchesTheAppIdRegistersItAndSendsTheLaunchRequest() {
        installWeChat();
        MPLauncher.getInstance().launch(app, delegate("key-1001"));
        // The launch completes asynchronously, so the test polls until the provider has recorded a
        // query.
        waitFor(() -> !WeChat.launches.isEmpty());

        // selection args of the launch: app id, mini-program id, path, type (release), extData
        assertEquals(Arrays.asList("wx0001", "gh_mini", "pages/index?from=game", "0"),
                Arrays.asList(WeChat.launches.get(0)).subList(0, 4));
        // A single query means the launch went out once. The saved local config now holds the
        // fetched id, which the fallback test relies on.
        assertEquals(1, WeChat.launches.size());
        assertTrue(registeredAppIds().contains("wx0001"));
        assertEquals("wx0001", MPConfigManager.getInstance().getLocalConfig());
    }

    @Test
    public void withoutWeChatTheNotInstalledToastShows() {
        // No package is installed here, so the launcher shows the not-installed toast and never
        // queries the provider.
        MPLauncher.getInstance().launch(app, delegate("key-1001"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("当前设备暂未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(WeChat.launches.isEmpty());
    }

    @Test
    public void aConfigErrorShowsTheFailureToastAndSendsNothing() {
        installWeChat();
        // The server rejects wrong-key, and setUp left no saved app id, so there is nothing to
        // register or launch with and the failure toast shows.
        MPLauncher.getInstance().launch(app, delegate("wrong-key"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("跳转失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(WeChat.launches.isEmpty());
        assertTrue(registeredAppIds().isEmpty());
    }

    @Test
    public void aConfigErrorFallsBackToTheAppIdSavedLast() {
        installWeChat();
        MPLauncher.getInstance().launch(app, delegate("key-1001"));
        waitFor(() -> !WeChat.launches.isEmpty());
        // The first launch saved wx0001, and removing the game makes the next config request fail,
        // so the second launch must use the saved id.
        server.part(MiniProgramPart.class).games.remove("1001");

        MPLauncher.getInstance().launch(app, delegate("key-1001"));
        waitFor(() -> WeChat.launches.size() == 2);

        assertEquals("wx0001", WeChat.launches.get(1)[0]);
    }

    /**
     * The launcher reads its request parameters from this delegate. The config URL and path come
     * from string resources looked up by name, and only the app key differs between tests.
     */
    private MPConfigDelegate delegate(final String appKey) {
        return new MPConfigDelegate() {
            @Override
            public ArrayList<String> getConfigRequestUrl() {
                return new ArrayList<>(Arrays.asList(app.getString(app.getResources().getIdentifier(
                        "uo_mini_program_config_request_url", "string", app.getPackageName()))));
            }

            @Override
            public String getConfigRequestPath() {
                return app.getString(app.getResources().getIdentifier(
                        "uo_mini_program_config_request_path", "string", app.getPackageName()));
            }

            @Override
            public String getGameId() {
                return "1001";
            }

            @Override
            public String getCpId() {
                return "77";
            }

            @Override
            public String getChannelId() {
                return "1";
            }

            @Override
            public String getMiniProgramAppId() {
                return "gh_mini";
            }

            @Override
            public String getMiniProgramPath() {
                return "pages/index?from=game";
            }

            @Override
            public String getSdkVersion() {
                return "3.3.4";
            }

            @Override
            public String getAppKey() {
                return appKey;
            }

            @Override
            public int getMiniProgramType() {
                return 0;
            }
        };
    }

    /** WeChat as the SDK sees it: the package, signed with WeChat's certificate, and its provider. */
    private static void installWeChat() {
        // The SDK compares the installed package's signature with the certificate string in its
        // private WX_APP_SIGNATURE field. The test therefore reads that field by reflection and
        // installs com.tencent.mm signed with it.
        try {
            Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            PackageInfo info = new PackageInfo();
            info.packageName = "com.tencent.mm";
            info.signatures = new Signature[]{new Signature((String) field.get(null))};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Registers WeChat under the authority the SDK's launch query is sent to.
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
    }

    private List<String> registeredAppIds() {
        List<String> ids = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            String content = intent.getStringExtra("_mmessage_content");
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(intent.getAction())
                    && content != null && content.startsWith("weixin://registerapp?appid=")) {
                ids.add(Uri.parse(content).getQueryParameter("appid"));
            }
        }
        return ids;
    }

    /**
     * Polls the condition, idling the main looper between 10 ms sleeps, and fails after 10
     * seconds. It idles once more after success so toasts and callbacks posted last have run
     * before the assertions.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat's provider: records each launch request it is asked for. */
    public static class WeChat extends ContentProvider {
        /**
         * A CopyOnWriteArrayList is used because the query can arrive on the launcher's thread
         * while the test reads the list.
         */
        static final List<String[]> launches = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only queries to /launchWXMiniprogram are recorded, with their selection args as the
            // launch parameters. Returning null gives the SDK no cursor.
            if (uri.getPath().equals("/launchWXMiniprogram")) {
                launches.add(args);
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
