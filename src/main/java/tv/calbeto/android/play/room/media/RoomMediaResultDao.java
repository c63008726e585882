/*
 * Room access to the media response cache, keyed by keyWord. Saving under an existing keyword
 * replaces that row, a lookup yields one row or null, and rows can be pruned by age or all
 * cleared.
 */
package tv.calbeto.android.play.room.media;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface RoomMediaResultDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(RoomMediaResultEntity entity);

    @Delete
    void delete(RoomMediaResultEntity entity);

    @Query("SELECT * FROM media_result_table_name WHERE keyWord = :keyWord")
    RoomMediaResultEntity getByKeyWord(String keyWord);

    /**
     * The comparison is strict. With a cutoff of 1000, a row stamped 999 goes and a row stamped
     * 1000 stays.
     */
    @Query("DELETE FROM media_result_table_name WHERE timestamp < :timestamp")
    void deleteOldEntries(long timestamp);

    @Query("DELETE FROM media_result_table_name")
    void deleteAll();
}
