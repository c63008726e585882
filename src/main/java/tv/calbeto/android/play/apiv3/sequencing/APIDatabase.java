/*
 * Keeps API requests in a local SQLite table so they can be replayed later. saveEntry turns any
 * APIParam into Gson JSON and stores it with its runtime class name and the insert time.
 * getAllEntries rebuilds each row into an object of that class. saveAddToWatched turns a request
 * URL's query parameters into an AddToWatchedParams and stores it through saveEntry. Rows are
 * removed by id or all at once, and getAllEntries returns neither ids nor timestamps.
 */
package tv.calbeto.android.play.apiv3.sequencing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class APIDatabase extends SQLiteOpenHelper
{
    private static final String TAG = "APIDatabase";
    /**
     * Raising this value makes onUpgrade run on existing installs, which drops the table and every
     * stored entry with it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "nexx_play_api.db";
    private static final String KEY_ID = "id";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_JSON_STRING = "json_string";
    private static final String KEY_REQUEST_CLASS = "request_class";
    private static final String TABLE = "api_entries";

    public APIDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it automatically when saveEntry inserts a
        // row without one.
        String LOCATIONS_TABLE = "CREATE TABLE " + TABLE + " ( " +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                KEY_TIMESTAMP + " INTEGER, " +
                KEY_JSON_STRING + " TEXT, " +
                KEY_REQUEST_CLASS + " TEXT )";

        db.execSQL(LOCATIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * toJson(Object) serializes the fields of param's runtime class, and that same class name goes
     * into request_class. getAllEntries needs both to rebuild the right type. The row id or -1
     * returned by insert is discarded, and the connection is closed after the insert.
     */
    public void saveEntry(APIParam param) {
        SQLiteDatabase db = this.getWritableDatabase();

        String jsonString = new Gson().toJson(param);

        ContentValues values = new ContentValues();
        values.put(KEY_TIMESTAMP, System.currentTimeMillis());
        values.put(KEY_JSON_STRING, jsonString);
        values.put(KEY_REQUEST_CLASS, param.getClass().getName());

        db.insert(TABLE, null, values);
        db.close();
    }

    /**
     * There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite returns.
     * Each row's class name is loaded with Class.forName and its JSON parsed into that class. If
     * the class cannot be found, the stack trace is printed and null is added, so the list keeps
     * one element per row and may contain nulls. An empty table gives an empty list.
     */
    public List<APIParam> getAllEntries() {
        String query = "select * from " + TABLE;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        List<APIParam> params = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String jsonString = cursor.getString(cursor.getColumnIndex(KEY_JSON_STRING));
                APIParam param;
                Gson gson = new Gson();
                String requestClass = cursor.getString(cursor.getColumnIndex(KEY_REQUEST_CLASS));
                try {
                    Class<?> c = Class.forName(requestClass);
                    param = (APIParam) gson.fromJson(jsonString, c);

                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                    param = null;
                }

                params.add(param);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return params;
    }

    /**
     * Converts the java.net.URL to an android Uri so its query values can be read with
     * getQueryParameter, which returns null for a name that is absent. item and all four flags
     * must therefore be present: a missing item makes parseInt throw NumberFormatException, and a
     * missing flag makes equals throw NullPointerException. streamtype and payContext may be
     * missing and are then stored as null, while an empty payContext= gives an empty string.
     */
    public void saveAddToWatched(URL url) {
        // streamtype=video&payContext=&
        // isPreview=1&isMuted=1&isBumper=0&isLocalPlayback=0
        Uri uri = Uri.parse(url.toString());

        int mediaID = Integer.parseInt(uri.getQueryParameter("item"));
        String streamType = uri.getQueryParameter("streamtype");
        String payContext = uri.getQueryParameter("payContext");
        String isPreviewS = uri.getQueryParameter("isPreview");
        // A flag is true only when its value is exactly "1"; "0", "true" and "" all give false.
        // For example, item=42&isPreview=1&isMuted=0&isBumper=0&isLocalPlayback=0 yields mediaID
        // 42, with isPreview true and the other flags false.
        boolean isPreview = isPreviewS.equals("1");
        String isMutedS = uri.getQueryParameter("isMuted");
        boolean isMuted = isMutedS.equals("1");
        String isBumperS = uri.getQueryParameter("isBumper");
        boolean isBumper = isBumperS.equals("1");
        String isLocalPlaybackS = uri.getQueryParameter("isLocalPlayback");
        boolean isLocalPlayback = isLocalPlaybackS.equals("1");

        AddToWatchedParams params = new AddToWatchedParams(mediaID, streamType, payContext, isPreview, isMuted, isBumper, isLocalPlayback);
        saveEntry(params);
    }

    /**
     * Deletes the row whose id equals locationId and returns true only if at least one row was
     * removed.
     */
    public boolean deleteEntry(long locationId) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(TABLE, KEY_ID + "=" + locationId, null) > 0;
    }

    /**
     * Removes every row from the table, then closes the connection.
     */
    public boolean deleteAllEntries() {
        SQLiteDatabase db = this.getWritableDatabase();

        boolean result = db.delete(TABLE, null, null) > 0;
        db.close();

        return result;
    }
}
