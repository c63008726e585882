/*
 * Room queries for cached text tracks in texttrack_table_name, where each keyWord selects at most
 * one row.
 */
package tv.calbeto.android.play.room.texttrack

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RoomTextTrackDao {

    /**
     * Saving with a keyWord that already exists overwrites the old row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(textTrackEntity: TextTrackEntity)

    @Query("SELECT * FROM texttrack_table_name WHERE keyWord = :keyWord")
    fun getByKeyWord(keyWord: String): TextTrackEntity?

    @Query("DELETE from texttrack_table_name")
    fun deleteAll()
}
