/*
 * Stand-in for part of Google Play services (neither the Play services app nor Google's servers
 * can be had here): only the members this app calls. See README.md.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * A plain dialog naming the error.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // This always returns a dialog, whereas Play services returns null for an error the user
        // cannot resolve.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services could not connect (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
