/*
 * Each test starts logged in with a fresh two-file save folder and drives the archive calls
 * through helpers, most of which block until the answer arrives. The tests cover upload and
 * listing, restore by download, and deletion. They also cover the refusals: a small quota, a
 * tourist account, a save over 10 MB, an unknown archive id and a stale token. The manager
 * screen's buttons and dialogs are driven too. Results are checked both on the callback and in the
 * backend's list of stored archives for the user.
 */
package unnamed;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.bilibili.game.sdk.gscloudstorage.archive.ArchiveManagerActivity;
import com.calvalio.base.db.UserDao;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.pub.GSCPubCommon;
import com.example.server.AccountBackend;
import com.example.server.ArchiveBackend;
import com.ixtano.tsdk.bili.GameSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cloud archives from the example game: a logged-in player's save goes through GSCPubCommon's archive
 * calls (ArchiveManager started by GSCPubCommon.init, the player registered once by checkArchiveInit),
 * against the stand-in archive service.
 */
public class ArchiveTest extends GameSession {
    /**
     * Time in epoch milliseconds given to every uploadArchive and openArchiveManager call here. It
     * is compared with the listed archiveTime and with the date the screen shows.
     */
    static final long TIME = 1700000000000L;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    ArchiveBackend backend;
    String user;
    /**
     * Rebuilt inside the temporary folder for each test with slot1.sav and settings.cfg; downloads
     * restore into it.
     */
    File save;

    @Before
    public void setUp() throws Exception {
        backend = server.backend(ArchiveBackend.class);
        // The returned user id is the key for the backend's quota and stored archives.
        user = login();
        save = temp.newFolder("save");
        write("slot1.sav", "level 7, 1200 gold");
        write("settings.cfg", "volume=3");
    }

    /**
     * Writes the text as UTF-8, replacing any file of that name.
     */
    void write(String name, String text) throws Exception {
        Files.write(new File(save, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(save, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Uploads the whole save folder with description "chapter 3" and time TIME, and returns once
     * the answer has arrived.
     */
    Answer upload() {
        Answer answer = new Answer();
        GSCPubCommon.getInstance().uploadArchive(game, save.getPath(), "chapter 3", TIME, answer);
        return answer.await();
    }

    /**
     * Asserts that the fetch itself succeeded and returns its bundle, which is null when the user
     * has no archive, as the delete test expects.
     */
    Bundle cloudInfo() {
        Answer answer = new Answer();
        GSCPubCommon.getInstance().fetchArchiveInfo(game, answer);
        assertNull(answer.await().error);
        return answer.bundle;
    }

    Answer download(String archiveId) {
        Answer answer = new Answer();
        GSCPubCommon.getInstance().downloadArchive(game, archiveId, save.getPath(), answer);
        return answer.await();
    }

    /**
     * The archives the backend holds for this user under the SDK's appId, used to see what
     * actually reached the service.
     */
    java.util.List<ArchiveBackend.Archive> stored() {
        return backend.archives(UpDataModel.appId, user);
    }

    /** Opens the screen for the save, and waits for both sides to show. */
    ArchiveManagerActivity openScreen() {
        Answer answer = new Answer();
        GSCPubCommon.getInstance().openArchiveManager(game, save.getPath(), "chapter 3", TIME, answer);
        assertNull(answer.await().error);
        ArchiveManagerActivity screen = opened(ArchiveManagerActivity.class);
        until(() -> !text(screen, "cs_remote_archive").isEmpty() && !text(screen, "cs_local_archive").isEmpty());
        return screen;
    }

    static String text(Activity screen, String id) {
        // Views are looked up by resource name through ResUtils.
        return ((TextView) screen.findViewById(ResUtils.getId(screen, id))).getText().toString();
    }

    static void click(Activity screen, String id) {
        Button button = screen.findViewById(ResUtils.getId(screen, id));
        // Checking enabled first makes a disabled button fail with its id in the message.
        assertTrue(id + " enabled", button.isEnabled());
        button.performClick();
    }

    static String string(String name) {
        // Resolves a string resource by name against the application, for comparison with label
        // and dialog text.
        return RuntimeEnvironment.getApplication().getString(ResUtils.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    /** Waits for the next dialog and returns its title and message. */
    static String nextDialog() {
        // The reset drops any dialog already recorded, so only a dialog shown after this call ends
        // the wait.
        ShadowDialog.reset();
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Title and message are joined with | so one assertEquals checks both.
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    @Test
    public void screenListsTheUsersCloudArchiveBesideTheLocalSave() {
        assertNull(upload().error);

        ArchiveManagerActivity screen = openScreen();

        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(TIME));
        // Both sides must begin with the description, a newline, then TIME formatted as yyyy-MM-dd
        // HH:mm:ss in the default locale and time zone.
        assertTrue(text(screen, "cs_remote_archive"), text(screen, "cs_remote_archive").startsWith("chapter 3\n" + when));
        assertTrue(text(screen, "cs_local_archive"), text(screen, "cs_local_archive").startsWith("chapter 3\n" + when));
        // With a cloud archive listed, the download button is enabled.
        assertTrue(screen.findViewById(ResUtils.getId(screen, "cs_download")).isEnabled());
    }

    @Test
    public void uploadedSaveFolderIsListedWithItsVersion() {
        Answer uploaded = upload();
        assertNull(uploaded.error);
        assertNotNull(uploaded.bundle);

        Bundle info = cloudInfo();
        assertEquals(TIME, info.getLong("archiveTime"));
        assertEquals("chapter 3", info.getString("archiveDesc"));
        // Size and id in the listing match the single stored archive as the backend holds it.
        assertEquals(stored().get(0).data.length, info.getLong("archiveSize"));
        assertEquals(stored().get(0).id, info.getString("archiveId"));
    }

    @Test
    public void downloadPutsTheSameBytesBackInPlace() throws Exception {
        upload();
        // One file is changed and the other removed, so the download must rewrite the first and
        // recreate the second.
        write("slot1.sav", "level 1, 0 gold");
        new File(save, "settings.cfg").delete();

        Answer downloaded = download(cloudInfo().getString("archiveId"));

        assertNull(downloaded.error);
        assertEquals("level 7, 1200 gold", read("slot1.sav"));
        assertEquals("volume=3", read("settings.cfg"));
    }

    @Test
    public void deleteRemovesTheCloudArchive() {
        upload();

        Answer deleted = new Answer();
        GSCPubCommon.getInstance().deleteArchive(game, cloudInfo().getString("archiveId"), deleted);

        assertNull(deleted.await().error);
        // After deletion the info fetch still succeeds but returns no bundle.
        assertNull(cloudInfo());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void uploadRefusedForWantOfSpaceShowsTheSpaceDialog() {
        // A 16-byte quota is smaller than this save needs, so the service refuses the upload.
        backend.setQuota(user, 16);
        ArchiveManagerActivity screen = openScreen();

        click(screen, "cs_upload");

        // The refusal shows the upload-failed dialog with the no-space message, and nothing is
        // stored.
        assertEquals(string("cs_archive_upload_failed") + "|" + string("cs_archive_upload_failed_no_enough_space"), nextDialog());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void touristAccountIsRefusedBeforeAnyRequest() {
        AccountBackend.Account guest = accounts.guest();
        UserInfoModel tourist = new UserInfoModel();
        tourist.uid = guest.uid;
        tourist.access_key = guest.accessKey;
        // The guest's record is saved in UserDao so that the archive calls act for this account.
        UserDao.getInstance().saveUser(guest.uid, "3", tourist);

        Answer refused = new Answer();
        GSCPubCommon.getInstance().uploadArchive(game, save.getPath(), "chapter 3", TIME, refused);

        // error is read without await, so the refusal must already be set when uploadArchive
        // returns, and the backend holds nothing for the guest.
        assertEquals(-11001, refused.error.getErrorCode());
        assertTrue(backend.archives(UpDataModel.appId, guest.uid).isEmpty());
    }

    @Test
    public void screenUploadsDownloadsAndDeletesTheSaveAtItsPath() throws Exception {
        ArchiveManagerActivity screen = openScreen();
        // Before any upload the remote side shows the empty-archive text.
        assertEquals(string("cs_archive_empty"), text(screen, "cs_remote_archive"));

        click(screen, "cs_upload");
        assertEquals(string("cs_archive_upload_finished") + "|" + string("cs_archive_upload_finished_msg"), nextDialog());
        // After the dialog, waits until the remote label lists the new archive.
        until(() -> text(screen, "cs_remote_archive").startsWith("chapter 3"));

        write("slot1.sav", "level 1, 0 gold");
        click(screen, "cs_download");
        assertEquals(string("cs_archive_download_finished") + "|" + string("cs_archive_download_finished_msg"), nextDialog());
        assertEquals("level 7, 1200 gold", read("slot1.sav"));

        click(screen, "cs_delete");
        // Deletion is checked through the remote label returning to the empty text, and through
        // the backend's list.
        until(() -> text(screen, "cs_remote_archive").equals(string("cs_archive_empty")));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void saveOverTenMegabytesIsRefusedBeforeAnyRequest() throws Exception {
        // 10 * 1024 * 1024 = 10485760 bytes of zeros, plus the two save files, puts the folder
        // over ten megabytes, so the upload is refused with -11001 and nothing is stored.
        Files.write(new File(save, "big.bin").toPath(), new byte[10 * 1024 * 1024]);

        Answer uploaded = upload();

        assertEquals(-11001, uploaded.error.getErrorCode());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void refusalsReachTheCallerWithTheServiceCode() {
        backend.setQuota(user, 16);
        Answer uploaded = upload();
        assertEquals(4201, uploaded.error.getErrorCode());
        // The service's code and its message reach the caller unchanged.
        assertEquals("云端存储空间不足", uploaded.error.getErrorMessage());

        // An archive id the service doesn't hold gives 4004.
        assertEquals(4004, download("no-such-archive").error.getErrorCode());

        // The manager's config is set with "stale-token" for this user, so the next listing is
        // refused with 4003.
        ArchiveManager.getInstance().setConfig(user, "stale-token", null);
        Answer listed = new Answer();
        GSCPubCommon.getInstance().fetchArchiveInfo(game, listed);
        assertEquals(4003, listed.await().error.getErrorCode());
    }

    @Test
    public void downloadThatCannotBeUnpackedKeepsTheOldSave() throws Exception {
        upload();
        // The stored bytes are replaced in place, so the download receives data that can't be
        // unpacked.
        stored().get(0).data = "not a zip".getBytes(StandardCharsets.UTF_8);
        write("slot1.sav", "level 9");

        Answer downloaded = download(cloudInfo().getString("archiveId"));

        assertNotNull(downloaded.error);
        // The failed unpack leaves both local files as they were before the download.
        assertEquals("level 9", read("slot1.sav"));
        assertEquals("volume=3", read("settings.cfg"));
    }
}
