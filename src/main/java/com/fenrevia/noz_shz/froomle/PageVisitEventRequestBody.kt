/*
 * Request body for every event FroomleService sends, holding the batch under the JSON key events.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PageVisitEventRequestBody(@Expose @SerializedName("events") val events: ArrayList<FroomleBaseEvent>)
