/*
 * Looks up cached tracks under the key mediaId_trackId, for example "abc_7" for media "abc" and
 * track 7.
 */
package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.exception.NotFoundException
import tv.calbeto.android.play.system.cache.repository.texttrack.ITextTrackCacheRepository

class LoadTextTrackCacheUseCase(private val repository: ITextTrackCacheRepository) :
    ILoadTextTrackCacheUseCase {

    @Throws(NotFoundException::class)
    override fun get(mediaId: String, trackId: Int): ITextTrack {
        // The separator keeps "ab"+12 and "ab1"+2 apart ("ab_12" and "ab1_2").
        return repository.getByKeyWord(mediaId + "_" + trackId) ?: throw NotFoundException()
    }

    /**
     * Uses the same key as get, but a miss returns null instead of throwing.
     */
    override fun getOrNull(mediaId: String, trackId: Int): ITextTrack? {
        return repository.getByKeyWord(mediaId + "_" + trackId)
    }
}
