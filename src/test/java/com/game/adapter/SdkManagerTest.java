package com.game.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.backgrounddownload.Downloader;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppPart;
import standin.StandInServer;

/**
 * Calls SdkManager as the Unity engine does, on the started game activity, and checks what Unity
 * receives through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    private static final String OBJECT = "SdkBridge";

    private GameActivity activity;
    private AppPart files;

    @Before
    public void start() throws Exception {
        UnityPlayer.messages.clear();
        files = server.part(AppPart.class);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager.SetGameActivity(activity);
        unity("init", OBJECT, "{\"isDev\":\"true\",\"useBugly\":\"false\",\"deviceModel\":\"test\"}");
    }

    @After
    public void clear() {
        files.held.clear();
        files.files.clear();
        files.deadHosts.clear();
    }

    @Test
    public void startUpdateAppDownloadsTheApkAndInstallAPKOpensItThroughTheFileProvider() throws Exception {
        byte[] apk = bytes(50000);
        files.files.put("app/game-2.apk", apk);
        unity("startUpdateApp", "http://update.game.example/files/app/game-2.apk");
        runStartedService();
        waitFor(() -> !sent("OnUpdateAppCompleted").isEmpty());

        String path = new JSONObject(sent("OnUpdateAppCompleted").get(0)).getString("url");
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        List<String> progress = sent("OnUpdateAppProgress");
        JSONObject last = new JSONObject(progress.get(progress.size() - 1));
        assertEquals(apk.length, last.getLong("downloadedBytes"));
        assertEquals(apk.length, last.getLong("totalBytes"));

        unity("installAPK", path);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.bilibili.overlord.FileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anUpdateThatIsNotThereFailsAndAMissingApkIsNotInstalled() throws Exception {
        unity("startUpdateApp", "http://update.game.example/files/app/none.apk");
        runStartedService();
        waitFor(() -> !sent("OnUpdateAppFailure").isEmpty());
        assertTrue(sent("OnUpdateAppCompleted").isEmpty());

        unity("installAPK", new File(activity.getFilesDir(), "none.apk").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void restartAppRelaunchesTheActivityAndEndsTheProcess() throws Exception {
        SecurityManager previous = System.getSecurityManager();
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
            System.setSecurityManager(previous);
        }
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void clipboardCopyThenPaste() throws Exception {
        assertEquals("", unity("pasteTextFromClipbord"));
        unity("copyTextToClipbord", "invite code 42");
        assertEquals("invite code 42", unity("pasteTextFromClipbord"));
    }

    @Test
    public void deviceInfo() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        assertEquals("a1b2c3d4e5f60789", unity("getAndroidId"));
        assertEquals(35, unity("getApiLevel"));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 300);
        assertEquals(300L * ShadowStatFs.BLOCK_SIZE, unity("getAvailableStorage"));
    }

    @Test
    public void shareAppInstalledAndQQGroup() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertEquals(true, unity("checkShareAppInstalled", "wechat"));
        assertEquals(false, unity("checkShareAppInstalled", "qq"));
        assertEquals(false, unity("checkShareAppInstalled", "nowhere"));

        unity("joinQQGroup");
        assertEquals("mqqopensdkapi", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void saveImageReportsSuccessOrError() throws Exception {
        files.files.put("img/share.png", Files.readAllBytes(new File("src/main/res/drawable/app_icon.png").toPath()));
        String saved = "http://img.game.example/files/img/share.png";
        unity("saveImage", new JSONObject().put("imgURL", saved).put("title", "t").put("description", "d").toString());
        String missing = "http://img.game.example/files/img/none.png";
        unity("saveImage", new JSONObject().put("imgURL", missing).put("title", "t").put("description", "d").toString());

        assertEquals(saved, new JSONObject(sent("OnSaveImageSuccess").get(0)).getString("imgURL"));
        assertEquals(missing, new JSONObject(sent("OnSaveImageError").get(0)).getString("imgURL"));
    }

    @Test
    public void playMusicPlaysTheWavSamples() throws Exception {
        byte[] samples = bytes(6000);
        File wav = new File(activity.getFilesDir(), "music.wav");
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(22050).putInt(44100).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples.length);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(header.array());
        file.write(samples);
        Files.write(wav.toPath(), file.toByteArray());

        ByteArrayOutputStream played = new ByteArrayOutputStream();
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
                    return played.size() >= samples.length;
                }
            });
            unity("stopMusic");
        } finally {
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
        files.deadHosts.add("cdn-a.game.example");
        List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
        Downloader.SetLogger(log::add);
        Downloader.initDownLoadData(activity);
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
        assertEquals(first.length + second.length, last.getLong("downloadedBytes"));
        assertEquals(first.length + second.length, last.getLong("totalBytes"));
        assertTrue(Downloader.checkDownloadFinish());
        assertTrue(Downloader.checkDownloadFile("audio"));
        assertEquals(2, new JSONObject(Downloader.getFileInfo("ui", 11, first.length)).getInt("state"));
        assertEquals(0, new JSONObject(Downloader.getFileInfo("ui", 12, first.length)).getInt("state"));
        assertFalse(new File(dir, "DownLoad/Temp/7").exists());
        assertTrue(log.contains("registerDownloadList files size: 2"));
        Downloader.SetLogger(null);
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
        waitFor(() -> Downloader.getDownloadStatus() == 3);
        assertEquals(4, Downloader.getErrorStatus());

        files.deadHosts.clear();
        Downloader.retryDownload();
        waitFor(() -> !sent("OnDownloadFinish").isEmpty());
        assertTrue(Downloader.checkDownloadFinish());

        Downloader.registerDownloadList(batch(9, "http://cdn-a.game.example/files/res")
                .put("files", new org.json.JSONArray().put(file("map2", "bundles/map2.bundle", data.length + 1, 34, "v8/map.bundle")))
                .toString());
        waitFor(() -> Downloader.getDownloadStatus() == 3);
        assertEquals(3, Downloader.getErrorStatus());
        assertFalse(Downloader.checkDownloadFile("map2"));
    }

    @Test
    public void aNotificationShowsTheProgressWhileTheGameIsInTheBackground() throws Exception {
        SdkManager.SetSmallIcon(com.elsalio.uo.R.drawable.app_icon);
        files.files.put("res/v10/big.bundle", bytes(4000));
        files.held.add("res/v10/big.bundle");
        Downloader.initDownLoadData(activity);
        Downloader.registerDownloadList(batch(10, "http://cdn-a.game.example/files/res")
                .put("files", new org.json.JSONArray().put(file("big", "bundles/big.bundle", 4000, 44, "v10/big.bundle")))
                .toString());
        Downloader.setBackgroundStatue(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(com.elsalio.uo.R.drawable.app_icon, shown.getSmallIcon().getResId());
        assertEquals(activity.getClass().getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        files.held.clear();
        waitFor(Downloader::checkDownloadFinish);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Downloader.setBackgroundStatue(true);
    }

    private static JSONObject batch(int version, String... cdnUrls) throws Exception {
        org.json.JSONArray urls = new org.json.JSONArray();
        for (String url : cdnUrls) {
            urls.put(url);
        }
        return new JSONObject().put("version", version).put("downloadSize", 0).put("externalPath", "").put("CDNUrls", urls);
    }

    private static JSONObject file(String name, String destPath, long size, long hash, String cdnFilePath) throws Exception {
        return new JSONObject().put("name", name).put("destPath", destPath).put("size", size).put("hash", hash)
                .put("cdnFilePath", cdnFilePath);
    }

    /** Runs the service the activity started, as Android would. */
    private void runStartedService() {
        Intent intent = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /** Calls a static method of SdkManager by name, as Unity's CallStatic does. */
    static Object unity(String name, Object... args) throws Exception {
        for (Method method : SdkManager.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The payloads Unity received for a method, in order. */
    static List<String> sent(String method) {
        List<String> payloads = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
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
            bytes[i] = (byte) (i * 31 + length);
        }
        return bytes;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
