/*
 * Holds one playable item as flat mutable fields, together with the raw MediaResult kept in
 * originalResult. Most derived properties read through originalResult with safe calls and fall
 * back to an empty string, zero, false or an empty array when it or a nested part is null.
 * getSecondLine chooses a display line by priority and relies on personString and isEpisode for
 * that. The protocol setter logs every assignment. The isFavourite accessors are synchronized on
 * the instance, so reads and writes from different threads are serialized.
 */
package tv.calbeto.android.play

import android.net.Uri
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.enums.PlayMode
import tv.calbeto.android.play.system.dto.MediaEntry
import tv.calbeto.android.play.util.Utils

open class Media {
    var bumperRule = 0
    var thumb: String? = null
    var artwork: String? = null
    var id = 0
    var globalId = 0
    var type: String? = null
    var isLike = false
    var title: String? = null
    var subtitle: String? = null
    var remoteReference: String? = null
    var timeok = 0
    var geoOk = 0
    var deviceOk = 0
    var concurrentOk = 0
    var fskOk = 0
    var communityOk = 0
    var slug: String? = null
    var description: String? = null
    var teaser: String? = null
    var streamType: String? = null
    var isPay = false
    /**
     * The JVM getter is named hasAudio() instead of getHasAudio(), and canBeLiked and
     * shouldOnlyPrepare below follow the same pattern.
     */
    @get:JvmName("hasAudio")
    var hasAudio = false
    var protectionModel: MediaEntry.ProtectionModel? = null
    var created: Long = 0
    var uploaded: Long = 0
    var purpose: String? = null
    var thumbABT: String? = null
    var thumbABTDescription: String? = null
    var thumbAction: String? = null
    var thumbActionDescription: String? = null
    var channel: String? = null
    var channel_adref: String? = null
    var channel_id = 0
    var thumbDescription: String? = null
    /**
     * Both accessors lock on this Media instance, but no other member shares that lock.
     */
    @get:Synchronized
    @set:Synchronized
    var isFavourite = false
    var sceneMediaList: List<Media>? = null
    var chapterMediaList: List<Media>? = null
    var suggestedElements: List<Media>? = null
    var contentUri: Uri? = null
    var codec: Codec = Codec.MP4
    var refnr: String? = null
    var preview: String? = null
    var hash: String? = null
    var runtime: String? = null
    var autoPause = 0
    var adMode = 0
    var restrictions: MediaEntry.Restrictions? = null

    var landingPage: String? = null
    @get:JvmName("canBeLiked")
    var canBeLiked = false
    var connector: String? = null
    var containerData: MediaResult? = null
    @get:JvmName("shouldOnlyPrepare")
    var shouldOnlyPrepare = false
    /**
     * Transient excludes the backing field from Java serialization, so a deserialized copy has
     * null here and every derived property falls back to its default.
     */
    @Transient
    var originalResult: MediaResult? = null

    enum class Protocol {
        DASH,
        HLS,
        HTTP
    }

    enum class Codec {
        MP3,
        HEVC,
        MP4,
        OPUS,
        AAC,
        VP9
    }

    /**
     * Defaults to DASH, and each write is logged under TAG, even when the value does not change.
     */
    var protocol: Protocol = Protocol.DASH
        set(value) {
            Utils.log(TAG, "SETTING PROTOCOL TO $value")
            field = value
        }

    /**
     * Returns an empty array when originalResult, awarddata or its contents are missing, and
     * otherwise returns awarddata itself.
     */
    fun getAwardData(): Array<MediaResult.AwardData?> {
        return if (!hasAwards()) emptyArray<MediaResult.AwardData?>() else originalResult?.awarddata ?: emptyArray<MediaResult.AwardData?>()
    }

    private fun hasAwards(): Boolean {
        return !originalResult?.awarddata.isNullOrEmpty()
    }

    // Subtitle first, then the author name, then whatever the given mode selects.
    fun getSecondLine(subtitleMode: String): String {
        // subtitle is a mutable property, so Kotlin cannot smart-cast it after the check, and the
        // elvis satisfies the non-null return type.
        if (!subtitle.isNullOrEmpty()) return subtitle ?: ""

        // An author name wins over every mode, including "none". For example, an empty subtitle
        // plus author "X" returns "X".
        val authorName = originalResult?.authordata?.general?.getName()
        if (authorName != null) return authorName

        return when (subtitleMode) {
            "person" -> this.personString
            "studio" -> originalResult?.connectedMedia?.studio?.title ?: ""
            "none" -> ""
            "all", "album" -> (if (isEpisode) {
                originalResult?.parentMedia?.series?.title ?: ""
            } else if (subtitleMode == "all") {
                if (originalResult?.connectedMedia?.hasStudio() == true) originalResult?.connectedMedia?.studio?.title ?: "" else this.personString
            } else {
                ""
            }).let {
                if (containerData?.general != null) containerData?.general?.title else it
            }

            else -> this.subtitle
        } ?: ""
    }

    /**
     * Each person title is joined with ", " and the trailing separator is cut, so persons A and B
     * give "A, B, " and then "A, B". With no persons, the result is the director title or "".
     */
    val personString: String
        get() {
            val connectedMedia = originalResult?.connectedMedia ?: return ""

            var persons = (if (connectedMedia.hasPersons() == true) connectedMedia.persons else null)
            var personstring = ""
            if (persons != null) {
                for (person in persons) personstring += person.title + ", "
            }

            return if (personstring.isEmpty())
                if (connectedMedia.hasDirector() == true) connectedMedia.director?.title ?: "" else ""
            else if (personstring.endsWith(", ")) personstring.substring(0, personstring.length - 2)
            else personstring
        }

    /**
     * This is true only when the first text track's format is exactly "languages". An empty
     * textTracks array gives false.
     */
    fun isFormatLanguagesTextTrack(): Boolean {
        return this.textTracks.isNotEmpty() && "languages" == this.textTracks[0].format
    }

    val isEpisode: Boolean
        get() {
            return originalResult?.parentMedia?.hasSeries() == true
        }

    fun createMediaData(): MediaData? {
        return MediaData(this)
    }

    fun createMediaParentData(playmode: PlayMode?): MediaParentData? {
        return MediaParentData(playmode, this)
    }

    val audioType: String
        get() = originalResult?.general?.audioType ?: ""

    val textTracks: Array<TextTrack>
        get() = originalResult?.textTracks ?: emptyArray<TextTrack>()

    val hasNextEpisode: Boolean
        get() = originalResult?.connectedMedia?.nextEpisode != null

    /**
     * The value is 0 when there is no next episode or its ID is missing.
     */
    val nextEpisodeId: Long
        get() = originalResult?.connectedMedia?.nextEpisode?.ID ?: 0L

    /**
     * Prefers the stream data's reference and falls back to this object's own remoteReference.
     */
    val originRemoteReference: String?
        get() = originalResult?.streamdata?.remoteReference ?: remoteReference

    /**
     * Writes are silently dropped while originalResult or its streamdata is null, and the getter
     * then returns null.
     */
    var playbackState: String?
        get() = originalResult?.streamdata?.playbackState
        set(playbackState) {
            originalResult?.streamdata?.playbackState = playbackState
        }

    /**
     * These flags arrive as integers, and only the value 1 counts as true.
     */
    val useRealtime: Boolean
        get() = originalResult?.streamdata?.useRealtime == 1

    val isHDR: Boolean
        get() = originalResult?.features?.isHDR == 1

    // a relive stream counts only while it is not running
    val isReLive: Boolean
        get() = originalResult?.streamdata?.isReLive == 1 && originalResult?.streamdata?.isRunning == 0

    /**
     * A null list gives false even for a minimum of 0.
     */
    fun hasScenes(minimumSceneCount: Int): Boolean {
        return sceneMediaList != null && sceneMediaList!!.size >= minimumSceneCount
    }

    fun hasChapters(minimumChapterCount: Int): Boolean {
        return chapterMediaList != null && chapterMediaList!!.size >= minimumChapterCount
    }

    fun hasConnectedReplaceWith(): Boolean {
        return originalResult?.connectedMedia?.hasReplaceWith() == true
    }

    fun hasConnectedEvent(): Boolean {
        return originalResult?.connectedMedia?.hasEvent() == true
    }

    fun hasConnectedFiles(): Boolean {
        return originalResult?.connectedMedia?.hasFiles() == true
    }

    fun hasConnectedAlternativeFor(): Boolean {
        return originalResult?.connectedMedia?.hasAlternativeFor() == true
    }

    fun hasConnectedStudio(): Boolean {
        return originalResult?.connectedMedia?.hasStudio() == true
    }

    fun hasPodcastLinks(): Boolean {
        return containerData?.podcastData?.hasLinks() == true
    }

    /**
     * Falls back to "" when there is no title.
     */
    override fun toString(): String {
        return title ?: ""
    }

    companion object {
        private const val TAG = "MEDIA"
    }
}
