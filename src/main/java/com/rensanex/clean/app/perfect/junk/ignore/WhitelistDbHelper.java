/*
 * Opens a read-write SQLite database under the app's database directory, creating it if absent.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class WhitelistDbHelper {

    private final Context context;

    public WhitelistDbHelper(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase(String name) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        } catch (Exception e) {
            db = null;
        }
        return db;
    }
}
