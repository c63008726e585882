/*
 * Declares the Room database for the media-result and text-track caches, with one DAO accessor per
 * table, and keeps the table names and a database name as constants that AppDatabase_Impl matches.
 */
package tv.calbeto.android.play.room;

import tv.calbeto.android.play.room.media.RoomMediaResultDao;
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public static final String MEDIA_RESULT_TABLE_NAME = "media_result_table_name";
    public static final String TEXTTRACK_TABLE_NAME = "texttrack_table_name";
    public static final String NEXX_PLAY_CACHE_DB = "nexx_play_cache_db";

    public abstract RoomMediaResultDao roomMediaResultDao();

    public abstract RoomTextTrackDao roomTextTrackDao();
}
