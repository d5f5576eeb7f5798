/*
 * Starts the process-wide settings store and lazily builds one analytics tracker, named after the
 * package, that every screen shares.
 */
package com.jalvezo.ascallrecorderpro;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: sets up the preferences helper and holds the one analytics tracker the screens
 * send their hits to.
 */
public class App extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any activity is created, so SharedPreferencesHelper.getInstance()
        // returns a ready helper rather than null from then on.
        SharedPreferencesHelper.init(this);
    }

    /**
     * The app's tracker, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return mTracker;
    }
}
