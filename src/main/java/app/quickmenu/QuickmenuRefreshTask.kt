/*
 * Timer task that hops to the UI thread on each run and toggles the save button between visible
 * and invisible.
 */
package app.quickmenu

import android.view.View
import java.util.TimerTask

/**
 * Runs every 300 ms while the quick-menu screen is resumed: the save button is shown only while
 * the selection has unsaved changes (once the list has been built).
 */
class QuickmenuRefreshTask(private val fragment: QuickmenuCustomizeFragment) : TimerTask() {
    override fun run() {
        // Skips the run when the fragment has no activity, for example after it has detached.
        fragment.activity?.runOnUiThread {
            if (fragment.recyclerView.adapter != null) {
                fragment.saveButton?.visibility = if (fragment.hasSettingsChanged()) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
