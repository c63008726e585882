/*
 * Reply body; success stays null when the key is absent.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StatusResponse(@Expose @SerializedName("success") val success: Boolean?)
