/*
 * Checks cloud-save library rules against a local server. setUp starts GSCloudStorage with one
 * host, registers a new uid, and writes a save folder with a top-level file and a nested one.
 * Every call reports through Result, whose await idles the main looper until onComplete, by which
 * point onSuccess or onFailure has already filled its fields. One test swaps an archive's bytes
 * for a zip whose entry climbs out of the target folder and expects download to fail with the save
 * untouched. The other expects the init-time config to replace the host list and the probe path.
 */
package com.bilibili.game.sdk.gscloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.gs.base.mvp.ICallback;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.CloudStoragePart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
/**
 * Rules of the cloud-save library under its jobs (the jobs themselves: CloudStorageUtilTest).
 */
public class GSCloudStorageTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    private static final String HOST = "https://api.biligame.net/cloud-storage";

    private Activity activity;
    private File save;

    /** What one call reports. */
    static class Result implements ICallback<Bundle> {
        boolean success;
        boolean complete;
        Bundle bundle;
        String msg;
        String code;

        @Override
        public void onSuccess(Bundle result) {
            success = true;
            bundle = result;
        }

        @Override
        public void onFailure(String msg, String code) {
            // success stays false; code holds the library's error code as a string, such as
            // "-11000" below.
            this.msg = msg;
            this.code = code;
        }

        @Override
        public void onComplete() {
            complete = true;
        }

        Result await() {
            GSCloudStorageTest.await(() -> complete);
            return this;
        }
    }

    /**
     * Polls every 10 ms for up to 10 s and then asserts, so a call that never completes fails with
     * "timed out" rather than hanging.
     */
    static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server.part(CloudStoragePart.class).config.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GSCloudStorage.getInstance().init(activity, "7301", "1.0.0", "6", List.of(HOST));
        Result registered = new Result();
        // A uid made unique by nanoTime keeps each test's archives apart on the shared server.
        GSCloudStorage.getInstance().register("uid" + System.nanoTime(), "token-1", null, registered);
        assertTrue(registered.await().success);
        save = new File(activity.getFilesDir(), "save" + System.nanoTime());
        new File(save, "slot").mkdirs();
        Files.writeString(new File(save, "player.dat").toPath(), "level=7");
        Files.writeString(new File(save, "slot/world.dat").toPath(), "map=forest");
    }

    private Result upload(String desc, long time) {
        Result result = new Result();
        GSCloudStorage.getInstance().upload(save.getPath(), desc, time, result);
        return result.await();
    }

    private Bundle fetch() {
        Result result = new Result();
        GSCloudStorage.getInstance().fetchCloudInfo(result);
        assertTrue(result.await().success);
        return result.bundle;
    }

    @Test
    public void downloadOfABadZipKeepsTheLocalSave() throws Exception {
        assertTrue(upload("good", 1L).success);
        // The archiveId from the cloud info names the upload just made.
        String id = fetch().getString("archiveId");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entry name begins with "../", which resolves beside the save folder rather than
            // inside it.
            zip.putNextEntry(new ZipEntry("../outside.dat"));
            zip.write("x".getBytes(StandardCharsets.UTF_8));
        }
        // archives is a map of maps; all archives are flattened and the one with the fetched id
        // gets the crafted bytes.
        for (CloudStoragePart.Archive archive : server.part(CloudStoragePart.class).archives.values().stream()
                .flatMap(m -> m.values().stream()).toArray(CloudStoragePart.Archive[]::new)) {
            if (archive.id.equals(id)) {
                archive.zip = bytes.toByteArray();
            }
        }
        Result download = new Result();
        GSCloudStorage.getInstance().download(id, save.getPath(), download);
        assertEquals("-11000", download.await().code);
        // Nothing escaped into the parent folder, and both original files still hold their text.
        assertFalse(new File(save.getParentFile(), "outside.dat").exists());
        assertEquals("level=7", Files.readString(new File(save, "player.dat").toPath()));
        assertEquals("map=forest", Files.readString(new File(save, "slot/world.dat").toPath()));
    }

    @Test
    public void configReplacesHostsAndProbePath() {
        CloudStoragePart part = server.part(CloudStoragePart.class);
        part.config.put("domain", List.of("https://cs2.example/cloud-storage"));
        part.config.put("ping", List.of("/ping"));
        // A second init picks up the config just placed on the server; the new host arrives
        // asynchronously, hence the await.
        GSCloudStorage.getInstance().init(activity, "7301", "1.0.0", "6", List.of(HOST));
        await(() -> CSConfig.hosts.get(0).equals("https://cs2.example/cloud-storage"));
        assertEquals("/ping", CSConfig.probePath);
    }
}
