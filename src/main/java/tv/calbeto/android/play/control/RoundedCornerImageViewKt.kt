/*
 * Mutable fallback corner radius, overwritten from resources each time a RoundedCornerImageView is
 * set up.
 */
package tv.calbeto.android.play.control

var DEFAULT_ROUND_RADIUS = 0f
