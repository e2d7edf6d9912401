package unnamed;

import static com.calvalio.base.NetworkTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.bilibili.game.sdk.gscloudstorage.archive.ArchiveManagerActivity;
import com.example.server.ArchiveBackend;
import com.example.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cloud archives as GSCPubCommon drives them (ArchiveManager.init once, register through
 * checkArchiveInit, then its archive calls), against the stand-in archive service.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    static final AtomicInteger USERS = new AtomicInteger();
    static final long TIME = 1700000000000L;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    ArchiveBackend backend;
    String user;
    File save;

    /** What an ArchiveManager call reports, taken as GSCPubCommon takes it. */
    static class Result extends ResultCallback<Bundle> {
        Bundle data;
        String message;
        String code;
        boolean failed;
        boolean done;

        @Override
        public void onSuccess(Bundle data) {
            this.data = data;
        }

        @Override
        public void onFailed(String message, String code) {
            this.message = message;
            this.code = code;
            failed = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        Result await() {
            com.calvalio.base.NetworkTestSupport.await(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = StandInServer.start().backend(ArchiveBackend.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ArchiveManager.getInstance().init(game, "game-1", "1.0", "channel-1");
        user = "user-" + USERS.incrementAndGet();
        ArchiveManager.getInstance().setConfig(null, null, null);
        Result registered = new Result();
        ArchiveManager.getInstance().register(user, "token-" + user, null, registered);
        assertFalse(registered.await().failed);
        assertTrue(ArchiveManager.getInstance().isConfigured());
        save = temp.newFolder("save");
        write("slot1.sav", "level 7, 1200 gold");
        write("settings.cfg", "volume=3");
    }

    void write(String name, String text) throws Exception {
        Files.write(new File(save, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(save, name).toPath()), StandardCharsets.UTF_8);
    }

    Result upload() {
        return upload(save.getPath());
    }

    Result upload(String path) {
        Result result = new Result();
        ArchiveManager.getInstance().uploadArchive(path, "chapter 3", TIME, result);
        return result.await();
    }

    Bundle cloudInfo() {
        Result result = new Result();
        ArchiveManager.getInstance().fetchCloudInfo(result);
        assertFalse(result.await().failed);
        return result.data;
    }

    Result download(String archiveId) {
        Result result = new Result();
        ArchiveManager.getInstance().downloadArchive(archiveId, save.getPath(), result);
        return result.await();
    }

    /** Opens the screen as GSCPubCommon.openArchiveManager does, and waits for both sides to show. */
    ArchiveManagerActivity openScreen() {
        ArchiveManager.getInstance().openArchive(save.getPath(), "chapter 3", TIME);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArchiveManagerActivity screen = Robolectric.buildActivity(ArchiveManagerActivity.class, intent).setup().get();
        await(() -> !text(screen, "cs_remote_archive").isEmpty() && !text(screen, "cs_local_archive").isEmpty());
        return screen;
    }

    static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(ResUtils.getId(screen, id))).getText().toString();
    }

    static void click(Activity screen, String id) {
        Button button = screen.findViewById(ResUtils.getId(screen, id));
        assertTrue(id + " enabled", button.isEnabled());
        button.performClick();
    }

    static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResUtils.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    /** Waits for the next dialog and returns its title and message. */
    static String nextDialog() {
        ShadowDialog.reset();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    @Test
    public void screenListsTheUsersCloudArchiveBesideTheLocalSave() {
        assertFalse(upload().failed);

        ArchiveManagerActivity screen = openScreen();

        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(TIME));
        assertTrue(text(screen, "cs_remote_archive"), text(screen, "cs_remote_archive").startsWith("chapter 3\n" + when));
        assertTrue(text(screen, "cs_local_archive"), text(screen, "cs_local_archive").startsWith("chapter 3\n" + when));
        assertTrue(screen.findViewById(ResUtils.getId(screen, "cs_download")).isEnabled());
    }

    @Test
    public void uploadedSaveFolderIsListedWithItsVersion() {
        Result uploaded = upload();
        assertFalse(uploaded.failed);
        assertNotNull(uploaded.data);

        Bundle info = cloudInfo();
        assertEquals(TIME, info.getLong("archiveTime"));
        assertEquals("chapter 3", info.getString("archiveDesc"));
        assertEquals(backend.archives("game-1", user).get(0).data.length, info.getLong("archiveSize"));
        assertEquals(backend.archives("game-1", user).get(0).id, info.getString("archiveId"));
    }

    @Test
    public void downloadPutsTheSameBytesBackInPlace() throws Exception {
        upload();
        write("slot1.sav", "level 1, 0 gold");
        new File(save, "settings.cfg").delete();

        Result downloaded = download(cloudInfo().getString("archiveId"));

        assertFalse(downloaded.failed);
        assertEquals("level 7, 1200 gold", read("slot1.sav"));
        assertEquals("volume=3", read("settings.cfg"));
    }

    @Test
    public void deleteRemovesTheCloudArchive() {
        upload();

        Result deleted = new Result();
        ArchiveManager.getInstance().deleteArchive(cloudInfo().getString("archiveId"), deleted);

        assertFalse(deleted.await().failed);
        assertNull(cloudInfo());
        assertTrue(backend.archives("game-1", user).isEmpty());
    }

    @Test
    public void uploadRefusedForWantOfSpaceShowsTheSpaceDialog() {
        backend.setQuota(user, 16);
        ArchiveManagerActivity screen = openScreen();

        click(screen, "cs_upload");

        assertEquals(string("cs_archive_upload_failed") + "|" + string("cs_archive_upload_failed_no_enough_space"), nextDialog());
        assertTrue(backend.archives("game-1", user).isEmpty());
    }

    @Test
    public void screenUploadsDownloadsAndDeletesTheSaveAtItsPath() throws Exception {
        ArchiveManagerActivity screen = openScreen();
        assertEquals(string("cs_archive_empty"), text(screen, "cs_remote_archive"));

        click(screen, "cs_upload");
        assertEquals(string("cs_archive_upload_finished") + "|" + string("cs_archive_upload_finished_msg"), nextDialog());
        await(() -> text(screen, "cs_remote_archive").startsWith("chapter 3"));

        write("slot1.sav", "level 1, 0 gold");
        click(screen, "cs_download");
        assertEquals(string("cs_archive_download_finished") + "|" + string("cs_archive_download_finished_msg"), nextDialog());
        assertEquals("level 7, 1200 gold", read("slot1.sav"));

        click(screen, "cs_delete");
        await(() -> text(screen, "cs_remote_archive").equals(string("cs_archive_empty")));
        assertTrue(backend.archives("game-1", user).isEmpty());
    }

    @Test
    public void saveOverTenMegabytesIsRefusedBeforeAnyRequest() throws Exception {
        Files.write(new File(save, "big.bin").toPath(), new byte[10 * 1024 * 1024]);

        Result uploaded = upload();

        assertTrue(uploaded.failed);
        assertEquals("-11001", uploaded.message);
        assertTrue(backend.archives("game-1", user).isEmpty());
    }

    @Test
    public void refusalsReachTheCallerWithTheServiceCode() {
        assertEquals("4004", download("no-such-archive").code);

        ArchiveManager.getInstance().setConfig(user, "stale-token", null);
        Result listed = new Result();
        ArchiveManager.getInstance().fetchCloudInfo(listed);
        assertEquals("4003", listed.await().code);
    }

    @Test
    public void downloadThatCannotBeUnpackedKeepsTheOldSave() throws Exception {
        upload();
        backend.archives("game-1", user).get(0).data = "not a zip".getBytes(StandardCharsets.UTF_8);
        write("slot1.sav", "level 9");

        Result downloaded = download(cloudInfo().getString("archiveId"));

        assertTrue(downloaded.failed);
        assertEquals("level 9", read("slot1.sav"));
        assertEquals("volume=3", read("settings.cfg"));
    }
}
