/*
 * Smallest event payload: a page visit with no article, which FroomleService sends with event_type
 * "page_visit".
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class PageVisitEvent(@Expose @SerializedName("event_type") val event_type : String,
                          @Expose @SerializedName("page_type") val page_type : String,
                          @Expose @SerializedName("device_id") val device_id : String,
                          @Expose @SerializedName("channel") val channel : String,) : FroomleBaseEvent()
