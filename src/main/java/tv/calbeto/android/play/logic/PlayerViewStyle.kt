/*
 * Size styles for the player view; their audio flags are mutable state shared by everyone using
 * each constant.
 */
package tv.calbeto.android.play.logic

enum class PlayerViewStyle {
    NORMAL, MICRO, MINI;

    var isAudio: Boolean = false
    var isAudioHero: Boolean = false
}
