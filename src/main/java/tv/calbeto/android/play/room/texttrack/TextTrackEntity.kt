/*
 * Room row for one cached text track, keyed by keyWord in the table named by
 * AppDatabase.TEXTTRACK_TABLE_NAME. The DAO stores data as JSON and maps the other nullable
 * strings to SQL NULL.
 */
package tv.calbeto.android.play.room.texttrack

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.logic.TextTrackData
import tv.calbeto.android.play.room.AppDatabase

/**
 * One cached text track, stored under its keyword; data is kept as JSON text.
 */
@Entity(tableName = AppDatabase.TEXTTRACK_TABLE_NAME)
data class TextTrackEntity(
    @PrimaryKey @ColumnInfo(name = "keyWord") val keyWord: String,
    @ColumnInfo(name = "language") val language: String?,
    @ColumnInfo(name = "ID") val id: Int,
    @ColumnInfo(name = "data") val data: List<TextTrackData>,
    @ColumnInfo(name = "hash") val hash: String?,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "role") val role: String?,
    @ColumnInfo(name = "assetRoot") val assetRoot: String?,
    @ColumnInfo(name = "format") val format: String?
) {
    /**
     * A null textTrack still yields a row. For example, TextTrackEntity("k", null) has id 0, data
     * [] and every nullable column null.
     */
    constructor(keyWord: String, textTrack: TextTrack?) : this(
        keyWord,
        textTrack?.language,
        textTrack?.id ?: 0,
        textTrack?.data ?: emptyList(),
        textTrack?.hash,
        textTrack?.title,
        textTrack?.role,
        textTrack?.assetRoot,
        textTrack?.format
    )
}
