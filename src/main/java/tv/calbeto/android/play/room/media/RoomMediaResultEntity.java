/*
 * Room row for the media response cache, stored in the table named by
 * AppDatabase.MEDIA_RESULT_TABLE_NAME and usable wherever IMediaResultCacheData is expected.
 * keyWord is the primary key, so a second response under the same keyword replaces the first. The
 * copy constructor turns any other IMediaResultCacheData into a storable row.
 */
package tv.calbeto.android.play.room.media;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import tv.calbeto.android.play.room.AppDatabase;
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;

/**
 * One cached media response, stored under its keyword.
 */
@Entity(tableName = AppDatabase.MEDIA_RESULT_TABLE_NAME)
public class RoomMediaResultEntity implements IMediaResultCacheData {
    /**
     * Must be non-null, because the DAO binds it with no null check.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "keyWord")
    public String keyWord;

    @ColumnInfo(name = "response")
    public String response;

    /**
     * deleteOldEntries compares this with its cutoff and drops rows below it.
     */
    @ColumnInfo(name = "timestamp")
    public long timestamp;

    public RoomMediaResultEntity(@NonNull String keyWord, String response, long timestamp) {
        this.keyWord = keyWord;
        this.response = response;
        this.timestamp = timestamp;
    }

    /**
     * Reads the three values once, so later changes to data's state do not reach this entity.
     */
    public RoomMediaResultEntity(IMediaResultCacheData data) {
        this(data.getKeyWord(), data.getResponse(), data.getTimestamp());
    }

    @Override
    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
