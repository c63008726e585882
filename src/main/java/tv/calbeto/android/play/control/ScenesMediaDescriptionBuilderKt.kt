/*
 * Separator placed before a scene description whenever the builder finds a scene.
 */
package tv.calbeto.android.play.control

internal const val DOT = "・"
