/*
 * Plays the Unity engine's part against SdkManager. unity() calls a static SdkManager method by
 * name and argument count, and sent() reads back the payloads that SdkManager posted through
 * UnityPlayer.messages. Before each test, start resets the process-wide static state, starts a
 * fresh MainActivity and runs init, except for tests whose names begin with notificationsOff,
 * which run their own init. The server's AppPart serves files by path and can hold a file or
 * refuse a host, and SdkPart records logins, role reports and orders. clear empties both after
 * each test and stops the handler polls that init and downloads leave running. Asynchronous
 * results are awaited with waitFor.
 */
package com.game.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.elsalio.uo.MainActivity;
import com.elsalio.uo.R;
import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.push.UOPushAuthFragment;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.unity3d.backgrounddownload.Downloader;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;
import standin.AppPart;
import standin.SdkPart;
import standin.StandInServer;

/**
 * Calls SdkManager as the Unity engine does, on the started game activity, and checks what Unity
 * receives through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    /**
     * One server serves all tests, so the parts' lists and maps are reset in clear after each
     * test.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    /**
     * Every message SdkManager sends must target this object, and sent() asserts it.
     */
    private static final String OBJECT = "SdkBridge";

    private ActivityController<MainActivity> game;
    private MainActivity activity;
    private AppPart files;
    private SdkPart sdk;

    /**
     * Lets start see which test is about to run, so it can leave init to the notificationsOff
     * tests.
     */
    @Rule
    public TestName test = new TestName();

    @Before
    public void start() throws Exception {
        files = server.part(AppPart.class);
        sdk = server.part(SdkPart.class);
        newGame();
        if (test.getMethodName().startsWith("notificationsOff")) {
            return; // the app's first init is the test's own
        }
        // An init with developer mode on. Tests that need other params call newGame and run init
        // again themselves.
        unity("init", OBJECT, "{\"isDev\":\"true\",\"useBugly\":\"false\",\"deviceModel\":\"test\"}");
        waitFor(() -> SdkManager.isInited);
    }

    /** A new process of the game: no SDK instance, no listeners, not inited; its activity started. */
    private void newGame() throws Exception {
        // This state lives in statics and outlives a single activity. Without these resets, a
        // second init in the same test would find the previous SDK instance, observers, receivers
        // and listeners, and would count twice.
        field(GameSdkProxy.class, "instance").set(null, null);
        ProtocolObserver.getInstance().deleteObservers();
        ((List<?>) field(UCGameSdk.class, "receivers").get(UCGameSdk.defaultSdk())).clear();
        ((Map<?, ?>) field(SdkManager.class, "mListeners").get(null)).clear();
        SdkManager.isInited = false;
        SdkManager.deviceMode = "";
        UnityPlayer.messages.clear();
        // setup takes the activity through create, start and resume, as the engine's activity
        // would be before Unity calls into the SDK.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
    }

    @After
    public void clear() throws Exception {
        // The process outlives the test here: stop the polls the test's init and downloads started.
        ((Handler) field(SdkManager.class, "m_ScreenCheckHandler").get(null)).removeCallbacksAndMessages(null);
        ((Handler) field(Downloader.class, "m_Handler").get(null)).removeCallbacksAndMessages(null);
        // Files, held files and dead hosts are cleared, logins are accepted again (the null code
        // and message) and the channel reverts to unpaid, so no test sees another's server state.
        files.held.clear();
        files.files.clear();
        files.deadHosts.clear();
        sdk.refuseLogins(null, null);
        UCGameSdk.setPaid(false);
    }

    @Test
    public void initTellsUnityAndWatchesTheWindowSize() throws Exception {
        // Exactly one init success reaches Unity.
        assertEquals(1, sent("OnInitSucc").size());
        // The channel id Unity sees is the SDK proxy's channel id, as a string.
        assertEquals(String.valueOf(GameSdkProxy.sharedInstance().channelid()), SdkManager.sdkChannelId);

        DisplayMetrics size = activity.getResources().getDisplayMetrics();
        // Swaps the dp width and height, the same screen turned sideways. The test expects no
        // OnResolutionChanged for this, and expects the size check to run within the 400 ms of
        // looper time.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w" + dp(size.heightPixels) + "dp-h" + dp(size.widthPixels) + "dp");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(sent("OnResolutionChanged").isEmpty());
        // A different size, so exactly one change is reported.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w800dp-h400dp");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, sent("OnResolutionChanged").size());
    }

    @Test
    public void initWithAParamThatDoesNotParseKeepsTheDefaults() throws Exception {
        // A truncated JSON string and a null. Both must still end in one init success, with
        // developer mode off and an empty device model.
        for (String param : new String[]{"{isDev:\"true\", deviceModel:", null}) {
            // Each pass starts a new process state, so the count of init successes begins again at
            // zero.
            newGame();
            unity("init", OBJECT, param);
            waitFor(() -> SdkManager.isInited);
            assertEquals(1, sent("OnInitSucc").size());
            assertFalse((Boolean) field(SdkManager.class, "m_IsDev").get(null));
            assertEquals("", SdkManager.deviceMode);
        }
    }

    @Test
    public void notificationsOffInitAsksForThemOnTheGamesActivity() throws Exception {
        // With notifications off, init shows UOPushAuthFragment and holds back OnInitSucc until
        // the dialog is dealt with.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        unity("init", OBJECT, "{}");
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(UOPushAuthFragment.TAG) != null);
        assertTrue(sent("OnInitSucc").isEmpty());
        DialogFragment push = (DialogFragment) activity.getFragmentManager().findFragmentByTag(UOPushAuthFragment.TAG);
        // The submit button sends the user to this app's notification settings.
        push.getView().findViewById(com.bilibili.overlord.R.id.tv_submit).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back from the settings the dialog closes and Unity hears of the init.
        game.pause().resume();
        waitFor(() -> SdkManager.isInited);
        assertEquals(1, sent("OnInitSucc").size());
    }

    @Test
    public void loginQQLoginAndWeChatLoginHandTheAccountToUnity() throws Exception {
        for (String login : new String[]{"login", "qqLogin", "wxLogin"}) {
            // Cleared on each pass, so each wait sees only this login's success.
            UnityPlayer.messages.clear();
            unity(login);
            waitFor(() -> !sent("OnSdkLoginSucc").isEmpty());
            String accountId = (String) field(SdkManager.class, "accountId").get(null);
            // The access token is the session id the server issued to the account that SdkManager
            // recorded.
            assertEquals(sdk.account(accountId).sessionId, field(SdkManager.class, "accessToken").get(null));
        }
    }

    @Test
    public void aRefusedLoginTellsUnityTheCode() throws Exception {
        // Makes the server refuse every login with this code until clear resets it.
        sdk.refuseLogins(500003, "maintenance");
        unity("login");
        waitFor(() -> !sent("OnSdkLoginFailed").isEmpty());
        // The refusal code reaches Unity unchanged, as errorCode.
        assertEquals(500003, new JSONObject(sent("OnSdkLoginFailed").get(0)).getInt("errorCode"));
    }

    @Test
    public void logout() throws Exception {
        login();
        unity("logout");
        waitFor(() -> !sent("OnSdkLogoutSucc").isEmpty());
        assertFalse(GameSdkProxy.sharedInstance().isLogin(activity));
    }

    @Test
    public void createRoleAndNotifyZoneReachTheServer() throws Exception {
        String userId = login();
        // Login may already have added reports, so only the ones added after this point are
        // compared.
        int before = sdk.roleReports.size();
        unity("onCreateRoleInfo", "{\"serverId\":7,\"serverName\":\"Seven\",\"roleId\":501,\"roleName\":\"Hero\","
                + "\"roleLevel\":1,\"createRoleTime\":1700000000}");
        unity("notifyZone", "{\"cpServer_id\":8,\"cpServer_name\":\"Eight\",\"role_id\":502,\"role_name\":\"Mage\","
                + "\"role_level\":12}");
        waitFor(() -> sdk.roleReports.size() == before + 2);
        // The two reports may arrive in either order, so a copy is sorted by route, and
        // "createrole" sorts before "notify.zone".
        List<Map<String, String>> reports = new ArrayList<>(sdk.roleReports.subList(before, before + 2));
        reports.sort((a, b) -> a.get("route").compareTo(b.get("route")));
        assertEquals("createrole", reports.get(0).get("route"));
        assertEquals(userId, reports.get(0).get("user_id"));
        assertEquals("501", reports.get(0).get("role_id"));
        assertEquals("Hero", reports.get(0).get("role"));
        assertEquals("notify.zone", reports.get(1).get("route"));
        assertEquals("502", reports.get(1).get("role_id"));
        assertEquals("Mage", reports.get(1).get("role_name"));
    }

    @Test
    public void purchaseFailsOnAnUnpaidChannelAndSucceedsOnAPaidOne() throws Exception {
        login();
        unity("notifyZone", "{\"cpServer_id\":8,\"cpServer_name\":\"Eight\",\"role_id\":502,\"role_name\":\"Mage\",\"role_level\":12}");
        // On an unpaid channel the purchase fails, and the failure carries the game's own order
        // number.
        unity("purchase", order("T-1"));
        waitFor(() -> !sent("OnPurchaseFailed").isEmpty());
        assertEquals("T-1", new JSONObject(sent("OnPurchaseFailed").get(0)).getString("cpOrder"));

        UCGameSdk.setPaid(true);
        unity("purchase", order("T-2"));
        waitFor(() -> !sent("OnPurchaseSucc").isEmpty());
        JSONObject paid = new JSONObject(sent("OnPurchaseSucc").get(0));
        assertEquals("T-2", paid.getString("cpOrder"));
        // sdkOrder is the number of the last order the server recorded.
        assertEquals(sdk.orders().get(sdk.orders().size() - 1).orderNo, paid.getString("sdkOrder"));

        int orders = sdk.orders().size();
        JSONObject unsigned = new JSONObject(order("T-3"));
        // A purchase without orderSign creates no order and reaches Unity with no result at all.
        unsigned.remove("orderSign");
        unity("purchase", unsigned.toString());
        // Nothing is waited for here, so a single drain of the looper lets any reply land before
        // the counts are checked; one failure and one success remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orders, sdk.orders().size());
        assertEquals(2, sent("OnPurchaseFailed").size() + sent("OnPurchaseSucc").size());
    }

    @Test
    public void theAgreementsOpenTheProtocolPage() throws Exception {
        for (String agreement : new String[]{"showAgreementWithLicence", "showAgreementWithPrivacy"}) {
            unity(agreement);
            // Each agreement opens the protocol page at once, with no wait needed.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(BSGameProtocolH5Activity.class.getName(), page.getComponent().getClassName());
        }
    }

    @Test
    public void backStartsTheExitFlow() throws Exception {
        // A full down and up pair of the back key. The exit flow answers Unity and leaves the
        // activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> !sent("OnExitSucc").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startUpdateAppDownloadsTheApkAndInstallAPKOpensItThroughTheFileProvider() throws Exception {
        // The server serves files by the path after "/files/", so this URL fetches the
        // "app/game-2.apk" entry.
        byte[] apk = bytes(50000);
        files.files.put("app/game-2.apk", apk);
        unity("startUpdateApp", "http://update.game.example/files/app/game-2.apk");
        // startUpdateApp starts DownloadService, which Robolectric only records; runStartedService
        // runs it.
        runStartedService();
        waitFor(() -> !sent("OnUpdateAppCompleted").isEmpty());

        // The completion payload's url is the local path of the downloaded file, whose bytes must
        // match what was served.
        String path = new JSONObject(sent("OnUpdateAppCompleted").get(0)).getString("url");
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        List<String> progress = sent("OnUpdateAppProgress");
        JSONObject last = new JSONObject(progress.get(progress.size() - 1));
        // The last progress report counts every byte, 50000 of 50000.
        assertEquals(apk.length, last.getLong("downloadedBytes"));
        assertEquals(apk.length, last.getLong("totalBytes"));

        unity("installAPK", path);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed as a content URI from this FileProvider authority, with read
        // permission granted, and not as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.bilibili.overlord.FileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anUpdateThatIsNotThereFailsAndAMissingApkIsNotInstalled() throws Exception {
        // No file is stored under "app/none.apk", so the update reports failure and never
        // completion.
        unity("startUpdateApp", "http://update.game.example/files/app/none.apk");
        runStartedService();
        waitFor(() -> !sent("OnUpdateAppFailure").isEmpty());
        assertTrue(sent("OnUpdateAppCompleted").isEmpty());

        unity("installAPK", new File(activity.getFilesDir(), "none.apk").getPath());
        // A path to a file that does not exist starts no install.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void restartAppRelaunchesTheActivityAndEndsTheProcess() throws Exception {
        SecurityManager previous = System.getSecurityManager();
        // Allows everything except exit, which throws. System.exit inside restartApp then becomes
        // a SecurityException that this test catches, and the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            unity("restartApp");
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that the rest of the run uses the previous manager.
            System.setSecurityManager(previous);
        }
        // Before exiting, restartApp starts MainActivity again with CLEAR_TOP, finishes the
        // current activity and kills its own process id.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void clipboardCopyThenPaste() throws Exception {
        // An empty clipboard pastes as "".
        assertEquals("", unity("pasteTextFromClipbord"));
        unity("copyTextToClipbord", "invite code 42");
        assertEquals("invite code 42", unity("pasteTextFromClipbord"));
        // A clip holding only a URI has no text, so it also pastes as "".
        activity.getSystemService(android.content.ClipboardManager.class)
                .setPrimaryClip(android.content.ClipData.newRawUri("photo", android.net.Uri.parse("content://pics/1")));
        assertEquals("", unity("pasteTextFromClipbord"));
    }

    @Test
    public void deviceInfo() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        assertEquals("a1b2c3d4e5f60789", unity("getAndroidId"));
        // Reflection boxes the return value, so the method must return an int, which compares
        // equal to Integer 35; a long would not.
        assertEquals(35, unity("getApiLevel"));
        // A volume of 1000 blocks, 500 of them free and 300 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 300);
        // Available storage is the 300 available blocks times the block size, returned as a long.
        assertEquals(300L * ShadowStatFs.BLOCK_SIZE, unity("getAvailableStorage"));
    }

    @Test
    public void shareAppInstalledAndQQGroup() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only this package is installed, so only "wechat" is found; "qq" and an unknown name both
        // give false.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertEquals(true, unity("checkShareAppInstalled", "wechat"));
        assertEquals(false, unity("checkShareAppInstalled", "qq"));
        assertEquals(false, unity("checkShareAppInstalled", "nowhere"));

        unity("joinQQGroup");
        // Joining the group starts an intent whose URI has this scheme.
        assertEquals("mqqopensdkapi", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void saveImageReportsSuccessOrError() throws Exception {
        // A real PNG is served so the image decodes; the second URL has no file behind it.
        files.files.put("img/share.png", Files.readAllBytes(new File("src/main/res/drawable/app_icon.png").toPath()));
        String saved = "http://img.game.example/files/img/share.png";
        unity("saveImage", new JSONObject().put("imgURL", saved).put("title", "t").put("description", "d").toString());
        String missing = "http://img.game.example/files/img/none.png";
        unity("saveImage", new JSONObject().put("imgURL", missing).put("title", "t").put("description", "d").toString());

        // Each outcome is reported with the URL it concerns, in its own message.
        assertEquals(saved, new JSONObject(sent("OnSaveImageSuccess").get(0)).getString("imgURL"));
        assertEquals(missing, new JSONObject(sent("OnSaveImageError").get(0)).getString("imgURL"));
    }

    @Test
    public void playMusicPlaysTheWavSamples() throws Exception {
        byte[] samples = bytes(6000);
        File wav = new File(activity.getFilesDir(), "music.wav");
        // A standard 44-byte PCM WAV header: RIFF size 36 plus the data (6036 here), a 16-byte fmt
        // chunk, format 1, one channel, 22050 Hz, byte rate 44100 (22050 × 1 channel × 2 bytes),
        // block align 2, 16 bits, then the data size.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(22050).putInt(44100).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples.length);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(header.array());
        file.write(samples);
        Files.write(wav.toPath(), file.toByteArray());

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Written from the audio thread, so writes and reads of played share its lock.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            unity("playMusic", wav.getPath());
            waitFor(() -> {
                synchronized (played) {
                    // Waits until as many bytes as the samples have been played; the final check
                    // requires the played bytes to equal the samples exactly, without the header.
                    return played.size() >= samples.length;
                }
            });
            unity("stopMusic");
        } finally {
            // Removed in finally so that a failure here leaves no listener behind for later tests.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
        assertArrayEquals(samples, played.toByteArray());
    }

    @Test
    public void resourceDownloadPutsEachFileInPlaceOverTheCdnThatAnswers() throws Exception {
        byte[] first = bytes(30000);
        byte[] second = bytes(12000);
        files.files.put("res/v7/ui.bundle", first);
        files.files.put("res/v7/audio.bundle", second);
        // The first CDN refuses, so both files must come from the second.
        files.deadHosts.add("cdn-a.game.example");
        List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
        // Collects Downloader's log lines; the logger is set back to null at the end.
        Downloader.SetLogger(log::add);
        Downloader.initDownLoadData(activity);
        // Version 7 with the two CDNs in order. Each file entry gives its name, its destination
        // under the external files directory, its size, its hash and its path on the CDN.
        Downloader.registerDownloadList(batch(7, "http://cdn-a.game.example/files/res", "http://cdn-b.game.example/files/res")
                .put("files", new org.json.JSONArray()
                        .put(file("ui", "bundles/ui.bundle", first.length, 11, "v7/ui.bundle"))
                        .put(file("audio", "bundles/audio.bundle", second.length, 22, "v7/audio.bundle")))
                .toString());
        waitFor(() -> !sent("OnDownloadFinish").isEmpty());

        File dir = activity.getExternalFilesDir(null);
        assertArrayEquals(first, Files.readAllBytes(new File(dir, "bundles/ui.bundle").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(dir, "bundles/audio.bundle").toPath()));
        List<String> progress = sent("OnUpdateResProgress");
        JSONObject last = new JSONObject(progress.get(progress.size() - 1));
        // Progress totals both files, 30000 + 12000 = 42000 bytes, downloaded and expected.
        assertEquals(first.length + second.length, last.getLong("downloadedBytes"));
        assertEquals(first.length + second.length, last.getLong("totalBytes"));
        assertTrue(Downloader.checkDownloadFinish());
        assertTrue(Downloader.checkDownloadFile("audio"));
        // A matching hash and size give state 2, and a different hash (12 where 11 was recorded)
        // gives 0.
        assertEquals(2, new JSONObject(Downloader.getFileInfo("ui", 11, first.length)).getInt("state"));
        assertEquals(0, new JSONObject(Downloader.getFileInfo("ui", 12, first.length)).getInt("state"));
        // Version 7's temporary folder is removed once the batch finishes.
        assertFalse(new File(dir, "DownLoad/Temp/7").exists());
        assertTrue(log.contains("registerDownloadList files size: 2"));
        Downloader.SetLogger(null);
    }

    @Test
    public void resourceDownloadStartsOverAHalfWrittenListOfFinishedFiles() throws Exception {
        File list = new File(activity.getExternalFilesDir(null), "DownLoad/downLoad.json");
        list.getParentFile().mkdirs();
        // A downLoad.json cut off mid-record; init must discard it, so "ui" does not count as
        // downloaded.
        Files.write(list.toPath(), "{\"Map\":{\"ui\":{\"name\":\"ui\",".getBytes("UTF-8"));
        Downloader.initDownLoadData(activity);
        assertFalse(Downloader.checkDownloadFile("ui"));
    }

    @Test
    public void resourceDownloadErrorsAndRetry() throws Exception {
        byte[] data = bytes(8000);
        files.files.put("res/v8/map.bundle", data);
        Downloader.initDownLoadData(activity);

        files.deadHosts.add("cdn-a.game.example");
        Downloader.registerDownloadList(batch(8, "http://cdn-a.game.example/files/res")
                .put("files", new org.json.JSONArray().put(file("map", "bundles/map.bundle", data.length, 33, "v8/map.bundle")))
                .toString());
        // With the only CDN refusing, the download stops with status 3 and error 4.
        waitFor(() -> Downloader.getDownloadStatus() == 3);
        assertEquals(4, Downloader.getErrorStatus());

        files.deadHosts.clear();
        // With the host answering again, retry completes the same batch.
        Downloader.retryDownload();
        waitFor(() -> !sent("OnDownloadFinish").isEmpty());
        assertTrue(Downloader.checkDownloadFinish());

        // The declared size is one byte more than what the server sends, so the file fails with
        // error 3 and is not recorded.
        Downloader.registerDownloadList(batch(9, "http://cdn-a.game.example/files/res")
                .put("files", new org.json.JSONArray().put(file("map2", "bundles/map2.bundle", data.length + 1, 34, "v8/map.bundle")))
                .toString());
        waitFor(() -> Downloader.getDownloadStatus() == 3);
        assertEquals(3, Downloader.getErrorStatus());
        assertFalse(Downloader.checkDownloadFile("map2"));
    }

    @Test
    public void aNotificationShowsTheProgressWhileTheGameIsInTheBackground() throws Exception {
        files.files.put("res/v10/big.bundle", bytes(4000));
        // The server holds this file back, so the download is still running while the notification
        // is checked.
        files.held.add("res/v10/big.bundle");
        Downloader.initDownLoadData(activity);
        Downloader.registerDownloadList(batch(10, "http://cdn-a.game.example/files/res")
                .put("files", new org.json.JSONArray().put(file("big", "bundles/big.bundle", 4000, 44, "v10/big.bundle")))
                .toString());
        // With this status false, the running download is shown as a notification; true is
        // restored at the end.
        Downloader.setBackgroundStatue(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The notification uses the app icon and opens MainActivity when tapped.
        assertEquals(R.drawable.app_icon, shown.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        files.held.clear();
        // Once the held file is released and the batch finishes, the notification is removed.
        waitFor(Downloader::checkDownloadFinish);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Downloader.setBackgroundStatue(true);
    }

    /** Logs in through Unity's call; the account id SdkManager keeps. */
    private String login() throws Exception {
        unity("login");
        waitFor(() -> !sent("OnSdkLoginSucc").isEmpty());
        return (String) field(SdkManager.class, "accountId").get(null);
    }

    /**
     * A full order. Tests remove orderSign to check that an unsigned order is not sent.
     */
    private static String order(String tradeNo) throws Exception {
        return new JSONObject().put("productAmount", 600).put("productCount", 60).put("productName", "gems")
                .put("tradeNo", tradeNo).put("subjectName", "60 gems").put("exParam", "ext")
                .put("notifyUrl", "https://game.example/notify").put("orderSign", "sign").toString();
    }

    private int dp(int pixels) {
        // Converts pixels to dp with rounding; for example, 1600 px at density 2.0 gives 800 dp.
        return Math.round(pixels / activity.getResources().getDisplayMetrics().density);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // Reads private fields by name, so renaming a field in the code under test breaks these
        // tests at run time, not at compile time.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static JSONObject batch(int version, String... cdnUrls) throws Exception {
        org.json.JSONArray urls = new org.json.JSONArray();
        for (String url : cdnUrls) {
            urls.put(url);
        }
        // A batch with no files yet; callers add the "files" array themselves.
        return new JSONObject().put("version", version).put("downloadSize", 0).put("externalPath", "").put("CDNUrls", urls);
    }

    private static JSONObject file(String name, String destPath, long size, long hash, String cdnFilePath) throws Exception {
        return new JSONObject().put("name", name).put("destPath", destPath).put("size", size).put("hash", hash)
                .put("cdnFilePath", cdnFilePath);
    }

    /** Runs the service the activity started, as Android would. */
    private void runStartedService() {
        Intent intent = shadowOf(activity).getNextStartedService();
        // Creates the service and delivers the recorded intent with flags 0 and start id 1, as
        // Android would after startService.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /** Calls a static method of SdkManager by name, as Unity's CallStatic does. */
    static Object unity(String name, Object... args) throws Exception {
        for (Method method : SdkManager.class.getDeclaredMethods()) {
            // Matches on name and argument count only, so with two overloads of the same count the
            // first one found is called. Arguments must already have types that reflection can
            // convert to the parameters.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the method's own exception, so tests see it directly; an Error stays
                    // wrapped in InvocationTargetException.
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The payloads Unity received for a method, in order. */
    static List<String> sent(String method) {
        List<String> payloads = new ArrayList<>();
        // Locked because SdkManager may add messages from other threads while this reads them.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    // Every message for this method must be addressed to the bridge object.
                    assertEquals(OBJECT, message[0]);
                    payloads.add(message[2]);
                }
            }
        }
        return payloads;
    }

    private static byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each length gives its own pattern, so arrays of different lengths differ from the
            // first byte; for example, length 4 gives 4, 35, 66, 97.
            bytes[i] = (byte) (i * 31 + length);
        }
        return bytes;
    }

    static void waitFor(BooleanSupplier condition) {
        // A 15-second limit, measured by wall clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the work posted to the main looper, which Robolectric does not run by itself;
            // the sleep lets download and network threads progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
