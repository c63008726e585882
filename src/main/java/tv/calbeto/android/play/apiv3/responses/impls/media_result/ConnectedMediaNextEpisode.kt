/*
 * Holds one episode entry from a media response; Gson fills each property from the JSON key named
 * in its SerializedName annotation.
 */
package tv.calbeto.android.play.apiv3.responses.impls.media_result

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin gives the class a no-argument constructor. Gson then
 * keeps these defaults for keys missing from the JSON, while an explicit JSON null still gives
 * null.
 */
data class ConnectedMediaNextEpisode(
        @SerializedName("ID") val ID : Long?    = 0L,
        @SerializedName("GID") val GID : Long?    = 0L,
        @SerializedName("hash") val hash : String? = null,
        @SerializedName("title")      val title:String? = null,
        @SerializedName("channel")    val channel:Int? = 0,
        @SerializedName("format")     val format:Int? = 0,
        @SerializedName("licenseby")  val licenseBy:Int? = 0,
        @SerializedName("streamtype") val streamType:String? = null,
        @SerializedName("thumb")      val thumb: String? = null,
        @SerializedName("thumb_abt")  val thumbAbt: String? = null,
        @SerializedName("preview")  val preview: String? = null,
        @SerializedName("runtime") val runtime: String? = null)
