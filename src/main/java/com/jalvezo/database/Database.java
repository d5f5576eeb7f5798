/*
 * An SQLite helper for calls.db with one table of auto-numbered rows, each holding a recording
 * path. One instance is kept per application context. getAllCalls reads every path in insertion
 * order into CallLog values. The table is created by onCreate the first time the database is
 * opened.
 */
package com.jalvezo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The recorder's call log: one row per recorded call, with the path of its recording.
 */
public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "calls.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_CALLS = "calls";
    public static final String COLUMN_PATH = "path_to_recording";
    private static final String SCHEMA = "CREATE TABLE " + TABLE_CALLS + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_PATH + " TEXT NOT NULL)";

    private static Database sInstance;
    private final Context appContext;

    private Database(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper for the running application.
     */
    public static synchronized Database getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the cached helper, so the helper always belongs
        // to the context it was asked for.
        if (sInstance == null || sInstance.appContext != app) {
            sInstance = new Database(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every recorded call, oldest first.
     */
    public ArrayList<CallLog> getAllCalls() {
        ArrayList<CallLog> calls = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_CALLS, new String[]{COLUMN_PATH},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                calls.add(new CallLog(cursor.getString(0)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return calls;
    }
}
