/*
 * Saves the recordings listed in the call log database to the Google Drive root through a Play
 * services client. The client is built in onCreate, connected in onStart and disconnected in
 * onStop. Only a successful connection starts the background SaveRecordings task. That task blocks
 * on each Drive call with await(), which is why it runs off the main thread. It copies each file
 * into new Drive contents and counts only the files whose creation succeeded, then a toast reports
 * the count and the activity finishes.
 */
package com.jalvezo.ascallrecorderpro;

import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.jalvezo.database.CallLog;
import com.jalvezo.database.Database;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Connects to Google Drive and saves every recording in the database to the Drive root under its
 * own name, then says how many were saved and closes.
 */
public class DriveActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "DriveActivity";
    private static final int REQUEST_CODE_RESOLUTION = 1;

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored theme is applied before anything else, as on the other screens.
        Utils.onActivityCreateSetTheme(this);
        // SCOPE_FILE gives access to files this app creates, which is all the save needs.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting is asynchronous: onConnected starts the save, and onConnectionFailed handles
        // the other outcomes.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Each connect starts a new save of every recording, so coming back to this screen after
        // onStop saves them all again.
        new SaveRecordings().execute();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "GoogleApiClient connection suspended");
    }

    /**
     * Without a resolution, this shows the Play services error dialog. With one, it launches the
     * resolution flow under REQUEST_CODE_RESOLUTION.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "GoogleApiClient connection failed: " + result.toString());
        if (!result.hasResolution()) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            return;
        }
        try {
            result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity", e);
        }
    }

    /**
     * Saves the recordings one by one; the result is how many were saved.
     */
    private class SaveRecordings extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int saved = 0;
            for (CallLog call : Database.getInstance(DriveActivity.this).getAllCalls()) {
                File file = new File(call.getPathToRecording());
                // await() blocks this worker thread until Drive returns empty contents; if that
                // request fails, the recording is skipped and not counted.
                DriveApi.DriveContentsResult contents = Drive.DriveApi.newDriveContents(mGoogleApiClient).await();
                if (!contents.getStatus().isSuccess()) {
                    continue;
                }
                // Try-with-resources closes both streams before createFile uses the contents; a
                // missing or unreadable file is logged and skipped without being counted.
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = contents.getDriveContents().getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    // The loop copies 8192-byte chunks until read reports end of file with -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Could not read " + file, e);
                    continue;
                }
                // The Drive title is the bare file name, so a path such as /storage/rec/a.amr
                // gives the title a.amr.
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(file.getName()).build();
                DriveFolder.DriveFileResult result = Drive.DriveApi.getRootFolder(mGoogleApiClient)
                        .createFile(mGoogleApiClient, changeSet, contents.getDriveContents()).await();
                // Only a successful create adds to the number the toast shows.
                if (result.getStatus().isSuccess()) {
                    saved++;
                }
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Integer saved) {
            // The application context is used, so the toast does not depend on the screen that
            // finish() closes next.
            Toast.makeText(getApplicationContext(), saved + " recordings saved to Drive", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
