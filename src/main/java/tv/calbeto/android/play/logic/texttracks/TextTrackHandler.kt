/*
 * Chooses, loads and renders subtitle and caption tracks for the player. It builds the
 * track-selection buttons, restores the user's saved language, fetches track text when needed and
 * draws the active cue on the layout. Button lists come from emitTextTrackButtons through an Rx
 * Single, and each button, as well as the restore logic, calls changeTextTrackLanguage. That
 * method either applies the track directly or fetches it on the IO scheduler before setCaption.
 * setCaption and removeCaption share activeTextTrackIndex, currentTextTrack and
 * lastSelectedCaption, then restart a main-looper loop that redraws cues every 30 ms; index 0
 * stands for no captions and index n for the nth entry of the list the buttons were built from.
 */
package tv.calbeto.android.play.logic.texttracks

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.core.util.component1
import androidx.core.util.component2

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException

import tv.calbeto.android.play.DataModeUpdateListener
import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.cast.CastListener
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.tv.NexxTVControllerView
import tv.calbeto.android.play.device.DeviceManager
import tv.calbeto.android.play.domain.model.DomainData
import tv.calbeto.android.play.enums.DataMode
import tv.calbeto.android.play.enums.MutedMode
import tv.calbeto.android.play.enums.PlayMode
import tv.calbeto.android.play.enums.TileStyle
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.TextTrackButton
import tv.calbeto.android.play.logic.TextTrackData
import tv.calbeto.android.play.logic.user_texttrack_style.NexxTextTrackChangeListener
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.IPlayer
import tv.calbeto.android.play.reporting.ReportingManager
import tv.calbeto.android.play.use_cases.texttrack.IGetTextTrackUseCase
import tv.calbeto.android.play.use_cases.texttrack.ILoadTextTrackCacheUseCase

/**
 * The public vars are read while buttons are built, so a value changed afterwards only takes
 * effect on the next addCaptionButtons or enableTextTracks call.
 */
class TextTrackHandler(private val player: IPlayer,
                       private val layout: NexxLayout,
                       private val userData: UserData,
                       override val nexxTextTrackChangeListener: NexxTextTrackChangeListener,
                       override val nexxUserTextTrackStyle: NexxUserTextTrackStyle,
                       private val reportingManager: ReportingManager,
                       private val getTextTrackUseCase: IGetTextTrackUseCase,
                       private val loadTextTrackCacheUseCase: ILoadTextTrackCacheUseCase
) : ITextTrackHandler {
    override var domainData: DomainData? = null
    override var castListener: CastListener? = null
    /**
     * Before a "languages" track is fetched, STATIC is switched to API through
     * dataModeUpdateListener. OFFLINE limits the per-language buttons to tracks found in the
     * text-track cache.
     */
    override var dataMode: DataMode = DataMode.API
    override var dataModeUpdateListener: DataModeUpdateListener? = null

    /**
     * 0 means no captions and n selects zero-based entry n - 1, which is why setCaption passes
     * activeTextTrackIndex - 1 to the player. The button builders also read it to mark the
     * selected button.
     */
    private var activeTextTrackIndex: Int = 0
    override var currentTextTrack: ITextTrack? = null
    /**
     * Recreated on every initUpdateCaptionsHandler call, after the previous handler's callbacks
     * are removed, so only one redraw loop runs.
     */
    private var updateCaptionsHandler: Handler? = null
    /**
     * Lets changeTextTrackLanguage ignore a request for the track already applied, for example
     * when createTextTrackButtons auto-selects the active track again on a rebuild.
     */
    private var lastSelectedCaption: ITextTrack? = null

    override var isPiPMode = false
    override var isCasting: Boolean = false
    override var playMode: PlayMode? = null
    override var overrideMutedMode: MutedMode? = null
    /**
     * Set by enableTextTracks: true only in "selectandstart" with StartWithoutVolume, while every
     * other handled mode resets it to false.
     */
    override var textTracksOnMute: Boolean = false
    /**
     * When true, addCaptionButtons skips enableTextTracks, the "none" mode keeps the selector
     * hidden, and getToSavedLanguage treats the player as having no tracks.
     */
    override var textTracksOverridden: Boolean = false

    // Refreshes the cues every 30 ms while a text track is selected
    private val updateCaptionsRunnable = object : Runnable {
        override fun run() {
            // Reschedules itself only while a track is selected. After removeCaption it runs once
            // more, so that an empty player clears the shown cue, and then stops.
            if (currentTextTrack != null) {
                updateCaptions()
                updateCaptionsHandler?.postDelayed(
                    this,
                    30L
                )
            } else {
                updateCaptions()
            }
        }
    }
    /**
     * Holds the latest "languages" fetch started by changeTextTrackLanguage.
     */
    private var disposable: Disposable? = null

    /**
     * Looks up the cue for the current playback position in the selected track's data. With empty
     * or missing data, the layout is cleared only if the player exposes no tracks of its own;
     * otherwise the shown cues are left as they are.
     */
    private fun updateCaptions() {
        val currentTextTrack = this.currentTextTrack
        val data = currentTextTrack?.data
        if (currentTextTrack != null && data != null) {
            if (data.isNotEmpty()) {
                val cues = buildCues(data)
                layout.seTextTrackCues(cues)
            } else if (player.getTextTracks().isEmpty()) {
                layout.seTextTrackCues(null)
            }
        } else if (player.getTextTracks().isEmpty()) {
            layout.seTextTrackCues(null)
        }

        // On TV the pause/play control is refreshed on every tick as well.
        if (DeviceManager.getInstance().isTV()) {
            layout.updatePausePlay()
        }
    }


    /**
     * Builds the caption UI for media. noCaptionButton is true when called from enableCaptions,
     * setToDefaultLanguage or getToSavedLanguage; in that case enableTextTracks is not called
     * again, which keeps those paths from looping back here.
     */
    override fun addCaptionButtons(noCaptionButton: Boolean, media: Media?) {
        if (DeviceManager.getInstance().isTV()) {
            // Clearing first keeps repeated calls from stacking duplicate TV buttons.
            layout.removeAllTextTracksButtons()
        }

        val trackList = media?.textTracks
        // A media object with an explicitly empty track list goes straight to the "none" mode,
        // while a null list falls through to normal building.
        if (media != null && trackList != null && trackList.isEmpty() && !noCaptionButton) {
            enableTextTracks("none", media)
            return
        }

        // Buttons are added here only for a TV layout; other layouts receive theirs through
        // layout.enableTextTracks.
        val tvView = getTvView()
        if (tvView != null) {
            layout.setTextTrackSelectText(
                UserMessages.getInstance().getOptionSubtitlesMessage()
            )
            // The "no captions" button comes first and is marked selected when index 0 is active.
            tvView.addTextTrackButton(
                activeTextTrackIndex == 0,
                UserMessages.getInstance().getNoMessage(),
                "",
                ""
            ) {
                userData.saveSelectedTextTrackLanguage("none", 0)
                changeTextTrackLanguage(0, null, true, TrackRoles.SUBTITLES.comparisonName, media)
            }
            if (media != null) {
                // Track buttons use index + 1 so they line up with activeTextTrackIndex.
                // Captions-role tracks get the audio-description label and save role 1; other
                // tracks save role 0.
                media.textTracks.forEachIndexed { index, caption ->
                    tvView.addTextTrackButton(
                        activeTextTrackIndex == index + 1,
                        caption.language,
                        if (caption.role == TrackRoles.CAPTIONS.comparisonName) UserMessages.getInstance().getWithAudioDescription() else "",
                        caption.flagUrl
                    ) {
                        userData.saveSelectedTextTrackLanguage(
                            caption.language,
                            if (caption.role == TrackRoles.CAPTIONS.comparisonName) 1 else 0
                        )
                        changeTextTrackLanguage(
                            index + 1,
                            caption,
                            true,
                            caption.role,
                            media
                        )
                    }
                }
            }
        }

        // The style is applied now and again whenever the system captioning preferences report a
        // change.
        setCaptionStyle()
        nexxTextTrackChangeListener.setCaptioningChangeListener {
            setCaptionStyle()
        }

        // Tile style applies only off TV and only for a non-empty value.
        if (domainData?.getTilestyle() != null && domainData?.getTilestyle()?.isNotEmpty() == true && !DeviceManager.getInstance().isTV()) {
            layout.setTileStyle(TileStyle.parse(domainData?.getTilestyle()))
        }

        // The domain's allowCaptions setting picks the mode, defaulting to "none" when no domain
        // data is set.
        if (!textTracksOverridden && !noCaptionButton) {
            enableTextTracks(
                domainData?.getAllowCaptions() ?: "none",
                media
            )
        }
    }

    private fun setCaptionStyle() {
        layout.setTextTrackStyle(domainData?.getUicaptionstyle(), nexxUserTextTrackStyle)
    }

    /**
     * Shows the selector only when enable holds and there is at least one real track. A non-empty
     * list always starts with the "no captions" entry, so two buttons mean one track. On error the
     * selector is disabled with no buttons.
     */
    private fun enableCaptions(enable: Boolean, addCaptionButtons: Boolean, media: Media?) {
        getTextTrackButtons(media)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { buttons ->
                    layout.enableTextTracks(
                        enable && buttons.size > 1,
                        buttons,
                        UserMessages.getInstance().getOptionSubtitlesMessage()
                    )
                    // Button construction runs on the main thread; the TV buttons are added
                    // afterward on the main thread.
                    if (addCaptionButtons) {
                        // noCaptionButton is passed as true, so addCaptionButtons does not call
                        // enableTextTracks back.
                        this.addCaptionButtons(true, media)
                    }
                },
                {
                    layout.enableTextTracks(
                        false,
                        emptyList(),
                        UserMessages.getInstance().getOptionSubtitlesMessage()
                    )
                })
    }

    /**
     * Deferred: the button list is built only when the Single is subscribed.
     */
    private fun getTextTrackButtons(media: Media?): Single<List<TextTrackButton>> {
        return Single.create { emitter: SingleEmitter<List<TextTrackButton>> -> emitTextTrackButtons(media, emitter) }
    }

    /** The text-track buttons of the media, handed to the emitter (also run by the paywall flow's split-out lambda). */
    fun emitTextTrackButtons(media: Media?, emitter: SingleEmitter<List<TextTrackButton>>) {
            try {
                // Media flagged for languages-format tracks get per-language buttons, subject to
                // the offline cache. Other media get format buttons, which may fall back to the
                // player's own tracks.
                val result = if (media != null) {
                    (if (media.isFormatLanguagesTextTrack()) {
                        getLanguagesDataTextTrackButtons(media)
                    } else {
                        getFormatDataTextTrackButtons(media)
                    }) ?: emptyList()
                } else {
                    emptyList()
                }
                emitter.onSuccess(result)
            } catch (e: IOException) {
                // Only IOException is caught and routed to onError here; the subscriber in
                // enableCaptions then disables the selector.
                emitter.onError(e)
            }
    }


    /**
     * Returns "audio" when either the configured playMode or the media's streamType is audio,
     * audiolist or audioalbum, and "videos" otherwise; the result is passed to the text-track
     * fetch.
     */
    private fun getCaptionPlayMode(media: Media?): String {
        var type = "videos"
        if ((playMode == PlayMode.audio) || (playMode == PlayMode.audiolist) || playMode == PlayMode.audioalbum || (media != null && (media.streamType == PlayMode.audio.name
                    || media.streamType == PlayMode.audiolist.name
                    || media.streamType == PlayMode.audioalbum.name))
        ) {
            type = "audio"
        }
        return type
    }

    /**
     * Every selection goes through here. A null track removes captions, and the same track as last
     * time is ignored. A TextTrack in the "languages" format is fetched on the IO scheduler and
     * applied on the main thread, with removeCaption on error; any other track is applied
     * immediately.
     */
    override fun changeTextTrackLanguage(
        index: Int,
        track: ITextTrack?,
        manual: Boolean,
        role: String?,
        media: Media?
    ) {
        track?.let {
            if (lastSelectedCaption != null && lastSelectedCaption == track) {
                return
            }

            if (it is TextTrack && "languages" == it.format) {
                // Fetching needs API mode, so a STATIC data mode is switched before the request.
                checkDataMode()
                disposable = Single.fromCallable {
                    // A missing id, language or role falls back to 0, an empty string or the
                    // subtitles role respectively.
                    getTextTrackUseCase.execute(
                        it.id ?: 0,
                        getCaptionPlayMode(media),
                        (media?.id ?: 0).toString(),
                        it.language ?: "",
                        it.role ?: TrackRoles.SUBTITLES.comparisonName
                    )
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            setCaption(index, response, manual, role)
                        },
                        {
                            removeCaption()
                        }
                    )
            } else {
                // The track's own data is used as it stands, without a fetch.
                setCaption(index, track, manual, role)
            }
        } ?: removeCaption()
    }

    private fun checkDataMode() {
        if (dataMode == DataMode.STATIC) {
            dataModeUpdateListener?.update(DataMode.API)
        }
    }

    /**
     * Records the track as current, reports the selection, forwards the language to the cast
     * listener and the player, then restarts the redraw loop so the new track's cues appear.
     */
    private fun setCaption(
        index: Int,
        track: ITextTrack,
        eventTriggerManual: Boolean,
        textTrackRole: String?
    ) {
        lastSelectedCaption = track
        currentTextTrack = track
        activeTextTrackIndex = index
        // The last argument is 1 only when the user style is enabled and the domain's
        // allowSystemCaptionStyle equals 1; otherwise it is 0.
        reportingManager.executeCaptionsEvent(
            track.id ?: 0,
            track.language ?: "",
            if (eventTriggerManual) "manual" else "auto",
            textTrackRole ?: "",
            if (nexxUserTextTrackStyle.isEnabled()) {
                val allowSystemCaptionStyle = domainData?.getAllowSystemCaptionStyle()
                if (allowSystemCaptionStyle != null && allowSystemCaptionStyle == 1) 1 else 0
            } else {
                0
            }
        )
        // The current language is always handed to the cast listener, but the caption language is
        // pushed only while casting.
        castListener?.setCurrentTextTrackLanguage(track.language)
        if (this.isCasting) {
            castListener?.setCaptionLanguage(track.language)
        }
        // Converts to the player's zero-based index: button 3 becomes track 2.
        player.setCaptionLanguage(activeTextTrackIndex - 1, track)
        initUpdateCaptionsHandler()
    }

    /**
     * Restores the no-caption state, including -1 for the player, then restarts the loop so that
     * the runnable's final pass can clear the layout.
     */
    private fun removeCaption() {
        currentTextTrack = null
        lastSelectedCaption = null
        activeTextTrackIndex = 0
        player.setCaptionLanguage(-1, null)
        initUpdateCaptionsHandler()
    }

    /**
     * Unknown allowCaptions values do nothing, and picture-in-picture hides the selector in all
     * four modes. Only "select", and "selectandstart" when not starting muted, also rebuild the TV
     * buttons.
     */
    override fun enableTextTracks(allowCaptions: String, media: Media?) {

        when (allowCaptions) {
            "always" -> {
                enableCaptions(!isPiPMode, false, media)
                textTracksOnMute = false
            }
            "none" -> {
                // In "none" mode the selector is shown only if the player itself reports tracks
                // and they are not overridden.
                enableCaptions(!isPiPMode && !textTracksOverridden && player.getTextTracks().isNotEmpty(), false, media)
                textTracksOnMute = false
            }
            "select" -> {
                enableCaptions(!isPiPMode, true, media)
                textTracksOnMute = false
            }
            "selectandstart" -> {
                // Starting muted with "selectandstart" turns on captions-on-mute and skips
                // rebuilding the TV buttons.
                textTracksOnMute = MutedMode.StartWithoutVolume == overrideMutedMode
                enableCaptions(!isPiPMode, !textTracksOnMute, media)
            }
        }
    }

    /**
     * Selects the first media track as an automatic choice at index 1, then rebuilds the TV
     * buttons; a null or empty track list does nothing.
     */
    override fun setToDefaultLanguage(media: Media?) {
        val tracks = media?.textTracks
        if ((tracks?.size ?: 0) > 0) {
            val first = tracks?.get(0)
            changeTextTrackLanguage(
                1,
                first,
                false,
                tracks?.get(0)?.role ?: TrackRoles.SUBTITLES.comparisonName,
                media
            )
            addCaptionButtons(true, media)
        }
    }

    override fun stopUpdateCaptionsHandler() {
        updateCaptionsHandler?.removeCallbacks(updateCaptionsRunnable)
    }

    /**
     * The handler posts to the main looper, so the redraw loop runs on the main thread.
     */
    private fun initUpdateCaptionsHandler() {
        stopUpdateCaptionsHandler()
        updateCaptionsHandler = Handler(Looper.getMainLooper())
        updateCaptionsHandler?.postDelayed(
            updateCaptionsRunnable,
            30L
        )
    }

    /**
     * Forced tracks get no buttons, and if filtering leaves nothing, the player's own tracks are
     * used instead. The saved track is matched against this filtered list, so activeTextTrackIndex
     * is a button position. For example, with [forced de, en subtitles] and saved en subtitles,
     * the index becomes 1. If nothing matches, activeTextTrackIndex keeps the value it already
     * had.
     */
    private fun getFormatDataTextTrackButtons(media: Media): List<TextTrackButton>? {
        // This call may itself clear captions and rebuild the TV buttons when "none" was saved;
        // see getToSavedLanguage.
        val savedLanguage = getToSavedLanguage(media)

        val textTracks = media.textTracks.toList()
            .filter { it.role != TrackRoles.FORCED.comparisonName }
            .ifEmpty { player.getTextTracks() }

        val textTrackButtons: MutableList<TextTrackButton> = mutableListOf()

        savedLanguage?.let { language ->
            for ((index, entry) in textTracks.withIndex()) {
                if (!TextUtils.isEmpty(entry.language) &&
                    entry.language == language.language &&
                    entry.role == language.role
                ) {
                    activeTextTrackIndex = index + 1
                    break
                }
            }
        }

        val noCaptionButton = TextTrackButton(
            0,
            activeTextTrackIndex == 0,
            UserMessages.getInstance().getNoMessage(),
            TrackRoles.SUBTITLES.comparisonName
        ) {
            changeTextTrackLanguage(0, null, true, TrackRoles.SUBTITLES.comparisonName, media)
            userData.saveSelectedTextTrackLanguage("none", 0)
        }
        textTrackButtons.add(noCaptionButton)
        textTrackButtons.addAll(createTextTrackButtons(textTracks, media))
        return textTrackButtons
    }

    /**
     * Works like the format variant but without a player fallback. In OFFLINE mode, only tracks
     * present in the text-track cache are listed or can be restored.
     */
    private fun getLanguagesDataTextTrackButtons(media: Media): List<TextTrackButton> {
        val savedLanguage = getToSavedLanguage(media)
        val textTracks = media.textTracks.filter {
            (it.role != TrackRoles.FORCED.comparisonName &&
                    // In offline mode, we use tracks which have been added to the track cache
                    (dataMode != DataMode.OFFLINE || offlineTextTrackExist(media, it)))
        }

        val textTrackButtons: MutableList<TextTrackButton> = mutableListOf()
        savedLanguage?.let { language ->
            for ((index, entry) in textTracks.withIndex()) {
                if (!TextUtils.isEmpty(entry.language) &&
                    entry.language == language.language &&
                    entry.role == language.role &&
                    (dataMode != DataMode.OFFLINE || offlineTextTrackExist(media, entry))
                ) {
                    activeTextTrackIndex = index + 1
                    break
                }
            }
        }

        val noCaptionButton = TextTrackButton(
            0,
            activeTextTrackIndex == 0,
            UserMessages.getInstance().getNoMessage(),
            TrackRoles.SUBTITLES.comparisonName
        ) {
            changeTextTrackLanguage(0, null, true, TrackRoles.SUBTITLES.comparisonName, media)
            userData.saveSelectedTextTrackLanguage("none", 0)
        }
        textTrackButtons.add(noCaptionButton)
        textTrackButtons.addAll(createTextTrackButtons(textTracks, media))
        return textTrackButtons
    }

    /**
     * True only in OFFLINE mode when the cache holds an entry for this media id and track id, with
     * a missing track id treated as 0.
     */
    private fun offlineTextTrackExist(
        media: Media,
        textTrack: TextTrack
    ) = dataMode == DataMode.OFFLINE && loadTextTrackCacheUseCase.getOrNull(
        media.id.toString(),
        textTrack.id ?: 0
    ) != null

    /**
     * Reads the saved (language, role) pair. A saved "none" with no usable player tracks clears
     * captions, rebuilds the TV buttons and returns null. An empty saved string picks the first
     * track, from the media or else from the player. Otherwise checkSavedCaption picks a match, so
     * a saved "none" with player tracks present is looked up like any other language.
     */
    private fun getToSavedLanguage(media: Media): ITextTrack? {
        val (savedLanguageString, savedRole) = userData.getSelectedCaptionLanguage()
        val textTracks = media.textTracks.toList().ifEmpty { player.getTextTracks() }
        // Overridden tracks count as absent.
        val textTracksExist =
            if (!textTracksOverridden) player.getTextTracks()
                .isNotEmpty() else false
        if ((savedLanguageString == "none") && !(textTracksExist)) {
            changeTextTrackLanguage(
                0,
                null,
                false,
                TrackRoles.SUBTITLES.comparisonName,
                media
            )
            addCaptionButtons(true, media)
            return null
        } else {
            return if (savedLanguageString.isEmpty()) {
                if (textTracks.isNotEmpty()) textTracks[0] else null
            } else {
                checkSavedCaption(savedLanguageString, savedRole, textTracks)
            }
        }
    }

    /**
     * Prefers a track of the saved language whose role matches the saved role (1 for captions, 0
     * for subtitles), then any track of that language, else null. For example, saved "de" with
     * role 1 over [de subtitles, de captions] returns de captions; with only de subtitles present,
     * that track is still returned.
     */
    private fun checkSavedCaption(
        savedLanguageString: String,
        savedRole: Int,
        textTracks: List<ITextTrack>
    ): ITextTrack? {
        val sameLanguageTracks = mutableListOf<ITextTrack>()
        textTracks.forEach { entry ->
            if (entry.language != null && entry.language == savedLanguageString) {
                sameLanguageTracks.add(entry)
            }
        }

        sameLanguageTracks.forEach entityLoop@{ entry ->
            if (entry.language != null && entry.language == savedLanguageString) {
                if (savedRole == 1 && entry.role == TrackRoles.CAPTIONS.comparisonName) {
                    return entry
                } else if (savedRole == 0 && entry.role == TrackRoles.SUBTITLES.comparisonName) {
                    return entry
                }
            }
        }

        sameLanguageTracks.forEach entityLoop@{ entry ->
            if (entry.language != null && entry.language == savedLanguageString) {
                return entry
            }
        }

        return null
    }

    /**
     * Buttons are numbered from 1, after the "no captions" entry. A click saves the language, with
     * role 1 for captions and 0 otherwise, then selects the track manually. The track at
     * activeTextTrackIndex is also selected right away as an automatic choice, which is how a
     * restored saved language gets applied when buttons are built.
     */
    private fun createTextTrackButtons(
        textTracks: List<ITextTrack>,
        media: Media
    ): List<TextTrackButton> {
        val textTrackButtons = mutableListOf<TextTrackButton>()
        textTracks.forEachIndexed { index, caption ->
            textTrackButtons.add(
                TextTrackButton(
                    index + 1,
                    activeTextTrackIndex == index + 1,
                    caption.language,
                    caption.role
                ) {
                    userData.saveSelectedTextTrackLanguage(
                        caption.language,
                        if (caption.role == TrackRoles.CAPTIONS.comparisonName) 1 else 0
                    )
                    changeTextTrackLanguage(
                        index + 1,
                        caption,
                        true,
                        caption.role,
                        media
                    )
                })
            if (activeTextTrackIndex == index + 1) {
                changeTextTrackLanguage(
                    index + 1,
                    caption,
                    false,
                    caption.role,
                    media
                )
            }
        }
        return textTrackButtons
    }

    /**
     * Returns the first cue whose from/to range in ms contains the current position. It relies on
     * the list being ordered by start time, because scanning stops at the first cue that starts
     * later. With cues 0–1000 and 2000–3000, position 1500 yields null and position 2500 yields
     * the second caption.
     */
    private fun buildCues(dataList: List<TextTrackData>): String? {
        val duration = player.getCurrentPosition_ms()
        for (data in dataList) {
            if ((data.getFromms() <= duration) && (data.getToms() >= duration)) {
                val captionDef = data.getCaption()
                var caption = captionDef
                // With the user style on, the speaker prefix is plain text, as in "S : text".
                // Otherwise it is an HTML font tag in the domain's accent colour, or ffffff when
                // that colour is unset.
                if ((data.getSpeaker()?.isNotEmpty() == true)) {
                    caption = if (nexxUserTextTrackStyle.isEnabled()) {
                        data.getSpeaker() + " : " + captionDef
                    } else {
                        val domainDataColor = domainData?.getAccentColor() ?: "ffffff"
                        "<font color=\"#$domainDataColor\">" + data.getSpeaker() + "</font>" + " " + captionDef
                    }
                }
                return caption
            } else if (data.getFromms() > duration) {
                // stop at the first cue that starts after the current position
                return null
            }
        }
        return null
    }

    /**
     * Non-null only on a TV device whose layout is a TV controller view.
     */
    private fun getTvView(): NexxTVControllerView? {
        if (DeviceManager.getInstance().isTV() && layout is NexxTVControllerView) {
            return layout as NexxTVControllerView
        }
        return null
    }

    /**
     * Static entry points, callable from Java, that run the same save-and-change steps as the
     * buttons.
     */
    companion object {
        /** The "no captions" choice, as the TV button above runs it. */
        @JvmStatic
        fun selectNoneCaption(handler: TextTrackHandler, media: Media?) {
            handler.userData.saveSelectedTextTrackLanguage("none", 0)
            handler.changeTextTrackLanguage(0, null, true, TrackRoles.SUBTITLES.comparisonName, media)
        }

        /** A text-track button's choice, as the buttons built in createTextTrackButtons run it. */
        @JvmStatic
        fun selectTextTrack(handler: TextTrackHandler, caption: ITextTrack, index: Int, media: Media?) {
            handler.userData.saveSelectedTextTrackLanguage(caption.language, if (caption.role == TrackRoles.CAPTIONS.comparisonName) 1 else 0)
            // index is passed unchanged, so callers supply the 1-based button index.
            handler.changeTextTrackLanguage(index, caption, true, caption.role, media)
        }

        @JvmStatic
        fun selectNoneLanguageButton(handler: TextTrackHandler, media: Media?, layout: android.widget.LinearLayout) {
            selectNoneCaption(handler, media)
        }
    }
}
