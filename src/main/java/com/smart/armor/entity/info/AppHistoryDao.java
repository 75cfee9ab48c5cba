/*
 * Keeps scan history rows in a SQLite database through SQLiteOpenHelper, which runs onCreate to
 * build the table the first time the database opens. addHistory turns an AppHistoryEntity into a
 * row and writes the generated row id back into it. getHistoryData reads every row back into
 * entities. Both methods open the database only when called, through getWritableDatabase or
 * getReadableDatabase.
 */
package com.smart.armor.entity.info;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app scan history, kept in SQLite.
 */
public class AppHistoryDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";

    public AppHistoryDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes ids grow and keeps them from being reused after deletes; the four
        // data columns match the entity's four counted fields.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " scan_time INTEGER, app_count INTEGER, virus_count INTEGER, risk_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one scan and gives it its row id.
     */
    public void addHistory(AppHistoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("scan_time", entity.getScanTime());
        values.put("app_count", entity.getAppCount());
        values.put("virus_count", entity.getVirusCount());
        values.put("risk_count", entity.getRiskCount());
        // insert returns the new row id, or -1 when the insert fails, so the entity's id becomes
        // -1 in that case.
        entity.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    /**
     * Every stored scan, the newest first.
     */
    public List<AppHistoryEntity> getHistoryData() {
        List<AppHistoryEntity> list = new ArrayList<AppHistoryEntity>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null,
                "scan_time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                AppHistoryEntity entity = new AppHistoryEntity(
                        cursor.getLong(cursor.getColumnIndexOrThrow("scan_time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("app_count")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("virus_count")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("risk_count")));
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                list.add(entity);
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            cursor.close();
        }
        return list;
    }
}
