/*
 * Static helpers that store and apply the chosen theme through SharedPreferencesHelper, and that
 * check for or report a missing network connection. Both theme helpers need App to have
 * initialised the preferences helper first.
 */
package com.jalvezo.ascallrecorderpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Theme and network helpers shared by the screens.
 */
public class Utils {

    /**
     * Stores the picked theme (0 classic, 1 windows, 2 normals); screens created after this open
     * in it.
     */
    public static void changeToTheme(Activity activity, int theme) {
        SharedPreferencesHelper.getInstance().setTheme(theme);
    }

    /**
     * Applies the stored theme. Call it before setContentView.
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        // Any stored value other than 1 or 2, including the default 0, gives ClassicTheme.
        switch (SharedPreferencesHelper.getInstance().getTheme()) {
            case 1:
                activity.setTheme(R.style.WindowsTheme);
                break;
            case 2:
                activity.setTheme(R.style.NormalsTheme);
                break;
            default:
                activity.setTheme(R.style.ClassicTheme);
                break;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline; a network that
        // exists but is not connected also counts as offline.
        return info != null && info.isConnected();
    }

    public static void showNetworkAlert(Context context) {
        // The dialog needs an activity context to show, and its OK button only dismisses it.
        new AlertDialog.Builder(context)
                .setTitle("No connection")
                .setMessage("The device is offline. Connect to the internet and try again.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
