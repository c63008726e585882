package tv.calbeto.android.play.reporting

/**
 * Data class representing a state of the root view.
 * Data contains the view visibility and view alpha.
 */
data class RootViewVisibilityState(
    val visibility: Int,
    val opacity: Float
)
