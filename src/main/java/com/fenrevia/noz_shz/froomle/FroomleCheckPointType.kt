/*
 * Checkpoint stages; rawVal is sent as checkpoint_type in checkpoint events.
 */
package com.fenrevia.noz_shz.froomle

enum class FroomleCheckPointType(val rawVal : String) {
    START("Start"),
    PAUSE("Pause"),
    PROGRESS("Progress"),
    COMPLETE("Complete")
}
