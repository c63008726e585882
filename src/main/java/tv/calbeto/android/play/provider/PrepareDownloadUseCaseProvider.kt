/*
 * Creates the IPrepareDownloadUseCase once from the API controller of ApiControllerProvider and
 * hands back that same instance to every later caller.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.use_cases.IPrepareDownloadUseCase
import tv.calbeto.android.play.use_cases.PrepareDownloadUseCase

/**
 * Singleton provider of an `IPrepareDownloadUseCase` implementation.
 */
internal class PrepareDownloadUseCaseProvider {
    companion object {
        private var instance: IPrepareDownloadUseCase? = null
        fun get(context: Context): IPrepareDownloadUseCase =
            synchronized(UpdateMediaFavoriteStateUseCaseProvider::class.java) {
                if (instance == null) {
                    val apiController: IApiController = ApiControllerProvider.get(context)
                    instance = PrepareDownloadUseCase(apiController)
                }
                // The assertion cannot fail: when instance was null, the branch above has just
                // assigned it inside this synchronized block.
                instance!!
            }
    }
}
