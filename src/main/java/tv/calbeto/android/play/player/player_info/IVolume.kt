package tv.calbeto.android.play.player.player_info

/**
 * Both values use THE_VOLUME_IS_UNKNOWN (-1.0f) when not known.
 */
interface IVolume {
    /**
     * Gets the current player volume.
     */
    val playerVolume: Float

    /**
     * Gets the current device system volume.
     */
    val deviceVolume : Float
}
