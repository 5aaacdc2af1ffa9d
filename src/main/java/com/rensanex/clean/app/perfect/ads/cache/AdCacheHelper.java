package com.rensanex.clean.app.perfect.ads.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.DesCipher;

public class AdCacheHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = DesCipher.decrypt("");

    static final String TABLE_NAME = DesCipher.decrypt("");
    static final String TABLE_CREATE_PREFIX = DesCipher.decrypt("");


    static final String COLUMN_KEY = DesCipher.decrypt("");
    static final String COLUMN_TYPE = DesCipher.decrypt("");
    static final String COLUMN_WIDTH = DesCipher.decrypt("");
    static final String COLUMN_HEIGHT = DesCipher.decrypt("");
    static final String COLUMN_ORDER = DesCipher.decrypt("");

    public AdCacheHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DesCipher.decrypt("") +
                TABLE_NAME +
                DesCipher.decrypt("") +
                TABLE_CREATE_PREFIX +
                DesCipher.decrypt("") +
                COLUMN_KEY +
                DesCipher.decrypt("") +
                COLUMN_TYPE +
                DesCipher.decrypt("") +
                COLUMN_WIDTH +
                DesCipher.decrypt("") +
                COLUMN_HEIGHT +
                DesCipher.decrypt("") +
                COLUMN_ORDER +
                DesCipher.decrypt("") +
                DesCipher.decrypt(""));

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
