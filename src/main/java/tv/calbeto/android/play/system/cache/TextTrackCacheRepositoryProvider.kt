/*
 * Keeps one text-track cache repository, built on first request from the DAO of the shared cache
 * database. reset empties that repository's table.
 */
package tv.calbeto.android.play.system.cache

import android.content.Context
import tv.calbeto.android.play.system.cache.repository.texttrack.ITextTrackCacheRepository
import tv.calbeto.android.play.system.cache.repository.texttrack.TextTrackCacheRepository

class TextTrackCacheRepositoryProvider {

    companion object {

        private var instance: ITextTrackCacheRepository? = null

        fun get(context: Context): ITextTrackCacheRepository {
            synchronized(TextTrackCacheRepositoryProvider::class.java) {
                var i = instance
                if (i == null) {
                    val dao = NexxPlayCacheRoomDBProvider.get(context).roomTextTrackDao()
                    i = TextTrackCacheRepository(dao)
                    instance = i
                }
                return i
            }
        }

        /**
         * Goes through get, so calling reset before any other use still builds the database and
         * repository before deleting every row.
         */
        fun reset(context: Context) {
            get(context).clear()
        }
    }
}
