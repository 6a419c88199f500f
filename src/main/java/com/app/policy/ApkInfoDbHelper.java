/*
 * Creates the w_extapk SQLite database at version 1 with one w_apkinfo table keyed by _id, in
 * which path and pkgname may not be null. onUpgrade and release have empty bodies, so raising the
 * version number alone leaves an existing table unchanged.
 */
package com.app.policy;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

final class ApkInfoDbHelper extends SQLiteOpenHelper implements Releasable {
    public ApkInfoDbHelper(Context context) {
        super(context, "w_extapk", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        try {
            // A failed CREATE is logged and not rethrown, so the helper still hands out a database
            // that may lack w_apkinfo.
            sQLiteDatabase.execSQL("CREATE TABLE w_apkinfo (_id INTEGER PRIMARY KEY, path TEXT NOT NULL, pkgname TEXT NOT NULL, name TEXT, vc INTEGER, date TEXT, size INTEGER, sig TEXT, flags1 INTEGER, flags2 INTEGER, value1 INTEGER, value2 INTEGER, value3 INTEGER, value4 INTEGER, string1 TEXT, string2 TEXT, string3 TEXT, string4 TEXT);");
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
    }
}
