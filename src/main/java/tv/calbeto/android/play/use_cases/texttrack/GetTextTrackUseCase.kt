/*
 * Returns a text track from the local cache and falls back to downloading it through the API
 * controller, then caches it. The lookup key is built from mediaId and the requested trackId. The
 * save key is built from mediaId and the downloaded track's own id, so later lookups hit only when
 * those ids agree.
 */
package tv.calbeto.android.play.use_cases.texttrack

import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.api.exeption.ApiFailedException
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.exception.NotFoundException

class GetTextTrackUseCase(
    private val apiController: IApiController,
    private val saveCaptionCacheUseCase: ISaveTextTrackCacheUseCase,
    private val loadCaptionCacheUseCase: ILoadTextTrackCacheUseCase,
) : IGetTextTrackUseCase {

    /**
     * NotFoundException still escapes when the API result is null, because save then returns null
     * and the elvis operator throws.
     */
    @Throws(NotFoundException::class)
    override fun execute(
        trackId: Int,
        playMode: String,
        mediaId: String,
        language: String,
        audioDescription: String
    ): ITextTrack {
        return try {
            loadCaptionCacheUseCase.get(mediaId, trackId)
        } catch (e: NotFoundException) {
            // Not cached yet: fetch from the API and store it
            saveCaptionCacheUseCase.save(
                ApiFailedException.checkResponse(
                    apiController.getTextTrackData(
                        playMode,
                        mediaId,
                        language,
                        audioDescription
                    )
                ).result, mediaId
            )
                ?: throw NotFoundException()
        }
    }
}
