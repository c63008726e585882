package tv.calbeto.android.play.reporting

/**
 * Root view's state provider interface
 * Implement this interface and provide it to the player API to provide the visibility state
 * from your own root component.
 * The state should reflect whether or not the player presentation is visible.
 * Use it, if you hide and display the view.
 */
interface RootViewVisibilityStateProvider {
    /**
     * Get information about root view's visibility state: view.visibility and view.alpha
     */
    fun get(): RootViewVisibilityState
}
