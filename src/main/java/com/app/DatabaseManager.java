package com.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

/**
 * Process-wide singleton that reference-counts a single shared writable database.
 */
public class DatabaseManager
{
    private static DatabaseManager instance;

    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DatabaseManager(Context context, String deviceId) {
        helper = new DatabaseOpenHelper(this, context, deviceId);
    }

    /**
     * Only the first call creates the instance. The database file is named after the device's
     * secure ANDROID_ID.
     */
    public static synchronized void init2(Context context) {
        if (instance == null)
            instance = new DatabaseManager(context, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call init(Context ctx) method first.");
        }
        return instance;
    }

    /**
     * Only the first open of a cycle opens the database; later callers share it. Pair each call
     * with closeDatabase.
     */
    public final synchronized SQLiteDatabase openDatabase() {
        // Counted only once open, so a failed first open is tried again by the next call.
        if (openCount == 0) {
            database = helper.getWritableDatabase();
        }
        openCount++;
        return database;
    }

    /**
     * Closes only when the last user releases it; extra closes stay at zero.
     */
    public final synchronized void closeDatabase() {
        openCount--;
        if (openCount < 0)
            openCount = 0;
        else {
            if (openCount == 0) {
                database.close();
                database = null;
            }
        }
    }
}
