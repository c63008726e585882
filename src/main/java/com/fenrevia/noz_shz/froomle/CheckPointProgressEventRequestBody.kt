/*
 * Wraps a list of progress checkpoint events under the JSON key events.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckPointProgressEventRequestBody(@Expose @SerializedName("events") val events: ArrayList<CheckPointProgressEvent>)
