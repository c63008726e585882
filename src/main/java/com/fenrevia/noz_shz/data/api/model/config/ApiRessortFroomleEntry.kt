/*
 * Wraps a single list name that Gson reads from the list_name key.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiRessortFroomleEntry(
    @Expose @SerializedName("list_name") val list_name: String?,
)
