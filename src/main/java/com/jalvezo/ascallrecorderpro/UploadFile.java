/*
 * Sends one local file to Dropbox with putFile on a worker thread and reports the outcome on the
 * main thread. The static finished and failed counters are shared by every UploadFile in the
 * process, so a batch ends when the count of onPostExecute calls reaches mTotal. For example, with
 * three tasks each given a total of 3, the third completion shows the success toast only if none
 * failed. It then resets both counters for the next batch.
 */
package com.jalvezo.ascallrecorderpro;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads one recording into a Dropbox folder under its own name. Each task of a batch is given
 * the batch size; when the last one of the batch is through, a fully successful batch says so.
 */
public class UploadFile extends AsyncTask<Void, Void, Boolean> {

    private static int finished = 0;
    private static int failed = 0;

    private final Context mContext;
    private final DropboxAPI<?> mApi;
    private final String mPath;
    private final File mFile;
    private final int mTotal;

    public UploadFile(Context context, DropboxAPI<?> api, String dropboxPath, File file, int total) {
        mContext = context.getApplicationContext();
        mApi = api;
        // A trailing slash is added only when missing, so "/Recordings" and "/Recordings/" both
        // give "/Recordings/a.amr".
        mPath = dropboxPath.endsWith("/") ? dropboxPath : dropboxPath + "/";
        mFile = file;
        mTotal = total;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try (InputStream in = new FileInputStream(mFile)) {
            // The declared length is the file's size on disk; any exception, including one for a
            // missing file, makes the result false.
            DropboxAPI.Entry entry = mApi.putFile(mPath + mFile.getName(), in, mFile.length(), null, null);
            Log.i("UploadFile", mFile.getName() + " uploaded, rev " + entry.rev);
            return true;
        } catch (Exception e) {
            Log.e("UploadFile", "Upload of " + mFile.getName() + " failed", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            failed++;
            Toast.makeText(mContext, "Upload failed: " + mFile.getName(), Toast.LENGTH_LONG).show();
        }
        if (++finished >= mTotal) {
            if (failed == 0) {
                Toast.makeText(mContext, "Sync success!", Toast.LENGTH_LONG).show();
            }
            finished = 0;
            failed = 0;
        }
    }
}
