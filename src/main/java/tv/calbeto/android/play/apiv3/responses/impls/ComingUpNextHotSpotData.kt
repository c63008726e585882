/*
 * Turns the raw values of a coming-up-next hotspot into the image, general and details parts that
 * HotSpotData exposes. The init block builds all three parts and stores them in inherited
 * properties. The image part holds the thumbnail, the general part holds a layout chosen from the
 * exit display skin, and the details part points at the linked video. The three getters only
 * return what init stored. Equality, hashing and the text form use the seven constructor values,
 * not the derived parts.
 */
package tv.calbeto.android.play.apiv3.responses.impls

import tv.calbeto.android.play.enums.ExitDisplayPreloadSkin

data class ComingUpNextHotSpotData(
    private val exitDisplayPreloadSkin: ExitDisplayPreloadSkin,
    private val linkedVideo: String,
    private val thumb: String,
    private val thumbDescription: String,
    private val text: String,
    private val validFrom: Int,
    private val validTo: Int
) : HotSpotData() {

    init {
        // Builds the image part from the fixed "play" value, then the thumbnail and its
        // description.
        imagedata = HotSpotImageData(
            "play",
            thumb,
            thumbDescription
        )
        // The cover and text skins each get their own layout name, and every other skin falls back
        // to the bar layout.
        val layout = when (exitDisplayPreloadSkin) {
            ExitDisplayPreloadSkin.cover -> "coming_up_next_cover"
            ExitDisplayPreloadSkin.text -> "coming_up_next_text"
            else -> "coming_up_next_bar"
        }
        HotSpotGeneral(
            text,
            validFrom,
            validTo,
            layout,
            1,
            0
        ).also { data ->
            general = data
        }
        details = HotSpotDetails(linkedVideo)
    }

    override fun getDetails(): HotSpotDetails = details

    override fun getGeneral(): HotSpotGeneral = general

    override fun getImagedata(): HotSpotImageData = imagedata

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComingUpNextHotSpotData) {
            return false
        }
        if (exitDisplayPreloadSkin != other.exitDisplayPreloadSkin) {
            return false
        }
        if (linkedVideo != other.linkedVideo) {
            return false
        }
        if (thumb != other.thumb) {
            return false
        }
        if (thumbDescription != other.thumbDescription) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (validFrom != other.validFrom) {
            return false
        }
        if (validTo != other.validTo) {
            return false
        }
        return true
    }

    /**
     * Each step multiplies by 31 before adding the next field, so field order changes the hash:
     * validFrom 10 with validTo 20 adds 330 at the end, while 20 with 10 adds 630.
     */
    override fun hashCode(): Int {
        var result = exitDisplayPreloadSkin.hashCode()
        result = (result * 31) + linkedVideo.hashCode()
        result = (result * 31) + thumb.hashCode()
        result = (result * 31) + thumbDescription.hashCode()
        result = (result * 31) + text.hashCode()
        result = (result * 31) + validFrom
        result = (result * 31) + validTo
        return result
    }

    override fun toString(): String {
        return "ComingUpNextHotSpotData(" +
                "exitDisplayPreloadSkin=$exitDisplayPreloadSkin, " +
                "linkedVideo=$linkedVideo, " +
                "thumb=$thumb, " +
                "thumbDescription=$thumbDescription, " +
                "text=$text, " +
                "validFrom=$validFrom, " +
                "validTo=$validTo" +
                ")"
    }
}
