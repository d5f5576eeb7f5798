/*
 * Robolectric tests of the two Dropbox flows. The cloud screen keeps an access key and secret pair
 * in the "prefsCloud" file, and counts as logged in only when both are present. The Dropbox screen
 * keeps a single "dropbox_token" in the settings file instead. Its sync also keeps an
 * "UPLOAD_NAME" marker, the name of the last file known to be uploaded, and sends only the
 * recordings after it. Login state is judged by which of the login and logout rows is visible.
 */
package com.jalvezo.ascallrecorderpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DropboxTest extends CloudTestBase {

    private static SharedPreferences prefsCloud() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefsCloud", 0);
    }

    private static void keepPair() {
        // commit() writes synchronously, so the pair is stored before the next screen is built.
        prefsCloud().edit().putString("ACCESS_KEY", "key").putString("ACCESS_SECRET", "secret").commit();
    }

    private static void assertLoggedIn(Activity screen, boolean loggedIn) {
        // Logged in means the logout row is visible and the login row is not; both checks must
        // agree.
        assertEquals(loggedIn, screen.findViewById(R.id.logout_layout).getVisibility() == View.VISIBLE);
        assertEquals(loggedIn, screen.findViewById(R.id.login_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void cloudLoginThroughPopupKeepsThePairAndShowsLogout() {
        ActivityController<CloudActivity> controller = Robolectric.buildActivity(CloudActivity.class).setup();
        CloudActivity cloud = controller.get();
        cloud.findViewById(R.id.login_layout).performClick();
        assertTrue(cloud.popupWindow.isShowing());
        cloud.popupWindow.getContentView().findViewById(R.id.dropbox_text).performClick();
        // The pair is checked only after a pause and resume, the point at which the screen is
        // expected to pick up the finished login.
        controller.pause().resume();

        // After login, each stored value is 32 characters long; an empty value would fail here.
        assertEquals(32, prefsCloud().getString("ACCESS_KEY", "").length());
        assertEquals(32, prefsCloud().getString("ACCESS_SECRET", "").length());
        assertLoggedIn(cloud, true);
    }

    @Test
    public void cloudReopenedWithKeptPairIsLinkedToDropbox() {
        keepPair();
        assertLoggedIn(Robolectric.buildActivity(CloudActivity.class).setup().get(), true);
        // A kept pair alone is enough for the screen to record Dropbox as the provider.
        assertEquals("dropbox", prefs().getString("drive", ""));
    }

    @Test
    public void halfKeptPairCountsAsNoLogin() {
        // A key without a secret leaves the screen logged out and the provider unset.
        prefsCloud().edit().putString("ACCESS_KEY", "key").commit();
        assertLoggedIn(Robolectric.buildActivity(CloudActivity.class).setup().get(), false);
        assertEquals("", prefs().getString("drive", ""));
    }

    @Test
    public void cloudSyncUploadsEveryRecordingToTheAccountRoot() throws Exception {
        File first = record("a.amr");
        File second = record("b.amr");
        keepPair();
        Robolectric.buildActivity(CloudActivity.class).setup().get().findViewById(R.id.sync_layout).performClick();
        // Each recording is a separate upload, and the success toast appears only after the last
        // one in the batch, provided none failed.
        awaitToast("Sync success!");
        assertSameFile(first, new File(dropbox, "a.amr"));
        assertSameFile(second, new File(dropbox, "b.amr"));
    }

    @Test
    public void cloudSyncWithoutLoginIsRefusedAndNamesTheFile() throws Exception {
        record("a.amr");
        Robolectric.buildActivity(CloudActivity.class).setup().get().findViewById(R.id.sync_layout).performClick();
        // Without a kept pair, the upload fails, its toast names the file, and nothing reaches the
        // folder.
        awaitToast("Upload failed: a.amr");
        assertEquals(0, dropbox.list().length);
    }

    @Test
    public void cloudLogoutClearsThePairAndShowsLogin() {
        keepPair();
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        cloud.findViewById(R.id.logout_layout).performClick();
        // Logout empties the whole prefsCloud file, while the provider key is kept with an empty
        // value rather than removed.
        assertTrue(prefsCloud().getAll().isEmpty());
        assertEquals("Logout success", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("drive", "x"));
        assertLoggedIn(cloud, false);
    }

    @Test
    public void offlineLoginAndSyncShowTheNetworkAlert() {
        goOffline();
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        cloud.findViewById(R.id.login_layout).performClick();
        // Offline, no popup is ever created and the network alert shows instead.
        assertNull(cloud.popupWindow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        DropboxActivity screen = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        for (int id : new int[]{R.id.login_layout, R.id.sync_layout}) {
            // Dismissing first ensures that the isShowing check sees a dialog opened by this
            // click.
            ShadowDialog.getLatestDialog().dismiss();
            screen.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void dropboxScreenLoginKeepsTheTokenAndEnablesSync() {
        ActivityController<DropboxActivity> controller = Robolectric.buildActivity(DropboxActivity.class).setup();
        controller.get().findViewById(R.id.login_layout).performClick();
        controller.pause().resume();
        // The Dropbox screen keeps its token in the settings file, not in prefsCloud.
        assertEquals(32, prefs().getString("dropbox_token", "").length());
        assertEquals("dropbox", prefs().getString("drive", ""));
        assertLoggedIn(controller.get(), true);
        assertTrue(controller.get().findViewById(R.id.sync_layout).isEnabled());

        // A new screen reads the kept token and starts logged in, with sync enabled.
        DropboxActivity reopened = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        assertLoggedIn(reopened, true);
        assertTrue(reopened.findViewById(R.id.sync_layout).isEnabled());
    }

    @Test
    public void dropboxScreenSyncResumesAfterTheMarker() throws Exception {
        record("a.amr");
        record("b.amr");
        File last = record("c.amr");
        prefs().setString("dropbox_token", "token");
        // With the marker at b.amr, a.amr and b.amr count as done, so only c.amr is uploaded and
        // it becomes the new marker.
        prefs().setString("UPLOAD_NAME", "b.amr");
        Robolectric.buildActivity(DropboxActivity.class).setup().get().findViewById(R.id.sync_layout).performClick();
        awaitToast("Sync success!");
        assertEquals(1, dropbox.list().length);
        assertSameFile(last, new File(dropbox, "c.amr"));
        assertEquals("c.amr", prefs().getString("UPLOAD_NAME", ""));
    }

    @Test
    public void failedMiddleFileKeepsTheMarkerBeforeItAndIsSentNextSync() throws Exception {
        record("a.amr");
        File middle = record("b.amr");
        File away = new File(temp.getRoot(), "away");
        // Moving b.amr away makes its upload fail, while a.amr and c.amr still go through.
        assertTrue(middle.renameTo(away));
        record("c.amr");
        prefs().setString("dropbox_token", "token");
        DropboxActivity screen = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        screen.findViewById(R.id.sync_layout).performClick();
        // The test waits for c.amr to land, then gives the remaining callbacks time and drains the
        // main looper.
        for (int i = 0; i < 500 && !new File(dropbox, "c.amr").exists(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The marker stops before the first failure even though c.amr uploaded, so the next sync
        // starts again at b.amr.
        assertEquals("a.amr", prefs().getString("UPLOAD_NAME", ""));
        assertNotEquals("Sync success!", ShadowToast.getTextOfLatestToast());

        // With b.amr back, the second sync sends everything after a.amr, both b.amr and c.amr, and
        // succeeds.
        assertTrue(away.renameTo(middle));
        screen.findViewById(R.id.sync_layout).performClick();
        awaitToast("Sync success!");
        assertSameFile(middle, new File(dropbox, "b.amr"));
    }

    @Test
    public void emptyMarkerUploadsAllAndUnknownMarkerNone() throws Exception {
        record("a.amr");
        record("b.amr");
        prefs().setString("dropbox_token", "token");
        // A marker that names no recording uploads nothing; an empty marker, tried next, uploads
        // everything.
        prefs().setString("UPLOAD_NAME", "gone.amr");
        DropboxActivity screen = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        screen.findViewById(R.id.sync_layout).performClick();
        // No toast is awaited because none is expected; the sleep and idle give any upload the
        // chance to show up.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dropbox.list().length);

        prefs().setString("UPLOAD_NAME", "");
        screen.findViewById(R.id.sync_layout).performClick();
        awaitToast("Sync success!");
        assertEquals(2, dropbox.list().length);
    }

    @Test
    public void switchesAreKeptAndLogoutClearsTokenProviderAndAutoSync() {
        prefs().setString("dropbox_token", "token");
        DropboxActivity screen = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        // Each click turns a switch from off to on; the reopened screen must show both as kept.
        screen.autosync_switch.performClick();
        screen.wifi_switch.performClick();
        DropboxActivity reopened = Robolectric.buildActivity(DropboxActivity.class).setup().get();
        assertTrue(reopened.autosync_switch.isChecked());
        assertTrue(reopened.wifi_switch.isChecked());

        reopened.findViewById(R.id.logout_layout).performClick();
        assertEquals("", prefs().getString("dropbox_token", "x"));
        assertEquals("", prefs().getString("drive", "x"));
        // Logout turns auto-sync off but leaves the Wi-Fi setting as it was.
        assertFalse(prefs().getBoolean("AUTO_SAVE", true));
        assertTrue(prefs().getBoolean("WIFI_SAVE", false));
        assertLoggedIn(reopened, false);
    }
}
