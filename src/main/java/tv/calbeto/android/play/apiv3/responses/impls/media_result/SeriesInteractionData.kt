/*
 * Carries the interaction fields of a media response as Gson reads them, with the yes-or-no style
 * fields typed as nullable Int rather than Boolean.
 */
package tv.calbeto.android.play.apiv3.responses.impls.media_result

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves a number field at 0 and lastReaction at null, so an absent key reads the
 * same as a sent 0. An explicit JSON null gives null.
 */
data class SeriesInteractionData(
        @SerializedName("canBeRated") val canBeRated: Int? = 0,
        @SerializedName("canBeLiked") val canBeLiked: Int? = 0,
        @SerializedName("canBeReacted") val canBeReacted: Int? = 0,
        @SerializedName("canBeCommented") val canBeCommented: Int? = 0,
        @SerializedName("canBeClipped") val canBeClipped: Int? = 0,
        @SerializedName("inFavourites") val inFavourites: Int? = 0,
        @SerializedName("inCart") val inCart: Int? = 0,
        @SerializedName("isLiked") val isLiked: Int? = 0,
        @SerializedName("lastReaction") val lastReaction: String? = null,
        @SerializedName("lastRating") val lastRating: Int? = 0,
        @SerializedName("canBeDownloaded") val canBeDownloaded: Int? = 0,
        @SerializedName("canBePlayedOffline") val canBePlayedOffline: Int? = 0,
        @SerializedName("canDownloadConnectedFiles") val canDownloadConnectedFiles: Int? = 0
)
