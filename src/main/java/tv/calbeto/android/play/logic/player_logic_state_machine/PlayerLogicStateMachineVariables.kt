/*
 * Gathers a player state machine's collaborators and mutable flags in one object. Three properties
 * forward their value when written: isCasting and isPiPMode to the text track handler, and
 * playerInForeground to the reporting manager. This keeps those collaborators in step with the
 * flags held here. The other flags are plain fields, and this class does not enforce any order for
 * setting or clearing them. Audio description support is read through an optional accessibility
 * manager.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine

import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.os.Build
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager

import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.logic.AudioMuteController
import tv.calbeto.android.play.logic.AutoResumeManager
import tv.calbeto.android.play.logic.GlobalPlayerSettings
import tv.calbeto.android.play.logic.IAdvertisingManager
import tv.calbeto.android.play.logic.IHotSpotDisplayingFilter
import tv.calbeto.android.play.logic.MediaManagerInterface
import tv.calbeto.android.play.logic.PlayerLogic
import tv.calbeto.android.play.logic.PlayerViewStyle
import tv.calbeto.android.play.logic.Sequencer
import tv.calbeto.android.play.logic.texttracks.ITextTrackHandler
import tv.calbeto.android.play.media.ThumbUrlBuilder
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.IPlayer
import tv.calbeto.android.play.reporting.IEpisodeContainerReportingHelper
import tv.calbeto.android.play.reporting.ReportingManager
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver
import tv.calbeto.android.play.use_cases.IAddToWatchedUseCase
import tv.calbeto.android.play.use_cases.IPremiereJoinUseCase
import tv.calbeto.android.play.use_cases.IPrepareDownloadUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaFavoriteStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaLikeStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaRateStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaReactStateUseCase

/**
 * thumbUrlBuilder, layout and audioMuteController are var, so they can be replaced after
 * construction. The accessibility manager is nullable and private, and only
 * isAudioDescriptionRequested reads it.
 */
class PlayerLogicStateMachineVariables(val globalPlayerSettings: GlobalPlayerSettings,
                                       val autoResumeManager: AutoResumeManager,
                                       val updateMediaFavoriteStateUseCase: IUpdateMediaFavoriteStateUseCase,
                                       val updateMediaLikeStateUseCase: IUpdateMediaLikeStateUseCase,
                                       val updateMediaReactStateUseCase: IUpdateMediaReactStateUseCase,
                                       val updateMediaRateStateUseCase: IUpdateMediaRateStateUseCase,
                                       val addToWatchedUseCase: IAddToWatchedUseCase,
                                       val prepareDownloadUseCase: IPrepareDownloadUseCase,
                                       val premiereJoinUseCase: IPremiereJoinUseCase,
                                       val userData: UserData,
                                       var thumbUrlBuilder: ThumbUrlBuilder,
                                       val reportingManager: ReportingManager,
                                       val episodeContainerReportingHelper: IEpisodeContainerReportingHelper,
                                       val logic: PlayerLogic,
                                       val player: IPlayer,
                                       var layout: NexxLayout,
                                       val hotSpotDisplayingFilter: IHotSpotDisplayingFilter,
                                       val mediaManager: MediaManagerInterface,
                                       val adManager: IAdvertisingManager,
                                       var audioMuteController: AudioMuteController,
                                       val sequencer: Sequencer,
                                       val captioningManager: CaptioningManager,
                                       val textTrackHandler: ITextTrackHandler,
                                       private val accessibilityManager: AccessibilityManager?) {
    var isAlwaysFullscreen = false
    var isLandingPage = false
    var isBumper = false
    var isADBumper = false
    var isWaitingForPremiere = false
    // The value is stored first and then mirrored to the handler. Every assignment forwards, even
    // one that repeats the current value. The initial false comes from the initializer, which
    // skips the setter, so the handler is not told until the first assignment.
    var isCasting = false
        set(value) {
            field = value
            textTrackHandler.isCasting = value
        }
    // Mirrors to textTrackHandler.isPiPMode the same way isCasting does. The initial false is
    // likewise not forwarded.
    var isPiPMode = false
        set(value) {
            field = value
            textTrackHandler.isPiPMode = value
        }
    var fullscreenReported = false
    var pipReported = false
    var headsetReported = false
    var castingReported = false
    var screenOffReported = false
    var isHeadset = false
    // Being a var lets callers install a fresh container, because a disposed CompositeDisposable
    // immediately disposes anything added to it afterwards.
    var compositeDisposable: CompositeDisposable = CompositeDisposable()
    var needReportReady = true
    var needReportDisplay = true
    var needReportStart = true
    var needReportPlay = true
    var needLoadLocalMediaPlay = true
    var isFirstInit = true
    var isNeedAutoPause = true
    var needsPreparePlayer = false
    var needSendMainInteraction = true
    var showLoseConnectionUiAfterLeavePip = false
    // The setter inverts the value: assigning false calls setInBackground(true). The initial true
    // bypasses the setter, so the reporting manager receives nothing until the first assignment.
    var playerInForeground: Boolean = true
        set(value) {
            field = value
            reportingManager.setInBackground(!value)
        }
    var screenSate = ScreenOnOffReceiver.ScreenSate.SCREEN_ON
    var currentAudioLanguage: String = ""

    // Returns true only when all three conditions hold: a manager is present, the device runs API
    // 33 (TIRAMISU) or newer, and the manager reports the request. A null manager or an older API
    // level yields false. The version check is needed because isAudioDescriptionRequested only
    // exists from API 33.
    fun isAudioDescriptionRequested() =
            accessibilityManager?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.isAudioDescriptionRequested
                } else {
                    false
                }
            } ?: false

    // Starts as NORMAL. Unlike isCasting, isPiPMode and playerInForeground, it has no custom
    // setter, so assigning it notifies no collaborator.
    var playerViewStyle: PlayerViewStyle = PlayerViewStyle.NORMAL
}
