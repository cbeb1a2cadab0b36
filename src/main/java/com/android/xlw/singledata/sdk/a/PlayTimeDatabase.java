/*
 * Keeps play-time records in a SQLite table until they are sent. insert adds a row, queryAll
 * returns every row in id order as string arrays, and delete removes one row by id once the server
 * has accepted it. One helper per process is built on the application context and shared by every
 * caller, so rows written at one point are the ones the reporter later reads.
 */
package com.android.xlw.singledata.sdk.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The play-time records that wait to be reported: seconds played, end time, app version, day.
 */
public class PlayTimeDatabase extends SQLiteOpenHelper {
    private static PlayTimeDatabase instance;

    private PlayTimeDatabase(Context context) {
        super(context, "single_data.db", null, 1);
    }

    public static synchronized PlayTimeDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so an activity passed in is
            // not held for the life of the process.
            instance = new PlayTimeDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four values are stored as TEXT. id autoincrements, so ids of deleted rows are not
        // reused and ordering by id gives insertion order.
        db.execSQL("CREATE TABLE play_time (id INTEGER PRIMARY KEY AUTOINCREMENT, seconds TEXT, end_time TEXT, version TEXT, day TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a record. */
    public void insert(String seconds, String endTime, String version, String day) {
        ContentValues values = new ContentValues();
        values.put("seconds", seconds);
        values.put("end_time", endTime);
        values.put("version", version);
        values.put("day", day);
        getWritableDatabase().insert("play_time", null, values);
    }

    /** Every stored record: id, seconds, end time, version, day. */
    public List<String[]> queryAll() {
        List<String[]> records = new ArrayList<>();
        // The column order here fixes the array layout: id at index 0, then seconds, end time,
        // version and day. Reporter reads the records by these indexes.
        try (Cursor cursor = getReadableDatabase().query("play_time", new String[]{"id", "seconds", "end_time", "version", "day"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                records.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)});
            }
        }
        return records;
    }

    /** Deletes the record with this id. */
    public void delete(String id) {
        // The id is bound as a string argument; an id that matches no row deletes nothing.
        getWritableDatabase().delete("play_time", "id = ?", new String[]{id});
    }
}
