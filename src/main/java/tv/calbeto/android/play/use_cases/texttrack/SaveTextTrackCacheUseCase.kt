/*
 * Writes a text track to the repository under mediaId_id, the key format the load use case reads.
 */
package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.system.cache.repository.texttrack.ITextTrackCacheRepository

class SaveTextTrackCacheUseCase(private val repository: ITextTrackCacheRepository) :
    ISaveTextTrackCacheUseCase {

    override fun save(textTrack: TextTrack?, mediaId: String): TextTrack? {
        // A null track is skipped and returned unchanged as null.
        textTrack?.let {
            repository.save(mediaId + "_" + textTrack.id, textTrack)
        }
        return textTrack
    }
}
