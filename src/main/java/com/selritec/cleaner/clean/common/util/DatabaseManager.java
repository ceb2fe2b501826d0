/*
 * Lazily created singleton that opens SQLite databases through DatabaseHelper and keeps each open
 * handle in a map keyed by database name. The constructor opens one database at version 1, and
 * getDatabase returns the cached handle for a name, or null if that name was never opened or
 * failed to open.
 */
package com.selritec.cleaner.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selritec.cleaner.clean.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

  private static String databaseName = StringDecoder.decode("");
  private static DatabaseManager instance = null;
  public static String databaseDir = "";
  private Map databases = new HashMap();
  private Context context = null;

    public DatabaseManager(Context context) {
        this.context = context;
        openDatabase(this.context, StringDecoder.decode(""), 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; once it exists, the
     * context argument of later calls is ignored.
     */
    public synchronized static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public final SQLiteDatabase getDatabase(String key) {
        if (databases.get(key) != null) {
            return (SQLiteDatabase) databases.get(key);
        }
        return null;
    }

    public final void openDatabase(Context ctx, String name, int version) {
        // The helper is built first because its constructor sets databaseDir, which the existence
        // check below needs.
        DatabaseHelper helper = new DatabaseHelper(this, ctx, name, version);
        SQLiteDatabase db = null;
        try {
            File file = new File(databaseDir + name);
            // An existing file is opened directly; otherwise getWritableDatabase creates it and
            // runs onCreate. Any exception leaves db null, so nothing is cached for that name.
            if (file.exists()) {
                //has created
                db = helper.openDatabase(name);
            } else {
                //don't exist
                db = helper.getWritableDatabase();
            }

        } catch (Exception e) {

        }
        if (db != null) {
            // Opening the same name again replaces the cached handle.
            databases.put(name, db);
        }

    }

}
