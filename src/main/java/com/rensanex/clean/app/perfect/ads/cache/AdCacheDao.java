package com.rensanex.clean.app.perfect.ads.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AdCacheDao {
    private Context context;
    private AdCacheHelper helper;

    private AdCacheDao(Context context) {
        this.context = context.getApplicationContext();
        this.helper = new AdCacheHelper(this.context);
    }

    public static AdCacheDao getInstance() {
        return new AdCacheDao(AdConfig.appContext);
    }

    private ContentValues toContentValues(AdItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(AdCacheHelper.COLUMN_KEY, item.unitId);
        contentValues.put(AdCacheHelper.COLUMN_TYPE, item.slot);
        contentValues.put(AdCacheHelper.COLUMN_WIDTH, item.source);
        contentValues.put(AdCacheHelper.COLUMN_HEIGHT, item.format);
        contentValues.put(AdCacheHelper.COLUMN_ORDER, item.order);
        return contentValues;

    }

    private AdItem fromCursor(Cursor cursor) {
        AdItem item = new AdItem();
        item.unitId = cursor.getString(cursor.getColumnIndex(AdCacheHelper.COLUMN_KEY));
        item.slot = cursor.getInt(cursor.getColumnIndex(AdCacheHelper.COLUMN_TYPE));
        item.source = cursor.getInt(cursor.getColumnIndex(AdCacheHelper.COLUMN_WIDTH));
        item.format = cursor.getInt(cursor.getColumnIndex(AdCacheHelper.COLUMN_HEIGHT));
        item.order = cursor.getInt(cursor.getColumnIndex(AdCacheHelper.COLUMN_ORDER));
        return item;
    }

    public void insertAll(List<AdItem> adItems) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (AdItem adItem : adItems) {
                ContentValues values = toContentValues(adItem);
                database.insertOrThrow(AdCacheHelper.TABLE_NAME, null, values);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            MobclickAgent.reportError(context, e);
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    public List<AdItem> queryByType(int type) {
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = database.query(AdCacheHelper.TABLE_NAME, null, AdCacheHelper.COLUMN_TYPE + DesCipher.decrypt(""), new String[]{String.valueOf(type)}, null, null, AdCacheHelper.COLUMN_ORDER);
        List<AdItem> adItems = new ArrayList<>(cursor.getColumnCount());
        while (cursor.moveToNext()) {
            AdItem item = fromCursor(cursor);
            adItems.add(item);
        }
        cursor.close();
        database.close();
        return adItems;
    }

    public void reset() {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL(DesCipher.decrypt("") + AdCacheHelper.TABLE_NAME);
        helper.onCreate(database);
        database.close();
    }
}
