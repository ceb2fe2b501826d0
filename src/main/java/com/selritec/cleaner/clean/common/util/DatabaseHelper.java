/*
 * SQLiteOpenHelper that runs fixed SQL statements on create and on upgrade, and can open an
 * existing database file by name. Its constructor sets the shared DatabaseManager.databaseDir from
 * the app's data directory, so at least one helper must be built before that path is read.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selritec.cleaner.clean.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseManager manager;
    public int openedVersion;

    public DatabaseHelper(DatabaseManager manager, Context context, String name, int version) {
        super(context, name, null, version);
        this.manager = manager;
        this.openedVersion = -1;
        DatabaseManager.databaseDir = context.getApplicationInfo().dataDir + StringDecoder.decode("");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade runs the same three statements whatever oldVersion and newVersion are.
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
    }

    public final synchronized SQLiteDatabase openDatabase(String dbname) {
        // Opens the file read-write straight from databaseDir plus the name, so onCreate and
        // onUpgrade do not run and the file must already exist; synchronized so that calls on one
        // helper run one at a time.
        return SQLiteDatabase.openDatabase(DatabaseManager.databaseDir + dbname, null, SQLiteDatabase.OPEN_READWRITE);
    }

}
