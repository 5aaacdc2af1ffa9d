/*
 * SQLiteOpenHelper that DatabaseManager uses to open or create a database. Its constructor
 * overwrites the static DatabaseManager.dataDir with the app data directory plus a decrypted
 * suffix. openDatabaseFile and DatabaseManager.openDatabase both use that path to find files.
 * onCreate runs two statements and onUpgrade runs three, whatever the versions.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.DesCipher;

public class DatabaseHelper extends SQLiteOpenHelper {
    public int version;
    public DatabaseManager manager;

    public DatabaseHelper(DatabaseManager manager, Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        this.manager = manager;
        this.version = -1;
        // Each construction overwrites this shared static, so DatabaseManager.openDatabase has to
        // build the helper before it checks whether the file exists.
        DatabaseManager.dataDir = context.getApplicationInfo().dataDir+DesCipher.decrypt("");
    }

    /**
     * Opens the existing file directly in read-write mode, so onCreate and onUpgrade never run. It
     * throws SQLiteException if the file is missing or cannot be opened.
     */
    public final synchronized SQLiteDatabase openDatabaseFile(String dbName) {
        return SQLiteDatabase.openDatabase(DatabaseManager.dataDir+dbName, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DesCipher.decrypt(""));
        database.execSQL(DesCipher.decrypt(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The same three statements run for any pair of oldVersion and newVersion.
        database.execSQL(DesCipher.decrypt(""));
        database.execSQL(DesCipher.decrypt(""));
        database.execSQL(DesCipher.decrypt(""));
    }
}
