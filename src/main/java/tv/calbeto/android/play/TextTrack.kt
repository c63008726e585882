package tv.calbeto.android.play

import com.google.gson.annotations.SerializedName
import tv.calbeto.android.play.control.FlagUrlProvider
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.TextTrackData
import tv.calbeto.android.play.util.OmniaUtils

/**
 * The type wrapping a subtitle or caption text track.
 */
class TextTrack() : ITextTrack {
    @SerializedName("language")
    override var language: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("role")
    override var role: String? = null
        private set

    /**
     * Starts at 0 rather than null, so a track that Gson leaves without an "ID" still counts as
     * having no id in the url check.
     */
    @SerializedName("ID")
    override var id: Int? = ZERO_ID
        private set

    @SerializedName("format")
    var format: String? = null
        private set

    @SerializedName("data")
    override var data: List<TextTrackData>? = null
        private set

    @SerializedName("hash")
    var hash: String? = null
        private set

    @SerializedName("assetRoot")
    var assetRoot: String? = null
        private set

    /**
     * Builds a placeholder subtitle track for a language, with an empty title, id 0, format "data"
     * and no data or asset root.
     */
    constructor(language: String?) : this() {
        this.language = language
        this.title = EMPTY_TITLE
        this.role = TrackRoles.SUBTITLES.comparisonName
        this.id = ZERO_ID
        this.format = DEFAULT_FORMAT
    }

    /**
     * @param language the language the subtitle is written in
     * @param data the serialized delivery for the subtitle
     */
    constructor(
        language: String?,
        id: Int,
        data: List<TextTrackData>,
        hash: String?,
        title: String?,
        role: String?,
        assetRoot: String?,
        format: String?
    ) : this() {
        this.language = language
        this.id = id
        this.data = data
        this.hash = hash
        this.title = title
        this.role = role
        this.assetRoot = assetRoot
        this.format = format
    }

    companion object {
        private const val EMPTY_TITLE = ""
        private const val ZERO_ID = 0
        private const val DEFAULT_FORMAT = "data"
    }

    /**
     * Null only when the asset root is null and the id equals 0; a null id passes the check.
     */
    val url: String?
        /**
         * Uses [OmniaUtils.getAssetRoot], [TextTrack.assetRoot] and id to generate the url.
         *
         * @return the url a concatenated String. When neither an asset root nor an id is set it returns null.
         */
        get() {
            // Either condition is enough; with a root "a" and id 0 the url becomes root +
            // "a/0.vtt", and with a null root the text "null" is inserted.
            if (assetRoot != null || id != 0) {
                return ("${OmniaUtils.getAssetRoot()}$assetRoot/$id") + ".vtt"
            } else {
                return null
            }
        }

    val flagUrl: String
        /**
         * Gets the flag URL for the [language]
         * using the [FlagUrlProvider].
         */
        get() = FlagUrlProvider.getUrl(language)
}
