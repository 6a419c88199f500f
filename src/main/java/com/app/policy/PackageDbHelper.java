/*
 * Manages the w_package SQLite database at version 2, with three tables keyed by _id: w_pkg,
 * w_pkgcfg, and w_rcvact, which holds rcvname and actname per pkgname and vc. A fresh database
 * gets all three tables in onCreate. A database below version 2 gets only w_pkgcfg added in
 * onUpgrade.
 */
package com.app.policy;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

final class PackageDbHelper extends SQLiteOpenHelper implements Releasable {
    public PackageDbHelper(Context context) {
        super(context, "w_package", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        try {
            // All three statements share one try, so if one fails the later ones are skipped and
            // the error is only logged.
            sQLiteDatabase.execSQL("CREATE TABLE w_pkg (_id INTEGER PRIMARY KEY, pkgname TEXT NOT NULL, name TEXT, vc INTEGER, date TEXT, size INTEGER, sig TEXT, flags1 INTEGER, flags2 INTEGER, value1 INTEGER, value2 INTEGER, value3 INTEGER, value4 INTEGER, string1 TEXT, string2 TEXT, string3 TEXT, string4 TEXT);");
            sQLiteDatabase.execSQL("CREATE TABLE w_pkgcfg (_id INTEGER PRIMARY KEY, pkgname TEXT NOT NULL, flags1 INTEGER, flags2 INTEGER, value1 INTEGER, value2 INTEGER, value3 INTEGER, value4 INTEGER, string1 TEXT, string2 TEXT, string3 TEXT, string4 TEXT);");
            sQLiteDatabase.execSQL("CREATE TABLE w_rcvact (_id INTEGER PRIMARY KEY, pkgname TEXT NOT NULL, vc INTEGER, rcvname TEXT, actname TEXT, flags INTEGER);");
        } catch (SQLException e) {
            Logger.debug(this, ErrorInfo.describeError(e));
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onOpen(SQLiteDatabase sQLiteDatabase) {
        super.onOpen(sQLiteDatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Only a step from below version 2 does any work; if w_pkgcfg already exists the CREATE
        // throws and the error is just logged.
        if (oldVersion < 2) {
            try {
                sQLiteDatabase.execSQL("CREATE TABLE w_pkgcfg (_id INTEGER PRIMARY KEY, pkgname TEXT NOT NULL, flags1 INTEGER, flags2 INTEGER, value1 INTEGER, value2 INTEGER, value3 INTEGER, value4 INTEGER, string1 TEXT, string2 TEXT, string3 TEXT, string4 TEXT);");
            } catch (SQLException e) {
                Logger.debug(this, ErrorInfo.describeError(e));
            }
        }
    }
}
