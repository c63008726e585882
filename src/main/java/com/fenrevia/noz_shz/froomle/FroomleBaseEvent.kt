/*
 * Empty common supertype, so events of different classes can share one request list.
 */
package com.fenrevia.noz_shz.froomle

open class FroomleBaseEvent {
}
