package com.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema version 1; both hooks are empty, so no tables are created or migrated.
 */
final class DatabaseOpenHelper extends SQLiteOpenHelper
{
    final DatabaseManager manager;

    DatabaseOpenHelper(DatabaseManager manager, Context context, String deviceId) {
        // deviceId serves as the database file name.
        super(context, deviceId, null, 1);
        this.manager = manager;
    }

    public final void onCreate(SQLiteDatabase db) {
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
