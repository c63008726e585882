/*
 * Contract for storing text tracks under a string key, reading them back and clearing them.
 */
package tv.calbeto.android.play.system.cache.repository.texttrack

import tv.calbeto.android.play.TextTrack

interface ITextTrackCacheRepository {

    fun save(keyWord: String, textTrack: TextTrack?)

    fun getByKeyWord(keyWord: String): TextTrack?

    fun clear()
}
