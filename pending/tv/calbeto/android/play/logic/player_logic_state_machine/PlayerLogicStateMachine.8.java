package tv.calbeto.android.play.logic.player_logic_state_machine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

import dispatch.RevolverPlayListener;
import timer.TimeoutListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.tv.TvUIType;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayModeDetails;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackAlternativeSelectionTvBuilder;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.IAudioFocusManager;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {

    /*############################################################################################
     * Constant values
     *##########################################################################################*/
    private static final String TAG;

    /*############################################################################################
     * State
     *##########################################################################################*/
    private CastListener castListener;
    private float castedTime;
    private List<Media> chapterMediaList;
    public int currentMediaIndex;
    private DomainData domainData;
    private List<Media> exitPlayMediaList;
    private List<Media> mediaList;
    private Integer overrideForcePrevNext;
    private Integer overrideHidePrevNext;
    private PlayMode parentPlayMode;
    private PlayMode playMode;
    private List<MediaDisplayModel> rackMediaDisplayModelList;
    private List<MediaDisplayModel> scenesMediaDisplayModel;
    private List<Media> scenesMediaList;
    private General sessionData;
    private List<MediaDisplayModel> similarMediaUrls;
    private String playedVia = "";
    private boolean wasPlaying = false;
    private boolean pseudoLive = false;

    /*############################################################################################
     * Tool classes
     *##########################################################################################*/
    private final PlayerLogicStateMachineVariables variables;
    private final CountDown countDownExitPageView = new CountDown();
    private final IAudioFocusManager audioFocusManager;
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    private final ReturnButtonData returnButtonData;

    /**
     * Formats a millisecond time as "h:mm:ss" when at least one hour is reached, otherwise as
     * "mm:ss". Example: 3725000 ms gives 3725 s, so 1 hour, 2 minutes, 5 seconds and the text
     * "1:02:05"; 65000 ms gives "01:05". Sub-second remainders are dropped by integer division.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        // The formatter appends to formatBuilder, so the builder must be cleared first or each
        // call would return the previous results followed by the new one.
        formatBuilder.setLength(0);

        return (hours > 0)
                ? formatter.format("%d:%02d:%02d",hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes,seconds).toString();
    }

    /**
     * Swap to another media of the rack
     * @param newId index of the media in the media list
     */
    private void swapRack(int newId) {
        // If video is playing on casting device, update playlist
        if (variables.isCasting()) {
            // While casting, the new item is queued and played before the old head of the remote
            // playlist is removed, so the remote queue never becomes empty during the swap.
            castListener.addAndPlayItem(getMedia(newId));
            castListener.removeItem(0);
            // This reads the media still at currentMediaIndex, because the index is not changed on
            // the casting path.
            String type = getCurrentMedia().getContainerData().getGeneral().getType();
            int syncVideoPosition = getCurrentMedia().getContainerData().getStreamdata().getSyncVideoPosition();
            if (("video".equals(type) || "scene".equals(type)) && syncVideoPosition == 1) {
                // For video or scene media with sync enabled, the remote player continues from the
                // last casted position instead of starting from zero.
                castListener.seekTo(castedTime);
            }
            // casting send playerevents
            castUpdatePlayPosition(String.valueOf(getMedia(newId).getId()));
            // The casting path returns early, so the local player, the index and the sequencer are
            // left untouched.
            return;
        }

        // The local player is released before the index changes. Its position is still read
        // further down to compute the start offset, so that order must hold.
        variables.getPlayer().release();
        variables.getLayout().forceHide();
        uiLoading();

        // Reset state for the new media
        playedVia = PlayMode.rack.name();
        // The index must be set before getCurrentMedia is called below, so the type and sync
        // checks apply to the new media.
        currentMediaIndex = newId;
        wasPlaying = false;

        // Check if it is scene or video and need to start in a specific position
        float startPosition_s = 0.0f;
        String type = getCurrentMedia().getContainerData().getGeneral().getType();
        int syncVideoPosition = getCurrentMedia().getContainerData().getStreamdata().getSyncVideoPosition();
        if (("video".equals(type) || "scene".equals(type)) && syncVideoPosition == 1) {
            // The position is converted from milliseconds to seconds. Example: 12500 ms gives 12.5
            // s.
            startPosition_s = (float) variables.getPlayer().getCurrentPosition_ms() / 1000;
        }
        // Per-media state is reset after the start position is captured, so the reset cannot clear
        // the value that is about to be used.
        resetValuesForNewMedia();
        sendPlay();
        // Update the media content within the sequencer
        variables.getSequencer().setMediaContent(getMediaContent());
        variables.getSequencer().startMedia(currentMediaIndex, startPosition_s);
        mediaIndexChanged();
    }

    /*############################################################################################
     * Listener
     *##########################################################################################*/

    private void uiMediaEnded() {
        IPlayer player = variables.getPlayer();
        NexxLayout layout = variables.getLayout();
        IAdvertisingManager adManager = variables.getAdManager();
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();

        // first try to handle postroll ads and delay exit play events
        if(adManager.getAdType() != null && !globalPlayerSettings.adsSettings.postRollActivated
                && !adManager.isPostRollSkip(getExitPlayMode(), getAutoPlayNext(), exitPlayMediaList, variables.isPiPMode(), playMode, parentPlayMode, getMediaContentList())) {
            globalPlayerSettings.adsSettings.postRollActivated = true;
            boolean returnValue = onPostRoll();
            if(returnValue) {
                return;
            }
        }
        // This event is fired only after any post-roll has been handled or skipped.
        createAndFirePlayerEvent(Event.endedall); //Media playback has been completed - After Postroll was played

        // With a change-media intent, the player does not choose the next media itself. It pauses
        // and asks for the next media through the event.
        if (isChangeMediaIntent()) {
            player.pause();
            uiLoading();
            createAndFirePlayerEvent(Event.changemediaintent, new HashMap<String, Object>() {{
                put("direction", "next");
            }});
        } else {
            ExitPlayMode exit = getExitPlayMode();
            AutoPlayNextMode autoPlay = getAutoPlayNext();
            boolean hasExitPlayMedia = exitPlayMediaList != null && !exitPlayMediaList.isEmpty();
            Utils.log(TAG, "exit play mode: " + exit + ", auto play next: " + autoPlay + ", has media for exit play: " + hasExitPlayMedia);

            // fallback to replay mode
            if (exit == null) {
                // A missing exit play mode is treated as replay.
                exit = ExitPlayMode.replay;
            }

            switch (exit) {
                case load:
                case navigate:
                    // In PiP with revolver play enabled and exit media available, the revolver
                    // starts for any media type. In every other case PiP is left before an exit
                    // view is shown.
                    if (variables.isPiPMode() && autoPlay == AutoPlayNextMode.EnableRevolverPlay
                            && hasExitPlayMedia) {
                        // Add revolver play for both audios and videos
                        uiShowRevolverPlay();
                        break;
                    } else {
                        leavePiPMode();
                    }

                    // Outside PiP, the revolver runs only for video play mode. Other modes fall
                    // through to the exit view.
                    if (playMode == PlayMode.video
                            && autoPlay == AutoPlayNextMode.EnableRevolverPlay
                            && hasExitPlayMedia) {
                        uiShowRevolverPlay();
                        break;
                    }

                    if (hasExitPlayMedia) {
                        uiShowExitView();
                        break;
                    } else {
                        // leavePiPMode may run twice on this path, since PiP was already left
                        // above.
                        leavePiPMode();
                    }
                    uiShowReplayButton();
                    break;
                case replay:
                    if (variables.isPiPMode() && autoPlay == AutoPlayNextMode.EnableRevolverPlay
                            && hasExitPlayMedia) {
                        // Add revolver play for both audios and videos
                        uiShowRevolverPlay();
                        break;
                    } else {
                        leavePiPMode();
                    }

                    uiShowReplayButton();
                    break;
                case loop:
                    // Loop restarts the same media and marks the replay as not user-initiated.
                    playedVia = PlayedVia.loop.name();
                    createAndFirePlayerEvent(Event.replay, new HashMap<String, Object>() {{
                        put("byUserAction", 0);
                    }});
                    layout.hideAllOverlays(true);
                    restartMedia();
                    break;
                default:
                    uiStop();
                    break;
            }
        }
    }

    private void uiMediaListControl(boolean lockedState) {
        NexxLayout layout = variables.getLayout();
        UserData userData = variables.getUserData();

        // Prev/next buttons are shown for multi-item lists without bumpers that are not racks.
        // overrideHidePrevNext equal to 1 hides them. For other lists, overrideForcePrevNext equal
        // to 1 forces them on, unless bumpers are present.
        if (mediaList.size() > 1 && !isMediaListContainsBumper() && !isRack()) {
            if (overrideHidePrevNext == null) {
                layout.buttonNextMediaEnabled(true);
                layout.buttonPrevMediaEnabled(true);
            } else {
                boolean hide = overrideHidePrevNext == 1;
                layout.buttonNextMediaEnabled(!hide);
                layout.buttonPrevMediaEnabled(!hide);
            }
        } else if (overrideForcePrevNext != null && !isMediaListContainsBumper()) {
            boolean show = overrideForcePrevNext == 1;
            layout.buttonNextMediaEnabled(show);
            layout.buttonPrevMediaEnabled(show);
        } else {
            layout.buttonNextMediaEnabled(false);
            layout.buttonPrevMediaEnabled(false);
        }

        layout.buttonNextMediaOnClickListener(new ActionListener(this, 2));
        layout.buttonPreviousMediaOnClickListener(new ActionCallback(this, 4));
        layout.buttonSeekBackOnClickListener(new StartScreenCallback(this, 4));
        layout.buttonSeekForwardOnClickListener(new ActionListener(this, 3));

        layout.historyEnabled(false);

        layout.handleHotSpotPositionChangeListener(new ActionCallback(this, 5));

        // enable lock flag on tablet is [locked] parameter is true
        if (lockedState) {
            layout.setAllowSwipe(false);
        }
        else {
            layout.setAllowSwipe(isAllowSwipe());
        }

        if (DeviceManager.getInstance().isTV()) {
            layout.seekButtonsEnabled(allowTVSeekButtons(), this.domainData.getSeekIcon());

            // enable lock flag on tablet is [locked] parameter is true
            if (lockedState) {
                layout.setMenuShouldBeVisible(false);
            }
            else {
                layout.setMenuShouldBeVisible(isMenuVisible());
            }

            // create tv UI type
            if (getTvView() != null) {
                TvUIType type = TvUIType.CLASSIC_TV_UI;

                // The first match wins: radio, then audio, then pay preview, then plain live. DVR
                // and relive streams keep the classic UI, but pseudoLive always maps to the live
                // UI.
                if (playMode == PlayMode.radio) {
                    type = TvUIType.RADIO_TV_UI;
                } else if (isAudio()) {
                    type = TvUIType.AUDIO_TV_UI;
                } else if (variables.getGlobalPlayerSettings().payPreview) {
                    type = TvUIType.LIVE_TV_UI;
                } else if ((playMode == PlayMode.live && playMode.getDetails() != PlayModeDetails.DVR
                        && playMode.getDetails() != PlayModeDetails.IS_RELIVE) || pseudoLive) {
                    type = TvUIType.LIVE_TV_UI;
                }

                type.setRequestFocus(!isStartScreenActive()); // don't request focus while the start screen is active
                getTvView().setupUIType(type);
            }
        } else {
            if (isButtonSeekMediaEnabled()) {
                layout.seekButtonsEnabled(true, this.domainData.getSeekIcon());
                layout.liveBadgeEnabled(false);
            }
        }

        // disable seeking and swiping for live content
        if (playMode == PlayMode.live || pseudoLive || playMode == PlayMode.radio) {
            layout.seekButtonsEnabled(false, this.domainData.getSeekIcon());
            layout.liveBadgeEnabled(!lockedState);
            layout.setAllowSwipe(false);
        }

        // When rack is available, display the rack option in the sidebar
        if (isRackAlternativeEnable()) {
            layout.rackEnabled(true, currentMediaIndex, rackMediaDisplayModelList, new StartScreenCallback(this, 5), UserMessages.getInstance().getOptionToggleRack());

            // set tv audio content
            if (DeviceManager.getInstance().isTV()) {
                // On TV the rack audio-language selection is built as well. This needs the current
                // index so the active entry can be marked.
                final RackAlternativeSelectionTvBuilder rackAlternativeSelectionTvBuilder = new RackAlternativeSelectionTvBuilder(sessionData, userData, this.getRackAudioLanguages(mediaList), layout, this.getTvView(), new RackSelectionListener(this, userData), currentMediaIndex);
                rackAlternativeSelectionTvBuilder.build();
            }
        } else {
            layout.rackEnabled(false, currentMediaIndex, rackMediaDisplayModelList, new ActionCallback(this, 6), UserMessages.getInstance().getOptionToggleRack());
        }

        // When the back button should be displayed / back button is enabled
        if (returnButtonData.getShowReturnButton() && !lockedState) {
            layout.historyEnabled(true);
            layout.setHistoryOnClickListener(returnButtonData::runOnReturnListener);
        }

        // Pseudo-live replaces the history action with its own listener, even when a return button
        // was configured just above.
        if (pseudoLive) {
            layout.buttonNextMediaEnabled(false);
            layout.buttonPrevMediaEnabled(false);
            layout.setAllowSwipe(false);
            layout.historyEnabled(!lockedState);
            layout.setHistoryOnClickListener(new ActionListener(this, 4));
        }

        // Pay preview is applied last so it overrides all earlier button, swipe, badge and history
        // settings, and it also forces PiP off.
        if (variables.getGlobalPlayerSettings().payPreview) {
            layout.liveBadgeEnabled(true);
            layout.updateLiveBadgeText("PREVIEW");
            layout.buttonNextMediaEnabled(false);
            layout.buttonPrevMediaEnabled(false);
            layout.setAllowSwipe(false);
            layout.historyEnabled(false);
            layout.seekButtonsEnabled(false, this.domainData.getSeekIcon());
            // disable PiP during pay preview
            layout.enablePiPButton(false);
            if (variables.isPiPMode()) {
                leavePiPMode();
            }
            layout.setMobileOverlays(0);
        }
    }

    /*############################################################################################
     * UI Helper
     *##########################################################################################*/
    private void uiShowExitView() {
        NexxLayout layout = variables.getLayout();
        ReportingManager reportingManager = variables.getReportingManager();

        Utils.log(TAG, "UI ExitView, load/navigate");

        // Show start picture and exit data
        Media media = getMediaContent();

        ThumbUrl thumbUrl = getABTestThumbUrl(media, true, false);
        ThumbUrl ligthThumbUrl = getABTestThumbUrl(media, true, true);

        layout.setMediaThumbUrl("center_crop", checkThumbFilePath(variables.getPlayer().getContext(), thumbUrl.getThumbUrl()), ligthThumbUrl.getThumbUrl(), thumbUrl.getDescription(), true, domainData.getStartTitleDisplay() != 0 && getCurrentMedia().getOriginalResult().getImagedata().getCoversShowTitle() != 1);

        // The similar-media models are rebuilt on every exit view, one per exit-play media and in
        // the same order. The caller shows this view only when exitPlayMediaList is non-empty.
        similarMediaUrls = new ArrayList<>(exitPlayMediaList.size());

        for (int positionToAdd = 0; positionToAdd < exitPlayMediaList.size(); positionToAdd++) {
            ThumbUrl thumbUrlItem= getABTestThumbUrl(exitPlayMediaList.get(positionToAdd), true, false);

            Media mediaItem = exitPlayMediaList.get(positionToAdd);
            MediaDisplayModel mediaDisplayModel = new MediaDisplayModel(thumbUrlItem, mediaItem);
            similarMediaUrls.add(mediaDisplayModel);

            // An A/B test impression is reported for each exit item whose thumbnail takes part in
            // a test.
            if (mediaDisplayModel.getThumb().isABTestActive()) {
                reportingManager.executeABTest(false, mediaDisplayModel.getThumb().getAbTesTVersion(), PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode), "exitdisplay", mediaDisplayModel.getMedia().getOriginalResult().getImagedata().getLanguage());
            }
        }

        layout.setSimilarMedias(similarMediaUrls, domainData.getPlayersubtitlemode());
        layout.buttonExitViewPlayOnclickListener(new InfoButtonListener(this, reportingManager));

        ActionListener actionListener = new ActionListener(this, 13);
        layout.setLayoutExitView();
        layout.buttonBigReplayOnClickListener(actionListener);
        layout.buttonLayoutExitViewOnClickListener(actionListener);

        // Audio focus is released because playback has finished and this view plays nothing.
        audioFocusManager.abandonAudioFocus();
    }

    private void uiShowReplayButton() {
        NexxLayout layout = variables.getLayout();

        Utils.log(TAG, "UI show replay button");
        layout.buttonNextMediaEnabled(false);
        layout.buttonPrevMediaEnabled(false);
        layout.seekButtonsEnabled(false, "");
        layout.setLayoutReplay();
        layout.buttonBigReplayOnClickListener(new ActionListener(this, 1));

        Media media = getMediaContent();
        ThumbUrl thumbUrl = getABTestThumbUrl(media, true, false);
        ThumbUrl ligthThumbUrl = getABTestThumbUrl(media, true, true);

        layout.setMediaThumbUrl("center_crop", checkThumbFilePath(variables.getPlayer().getContext(), thumbUrl.getThumbUrl()), ligthThumbUrl.getThumbUrl(), thumbUrl.getDescription(), false, domainData.getStartTitleDisplay() != 0 && media.getOriginalResult().getImagedata().getCoversShowTitle() != 1);

        audioFocusManager.abandonAudioFocus();
    }

    private void uiShowRevolverPlay() {
        NexxLayout layout = variables.getLayout();
        // This is a one-element array so the listeners and the timeout can share and change the
        // same cancel flag.
        final boolean[] cancelRevolverPlay = {false};
        final Media nextMedia = getRevolverPlayNextMedia();

        // Always play revolver next automatically in PiP mode or when revolver seconds is disabled
        if (variables.isPiPMode() || domainData.getAutoPlayNextSeconds() == 0) {
            Swap(String.valueOf(nextMedia.getId()), PlayedVia.revolver.name());
        } else {
            // Only add seconds count and button action in normal mode
            layout.revolverNextTitle(nextMedia.getTitle());
            layout.buttonRevolverPlayOnClickListener(new RevolverPlayListener(this, cancelRevolverPlay, nextMedia, 12));
            layout.buttonRevolverCancelOnClickListener(new tooltip.RackLanguageClickAdapter(this, cancelRevolverPlay, 7));

            ThumbUrl thumbUrl = getABTestThumbUrl(nextMedia, true, false);
            ThumbUrl ligthThumbUrl = getABTestThumbUrl(nextMedia, true, true);
            layout.setMediaThumbUrl("center_crop", checkThumbFilePath(variables.getPlayer().getContext(), thumbUrl.getThumbUrl()), ligthThumbUrl.getThumbUrl(), thumbUrl.getDescription(), true, domainData.getStartTitleDisplay() != 0 && getCurrentMedia().getOriginalResult().getImagedata().getCoversShowTitle() != 1);

            // An already running countdown is not restarted, so repeated calls do not reset the
            // remaining time or stack timeout listeners.
            if (!countDownExitPageView.isRunning()) {
                countDownExitPageView.setTimeout(domainData.getAutoPlayNextSeconds());
                countDownExitPageView.setOnTimeout(new TimeoutListener(this, cancelRevolverPlay, nextMedia, 5));
                countDownExitPageView.setOnTick(new TickListener(this, layout, 0));
                countDownExitPageView.start();
            }

            Utils.log(TAG, "UI revolver play");
            layout.setLayoutRevolverPlay();
            layout.buttonBigReplayOnClickListener(new ActionListener(this, 14));
        }
    }

    private void uiSidebar() {
        NexxLayout layout = variables.getLayout();
        Media media = getCurrentMedia();

        // isMediaBumper is called before the null check, so it receives media even when media is
        // null.
        boolean isBumper = isMediaBumper(media);

        if (media == null) return;
        layout.buttonFavoriteEnabled(!isBumper && isFavouritesEnabled());
        layout.buttonLikeEnabled(!isBumper && isLikeEnabled());
        layout.buttonReactEnabled(!isBumper && isReactEnabled());
        layout.buttonRateEnabled(!isBumper && isRateEnabled());
        layout.buttonFavorite(media.isFavourite());
        layout.buttonLike(media.isLike());
        layout.buttonReactOverlay(getReactButtons(), UserMessages.getInstance().getReactSlogan());
        layout.buttonRateOverlay(getRateButtons(), UserMessages.getInstance().getRateSlogan());

        layout.setFavoriteClick(new StartScreenCallback(this, 7));
        layout.setLikeClick(new ActionListener(this, 9));

        List<Media> sceneMediaList = getCurrentMedia().getSceneMediaList();
        List<Media> chapterMediaList = getCurrentMedia().getChapterMediaList();

        // Scene data takes precedence over chapter data. Each list is captured only once per
        // media, while its field is still null, and both share scenesMediaDisplayModel. The scenes
        // seekbar is disabled only when the current media has neither.
        if (scenesMediaList == null && sceneMediaList != null && !sceneMediaList.isEmpty()) {
            scenesMediaList = sceneMediaList;
            scenesMediaDisplayModel = new ArrayList<>();
            initScenesOrChapterMediaDisplayModel(scenesMediaList, scenesMediaDisplayModel);
        } else if (this.chapterMediaList == null && chapterMediaList != null && !chapterMediaList.isEmpty()) {
            this.chapterMediaList = chapterMediaList;
            scenesMediaDisplayModel = new ArrayList<>();
            initScenesOrChapterMediaDisplayModel(this.chapterMediaList, scenesMediaDisplayModel);
        } else if (sceneMediaList == null || sceneMediaList.isEmpty()) {
            if (chapterMediaList == null || chapterMediaList.isEmpty()) {
                layout.setScenesSeekbarEnabled(false, Collections.emptyList());
            }
        }

        // Descriptions are always refreshed from the current media, with an empty list when it has
        // no scenes or chapters.
        if (sceneMediaList != null && !sceneMediaList.isEmpty()) {
            initScenesMediaDescriptions(sceneMediaList);
        } else if (chapterMediaList != null && !chapterMediaList.isEmpty()) {
            initScenesMediaDescriptions(chapterMediaList);
        } else {
            initScenesMediaDescriptions(Collections.emptyList());
        }
        layout.buttonScenesEnabled(isScenesEnabled(2), scenesMediaDisplayModel, new ActionCallback(this, 11), new StartScreenCallback(this, 8), UserMessages.getInstance().getSceneslogan());

        // Bumpers never offer language selection.
        if (!isBumper) {
            enableLanguageSelection();
        } else {
            layout.enableLanguagesSelection(false, new ArrayList<>());
        }
    }

    private void uiStop() {
        variables.getLayout().setLayoutStop();

        audioFocusManager.abandonAudioFocus();
    }

    private void updateFavoriteState(boolean newValue) {
        Media media = getCurrentMedia();
        // The flag is stored on the media first, and the button then reads it back, so the UI
        // shows the stored value.
        media.setFavourite(newValue);
        variables.getLayout().buttonFavorite(media.isFavourite());
    }
}
