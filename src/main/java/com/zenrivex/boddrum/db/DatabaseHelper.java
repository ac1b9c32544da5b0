/*
 * Stores recording metadata in one SQLite table keyed by file path and turns rows back into
 * Recording objects. addRecording writes a row and getAllRecordings reads them all at once, newest
 * first. deleteRecording removes both the row and the file on disk, which keeps the table and the
 * recording folder in step. Each call gets its database from SQLiteOpenHelper, which runs onCreate
 * to build the table the first time it opens the file.
 */
package com.zenrivex.boddrum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivex.boddrum.model.Recording;

import java.io.File;
import java.util.ArrayList;

/**
 * One table of recordings. A row is found by its file path, which holds the recording's start
 * time to the second.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "recordings";

    public DatabaseHelper(Context context) {
        // The null factory gives the default cursors; version 1 is what onCreate's schema belongs
        // to.
        super(context, "drum_records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because file_path is the PRIMARY KEY, a second insert with the same path is rejected
        // rather than stored as a duplicate.
        db.execSQL("CREATE TABLE " + TABLE + " (file_path TEXT PRIMARY KEY, file_name TEXT,"
                + " start_time INTEGER, end_time INTEGER, duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecording(Recording recording) {
        ContentValues values = new ContentValues();
        values.put("file_path", recording.getFilePath());
        values.put("file_name", recording.getFileName());
        values.put("start_time", recording.getStartTime());
        values.put("end_time", recording.getEndTime());
        values.put("duration", recording.getDuration());
        // insert returns -1 on a conflict instead of throwing, and the result is not checked, so a
        // repeated path keeps the first row unchanged.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Newest first.
     */
    public ArrayList<Recording> getAllRecordings() {
        ArrayList<Recording> list = new ArrayList<Recording>();
        // All columns, sorted by start_time descending. Each column index is then looked up by
        // name, so the column order in the CREATE statement does not matter here.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "start_time DESC");
        while (cursor.moveToNext()) {
            Recording recording = new Recording();
            recording.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
            recording.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
            recording.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
            recording.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
            recording.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
            list.add(recording);
        }
        cursor.close();
        return list;
    }

    /**
     * Removes the row and the audio file.
     */
    public void deleteRecording(Recording recording) {
        getWritableDatabase().delete(TABLE, "file_path = ?", new String[]{recording.getFilePath()});
        // The file is deleted whether or not a row matched; File.delete just returns false when
        // the file is already gone.
        new File(recording.getFilePath()).delete();
    }
}
