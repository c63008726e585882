package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
This event is used to track user activity and behaviour when it comes to consuming an article.
There are 4 different checkpoints available for tracking user activity.
  Start
  Progress
  Pause
  Complete

  On Start, Pause and Complete we wanna send this event.
  On Progress we send the event CheckPointProgressEvent() with an additional progress parameter.
 */
open class CheckPointEvent(@Expose @SerializedName("event_type") val event_type: String,
                           @Expose @SerializedName("page_type") val page_type : String,
                           @Expose @SerializedName("device_id") val device_id : String,
                           @Expose @SerializedName("checkpoint_type") val checkpoint_type : String,
                           @Expose @SerializedName("action_item") val action_item : String,
                           @Expose @SerializedName("action_item_type") val action_item_type : String,
                           @Expose @SerializedName("channel") val channel : String) : FroomleBaseEvent()
