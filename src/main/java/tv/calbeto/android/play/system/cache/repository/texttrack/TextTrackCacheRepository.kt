/*
 * Adapts the Room DAO to the repository contract. On save it wraps the key and track in an entity,
 * and on read it rebuilds a plain TextTrack from the row.
 */
package tv.calbeto.android.play.system.cache.repository.texttrack

import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao
import tv.calbeto.android.play.room.texttrack.TextTrackEntity

class TextTrackCacheRepository(private val dao: RoomTextTrackDao) : ITextTrackCacheRepository {

    override fun save(keyWord: String, textTrack: TextTrack?) {
        dao.save(TextTrackEntity(keyWord, textTrack))
    }

    override fun getByKeyWord(keyWord: String): TextTrack? {
        // A missing row yields null. Otherwise a new TextTrack is built field by field from the
        // row's columns.
        return dao.getByKeyWord(keyWord)?.let {
            TextTrack(
                it.language,
                it.id,
                it.data,
                it.hash,
                it.title,
                it.role,
                it.assetRoot,
                it.format
            )
        }
    }

    override fun clear() {
        dao.deleteAll()
    }
}
