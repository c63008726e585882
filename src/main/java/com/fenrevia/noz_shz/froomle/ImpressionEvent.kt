/*
 * JSON payload for a recommendation impression. FroomleService also uses it for clicks on
 * recommendations, with a different event_type. list_name, request_id, version and user_group are
 * passed through unchanged from the caller.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ImpressionEvent (@Expose @SerializedName("event_type") val event_type: String,
                            @Expose @SerializedName("page_type") val page_type : String,
                            @Expose @SerializedName("device_id") val device_id : String,
                            @Expose @SerializedName("list_name") val list_name : String,
                            @Expose @SerializedName("action_item") val action_item : String,
                            @Expose @SerializedName("action_item_type") val action_item_type : String,
                            @Expose @SerializedName("request_id") val request_id : String,
                            @Expose @SerializedName("version") val version : String,
                            @Expose @SerializedName("user_group") val user_group : String,
                            @Expose @SerializedName("channel") val channel : String,) : FroomleBaseEvent() {
}
