/*
 * Immutable scene record: a position range and the description text shown for it.
 */
package tv.calbeto.android.play.control

data class ScenesMediaDescription (val startPosition: Float, val endPosition: Float, val description: String) {

}
