/*
 * Lazily builds one shared ISaveTextTrackCacheUseCase over the repository from
 * TextTrackCacheRepositoryProvider; the first call constructs it and later calls return that
 * object.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.system.cache.TextTrackCacheRepositoryProvider
import tv.calbeto.android.play.use_cases.texttrack.ISaveTextTrackCacheUseCase
import tv.calbeto.android.play.use_cases.texttrack.SaveTextTrackCacheUseCase

class SaveTextTrackUseCaseProvider {
    companion object {
        private var instance: ISaveTextTrackCacheUseCase? = null
        fun get(context: Context): ISaveTextTrackCacheUseCase =
            synchronized(SaveTextTrackUseCaseProvider::class.java) {
                // The elvis branch runs only while instance is null, and the lock makes first
                // callers share one result.
                instance ?: run {
                    val useCase = SaveTextTrackCacheUseCase(
                        TextTrackCacheRepositoryProvider.get(context)
                    )
                    instance = useCase
                    useCase
                }
            }
    }
}
