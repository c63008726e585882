package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.LivePlaybackState;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayModeDetails;
import tv.calbeto.android.play.enums.PremiereType;
import tv.calbeto.android.play.enums.RackPurposes;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {

    private static final String TAG;

    private General sessionData;
    private DomainData domainData;
    private ViewGroup imaLayout;
    private ImaManager imaManager;
    private AudioSkin overrideAudioSkin = AudioSkin.DEFAULT;

    private DataMode dataMode = DataMode.API;
    private PlayMode playMode;

    private int overrideEnableDownloads = -1;
    private int overrideEnableStartScreenTitle = -1;
    private int enableScenes = -1;
    private int overrideAllowPiP = -1;
    private Integer overrideEnableSwipeToSkip;
    private Integer overrideForcePrevNext;
    private AutoPlayMode overrideAutoPlayMode;
    private String podcastOverride;

    private List<MediaDisplayModel> scenesMediaDisplayModel;
    private List<Media> mediaList;
    private List<Media> exitPlayMediaList;
    private CastListener castListener;

    private boolean pseudoLive = false;
    private String payReason = "";
    private final PlayerLogicStateMachineVariables variables;

    /**
     * An explicit override wins in both directions (1 allows, anything else forbids); otherwise
     * the domain must allow swiping, the list must hold no bumper and at least two media, so a
     * single-item list never swipes.
     */
    private boolean isAllowSwipe() {
        boolean shouldReturn = false;

        if (null != overrideEnableSwipeToSkip) {
            shouldReturn = overrideEnableSwipeToSkip == 1;
        } else if (domainData.isAllowSwipe()) {
            shouldReturn = !isMediaListContainsBumper() && mediaList.size() > 1;
        }

        return shouldReturn;
    }

    private boolean isAudio() {
        return PlayMode.audio.equals(playMode) || PlayMode.audiolist.equals(playMode) || PlayMode.audioalbum.equals(playMode)
                || PlayMode.radio.equals(playMode);
    }

    private boolean isAudioHero() {
        return AudioSkin.HERO.equals(overrideAudioSkin) || domainData != null && AudioSkin.HERO.name().equalsIgnoreCase(domainData.getAudioLayout());
    }

    private boolean isChangeMediaIntent() {
        boolean isChangeMediaIntent = false;
        // Prev/next intents are only forced for a single media or a rack, and only when the
        // override is set to 1; without an override this always yields false.
        if (mediaList.size() == 1 || isRack()) {
            if (null != overrideForcePrevNext) {
                isChangeMediaIntent = overrideForcePrevNext == 1;
            }
        }

        return isChangeMediaIntent;
    }

    /**
     * The flag from the URL stands in for a non-empty exit-play list. Coming-up-next also needs a
     * single video, revolver play, a positive preload setting and a duration above 60000 ms, so a
     * clip of exactly one minute never shows it.
     */
    private boolean isComingUpNextEnable(boolean enableFromUrl) {
        boolean shouldReturn = false;

        AutoPlayNextMode autoPlayNextMode = getAutoPlayNext();

        boolean exitPlayMediaListNotEmpty = false;
        if (enableFromUrl) {
            exitPlayMediaListNotEmpty = true;
        } else if (exitPlayMediaList != null && !exitPlayMediaList.isEmpty()) {
            exitPlayMediaListNotEmpty = true;
        }

        if (PlayMode.video.equals(playMode) && 1 == mediaList.size()
                && AutoPlayNextMode.EnableRevolverPlay.equals(autoPlayNextMode)
                && exitPlayMediaListNotEmpty
                && domainData.getExitDisplayPreLoad() > 0 && variables.getPlayer().getDuration() > 60000) {

            shouldReturn = true;
        }
        return shouldReturn;
    }

    private boolean isDownloadButtonEnabled(Media media) {
        // Any override other than 0, including the unset -1, leaves downloads up to the media's
        // own permissions; 0 alone disables them.
        return !DeviceManager.getInstance().isTV()
                && overrideEnableDownloads != 0
                && media.getOriginalResult().getInteractiondata().getCanDownloadConnectedFiles() == 1 &&
                media.getOriginalResult().getConnectedMedia() != null && media.getOriginalResult().getConnectedMedia().hasFiles();
    }

    private boolean isEnableFullscreen(boolean forcedFullscreen) {
        return getVariables().getGlobalPlayerSettings().overrideEnableFullscreen
                && !getVariables().isAlwaysFullscreen()
                && !DeviceManager.getInstance().isTV()
                && !variables.isBumper() && !forcedFullscreen;
    }

    private boolean isEnableStartScreenTitle() {
        boolean shouldReturn = false;

        // -1 means no override; then the title is shown only when the domain enables it and the
        // cover image does not already show the title, that is, getCoversShowTitle() is not 1.
        if (-1 != overrideEnableStartScreenTitle) {
            shouldReturn = overrideEnableStartScreenTitle == 1;
        } else if (0 != domainData.getStartTitleDisplay() && null != getCurrentMedia() && null != getCurrentMedia().getOriginalResult()) {
            shouldReturn = getMediaContent().getOriginalResult().getImagedata().getCoversShowTitle() != 1;
        }

        return shouldReturn;
    }

    private boolean isFavouritesEnabled() {
        return (variables.getGlobalPlayerSettings().isLoggedIn || sessionData.getUid() > 0)
                && domainData.useFavourites()
                && isInteractionsEnabled();
    }

    private boolean isInfoButtonEnabled(String description) {
        return null != domainData
                && null != description
                && domainData.allowdescription > 0
                && description.length() > 0;
    }

    private boolean isLikeEnabled() {
        return domainData.useLikes()
                && getCurrentMedia().canBeLiked()
                && isInteractionsEnabled();
    }

    private boolean isPipEnabled() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        boolean osSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // -1 (unset) and 1 both allow PiP; only other values forbid it. PiP also needs Android O
        // (API 26) or newer.
        boolean pipAllowedByOverride = overrideAllowPiP == -1 || overrideAllowPiP == 1;
        // Kids content blocks PiP only when the domain respects kids flags and the current media
        // is marked for kids.
        boolean isRespectingKidsMediaSet = domainData.getRespectForKids() == 1 && getCurrentMedia() != null && getCurrentMedia().getOriginalResult().getGeneral().getForKids() == 1;
        boolean isMediaBumper = isMediaBumper(getCurrentMedia());

        return !isMediaBumper
                && !isAudio()
                && !isPlayingAd()
                && !isRespectingKidsMediaSet
                && pipAllowedByOverride
                && osSupport
                && domainData.getAllowPiP() == 1
                && !globalPlayerSettings.isPanorama
                && !globalPlayerSettings.adsSettings.imaPlaying
                && !globalPlayerSettings.payPreview
                && pipEnabledBySystem();
    }

    /**
     * A podcast override string enables the button even when the media itself does not support
     * podcasts, but the play mode must still support them.
     */
    private boolean isPodcastButtonEnabled(Media media) {
        return !DeviceManager.getInstance().isTV()
                && isPlayModeSupportPodcast()
                && (podcastOverride != null || isMediaSupportPodcast(media));
    }

    /**
     * For live streams a premiere is only shown while the stream is not yet "on"; once live
     * playback has started the premiere screen no longer applies. OMNIA domains never use
     * premieres.
     */
    private boolean isPremiere(MediaResult.StreamData streamData, PremiereType premiereType) {
        return streamData.getIsPremiere() == 1
                && premiereType != PremiereType.NoPremiere
                && !OmniaUtils.domainIsOMNIA(variables.getGlobalPlayerSettings().domainId)
                && (playMode != PlayMode.live || !streamData.getPlaybackState().equals(LivePlaybackState.on.name()));
    }

    private boolean isRackAlternativeEnable() {
        return isRack()
                && getCurrentMedia() != null
                && getCurrentMedia().getContainerData() != null
                && getCurrentMedia().getContainerData().getGeneral().getPurpose().equalsIgnoreCase(RackPurposes.ALTERNATIVE.name());
    }

    private boolean isRackLanguageEnable() {
        return isRack()
                && getCurrentMedia() != null
                && getCurrentMedia().getContainerData() != null
                && getCurrentMedia().getContainerData().getGeneral().getPurpose().equalsIgnoreCase(RackPurposes.LANGUAGE.name());
    }

    private boolean isRateEnabled() {
        // Anonymous users can rate only when the domain does not restrict reactions to logged-in
        // users; a positive session uid counts as logged in.
        return (variables.getGlobalPlayerSettings().isLoggedIn || sessionData.getUid() > 0 || !domainData.reactsOnlyUser())
                && domainData.allowRate()
                && isInteractionsEnabled();
    }

    private boolean isReactEnabled() {
        return (variables.getGlobalPlayerSettings().isLoggedIn || sessionData.getUid() > 0 || !domainData.reactsOnlyUser())
                && domainData.allowReact()
                && isInteractionsEnabled();
    }

    private boolean isScenesEnabled(int vodPosition) {
        Media media = getCurrentMedia();
        boolean isAllowedByOverride = false;
        boolean isMediaBumper = isMediaBumper(media);

        // -1 means no override, which allows scenes; otherwise only 1 allows them.
        if (-1 != enableScenes) {
            isAllowedByOverride = enableScenes == 1;
        } else {
            isAllowedByOverride = true;
        }

        return media != null
                && !isMediaBumper
                && isAllowedByOverride
                && playMode == PlayMode.video
                && domainData.allowScenes()
                && media.hasScenes(vodPosition)
                && null != scenesMediaDisplayModel;
    }

    private boolean isScenesSeekbarEnabled(int vodPosition) {
        Media media = getCurrentMedia();
        boolean isMediaBumper = isMediaBumper(media);

        return media != null
                && !isMediaBumper
                && domainData.allowScenesSeekbar()
                && (media.hasScenes(vodPosition) || media.hasChapters(vodPosition))
                && null != scenesMediaDisplayModel;
    }

    private boolean isTimeBarEnable() {
        // The time bar is hidden for live streams unless they are DVR or relive, and always for
        // pseudo-live, radio, bumpers and pay previews.
        return !isMediaBumper(getCurrentMedia()) && (playMode != PlayMode.live || playMode.getDetails() == PlayModeDetails.DVR || playMode.getDetails() == PlayModeDetails.IS_RELIVE) && !pseudoLive && playMode != PlayMode.radio && !variables.getGlobalPlayerSettings().payPreview;
    }

    private void applyPlaybackSpeed(float speed) {
        variables.getPlayer().setPlaybackSpeed(speed);
        variables.getUserData().saveSelectedPlaybackSpeed(speed);
        sendTrickPlayReport(speed);
        // The rate is sent to the cast listener whenever one exists, and a second time while
        // casting.
        if (null != castListener) {
            castListener.setCurrentPlaybackRate(speed);

            if (variables.isCasting()) {
                castListener.setCurrentPlaybackRate(speed);
            }
        }
    }

    private void downloadAttachment(ConnectedFile connectedFile, NexxLayout layout, ApiResponse result) throws Throwable {
        // The query string carries the token from the prepare-download result plus the session
        // language; the result must hold a PrepareDownloadResult or the cast throws
        // ClassCastException.
        String download =
                android.support.v4.media.b_2.k("?token=").append(((PrepareDownloadResult) result.getResult()).getToken()).append("&language=")
                                .append(sessionData.getLanguage()).toString();
        String url = OmniaUtils.buildDownloadRoot(variables.getGlobalPlayerSettings().domainId, "/file/", connectedFile.getHash(),
                download);
        zf.a_2 compositeDisposable = variables.getCompositeDisposable();
        Callable<Integer> callable = () -> downloadAttachmentsToken(url, result);
        // The token work runs on the scheduler given by kg.a_2.a and its outcome is delivered
        // through the scheduler from xf.a_2.a, so the success and error callbacks can touch the
        // layout.
        yf.c_2 single = new gg.b_2<>(callable).c(kg.a_2.a);
        yf.b_2 mainScheduler = xf.a_2.a();
        StartScreenCallback onSuccess = new StartScreenCallback(this, 0);
        LayoutErrorListener onError = new LayoutErrorListener(layout, 0);
        eg.a_2 observer = new eg.a_2<>(onSuccess, onError);
        // Observer is null-checked before subscribing so a missing observer fails fast with a
        // clear message instead of inside the subscription.
        Objects.requireNonNull(observer, "observer is null");
        // subscribe the observer through the main scheduler, then keep it for later disposal
        try {
            // Any non-null-pointer failure during subscribe is passed to v6.d_2.h0, then rethrown
            // as a NullPointerException with the original failure as its cause, so callers see one
            // exception type while the real error is kept.
            single.a(new gg.c_2<>(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            v6.d_2.h0(e);
            Throwable npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        // The observer is added to the shared composite only after subscribing succeeded, so
        // disposing the composite cancels an in-flight download; a failed subscribe throws before
        // this and leaves nothing registered.
        compositeDisposable.b(observer);
    }

    private void downloadEvent(MediaResult.ConnectedMedia.ConnectedEvent connectedEvent, NexxLayout layout, ApiResponse result) throws Throwable {
        // Same token and language query as attachment downloads; only the "/event/" path segment
        // and the callbacks differ.
        String download =
                android.support.v4.media.b_2.k("?token=").append(((PrepareDownloadResult) result.getResult()).getToken()).append("&language=")
                                .append(sessionData.getLanguage()).toString();
        String url = OmniaUtils.buildDownloadRoot(variables.getGlobalPlayerSettings().domainId, "/event/", connectedEvent.getHash(),
                download);
        zf.a_2 compositeDisposable = variables.getCompositeDisposable();
        DownloadTokenCallable callable = new DownloadTokenCallable(this, url, result, 0);
        yf.c_2 single = new gg.b_2<>(callable).c(kg.a_2.a);
        yf.b_2 mainScheduler = xf.a_2.a();
        ActionListener onSuccess = new ActionListener(this, 12);
        ControlClickListener onError = new ControlClickListener(layout);
        eg.a_2 observer = new eg.a_2<>(onSuccess, onError);
        Objects.requireNonNull(observer, "observer is null");
        // subscribe the observer through the main scheduler, then keep it for later disposal
        try {
            single.a(new gg.c_2<>(observer, mainScheduler));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            v6.d_2.h0(e);
            Throwable npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        compositeDisposable.b(observer);
    }

    private void onRackLanguageSelected(UserData userData, String language) {
        changeRackAudioLanguage(language);

        // Only two-letter codes are saved as the preferred audio language; other rack language
        // values still switch the audio but are not saved.
        if (2 == language.length()) {
            userData.saveSelectedAudioLanguage(language, 0);
        }
    }

    private void onAudioLanguageSelected(UserData userData, String language, boolean hasDifferentSubLanguage) {
        userData.saveSelectedAudioLanguage(language, hasDifferentSubLanguage ? 1 : 0);
        changeAudioLanguage(language);
    }

    private void startPlayback() {
        sendStart();
        sendPlay();
    }

    private void togglePipMode() {
        if (variables.isPiPMode()) {
            leavePiPMode();
        } else {
            enterPipMode(true);
        }
    }

    private void initPlayerSkinPlayback() {
        sendStart();
        sendPlay();
    }

    private void onRealtimePlaybackState(String key, String state) {
        Utils.log(TAG, "RECEIVED REALTIME EVENT " + key + "/" + state);

        // Only "playbackState" keys are handled. valueOf throws IllegalArgumentException for a
        // state name not in LivePlaybackState, so the default branch is reached only for constants
        // without their own case.
        if (key.equals("playbackState")) {
            LivePlaybackState livePlaybackState = LivePlaybackState.valueOf(state);

            switch (livePlaybackState) {
                case on:
                    variables.setWaitingForPremiere(false);
                    // Acting only on a real change avoids restarting playback when the same state
                    // arrives again.
                    if (!getMediaContent().getPlaybackState().equals(LivePlaybackState.on.name())) {
                        // If play has not been reported yet, playback has not started, so the
                        // start screen is forced and the pay status rechecked; otherwise the
                        // paused stream just resumes.
                        if (variables.getNeedReportPlay()) {
                            overrideAutoPlayMode = AutoPlayMode.ShowStartScreen;
                            variables.getLayout().hideSmallInformation();
                            checkPayStatus(getCurrentMedia());
                        } else {
                            variables.getLayout().hideSmallInformation();
                            variables.getPlayer().resume();
                        }
                    }

                    // The stored state is updated after the comparison above, so the next event is
                    // compared with this one.
                    getMediaContent().setPlaybackState(state);

                    Utils.log(TAG, "STREAM STARTED!");
                    break;

                case pause:
                    // Pause, off and end all stop the stream the same way, each only when the
                    // stored state differs.
                    if (!getMediaContent().getPlaybackState().equals(LivePlaybackState.pause.name())) {
                        pauseStream(state);
                    }

                    Utils.log(TAG, "STREAM ON PAUSE!");
                    break;

                case off:
                    if (!getMediaContent().getPlaybackState().equals(LivePlaybackState.off.name())) {
                        pauseStream(state);
                    }

                    Utils.log(TAG, "STREAM ENDED!");
                    break;

                case end:
                    if (!getMediaContent().getPlaybackState().equals(LivePlaybackState.end.name())) {
                        pauseStream(state);
                    }

                    Utils.log(TAG, "STREAM ENDED!");
                    break;

                default:
                    Utils.log(TAG, "STATE IS UNKNOWN, SKIPPING");
                    break;
            }
        }
    }

    /**
     * Pre- and post-roll pass true as the last ImaManager argument and mid-roll passes false;
     * mid-roll also blackens the ad layout first because it covers running content.
     */
    private void startPostRollAds(IPlayer player, AdModel view, IAdvertisingManager vast, String fullAdTag) {
        imaManager = new ImaManager(
                player.getContext(),
                this,
                imaLayout.findViewById(R.id.imaVideoPlayer),
                view,
                AdModel.Type.post,
                vast.getMaxRedirects(),
                Uri.parse(fullAdTag),
                sessionData.getLanguage(),
                domainData.getAds_enableOverlay() > 0,
                true
        );

        imaManager.initializePlayer(getMediaContent());
    }

    private void onPremiereJoinResult(MediaResult.ConnectedMedia.ConnectedEvent event, PremiereJoin premiereJoin) throws Throwable {
        // Each result only flips the joined flag when it differs from the local state, so a
        // repeated or already-applied result leaves the button unchanged.
        switch (premiereJoin) {
            case JOINED:
                if (!event.hasJoined()) {
                    event.toggleJoined();
                    setupPremiereJoinButtonEnabled();
                }
                break;
            case UNJOINED:
                if (event.hasJoined()) {
                    event.toggleJoined();
                    setupPremiereJoinButtonEnabled();
                }
                break;
        }
    }

    /**
     * A failed join request toggles the flag back, assuming the caller toggled it before sending
     * the request.
     */
    private void onPremiereJoinError(MediaResult.ConnectedMedia.ConnectedEvent event, Throwable throwable) throws Throwable {
        event.toggleJoined();
        setupPremiereJoinButtonEnabled();
    }

    private void startMidRollAds(IPlayer player, AdModel view, IAdvertisingManager vast, String fullAdTag) {
        imaLayout.setBackgroundColor(Color.BLACK);
        imaManager = new ImaManager(
                player.getContext(),
                this,
                imaLayout.findViewById(R.id.imaVideoPlayer),
                view,
                AdModel.Type.mid,
                vast.getMaxRedirects(),
                Uri.parse(fullAdTag),
                sessionData.getLanguage(),
                domainData.getAds_enableOverlay() > 0,
                false
        );

        imaManager.initializePlayer(getMediaContent());
    }

    /**
     * Flags are sent as 0 or 1: pay preview, muted, bumper and offline data mode. The parent id is
     * sent as a string.
     */
    private void trackWatchedMedia(ReportingManager reporting) throws Throwable {
        variables.getAddToWatchedUseCase().execute(
                getCurrentMedia().getId(),
                Streamtype.getSingular(InternalUtils.overridePlayMode(playMode).name()),
                reporting.mediaContainerType,
                String.valueOf(reporting.parentID),
                payReason,
                variables.getGlobalPlayerSettings().payPreview ? 1 : 0,
                variables.getAudioMuteController().isMuted() ? 1 : 0,
                isMediaBumper(getCurrentMedia()) ? 1 : 0,
                dataMode.equals(DataMode.OFFLINE) ? 1 : 0
        );

    }

    private void startPreRollAds(IPlayer player, AdModel view, IAdvertisingManager vast, String fullAdTag) {
        imaManager = new ImaManager(
                player.getContext(),
                this,
                imaLayout.findViewById(R.id.imaVideoPlayer),
                view,
                AdModel.Type.pre,
                vast.getMaxRedirects(),
                Uri.parse(fullAdTag),
                sessionData.getLanguage(),
                domainData.getAds_enableOverlay() > 0,
                true
        );

        imaManager.initializePlayer(getMediaContent());
    }

    private void enableTextTracksIfBumper() {
        if (isMediaBumper(getCurrentMedia())) {
            variables.getTextTrackHandler().enableTextTracks("none", getCurrentMedia());
        }
    }

    private void onMediaListRackLanguageSelected(UserData userData, String language) {
        changeRackAudioLanguage(language);
        if (2 == language.length()) {
            userData.saveSelectedAudioLanguage(language, 0);
        }
    }

    private void restartPseudoLive() {
        // Restarting pseudo-live seeks to 0 and resets hotspots to the same position so overlays
        // match the restarted timeline.
        variables.getPlayer().seekTo(0L);
        handleHotSpot(0L);
        variables.getReportingManager().executeEngageEvent("pseudoliverestart", "", 0);
    }

    private void onUiPlayingCaptions(boolean hasCaptions, NexxLayout layout) {
        // Without captions the caption buttons are rebuilt as disabled; with captions the layout's
        // text-track menu is cleared with an empty list and no selection.
        if (!hasCaptions) {
            variables.getTextTrackHandler().addCaptionButtons(false, getCurrentMedia());
        } else {
            layout.enableTextTracks(false, new ArrayList<>(), "");
        }

    }
}
