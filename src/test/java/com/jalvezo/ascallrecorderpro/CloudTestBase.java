/*
 * Shared setup for the cloud tests. Each test gets a fresh temporary tree with "dropbox" and
 * "drive" folders, published through system properties, where uploaded files are expected to land.
 * record writes a small file and inserts its path into the calls table, so the app lists it as a
 * recording. awaitToast lets background uploads finish by sleeping and draining the main looper,
 * where their onPostExecute callbacks are queued.
 */
package com.jalvezo.ascallrecorderpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalvezo.database.Database;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Recordings in the call log database, the stand-ins' account folders, and waiting for uploads.
 */
abstract class CloudTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File dropbox;
    File drive;

    @Before
    public void accountFolders() throws Exception {
        dropbox = temp.newFolder("dropbox");
        drive = temp.newFolder("drive");
        // The properties are set before every test, so each run points at its own new folders.
        System.setProperty("dropbox.account.dir", dropbox.getPath());
        System.setProperty("drive.account.dir", drive.getPath());
    }

    File record(String name) throws Exception {
        File file = new File(temp.getRoot(), name);
        // The content includes the name, so a.amr and b.amr differ and assertSameFile can tell
        // them apart.
        Files.write(file.toPath(), ("recording " + name).getBytes(StandardCharsets.UTF_8));
        ContentValues row = new ContentValues();
        row.put(Database.COLUMN_PATH, file.getPath());
        Database.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(Database.TABLE_CALLS, null, row);
        return file;
    }

    static void assertSameFile(File expected, File actual) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    /**
     * Runs the main looper until the toast shows, while the uploads' threads work.
     */
    static void awaitToast(String text) throws Exception {
        // It polls up to 500 times at 10 ms each, about five seconds, before the assertion fails.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no toast " + text, text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes Utils.isOnline return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance();
    }
}
