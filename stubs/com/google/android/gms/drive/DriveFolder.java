/*
 * Stand-in for part of Google Play services (neither the Play services app nor Google's servers
 * can be had here): only the members this app calls. See README.md.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DriveFolder {

    private final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }

    /**
     * Writes the contents into this folder as a file named by the change set's title.
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
                                                     DriveContents contents) {
        DriveApi.checkConnected(client);
        dir.mkdirs();
        // A file already there with the same title is overwritten, whereas Drive allows several
        // files with one title and creates a new one.
        try (OutputStream out = new FileOutputStream(new File(dir, changeSet.title))) {
            contents.bytes.writeTo(out);
            return new PendingResult<>(new DriveFileResult(Status.SUCCESS));
        } catch (IOException e) {
            return new PendingResult<>(new DriveFileResult(new Status(8)));
        }
    }

    public static class DriveFileResult implements Result {
        private final Status status;

        DriveFileResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
