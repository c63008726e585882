/*
 * Creates the IPremiereJoinUseCase once from the API controller of ApiControllerProvider, then
 * returns that cached instance on every later call.
 */
package tv.calbeto.android.play.provider

import android.content.Context
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.use_cases.IPremiereJoinUseCase
import tv.calbeto.android.play.use_cases.PremiereJoinUseCase

/**
 * Simple provider of the implementation of the "Join Premiere" use case.
 */
internal class PremiereJoinUseCaseProvider {
    companion object {
        private var instance: IPremiereJoinUseCase? = null
        fun get(context: Context): IPremiereJoinUseCase =
            synchronized(PremiereJoinUseCaseProvider::class.java) {
                if (instance == null) {
                    val apiController: IApiController = ApiControllerProvider.get(context)
                    instance = PremiereJoinUseCase(apiController)
                }
                // The non-null assertion holds because the branch above assigns instance whenever
                // it was null, under the same lock.
                instance!!
            }
    }
}
