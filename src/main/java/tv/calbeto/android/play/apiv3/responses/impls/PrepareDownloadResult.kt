package tv.calbeto.android.play.apiv3.responses.impls

import com.google.gson.annotations.SerializedName

/**
 * Result of preparing a download
 */
data class PrepareDownloadResult(
    @SerializedName("message")
    val message: String?,
    @SerializedName("filename")
    val filename: String?,
    @SerializedName("token")
    val token: String?
)
