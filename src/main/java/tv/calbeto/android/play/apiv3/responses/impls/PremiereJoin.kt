/*
 * Lists the two states of a premiere: joined and not joined.
 */
package tv.calbeto.android.play.apiv3.responses.impls

enum class PremiereJoin {
    JOINED, UNJOINED
}
