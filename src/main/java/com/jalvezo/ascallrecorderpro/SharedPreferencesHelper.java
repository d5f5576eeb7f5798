/*
 * Wraps one private SharedPreferences file in a process-wide singleton that App creates at
 * startup. The string and boolean accessors take any key, and the theme has its own int key. Every
 * setter writes with apply(), so the in-memory value changes at once and the disk write follows in
 * the background.
 */
package com.jalvezo.ascallrecorderpro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (theme, language, cloud provider, sync state) in one preferences file of its
 * own. The Dropbox token pair lives apart, in "prefsCloud".
 */
public class SharedPreferencesHelper {

    private static final String PREFS_NAME = "prefsSettings";
    private static final String THEME = "THEME";
    private static SharedPreferencesHelper sInstance;

    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Called once by App when the process starts.
     */
    public static void init(Context context) {
        // The application context is kept, so the helper outlives whichever component calls init;
        // calling init again replaces the instance.
        sInstance = new SharedPreferencesHelper(context.getApplicationContext());
    }

    public static SharedPreferencesHelper getInstance() {
        // This returns null until init has run.
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 0 classic (also when none is stored), 1 windows, 2 normals.
     */
    public int getTheme() {
        return prefs.getInt(THEME, 0);
    }

    public void setTheme(int theme) {
        prefs.edit().putInt(THEME, theme).apply();
    }
}
