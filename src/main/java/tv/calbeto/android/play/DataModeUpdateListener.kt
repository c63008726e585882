package tv.calbeto.android.play

import tv.calbeto.android.play.enums.DataMode

/**
 * Receives data mode updates.
 */
interface DataModeUpdateListener {
    /**
     * Update callback containing new state of data mode
     */
    fun update(mode: DataMode)
}
