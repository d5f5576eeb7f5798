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

/**
 * The Drive account is a local folder, named by the system property "drive.account.dir" (by
 * default drive-account in the temporary folder); its root folder is the account's root.
 */
public class DriveApi {

    DriveApi() {
    }

    static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        checkConnected(client);
        return new PendingResult<>(new DriveContentsResult(new DriveContents()));
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(new File(System.getProperty("drive.account.dir",
                new File(System.getProperty("java.io.tmpdir"), "drive-account").getPath())));
    }

    public static class DriveContentsResult implements Result {
        private final DriveContents contents;

        DriveContentsResult(DriveContents contents) {
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }
}
