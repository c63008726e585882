package tv.calbeto.android.play.player.player_info

/**
 * Mark for a volume that is unknown.
 */
const val THE_VOLUME_IS_UNKNOWN = -1.0f

/**
 * Data class containing the current volume information.
 */
data class Volume(
    override val playerVolume: Float = THE_VOLUME_IS_UNKNOWN,
    override val deviceVolume: Float = THE_VOLUME_IS_UNKNOWN
) : IVolume
