/*
 * Exercises the game's cloud-save calls end to end after SdkTestSupport's setup, with
 * initLoginAndSave adding init, login and a two-file save folder. Each call gets a new Results
 * listener and blocks in its await until exactly one result arrives. The manager tests start
 * ArchiveManagerActivity from the intent the call records and find its views by resource name at
 * run time through id and text. Archives held by the server are read through fetch and changed
 * directly through the CloudStoragePart of the test's server.
 */
package com.obratix.android.uo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bilibili.game.sdk.gscloudstorage.archive.ArchiveManagerActivity;
import com.bilibili.game.sdk.gscloudstorage.utils.TextUtils;
import com.gs.base.utils.FileUtils;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.SdkTestSupport;
import com.obratix.android.uo.callback.CallbackListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.CloudStoragePart;

/**
 * The cloud-save jobs as the game calls them through CloudStorageUtil, after the SDK's init and a
 * login, against the stand-in cloud-save server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageUtilTest extends SdkTestSupport {

    /**
     * The save folder for this test; System.nanoTime in its name gives each test a folder of its
     * own under the activity's files dir.
     */
    private File save;

    /** Every result one call reports: a Bundle (or null) for success, an ObraTixError for failure. */
    class Results implements CallbackListener {
        /**
         * This field hides SdkTestSupport.events inside Results, so each call's results are kept
         * apart from the login events; it holds Bundle or ObraTixError entries in arrival order.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onSuccess(Bundle data) {
            // A null Bundle is kept as a null entry and still counts as a result; fetch relies on
            // this when there is no cloud save.
            events.add(data);
        }

        @Override
        public void onFailed(ObraTixError error) {
            events.add(error);
        }

        /** The one result the call reports. */
        Object await() throws InterruptedException {
            // Uses the outer class's polling await, which idles the main looper until a result
            // lands or 15 seconds pass.
            CloudStorageUtilTest.this.await(() -> !events.isEmpty());
            // Extra idles let any late second callback already posted to the main looper arrive,
            // so the size check below fails on a call that reports twice.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, events.size());
            return events.get(0);
        }
    }

    @Before
    public void initLoginAndSave() throws Exception {
        init();
        login();

        save = new File(activity.getFilesDir(), "save" + System.nanoTime());
        // mkdirs creates both the save folder and slot in one call, which the two writes below
        // need.
        new File(save, "slot").mkdirs();
        Files.writeString(new File(save, "player.dat").toPath(), "level=7");
        Files.writeString(new File(save, "slot/world.dat").toPath(), "map=forest");
    }

    /**
     * The desc and time passed here are what fetch later gives back as archiveDesc and
     * archiveTime.
     */
    private Object upload(String desc, long time) throws InterruptedException {
        Results results = new Results();
        CloudStorageUtil.getInstance().uploadArchive(activity, save.getPath(), desc, time, results);
        return results.await();
    }

    /**
     * The cast holds only for a success; a failure result would be an ObraTixError and throw
     * ClassCastException here.
     */
    private Bundle fetch() throws InterruptedException {
        Results results = new Results();
        CloudStorageUtil.getInstance().fetchArchiveInfo(activity, results);
        return (Bundle) results.await();
    }

    @Test
    public void uploadFetchDownloadDelete() throws Exception {
        assertTrue(upload("chapter 3", 1_700_000_000_000L) instanceof Bundle);

        Bundle info = fetch();
        assertEquals("chapter 3", info.getString("archiveDesc"));
        assertEquals(1_700_000_000_000L, info.getLong("archiveTime"));
        assertTrue(info.getLong("archiveSize") > 0);

        // Children go before their folder because Files.delete refuses a non-empty directory; with
        // all three gone, the reads after the download prove the files came from the cloud.
        Files.delete(new File(save, "slot/world.dat").toPath());
        Files.delete(new File(save, "slot").toPath());
        Files.delete(new File(save, "player.dat").toPath());
        Results download = new Results();
        CloudStorageUtil.getInstance().downloadArchive(activity, info.getString("archiveId"), save.getPath(), download);
        assertTrue(download.await() instanceof Bundle);
        assertEquals("level=7", Files.readString(new File(save, "player.dat").toPath()));
        assertEquals("map=forest", Files.readString(new File(save, "slot/world.dat").toPath()));

        Results delete = new Results();
        CloudStorageUtil.getInstance().deleteArchive(activity, info.getString("archiveId"), delete);
        assertTrue(delete.await() instanceof Bundle);
        // After deleteArchive, fetch reports success with a null Bundle, meaning no cloud save is
        // left.
        assertNull(fetch());
    }

    @Test
    public void folderOverTenMiBIsRefused() throws Exception {
        // setLength makes a 10 MiB file without writing its bytes; with "level=7" (7 bytes) and
        // "map=forest" (10 bytes) the folder totals 10,485,777 bytes, just over 10 MiB.
        try (RandomAccessFile big = new RandomAccessFile(new File(save, "big.dat"), "rw")) {
            big.setLength(10L * 1024 * 1024);
        }
        Object result = upload("too big", 1L);
        // The refusal arrives through onFailed with this error code, and the null fetch below
        // shows nothing reached the server.
        assertEquals(-11001, ((ObraTixError) result).getErrorCode());
        assertNull(fetch());
    }

    @Test
    public void managerScreenShowsBothPanelsAndUploads() throws Exception {
        // The cloud save gets a different desc and time from the local one passed to
        // openArchiveManager, so each panel's time shows which save it describes.
        assertTrue(upload("cloud", 1_600_000_000_000L) instanceof Bundle);
        Results open = new Results();
        CloudStorageUtil.getInstance().openArchiveManager(activity, save.getPath(), "local", 1_700_000_000_000L, open);
        assertTrue(open.await() instanceof Bundle);
        // Robolectric records the started intent instead of creating the activity, so the test
        // builds the screen from that intent itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArchiveManagerActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ArchiveManagerActivity.class, intent).setup().get();

        View local = screen.findViewById(id(screen, "rl_local"));
        View remote = screen.findViewById(id(screen, "rl_remote"));
        // The content views become visible only after the panels load, so the test polls instead
        // of checking once.
        await(() -> local.findViewById(id(screen, "rl_content")).getVisibility() == View.VISIBLE
                && remote.findViewById(id(screen, "rl_content")).getVisibility() == View.VISIBLE);
        assertEquals(TextUtils.dateToText(1_700_000_000_000L), text(local, "tv_time_content"));
        // Only the unit suffix is checked, since the exact size text depends on the screen's
        // formatting.
        assertTrue(text(local, "tv_size_content").endsWith("B"));
        assertEquals(TextUtils.dateToText(1_600_000_000_000L), text(remote, "tv_time_content"));
        // Each panel shows its save's details over its "no save" label.
        shadowOf(Looper.getMainLooper()).idle();
        assertCovers(local.findViewById(id(screen, "rl_content")), local.findViewById(id(screen, "tv_empty")));
        assertCovers(remote.findViewById(id(screen, "rl_content")), remote.findViewById(id(screen, "tv_empty")));

        // tv_action on the local panel uploads; tv_positive in the confirm prompt starts it, and
        // the notify dialog's title then gives the outcome.
        local.findViewById(id(screen, "tv_action")).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(id(screen, "tv_positive")).performClick();
        await(() -> notifyTitle(screen) != null);
        assertEquals(screen.getString(screen.getResources().getIdentifier("cs_archive_upload_finished", "string",
                screen.getPackageName())), notifyTitle(screen));
        // The cloud panel shows the local save's time once the upload replaces the cloud save;
        // fetch then confirms the new desc.
        await(() -> text(remote, "tv_time_content").equals(TextUtils.dateToText(1_700_000_000_000L)));
        assertEquals("local", fetch().getString("archiveDesc"));

        // Deleting the cloud save leaves the cloud panel with its label only.
        remote.findViewById(id(screen, "tv_delete")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(screen, "tv_positive")).performClick();
        await(() -> !remote.findViewById(id(screen, "rl_content")).isShown());
        assertTrue(remote.findViewById(id(screen, "tv_empty")).isShown());
        assertNull(fetch());
        // The cloud delete leaves the local panel's details in place.
        assertCovers(local.findViewById(id(screen, "rl_content")), local.findViewById(id(screen, "tv_empty")));
    }

    @Test
    public void managerScreenRefusesADownloadOfOverAThirdOfTheFreeSpace() throws Exception {
        assertTrue(upload("cloud", 1_600_000_000_000L) instanceof Bundle);
        long free = FileUtils.availableSpace(Environment.getExternalStorageDirectory().getPath());
        // The outer map's values are maps of archives, so every stored archive now claims half the
        // free space, which is over a third of it; with 90 GB free, each claims 45 GB against a 30
        // GB limit.
        server.part(CloudStoragePart.class).archives.values()
                .forEach(mine -> mine.values().forEach(archive -> archive.archiveSize = free / 2));
        Results open = new Results();
        CloudStorageUtil.getInstance().openArchiveManager(activity, save.getPath(), "local", 1_700_000_000_000L, open);
        // Only the one result is awaited here; what matters is the screen the call starts.
        open.await();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<ArchiveManagerActivity> controller = Robolectric.buildActivity(ArchiveManagerActivity.class, intent).setup();
        Activity screen = controller.get();
        View remote = screen.findViewById(id(screen, "rl_remote"));
        await(() -> remote.findViewById(id(screen, "rl_content")).getVisibility() == View.VISIBLE);

        // On the cloud panel, tv_action is the download, which the size check must refuse.
        remote.findViewById(id(screen, "tv_action")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id(screen, "tv_positive")).performClick();
        await(() -> notifyTitle(screen) != null);
        assertEquals(screen.getString(screen.getResources().getIdentifier("cs_archive_download_failed", "string",
                screen.getPackageName())), notifyTitle(screen));

        // Closing the screen takes its dialogs with it.
        Dialog notify = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertFalse(notify.isShowing());
    }

    /** The title of the notify dialog (the one with tv_btn), or null while none is shown. */
    private static String notifyTitle(Activity screen) {
        // getShownDialogs also lists dialogs dismissed since they were shown, hence the isShowing
        // check before reading a title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id(screen, "tv_btn")) != null) {
                return text(dialog.getWindow().getDecorView(), "tv_title");
            }
        }
        return null;
    }

    /**
     * getIdentifier returns 0 when no resource has that name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * The id is looked up through the view's own resources and package, so this works for a
     * dialog's decor view as well as views of the screen.
     */
    private static String text(View root, String name) {
        return ((TextView) root.findViewById(root.getResources().getIdentifier(name, "id",
                root.getContext().getPackageName()))).getText().toString();
    }
}
