/*
 * Toggles the joined state of a premiere item and returns the new state.
 */
package tv.calbeto.android.play.use_cases

import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin

interface IPremiereJoinUseCase {

    fun execute(hasJoined: Boolean, streamtype: String, item: String): PremiereJoin
}
