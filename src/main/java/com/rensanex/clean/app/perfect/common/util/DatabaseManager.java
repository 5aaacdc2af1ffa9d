/*
 * Process-wide holder of open SQLiteDatabase handles, keyed by name. Construction opens one
 * database with a decrypted name at version 1. getDatabase returns a cached handle or null.
 * openDatabase opens an existing file directly, and otherwise lets the helper create it.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.DesCipher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

    private static DatabaseManager instance = null;

    /**
     * Empty until a DatabaseHelper is constructed, because that constructor assigns it.
     */
    public static String dataDir = "";
    /**
     * Maps a database name to its SQLiteDatabase. Reopening a name replaces the earlier handle.
     */
    private Map databases = new HashMap();

    private Context context = null;
    private static String dbFileName = DesCipher.decrypt("");

    public DatabaseManager(Context ctx) {
        context = ctx;
        openDatabase(context, DesCipher.decrypt(""), 1);
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The first caller's context
     * is kept, and contexts passed later are ignored.
     */
    public synchronized static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }

        return instance;
    }

    /**
     * Returns null for a name that was never opened or whose opening failed.
     */
    public final SQLiteDatabase getDatabase(String dbName) {
        if (databases.get(dbName) != null)
            return (SQLiteDatabase) databases.get(dbName);

        return null;
    }

    public final void openDatabase(Context context, String dbName, int dbVersion) {
        DatabaseHelper helper = new DatabaseHelper(this, context, dbName, dbVersion);
        SQLiteDatabase db = null;

        try {
            // dataDir was just refreshed by the helper constructor. If the file exists,
            // openDatabaseFile is used. If not, getWritableDatabase creates it and runs onCreate.
            File file = new File(dataDir+dbName);
            if (file.exists()) {
                db = helper.openDatabaseFile(dbName);
            } else {
                db = helper.getWritableDatabase();
            }
        } catch (Exception e) {
            // Any failure leaves the name out of the map, so getDatabase returns null for it.
            db = null;
        }

        if (db != null) {
            databases.put(dbName, db);
        }
    }
}
