/*
 * JSON payload for an article detail view, written by Gson under the snake_case keys in its
 * annotations; FroomleService sets event_type to "detail_pageview" and action_item_type to
 * "article".
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class DetailPageVisitEvent(@Expose @SerializedName("event_type") val event_type: String,
                            @Expose @SerializedName("page_type") val page_type : String,
                            @Expose @SerializedName("device_id") val device_id : String,
                            @Expose @SerializedName("action_item") val action_item : String,
                            @Expose @SerializedName("action_item_type") val action_item_type : String,
                            @Expose @SerializedName("channel") val channel : String) : FroomleBaseEvent()
