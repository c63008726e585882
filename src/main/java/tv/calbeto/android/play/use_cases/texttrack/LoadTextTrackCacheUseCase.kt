package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.exception.NotFoundException
import tv.calbeto.android.play.system.cache.repository.texttrack.ITextTrackCacheRepository

class LoadTextTrackCacheUseCase(private val repository: ITextTrackCacheRepository) :
    ILoadTextTrackCacheUseCase {

    @Throws(NotFoundException::class)
    override fun get(mediaId: String, trackId: Int): ITextTrack {
        // Concatenation has no separator, so "ab"+12 and "ab1"+2 share the key "ab12".
        return repository.getByKeyWord(mediaId + trackId) ?: throw NotFoundException()
    }

    override fun getOrNull(mediaId: String, trackId: Int): ITextTrack? {
        return repository.getByKeyWord(mediaId + trackId)
    }
}
