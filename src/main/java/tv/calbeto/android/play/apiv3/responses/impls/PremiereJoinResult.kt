/*
 * Holds a premiere join reply from Gson: a message and an untyped itemupdate.
 */
package tv.calbeto.android.play.apiv3.responses.impls

import com.google.gson.annotations.SerializedName

data class PremiereJoinResult(
    @SerializedName("message")
    val message: String,
    @SerializedName("itemupdate")
    val itemupdate: Any
)
