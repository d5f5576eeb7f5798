/*
 * Robolectric tests of the Drive path: choosing Google in the cloud login popup, syncing when the
 * stored provider is Drive, logging out, and the Dropbox screen's analytics hits. The provider is
 * kept under the key "drive" in the settings file, with the value "drive" or "dropbox".
 */
package com.jalvezo.ascallrecorderpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriveTest extends CloudTestBase {

    /**
     * Fails unless the next activity the cloud screen started is DriveActivity, and returns its
     * intent so a test can launch it.
     */
    private static Intent nextDriveActivity(CloudActivity cloud) {
        Intent next = shadowOf(cloud).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void googleChoiceOpensDriveActivityAndMakesTheProviderDrive() {
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        cloud.findViewById(R.id.login_layout).performClick();
        cloud.popupWindow.getContentView().findViewById(R.id.google_text).performClick();
        nextDriveActivity(cloud);
        assertTrue(cloud.isFinishing());
        assertEquals("drive", prefs().getString("drive", ""));
    }

    @Test
    public void syncWithProviderDriveSavesTheRecordingsToDrive() throws Exception {
        File first = record("a.amr");
        File second = record("b.amr");
        prefs().setString("drive", "drive");
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        cloud.findViewById(R.id.sync_layout).performClick();
        // Building DriveActivity with the cloud screen's intent runs onStart, whose connection
        // starts SaveRecordings; awaitToast then waits until both files are saved.
        DriveActivity saving = Robolectric.buildActivity(DriveActivity.class, nextDriveActivity(cloud)).setup().get();
        awaitToast("2 recordings saved to Drive");
        assertSameFile(first, new File(drive, "a.amr"));
        assertSameFile(second, new File(drive, "b.amr"));
        assertTrue(saving.isFinishing());
    }

    @Test
    public void logoutWithProviderDriveResetsItAndLeavesDropboxAlone() {
        prefs().setString("drive", "drive");
        Robolectric.buildActivity(CloudActivity.class).setup().get().findViewById(R.id.logout_layout).performClick();
        // Logout stores an empty provider; the default "x" would be returned if the key had been
        // removed instead.
        assertEquals("", prefs().getString("drive", "x"));
        // With no toast at all, the Dropbox logout, which shows "Logout success", did not run.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropboxScreenSendsItsHitsToTheAppTracker() {
        Robolectric.buildActivity(DropboxActivity.class).setup();
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        // Expects exactly one event hit followed by one screen view, read from log lines under the
        // tag Tracker.
        assertEquals(2, hits.size());
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("&ea=google, &ec=cloud page, &t=event"));
        assertTrue(hits.get(1).msg, hits.get(1).msg.contains("&cd=googele_cloud, &t=screenview"));
    }
}
