/*
 * Flips the premiere state through the API controller. An item already joined is unjoined, and any
 * other item is joined.
 */
package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.api.exeption.ApiFailedException
import tv.calbeto.android.play.api.interfaces.IApiController
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin

class PremiereJoinUseCase(private val apiController: IApiController) : IPremiereJoinUseCase {

    override fun execute(hasJoined: Boolean, streamtype: String, item: String): PremiereJoin {
        return if (hasJoined) {
            val response =
                ApiFailedException.checkResponse(apiController.premiereUnjoin(streamtype, item))
            // Only the message "ok" counts as success. Any other message means the unjoin did not
            // take effect, so JOINED is returned.
            if (response.result.message == "ok") PremiereJoin.UNJOINED else PremiereJoin.JOINED
        } else {
            val response =
                ApiFailedException.checkResponse(apiController.premiereJoin(streamtype, item))
            if (response.result.message == "ok") PremiereJoin.JOINED else PremiereJoin.UNJOINED
        }
    }
}
