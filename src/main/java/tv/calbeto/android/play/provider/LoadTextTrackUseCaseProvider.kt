/*
 * Lazily builds one shared ILoadTextTrackCacheUseCase backed by the repository from
 * TextTrackCacheRepositoryProvider, creating it on the first call and returning the same object
 * afterwards.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.system.cache.TextTrackCacheRepositoryProvider
import tv.calbeto.android.play.use_cases.texttrack.ILoadTextTrackCacheUseCase
import tv.calbeto.android.play.use_cases.texttrack.LoadTextTrackCacheUseCase

class LoadTextTrackUseCaseProvider {
    companion object {
        private var instance: ILoadTextTrackCacheUseCase? = null
        fun get(context: Context): ILoadTextTrackCacheUseCase =
            synchronized(LoadTextTrackUseCaseProvider::class.java) {
                instance ?: run {
                    val useCase = LoadTextTrackCacheUseCase(
                        TextTrackCacheRepositoryProvider.get(context)
                    )
                    instance = useCase
                    useCase
                }
            }
    }
}
