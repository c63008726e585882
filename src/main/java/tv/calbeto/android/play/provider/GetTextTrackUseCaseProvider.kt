/*
 * Lazily builds one shared IGetTextTrackUseCase, wiring the API controller and the save and load
 * text-track cache use cases, each taken from its own provider.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.use_cases.texttrack.GetTextTrackUseCase
import tv.calbeto.android.play.use_cases.texttrack.IGetTextTrackUseCase

class GetTextTrackUseCaseProvider {
    companion object {
        private var instance: IGetTextTrackUseCase? = null
        fun get(context: Context): IGetTextTrackUseCase =
            synchronized(GetTextTrackUseCaseProvider::class.java) {
                // Under the class lock, a second caller reuses the stored instance, so the
                // dependency providers are consulted only on the first call.
                instance ?: run {
                    val apiController: IApiController = ApiControllerProvider.get(context)
                    val saveTextTrackCacheUseCase = SaveTextTrackUseCaseProvider.get(context)
                    val loadTextTrackCacheUseCase = LoadTextTrackUseCaseProvider.get(context)
                    val useCase = GetTextTrackUseCase(
                        apiController = apiController,
                        saveCaptionCacheUseCase = saveTextTrackCacheUseCase,
                        loadCaptionCacheUseCase = loadTextTrackCacheUseCase
                    )
                    // Stored before returning so later calls skip construction.
                    instance = useCase
                    useCase
                }
            }
    }
}
