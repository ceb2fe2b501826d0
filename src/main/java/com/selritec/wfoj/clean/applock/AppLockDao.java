/*
 * Stores locked package names in a private SQLite database, opened through an inner
 * SQLiteOpenHelper at version 1. Each add or remove opens the writable database, changes it and
 * closes it, then notifies a content URI built from a decoded prefix plus this class's name.
 * Observers registered on that URI can then reload. getLockedApps opens, reads and closes the
 * database in the same way. Table, column, SQL text and name fragments all come from
 * StringDecoder.
 */
package com.selritec.wfoj.clean.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppLockDao {

    private Context context;
    private DbHelper dbHelper;

    private class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // The database file name is the app's package name with one decoded fragment removed,
            // followed by a decoded suffix.
            super(context, AppUtils.getPackageName().replace(StringDecoder.decode(""), "") + StringDecoder.decode(""), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Acts only when the requested version is higher than the stored one.
            if (newVersion > oldVersion) {
                db.needUpgrade(newVersion);
            }
        }
    }

    public AppLockDao(Context context) {
        this.context = context;
        this.dbHelper = new DbHelper(context);
    }

    public void addLockedApp(String packagename) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), packagename);

        // Inserts a single row holding the package name. The second argument is the null-column
        // hack that SQLiteDatabase.insert uses for empty rows.
        db.insert(StringDecoder.decode(""), "", values);

        db.close();

        // Notification happens after close, so an observer that reloads reads the row just
        // written.
        Uri notifyUri = Uri.parse(StringDecoder.decode("") + AppLockDao.class.getName());
        context.getContentResolver().notifyChange(notifyUri, null);
    }

    public void removeLockedApp(String packagename) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The where clause takes one bind argument, the package name passed in.
        String where = StringDecoder.decode("");
        db.delete(StringDecoder.decode(""), where, new String[]{packagename});
        db.close();

        Uri notifyUri = Uri.parse(StringDecoder.decode("") + AppLockDao.class.getName());
        context.getContentResolver().notifyChange(notifyUri, null);
    }

    public List<String> getLockedApps() {
        List<String> lockedApps = new ArrayList<String>();

        String sql = StringDecoder.decode("");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The query runs with an empty argument array, so the SQL text takes no parameters.
        Cursor cursor = db.rawQuery(sql, new String[]{});

        // Reads every row's package column in cursor order. An empty table yields an empty list.
        while (cursor.moveToNext()) {
            lockedApps.add(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
        }

        cursor.close();
        db.close();

        return lockedApps;
    }
}
