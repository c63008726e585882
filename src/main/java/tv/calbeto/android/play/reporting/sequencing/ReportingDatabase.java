package tv.calbeto.android.play.reporting.sequencing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.reporting.request.RequestObject;

/**
 * Sqlite database to save report tracking data.
 * */

public class ReportingDatabase extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "nexx_play_reporting.db";

    // Table Names
    private static final String TABLE = "reporting";

    // Column names
    private static final String KEY_ID = "id";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_JSON_STRING = "json_string";

    // Table create statement
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " ("
            + " " + KEY_ID + " INTEGER PRIMARY KEY,"
            + " " + KEY_TIMESTAMP + " INTEGER,"
            + " " + KEY_JSON_STRING + " TEXT"
            + " )";

    public ReportingDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Any version bump discards every queued reporting row rather than migrating it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        // create new tables
        onCreate(db);
    }

    /**
     * Inserting new data
     * @param reportObject : report entry object
     */
    public synchronized void saveEntry(RequestObject reportObject) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();
        Gson gson = new Gson();
        // Only the event is stored; reportToken and reportingJson are not written, so they are
        // lost once an entry goes through the database. A null event serializes to the JSON text
        // "null".
        String json = gson.toJson(reportObject.getReportingEvent());
        ContentValues values = new ContentValues();
        // Wall-clock milliseconds, so the timestamp can jump if the device clock changes and gives
        // no ordering guarantee between rows.
        values.put(KEY_TIMESTAMP, System.currentTimeMillis());
        values.put(KEY_JSON_STRING, json);
        // insert row
        db.insert(TABLE, null, values);
    }

    /**
     * Delete entry
     * @param id : Id in database
     * @return : result
     */
    public boolean deleteEntry(long id) {
        // get writable database
        SQLiteDatabase database = this.getWritableDatabase();
        // The id is a long, so concatenating it into the where clause cannot inject text; returns
        // false when no row had that id.
        return database.delete(TABLE, KEY_ID + "=" + id,null) > 0;
    }

    /**
     * Clear complete database
     * @return : result
     */
    public boolean deleteAllEntries() {
        // get writable database
        SQLiteDatabase database = this.getWritableDatabase();
        // A null where clause deletes every row; returns false when the table was already empty.
        return database.delete(TABLE, null,null) > 0;
    }

    /**
     * Get all items of database
     * @return List of json strings
     */
    public List<String> getAllEntries() {
        // Not synchronized like saveEntry, so a concurrent insert may or may not appear in the
        // result.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from " + TABLE;
        // The cursor is never closed here, so each call leaves one open until it is collected.
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<String> result = new ArrayList<>();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Only the JSON column is read; ids and timestamps are dropped, so callers cannot
                // pair a result with deleteEntry.
                result.add(cursor.getString(cursor.getColumnIndex(KEY_JSON_STRING)));
            } while (cursor.moveToNext());
        }
        // Empty list, never null, when the table has no rows; order is whatever SQLite returns for
        // a full scan.
        return result;
    }
}
