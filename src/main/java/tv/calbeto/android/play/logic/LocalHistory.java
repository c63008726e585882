/*
 * Keeps a per-device SQLite record of played media, matched by clid, play mode and media ID, with
 * a timestamp, the last playback position and a counter for each. init must run with a Context
 * before getInstance returns anything but null. Writes go through addHistoryLastPosition or
 * addHistoryTimestamp; each builds a partial set of column values and hands it to addOrUpdate,
 * which updates a matching row or else inserts a full one. Reads turn rows into HistoryData, log
 * any error and return an empty or partial list, false or null instead of throwing.
 */
package tv.calbeto.android.play.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.util.Utils;

public class LocalHistory extends SQLiteOpenHelper {
    private final static String DATABASE_NAME = "local_history_nexx_play.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * the table and all stored history with it.
     */
    private final static int DATABASE_VERSION = 4;
    /**
     * Set only by init and cleared by reset; nothing here creates it lazily.
     */
    private static LocalHistory s_instance;
    private final static String TAG = "LocalHistory";
    private Context context;

    public LocalHistory(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public LocalHistory(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    // run on every update so table is created if necessary and is up to date
    @Override
    public void onCreate(SQLiteDatabase database) {
        // mediaID alone is the primary key, even though lookups match on clid, play mode and
        // mediaID together, so no two rows can share a media ID.
        String query = "CREATE TABLE IF NOT EXISTS " + LHEntry.TABLE_NAME +
                " (" +
                LHEntry.COLUMN_NAME_TIMESTAMP + " INTEGER " +
                ", " + LHEntry.COLUMN_NAME_CLID + " TEXT" +
                ", " + LHEntry.COLUMN_NAME_MEDIA_ID + " TEXT PRIMARY KEY" +
                ", " + LHEntry.COLUMN_NAME_PLAYMODE + " TEXT" +
                ", " + LHEntry.COLUMN_NAME_LAST_POSITION + " REAL" +
                ", " + LHEntry.COLUMN_NAME_COUNTER + " INTEGER" +
                ");";
        database.execSQL(query);
    }

    public static LocalHistory getInstance() {
        return s_instance;
    }

    public static void init(Context context) {
        // Each call builds a new helper and replaces the previous one; SQLiteOpenHelper opens the
        // file only when a read or write first asks for the database.
        s_instance = new LocalHistory(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void reset(){
        s_instance = null;
    }

    /**
     * Timestamp and counter are left out, so an existing row keeps them and only its position
     * changes; if no row matches, the insert in addOrUpdate still writes every field from
     * historyData.
     */
    public void addHistoryLastPosition(final HistoryData historyData) {
        ContentValues values = new ContentValues();
        values.put(LHEntry.COLUMN_NAME_CLID, historyData.getClid());
        values.put(LHEntry.COLUMN_NAME_MEDIA_ID, historyData.getMediaId());
        values.put(LHEntry.COLUMN_NAME_PLAYMODE, historyData.getPlaymode().name());
        values.put(LHEntry.COLUMN_NAME_LAST_POSITION, historyData.getLastPosition());
        addOrUpdate(historyData, values);
    }

    /**
     * On an existing row this changes timestamp and counter but leaves last_position as it was;
     * the counter is stored as given, not incremented here.
     */
    public void addHistoryTimestamp(final HistoryData historyData) {
        ContentValues values = new ContentValues();
        values.put(LHEntry.COLUMN_NAME_CLID, historyData.getClid());
        values.put(LHEntry.COLUMN_NAME_MEDIA_ID, historyData.getMediaId());
        values.put(LHEntry.COLUMN_NAME_PLAYMODE, historyData.getPlaymode().name());
        values.put(LHEntry.COLUMN_NAME_TIMESTAMP, historyData.getTimestamp());
        values.put(LHEntry.COLUMN_NAME_COUNTER, historyData.getCounter());
        addOrUpdate(historyData, values);
    }

    /**
     * Update and, if needed, insert run in one transaction; values decides which columns an update
     * touches, while an insert always writes every column taken from historyData.
     */
    public void addOrUpdate(final HistoryData historyData, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.beginTransaction();
        try {
            //  update first
            int rowsAffected = sqLiteDatabase.update(LHEntry.TABLE_NAME, values, LHEntry.COLUMN_NAME_CLID + " = ? AND " + LHEntry.COLUMN_NAME_PLAYMODE + " = ? AND " + LHEntry.COLUMN_NAME_MEDIA_ID + " = ?",
                    new String[] {
                            historyData.getClid(),
                            historyData.getPlaymode().name(),
                            String.valueOf(historyData.getMediaId())
                    }
            );
            // now check if we were successful in updating existing record
            if (rowsAffected != 1) {
                //  insert new
                ContentValues insertValues = new ContentValues();
                // Reached when the update matched no row, since the mediaID primary key rules out
                // more than one. The insert ignores values and copies all six fields from
                // historyData.
                insertValues.put(LHEntry.COLUMN_NAME_CLID, historyData.getClid());
                insertValues.put(LHEntry.COLUMN_NAME_MEDIA_ID, historyData.getMediaId());
                insertValues.put(LHEntry.COLUMN_NAME_PLAYMODE, historyData.getPlaymode().name());
                insertValues.put(LHEntry.COLUMN_NAME_TIMESTAMP, historyData.getTimestamp());
                insertValues.put(LHEntry.COLUMN_NAME_LAST_POSITION, historyData.getLastPosition());
                insertValues.put(LHEntry.COLUMN_NAME_COUNTER, historyData.getCounter());
                // CONFLICT_REPLACE matters when a row with the same mediaID exists under another
                // clid or play mode: the update missed it, so this insert deletes it and writes
                // the new row. Example: a stored row (clid A, video, 42) followed by a write for
                // (clid B, video, 42) leaves only the clid B row.
                sqLiteDatabase.insertWithOnConflict(LHEntry.TABLE_NAME, null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark endTransaction rolls back, which is what happens when update or
            // insert throws and the catch below runs.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are only logged; the caller gets no sign that nothing was stored.
            Utils.log(TAG, "Error while trying to add or update: " + e.getMessage());
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Loads every row into memory; if reading fails partway, the rows read so far are still
     * returned.
     */
    public List<HistoryData> getAll() {
        List<HistoryData> entries = new ArrayList<>();

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + LHEntry.TABLE_NAME, null);

        try {

            if (cursor.moveToFirst()) {
                do {
                    // mediaID sits in a TEXT column and is read back with getInt, relying on
                    // SQLite converting numeric text; Utils.getPlayMode turns the stored enum name
                    // back into a PlayMode.
                    HistoryData historyData = new HistoryData(
                            cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_CLID)),
                            Utils.getPlayMode(cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_PLAYMODE))),
                            cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_MEDIA_ID)),
                            cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_TIMESTAMP)),
                            cursor.getFloat(cursor.getColumnIndex(LHEntry.COLUMN_NAME_LAST_POSITION)),
                            cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_COUNTER))
                    );
                    entries.add(historyData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Utils.log(TAG, "Error while trying to get from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return entries;
    }

    /**
     * True when at least one row matches all three keys; the media ID is compared as its decimal
     * string. Any exception while reading leaves the answer false.
     */
    public boolean wasPlayed(final String playid, PlayMode playmode, final int requestedMediaID) {
        boolean played = false;

        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.query(
                LHEntry.TABLE_NAME,
                new String[]{
                        LHEntry.COLUMN_NAME_CLID,
                        LHEntry.COLUMN_NAME_MEDIA_ID,
                        LHEntry.COLUMN_NAME_PLAYMODE,
                        LHEntry.COLUMN_NAME_TIMESTAMP,
                        LHEntry.COLUMN_NAME_LAST_POSITION
                },
                LHEntry.COLUMN_NAME_CLID + " = ? AND " + LHEntry.COLUMN_NAME_PLAYMODE + " = ? AND " + LHEntry.COLUMN_NAME_MEDIA_ID + " = ?",
                new String[]{playid, playmode.name(), "" + requestedMediaID},
                null, null, null);

        try {
            // The result of moveToFirst is not used; getCount alone decides, so an empty result
            // gives false.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) played = true;
        } catch (Exception e) {
            Utils.log(TAG, "Error while trying to get from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return played;
    }

    /**
     * Returns null both when no row matches and when reading fails, so callers cannot tell the two
     * apart; otherwise only the first matching row is used.
     */
    public HistoryData getHistoryData(final String playid, PlayMode playmode, final int requestedMediaID) {
        HistoryData historyData = null;

        SQLiteDatabase database = this.getReadableDatabase();

        Cursor cursor = database.query(
                LHEntry.TABLE_NAME,
                new String[]{
                        LHEntry.COLUMN_NAME_CLID,
                        LHEntry.COLUMN_NAME_MEDIA_ID,
                        LHEntry.COLUMN_NAME_PLAYMODE,
                        LHEntry.COLUMN_NAME_TIMESTAMP,
                        LHEntry.COLUMN_NAME_LAST_POSITION,
                        LHEntry.COLUMN_NAME_COUNTER
                },
                LHEntry.COLUMN_NAME_CLID + " = ? AND " + LHEntry.COLUMN_NAME_PLAYMODE + " = ? AND " + LHEntry.COLUMN_NAME_MEDIA_ID + " = ?",
                new String[]{playid, playmode.name(), "" + requestedMediaID},
                null, null, null);

        try {
            if (cursor.moveToFirst()) {
                historyData = new HistoryData(
                        cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_CLID)),
                        Utils.getPlayMode(cursor.getString(cursor.getColumnIndex(LHEntry.COLUMN_NAME_PLAYMODE))),
                        cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_MEDIA_ID)),
                        cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_TIMESTAMP)),
                        cursor.getFloat(cursor.getColumnIndex(LHEntry.COLUMN_NAME_LAST_POSITION)),
                        cursor.getInt(cursor.getColumnIndex(LHEntry.COLUMN_NAME_COUNTER))
                );
            }
        } catch (Exception e) {
            Utils.log(TAG, "Error while trying to get from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return historyData;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Creates the table if absent, then, whenever the versions differ, drops it and creates it
        // again, so such an upgrade discards every history row.
        this.onCreate(sqLiteDatabase);

        if (oldVersion != newVersion) {
            // clear and create new database
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + LHEntry.TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Table and column names are private, so only this class builds queries against them.
     */
    public static class LHEntry implements BaseColumns {
        private static final String TABLE_NAME = "LocalHistory";
        private static final String COLUMN_NAME_PLAYMODE = "playmode";
        private static final String COLUMN_NAME_MEDIA_ID = "mediaID";
        private static final String COLUMN_NAME_CLID = "clid";
        private static final String COLUMN_NAME_TIMESTAMP = "timestamp";
        private static final String COLUMN_NAME_LAST_POSITION = "last_position";
        private static final String COLUMN_NAME_COUNTER = "counter";


    }

    /**
     * One history row in memory; every field except counter is final.
     */
    public static class HistoryData {
        private final String clid;
        private final PlayMode playmode;
        private final int mediaId;
        private final long timestamp;
        private final float lastPosition;
        private int counter;

        public HistoryData(String clid, PlayMode playmode, int mediaId, long timestamp, float lastPosition, int counter) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            this.timestamp = timestamp;
            this.lastPosition = lastPosition;
            this.counter = counter;
        }

        public HistoryData(String clid, PlayMode playmode, int mediaId, float lastPosition, int counter) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            // Timestamp is in whole seconds since the Unix epoch, truncated by integer division:
            // 5,999 ms becomes 5.
            this.timestamp = System.currentTimeMillis() / 1000;
            this.lastPosition = lastPosition;
            this.counter = counter;
        }

        public HistoryData(String clid, PlayMode playmode, int mediaId, float lastPosition) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            this.timestamp = System.currentTimeMillis() / 1000;
            this.lastPosition = lastPosition;
            // This constructor and the three-argument one set counter to 1, and the three-argument
            // one also sets lastPosition to 0.
            this.counter = 1;
        }

        public HistoryData(String clid, PlayMode playmode, int mediaId) {
            this.clid = clid;
            this.playmode = playmode;
            this.mediaId = mediaId;
            this.timestamp = System.currentTimeMillis() / 1000;
            this.lastPosition = 0;
            this.counter = 1;
        }


        public String getClid() {
            return clid;
        }

        public PlayMode getPlaymode() {
            return playmode;
        }

        public int getMediaId() {
            return mediaId;
        }

        public float getLastPosition() {
            return lastPosition;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getCounter() {
            return counter;
        }
    }
}
