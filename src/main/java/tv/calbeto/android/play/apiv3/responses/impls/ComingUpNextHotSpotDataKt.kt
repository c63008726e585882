/*
 * Sets the Java class name for this file's two private constants.
 */
@file:JvmName("ComingUpNextHotSpotDataKt")

package tv.calbeto.android.play.apiv3.responses.impls

private const val ID = 0
private const val AUTO_POS = 1
