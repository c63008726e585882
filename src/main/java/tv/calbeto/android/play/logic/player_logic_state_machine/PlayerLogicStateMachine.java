package tv.calbeto.android.play.logic.player_logic_state_machine;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;
import androidx.annotation.NonNull;
import app.paywall.flow.PaywallCallbackAdapter;
import com.google.android.gms.cast.framework.CastContext;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import org.apache.mina.statemachine.StateMachine;
import org.apache.mina.statemachine.StateMachineFactory;
import org.apache.mina.statemachine.annotation.Transition;
import tooltip.RackLanguageClickAdapter;
import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.PlaybackActionListener;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.device.HeadsetObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.MutedMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.ima.ImaManager;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.AutoResumeManager;
import tv.calbeto.android.play.logic.Control;
import tv.calbeto.android.play.logic.ControlHandler;
import tv.calbeto.android.play.logic.CountDown;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.IHotSpotDisplayingFilter;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ProgressCallReporter;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.Sequencer;
import tv.calbeto.android.play.logic.ThreadSafeProxy;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.AudioFocusManager;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.IAudioFocusManager;
import tv.calbeto.android.play.logic.player_logic_state_machine.audio_focus_manager.NexxOnAudioFocusChangeListener;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxTextTrackChangeListener;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.media.ThumbUrlBuilderProvider;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.player.WatchNextHandler;
import tv.calbeto.android.play.provider.AddToWatchedUseCaseProvider;
import tv.calbeto.android.play.provider.GetTextTrackUseCaseProvider;
import tv.calbeto.android.play.provider.LoadTextTrackUseCaseProvider;
import tv.calbeto.android.play.provider.PremiereJoinUseCaseProvider;
import tv.calbeto.android.play.provider.PrepareDownloadUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaFavoriteStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaLikeStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaRateStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaReactStateUseCaseProvider;
import tv.calbeto.android.play.realtime.RealtimeController;
import tv.calbeto.android.play.realtime.RealtimeEventHandler;
import tv.calbeto.android.play.reporting.IEpisodeContainerReportingHelper;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.util.Utils;
import android.content.Context;
import android.net.Uri;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayModeDetails;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.system.TransactionGetMedia;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import android.widget.LinearLayout;
import java.util.Objects;
import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.enums.PremiereType;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionGeneralBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionTvBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackLanguageSelectionGeneralBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackLanguageSelectionTvBuilder;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import android.graphics.Color;
import tv.calbeto.android.play.control.InfoContent;
import tv.calbeto.android.play.control.ScenesMediaDescription;
import tv.calbeto.android.play.control.ScenesMediaDescriptionBuilder;
import tv.calbeto.android.play.control.SmallInformationPartView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.enums.TileStyle;
import android.os.Build;
import java.util.concurrent.Callable;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.enums.LivePlaybackState;
import tv.calbeto.android.play.enums.RackPurposes;
import tv.calbeto.android.play.util.OmniaUtils;
import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.HashMap;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.logic.DownloadFileToExternalDir;
import tv.calbeto.android.play.logic.DownloadFileToInternalDir;
import tv.calbeto.android.play.apiv3.responses.impls.ComingUpNextHotSpotData;
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver;
import tv.calbeto.android.play.control.tv.TvUIType;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackAlternativeSelectionTvBuilder;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.DefaultResponseHandler;
import tv.calbeto.android.play.logic.MainThreadResponseHandler;
import tv.calbeto.android.play.reporting.payloads.QualityPayload;
import tv.calbeto.android.play.rx.DefaultCompletableObserver;
import android.app.PictureInPictureParams;
import android.util.Rational;
import android.view.View;
import androidx.media3.common.Format;
import androidx.media3.ui.PlayerView;
import tv.calbeto.android.play.PlayerEvent;
import androidx.annotation.CheckResult;
import androidx.annotation.VisibleForTesting;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import java.util.UUID;
import tv.calbeto.android.play.control.IInfoContent;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotEventData;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.control.DefaultDataModeUpdateListener;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import tv.calbeto.android.play.logic.ControlContext;

/**
 * Player logic based on a State Machine.
 */
// Drives playback: UI events, ad breaks, premiere countdowns, exit and replay flows,
// and picture-in-picture handling.
/**
 * Central player state holder: receives IMA ad, UI, mute, headset and hot spot callbacks and turns
 * them into player events, layout changes and reporting calls. Events fired before a listener is
 * attached are queued in eventsQueue instead of being dropped.
 */
/**
 * Player state machine that receives ad, UI, mute, headset and hotspot events and turns them into
 * layout, cast, download and reporting actions; the static invoke methods below let outside code
 * reach its private members.
 */
public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {

    //static
    private static final String TAG = PlayerLogicStateMachine.class.getSimpleName();

    private static final String EXIT_SCREEN_SCALE_TYPE = "center_crop";
    private static final String ORIENTATION_PORTRAIT = "portrait";
    private static final String[] REACTS = {"haha", "love", "wow", "sad", "angry", ""};
    private static final int PERMISSION_CHECK = 101;

    // State machine
    private final Control fsm;

    /*############################################################################################
     * Tool classes
     *##########################################################################################*/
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
            castListener.setCurrentPlaybackRate((double) speed);

            if (variables.isCasting()) {
                castListener.setCurrentPlaybackRate((double) speed);
            }
        }
    }

    private void downloadAttachment(ConnectedFile connectedFile, NexxLayout layout, ApiResponse result) throws Throwable {
        // The query string carries the token from the prepare-download result plus the session
        // language; the result must hold a PrepareDownloadResult or the cast throws
        // ClassCastException.
        String download =
                new StringBuilder("?token=").append(((PrepareDownloadResult) result.getResult()).getToken()).append("&language=")
                                .append(sessionData.getLanguage()).toString();
        String url = OmniaUtils.buildDownloadRoot(variables.getGlobalPlayerSettings().domainId, "/file/", connectedFile.getHash(),
                download);
        CompositeDisposable compositeDisposable = variables.getCompositeDisposable();
        Callable<Integer> callable = () -> downloadAttachmentsToken(url, result);
        // The token work runs on the scheduler given by kg.a_2.a and its outcome is delivered
        // through the scheduler from xf.a_2.a, so the success and error callbacks can touch the
        // layout.
        Single single = Single.fromCallable(callable).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        StartScreenCallback onSuccess = new StartScreenCallback(this, 0);
        LayoutErrorListener onError = new LayoutErrorListener(layout, 0);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        // Observer is null-checked before subscribing so a missing observer fails fast with a
        // clear message instead of inside the subscription.
        Objects.requireNonNull(observer, "observer is null");
        // subscribe the observer through the main scheduler, then keep it for later disposal
        try {
            // Any non-null-pointer failure during subscribe is passed to v6.d_2.h0, then rethrown
            // as a NullPointerException with the original failure as its cause, so callers see one
            // exception type while the real error is kept.
            single.observeOn(mainScheduler).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            Throwable npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        // The observer is added to the shared composite only after subscribing succeeded, so
        // disposing the composite cancels an in-flight download; a failed subscribe throws before
        // this and leaves nothing registered.
        compositeDisposable.add(observer);
    }

    private void downloadEvent(MediaResult.ConnectedMedia.ConnectedEvent connectedEvent, NexxLayout layout, ApiResponse result) throws Throwable {
        // Same token and language query as attachment downloads; only the "/event/" path segment
        // and the callbacks differ.
        String download =
                new StringBuilder("?token=").append(((PrepareDownloadResult) result.getResult()).getToken()).append("&language=")
                                .append(sessionData.getLanguage()).toString();
        String url = OmniaUtils.buildDownloadRoot(variables.getGlobalPlayerSettings().domainId, "/event/", connectedEvent.getHash(),
                download);
        CompositeDisposable compositeDisposable = variables.getCompositeDisposable();
        DownloadTokenCallable callable = new DownloadTokenCallable(this, url, result, 0);
        Single single = Single.fromCallable(callable).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        ActionListener onSuccess = new ActionListener(this, 12);
        ControlClickListener onError = new ControlClickListener(layout);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        Objects.requireNonNull(observer, "observer is null");
        // subscribe the observer through the main scheduler, then keep it for later disposal
        try {
            single.observeOn(mainScheduler).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            Throwable npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
        compositeDisposable.add(observer);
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

    /**
     * Report start, play and A/B test click
     */
    private void startPlayback() {
        sendStart();
        sendPlay();
        sendABTestClick();
    }

    /**
     * Apply caption state to layout
     */
    private void applyCaptionState(final boolean isAudioMediaType, final NexxLayout layout) {
        if(!isAudioMediaType) {
            variables.getTextTrackHandler().addCaptionButtons(false, getCurrentMedia());
        } else {
            layout.enableTextTracks(false, new ArrayList<>(), "");
        }
    }

    /**
     * Handle selection of a media from exit display
     */
    private void onExitMediaClicked(final ReportingManager reportingManager, final int webviewIndex) {
        // The same index selects both the display model and the media in exitPlayMediaList, so the
        // two lists must stay in the same order.
        final MediaDisplayModel mediaDisplayModel = similarMediaUrls.get(webviewIndex);
        if(mediaDisplayModel.getThumb().isABTestActive()) {
            reportingManager.executeABTest(true,
                    mediaDisplayModel.getThumb().getAbTesTVersion(),
                    PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode),
                    "exitdisplay",
                    mediaDisplayModel.getMedia().getOriginalResult().getImagedata().getLanguage());
        }
        // playedVia is set before clickedReplay and Swap so that the swap reports the exit display
        // as its source.
        playedVia = PlayedVia.exit.name();
        fsm.clickedReplay();
        Media media = exitPlayMediaList.get(webviewIndex);
        Swap(String.valueOf(media.getId()), playedVia);
        reportExitChoice(media, exitPlayMediaList);
    }

    /**
     * Handle replay from exit display
     */
    private void replayFromExit() {
        fsm.clickedReplay();
        createAndFirePlayerEvent(Event.replay, new HashMap<String, Object>() {{
            put("byUserAction", 1);
        }});
        // Replay from the exit view starts again at the first media in the list.
        currentMediaIndex = 0;
        restartMedia();
    }

    /**
     * Handle replay button click
     */
    private void replayLoop() {
        fsm.clickedReplay();
        playedVia = PlayedVia.loop.name();
        createAndFirePlayerEvent(Event.replay, new HashMap<String, Object>() {{
            put("byUserAction", 1);
        }});
        restartMedia();
    }

    /**
     * Handle immediate video selection from revolver timer or click
     */
    private void selectRevolverMedia(final boolean[] revolverTimerElapsed, final Media selectedMedia) {
        // The one-element array is shared with the countdown callbacks, so they see that a choice
        // has already been made.
        revolverTimerElapsed[0] = true;
        fsm.clickedReplay();
        Swap(String.valueOf(selectedMedia.getId()), PlayedVia.revolver.name());
    }

    /**
     * Cancel the revolver countdown and show the exit view
     */
    private void onRevolverTimeout(final boolean[] revolverTimerElapsed) {
        revolverTimerElapsed[0] = true;
        countDownExitPageView.cancel();
        uiShowExitView();
    }

    /**
     * Handle revolver countdown complete
     */
    private void finishRevolverSelection(final boolean[] revolverTimerElapsed, final Media selectedMedia) {
        // A swap happens only if neither a click nor the timeout has already handled the
        // selection, so the revolver never swaps twice.
        if(!revolverTimerElapsed[0]) {
            fsm.clickedReplay();
            Swap(String.valueOf(selectedMedia.getId()), PlayedVia.revolver.name());
        }
        if(getTvView() != null) {
            getTvView().resetExitUIState();
        }
    }

    /**
     * Show revolver countdown message
     */
    private void showRevolverCountdown(final NexxLayout layout) {
        layout.revolverNextVideoMessage(UserMessages.getInstance().getAutoPlayVideo().replace("{pos}",
                String.valueOf(countDownExitPageView.getRemainingTicks())));
    }

    /**
     * Handle replay from revolver
     */
    private void replayRevolver() {
        fsm.clickedReplay();
        createAndFirePlayerEvent(Event.replay, new HashMap<String, Object>() {{
            put("byUserAction", 1);
        }});
        currentMediaIndex = 0;
        restartMedia();
    }

    /**
     * Handle video scene selection
     * @param position Index of scenes list
     */
    private void seekToScene(int position) {
        reportABTestScenes(position, true);
        // validfrom_raw is in seconds and may hold a fraction: 12.5 becomes 12500 ms.
        float floatValue = Float.parseFloat(scenesMediaList.get(position).getOriginalResult().getStreamdata().getValidfrom_raw());
        //validFrom value in seconds, converted to milliseconds
        int position_in_sec = (int)(floatValue * 1000);
        variables.getPlayer().seekTo(position_in_sec);
        handleHotSpot(position_in_sec);
    }

    /**
     * Leave PiP mode
     */
    private void leavePiPMode() {
        // Nothing happens unless PiP mode is on; the flag is cleared before the activity is
        // brought back so that PiP handling does not run again.
        if (variables.isPiPMode()) {
            setIsPipMode(false);
            ((VideoControllerView) variables.getLayout()).setRootLayoutFullscreen(false);
            Activity activity = InternalUtils.getActivity(variables.getPlayer().getContext());
            Intent intent = new Intent(activity, activity.getClass());
            // REORDER_TO_FRONT brings the running activity forward instead of starting a new
            // instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    /**
     * Load a file from URL
     * @return 101 if the storage permission had to be requested, else the download result
     */
    private Integer loadFile(final String url, final String fileName, final String location) {
        // Below API 30 the write permission must be granted first; when it is requested here, 101
        // is returned at once and no download starts, so the caller has to retry after the grant.
        if (Build.VERSION.SDK_INT < 30 && ContextCompat.checkSelfPermission(InternalUtils.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(InternalUtils.getActivity(InternalUtils.getAppContext()),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return 101;
        }
        String ext = fileName.substring(fileName.lastIndexOf("."));
        // Only the last dot's extension is split off, but replace removes every occurrence of that
        // extension text; a name with no dot makes lastIndexOf return -1 and substring throw.
        String fName = fileName.replace(ext, "");

        if (location.equals("file")) {
            DownloadFileToExternalDir task = new DownloadFileToExternalDir();
            // Only ASCII letters and digits are kept in the base name, so "my file-1.mp4" is saved
            // as "myfile1.mp4".
            return task.execute(url, fName.replaceAll("[^a-zA-Z0-9]", "") + ext);
        } else
        {
            DownloadFileToInternalDir task = new DownloadFileToInternalDir();
            return task.execute(variables.getPlayer().getContext(), url, fName.replaceAll("[^a-zA-Z0-9]", "") + ext,
                    true);
        }
    }

    /**
     * Show premiere countdown if applicable
     * @return true if premiere countdown was initiated, false otherwise
     */
    private boolean maybeShowPremiereCountdown() {
        final NexxLayout layout = variables.getLayout();
        MediaResult.StreamData streamData =  getMediaContent().getOriginalResult().getStreamdata();
        PremiereType premiereType = getPremiereType(streamData);
        // A live stream that is paused, ended or off shows the countdown view without a timer and
        // still counts as handled.
        if(isLivePausedEndedOrOff(streamData)) {
            initPremiereCountdownView(streamData, premiereType);
            return true;
        } else if(isPremiere(streamData, premiereType)) {
            countDownBeforePlay.setOnTick(new Runnable() {
                // count starts at the full number of seconds and drops by one on each tick, so it
                // holds the seconds still left before the premiere.
                private int count = streamData.getSecondsUntilPremiere();
                private final int secondsUntilPremiere = streamData.getSecondsUntilPremiere();
                // Count of 1 minute reportings occured. Start with 1 as initial event is at the start.
                private int reportingCount = 1;
                // flag the first callback of the countdown action
                private  boolean isFirstInit = true;
                @Override
                public void run() {
                    count--;
                    if (isFirstInit) {
                        // Initialize the premiere countdown view on the first tick only
                        isFirstInit = false;
                        PlayerLogicStateMachine.invokeInitPremiereCountdownView(PlayerLogicStateMachine.this,
                                streamData, premiereType);
                    }
                    // A vague premiere never auto-starts when the count runs out; it only keeps
                    // reporting.
                    if(count < 1 && premiereType != PremiereType.VaguePremiere) {
                        // The timer is cancelled before the swap so that no further ticks run
                        // against the media being replaced.
                        PlayerLogicStateMachine.getCountDownBeforePlay(PlayerLogicStateMachine.this).cancel();
                        PlayerLogicStateMachine.setOverrideAutoPlayMode(PlayerLogicStateMachine.this,
                                AutoPlayMode.StartImmediately);
                        layout.hideAllOverlays(false);
                        PlayerLogicStateMachine.getVariablesOf(PlayerLogicStateMachine.this).getLogic()
                                .swap(String.valueOf(getMediaContent().getId()));
                        layout.hideSmallInformation();
                    } else if(premiereType == PremiereType.Premiere) {
                        layout.updateSmallInformation(UserMessages.getInstance().getPremiereSlogan()
                                .replace("{time}", InternalUtils.durationToRuntime(count)));
                    }
                    // A premiere engage event is sent each full minute of countdown;
                    // reportingCount starts at 1 because one event is already sent when the timer
                    // starts.
                    if (secondsUntilPremiere - count == reportingCount * 60) {
                        PlayerLogicStateMachine.getVariablesOf(PlayerLogicStateMachine.this).getReportingManager()
                            .executeEngageEvent("premiere", "", 0);
                        reportingCount++;
                    }

                }
            });
            // Every playback control is disabled while waiting for the premiere, so the stream
            // cannot be started early.
            layout.buttonBigPlayEnabled(false);
            layout.enableTextTracks(false, new ArrayList<>(), "");
            layout.enableLanguagesSelection(false, new ArrayList<>());
            layout.buttonPauseEnabled(false);
            layout.buttonPlayEnabled(false);
            layout.buttonMuteEnabled(false);
            layout.buttonFullscreenEnabled(false, domainData.getFullScreenIcon());
            layout.timeBarEnabled(false, domainData.getTotalTimeMode());
            ThumbUrl thumbUrl = getABTestThumbUrl(getCurrentMedia(), true, false);
            layout.setMediaThumbUrl(
                    getImageScaleMode(),
                    checkThumbFilePath(variables.getPlayer().getContext(), thumbUrl.getThumbUrl()),
                    "",
                    thumbUrl.getDescription(),
                    false,
                    domainData.getStartTitleDisplay() != 0
                            && getCurrentMedia().getOriginalResult().getImagedata().getCoversShowTitle() != 1
            );
            // The countdown runs for the seconds until the premiere, matching the tick counter
            // above.
            countDownBeforePlay.setTimeout(streamData.getSecondsUntilPremiere());
            countDownBeforePlay.start(); // start timer
            variables.getReportingManager().executeEngageEvent("premiere", "", 0);
            return true;
        }
        return false;
    }

    private void mediaEnded() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        final ExitPlayMode exitPlayModeAtEnd = getExitPlayMode();

        // A loop exit mode or a pending move to the next media after a post-roll skips the end
        // screen; the post-roll flag is reset here so it only applies once.
        if (exitPlayModeAtEnd == ExitPlayMode.loop || globalPlayerSettings.adsSettings.goNextAfterPostRoll) {
            globalPlayerSettings.adsSettings.goNextAfterPostRoll = false;

            //Mark as next if PlayMode is container and not on the first media
            playedVia = PlayMode.isContainer(playMode) && currentMediaIndex > 0 ?
                    PlayedVia.next.name() : playedVia;
            wasPlaying = false;
            variables.getSequencer().playNext();
            return;
        }

        // The argument is true only for replay, load and navigate exit modes.
        variables.getSequencer().end(
                (
                        exitPlayModeAtEnd == ExitPlayMode.replay ||
                                exitPlayModeAtEnd == ExitPlayMode.load ||
                                exitPlayModeAtEnd == ExitPlayMode.navigate
                )
        );
    }

    private void onMidRollTick() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        NexxLayout layout = variables.getLayout();
        IAdvertisingManager adManager = variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();
        if (adManager.useAds(getCurrentMedia(), AdModel.Type.mid, playMode, false) &&
                adManager.checkAdDistance(
                        globalPlayerSettings.adsSettings.currentAdDistance,
                        mediaManager.getVastMinimalDistance(playMode),
                        AdModel.Type.mid,
                        false
                ) &&
                adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) > 0
        ) {
            if (adManager.useAds(getCurrentMedia(), AdModel.Type.mid, playMode, false) &&
                    adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) > 0 &&
                    globalPlayerSettings.adsSettings.midRollSeconds > 0 &&
                    globalPlayerSettings.adsSettings.midRollSeconds % (adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) * 60 - 5) == 0 &&
                    !globalPlayerSettings.adsSettings.midRollActivated
            ) {
                // Setting this flag before prepareMidRoll keeps later ticks in the same window
                // from preparing the break a second time.
                globalPlayerSettings.adsSettings.midRollActivated = true;
                prepareMidRoll();
                return;
            }

            if (globalPlayerSettings.adsSettings.imaAdMediaEnable) {
                long adInSeconds = adManager.getMidRollIntervalMinutes(getCurrentMedia(), playMode) * 60L;
                // The hint is shown only in the last five seconds before the break: with a 10
                // minute interval, from 595 to 599 seconds it counts down from 5 to 1.
                if (globalPlayerSettings.adsSettings.midRollSeconds >= adInSeconds - 5 &&
                        globalPlayerSettings.adsSettings.midRollSeconds <= (adInSeconds - 1)
                ) {
                    long seconds = adInSeconds - globalPlayerSettings.adsSettings.midRollSeconds;
                    String displayString = UserMessages.getInstance().getAdpreslogan().replace(
                            "{sec}", String.valueOf(seconds)
                    );
                    layout.setLayoutHintView(HintType.PREPARE_TO_AD, displayString);
                } else if (globalPlayerSettings.adsSettings.midRollSeconds > (adInSeconds - 1)) {
                    // Clearing imaAdMediaEnable before onMidRoll keeps the next tick from starting
                    // the same break again.
                    globalPlayerSettings.adsSettings.imaAdMediaEnable = false;
                    layout.resetHintView(null);
                    onMidRoll();
                } else {
                    layout.resetHintView(null);
                }
            }
        }
    }

    private boolean onPostRoll() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IAdvertisingManager adManager = variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();
        IPlayer player = variables.getPlayer();
        String postrollUrl = adManager.getPostRollUrl(getMediaContent(), playMode);
        if (adManager.useAds(getCurrentMedia(), AdModel.Type.post, playMode, true) &&
                postrollUrl != null &&
                !postrollUrl.isEmpty() &&
                adManager.checkAdDistance(
                        globalPlayerSettings.adsSettings.currentAdDistance,
                        mediaManager.getVastMinimalDistance(playMode),
                        AdModel.Type.post,
                        true
                )
        ) {
            variables.getReportingManager().executeAdCallEvent(
                    adManager.getAdType(),
                    AdModel.Type.post.name(),
                    "",
                    adManager.isCustom(AdModel.Type.post)
            );
            fireAdCalledEvent(adManager.getPostRollUrl(getMediaContent(), playMode), AdModel.Type.post);
            // Only the post-roll flag is set, so the ad callbacks can tell which break is playing.
            globalPlayerSettings.adsSettings.imaPreRoll = false;
            globalPlayerSettings.adsSettings.imaMidRoll = false;
            globalPlayerSettings.adsSettings.imaPostRoll = true;
            AdModel adModel = mediaManager.getAdModel(playMode);
            // The ad load is posted to the main looper so it runs on the UI thread.
            Handler handler = new Handler(player.getContext().getMainLooper());
            handler.post(new AdLoadRunnable(
                    this, player, adModel, adManager, postrollUrl, 0
            ));
            return true;
        } else {
            return false;
        }
    }

    private void onShuffleMediaList() {
        if (originMediaList == null) {
            originMediaList = new ArrayList<>();
        }
        // The current media is held first so that its index can be found again after the list
        // order changes.
        Media currentMedia = mediaList.get(currentMediaIndex);

        // An empty originMediaList means the list is in its first order: it is saved and the list
        // shuffled. Otherwise the saved order is restored and the copy cleared, so each call
        // toggles shuffle.
        if (originMediaList.isEmpty()) {
            originMediaList.addAll(mediaList);
            Collections.shuffle(mediaList);
            currentMediaIndex = mediaList.indexOf(currentMedia);
            variables.getSequencer().setShuffleMedia(mediaList, domainData, currentMediaIndex);
        } else {
            mediaList.clear();
            mediaList.addAll(originMediaList);
            currentMediaIndex = mediaList.indexOf(currentMedia);
            variables.getSequencer().setShuffleMedia(mediaList, domainData, currentMediaIndex);
            originMediaList.clear();
        }
    }

    private void pauseStream(String playbackState) {
        getMediaContent().setPlaybackState(playbackState);
        initPremiereCountdownView(getMediaContent().getOriginalResult().getStreamdata(), PremiereType.NoPremiere);
        final IPlayer player = variables.getPlayer();
        player.pause();
        // wasPlaying is set after the pause so that a later resume can tell playback was stopped
        // by the stream state.
        wasPlaying = true;
        // In PiP mode the task is moved to the background, since a paused stream would otherwise
        // leave a frozen window.
        if (variables.isPiPMode()) {
            final Activity activity = InternalUtils.getActivity(player.getContext());
            activity.moveTaskToBack(false);
        }
    }

    /**
     * Handle the end of a paid video preview
     */
    private void payPreviewEnded() {
        NexxLayout layout = variables.getLayout();
        layout.enableLayout(false);
        layout.hideAllOverlays(true);
        layout.setPlayPauseImage(R.string.fa_play);
        layout.enablePlayButton(false);
        layout.resetHintView(null);
        layout.setMenuShouldBeVisible(false);
        layout.enableTextTracks(false, new ArrayList<>(), "");
        layout.hideHotSpot();
        final IPlayer player = variables.getPlayer();
        player.pause();
        layout.setMobileOverlays(1);
        if(getTvView() != null) {
            getTvView().payPreviewEnded();
        }
        createAndFirePlayerEvent(Event.paypreviewended);
    }

    /**
     * PiP is possible when the system's PiP feature is present and the app op allows it.
     * @return true if picture-in-picture is allowed
     */
    private boolean pipEnabledBySystem() {
        final IPlayer player = variables.getPlayer();
        boolean pipAllowed = false;
        try {
            final android.content.Context context = player.getContext();

            //Check whether system PiP feature is enabled
            if(context.getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

                //Check whether user has pip setting enabled
                final ApplicationInfo applicationInfo =
                        context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), 0);

                final AppOpsManager appOpsManager =
                        (AppOpsManager) (context
                                .getSystemService(android.content.Context.APP_OPS_SERVICE));
                // From Q on, unsafeCheckOpNoThrow is used; on O to P, checkOpNoThrow is used.
                // Before O pipAllowed stays false.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int pipMode =
                            appOpsManager
                                    .unsafeCheckOpNoThrow(
                                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                            applicationInfo.uid,
                                            applicationInfo.packageName);
                    pipAllowed = pipMode == AppOpsManager.MODE_ALLOWED;
                    return pipAllowed;
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int mode =
                            appOpsManager
                                    .checkOpNoThrow(
                                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                            applicationInfo.uid,
                                            applicationInfo.packageName);
                    pipAllowed = mode == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) { }
        return pipAllowed;
    }

    /**
     * Handle premiere join
     */
    private void premiereJoin() {
        final MediaResult.ConnectedMedia.ConnectedEvent currentEvent = getDownloadFileEvent();
        if(currentEvent != null) {
            // The joined state is toggled before the report, so the report carries the opposite of
            // the new state as its second action.
            currentEvent.toggleJoined();
            setupPremiereJoinButtonEnabled();
            variables.getReportingManager().executeEngageEvent("event", currentEvent.getID().intValue(), "join",
                    currentEvent.hasJoined() ? "unjoin" : "join", 0);

            CompositeDisposable compositeDisposable = variables.getCompositeDisposable();
            ConnectedEventCallable joinCall = new ConnectedEventCallable(this, currentEvent, 0);
            // run the join call in the background and deliver the result on the main thread
            Single joinRequest = Single.fromCallable(joinCall).subscribeOn(Schedulers.io());
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            JoinResultHandler resultHandler = new JoinResultHandler(this, currentEvent, 4);
            JoinErrorHandler errorHandler = new JoinErrorHandler(this, currentEvent, 6);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(resultHandler, errorHandler);
            Objects.requireNonNull(observer, "observer is null");
            try {
                joinRequest.observeOn(mainScheduler).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException subscribeError = new NullPointerException("subscribeActual failed");
                subscribeError.initCause(e);
                throw subscribeError;
            }
            // The observer is added to the composite disposable so the pending join can be
            // disposed together with the player's other subscriptions.
            compositeDisposable.add(observer);
        }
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

    private void onUiPlayingCaptions(boolean isMediaBumper, NexxLayout layout) {
        // A media builds its caption buttons; a bumper's text-track menu is cleared with an empty
        // list and no selection.
        if (!isMediaBumper) {
            variables.getTextTrackHandler().addCaptionButtons(false, getCurrentMedia());
        } else {
            layout.enableTextTracks(false, new ArrayList<>(), "");
        }

    }

    private final IAudioFocusManager audioFocusManager;
    private final ReturnButtonData       returnButtonData;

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
            layout.setHistoryOnClickListener(returnButtonData::returnToPrevious);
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
    private final ReturnButtonData       castReturnButtonData;
    private       ProgressCallReporter   progressCallReporter;
    private final List<HotSpotData>      hotSpotDataOrigin;
    private final List<HotSpotData> hotSpotDataCurrentlyDisplayed;

    /**
     * Picks the first entry not yet in local history, where episodes count as unplayed even if
     * played. When every entry was played, it walks the list in order and wraps to 0. With three
     * entries and the index at -1, calls return 0, 1, 2, 0 and so on. The index lives in a field,
     * so the rotation carries over between calls. An empty list throws at get.
     */
    private Media getRevolverPlayNextMedia() {
        Media nextMedia = null;
        for (final Media candidate : exitPlayMediaList) {
            if (!LocalHistory.getInstance().wasPlayed(candidate.getConnector(), playMode, candidate.getId())
                    || variables.getEpisodeContainerReportingHelper().isEpisode(candidate)) {
                nextMedia = candidate;
                break;
            }
        }
        if (nextMedia == null) {
            // every entry was already played: cycle through the exit play list
            if (exitPlayMediaList.size() - 1 > previousExitPlayMediaIndex) {
                previousExitPlayMediaIndex++;
            } else {
                previousExitPlayMediaIndex = 0;
            }
            nextMedia = exitPlayMediaList.get(previousExitPlayMediaIndex);
        }
        return nextMedia;
    }

    /**
     * A null second line becomes "", both in the player and in the returned value, so callers
     * never receive null.
     */
    private String getSubtitle(final Media media) {
        final String subtitle = media.getSecondLine(domainData.getPlayersubtitlemode());
        final ExoPlayerAdapter exoPlayer = (ExoPlayerAdapter) variables.getPlayer();
        if (subtitle == null) {
            exoPlayer.setSubtitle("");
            return "";
        }
        exoPlayer.setSubtitle(subtitle);
        return subtitle;
    }

    private ThumbUrl getThumbActionUrl(final Media media) {
        // The A/B fallback is taken from the current media, not from the media passed in, and is
        // only used when no action image exists.
        final ThumbUrl abTestThumbUrl = getABTestThumbUrl(getCurrentMedia(), true, false);
        final ThumbUrl mediaThumbUrl = new ThumbUrl();
        mediaThumbUrl.setThumbUrl(media.getThumbAction(),
                media.getOriginalResult().getImagedata().getDescription_action());
        final ThumbUrl containerThumbUrl = new ThumbUrl();
        ThumbUrl containerAbTestThumbUrl = new ThumbUrl();
        // Without container data, both container candidates stay empty ThumbUrls, so the checks
        // below skip them.
        final MediaResult containerData = media.getContainerData();
        if (containerData != null) {
            containerThumbUrl.setThumbUrl(containerData.getImagedata().getThumb_action(),
                    containerData.getImagedata().getDescription_action());
            containerAbTestThumbUrl = getABTestThumbUrl(createMediaFromMediaResult(containerData), true, false);
        }
        // prefer the media's own action image, then the container's, then the A/B test images
        if (!Utils.imageIsEmpty(mediaThumbUrl.getThumbUrl())) {
            return mediaThumbUrl;
        }
        if (!Utils.imageIsEmpty(containerThumbUrl.getThumbUrl())) {
            return containerThumbUrl;
        }
        if (!Utils.imageIsEmpty(containerAbTestThumbUrl.getThumbUrl())) {
            return containerAbTestThumbUrl;
        }
        return abTestThumbUrl;
    }

    /**
     * The pause, post and preslate getters share one pattern: use the slate image of the current
     * media if it has one, otherwise its A/B test thumbnail.
     */
    private ThumbUrl getThumbPauselateUrl() {
        final String thumbPauseslate = getCurrentMedia().getOriginalResult().getImagedata().getThumbPauseslate();
        final String descriptionPauseslate =
                getCurrentMedia().getOriginalResult().getImagedata().getDescription_pauseslate();
        if (Utils.imageIsEmpty(thumbPauseslate)) {
            return getABTestThumbUrl(getCurrentMedia(), true, false);
        }
        final ThumbUrl thumbUrl = new ThumbUrl();
        thumbUrl.setThumbUrl(thumbPauseslate, descriptionPauseslate);
        return thumbUrl;
    }

    private ThumbUrl getThumbPostlateUrl() {
        final String thumbPostslate = getCurrentMedia().getOriginalResult().getImagedata().getThumbPostslate();
        final String descriptionPostslate =
                getCurrentMedia().getOriginalResult().getImagedata().getDescription_postslate();
        if (Utils.imageIsEmpty(thumbPostslate)) {
            return getABTestThumbUrl(getCurrentMedia(), true, false);
        }
        final ThumbUrl thumbUrl = new ThumbUrl();
        thumbUrl.setThumbUrl(thumbPostslate, descriptionPostslate);
        return thumbUrl;
    }

    private ThumbUrl getThumbPreslateUrl() {
        final String thumbPreslate = getCurrentMedia().getOriginalResult().getImagedata().getThumbPreslate();
        final String descriptionPreslate =
                getCurrentMedia().getOriginalResult().getImagedata().getDescription_preslate();
        if (Utils.imageIsEmpty(thumbPreslate)) {
            return getABTestThumbUrl(getCurrentMedia(), true, false);
        }
        final ThumbUrl thumbUrl = new ThumbUrl();
        thumbUrl.setThumbUrl(thumbPreslate, descriptionPreslate);
        return thumbUrl;
    }

    /**
     * Returns null unless the device is a TV and the layout is the TV controller view. Callers
     * must check for null.
     */
    private NexxTVControllerView getTvView() {
        final NexxLayout layerManager = variables.getLayout();
        if (DeviceManager.getInstance().isTV() && layerManager instanceof NexxTVControllerView) {
            return (NexxTVControllerView) layerManager;
        }
        return null;
    }

    private void handleAdEventForTv(final boolean adsUiVisible) {
        if (getTvView() != null) {
            getTvView().setAdsUiVisible(adsUiVisible);
        }
    }

    /**
     * Every branch clears the download hint first, so no stale download hint survives any status.
     * Unknown statuses only clear it.
     */
    private void handleFileDownloadingStatus(final Integer status, final boolean showSuccessOverlay) {
        final NexxLayout layerManager = variables.getLayout();
        // 8 and 1009 finish the download, 101 keeps it running, the listed others are errors
        switch (status) {
            case 8:
            case 1009:
                layerManager.resetHintView(HintType.DOWNLOAD);
                if (showSuccessOverlay) {
                    layerManager.showSuccessfulDownloadOverlay();
                }
                break;
            case 101:
                layerManager.resetHintView(HintType.DOWNLOAD);
                layerManager.showDownloadOverlay();
                break;
            case 16:
            case 1000:
            case 1001:
            case 1002:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
                layerManager.resetHintView(HintType.DOWNLOAD);
                layerManager.setLayoutHintView(HintType.ERROR, UserMessages.getInstance().getErrorOccured());
                break;
            default:
                layerManager.resetHintView(HintType.DOWNLOAD);
                break;
        }
    }

    private void handleHotSpot(final long playTime) {
        // toRemove is worked out against the set shown before this tick, so it must run before the
        // displayed list is replaced below. The displayed list ends up equal to the spots relevant
        // now.
        final List<HotSpotData> relevantOnlyForCurrentPlayTime = variables.getHotSpotDisplayingFilter()
                .getRelevantOnlyForCurrentPlayTime(hotSpotDataOrigin, playTime);
        final List<HotSpotData> toRemove = variables.getHotSpotDisplayingFilter()
                .getToRemove(hotSpotDataCurrentlyDisplayed, relevantOnlyForCurrentPlayTime);
        variables.getLayout().showHotSpot(relevantOnlyForCurrentPlayTime, domainData, this);
        variables.getLayout().removeHotSpot(toRemove);
        hotSpotDataCurrentlyDisplayed.clear();
        hotSpotDataCurrentlyDisplayed.addAll(relevantOnlyForCurrentPlayTime);
    }

    private void handleWatermark(final long playTime) {
        // An override of -1 defers to the domain flag. Because the next check also requires the
        // domain flag to be 1, the override can only switch the watermark off, never on.
        final boolean watermarkEnabled = overrideWatermarkMode != -1
                ? overrideWatermarkMode == 1
                : domainData.getAllowWatermark() == 1;
        // Nothing is shown while an IMA ad plays or before watermark_delay is reached, in the same
        // time unit as playTime.
        if (!isImaPlaying() && watermarkEnabled && domainData.getAllowWatermark() == 1
                && domainData.getWatermark_delay() <= playTime) {
            final String customWatermark =
                    getCurrentMedia().getOriginalResult().getStreamdata().getCustomWatermark();
            String watermark = domainData.getThumb_watermark();
            // a media specific watermark overrides the domain one
            if (Utils.imageIsEmpty(customWatermark)) {
                if (Utils.imageIsEmpty(watermark)) {
                    watermark = "";
                }
            } else {
                watermark = customWatermark;
            }
            // A stream watermark mode of -1 suppresses the watermark even when an image is
            // available.
            if (!watermark.isEmpty()
                    && getCurrentMedia().getOriginalResult().getStreamdata().getWatermarkMode() != -1) {
                variables.getLayout().showWatermark(watermark, domainData.getWatermark_position(),
                        domainData.getWatermark_alpha(), domainData.getWatermark_margin(),
                        domainData.getWatermark_scale());
            }
        }
    }

    /**
     * The playMode field is assigned inside this method, after the fullscreen and PiP buttons are
     * configured.
     */
    private void initPlayerSkin(final int layoutVariant, final PlayMode playMode) {
        final NexxLayout layerManager = variables.getLayout();
        layerManager.setLayoutVariant(layoutVariant);
        if (DeviceManager.getInstance().isTV()) {
            layerManager.setWatermarkUpdateListener(new UpdateActionCallback(this, 6));
        }
        layerManager.buttonFullscreenEnabled(isEnableFullscreen(isAudio()), domainData.getFullScreenIcon());
        layerManager.enablePiPButton(isPipEnabled());
        layerManager.setPiPButtonListener(new ButtonActionCallback(this, 5));
        this.playMode = playMode;
        // The start screen is enabled here for every autoplay mode except ShowStartScreen.
        if (!getAutoPlayMode().equals(AutoPlayMode.ShowStartScreen)) {
            layerManager.enableStartScreen(getImageScaleMode(), false, isEnableStartScreenTitle(),
                    new ActionCallback(this, 7));
        }
    }

    private void initPremiereCountdownView(final MediaResult.StreamData data, final PremiereType type) {
        // The waiting flag is set before any view work, so it is already set even if nothing below
        // matches.
        variables.setWaitingForPremiere(true);
        final NexxLayout layerManager = variables.getLayout();
        final Media content = getMediaContent();
        final int resDrawableID = R.string.fa_clock;
        layerManager.enableLayout(true);
        ThumbUrl contentThumbUrl;
        String premiereText, slogan = "";
        if (isPremiere(data, type)) {
            layerManager.enableLayout(true);
            premiereText = UserMessages.getInstance().getPremiereHeader();
            if (type == PremiereType.FixedPremiere) {
                slogan = UserMessages.getInstance().getPremiereFixedSlogan().replace("{date}",
                        InternalUtils.timestampToLocalDate(
                                data.getPremiereFixedDate(), sessionData.getLanguage(), true));
            } else if (type == PremiereType.Premiere) {
                // For a relative premiere, the slogan goes straight into the small information
                // view, and the slogan passed below stays "". For example, {time} is replaced by
                // the runtime text of the seconds left.
                layerManager.updateSmallInformation(UserMessages.getInstance().getPremiereSlogan().replace(
                        "{time}", InternalUtils.durationToRuntime(data.getSecondsUntilPremiere())));
            } else {
                slogan = UserMessages.getInstance().getPremiereVagueSlogan();
            }
            contentThumbUrl = getThumbPreslateUrl();
        } else if (isLivePaused(data)) {
            premiereText = UserMessages.getInstance().getPauseHeader();
            slogan = UserMessages.getInstance().getPauseSlogan();
            contentThumbUrl = getThumbPauselateUrl();
        } else if (isLiveEnded(data) || isLiveOff(data)) {
            premiereText = UserMessages.getInstance().getEndHeader();
            contentThumbUrl = getThumbPostlateUrl();
        } else {
            premiereText = "";
            contentThumbUrl = null;
        }
        // Reached when none of the premiere or live states apply. The current media's A/B
        // thumbnail is then used, and premiereText stays "".
        if (contentThumbUrl == null) {
            contentThumbUrl = getABTestThumbUrl(
                    getCurrentMedia(), true, false);
        }
        final String slug = buildSmallInformationSlug(content);
        final InfoContent content_ = new InfoContent(slug,
                content.getTitle(), content.getSubtitle(),
                getReleaseDate(content), content.getAwardData(),
                sessionData.getLanguage());
        layerManager.showSmallInformation(new SmallInformationPartView.SmallInformationPartViewData(
                premiereText,
                slogan,
                checkThumbFilePath(variables.getPlayer().getContext(), contentThumbUrl.getThumbUrl()),
                contentThumbUrl.getDescription(),
                content.getTitle(),
                getSubtitle(content),
                isEnableStartScreenTitle(),
                content_, isInfoButtonEnabled(slug), resDrawableID));

        // The join and download buttons are only set up when the connected-event check passes.
        if (checkConnectedEventOk(data)) {
            setupPremiereJoinButtonEnabled();
            setupDownloadPremiereButtonEnabled();
        }
    }

    private void initRackMediaDisplayMode(final List<Media> mediaList) {
        // An empty list returns early, leaving the previous rack models and startPosition
        // untouched.
        if (mediaList.isEmpty()) {
            return;
        }
        rackMediaDisplayModelList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            rackMediaDisplayModelList.add(new MediaDisplayModel(
                    getABTestThumbUrl(mediaList.get(i), false, false),
                    mediaList.get(i)
            ));
        }
        // Only runs while startPosition is still 0, so a start position that was set earlier is
        // kept. The chosen index follows the audio languages in list order. If nothing matches, it
        // stays 0.
        if (startPosition == 0) {
            int chosenIndex = 0;
            final AudioTrack[] languages = getRackAudioLanguages(mediaList);
            androidx.core.util.Pair<String, Integer> languageToShow = variables.getUserData().getSelectedAudioLanguage();
            // With no usable user selection, it falls back to the session language paired with 0.
            if (languageToShow == null || TextUtils.isEmpty((CharSequence) languageToShow.first)) {
                languageToShow = new androidx.core.util.Pair<>(sessionData.getLanguage(), 0);
            }
            for (int i = 0; i < languages.length; i++) {
                if (languageToShow.equals(languages[i].getLanguage())) {
                    chosenIndex = i;
                    break;
                }
            }
            startPosition = chosenIndex;
        }
    }

    private void initRealtimeController() {
        // Offline playback never creates or updates a realtime controller.
        if (dataMode.equals(DataMode.OFFLINE)) {
            return;
        }
        if (getCurrentMedia().getUseRealtime()) {
            // The controller and its listener are created once and reused for later media. A media
            // without realtime detaches it by passing null instead of destroying it.
            if (realtimeController == null) {
                realtimeController = new RealtimeController(InternalUtils.getAppContext());
                realtimeController.listenToEventWith(
                        new ActionCallback(this, 1));
            }
            realtimeController.setCurrentMedia(getCurrentMedia(), playMode);
        } else {
            if (realtimeController != null) {
                realtimeController.setCurrentMedia(null, playMode);
            }
        }
    }

    private void initScenesMediaDescriptions(final List<Media> descriptionModelList) {
        if (allowScenesSeekingDescription()) {
            final ArrayList<ScenesMediaDescription> scenesMediaDescriptions = new ArrayList<>();
            for (int i = 0; i < descriptionModelList.size(); i++) {
                // Each scene runs from its own validfrom (seconds) to just before the next scene
                // starts, in milliseconds. For "12.5" followed by "30", the range is 12500 to
                // 29999. The last scene ends at the media runtime. A validfrom that is not numeric
                // makes parseFloat throw NumberFormatException.
                scenesMediaDescriptions.add(new ScenesMediaDescription(
                        Float.parseFloat(
                                descriptionModelList.get(i).getOriginalResult().getStreamdata().
                                        getValidfrom_raw()) * 1000,
                        i == descriptionModelList.size() - 1 ?
                                InternalUtils.runtimeToDuration(getCurrentMedia().getRuntime()) * 1000 :
                                Float.parseFloat(
                                        descriptionModelList.get(i + 1).getOriginalResult().getStreamdata().
                                                getValidfrom_raw()) * 1000 - 1,
                        descriptionModelList.get(i).getTitle())
                );
            }
            final ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder =
                    new ScenesMediaDescriptionBuilder(scenesMediaDescriptions);
            variables.getLayout().setScenesMediaDescriptions(scenesMediaDescriptionBuilder);
        } else {
            variables.getLayout().clearScenesMediaDescriptions();
        }
    }

    private void initScenesOrChapterMediaDisplayModel(final List<Media> media, final List<MediaDisplayModel> displayModels) {
        // Appends to the caller's list, so the caller owns its contents. Seek points are validfrom
        // seconds times 1000, for example "4" becomes 4000.0.
        for (int i = 0; i < media.size(); i++) {
            displayModels.add(new MediaDisplayModel(getABTestThumbUrl(
                    media.get(i), true, false),
                    media.get(i)));
        }
        if (isScenesSeekbarEnabled(2)) {
            final ArrayList<Float> scenesSeekPoints = new ArrayList<>();
            for (final Media seekItem : media) {
                scenesSeekPoints.add(Float.parseFloat(
                        seekItem.getOriginalResult().getStreamdata().getValidfrom_raw()) * 1000);
            }
            variables.getLayout().setScenesSeekbarEnabled(true, scenesSeekPoints);
        } else {
            variables.getLayout().setScenesSeekbarEnabled(false, Collections.emptyList());
        }
    }

    /**
     * The stored user speed is returned even when 1.0 is applied to the player.
     */
    private float initSelectedSpeed(final boolean useSelectedQuality) {
        final float selectedPlaybackSpeed = variables.getUserData().getSelectedPlaybackSpeed();
        if (useSelectedQuality) {
            variables.getPlayer().setPlaybackSpeed(selectedPlaybackSpeed);
        } else {
            variables.getPlayer().setPlaybackSpeed(1.0f);
        }
        return selectedPlaybackSpeed;
    }

    private void initializeLayout() {
        final NexxLayout layerManager = variables.getLayout();
        initPlayerSkin(getLayoutVariant(domainData.getPlayerSkin()), playMode);
        layerManager.setPalette(new NexxLayout.Palette(domainData));
        // A "thin" progress bar uses 20, any other value uses 25.
        final int progbar_height = domainData.getProgbarheight().equals("thin") ? 20 : 25;
        layerManager.setAllowVisualSeek(domainData.getAllowVisualSeek());
        layerManager.setSeekBarHeight(progbar_height);
        layerManager.setSeekBarPaddingTop(domainData.getProgbarheight());

        // Override colors are hex without a leading '#'. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if (overrideSeekbarColor != null && !overrideSeekbarColor.isEmpty()) {
            layerManager.setSeekBarColor(overrideSeekbarColor);
        }
        if (overrideBackgroundColor != null && !overrideBackgroundColor.isEmpty()) {
            layerManager.setOverrideBackgroundColor(Color.parseColor
                    ("#" + overrideBackgroundColor));
        }
        if (domainData.getUiseekbgcolor() != null && !domainData.getUiseekbgcolor().isEmpty()) {
            layerManager.setSeekBarBGColor(Color.parseColor
                    ("#" + domainData.getUiseekbgcolor()));
        }
        // The sidebar is never enabled on a TV. Without an override on a phone, the layout keeps
        // its own default.
        if (overrideEnableSidebar != null) {
            layerManager.enableSidebar(overrideEnableSidebar == 1 &&
                    !DeviceManager.getInstance().isTV());
        } else if (DeviceManager.getInstance().isTV()) {
            layerManager.enableSidebar(false);
        }
        layerManager.applySafeAreaPadding(applySafeAreaPadding == 1);
        if (!TextUtils.isEmpty(domainData.getUiiconcolor())) {
            layerManager.setUIIconColor("#" + domainData.getUiiconcolor());
        }
        if (domainData.getUicolor() != null && !domainData.getUicolor().isEmpty()) {
            layerManager.setUIColor(
                    "#" + domainData.getUicolor(),
                    "#" + domainData.getUiiconcolor());
        }
        layerManager.setFontColor();
        if (domainData.getTilestyle() != null && !domainData.getTilestyle().isEmpty()) {
            layerManager.setTileStyle(TileStyle.parse(domainData.getTilestyle()));
        }
        if (domainData.getTitlestyle() != null && !domainData.getTitlestyle().isEmpty()) {
            layerManager.setTitleStyle(domainData.getTitlestyle());
        }
        // The start control position and alpha values are fixed here, whatever the domain settings
        // say.
        layerManager.setUIStartControlPos("center");
        layerManager.setUIAlpha(80, 90);

        if (domainData.getAllowmobileoverlays() == 0) {
            layerManager.setMobileOverlays(0);
        }
        // An icon set not listed here leaves the layout's current font unchanged. The solid set
        // switches to the sharp variant when tiles are squared.
        if (domainData.getIconSet().equals("solid")) {
            if (domainData.getTilestyle().equals("squared")) {
                layerManager.setFontStyle(R.font.fa_sharp_solid_900);
            } else {
                layerManager.setFontStyle(R.font.fa_solid_900);
            }
        } else if (domainData.getIconSet().equals("regular")) {
            layerManager.setFontStyle(R.font.fa_regular_400);
        } else if (domainData.getIconSet().equals("light")) {
            layerManager.setFontStyle(R.font.fa_light_300);
        } else if (domainData.getIconSet().equals("thin")) {
            layerManager.setFontStyle(R.font.fa_thin_100);
        }
        // Audio controls are set up last, after the fonts and colors have been applied.
        layerManager.setupAudioControllersUI(isAudio());
    }

    private final StringBuilder formatBuilder;
    private final Formatter formatter;

    private final List<NexxPLAYNotification.IPlayerEvent> eventsQueue; //the actual play mode of this instance
    private PlayMode parentPlayMode;

    private void updateLikeState(boolean like) {
        Media media = getCurrentMedia();
        media.setLike(like);
        variables.getLayout().buttonLike(media.isLike());
    }

    private void updateMediaFavorite() {
        final Media currentMedia = getCurrentMedia();
        final boolean currentFavState = currentMedia.isFavourite();
        final boolean newFavState = !currentFavState;
        // The UI is flipped before the request is sent, and onError below restores the previous
        // state. The call is made again after reading the position, so keep both calls paired if
        // the order changes.
        updateFavoriteState(newFavState);
        // The position is taken after the optimistic UI update. For live play it is the global
        // elapsed time; otherwise it is the player position converted to seconds, so 12500 ms is
        // sent as 12.5.
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateFavoriteState(newFavState);
        setupInteractionsHint(currentFavState ? UserMessages.getInstance().getFav0() : UserMessages.getInstance().getFav1());
        // The lambda captures the media instance current at tap time. A later media change
        // therefore cannot redirect the request to another item.
        Action favouriteAction = () -> executeUpdateMediaFavorite(currentMedia, currentFavState, elapsedTime);
        // The work runs on a background scheduler and its result is observed on the main
        // scheduler, so the onComplete and onError callbacks can touch the layout directly.
        Completable completable = Completable.fromAction(favouriteAction).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        // The observer is registered with the shared composite disposable, so disposing that
        // container cancels pending requests and their callbacks.
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                variables.getReportingManager().executeEngageEvent("favourite", newFavState ? "add" : "remove", 0);
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("context", newFavState ? "add" : "remove");
                createAndFirePlayerEvent(Event.favourites, payload);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the favourite state is rolled back to the value read before the tap.
                invokeUpdateFavoriteState(PlayerLogicStateMachine.this, currentFavState);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            // A NullPointerException from subscribing is rethrown unchanged. Any other Throwable
            // is passed to the global error hooks and then rethrown wrapped in a
            // NullPointerException, so callers only ever see that one unchecked type.
            completable.observeOn(mainScheduler).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            // The real failure is kept as the cause, so stack traces still show what went wrong
            // even though the thrown type is NullPointerException.
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    private void updateMediaLike() {
        final Media currentMedia = getCurrentMedia();
        final boolean currentLikeState = currentMedia.isLike();
        final boolean newLikeState = !currentLikeState;
        updateLikeState(newLikeState);
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateLikeState(newLikeState);
        // Unlike favourite, the like engage event is reported before the server call, so it is
        // sent even if the request later fails.
        variables.getReportingManager().executeEngageEvent("like", currentLikeState ? "remove" : "add", 0);
        Action likeAction = () -> executeUpdateMediaLike(currentMedia, currentLikeState, elapsedTime);
        Completable completable = Completable.fromAction(likeAction).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                HashMap<String, Object> payload = new HashMap<>();
                payload.put("context", currentLikeState ? "remove" : "add");
                createAndFirePlayerEvent(Event.like, payload);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the like state is rolled back to the value read before the tap.
                invokeUpdateLikeState(PlayerLogicStateMachine.this, currentLikeState);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            completable.observeOn(mainScheduler).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * The index is zero-based and is shifted to a rating of 1 and up. A resulting value of 6 acts
     * as the remove-rating marker: it is stored as 0, shows no hint, and is reported as "remove"
     * with rate 0.
     */
    private void updateMediaRate(int index) {
        final int nRate = index + 1;
        final Media currentMedia = getCurrentMedia();

        MediaResult.InteractionData interactionData = currentMedia.getOriginalResult().getInteractiondata();
        // Without interaction data for the media, nothing is updated or sent.
        if (interactionData == null)
            return;
        // The previous rating is kept so a failed request can restore it.
        final int lastRate = interactionData.getLastRating();
        updateRateState(nRate);
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateRateState(nRate);
        if (nRate != 6) {
            setupInteractionsHint(UserMessages.getInstance().getRated());
        }
        final int newRate = nRate == 6 ? 0 : nRate;
        // The raw nRate is sent, which means 6 rather than 0 when removing. Only the reported
        // value is mapped to 0.
        Action rateAction = () -> executeUpdateMediaRate(currentMedia, nRate, elapsedTime);
        Completable completable = Completable.fromAction(rateAction).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                variables.getReportingManager().executeEngageEvent("rate", nRate == 6 ? "remove" : "add", newRate);
            }

            @Override
            public void onError(Throwable e) {
                invokeUpdateRateState(PlayerLogicStateMachine.this, lastRate);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            completable.observeOn(mainScheduler).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    private void updateMediaReact(int index) {
        // The index must be within REACTS, or an ArrayIndexOutOfBoundsException is thrown. An
        // empty reaction string counts as clearing, so no hint is shown for it.
        final String nReact = REACTS[index];
        final Media currentMedia = getCurrentMedia();

        MediaResult.InteractionData interactionData = currentMedia.getOriginalResult().getInteractiondata();
        if (interactionData == null)
            return;
        // The previous reaction is kept so a failed request can restore it.
        final String lastReaction = interactionData.getLastReaction();
        updateReactState(nReact);
        final float elapsedTime = PlayMode.isLive(playMode) ? variables.getGlobalPlayerSettings().elapsedTime : (float) variables.getPlayer().getCurrentPosition_ms() / 1000.f;
        updateReactState(nReact);
        if (!nReact.isEmpty())
            setupInteractionsHint(UserMessages.getInstance().getReacted());
        Action reactAction = () -> executeUpdateMediaReact(currentMedia, nReact, elapsedTime);
        Completable completable = Completable.fromAction(reactAction).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        DefaultCompletableObserver observer = new DefaultCompletableObserver(variables.getCompositeDisposable()) {
            @Override
            public void onComplete() {
                variables.getReportingManager().executeEngageEvent("reaction", "REACTION", 0);
            }

            @Override
            public void onError(Throwable e) {
                invokeUpdateReactState(PlayerLogicStateMachine.this, lastReaction);
            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            completable.observeOn(mainScheduler).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(e);
            throw npe;
        }
    }

    private void updatePlayerViewStyleWithPlayMode() {
        variables.getPlayerViewStyle().setAudio(isAudio());
        variables.getPlayerViewStyle().setAudioHero(isAudioHero());
        variables.getLayout().setPlayerViewStyle(variables.getPlayerViewStyle());
    }

    /**
     * Updates the quality reporting if quality data are available
     * for the current play mode
     */
    private void updateQualityReporting(boolean force) {
        // Quality reporting applies only to the ExoPlayer-backed video modes. The cast below
        // assumes the player is an ExoPlayerAdapter in every other play mode.
        if (playMode != PlayMode.audio && playMode != PlayMode.radio && playMode != PlayMode.image) {
            Utils.log(TAG, "UPDATING QUALITY FOR " + playMode);
            QualityPayload qualityPayload = ((ExoPlayerAdapter) variables.getPlayer()).checkQualityReporting(force);

            if (qualityPayload != null) {
                variables.getReportingManager().executeQualityEvent(qualityPayload);
            }
        }
    }

    private void updateRateState(int index) {
        MediaResult.InteractionData interactionData = getCurrentMedia().getOriginalResult().getInteractiondata();
        if (interactionData == null)
            return;
        // A value of 6 clears the rating to 0. The layout receives index - 1 in every case, so a
        // clear highlights slot 5.
        if (index == 6) {
            interactionData.setRating(0);
        } else {
            interactionData.setRating(index);
        }
        variables.getLayout().updateLastRateIndex(index - 1);
    }

    private void updateReactState(String react) {
        // The default of 5 is used when the reaction matches no REACTS entry. When entries repeat,
        // the last matching index wins.
        int reactIndex = 5;
        MediaResult.InteractionData interactionData = getCurrentMedia().getOriginalResult().getInteractiondata();
        if (interactionData == null)
            return;
        interactionData.setLastReaction(react);
        for (int i = 0; i < REACTS.length; i++) {
            if (REACTS[i].equals(react)) {
                reactIndex = i;
            }
        }
        variables.getLayout().updateLastReactionIndex(reactIndex);
    }

    private void updateStartScreenTitle(Media media) {
        NexxLayout layout = variables.getLayout();
        boolean useContainerData = useContainerDataForStartScreen(media);
        // If the container metadata cannot be turned into a media object, the item's own metadata
        // is used instead.
        Media startSceenMedia = useContainerData ? createMediaFromMediaResult(media.getContainerData()) : media;
        if (startSceenMedia == null) {
            startSceenMedia = media;
        }

        if (useContainerData) {
            // Container metadata is a one-shot setting. It is consumed here so that later start
            // screens show the item's own title.
            variables.getGlobalPlayerSettings().useContainerMetadata = false;
        }

        layout.setStartScreenTitleFirstLine(startSceenMedia.getTitle());
        layout.setStartScreenTitleSecondLine("");
        layout.showStartScreenTitleAnimation(isEnableStartScreenTitle(), !Utils.imageIsEmpty(startSceenMedia.getArtwork()), startSceenMedia.getArtwork(), startSceenMedia.getTitle());
        String listNum = buildSmallInformationSlug(media);
        // Info content is only provided when container data is in use; otherwise null clears it.
        layout.setStartScreenInfoContent(useContainerData ? new InfoContent(
                listNum,
                startSceenMedia.getTitle(),
                startSceenMedia.getSecondLine(domainData.getPlayersubtitlemode()),
                getReleaseDate(startSceenMedia),
                startSceenMedia.getAwardData(),
                sessionData.getLanguage()
        ) : null);
        // A bumper shows the info button only when container data replaces its metadata.
        layout.infoButtonStartScreenEnabled((!isMediaBumper(getCurrentMedia()) || useContainerData) && isInfoButtonEnabled(listNum));
    }

    private void updateViewDimensions() {
        // The dimension refresh runs only once per instance; the flag is cleared before the call.
        if (updateViewDimensions) {
            // Initialize basic view size info
            updateViewDimensions = false;
            DisplayObserver.getInstance().updateViewDimensions();
        }
    }

    private boolean useContainerDataForStartScreen(Media media) {
        // Container data is used only when start titles are enabled, the cover does not already
        // show the title (flag 1), the one-shot setting is still on, and the container has general
        // data.
        return domainData.getStartTitleDisplay() != 0 && media.getOriginalResult().getImagedata().getCoversShowTitle() != 1 && variables.getGlobalPlayerSettings().useContainerMetadata && media.getContainerData() != null && media.getContainerData().getGeneral() != null;
    }

    public void Error(String message) {
        lastError = message;
        uiErrorView();
    }

    public void ExitPlayMediaListAvailable(List<Media> items) {
        if (items == null)
            return;
        Utils.log(TAG, "exit play media list available, size " + items.size());
        exitPlayMediaList = items;
        // Pre-roll ads are set up only when the post-roll would not be skipped for the current
        // exit-play situation.
        if (!variables.getAdManager().isPostRollSkip(getExitPlayMode(), getAutoPlayNext(), exitPlayMediaList, variables.isPiPMode(), playMode, parentPlayMode, getMediaContentList())) {
            variables.getAdManager().useAds(getCurrentMedia(), AdModel.Type.pre, playMode, true);
        }
    }

    public void SetOverrideMenuMode(MenuVisibilityMode menuVisibilityMode) {
        overrideMenuVisibilityMode = menuVisibilityMode;
        variables.getLayout().setMenuShouldBeVisible(isMenuVisible());
    }

    public void SetOverrideMutedMode(MutedMode mutedMode) {
        overrideMutedMode = mutedMode;
        variables.getTextTrackHandler().setOverrideMutedMode(mutedMode);
    }

    /**
     * Causes the API to swap the currently active media with new items received via
     * the MediaManager's getMediaAsync() method.
     */
    public void Swap(String url, String playedVia) {

        MediaManagerInterface mediaManager = variables.getMediaManager();
        this.playedVia = playedVia;
        // Both the start item and the position are reset, so the new list starts from its
        // beginning.
        startItem = 0;
        startPosition = 0;
        mediaManager.getMediaAsync(mediaManager.getCid(), mediaManager.getDomainId(), playMode, url, useSSL, new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {

            @Override
            public void onMediaDataAvailable(List<Media> items, MediaResult.StreamData streamData) {
                // A null item list is treated as empty, and the change event then reports param 0.
                int size = items == null ? 0 : items.size();
                Utils.log(TAG, "got media data, items: " + size);
                // Revolver-driven swaps announce the index change before the new media is applied.
                if (playedVia != null && playedVia.equals(PlayedVia.revolver.name())) {
                    mediaIndexChanged();
                }
                // The start position must be a valid index into items; otherwise get throws.
                final int param = size == 0 ? 0 : items.get(getStartPosition(PlayerLogicStateMachine.this)).getId();
                createAndFirePlayerEvent(Event.changemedia, new HashMap<String, Object>() {
                    {
                        put("param", param);
                        put("playmode", getPlayMode2(PlayerLogicStateMachine.this).name());
                    }
                });
                receivedMediaData(items, streamData, getStartPosition(PlayerLogicStateMachine.this));
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> items) {
                Utils.log(TAG, "got exit play data, items: " + (items == null ? 0 : items.size()));
                ExitPlayMediaListAvailable(items);
            }

            @Override
            public void onMediaError(Exception e) {
                String em = "";
                // The message may be null and is passed on as null to Error.
                try {
                    em = e.getMessage();
                } catch (Exception xx) {
                    ;
                }
                Utils.log(TAG, "got an error: " + em);
                Error(em);
            }

            @Override
            public void onDomainDataAvailable(DomainData data, General session, PlayMode mode) {
                Utils.log(TAG, "got domain data, play mode is: " + mode);
            }
        }));
    }

    public void SwapToPos(int pos) {
        Utils.log(TAG, "SwapToPos " + pos);
        if (mediaList == null || mediaList.isEmpty()) {
            Error(UserMessages.getInstance().getNoPlaylistMessage());
            return;
        }

        // Positions past the end are ignored with only a log entry. Negative positions are not
        // checked here.
        if (mediaList.size() - 1 < pos) {
            Utils.log(TAG, "Tried to swap to position in playlist that is out of bounds.");
            return;
        }

        // When casting, the cast receiver performs the swap; otherwise the current media is
        // re-reported and its pay status is checked.
        if (!variables.isCasting()) {
            variables.getReportingManager().setCurrentMedia(getCurrentMedia());
            checkPayStatus(getCurrentMedia());
        } else {
            castListener.swapToPosition(pos);
        }
    }

    public void addListener(PlayerLogic.Listener playerLogicListener) {
        // Only one listener is kept, and a new one replaces the old. Events fired before any
        // listener existed are queued and replayed in order here, then dropped.
        listener = playerLogicListener;
        variables.getSequencer().addListener(listener);
        for (NexxPLAYNotification.IPlayerEvent event : eventsQueue) {
            firePlayerEvent(event);
        }
        eventsQueue.clear();
    }

    /**
     * Swaps the currently active media with the items received for the given media id.
     */
    public void castSwap(final String url, String playedVia) {

        MediaManagerInterface mediaManager = variables.getMediaManager();
        this.playedVia = playedVia;
        startItem = 0;
        startPosition = 0;
        mediaManager.getMediaAsync(mediaManager.getCid(), mediaManager.getDomainId(), playMode, url, useSSL, new MainThreadResponseHandler(new DefaultResponseHandler(TAG) {

            @Override
            public void onMediaDataAvailable(List<Media> items, MediaResult.StreamData streamData) {
                super.onMediaDataAvailable(items, streamData);
                if (playedVia != null && playedVia.equals(PlayedVia.revolver.name())) {
                    mediaIndexChanged();
                }
                // The received list is validated and stored before the cast position and media are
                // prepared from it.
                setMediaList(PlayerLogicStateMachine.this, invokeCheckReceivedMediaList(PlayerLogicStateMachine.this, items));
                invokeCastUpdatePlayPosition(PlayerLogicStateMachine.this, url);
                invokeCastSwapMediaPrepare(PlayerLogicStateMachine.this, url);
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> items) {
                super.onExitPlayMediaDataAvailable(items);
                ExitPlayMediaListAvailable(items);
            }

            @Override
            public void onMediaError(Exception e) {
                super.onMediaError(e);
                String em = "";
                try {
                    em = e.getMessage();
                } catch (Exception xx) {
                    ;
                }
                Error(em);
            }
        }));
    } //-1 => not set, can be 0 or 1

    private PlayMode playMode;
    private List<Media>                  mediaList;

    private List<Media> originMediaList;

    /**
     * Public and mutable; getCurrentMedia resolves media through this index, so writing it
     * directly changes the current media.
     */
    public int currentMediaIndex;

    private void checkComingUpNext() {
        if (isComingUpNextEnable(true)) {
            // Recommendations are requested at most once, because checkRecommendations sets the
            // flag. After that the code only decides whether to show coming-up-next.
            if (!variables.getGlobalPlayerSettings().recommendationsRequested && mediaPlayerControl != null) {
                //check for scenes
                if (isScenesEnabled(1) && checkScenesForComingUpNext()) {
                    // The 10 second delta lets recommendations be requested only once playback is
                    // close to the credits scene, not from the start of the media.
                    if (checkSceneDurationForComingUpNext(TimeUnit.SECONDS.toMillis(10))) {
                        // The last scene's runtime in milliseconds, so the recommendation check
                        // treats the start of the credits scene as the media's end. For example, a
                        // runtime of 45 seconds on a 600000 ms media gives an end of 555000 ms.
                        long sceneDuration = (InternalUtils.runtimeToDuration(scenesMediaList.get(scenesMediaList.size() - 1).getRuntime()) * 1000L);
                        // Recommendations are loaded once the position is within
                        // exitDisplayPreLoad + 10 seconds of the credits start. With a preload of
                        // 5, that is 15000 ms before 555000, so from 540000 ms.
                        checkRecommendations(mediaPlayerControl.getCurrentPosition(), mediaPlayerControl.getDuration() - sceneDuration, TimeUnit.SECONDS.toMillis(domainData.getExitDisplayPreLoad() + 10));
                    }
                    //No scenes - just get recommendations
                } else {
                    // Without a credits scene the end is the media duration minus the preload
                    // seconds. The window is again preload + 10 seconds before that point, so
                    // recommendations are ready before the coming-up-next display is due.
                    checkRecommendations(mediaPlayerControl.getCurrentPosition(), (mediaPlayerControl.getDuration() - domainData.getExitDisplayPreLoad() * 1000L), TimeUnit.SECONDS.toMillis(domainData.getExitDisplayPreLoad() + 10));
                }
            } else if(isComingUpNextEnable(false) && (checkTimeComingUpNextForScenes() || checkTimeComingUpNextGeneralRules())) {
                showComingUpNext();
            }
        }
    }

    private boolean checkConnectedEventOk(MediaResult.StreamData streamData) {
        // Both values are in epoch seconds. A connected event counts only if the premiere is more
        // than one hour (3600 s) away.
        long now = System.currentTimeMillis() / 1000;
        long premiere = streamData.getPremiereFixedDate();
        return premiere - now > 3600 && getCurrentMedia().hasConnectedEvent();
    }

    private boolean checkSceneDurationForComingUpNext(long deltaMillis) {
        if (scenesMediaList != null && !scenesMediaList.isEmpty()) {
            // The last scene's runtime is turned into a duration and scaled to milliseconds here,
            // and the window check below is measured against the media's end.
            long sceneDuration = (InternalUtils.runtimeToDuration(scenesMediaList.get(scenesMediaList.size() - 1).getRuntime()) * 1000);
            //we are in the time when coming up next is visible
            return mediaPlayerControl.getCurrentPosition() >= mediaPlayerControl.getDuration() - sceneDuration * 1000 - deltaMillis;
        }
        //no scenes
        return false;
    }

    private boolean checkScenesForComingUpNext() {
        if (scenesMediaList != null && !scenesMediaList.isEmpty()) {
            //get last scene
            String purpose = scenesMediaList.get(scenesMediaList.size() - 1).getOriginalResult().getGeneral().getPurpose();
            //it means we have credits
            return !TextUtils.isEmpty(purpose) && purpose.equals("credits");
        }
        //we don't have scenes
        return false;
    }

    private void checkRecommendations(int currentPosition, long duration, long deltaMillis) {
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        ExitPlayMode exitPlayMode = getExitPlayMode();
        if (!settings.recommendationsRequested) {
            // Recommendations apply only to a single video in API data mode with a load or
            // navigate exit mode. They are skipped for remote sources, for bumpers, and for pieces
            // inside a rack or playlist, where parentPlayMode is set.
            if (duration - currentPosition <= deltaMillis
                    && (playMode == PlayMode.video)
                    && parentPlayMode == null //no piece within sequence (RACK/PLAYLIST)
                    && settings.mediaSourceType != MediaSourceType.REMOTE
                    && dataMode == DataMode.API
                    && (exitPlayMode == ExitPlayMode.load || exitPlayMode == ExitPlayMode.navigate)
                    && !variables.isBumper()) {
                // The flag is set before loading so that repeated position updates during the load
                // cannot request recommendations a second time.
                settings.recommendationsRequested = true;
                loadRecommendations();
            }
        }
    }

    private Media createMediaFromMediaResult(MediaResult mediaResult) {
        // The connector of the current media is reused for the new entry, so a current media must
        // exist when this is called. The result is null if makeMediaList drops the entry.
        List<Media> mediaList = TransactionGetMedia.makeMediaList(null, Collections.singletonList(mediaResult.toMediaEntry(getCurrentMedia().getConnector())));
        if (!mediaList.isEmpty()) {
            return mediaList.get(0);
        }
        return null;
    }

    public static String checkThumbFilePath(android.content.Context context, String path) {
        String lastPathSegment = Uri.parse(path).getLastPathSegment();
        //look for a stored file that matches the thumb
        String fileName = "";
        // The first stored file whose name contains the URL's last path segment wins. If none
        // matches, the original path is returned unchanged.
        for (String file : context.fileList()) {
            if (file.contains(lastPathSegment)) {
                fileName = file;
                break;
            }
        }
        return !TextUtils.isEmpty(fileName) ? InternalUtils.getFileName(fileName, true, context) : path;
    }

    /**
     * Bumpers are filtered out of the received list in place, then the play mode is taken from the
     * media at startPosition.
     */
    private List<Media> checkReceivedMediaList(List<Media> list) {
        List<Media> toRemove = new ArrayList<>();
        if (playMode == PlayMode.video) {
            for (Media media : list) {
                if (isMediaBumper(media)) {
                    LocalHistory.HistoryData historyData = LocalHistory.getInstance()
                            .getHistoryData(media.getConnector(), playMode, media.getId());
                    MediaResult.StreamData streamData = media.getOriginalResult().getStreamdata();
                    //no bumpers while casting
                    if (variables.isCasting()) {
                        toRemove.add(media);
                        continue;
                    }
                    //bumper was already shown more often than allowed per user
                    if (streamData != null && streamData.getBumperMaxPerUser() > 0 && historyData != null
                            && historyData.getCounter() > streamData.getBumperMaxPerUser()) {
                        toRemove.add(media);
                    }
                }
            }
        }
        list.removeAll(toRemove);
        if (!list.isEmpty()) {
            // An out-of-range start index, for example after bumpers were removed, falls back to
            // the first media.
            if (startPosition >= list.size()) {
                startPosition = 0;
            }
            Media media = list.get(startPosition);
            if (media != null && media.getOriginalResult() != null
                    && media.getOriginalResult().getGeneral().streamtype != null) {
                // A media with its own streamtype is a piece of a container. The old play mode,
                // such as rack or playlist, becomes the parent and the piece's streamtype sets the
                // new play mode.
                parentPlayMode = playMode;
            } else {
                parentPlayMode = null;
            }
            if (media != null) {
                if (media.getOriginalResult() != null && media.getOriginalResult().getGeneral().streamtype != null) {
                    playMode = Utils.getPlayMode(Streamtype.getSingular(media.getOriginalResult().getGeneral().streamtype));
                }
                // This runs even when no streamtype is present, so the live DVR details and the
                // global play mode are always brought up to date.
                playMode = checkPlayModeDetails(media, playMode);
            }
            updatePlayerViewStyleWithPlayMode();
            if (parentPlayMode != null && parentPlayMode == PlayMode.rack) {
                initRackMediaDisplayMode(list);
            }
        }
        return list;
    }

    private PlayMode checkPlayModeDetails(Media media, PlayMode playMode) {
        MediaResult.StreamData streamData = media.getOriginalResult().getStreamdata();
        // Only live streams with DVR get details. Relive takes precedence over plain DVR.
        if (streamData != null && playMode == PlayMode.live && streamData.getIsDVR() == 1) {
            if (streamData.getIsReLive() == 1) {
                playMode.setDetails(PlayModeDetails.IS_RELIVE);
            } else {
                playMode.setDetails(PlayModeDetails.DVR);
            }
        }
        // The global settings mirror the chosen play mode for other components.
        variables.getGlobalPlayerSettings().playMode = playMode;
        return playMode;
    }

    private void checkPreRoll(Media media) {
        IAdvertisingManager adManager = variables.getAdManager();
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        // The flag is cleared first so that the pre-roll is checked only once per media.
        settings.adsSettings.needCheckPreRoll = false;
        boolean useAds = adManager.useAds(media, AdModel.Type.pre, playMode, false);
        // No pre-roll plays next to a bumper. This covers a bumper right before the media or the
        // media being a bumper, but never the first entry.
        boolean previousIsBumper = currentMediaIndex > 0 && isMediaBumper(getMedia(currentMediaIndex - 1));
        boolean currentIsBumper = currentMediaIndex > 0 && isMediaBumper(getMedia(currentMediaIndex));
        String preRollUrl = getPreRollUrl(media);
        GlobalPlayerSettings.AdsSettings adsSettings = settings.adsSettings;
        // The pre-roll also needs ads enabled for this media, a URL, and enough distance since the
        // last ad. Playback then continues through startMediaOrGetReady either way.
        adsSettings.needStartPreRoll = !previousIsBumper && !currentIsBumper && useAds && preRollUrl != null
                && adManager.checkAdDistance(adsSettings.currentAdDistance,
                variables.getMediaManager().getVastMinimalDistance(playMode), AdModel.Type.pre, true);
        startMediaOrGetReady("checkPreRoll");
    }

    private void checkPostRoll(Media media) {
        IAdvertisingManager adManager = variables.getAdManager();
        String postRollUrl = adManager.getPostRollUrl(media, playMode);
        // No post-roll plays when the first media is a bumper or when a bumper follows.
        boolean firstIsBumper = currentMediaIndex == 0 && isMediaBumper(getCurrentMedia());
        boolean nextIsBumper = mediaList.size() > currentMediaIndex + 1 && isMediaBumper(getMedia(currentMediaIndex + 1));
        if (!firstIsBumper && !nextIsBumper) {
            if (adManager.useAds(media, AdModel.Type.post, playMode, true) && postRollUrl != null && !postRollUrl.isEmpty()
                    && !adManager.isPostRollSkip(getExitPlayMode(), getAutoPlayNext(), exitPlayMediaList,
                    variables.isPiPMode(), playMode, parentPlayMode, getMediaContentList())
                    && adManager.checkAdDistance(variables.getGlobalPlayerSettings().adsSettings.currentAdDistance,
                    variables.getMediaManager().getVastMinimalDistance(playMode), AdModel.Type.post, true)) {
                //the post roll ends the media itself, unless no ad type is known
                if (adManager.getAdType() == null) {
                    mediaEnded();
                }
                return;
            }
        }
        mediaEnded();
    }

    private void checkDataModeForDownload() {
        if (dataMode == DataMode.STATIC) {
            dataModeUpdateListener.update(DataMode.API);
        }
    }

    private void checkPayPreview(Media mainMedia) {
        // The domain value is the default. A positive per-media value replaces it, and 0 or a
        // negative value keeps the domain value.
        payPreviewSeconds = domainData.getPayPreviewSeconds(); //we get it from the domain settings
        if (mainMedia != null &&
                mainMedia.getOriginalResult() != null &&
                mainMedia.getOriginalResult().getStreamdata() != null &&
                mainMedia.getOriginalResult().getStreamdata().getPayPreviewSeconds() > 0) {
            //the media setting overrides it
            payPreviewSeconds = mainMedia.getOriginalResult().getStreamdata().getPayPreviewSeconds();
        }
    }

    private void checkPayStatus(Media media) {
        MediaManagerInterface mediaManager = variables.getMediaManager();
        ReportingManager reportingManager = variables.getReportingManager();

        mediaManager.checkPayStatusAsync(media,
                Utils.playModeToStreamType(playMode), dataMode, new MediaManagerInterface.PayStatusResponseHandler() {

                    public boolean adFallback = false;
                    public boolean payPreview = false;

                    @Override
                    public void onValidated(String mode) {
                        GlobalPlayerSettings settings = PlayerLogicStateMachine.getVariablesOf(PlayerLogicStateMachine.this).getGlobalPlayerSettings();
                        PlayerLogicStateMachine.setPayReason(PlayerLogicStateMachine.this, mode);
                        // "preview" implies ad fallback as well as pay preview. Any other mode
                        // clears both flags in the settings.
                        if (mode.matches("adfallback")) {
                            adFallback = true;
                        } else if (mode.matches("preview")) {
                            adFallback = true;
                            payPreview = true;
                        }
                        settings.adsSettings.adFallback = adFallback;
                        settings.payPreview = payPreview;
                        reportingManager.payPreview = payPreview;
                        reportingManager.isPreview = payPreview;
                        PlayerLogicStateMachine.invokeCheckAdMode(PlayerLogicStateMachine.this);

                        startMediaOrGetReady(null);
                    }

                    @Override
                    public void onFailed(String mode) {
                        PlayerLogicStateMachine.setPayReason(PlayerLogicStateMachine.this, mode);
                        if (mode != null && mode.matches("pay")) {
                            PlayerLogicStateMachine.setPayError(PlayerLogicStateMachine.this);
                            // The "pay" mode stops playback with the pay message. Other unknown
                            // failure modes show the mode text itself as the error.
                            Error(UserMessages.getInstance().getPayMessage());
                        } else if (mode != null && mode.matches("adfallback")) {
                            // Ad-fallback and preview failures are treated as validations, so
                            // playback continues with ads or a preview instead of an error.
                            adFallback = true;
                            //step over
                            onValidated(mode);
                        } else if (mode != null && mode.matches("preview")) {
                            adFallback = true;
                            payPreview = true;
                            //step over
                            onValidated(mode);
                        } else {
                            PlayerLogicStateMachine.setPayError(PlayerLogicStateMachine.this);
                            Error(mode);
                        }
                        // This runs after onValidated has already set the same value, and it keeps
                        // the reporting state in line for the error paths too.
                        reportingManager.payPreview = payPreview;
                    }
                });
    }

    //CHROMECAST

    private void createCastListener() {
        MediaManagerInterface mediaManager = variables.getMediaManager();
        NexxLayout layout = variables.getLayout();
        ReportingManager reportingManager = variables.getReportingManager();
        PlayerLogic logic = variables.getLogic();
        // Casting is never set up on TV devices.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }

        if (castContext != null) {
            Utils.log(TAG, "GOT CAST CONTEXT");
            // Casting needs a domain Chromecast app, and an override value of 1 turns it off.
            if (domainData.hasChromecastApp() && overrideAllowChromecast != 1) {

                layout.resetChromecastButton();

                JSONArray adModels = new JSONArray();
                try {
                    // In static mode the cast ad models come from the "chromecast" entry of the
                    // full model map. In API mode they come from the cast ad models. If
                    // serialising fails, an empty array is sent instead.
                    if (dataMode == DataMode.STATIC) {
                        Map<String, ?> allModels = mediaManager.getAdModelsFull();
                        if (allModels != null) {
                            for (Map.Entry<String, ?> entry : allModels.entrySet()) {
                                if (entry.getKey().equals("chromecast")) {
                                    adModels = new JSONArray(new Gson().toJson(entry.getValue()));
                                }
                            }
                        }
                    } else {
                        AdModel[] adModelObj = mediaManager.getAdModelCast();
                        if (adModelObj != null) {
                            adModels = new JSONArray(new Gson().toJson(adModelObj));
                        }
                    }

                } catch (Exception e) {
                    adModels = new JSONArray();
                }


                castListener = new CastListener(castContext, playOnExistingCastSession);
                castListener.setAdModelJson(adModels);
                castListener.setReportingManager(reportingManager);
                castListener.setAdsDisabled(variables.getAdManager().getOverrideDisableAds());
                castListener.setHidePrevNext(overrideHidePrevNext);
                castListener.setDomainData(domainData);
                castListener.setExitMode(getExitPlayMode());
                castListener.setAutoPlayNextMode(getAutoPlayNext());

                castListener.listenToEventWith(new CastEventHandler() {
                    @Override
                    public void onEvent(String command, String data) {//listen for commands onEvent
                        // Frequent timeupdate and notification events are not logged, to keep the
                        // log readable.
                        if (!command.equals("timeupdate") && !command.equals("notification")) {
                            Utils.log(PlayerLogicStateMachine.getTag(), "GOT CAST EVENT: " + command);
                        }
                        switch (command) {
                            case "devices":
                                if (layout != null) {
                                    // The button is enabled only when the device data is present
                                    // and casting is allowed for this player.
                                    boolean enabled = data != null && PlayerLogicStateMachine.invokeIsChromecastButtonEnabled(PlayerLogicStateMachine.this);
                                    layout.chromecastButtonEnabled(enabled);
                                }
                                break;
                            case "play":
                            case "pause":
                                layout.onCastEvent(command, data);
                                break;
                            case "timeupdate":
                                try {
                                    // A non-numeric time is caught, so a bad update is ignored.
                                    PlayerLogicStateMachine.setCastedTime(PlayerLogicStateMachine.this, Float.parseFloat(data));
                                    layout.onCastEvent(command, data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "updatemedia":
                                PlayerLogicStateMachine.invokeCastUpdateMedia(PlayerLogicStateMachine.this, data);
                                break;
                            case "adstarted":
                                PlayerLogicStateMachine.invokeCastAdStarted(PlayerLogicStateMachine.this);
                                break;
                            case "updateplaypos":
                                PlayerLogicStateMachine.invokeCastUpdatePlayPosition(PlayerLogicStateMachine.this, data);
                                break;
                            case "adended":
                                PlayerLogicStateMachine.invokeCastAdEnded(PlayerLogicStateMachine.this);
                                break;
                            case "notification":
                                try {
                                    // Unknown event names throw in valueOf and are ignored.
                                    Event type = Event.valueOf(data);
                                    createAndFirePlayerEvent(type);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "connecting":
                                // Local playback is paused while the cast session connects.
                                logic.pause();
                                layout.setLayoutHintView(HintType.CAST, UserMessages.getInstance().getContactingCast());
                                break;
                            case "connected":
                                // The return button data is reset and the casted time restarts at
                                // 0 for the new session.
                                PlayerLogicStateMachine.getCastReturnButtonData(PlayerLogicStateMachine.this).setShowReturnButton(false);
                                PlayerLogicStateMachine.getCastReturnButtonData(PlayerLogicStateMachine.this).prepare();
                                PlayerLogicStateMachine.setCastedTime(PlayerLogicStateMachine.this, 0.0f);
                                layout.resetHintView(HintType.CAST);
                                setCasting(true, data);
                                logic.setIsCasting(true);
                                break;
                            case "ended":
                                layout.resetHintView(HintType.CAST);
                                logic.setIsCasting(false);
                                setCasting(false, null);
                                // Data on "ended" signals an error, which is shown for 4.5
                                // seconds.
                                if (data != null) {
                                    layout.setLayoutHintView(HintType.ERROR, UserMessages.getInstance().getErrorCast());
                                    layout.resetHintViewWithDelay(HintType.ERROR, 4500L);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                variables.getTextTrackHandler().setCastListener(castListener);

                layout.listenForCastCommands(new CastEventHandler() {
                    @Override
                    public void onEvent(String command, String data) {
                        Utils.log(PlayerLogicStateMachine.getTag(), "RECEIVED CAST COMMAND FROM LAYOUT");
                        handleCastCommand(command, data);
                    }
                });

            } else {
                Utils.log(TAG, "CAST IS NOT ALLOWED HERE");
            }
        }
    }

    private List<TrickPlayButton> createTrickPlayButtons(boolean enable) {
        enableAllowTrickPlay = enable;

        // Index 13 selects the trick-play action in ActionCallback.
        ActionCallback callback = new ActionCallback(this, 13);
        float selectedPlayerSpeed = initSelectedSpeed(enable);

        // A non-default speed that is still in effect is reported again when trick play is
        // enabled.
        if (enable && selectedPlayerSpeed != 1.0f) {
            sendTrickPlayReport(selectedPlayerSpeed);
        }

        List<Float> trickPlayOptions = new ArrayList<Float>() {{
            addAll(Arrays.asList(new Float[]{0.25f, 0.5f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f}));
        }};

        List<TrickPlayButton> trickPlayButtons = new ArrayList<>();
        for (int i = 0; i < trickPlayOptions.size(); i++) {
            trickPlayButtons.add(new TrickPlayButton(
                    trickPlayOptions.get(i),
                    selectedPlayerSpeed == trickPlayOptions.get(i),
                    callback,
                    i));
        }

        return trickPlayButtons;
    }
    private DomainData                   domainData;
    private int enableInteractions;
    private       int                    startItem;

    private String lastError;

    private boolean noInternet;

    private AutoPlayNextMode overrideAutoPlayNext;
    private PlayerLogic.Listener listener = null;
    private       LoaderSkin             loaderSkin               = LoaderSkin.DEFAULT;
    private AudioSkin overrideAudioSkin = AudioSkin.DEFAULT;

    /**
     * Defaults to API; STATIC and OFFLINE turn off interactions.
     */
    private DataMode dataMode = DataMode.API;
    private       DataModeUpdateListener dataModeUpdateListener   = DefaultDataModeUpdateListener.INSTANCE;

    // identification of player start component
    private String playedVia = "";

    private boolean restrictions = false;
    private       AutoPlayMode           overrideAutoPlayMode;
    private MenuVisibilityMode overrideMenuVisibilityMode;


    /**
     * In the int override fields -1 is the default for "not set", distinct from 0 and 1;
     * applySafeAreaPadding defaults to 0 and playOnExistingCastSession to 1 instead.
     */
    private int useContainerMetadata = -1;
    
    private void downloadAttachments() {

        final NexxLayout layout = variables.getLayout();
        ConnectedFile downloadFile = getDownloadFile();
        
        if ( downloadFile != null ) {
            
            layout.setLayoutHintView(HintType.DOWNLOAD, UserMessages.getInstance().getOneMomentMessage());

            // The download event is reported before the download starts, so it is counted even if
            // the task later fails.
            variables.getReportingManager().executeDownloadEvent(
                downloadFile.getID(),
                "file"
            );

            CompositeDisposable compositeDisposable = variables.getCompositeDisposable();
            Single downloadSingle = Single.fromCallable( new DownloadFileTask( this, downloadFile, 2 ) ).subscribeOn( Schedulers.io() );
            Scheduler resultScheduler = AndroidSchedulers.mainThread();
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new DownloadFileConsumer( this, downloadFile, layout, 8 ),
                new CallbackAdapter( layout, 20 ) );

            Objects.requireNonNull( observer, "observer is null" );

            // subscribe, delivering the result on the result scheduler
            try {

                // Subscription must happen before the observer is added to the composite
                // disposable, so a subscribe failure never leaves a registered but unsubscribed
                // observer behind.
                downloadSingle.observeOn( resultScheduler ).subscribe( observer );
            }
            catch ( NullPointerException e ) {

                // A NullPointerException from subscribing passes through unchanged; any other
                // throwable is reported through h0 first and then rethrown wrapped in a
                // NullPointerException carrying it as the cause.
                throw e;
            }
            catch ( Throwable e ) {

                Exceptions.throwIfFatal(e);
                NullPointerException subscribeError = new NullPointerException( "subscribeActual failed" );
                subscribeError.initCause( e );
                throw subscribeError;
            }

            // Registering the observer ties the download to the shared composite disposable, so
            // disposing that container also cancels a download still running.
            compositeDisposable.add( observer );
        }
    }
    
    private void downloadEvent() {

        final NexxLayout layout = variables.getLayout();
        MediaResult.ConnectedMedia.ConnectedEvent downloadEvent = getDownloadFileEvent();

        if ( downloadEvent != null ) {
            
            layout.setLayoutHintView(HintType.DOWNLOAD, UserMessages.getInstance().getOneMomentMessage());

            variables.getReportingManager().executeDownloadEvent(
                downloadEvent.getID(),
                "event"
            );

            CompositeDisposable compositeDisposable = variables.getCompositeDisposable();
            // Same subscription sequence as the file download, but for a connected event, with an
            // event-specific error consumer and the report type "event" instead of "file".
            Single downloadSingle = Single.fromCallable( new DownloadEventTask( this, downloadEvent, 1 ) ).subscribeOn( Schedulers.io() );
            Scheduler resultScheduler = AndroidSchedulers.mainThread();
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new DownloadEventConsumer( this, downloadEvent, layout, 13 ),
                new EventErrorConsumer( layout, 1 ) );

            Objects.requireNonNull( observer, "observer is null" );

            // subscribe, delivering the result on the result scheduler
            try {

                downloadSingle.observeOn( resultScheduler ).subscribe( observer );
            }
            catch ( NullPointerException e ) {

                throw e;
            }
            catch ( Throwable e ) {

                Exceptions.throwIfFatal(e);
                NullPointerException subscribeError = new NullPointerException( "subscribeActual failed" );
                subscribeError.initCause( e );
                throw subscribeError;
            }

            compositeDisposable.add( observer );
        }
    }

    private void enableLanguageSelection() {
        
        IPlayer player = variables.getPlayer();
        UserData userData = variables.getUserData();
        NexxLayout layout = variables.getLayout();

        AudioTrack [] audioTracks = getAudioLanguages();
        
        // A single audio track offers no choice, so more than one track is needed before the
        // per-track selection is built.
        boolean hasAudioTracks = ( audioTracks.length > 1 );

        List<LanguageButton> languages = new ArrayList<>();
        
        LanguageSelectionBuilder languageSelectionBuilder = null;
        
        if ( isRackLanguageEnable() ) {
            
            if ( DeviceManager.getInstance().isTV() ) {
                
                languageSelectionBuilder = new RackLanguageSelectionTvBuilder(
                    sessionData,
                    userData,
                    getRackAudioLanguages( mediaList ),
                    layout,
                    getTvView(),
                    new RackAlternativeClickAdapter( this, userData, 1 ),
                    currentMediaIndex
                );
            }
            else {
                
                languageSelectionBuilder = new RackLanguageSelectionGeneralBuilder(
                    sessionData,
                    userData,
                    getRackAudioLanguages( mediaList ),
                    new LanguageButton.LanguageButtonClickListener() {

                        @Override
                        public void onClick( LinearLayout languageButton, String audioLanguage ) {
                            
                            changeRackAudioLanguage( languageButton, audioLanguage );

                            // Only two-letter language codes are saved as the preferred audio
                            // language; other values still switch the rack language but leave the
                            // saved choice unchanged.
                            if ( audioLanguage.length() == 2 ) {
                                
                                userData.saveSelectedAudioLanguage( audioLanguage, 0 );
                            }
                        }
                    },
                    currentMediaIndex
                );
            }
        }
        else if ( hasAudioTracks ) {
            
            if ( DeviceManager.getInstance().isTV() ) {
                
                languageSelectionBuilder = new LanguageSelectionTvBuilder(
                    sessionData,
                    userData,
                    audioTracks,
                    variables.isAudioDescriptionRequested(),
                    ( ExoPlayerAdapter ) player,
                    layout,
                    getTvView(),
                    new LanguageSelectionListener( this, userData )
                );
            }
            else {
                
                languageSelectionBuilder = new LanguageSelectionGeneralBuilder(
                    sessionData,
                    userData,
                    audioTracks,
                    variables.isAudioDescriptionRequested(),
                    ( ExoPlayerAdapter ) player,
                    new LanguageButton.LanguageButtonClickListener() {
                        
                        @Override
                        public void onClick( LinearLayout languageButton, String audioLanguage, boolean isAudioDescription ) {

                            changeAudioLanguage( languageButton, audioLanguage );

                            // The audio description flag is stored as 1 or 0 alongside the
                            // language.
                            userData.saveSelectedAudioLanguage( audioLanguage, ( isAudioDescription? 1 : 0 ) );
                        }
                    }
                );
            }
        }

        if ( languageSelectionBuilder != null ) {

            languages.addAll( languageSelectionBuilder.build() );
        }

        // The selection stays enabled when rack languages are on, even if the builder produced an
        // empty list.
        layout.enableLanguagesSelection( ( hasAudioTracks || isRackLanguageEnable() ), languages );
    }

    private ThumbUrl getABTestThumbUrl( Media mediaObject, boolean isContainerMedia, boolean isAnimatedThumb ) {
        
        ThumbUrl thumbUrl = new ThumbUrl();

        int animatedThumbOption = domainData.getAutoPlayImage();

        // Static thumbs use the domain thumb when the domain auto-play image option is 0; animated
        // thumbs are used only when the option is 2 and the media has a non-empty thumb animation.
        // Any other combination for an animated request returns an empty ThumbUrl.
        if ( !isAnimatedThumb && animatedThumbOption == 0 ) {

            Utils.log( TAG, "using domain thumb" );

            thumbUrl = new ThumbUrl();
            thumbUrl.setThumbUrl( domainData.getThumbPlayerThumbUrl(), null );
        }
        else if ( isAnimatedThumb && animatedThumbOption == 2 && mediaObject.getOriginalResult().getImagedata() != null && !Utils.imageIsEmpty( mediaObject.getOriginalResult().getImagedata().getThumbAnimation() ) ) {

            thumbUrl = new ThumbUrl();
            thumbUrl.setThumbUrl( mediaObject.getOriginalResult().getImagedata().getThumbAnimation(), null );
        }
        else if ( !isAnimatedThumb ) {

            Utils.log( TAG, "using media thumb" );

            // useContainerMetadata is a tri-state override: 1 forces the container thumb for
            // container media, 0 forces the item thumb, and -1 defers to the index and domain
            // rules below.
            if ( isContainerMedia && useContainerMetadata == 1 ) {
                
                thumbUrl = getContainerUrl( mediaObject );
            }
            else if ( useContainerMetadata == 0 ) {
                
                thumbUrl = getItemUrl( mediaObject );
            }
            else if ( currentMediaIndex > 0 ) {

                thumbUrl = getItemUrl( mediaObject );
            }
            else if (
                isContainerMedia &&
                domainData.useContainerMetadata(
                    playMode.name(),
                    ( parentPlayMode != null? parentPlayMode : playMode ).name()
                ) ) {

                thumbUrl = getContainerUrl( mediaObject );
            }
            else {

                thumbUrl = getItemUrl( mediaObject );
            }
        }

        return thumbUrl;
    }

    private int getAudioFocusContentType() {

        // Without audio the content type is 3; audio content gives 1 for "talk" and 2 otherwise. A
        // current media whose audio type is null would throw here.
        int audioFocusContentType = 3;

        if ( isAudio() ) {

            audioFocusContentType = 
                getCurrentMedia() != null && getCurrentMedia().getAudioType().equals( "talk" )?
                    1 : 2;
        }

        return audioFocusContentType;
    }

    private AutoPlayNextMode getAutoPlayNext() {

        AutoPlayNextMode autoPlayNextMode = 
            overrideAutoPlayNext == null?
                domainData.getAutoPlayNext()
                :
                overrideAutoPlayNext;

        return autoPlayNextMode;
    }

    private int getContainerIndex() {
        
        int containerIndex = 0;
        
        if ( mediaList == null ) {

            Utils.log( TAG, "no media list" );
            
            return containerIndex;
        }
        
        containerIndex = currentMediaIndex;
        
        // When the first entry is a bumper, indices past 1 are shifted down by one so the
        // container index skips it; for example index 3 becomes 2. Index 1 is left unchanged.
        if ( isMediaBumper( getMedia( 0 ) ) && currentMediaIndex > 1 ) {
            
            containerIndex --;
        }
        
        return containerIndex;
    }

    private ThumbUrl getContainerUrl( Media fromMediaObject ) {

        ThumbUrl thumbUrl = new ThumbUrl();
        MediaResult containerData = fromMediaObject.getContainerData();
        boolean isContainerData = ( containerData != null );
        String openUrl = null;
        String openAbtUrl = null;
        String openDescription = null;
        String openAbtDescription = null;

        // Container image data is read only for the first media; at any other index all four
        // values stay null and the thumb falls through to checkThumbUrl with a null url.
        if ( isContainerData && currentMediaIndex == 0 ) {

            openUrl = fromMediaObject.getContainerData().getImagedata().getThumb();
        }

        if ( isContainerData && currentMediaIndex == 0 ) {

            openAbtUrl = fromMediaObject.getContainerData().getImagedata().getThumbABT();
        }

        if ( isContainerData && currentMediaIndex == 0 ) {

            openDescription = fromMediaObject.getContainerData().getImagedata().getDescription();
        }

        if ( isContainerData && currentMediaIndex == 0 ) {

            openAbtDescription = fromMediaObject.getContainerData().getImagedata().getDescription_abt();
        }

        int abTestVersion = variables.getThumbUrlBuilder().getABTestVersion(
            domainData,
            fromMediaObject,
            openUrl,
            openAbtUrl
        );

        // The A/B variant replaces the thumb and its description only when the builder picks
        // version 2 and the alternative url is actually present.
        if ( abTestVersion == 2 && openAbtUrl != null && !openAbtUrl.isEmpty() && !Utils.imageIsEmpty( openAbtUrl ) ) {

            openDescription = openAbtDescription;
            openUrl = openAbtUrl;
        }
        
        thumbUrl.setABTestActive( abTestVersion > 0 );
        thumbUrl.setABTestVersion( abTestVersion );

        // check for blank urls
        String resolvedUrl =
            isContainerData?
                checkThumbUrl(
                    createMediaFromMediaResult( fromMediaObject.getContainerData() ),
                    openUrl
                )
                :
                checkThumbUrl( fromMediaObject, openUrl );

        if ( !Utils.imageIsEmpty( resolvedUrl ) ) {
            
            // A usable container thumb switches the global player settings to container metadata
            // as a side effect.
            variables.getGlobalPlayerSettings().useContainerMetadata = true;
            thumbUrl.setThumbUrl( resolvedUrl, openDescription );
        }
        else {

            // A blank container thumb falls back to the item's own thumb.
            thumbUrl = getItemUrl( fromMediaObject );
        }

        return thumbUrl;
    }

    private float getDelay() {

        AutoResumeManager autoResumeManager = variables.getAutoResumeManager();

        // A nonzero startDelay is kept as is, so the auto-resume lookup happens only while no
        // delay has been set.
        if ( startDelay == 0f ) {
            
            if (
                autoResumeManager.isEnable(
                    overrideEnableAutoResume,
                    playMode,
                    parentPlayMode,
                    false,
                    variables.isBumper(),
                    pseudoLive,
                    domainData
                ) ) {

                autoResumeManager.setHistoryData(
                    LocalHistory.getInstance().getHistoryData(
                        getCurrentMedia().getConnector(),
                        playMode,
                        getCurrentMedia().getId()
                    )
                );
                
                // When the history position qualifies, the resume delay is returned at once and
                // the live/pay-preview reset below is skipped.
                if ( autoResumeManager.checkPosition( getCurrentMedia() ) ) {
                    
                    startDelay = autoResumeManager.getDelay();
                    
                    setupAutoResumeHints();

                    return startDelay;
                }
            }
        }
        
        // Live streams and pay previews always start from 0 unless an auto-resume delay was
        // returned above.
        if ( PlayMode.isLive( playMode ) || variables.getGlobalPlayerSettings().payPreview ) {
            
            startDelay = 0;
        }
        
        return startDelay;
    }
    
    private ConnectedFile getDownloadFile() {

        if ( isDownloadButtonEnabled( getCurrentMedia() ) ) {
            
            // Only the first connected file is offered for download.
            return getCurrentMedia().getOriginalResult().getConnectedMedia().getFiles()[0];
        }
        else {
            
            return null;
        }
    }

    private MediaResult.ConnectedMedia.ConnectedEvent getDownloadFileEvent() {

        if ( getCurrentMedia().hasConnectedEvent() ) {

            return getCurrentMedia().getOriginalResult().getConnectedMedia().getEvent();
        }
        else {

            return null;
        }
    }

    private ExitPlayMode getExitPlayMode() {

        // Outside video mode, any override other than stop, loop or replay, including null, is
        // replaced by replay, so the domain setting is ignored there.
        if ( playMode != PlayMode.video) {
            
            if (
                overrideExitPlayMode != ExitPlayMode.stop &&
                overrideExitPlayMode != ExitPlayMode.loop &&
                overrideExitPlayMode != ExitPlayMode.replay ) {
                
                overrideExitPlayMode = ExitPlayMode.replay;
            }
        }
        
        ExitPlayMode exitPlayMode =
            overrideExitPlayMode == null?
                domainData.getExitPlayMode()
                :
                overrideExitPlayMode;
        
        // replay is the default when neither the override nor the domain gives a mode.
        return exitPlayMode == null? ExitPlayMode.replay : exitPlayMode;
    }

    private ThumbUrl getItemUrl( Media mediaObject ) {

        ThumbUrl thumbUrl = new ThumbUrl();
        String openUrl = mediaObject.getThumb();
        String openAbtUrl = mediaObject.getThumbABT();
        String openDescription = mediaObject.getThumbDescription();
        String openAbtDescription = mediaObject.getThumbABTDescription();
        int abTestVersion = variables.getThumbUrlBuilder().getABTestVersion(
            domainData,
            mediaObject,
            openUrl,
            openAbtUrl
        );

        // The alternative thumb is used only for A/B version 2 and only when it is non-empty.
        if ( abTestVersion == 2 && !Utils.imageIsEmpty( openAbtUrl ) ) {
            
            openUrl = openAbtUrl;
            openDescription = openAbtDescription;
        }
        
        thumbUrl.setABTestActive( abTestVersion > 0 );
        thumbUrl.setABTestVersion( abTestVersion );

        // check for blank urls
        thumbUrl.setThumbUrl(
            checkThumbUrl( mediaObject, openUrl ),
            openDescription
        );
        
        return thumbUrl;
    }

    private int getLayoutVariant( String mediaPlayerSkin ) {
        
        Utils.log( TAG, "player skin: " + mediaPlayerSkin );

        // Every skin value maps to the simple controller layout, or to the TV layout on TV
        // devices. The loader skin is applied to the layout as a side effect.
        int layout = R.layout.media_controller_simple;

        if ( DeviceManager.getInstance().isTV() ) {

            layout = R.layout.media_controller_tv;
        }

        variables.getLayout().setLoaderSkin( loaderSkin );

        return layout;
    }

    private Media getMedia( int index ) {

        if ( mediaList == null ) {
            
            return null;
        }
        
        // Indices past the end return null instead of throwing; negative indices are not checked.
        if ( index > mediaList.size() - 1 ) {
            
            Utils.log( TAG, "index out of bounds" );
            
            return null;
        }

        return mediaList.get( index );
    }

    private Media getMediaById( int mediaId ) {

        if ( mediaList == null ) {

            return null;
        }

        Media mediaById = null;

        // The first media with a matching id wins, so with duplicate ids later entries are never
        // found.
        for ( Media media : mediaList ) {

            if ( media.getId() == mediaId ) {

                mediaById = media;

                break;
            }
        }

        if ( mediaById == null ) {

            Utils.log( TAG, "Media with id: {" + mediaId + "} not found" );
        }

        return mediaById;
    }

    private List<Media> getMediaContentList() {

        // The list is copied before filtering, so mediaList itself is left unchanged. A null
        // mediaList would throw here.
        return com.google.common.collect.FluentIterable.from( new ArrayList<Media>() {{
            
            addAll( mediaList ); 
            
        } } )
        .filter( new ActionListener( this, 8 ) ).toList();
    }

    private List<PodcastButton> getPodcastButtons() {

        // An explicit podcast override takes precedence over both the podcast data url and the
        // container's general podcast url.
        String podcastUrl = podcastOverride;
        ArrayList<PodcastButton> podcastButtons = new ArrayList<PodcastButton>();

        if ( getCurrentMedia() != null && getCurrentMedia().getContainerData() != null ) {
            
            if ( getCurrentMedia().getContainerData().getPodcastData() != null && getCurrentMedia().getContainerData().getPodcastData().hasLinks() ) {
                
                for ( Map.Entry<String, String> link : getCurrentMedia().getContainerData().getPodcastData().getLinks().entrySet() ) {
    
                    podcastButtons.add( new PodcastButton( link.getKey(), link.getValue() ) );
                }
    
                if ( podcastUrl == null ) {
                    
                    podcastUrl = getCurrentMedia().getContainerData().getPodcastData().getURL();
                }
            }
            
            if ( podcastUrl == null ) {

                podcastUrl = getCurrentMedia().getContainerData().getGeneral().getPodcastURL();
            }
        }

        if ( podcastUrl != null ) {
            
            // The RSS button is appended after the per-platform link buttons.
            podcastButtons.add( new PodcastButton( "rss", podcastUrl ) );
        }

        return podcastButtons;
    }

    private String getPreRollUrl( Media mediaObject ) {

        ReportingManager reportingManager = variables.getReportingManager();
        IAdvertisingManager adManager = variables.getAdManager();
        String preRollUrl = adManager.getPreRollUrl( mediaObject, playMode );
        AdModel adData = adManager.getAdModel();

        if ( adData != null ) {
            
            // Media no longer than the bumper threshold play the VAST bumper instead of the
            // pre-roll, and both the player variables and the reporting manager are marked as
            // bumper and ad bumper.
            if ( InternalUtils.runtimeToDuration( mediaObject.getRuntime() ) <= adData.vast_bumper_threshold ) {
    
                if ( adData.vast_bumper != null && !adData.vast_bumper.isEmpty() ) {
    
                    variables.setBumper( true );
                    variables.setADBumper( true );
                    reportingManager.isADBumper = true;
                    reportingManager.isBumper = true;
    
                    preRollUrl = adData.vast_bumper;
                }
            }
        }

        return preRollUrl;
    }

    private PremiereType getPremiereType( MediaResult.StreamData streamData ) {
        
        PremiereType premiereType = PremiereType.NoPremiere;

        // A fixed date above 1 means a fixed premiere and -1 means a vague one; only when neither
        // applies does a countdown above 1 second mark a plain premiere.
        if ( streamData.getPremiereFixedDate() > 1 ) {
            
            premiereType = PremiereType.FixedPremiere;
        }
        else if ( streamData.getPremiereFixedDate() == -1 ) {
            
            premiereType = PremiereType.VaguePremiere;
        }
        else if ( streamData.getSecondsUntilPremiere() > 1 ) {

            premiereType = PremiereType.Premiere;
        }
        
        return premiereType;
    }

    private List<RateButton> getRateButtons() {

        MediaResult.InteractionData interactionData = getCurrentMedia().getOriginalResult().getInteractiondata();

        if ( interactionData != null ) {
            
            ArrayList<RateButton> rateButtons = new ArrayList<RateButton>();

            int lastRating = interactionData.getLastRating();
            // Index 5 marks the default selection; a stored rating of 1 selects index 0, so
            // ratings map to index rating minus 1.
            int selectedIndex = 5;

            if ( lastRating != 0 ) {
                
                selectedIndex = lastRating - 1;
            }
            
            // Six rate buttons are always built, indices 0 to 5.
            for ( int i = 0; i < 6; i ++ ) {
                
                rateButtons.add( 
                    new RateButton(
                        i,
                        selectedIndex == i,
                        new ActionListener( this, 0 )
                    )
                );
            }
            
            return rateButtons;
        }
        else {
            
            return new ArrayList<RateButton>();
        }
    }

    private List<ReactButton> getReactButtons() {
        
        MediaResult.InteractionData interactionData = getCurrentMedia().getOriginalResult().getInteractiondata();
        
        if ( interactionData != null ) {
            
            ArrayList<ReactButton> reactButtons = new ArrayList<ReactButton>();
            
            String lastReaction = interactionData.getLastReaction();
            // The default selection is index 5, so when no stored reaction matches, the button at
            // index 5 (if REACTS has that many) shows as selected. Because the check runs before
            // each button is added, only buttons at or after the matching index can be marked.
            int lastReactionIndex = 5;

            for ( int i = 0; i < REACTS.length; i ++ ) {
                
                if ( REACTS[ i ].equals( lastReaction ) ) {
                    
                    lastReactionIndex = i;
                }
                
                reactButtons.add( 
                    new ReactButton(
                        i,
                        lastReactionIndex == i,
                        new ActionListener( this, 11 )
                    )
                );
            }
            
            return reactButtons;
        }
        else {
            
            return new ArrayList<ReactButton>();
        }
    }

    private String getReleaseDate( Media mediaObject ) {
        
        int sinceFreeReleaseDate = mediaObject.getOriginalResult().getGeneral().getReleaseDate();

        // Falls back from release date to creation time and then upload time; a value of zero or
        // less counts as missing, and if all three are missing an empty string is returned.
        if ( sinceFreeReleaseDate <= 0 ) {

            sinceFreeReleaseDate = mediaObject.getOriginalResult().getGeneral().getCreated();
        }

        if ( sinceFreeReleaseDate <= 0 ) {

            sinceFreeReleaseDate = mediaObject.getOriginalResult().getGeneral().getUploaded();
        }

        String releaseDate = "";

        if ( sinceFreeReleaseDate > 0 ) {

            releaseDate = InternalUtils.timestampToLocalDate(
                sinceFreeReleaseDate,
                sessionData.getLanguage()
                ,
                false
            );
        }

        return releaseDate;
    }
    private int applySafeAreaPadding = 0;

    private String overrideBackgroundColor;
    private String overrideSeekbarColor;
    private Integer overrideEnableSeekingButtons;
    private Integer overrideEnableSwipeToSkip;
    /**
     * The boxed Integer overrides use null to mean "not set", unlike the int fields below that use
     * -1.
     */
    private Integer overrideForcePrevNext;
    private Integer overrideHidePrevNext;
    private Integer overrideDisableErrorExit;
    private Integer overrideEnableSidebar;
    /**
     * Tri-state override of the domain setting: when -1 the value from
     * domainData.getRespectAutoPlayDataSaver() is used, otherwise 1 means respect the data saver
     * and 0 means ignore it.
     */
    private int respectAutoPlayDataSaver = -1;

    private int overrideEnableDownloads = -1;
    private int overrideEnableStartScreenTitle = -1;
    private String overrideImageScaleMode;

    private boolean enableAllowTrickPlay = false;
    private       MutedMode              overrideMutedMode;
    /**
     * Starts true; once it is false, checkNeedToReportContainer always returns false.
     */
    private boolean needToReportContainer = true;
    private int enableScenes = -1;
    private int playOnExistingCastSession = 1;
    /**
     * Checked in enterPipMode: 1 allows PiP even when the domain disallows it, 0 blocks PiP even
     * when the domain allows it, and -1 defers to the domain.
     */
    private int overrideAllowPiP = -1;
    private       int                    overrideAllowChromecast  = -1;
    private int overrideWatermarkMode = -1;
    
    private ExitPlayMode overrideExitPlayMode;

    public void onResume() {
        IPlayer player = variables.getPlayer();
        IAdvertisingManager adManager = variables.getAdManager();

        // Content playback is resumed directly when there is no ad manager, no ad type, a pre-roll
        // ad type, or no IMA manager. In every other case the IMA ad is resumed, and the content
        // player is flagged to be prepared later instead.
        if (adManager == null || adManager.getAdType() == null || adManager.getAdType().equals(AdModel.Type.pre.name())
                || imaManager == null) {
            boolean needResume = wasPlaying;
            boolean isAudioPlayer = ((ExoPlayerAdapter)variables.getPlayer()).isAudioPlayer();
            // prepare the player again if it was playing or the start screen is shown
            if (!isResumeFromPiP && !isAudioPlayer && !variables.getGlobalPlayerSettings().adsSettings.imaPlaying) {
                // Because && binds tighter than ||, this reads as needResume || (!firstInit &&
                // startScreenActive). A player that was playing is always prepared, and the start
                // screen only counts after the first init.
                if (needResume || !variables.isFirstInit()
                        && isStartScreenActive()) {
                    if (!isNoInternetError())
                        player.prepare();
                }
            }
            if (!isAudioPlayer) {
                if (needResume || isPlayingAd()) {
                    if (!isNoInternetError())
                        player.resume();
                }
            }
        } else if (!isNoInternetError() && !imaManager.isPlaying()) {
            imaManager.resume();
            // The content player stays unprepared while the ad runs, so this flag makes sure it
            // gets prepared once the ad finishes.
            variables.setNeedsPreparePlayer(true);
        }
    }

    public void onTick(final long seconds) {
        NexxLayout layout = variables.getLayout();
        IPlayer player = variables.getPlayer();
        ReportingManager reportingManager = variables.getReportingManager();
        variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();


        if (isPlayingAd()) {
            layout.hideHotSpot();
        }

        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        mediaPlayerControl = layout.getMediaPlayerControl();

        // Live and radio have no meaningful position or duration, so both values are forced to 0
        // there. The control reports milliseconds, which are converted to seconds as floats, for
        // example 90 500 ms becomes 90.5.
        final float time = mediaPlayerControl != null
                && playMode != PlayMode.live && playMode != PlayMode.radio ? mediaPlayerControl.getCurrentPosition() / 1000.0f
                : 0.0f;

        final float fullDuration = mediaPlayerControl != null
                && playMode != PlayMode.live && playMode != PlayMode.radio ? mediaPlayerControl.getDuration() / 1000.0f
                : 0.0f;

        // Recommendations are checked with a 10 000 ms window before the end of the media. The
        // check runs only for on-demand modes where position and duration are valid.
        if (mediaPlayerControl != null && playMode != PlayMode.live && playMode != PlayMode.radio)
            checkRecommendations(mediaPlayerControl.getCurrentPosition(), mediaPlayerControl.getDuration(), TimeUnit.SECONDS.toMillis(10));

        createAndFirePlayerEvent(Event.second, new HashMap<String, Object>(){{
            put("playbackSpeed", player.getPlaybackSpeed());
            put("time", time);
            put("duration", seconds);
            put("fullDuration", fullDuration);
        }});

        // Quality reporting is started once at the second tick. After that it is refreshed every
        // 15 ticks with false.
        if (seconds == 2L)
            updateQualityReporting(true);

        // Every 5 ticks the position is saved to the local history so that playback can resume
        // from there. For live and radio the position is always 0, so nothing is stored for them.
        if (seconds % 5 == 0) {
            Media mediaContent = getCurrentMedia();
            if (playMode != PlayMode.live && playMode != PlayMode.radio) {
                LocalHistory.getInstance().addHistoryLastPosition(
                        new LocalHistory.HistoryData(
                                mediaContent.getConnector(),
                                playMode,
                                mediaContent.getId(),
                                time)
                );
                if (castListener != null)
                    castListener.setCurrentTime(time);
            }
        }

        // The watch-next entry is added or updated only after 2 minutes of playback on media that
        // is at least 10 minutes long. It also requires no pay preview, no bumper, and video or
        // audio mode. Media close to the end is removed from watch-next instead of being updated.
        if (seconds % 15 == 0) {
            createAndFirePlayerEvent(Event.quarter, new HashMap<String, Object>(){{
                put("playbackSpeed", player.getPlaybackSpeed());
                put("time", time);
                put("duration", seconds);
                put("fullDuration", fullDuration);
            }});

            if (watchNextHandler != null
                    && !globalPlayerSettings.payPreview
                    && !variables.isBumper()
                    && (playMode == PlayMode.video || playMode == PlayMode.audio)) {
                if (seconds >= 2 * 60L && fullDuration >= 10 * 60.0f ) {
                    // A non-empty parent stream type means this media plays inside another stream,
                    // and such media is kept out of watch-next.
                    if (reportingManager.parentStreamType == null || reportingManager.parentStreamType.isEmpty()) {
                        Utils.log(TAG, "MEDIA CAN BE USED FOR WATCH NEXT");
                        if (progressCallReporter.nearlyDone())
                            watchNextHandler.remove(getCurrentMedia());
                        else
                            watchNextHandler.upsert(getCurrentMedia(), playMode, time, getABTestThumbUrl(getCurrentMedia(), true, false));
                    }
                }
            }
            updateQualityReporting(false);
        }

        // The mid-roll and ad-distance counters advance only during content seconds. Time spent in
        // ads does not count toward the next ad.
        if (!isPlayingAd()) {
            globalPlayerSettings.adsSettings.midRollSeconds++;
            globalPlayerSettings.adsSettings.currentAdDistance++;
        }

        // Fires the reporting time event only when the tick counter sits exactly one second behind
        // the player position in whole seconds. For example, at a position of 31 500 ms the
        // integer division gives 31, so only tick 30 matches. After a seek the two drift apart and
        // the event is skipped until they line up again.
        if (seconds == player.getCurrentPosition_ms() / 1000 - 1)
            reportingManager.executeTimeEvent((int)(seconds * 60), player.getCurrentPosition_ms());

        // updates time for reporter
        reportingManager.mediaTime = seconds;
        globalPlayerSettings.elapsedTime = seconds;

        progressCallReporter.current(player.getCurrentPosition_ms());

        variables.getSequencer().tick();

        onMidRollTick();

        handleWatermark(player.getCurrentPosition_ms() / 1000);

        // A payPreviewSeconds value of -1 means no preview limit is set. While the position is
        // within the limit, the hint shows the remaining time, for example a 60 s limit at 45 000
        // ms shows 15 s. Once the limit is passed, the preview ends.
        if (globalPlayerSettings.payPreview && payPreviewSeconds != -1) {
            long currentPositionMS = player.getCurrentPosition_ms();
            if (currentPositionMS <= payPreviewSeconds * 1000L) {
                layout.setLayoutHintView(HintType.PAY_PREVIEW, UserMessages.getInstance().getPayPreviewHint().replace("{duration}", stringForTime((int) ((payPreviewSeconds * 1000) - currentPositionMS))));
            } else {
                payPreviewEnded();
            }
        }

        // Auto-pause applies only to live playback with a positive limit in minutes. It fires
        // once, because the need flag is cleared after the pause.
        if (playMode == PlayMode.live && getCurrentMedia().getAutoPause() > 0) {
            // The tick count is converted to whole minutes, for example 125 ticks becomes 2.
            int minutes = (int)(seconds / 60);
            if (variables.isNeedAutoPause()) {
                if (minutes >= getCurrentMedia().getAutoPause()) {
                    player.pause();
                    variables.setNeedAutoPause(false);
                }
            }
        }

        // Without an ad model, hot spots, the controller lookup and the coming-up-next check are
        // all skipped for this tick.
        if (mediaManager.getAdModel(playMode) == null) {
            return;
        }

        if (!isPlayingAd() && !variables.isPiPMode()) {
            handleHotSpot(player.getCurrentPosition_ms() / 1000);
        } else {
            layout.hideHotSpot();
        }

        // On non-TV devices the layout is a VideoControllerView, which makes this cast valid. On
        // TV the cast is never attempted.
        if (mediaPlayerControl == null && !DeviceManager.getInstance().isTV()) {
            mediaPlayerControl = ((VideoControllerView) layout).getMediaPlayerControl();
        }

        checkComingUpNext();
    }

    @Override
    public void onUnMute(boolean isMidRoll) {
        variables.getReportingManager().mute = 0;
        if (!isMidRoll)
            createAndFirePlayerEvent(Event.unmute);
    }

    public void overrideEnableTextTracks(String textTracks) {
        variables.getTextTrackHandler().setTextTracksOverridden(true);
        variables.getTextTrackHandler().enableTextTracks(textTracks, getCurrentMedia());
    }

    public void prepareMidRoll() {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IAdvertisingManager adManager = variables.getAdManager();
        MediaManagerInterface mediaManager = variables.getMediaManager();
        IPlayer player = variables.getPlayer();

        String adUrl = adManager.getMidRollUrl(getMediaContent(), playMode);

        // The mid-roll is used only when the ad manager allows ads and a non-empty mid-roll URL
        // exists. It must also respect the minimal distance since the last ad.
        if (adManager.useAds(getCurrentMedia(), AdModel.Type.pre,playMode,true)&&
                adUrl != null && !adUrl.isEmpty()) {
            int currentAdDistance = globalPlayerSettings.adsSettings.currentAdDistance;
            int vastMinimalDistance = mediaManager.getVastMinimalDistance(playMode);
            if (!adManager.checkAdDistance(currentAdDistance, vastMinimalDistance,AdModel.Type.mid,true))
                return;
            variables.getReportingManager().executeAdCallEvent(adManager.getAdType(), AdModel.Type.mid.name(), "", adManager.isCustom(AdModel.Type.mid));
            fireAdCalledEvent(adManager.getMidRollUrl(getMediaContent(), playMode), AdModel.Type.mid);

            // Exactly one of the IMA roll flags is set, so later ad callbacks treat this ad as a
            // mid-roll.
            globalPlayerSettings.adsSettings.imaPreRoll = false;
            globalPlayerSettings.adsSettings.imaMidRoll = true;
            globalPlayerSettings.adsSettings.imaPostRoll = false;

            AdModel adModel = mediaManager.getAdModel(playMode);
            // The ad is started on the main looper of the player's context, since this method may
            // be called from a tick that is not on the UI thread.
            new Handler(player.getContext().getMainLooper()).post(new AdPostRunnable(this, player, adModel, adManager, adUrl, 1));
        }
    }

    public void previous() {
        if (!variables.isCasting()) {
            sendExitSwap();
            // When a change-media intent applies, the host is asked to switch media itself and
            // playback is paused while it does so. A rack does not swap at all.
            if (isChangeMediaIntent()){
                variables.getPlayer().pause();
                uiLoading();
                createAndFirePlayerEvent(Event.changemediaintent,new HashMap<String, Object>(){{
                    put("direction", "prev");
                }});
            } else if (!isRack()) {
                // Marks the next start as a user swap and clears wasPlaying, so that a later
                // onResume does not re-prepare the old media.
                playedVia = PlayedVia.swap.name();
                wasPlaying = false;

                variables.getSequencer().playPrev();
            }
        } else {
            castListener.prev();
        }
    }

    /**
     * Triggered when player data received successfully from domain data request.
     * @param domainData retrieved domain data information for current domain
     * @param sessionData retrieved session data information
     * @param playMode current play mode
     */
    public void receivedDomainData(DomainData domainData, General sessionData, PlayMode playMode) {
        Utils.log(TAG, "receivedDomainData: " + (domainData != null ? domainData.toString() : "") + ", " +
                (sessionData != null ? sessionData.toString() : "") + ", playMode - " + playMode);
        this.domainData = domainData;
        this.sessionData = sessionData;
        this.playMode = playMode;
        variables.getGlobalPlayerSettings().playMode = this.playMode;
        variables.getTextTrackHandler().setDomainData(this.domainData);

        // Each new session reports its container again.
        needToReportContainer = true;

        if (!variables.isCasting())
            createAndFirePlayerEvent(Event.startsession);

        // A value of 1 from the domain data enables the system caption style. Domain data must not
        // be null at this point.
        variables.getTextTrackHandler().getNexxUserTextTrackStyle().setAllowSystemCaptionStyle(
                this.domainData.getAllowSystemCaptionStyle() == 1);

        // initializes layout when domain data received
        initializeLayout();

        // Watch-next channels are used only on TV with API level O or higher. Templates that are
        // already set are kept, and only missing ones are filled from the domain data.
        if (DeviceManager.getInstance().isTV() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (contentURITemplate == null)
                contentURITemplate = this.domainData.contentURITemplate;
            if (contentIDTemplate == null)
                contentIDTemplate = this.domainData.contentIDTemplate;

            watchNextHandler = new WatchNextHandler(InternalUtils.getAppContext(), null, null);
            watchNextHandler.setGlobals(contentURITemplate, contentIDTemplate);
        }
    }

    /**
     * Triggered when player data received successfully from media data request.
     * @param result received media list.
     * @param sd stream data of the media list.
     * @param startPosition Start position of media content.
     */
    public void receivedMediaData(List<Media> result, MediaResult.StreamData sd, int startPosition) {
        NexxLayout layout = variables.getLayout();
        ReportingManager reportingManager = variables.getReportingManager();
        UserData userData = variables.getUserData();
        IAdvertisingManager adManager = variables.getAdManager();

        // After an SDK status-zero error, any incoming media data is ignored.
        if (variables.getGlobalPlayerSettings().sdkStatusZeroError) {
            return;
        }

        this.startPosition = startPosition;
        mediaList = checkReceivedMediaList(result);

        // A start position outside the list falls back to the first item. For example, a start
        // position of 5 with 3 items gives 0.
        int validStartPosition = startPosition < mediaList.size() ? startPosition : 0;
        this.startPosition = validStartPosition;
        startItem = validStartPosition;

        currentMediaIndex = validStartPosition;
        getMediaContent();

        // marks whether the current media is a bumper
        boolean isBumper = isMediaBumper(getCurrentMedia());
        variables.setBumper(isBumper);

        // if the startPosition is 0 and media is bumper we must move one
        if (startPosition == 0 && isBumper && getDelay() > 0.0d) {
            Utils.log(TAG, "START POSITION ON BUMPER WITH DELAY, REMOVING");
            this.startPosition = 1;
            startItem = 1;
            currentMediaIndex = 1;
        }

        // While casting, the media is handed to the cast receiver and the local player is paused
        // instead of starting locally.
        if (variables.isCasting()) {
            if (playedVia != null && playedVia.equals(PlayedVia.revolver.name()))
                mediaIndexChanged();

            String mediaSwapID = String.valueOf(getCurrentMedia().getId());

            castUpdatePlayPosition(mediaSwapID);
            castSwapMediaPrepare(mediaSwapID);
            if (castListener == null)
                return;
            // Cast set data to CastListener
            final androidx.core.util.Pair<String, Integer> captionLanguage = userData.getSelectedCaptionLanguage();
            castListener.setMediaList(result);
            castListener.setCurrentMedia(parentPlayMode != null ? parentPlayMode : playMode, getCurrentMedia(), currentMediaIndex, payReason);
            castListener.setCurrentCover(getABTestThumbUrl(getCurrentMedia(), true, false));
            castListener.setPlayerSettings((double) userData.getSelectedPlaybackSpeed(),
                    captionLanguage == null ? "" : (String) captionLanguage.first,
                    (String) userData.getSelectedAudioLanguage().first);
            castListener.initCastMedia();
            // Pauses Player
            variables.getLogic().pause();
            layout.resetChromecastButton();
            layout.chromecastButtonEnabled(isChromecastButtonEnabled());
        } else {
            // fire metadata event
            createAndFirePlayerEvent(Event.metadata, new HashMap<String, Object>(){{
                put("orientation", invokeIsAudio(PlayerLogicStateMachine.this)
                        ? "none"
                        : (getCurrentMedia().getOriginalResult().getFeatures() != null
                        ? getCurrentMedia().getOriginalResult().getFeatures().getOrientation()
                        : ""));
                put("aspectRatio", !invokeIsAudio(PlayerLogicStateMachine.this)
                        ? (getCurrentMedia().getOriginalResult().getFeatures() != null
                        ? getCurrentMedia().getOriginalResult().getFeatures().getAspectRatio()
                        : "")
                        : "none");
                put("hasAudio", invokeIsAudio(PlayerLogicStateMachine.this)
                        ? "1"
                        : (getCurrentMedia().getOriginalResult().getFeatures() != null
                        ? getCurrentMedia().getOriginalResult().getFeatures().getOrientation()
                        : ""));
            }});

            // pass data to Mediasequencer
            variables.getSequencer().setMedia(result, domainData);

            // Offline data starts at once and skips the session, restriction and pay checks that
            // follow.
            if (dataMode == DataMode.OFFLINE) {
                startMediaOrGetReady(null);
                return;
            }

            // A playlist whose stream data marks playback mode "live" is played as pseudo-live and
            // loops on exit. It starts at the given item with the given delay.
            if (playMode == PlayMode.playlist && sd != null && sd.getPlaybackMode() != null && sd.getPlaybackMode().equals("live")) {
                pseudoLive = true;
                reportingManager.pseudoLive = true;
                overrideExitPlayMode = ExitPlayMode.loop;

                streamData = sd;
                startAt = sd.getStartWithItem();
                startDelay = sd.getStartWithDelay();
            }

            reportingManager.isBumper = isMediaBumper(getCurrentMedia());

            // An offline domain shows the domain message and stops before any ad or media setup.
            if ("offline".equals(domainData.getCStatus())) {
                createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                    put("reason", "offline");
                }});
                lastError = UserMessages.getInstance().getDomainMessage();
                uiErrorView();
                return;
            }
            checkAdMode();

            createCastListener();

            Media media = getCurrentMedia();
            reportingManager.setCurrentMedia(media);

            if (media.hasConnectedStudio()) {
                adManager.setStudioAdref(media.getOriginalResult().getConnectedMedia().getStudio().getAdref());
            }

            adManager.setDeliveryPartnerAdref(APIManager.getDeliveryPartnerAdref());

            adManager.setTCF(sessionData.getTcf());
            adManager.setCID(sessionData.getCid());
            adManager.setUID(sessionData.getUid());

            // Checks Restrictions
            restrictions = false;
            // OMNIA domains and non-API data modes skip all restriction checks.
            if (!OmniaUtils.domainIsOMNIA(String.valueOf(reportingManager.domainID))) {
                if (dataMode == DataMode.API) {
                    if (media.getFskOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getFskMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "fsk");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getGeoOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getGeoMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "geo");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getTimeok() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getTimeMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "time");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getDeviceOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getDeviceMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "device");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (media.getCommunityOk() != 1) {
                        restrictions = true;
                        lastError = UserMessages.getInstance().getCommunityMessage();
                        createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                            put("reason", "community");
                        }});
                        uiErrorView();
                        return;
                    }

                    if (PlayMode.isLive(playMode)) {
                        if (media.getConcurrentOk() != 1) {
                            restrictions = true;
                            lastError = UserMessages.getInstance().getConcurrentMessage();
                            createAndFirePlayerEvent(Event.error, new HashMap<String, Object>(){{
                                put("reason", "concurrent");
                            }});
                            uiErrorView();
                            return;
                        }
                    }
                }
            }

            if (media.getOriginalResult().getProtectiondata() != null) {
                // result is not used
                media.getOriginalResult().getProtectiondata().method.equals("drm");
            }

            // While a premiere countdown is shown, state is reset for the new media and realtime
            // updates are started. The pay check is deferred until later.
            if (maybeShowPremiereCountdown()) {
                resetValuesForNewMedia();
                initRealtimeController();
                return;
            }

            checkPayStatus(media);
        }
    }
    private int overrideEnableTrickPlay = -1;

    private int overrideEnableAutoResume = -1;
    private float                        castedTime;
    private String                       contentURITemplate;
    private String                       contentIDTemplate; //-1 = unset, 0 = set off, 1 = set on

    private String imageFormat = "";

    /**
     * Holds general data about the current session.
     */
    private General sessionData;
    private MediaResult.StreamData       streamData;

    private List<MediaDisplayModel> similarMediaUrls;
    private List<MediaDisplayModel> chapterMediaDisplayModel;
    private List<MediaDisplayModel> rackMediaDisplayModelList;
    private List<Media> chapterMediaList;

    private List<MediaDisplayModel> scenesMediaDisplayModel;

    private List<Media> scenesMediaList;

    private List<Media> exitPlayMediaList;

    /**
     * Set through markPayError and never cleared in this class.
     */
    private boolean isPayError = false;

    // Preview Mode
    private int payPreviewSeconds = -1;

    private boolean updateViewDimensions = true;

    private boolean isComingUpNextShowed;

    private boolean resetAudioImages;
    private       String                 castDevice               = "";

    private boolean setUiOnce = false;

    private CastContext                  castContext;
    private boolean thumbSet = false;

    // avoid sending multiple info engage events
    private boolean sentInfoEngageEvent = false;
    private int previousExitPlayMediaIndex = -1;

    private boolean isResumeFromPiP;
    private final CountDown countDownExitPageView = new CountDown();

    private final CountDown countDownHint = new CountDown();

    private final CountDown countDownBeforePlay = new CountDown();
    private       HeadsetObserver        headsetObserver;
    //************************************************************************************************
    //**************************************** SET METHODS *******************************************
    //************************************************************************************************

    public void reportMediaValidated ( Media media, boolean isPlayable ) {

        ReportingManager reportingManager = variables.getReportingManager();
        reportingManager.format_raw = media.getOriginalResult().getGeneral().getFormat_raw();
        boolean autostart = getAutoPlayMode().equals( AutoPlayMode.StartImmediately );
        reportingManager.originalDomain = media.getOriginalResult().getStreamdata().getOriginalDomain();
        reportingManager.useOriginalForReport = domainData.getUseOriginalForReport();
        // A new media list starts a new playlist container session.
        reportingManager.playlistOverridden = false;
        reportingManager.mediaValidated( playMode, autostart ? 1 : 0, media, isPlayable );
    }

    public void sendPlay () {

        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        ReportingManager reportingManager = variables.getReportingManager();
        UserData userData = variables.getUserData();

        // Nothing is reported while a pre-roll is still pending or an IMA ad is playing. The
        // content play is reported once the ad hands back.
        if ( !(globalPlayerSettings.adsSettings.needStartPreRoll || globalPlayerSettings.adsSettings.imaPlaying) ) {
            this.sendPlayContainer();
            // needReportPlay guards against reporting the same media twice. It is cleared before
            // the reporting calls, so a repeated sendPlay cannot re-enter this block.
            if ( variables.getNeedReportPlay() ) {
                variables.setNeedReportPlay( false );
                this.addToLocalHistory();
                this.sendStartPlay();
                this.progressCallReporter.started( variables.getPlayer().getDuration() );

                if ( variables.isBumper() ) {
                    // A bumper at index 0 is reported as pre, and any other index as post.
                    PlayedVia pv = this.currentMediaIndex == 0 ? PlayedVia.pre : PlayedVia.post;
                    reportingManager.executeBumperPlayEvent(
                            false, this.getCurrentMedia(), pv.name(),
                            this.payReason, globalPlayerSettings.streamingFilter
                    );
                    // After a bumper, the content that follows is attributed to automatic
                    // playback.
                    this.playedVia = PlayedVia.auto.name();
                } else {
                    reportingManager.executePlayEvent(
                            false, this.getCurrentMedia(), this.playedVia,
                            this.payReason, globalPlayerSettings.streamingFilter
                    );

                    // Scenes are reported twice, once for the scene itself and once more with the
                    // parent video ID.
                    if ( this.playMode == PlayMode.scene || this.playMode == PlayMode.scenelist ) {
                        reportingManager.setCurrentStreamType(
                                Utils.playModeToStreamType( this.playMode ).name()
                        );

                        int vID = this.getCurrentMedia().getOriginalResult().getParentMedia().getVideo().getID();
                        reportingManager.setParentID( vID );
                        reportingManager.executePlayEvent(
                                true, this.getCurrentMedia(), this.playedVia,
                                this.payReason, globalPlayerSettings.streamingFilter
                        );
                    }

                    // playedVia applies to a single play. It is cleared so the next media does not
                    // inherit it.
                    this.playedVia = "";
                }

                // This only runs for a logged-in user (uid > 0). The paywall callback is run as a
                // completable whose result is observed on the main thread, and the observer is
                // tied to the shared disposable so it is released with the player.
                if ( this.sessionData.getUid() > 0 ) {
                    Action action = () -> trackWatchedMedia( reportingManager );
                    Completable completable = Completable.fromAction(action).subscribeOn(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    DefaultCompletableObserver observer = new DefaultCompletableObserver( this.variables.getCompositeDisposable() );
                    Objects.requireNonNull( observer, "observer is null" );
                    try {
                        completable.observeOn(mainThread).subscribe(observer);
                    } catch ( NullPointerException e ) {
                        throw e;
                    } catch ( Throwable e ) {
                        Exceptions.throwIfFatal(e);
                        RxJavaPlugins.onError(e);
                        NullPointerException npe = new NullPointerException( "Actually not, but can't pass out an exception otherwise..." );
                        npe.initCause( e );
                        throw npe;
                    }
                }

                this.sendPIP();
                this.sendFullscreen();
                this.sendHeadset();
                this.sendScreenOff();

                if ( this.castListener != null ) {
                    androidx.core.util.Pair<String, Integer> selectedCaptionLanguage = userData.getSelectedCaptionLanguage();
                    this.castListener.setMediaList( this.mediaList );
                    this.castListener.setCurrentMedia(
                            this.parentPlayMode == null ? this.playMode : this.parentPlayMode,
                            this.getCurrentMedia(), this.currentMediaIndex, this.payReason
                    );

                    this.castListener.setCurrentCover( this.getABTestThumbUrl( this.getCurrentMedia(), true, false ) );
                    this.castListener.setPlayerSettings(
                            (double) userData.getSelectedPlaybackSpeed(), selectedCaptionLanguage == null ? "" :
                                    (String) selectedCaptionLanguage.first,
                            (String) userData.getSelectedAudioLanguage().first
                    );

                    // When an earlier cast session can be resumed, local playback is paused and a
                    // hint is shown while the cast device is contacted.
                    if ( this.castListener.couldReconnect() ) {
                        this.castListener.resumeSession();
                        this.variables.getLogic().pause();
                        this.variables.getLayout().setLayoutHintView(
                                HintType.CAST, UserMessages.getInstance().getContactingCast()
                        );
                    }
                }

                ( (ExoPlayerAdapter) variables.getPlayer() ).resetQualityReporting();
            }
        }
    }

    public void setAppScreenState ( ScreenOnOffReceiver.ScreenSate state ) {
        this.variables.setScreenSate( state );
        this.sendScreenOff();
    }

    public void setCastContext ( CastContext context ) {
        if ( context != null ) {
            // Chromecast is flagged as active globally once any non-null context is supplied. A
            // null context leaves the previous one in place.
            GlobalPlayerSettings.getInstance().hasActiveChromecast = true;
            this.castContext = context;
        }
    }

    public void setCasting ( boolean casting, final String deviceType ) {
        UserData userData = variables.getUserData();
        PlayerLogic logic = variables.getLogic();
        IPlayer player = variables.getPlayer();
        this.castDevice = deviceType;
        if ( casting ) {
            // The enterremote event is fired on every cast start. The casting analytics event is
            // sent only once, guarded by castingReported.
            this.createAndFirePlayerEvent( Event.enterremote, new HashMap<String, Object>() {{
                put( "device", "chromecast" );
            }} );
            variables.setCasting( true );
            if ( !variables.getCastingReported() ) {
                variables.setCastingReported( true );
                variables.getReportingManager().executeCastingEvent( "chromecast" );
            }
        } else {
            variables.setCasting( false );
            this.castReturnButtonData.prepare();
            // When a return target is pending, the player goes back to the previous media and
            // hands it to the cast listener. Otherwise local playback resumes at castedTime, the
            // position reached while casting; the previous position is switched off so that one
            // wins.
            if ( this.castReturnButtonData.getShowReturnButton() ) {
                this.castReturnButtonData.setShowReturnButton( false );
                this.castReturnButtonData.returnToPrevious();

                if ( this.castListener != null ) {
                    androidx.core.util.Pair<String, Integer> selectedCaptionLanguage = userData.getSelectedCaptionLanguage();
                    this.castListener.setMediaList( this.mediaList );
                    this.castListener.setCurrentMedia(
                            this.parentPlayMode == null ? this.playMode : this.parentPlayMode,
                            this.getCurrentMedia(), this.currentMediaIndex, this.payReason
                    );

                    this.castListener.setCurrentCover( this.getABTestThumbUrl( this.getCurrentMedia(), true, false ) );
                    this.castListener.setPlayerSettings(
                            (double) userData.getSelectedPlaybackSpeed(), selectedCaptionLanguage == null ? "" :
                                    (String) selectedCaptionLanguage.first,
                            (String) userData.getSelectedAudioLanguage().first
                    );
                }
            } else {
                player.setUsePreviousPosition( false );
                logic.setDelay( this.castedTime );
                logic.play();
            }

            this.createAndFirePlayerEvent( Event.exitremote );
        }

        ThumbUrl thumbUrl = this.getABTestThumbUrl( this.getCurrentMedia(), false, false );

        variables.getLayout().setIsCasting(
                variables.isCasting(), deviceType,
                checkThumbFilePath( variables.getPlayer().getContext(), thumbUrl.getThumbUrl() ),
                thumbUrl.getDescription()
        );
    }

    public void setContentIDTemplate ( String template ) {
        // An empty template is ignored so the current one is kept.
        if ( !template.isEmpty() ) {
            this.contentIDTemplate = template;
        }
    }

    public void setContentURITemplate ( String template ) {
        if ( !template.isEmpty() ) {
            this.contentURITemplate = template;
        }
    }

    public void setDataMode ( DataMode action, DataModeUpdateListener listener ) {

        // The sidebar is rebuilt only when the mode actually changes. The assignments below still
        // run every time so the listener and text-track handler stay in sync.
        if ( this.dataMode != action ) {
            this.dataMode = action;
            this.uiSidebar();
        }

        this.dataMode = action;
        this.dataModeUpdateListener = listener;
        this.variables.getTextTrackHandler().setDataMode( action );
        this.variables.getTextTrackHandler().setDataModeUpdateListener( listener );
    }

    public void setLoaderSkin ( LoaderSkin loaderSkin ) {

        variables.getLayout().setLoaderSkin( loaderSkin );
        this.loaderSkin = loaderSkin;
    }

    public void setOverrideAllowChromecast ( int state ) {
        this.overrideAllowChromecast = state;
        variables.getLayout().setOverrideAllowChromecast( state );
    }

    public void setOverrideAllowPiP ( int state ) {
        // PiP is forced off (0) when the system does not support it, whatever the caller passed.
        // The -1 default means "no override".
        if ( !this.pipEnabledBySystem() ) {
            state = 0;
        }

        this.overrideAllowPiP = state;
        variables.getLayout().setOverrideAllowPiP( state );
    }

    public void setPiPMode ( boolean isPipMode ) {
        this.setIsPipMode( isPipMode );
        Event event = isPipMode ? Event.enterpip : Event.exitpip;
        variables.getReportingManager().pip = isPipMode;
        this.createAndFirePlayerEvent( event );

        // Play controls stay hidden in PiP and while an ad is playing.
        variables.getLayout().setPlayControlViewVisibility( !isPipMode && ( !this.isPlayingAd() ) );

        // Captions are disabled in PiP and for bumpers. A manual text-track choice overrides this
        // below.
        String captions = !isPipMode && !isMediaBumper( getCurrentMedia() ) ? domainData.getAllowCaptions() : "none";

        if ( !variables.getTextTrackHandler().getTextTracksOverridden() ) {
            variables.getTextTrackHandler().enableTextTracks( captions, getCurrentMedia() );
        }
    }

    public void setPlayerViewStyle ( PlayerViewStyle style ) {

        // The audio flag depends on playMode, so it is left untouched until a play mode is known.
        if ( this.playMode != null ) {
            style.setAudio( this.isAudio() );
        }

        style.setAudioHero( this.isAudioHero() );

        variables.setPlayerViewStyle( style );
        variables.getLayout().setPlayerViewStyle( style );
        variables.getReportingManager().setPlayerViewStyle( style );
    }

    /**
     * The IMA ad layout is added and brought to the front so ads render above the player views.
     */
    public void setRootView ( ViewGroup rootView ) {
        rootView.addView(
                imaLayout = (ViewGroup) View.inflate(
                        this.variables.getPlayer().getContext(), R.layout.ima_ad_layout, null
                ) );
        rootView.bringChildToFront( imaLayout );
    }

    public void setSSL ( boolean state ) {
        this.useSSL = state;
        this.variables.getReportingManager().setIsSSL( state );
    }

    public void setShowReturnButton ( Boolean state ) {
        IPlayer player = variables.getPlayer();
        PlayerLogic logic = variables.getLogic();
        Media currentMedia = this.getMediaContent();

        // The return button is only set up when there is media content to return to. The position
        // is 0 when there is no player.
        if ( currentMedia != null ) {
            this.returnButtonData.updateReturnData(
                    variables.getGlobalPlayerSettings().mediaSourceType,
                    this.parentPlayMode == null ? this.playMode : this.parentPlayMode, currentMedia.getId(),
                    currentMedia.getGlobalId(),
                    currentMedia.getOriginRemoteReference(),
                    variables.getGlobalPlayerSettings().remoteMediaProvider, this.currentMediaIndex,
                    player != null ? player.getCurrentPosition_ms() : 0L
            );
            this.returnButtonData.setShowReturnButton( state );
            this.returnButtonData.setSwapNormal( new StartLocalControlClickListener( logic, 19 ) );
            this.returnButtonData.setSwapGlobal( new StartGlobalControlClickListener( logic, 17 ) );
            this.returnButtonData.setSwapRemote( new ControlClickListener( logic ) );
        }
    }

    public void startFromStartScreen () {
        // This only clicks when the start screen is actually showing.
        if ( this.isStartScreenActive() ) {
            this.variables.getLayout().performStartScreenClick();
        }
    }

    public void startMediaOrGetReady ( String reason ) {

        GlobalPlayerSettings globalPlayerSettings = this.variables.getGlobalPlayerSettings();
        PlayerLogic logic = this.variables.getLogic();
        IAdvertisingManager adManager = this.variables.getAdManager();
        MediaManagerInterface mediaManager = this.variables.getMediaManager();
        IPlayer player = this.variables.getPlayer();
        ReportingManager reportingManager = this.variables.getReportingManager();
        NexxLayout layout = this.variables.getLayout();
        Sequencer sequencer = this.variables.getSequencer();

        this.variables.getLayout().hideBlurBackground();
        this.sendReady();
        Media currentMedia = this.getCurrentMedia();

        if ( currentMedia != null ) {

            // The play mode is taken from the media's streamtype when one exists. It is then
            // always refined by checkPlayModeDetails, whether or not a streamtype was found.
            if ( currentMedia.getOriginalResult() != null && currentMedia.getOriginalResult().getGeneral().streamtype != null ) {
                this.playMode = Utils.getPlayMode( Streamtype.getSingular( currentMedia.getOriginalResult().getGeneral().streamtype ) );
            }

            this.playMode = this.checkPlayModeDetails( currentMedia, this.playMode );
        }

        this.variables.getTextTrackHandler().setPlayMode( this.playMode );

        // Reasons that mark an ad phase or a pre-roll check keep the state of the current media.
        // Any other reason, such as "nextInList", counts as a new media and clears the per-media
        // values first.
        if ( !"checkPreRoll".equals( reason ) &&
                !"preroll".equals( reason ) &&
                !"postroll".equals( reason ) &&
                !"midroll".equals( reason ) &&
                !"imaVideoAdEnded".equals( reason ) ) {
            this.resetValuesForNewMedia();
        }

        // The hotspot list is final and shared, so it is emptied and refilled in place rather than
        // replaced. Otherwise hotspots from the previous media would stay listed.
        this.hotSpotDataOrigin.clear();

        // This uses currentMedia without the null check applied above. It fails here if there is
        // no current media.
        if ( currentMedia.getOriginalResult().getHotspotdata() != null ) {
            this.hotSpotDataOrigin.addAll( Arrays.asList( this.getCurrentMedia().getOriginalResult().getHotspotdata() ) );
        }


        if ( globalPlayerSettings.adsSettings.needCheckPreRoll ) {
            adManager.init(
                    mediaManager.getAdModel( this.playMode ),
                    mediaManager.getDomainData().adsEnabled()
            );
            this.checkPreRoll( this.getMediaContent() );
        }

        // Display is reported only once per flag reset; the flag is cleared before reporting.
        if ( this.variables.getNeedReportDisplay() ) {
            this.variables.setNeedReportDisplay( false );
            logic.reportDisplay(
                    globalPlayerSettings.adsSettings.adFallback,
                    globalPlayerSettings.payPreview
            );
        }

        this.variables.getSequencer().setDisablePrevNext( this.isRack() );

        // Only "nextInList" and "preroll" resume from the current index; every other reason starts
        // from the configured start item. A pre-roll has to hand back to the item it interrupted,
        // not jump to the first one.
        int start = ( "nextInList".equals( reason ) || "preroll".equals( reason ) ) ? this.currentMediaIndex : this.startItem;

        // The pre-roll will already have asked the user to start, so the content after it plays
        // without a second start screen.
        if ( "preroll".equals( reason ) ) {
            this.overrideAutoPlayMode = AutoPlayMode.StartImmediately;
        }

        // A playlist whose stream data reports the live playback mode starts at startAt instead.
        // This overrides the index chosen above.
        if ( this.playMode == PlayMode.playlist ) {
            if ( this.streamData != null &&
                    this.streamData.getPlaybackMode() != null &&
                    this.streamData.getPlaybackMode().equals( PlayMode.live.name() ) ) {
                start = this.startAt;
            }
        }

        if ( this.getAutoPlayMode() == AutoPlayMode.StartImmediately ) {
            this.sendStart();
        }

        // Stop here while only checking for a pre-roll or when a pre-roll takes over playback
        if ( "checkPreRoll".equals( reason ) || this.preparePreRoll( this.getMediaContent(), start ) ) {
            return;
        }

        Utils.log( TAG, "startMediaOrGetReady(): dataMode - " + this.dataMode );

        this.initRealtimeController();

        if ( globalPlayerSettings.payPreview ) {
            this.checkPayPreview( currentMedia );
        }

        ExoPlayerAdapter vpexo = (ExoPlayerAdapter) player;
        vpexo.enable();

        // An empty content URI is treated like offline mode even when dataMode is API.
        boolean isOfflinePlayback = this.dataMode.equals( DataMode.OFFLINE ) || Uri.EMPTY.equals( currentMedia.getContentUri() );

        vpexo.setOfflinePlayback( isOfflinePlayback );
        reportingManager.setOfflinePlayback( isOfflinePlayback );

        this.variables.setBumper( this.isMediaBumper( this.getCurrentMedia() ) );

        if ( !this.variables.isBumper() ) {
            adManager.setContainerIndex( this.getContainerIndex() );
        }

        if ( this.headsetObserver == null ) {
            this.headsetObserver = new HeadsetObserver( player.getContext(), this );
        }

        // The warning appears only on the first initialisation. firstInit is cleared further down,
        // so later media in the same session skip it.
        boolean showWarningBeforePlay = currentMedia.getOriginalResult().getStreamdata().getShowWarningBeforePlay() == 1 &&
                this.variables.isFirstInit();

        this.variables.setWaitingForPremiere( false );

        // The start screen is shown when an age warning applies or autoplay is not immediate.
        // After that, the autoplay override is forced to immediate so the next call plays straight
        // through.
        if ( showWarningBeforePlay || this.getAutoPlayMode() != AutoPlayMode.StartImmediately ) {
            globalPlayerSettings.checkUseDataSaver = false;
            sequencer.setMediaContent( this.getMediaContent() );
            sequencer.startMediaWithoutAutoplay( start, this.getDelay() );
            // The start delay is applied once and reset to 0, so later starts do not repeat it.
            this.setStartDelay( 0 );
            this.overrideAutoPlayMode = AutoPlayMode.StartImmediately;

            layout.setStartScreenAdAction( () -> { }, false );
            if ( showWarningBeforePlay ) {
                layout.showAgeRestriction(
                        UserMessages.getInstance().getWarningHeader(),
                        UserMessages.getInstance().getWarningBody()
                );
            }
        } else if ( !globalPlayerSettings.adsSettings.imaPreRoll ) {
            globalPlayerSettings.checkUseDataSaver = false;
            this.sendPlay();
            sequencer.setMediaContent( this.getMediaContent() );
            sequencer.startMedia( start, this.getDelay() );
            this.setStartDelay( 0 );
        }
        // This is cleared after the start branch has read it, so the age warning check above sees
        // the first-run value.
        this.variables.setFirstInit( false );
        this.sendAudioInit();

        if ( this.getCurrentMedia().getOriginalResult().getStreamdata().getIsOnColdStorage() == 1 &&
                !OmniaUtils.domainIsOMNIA( String.valueOf( reportingManager.domainID ) ) ) {
            reportingManager.executeEngageEvent( "playedcoldstorage", "", 0 );
        }

        // validfrom_raw has to parse as a float; a value that is not numeric throws
        // NumberFormatException here.
        if ( ( this.playMode == PlayMode.scene || this.playMode == PlayMode.scenelist ) &&
                this.getCurrentMedia().getOriginalResult().getStreamdata().getValidfrom_raw() != null ) {
            layout.setSeekPreviewViewDelay(
                    Float.parseFloat(
                            getCurrentMedia().getOriginalResult().getStreamdata().getValidfrom_raw()
                    )
            );
        }

        if ( this.overrideMutedMode != null && this.overrideMutedMode == MutedMode.StartWithoutVolume ) {
            this.createAndFirePlayerEvent( Event.mute );
        }
    }

    /*############################################################################################
     * State
     *##########################################################################################*/
    private CastListener castListener;

    private boolean wasPlaying = false;

    /**
     * Toggle mute and switch the subtitles to match the new mute state
     */
    private void toggleMute(final AudioMuteController audioMuteController) {
        audioMuteController.toggleMuted();

        // Subtitles follow the mute state only when that option is on and the user has not picked
        // a caption language.
        if(variables.getTextTrackHandler().getTextTracksOnMute() && variables.getUserData().getSelectedCaptionLanguage().first.isEmpty()) {
            if(audioMuteController.isMuted()) {
                variables.getTextTrackHandler()
                        .setToDefaultLanguage(getCurrentMedia());
            } else {
                variables.getTextTrackHandler().changeTextTrackLanguage(0, null, false,
                        TrackRoles.SUBTITLES.getComparisonName(), getCurrentMedia());
            }
        }
        Utils.log(TAG, "Volume: " + (audioMuteController.isMuted() ? "muted" : "unmuted"));
    }

    /**
     * Handle play next episode of serie
     */
    private void playNextEpisode() {
        Swap(String.valueOf(getCurrentMedia().getNextEpisodeId()), PlayedVia.nextepisode.name());
        uiLoading();
    }

    /**
     * Send the info engage event only once
     */
    private void sendInfoEngageOnce(final ReportingManager reportingManager) {
        // The flag is set before sending so the info engage event goes out only once.
        if(!sentInfoEngageEvent) {
            sentInfoEngageEvent = true;
            reportingManager.executeEngageEvent("info", "", 0);
        }
    }
    private       ViewGroup              imaLayout;

    private ImaManager imaManager;

    private boolean preparePreRoll(Media media, int mediaIndex) {
        // Returns true when a pre-roll path has been taken (started or deferred to the start
        // screen), so the caller must not start content itself; false means no pre-roll is wanted.
        if (variables.getGlobalPlayerSettings().adsSettings.needStartPreRoll) {
            if (!isStartScreenActive()) {
                startPreRoll(media);
            } else {
                // start screen is visible: prepare the media and let the start screen trigger the ad
                Media content = getMediaContent();
                variables.getSequencer().setMediaContent(content);
                variables.getSequencer().startMediaWithoutAutoplay(mediaIndex, getDelay());
                // The start screen's ad action receives the media so the pre-roll can be started
                // later, once the user interacts with it.
                variables.getLayout().setStartScreenAdAction(new PaywallCallbackAdapter(this, media, 13), true);
                updateStartScreenTitle(content);
            }
            return true;
        }
        return false;
    }

    private void releaseIma() {
        if (imaManager != null) {
            imaManager.releasePlayer();
        }
    }

    private void removeComingUpNext() {
        // Collects every ComingUpNextHotSpotData entry first so the same list can be removed both
        // from the origin list and from the layout, keeping the two in sync.
        List removedComingUpNext = new ArrayList<>();
        for (Object hotSpot : hotSpotDataOrigin) if (hotSpot instanceof ComingUpNextHotSpotData) removedComingUpNext.add(hotSpot);
        hotSpotDataOrigin.removeAll(removedComingUpNext);
        variables.getLayout().removeHotSpot(removedComingUpNext);
    }

    private void reportABTestScenes(int index, boolean click) {
        MediaDisplayModel displayedMedia = scenesMediaDisplayModel.get(index);
        if (!displayedMedia.getThumb().isABTestActive()) return;

        variables.getReportingManager().setCurrentStreamType(Utils.playModeToStreamType(PlayMode.scene).name());
        variables.getReportingManager()
                .executeABTest(click, displayedMedia.getThumb().getAbTesTVersion(),
                        PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode), "scenedisplay",
                        displayedMedia.getMedia().getOriginalResult().getImagedata().getLanguage());
    }

    private void reportExitChoice(Media currentDisplayedMedia, List<Media> nextMediaList) {
        StringBuilder suggestions = new StringBuilder();
        // Builds a comma-separated ID list with no trailing comma, e.g. "12,34,56"; an empty list
        // yields an empty string.
        for (int i = 0; i < nextMediaList.size(); i++) {
            suggestions.append(nextMediaList.get(i).getId());
            if (i != nextMediaList.size() - 1) {
                suggestions.append(",");
            }
        }
        variables.getReportingManager().executeEngageEvent("exitchoice",
                suggestions.toString(), currentDisplayedMedia.getId());
    }

    private void resetValuesForNewMedia() {
        NexxLayout layout = variables.getLayout();
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        PlayerLogic logic = variables.getLogic();

        isComingUpNextShowed = false;

        variables.setNeedReportDisplay(true);
        variables.setNeedReportStart(true);
        variables.setNeedReportPlay(true);
        variables.setNeedLoadLocalMediaPlay(true);
        variables.setPipReported(false);
        variables.setFullscreenReported(false);
        variables.setHeadsetReported(false);
        variables.setScreenOffReported(false);
        variables.setCastingReported(false);
        variables.setNeedAutoPause(true);

        // Ad state is per media: mid-roll checks, pre-roll check and post-roll continuation are
        // reset so the next media evaluates ads anew.
        settings.adsSettings.adCallPerformance = 0L;
        settings.adsSettings.needCheckMidRoll = true;
        settings.adsSettings.midRollActivated = false;
        settings.adsSettings.imaAdMediaEnable = false;

        settings.useContainerMetadata = false;
        logic.setReportedFullscreen(false);
        // -1 marks that no pay preview limit is known for the new media.
        payPreviewSeconds = -1;
        settings.adsSettings.needCheckPreRoll = true;
        settings.adsSettings.midRollSeconds = 0;

        settings.recommendationsRequested = false;

        settings.adsSettings.goNextAfterPostRoll = false;

        layout.resetHintView(null);
        layout.enablePlayButton(true);
        layout.enableLayout(true);
        layout.updateLastRateIndex(-1);
        layout.updateLastReactionIndex(-1);

        scenesMediaList = null;
        scenesMediaDisplayModel = null;

        resetAudioImages = true;

        updateViewDimensions = true;

        returnButtonData.prepare();
    }

    private void restartMedia() {
        currentMediaIndex = 0;

        // sendStart fires only if needReportStart is still set; resetValuesForNewMedia runs
        // afterward and sets it to true again for the restarted media.
        sendStart();

        variables.getSequencer().startMedia(currentMediaIndex, 0.0f);

        resetValuesForNewMedia();

        android.os.Handler handler = new android.os.Handler();
        // The seek-back action is delayed 500 ms so it runs after startMedia has begun playback;
        // the Handler binds to the calling thread's looper.
        handler.postDelayed(new SeekBackClickListener(this, 1), 500);
    }

    private int roundSlice(int seconds) {
        // Rounds seconds up to the next multiple of 5, then steps back 5 when the slice index
        // (seconds / 5) is even and seconds % 5 is 2 or 3. Examples: 12 -> 15 - 5 = 10, 13 -> 10,
        // 11 -> 15, 16 -> 20, 17 -> 20 (slice 3 is odd), 10 -> 10.
        return (((seconds + 4) / 5) * 5) - (((((seconds / 5) % 2) == 0) && ((seconds + 4) % 5) < 2) ? 5 : 0);
    }

    private void seekHelper(boolean isSeekForward) {
        final long position = variables.getPlayer().getCurrentPosition_ms();
        final long offset =
                (DeviceManager.getInstance().isTV()
                        ? domainData.getAllowtvseekbuttons()
                        : domainData.allowSeekButtons()) * 1000;
        // The offset is in milliseconds (seek-button seconds * 1000), so 30 s at position 10000 ms
        // gives 40000 forward or -20000 back. The result is cast to int, and no clamp to zero or
        // to the duration is done here; the player receives the raw value.
        final int finalPosition = (int) (isSeekForward ? (position + offset) : (position - offset));

        final IPlayer player = variables.getPlayer();
        player.seekTo(finalPosition);

        // Hot spots are keyed by whole seconds, so the target position is converted back from
        // milliseconds before they are re-evaluated.
        handleHotSpot(finalPosition / 1000);
    }

    private void sendABTestClick() {
        int abTestVersion = ThumbUrlBuilderProvider.getInstance().getLastABTestVersion();
        if (abTestVersion != -1) {
            variables.getReportingManager()
                    .executeABTest(true, abTestVersion, PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode),
                            "player", getCurrentMedia().getOriginalResult().getImagedata().getLanguage());
        }
    }

    private void sendABTestDisplay() {
        int abTestVersion = ThumbUrlBuilderProvider.getInstance().getLastABTestVersion();
        if (abTestVersion != -1) {
            variables.getReportingManager()
                    .executeABTest(false, abTestVersion, PlayMode.isContainer(playMode) || PlayMode.isContainer(parentPlayMode),
                            "player", getCurrentMedia().getOriginalResult().getImagedata().getLanguage());
        }
    }

    private void sendAudioChanged(String language, String role) {
        variables.setCurrentAudioLanguage(language);
        variables.getReportingManager().executeAudioEvent(language, "manual", role);
    }

    private void sendAudioInit() {
        // The language is cleared first so audio-only media, which returns early, never keeps a
        // previous media's value.
        variables.setCurrentAudioLanguage("");
        if (isAudio()) {
            return;
        }

        AudioTrack[] audios = getAudioLanguages();

        // first audio language usage if only one entry
        if (audios.length == 1) {
            variables.setCurrentAudioLanguage(audios[0].getLanguage());
            variables.getReportingManager().executeAudioEvent(variables.getCurrentAudioLanguage(), "only", audios[0].getRole());
            return;
        }

        // Reached only with zero tracks, in which case nothing is reported and the current audio
        // language stays empty.
        if (audios.length <= 1) return;

        // default case if the user has not made an audio selection
        androidx.core.util.Pair<String, Integer> stored = variables.getUserData().getSelectedAudioLanguage();
        // When no stored choice exists, it falls back to the session language; if no track
        // matches, index 0 is used.
        if (stored == null || TextUtils.isEmpty((CharSequence) stored.first)) {
            stored = new androidx.core.util.Pair<>(sessionData.getLanguage(), 0);
        }
        int selectedIdx = 0;
        for (int i = 0; i < audios.length; ++i) {
            if (stored.first.equals(audios[i].getLanguage())) {
                selectedIdx = i;
                break;
            }
        }
        variables.setCurrentAudioLanguage(audios[selectedIdx].getLanguage());
        variables.getReportingManager().executeAudioEvent(variables.getCurrentAudioLanguage(), "auto", audios[selectedIdx].getRole());
    }

    private void sendBumperLandingPageReport() {
        variables.setLandingPage(true);
        variables.getGlobalPlayerSettings().urlClicked = true;

        createAndFirePlayerEvent(Event.bumperclicked);
        wasPlaying = true;
        variables.getReportingManager().executeClickEvent(getCurrentMedia().getId(), getCurrentMedia().getLandingPage());
    }

    private void sendFullscreen() {
        // Reported once per media; the flag is reset in resetValuesForNewMedia. Fullscreen while
        // in PiP is not counted.
        if (!variables.getFullscreenReported()
                && variables.getPlayer().isFullScreen()
                && !variables.isPiPMode()) {
            variables.setFullscreenReported(true);
            variables.getLogic().setFullScreen(variables.getPlayer().isFullScreen(), "");
        }
    }

    private void sendHeadset() {
        if (variables.isHeadset()) {
            headsetStateChanged(true);
        }
    }

    private void sendMainInteraction() {
        if (variables.getNeedSendMainInteraction()) {
            variables.setNeedSendMainInteraction(false);
            createAndFirePlayerEvent(Event.maininteraction);
        }
    }

    private void sendPIP() {
        if (!variables.getPipReported() && variables.isPiPMode()) {
            variables.setPipReported(true);
            variables.getReportingManager().executePiPEvent("auto");
        }
    }

    private void sendPlayContainer() {
        GlobalPlayerSettings pss = variables.getGlobalPlayerSettings();
        ReportingManager reportingManager = variables.getReportingManager();
        IEpisodeContainerReportingHelper helper = variables.getEpisodeContainerReportingHelper();
        Media media = getCurrentMedia();

        boolean episode = helper.needToReportContainer(media, playMode, parentPlayMode);
        boolean series = helper.isEpisode(media);

        // Container reporting happens when the media is an episode or when
        // checkNeedToReportContainer allows it; needToReportContainer is then cleared so later
        // plays skip the container report.
        if (episode || checkNeedToReportContainer()) {
            needToReportContainer = false;

            if (episode) {
                reportingManager.setEpisodeParentID(media.getOriginalResult().getParentMedia().getSeason().getID());
                reportingManager.createSeriesParentContext(media.getOriginalResult().getParentMedia().getSeries().getID());
            } else {
                MediaResult mediaResult = media.getContainerData();

                if (mediaResult != null) {
                    reportingManager.setParentID(mediaResult.getGeneral().getID());
                }

                // A series item played inside a playlist also gets season and series IDs, in
                // addition to the container parent ID.
                if (playMode == PlayMode.playlist && series) {
                    reportingManager.setEpisodeParentID(media.getOriginalResult().getParentMedia().getSeason().getID());
                    reportingManager.setSeriesReportingDetails(media.getOriginalResult().getParentMedia().getSeries().getID());
                }
            }

            reportingManager.executePlayContainerEvent(true, getCurrentMedia(), playedVia, payReason, pss.streamingFilter);

            if (series) {
                // In the case of the series, we send both playcontainer and playseries reports
                reportingManager.executeSeriesPlayEvent(getCurrentMedia(), playedVia, payReason, pss.streamingFilter);
            }
        }
    }

    private void sendReady() {
        if (variables.getNeedReportReady()) {
            variables.setNeedReportReady(false);

            Media media = getCurrentMedia();
            // A bumper (warning-before-play on first init) means playback was not automatic, so
            // playedVia is only set to auto without one.
            boolean bumper = media.getOriginalResult().getStreamdata().getShowWarningBeforePlay() == 1 && variables.isFirstInit();

            if (!bumper && getAutoPlayMode() == AutoPlayMode.StartImmediately) {
                playedVia = PlayedVia.auto.name();
            }

            createAndFirePlayerEvent(Event.playerready);
        }
    }

    private void sendScreenOff() {
        // Only audio media reports leaving the screen, at most once per media, either when the
        // screen is off or when the player is in the background.
        if (isAudio()
                && !variables.getScreenOffReported()
                && (!variables.getPlayerInForeground()
                || variables.getScreenSate().equals(ScreenOnOffReceiver.ScreenSate.SCREEN_OFF))) {
            variables.setScreenOffReported(true);

            String screenOffBackgroundString = variables.getScreenSate().equals(ScreenOnOffReceiver.ScreenSate.SCREEN_OFF)
                    ? "screenoff" : "background";
            variables.getReportingManager().executeNoScreen(screenOffBackgroundString);
        }
    }

    private void sendStart() {
        if (variables.getNeedReportStart()) {
            variables.setNeedReportStart(false);

            createAndFirePlayerEvent(Event.startplayback);

            variables.getReportingManager().executeStartEvent();
        }
    }

    private void sendTrickPlayReport(final float speed) {
        createAndFirePlayerEvent(Event.trickplay, new HashMap<String, Object>() {{
            put("speed", String.valueOf(speed));
        }});

        variables.getReportingManager().executeTrickPlayEvent(speed);
    }

    private void setIsPipMode(boolean o) {
        variables.setPiPMode(o);
        variables.getLayout().setIsPipLayout(o);
        // A lost-connection UI postponed during PiP is shown once PiP ends.
        if (!variables.isPiPMode() && variables.getShowLoseConnectionUiAfterLeavePip()) {
            handleLoseConnectionUI(true);
        }
    }

    private void setupAutoResumeHints() {
        countDownHint.setOnTick(new HintCallback(this, 1));

        countDownHint.setOnTimeout(new DelayedLoadingTask(this, 1));

        countDownHint.setTimeout(5);
        // cancel before start restarts the countdown with the new callbacks and timeout, so a hint
        // already running does not keep its old handlers.
        countDownHint.cancel();
        countDownHint.start();
    }

    private void setupDownloadPremiereButtonEnabled() {
        // Premiere download is offered only on phone/tablet-class devices and only when the domain
        // sets allowPremiereDownload to 1.
        boolean enable = !DeviceManager.getInstance().isTV()
                && !DeviceManager.getInstance().isChromeOS()
                && !DeviceManager.getInstance().isWindows()
                && domainData.getAllowPremiereDownload() == 1;

        variables.getLayout().downloadPremiereButtonEnabled(
                enable,
                new ActionCallback(this, 12),
                new StartScreenCallback(this, 9)
        );
    }

    private void setupInteractionsHint(String message) {
        countDownHint.setOnTick(new InteractionsTickCallback(this, message, 26));
        countDownHint.setOnTimeout(new HintCallback(this, 0));

        countDownHint.setTimeout(8);
        countDownHint.cancel();
        countDownHint.start();
    }

    private void setupPremiereJoinButtonEnabled() {
        MediaResult.ConnectedMedia.ConnectedEvent joinLink = getDownloadFileEvent();

        boolean enableButton = variables.getGlobalPlayerSettings().isLoggedIn && domainData.getAllowPremiereJoin() == 1;
        // The join status is only true when a join event exists and reports joined; without a
        // logged-in user, the button stays disabled.
        boolean status = (joinLink != null) && joinLink.hasJoined();

        variables.getLayout().premiereJoinButtonEnabled(
                enableButton, status,
                new ActionCallback(this, 3),
                new StartScreenCallback(this, 3)
        );
    }

    private void showComingUpNext() {
        // Guard flag, reset in resetValuesForNewMedia, so only one coming-up-next hot spot is
        // added per media.
        if (isComingUpNextShowed) return;

        isComingUpNextShowed = true;

        Media next = getRevolverPlayNextMedia();
        int start;
        int duration;

        if (checkTimeComingUpNextForScenes()) {
            start = mediaPlayerControl.getDuration() / 1000;
            // For scenes, the display window equals the runtime of the last scene instead of the
            // domain preload value.
            duration = InternalUtils.runtimeToDuration(scenesMediaList.get(scenesMediaList.size() - 1).getRuntime());
        } else {
            start = mediaPlayerControl.getDuration() / 1000;
            duration = domainData.getExitDisplayPreLoad();
        }

        // The coming-up-next hot spot covers the tail of the media: with a 600 s duration and a 20
        // s preload it runs from 580 to 600. If duration exceeds the media length, startTime goes
        // negative.
        final int startTime = start - duration;

        ThumbUrl url = getABTestThumbUrl(next, true, false);

        hotSpotDataOrigin.add(new ComingUpNextHotSpotData(
                domainData.getExitDisplayPreloadSkin(),
                String.valueOf(next.getId()),
                url.getThumbUrl(),
                url.getDescription(),
                UserMessages.getInstance().getComingUp() + " <b>" + next.getTitle() + "</b>",
                startTime,
                mediaPlayerControl.getDuration() / 1000
        ));

        variables.getLayout().setRemoveComingUpNextListener(new ActionCallback(this, 0));
    }

    private void startLoadLocalMedia() {
        // Offline mode never caches, and each media starts local loading at most once until
        // resetValuesForNewMedia sets the flag again.
        if (dataMode == DataMode.OFFLINE || !variables.getNeedLoadLocalMediaPlay()) return;

        variables.setNeedLoadLocalMediaPlay(false);
        Media current = getCurrentMedia();

        int id = 0;
        String reference = null;
        String provider = null;
        int globalId = 0;

        // Only the identifier that matches the source type is filled; the others keep 0 or null.
        // The GLOBAL case is last, so having no break is harmless.
        switch (variables.getGlobalPlayerSettings().mediaSourceType) {
            case NORMAL:
                id = current.getId();
                break;
            case REMOTE:
                reference = current.getOriginRemoteReference();
                provider = variables.getGlobalPlayerSettings().remoteMediaProvider;
                break;
            case GLOBAL:
                globalId = current.getGlobalId();
        }

        variables.getReportingManager().setDownloadMode("caching");

        variables.getMediaManager().startLoadLocalMedia(
                isAudio() ? PlayMode.audio : playMode,
                id,
                reference,
                globalId,
                provider
        );
    }

    private void startPreRoll(Media media) {
        ReportingManager reportingManager = variables.getReportingManager();
        IAdvertisingManager adManager = variables.getAdManager();
        NexxLayout layout = variables.getLayout();
        IPlayer player = variables.getPlayer();
        GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();

        String vastUrl = getPreRollUrl(media);
        AdModel adModel = adManager.getAdModel();

        // The flag is re-checked here because this method can also be reached from the start
        // screen action after the flag was cleared; in that case content starts instead of an ad.
        if (!settings.adsSettings.needStartPreRoll) {
            startMediaOrGetReady("preroll");
            return;
        }

        // The flag is cleared before the ad checks so each media attempts at most one pre-roll,
        // even when the checks below return early without starting content.
        settings.adsSettings.needStartPreRoll = false;

        if (!adManager.useAds(media, AdModel.Type.pre, playMode, true)
                || vastUrl == null || vastUrl.isEmpty()) {
            return;
        }

        if (!adManager.checkAdDistance(
                settings.adsSettings.currentAdDistance,
                variables.getMediaManager().getVastMinimalDistance(playMode),
                AdModel.Type.pre,
                true)) {
            return;
        }

        // Start screen and controls are hidden before the ad is requested so they do not overlay
        // the IMA player.
        layout.disableStartScreen();
        layout.forceHide();

        settings.adsSettings.imaPreRoll = true;

        variables.getSequencer().setMediaContent(getMediaContent());

        reportingManager.executeAdCallEvent(adManager.getAdType(), AdModel.Type.pre.name(), "", adManager.isCustom(AdModel.Type.pre));

        String finalUrl = adManager.getPreRollUrl(
                getMediaContent(),
                playMode
        );

        fireAdCalledEvent(finalUrl, AdModel.Type.pre);

        // IMA playback is posted onto the player's main looper because the ad player must be
        // driven from the UI thread.
        new android.os.Handler(player.getContext().getMainLooper()).post(() -> _lambda$startPreRoll$56(player, adModel, adManager, vastUrl));
    }
    private int adsDisabled, interactionsOnContainer;
    private RealtimeController realtimeController;

    private int byUserAction = 0;

    public void uiErrorView() {
        NexxLayout layout = this.variables.getLayout();
        IPlayer player = this.variables.getPlayer();
        Utils.log(TAG, "UI Error View");

        // Skip to the next media of the list instead of showing the error
        if (!this.isPayError && this.mediaList != null && this.mediaList.size() > 1 &&
                (this.mediaList.size() - 1) > this.getCurrentMediaIndex() && !this.isRack()) {
            // startItem is set before the sequencer is asked to advance, so the next load begins
            // at the following index. With 3 items and index 1, startItem becomes 2.
            this.startItem = this.getCurrentMediaIndex() + 1;
            this.wasPlaying = false;
            this.variables.getSequencer().playNextAfterError();
            return;
        }

        if (layout != null) {
            Integer backgroundColor = null;
            if (this.overrideBackgroundColor != null)
                backgroundColor = Color.parseColor("#" + this.overrideBackgroundColor);

            // The exit-on-error screen is suppressed only when overrideDisableErrorExit is exactly
            // 1 and neither restrictions nor a pay error apply. A null override leaves the normal
            // error view in place.
            if (!this.restrictions && !this.isPayError && this.overrideDisableErrorExit != null &&
                    this.overrideDisableErrorExit == 1) {
                player.pause();
                // uiLoading dereferences the layout and player state without checks. If it throws
                // a NullPointerException, the simpler in-progress view is shown so the user still
                // sees a loading state.
                try {
                    this.uiLoading();
                } catch (NullPointerException e) {
                    layout.setLayoutInProgressView(backgroundColor);
                }
                // This fires a change-media intent towards the next item instead of showing an
                // error. Any listener of changemediaintent receives "next" as the direction.
                this.createPlayerEvent(Event.changemediaintent, new HashMap<String, Object>() {{ put("direction", "next"); }});
                return;
            }

            // isPayError is reset on every path that shows or skips the error view, so a later
            // error is not treated as a pay error.
            this.isPayError = false;
            layout.setLayoutErrorView(backgroundColor);
            if (this.lastError != null) {
                layout.errorReport(this.lastError);
            }
        } else {
            this.isPayError = false;
        }
    }

    public void uiLoading() {
        NexxLayout layout = this.variables.getLayout();
        Utils.log(TAG, "UI Loading");
        layout.setLayoutBufferingView();

        if (!isAudio()) {
            layout.hideAudioBackground();
        }

        // The delayed callback runs 200 ms later on the Looper of the calling thread, so this must
        // be called from a thread that has a Looper.
        new Handler().postDelayed(() -> this.onLoadingDelayElapsed(), 200L);
    }

    public void uiLoadingSpinner() {
        Integer backgroundColor = null;
        if (this.overrideBackgroundColor != null)
            backgroundColor = Color.parseColor("#" + this.overrideBackgroundColor);

        this.variables.getLayout().setLayoutInProgressView(backgroundColor);
    }

    public void uiPlayingMedia() {
        IPlayer player = this.variables.getPlayer();
        NexxLayout layout = this.variables.getLayout();
        AudioMuteController audioMuteController = this.variables.getAudioMuteController();
        ReportingManager reportingManager = this.variables.getReportingManager();
        Utils.log(TAG, "UI Playing media");

        // While a pre-roll is pending or the SDK reported a status-zero error, the playing UI is
        // not built at all. It is expected to be built again once the condition clears.
        if (this.variables.getGlobalPlayerSettings().adsSettings.needStartPreRoll || this.variables.getGlobalPlayerSettings().sdkStatusZeroError) return;

        GlobalPlayerSettings globalPlayerSettings = this.variables.getGlobalPlayerSettings();

        layout.setLayoutPlayControlView();

        boolean isMediaBumper = this.isMediaBumper(this.getCurrentMedia());
        this.variables.setBumper(isMediaBumper);

        // Unmute and the pause/play refresh are delayed 200 ms and run after the rest of this
        // method has configured the layout. Bumpers are never unmuted here.
        new Handler().postDelayed(() -> {
            if (!isMediaBumper) {
                this.unMute();
            }
            layout.updatePausePlay();
        }, 200L);

        layout.setupLandingPageView(isMediaBumper, getCurrentMedia().getLandingPage(), () -> this.sendBumperLandingPageReport());

        layout.buttonFullscreenEnabled(this.isEnableFullscreen(isAudio()), this.domainData.getFullScreenIcon());
        layout.enablePiPButton(this.isPipEnabled());

        // An overrideEnableTrickPlay of -1 means no override and falls back to the domain setting.
        // Any other value enables trick play only when it equals 1.
        boolean showTrickPlayButtons =
                (this.overrideEnableTrickPlay != -1) ? (this.overrideEnableTrickPlay == 1) : (this.domainData.getAllowTrickPlay() == 1);
        boolean showTrickPlayArea = this.playMode != PlayMode.radio && this.playMode != PlayMode.live
                && showTrickPlayButtons && !globalPlayerSettings.payPreview;
        layout.enableAllowTrickPlay(showTrickPlayArea, this.createTrickPlayButtons(showTrickPlayArea), UserMessages.getInstance().getOptionSpeed());

        layout.setPlayControlViewVisibility(!this.variables.isPiPMode());
        layout.updatePausePlay();

        this.thumbSet = true;
        layout.setIsAudio(isAudio());

        String runtime = this.getCurrentMedia().getRuntime();
        if (runtime != null) {
            // A runtime of 3600 seconds or more switches time labels to an hours format. For
            // example, "01:00:00" gives 3600 and uses hours, while "59:59" does not.
            globalPlayerSettings.useTimeWithHours = InternalUtils.runtimeToDuration(runtime) >= 3600;
        } else {
            globalPlayerSettings.useTimeWithHours = false;
        }

        // isPanorama is reset first so that a media without feature data never keeps the flag from
        // the previous media.
        globalPlayerSettings.isPanorama = false;
        if (this.getCurrentMedia().getOriginalResult().getFeatures() != null) {
            globalPlayerSettings.isPanorama = this.getCurrentMedia().getOriginalResult().getFeatures() != null &&
                    this.getCurrentMedia().getOriginalResult().getFeatures().getIsPanorama() == 1;
        }

        globalPlayerSettings.thumbUrl = this.getABTestThumbUrl(this.getCurrentMedia(), true, false);
        globalPlayerSettings.blurThumbUrl = this.getABTestThumbUrl(this.getCurrentMedia(), false, false);

        ThumbUrl thumbUrl = this.getThumbActionUrl(this.getCurrentMedia());

        // Audio
        if (this.isAudio()) {
            layout.setAudioThumbUrl(PlayerLogicStateMachine.checkThumbFilePath(this.variables.getPlayer().getContext(), globalPlayerSettings.thumbUrl.getThumbUrl()),
                                    globalPlayerSettings.thumbUrl.getDescription(),
                                    PlayerLogicStateMachine.checkThumbFilePath(this.variables.getPlayer().getContext(), thumbUrl.getThumbUrl()),
                                    thumbUrl.getDescription(), this.resetAudioImages);
            // resetAudioImages only applies to the first audio thumb update after it is set, and
            // is cleared once that update is consumed.
            this.resetAudioImages = false;
            this.SetOverrideAutoPlayNextMode(AutoPlayNextMode.DisableRevolverPlay);

            // Audio forces replay as the exit mode unless loop was explicitly chosen, so a loop
            // override survives.
            if (this.overrideExitPlayMode != ExitPlayMode.loop)
                this.SetOverrideExitPlayMode(ExitPlayMode.replay);

            this.SetOverrideMenuMode(MenuVisibilityMode.PermanentlyVisible);
            ((VideoControllerView) layout).setTitleStyle("top");
        } else {
            // Background for portrait videos
            globalPlayerSettings.useBlurBackground = "portrait".equals((this.getCurrentMedia().getOriginalResult().getFeatures() != null) ? this.getCurrentMedia().getOriginalResult().getFeatures().getOrientation() : "") && this.domainData.usePortraitFill();
            layout.setBlurBackground(globalPlayerSettings.useBlurBackground, globalPlayerSettings.blurThumbUrl.getThumbUrl(), globalPlayerSettings.blurThumbUrl.getDescription());
        }

        MediaResult.StreamData streamData = this.getCurrentMedia().getOriginalResult().getStreamdata();
        String imageFormat = this.imageFormat;

        // Fall back to webp when no avif thumbnails were encoded
        if(imageFormat.equals("avif") && streamData.getEncodedTHUMBSAVIF() != 1) {
            imageFormat = "webp";
        }

        ((VideoControllerView) layout).setUseThumbs(this.domainData.getUsethumbs() == 1,
            streamData.getEncodedTHUMBS() == 1,
            OmniaUtils.getAssetRoot() + streamData.getThumbRoot() +
                "/{POSITION}." + imageFormat, streamData.getThumbInterval());

        layout.buttonMuteOnClickListener(() -> this.onMuteButtonClicked(audioMuteController));

        // Set muted
        if (this.overrideMutedMode != null && !this.setUiOnce) {
            audioMuteController.setMuted(this.overrideMutedMode == MutedMode.StartWithoutVolume, true);
        } else if (!this.setUiOnce) {
            audioMuteController.setMuted(false, true);
            this.setUiOnce = true;
        }

        Media currentMedia = this.getCurrentMedia();
        Media media = this.getMediaContent();

        layout.buttonBigPlayEnabled(!isMediaBumper);
        layout.buttonPauseEnabled(false);
        layout.buttonPlayEnabled(!isMediaBumper);
        // Shuffle is offered only for non-bumper audio albums whose container type is exactly
        // "default". A null type disables it.
        layout.buttonShuffleEnabled(!isMediaBumper && this.playMode == PlayMode.audioalbum && getCurrentMedia().getContainerData().getGeneral().getType() != null && getCurrentMedia().getContainerData().getGeneral().getType().equals("default"));
        layout.setShuffleOnClickListener(() -> this.onShuffleMediaList());

        // Mute is hidden on TV devices, on bumpers and for media without an audio track.
        boolean allowMute = !isMediaBumper && !DeviceManager.getInstance().isTV() && currentMedia.hasAudio();
        layout.buttonMuteEnabled(allowMute);

        layout.buttonFullscreenEnabled(this.isEnableFullscreen(isAudio()), this.domainData.getFullScreenIcon());
        layout.buttonNextEpisodeEnabled(this.getCurrentMedia().getHasNextEpisode());

        layout.setNextEpisodeOnClickListener(() -> this.variables.getReportingManager().sendNextClickButton());
        this.onUiPlayingCaptions(isMediaBumper, layout);

        this.uiMediaListControl(this.isMediaBumper(this.getCurrentMedia()));
        layout.timeBarEnabled(this.isTimeBarEnable(), this.domainData.getTotalTimeMode());

        this.uiSidebar();

        layout.titleFirstLineEnabled(isMediaBumper ? 0 : this.domainData.allowTitle());
        layout.titleSecondLineEnabled(isMediaBumper ? 0 : this.domainData.allowTitle());

        // The player mute is synced after all buttons are configured, so it reflects any state set
        // earlier in this method.
        player.setMute(audioMuteController.isMuted());

        if (media != null) {
            this.updateStartScreenTitle(media);
            layout.setTitleFirstLine(currentMedia.getTitle());
            layout.setTitleSecondLine(this.getSubtitle(currentMedia));
            layout.setRootViewOnSwipeTouchListener();

            final String smallInformationSlug = this.buildSmallInformationSlug(media);
            layout.updateInfoContent(new InfoContent(
                    smallInformationSlug,
                    media.getTitle(),
                    media.getSubtitle(),
                    this.getReleaseDate(media),
                    media.getAwardData(),
                    this.sessionData.getLanguage()
            ));
            layout.setSlug(smallInformationSlug);

            layout.podcastButtonEnabled(this.isPodcastButtonEnabled(currentMedia), this.getPodcastButtons());
            layout.setPodcastButtonListener(v -> reportingManager.sendTapPodcastButton());

            layout.downloadButtonEnabled(this.isDownloadButtonEnabled(currentMedia), this.getDownloadFile(),
                    () -> this.downloadAttachments(), () -> {
                ReportingManager manager = this.variables.getReportingManager();
                manager.setSlug(smallInformationSlug);
                manager.sendDownloadFile();
            });

            layout.chromecastButtonEnabled(isChromecastButtonEnabled());

            boolean isInfoButtonEnabled = !isMediaBumper && isInfoButtonEnabled(smallInformationSlug);
            layout.infoButtonEnabled(isInfoButtonEnabled);
            layout.setInfoButtonListener(() -> {
                reportingManager.sendTapInfoButton();
                this.sendMainInteraction();
            });

            // Release dates are not shown in offline mode.
            if(this.dataMode != DataMode.OFFLINE) {
                layout.setReleaseDate(this.getReleaseDate(media));
            }
        }

        // The root view size is captured for reporting. Before layout it can be 0x0.
        reportingManager.playerWidth = ((VideoControllerView) layout).getRoot().getWidth();
        reportingManager.playerHeight = ((VideoControllerView) layout).getRoot().getHeight();
    }

    public void uiReadyToPlay() {
        NexxLayout layout = this.variables.getLayout();
        Utils.log(TAG, "UI Ready to play");

        // Without a layout there is nothing to show, and the remaining steps would dereference it.
        if (layout == null) {
            Utils.log(TAG, "NexxLayout not set");
            return;
        }

        GlobalPlayerSettings globalPlayerSettings = this.variables.getGlobalPlayerSettings();

        layout.setMenuShouldBeVisible(this.isMenuVisible());
        layout.setLayoutPlayControlView();

        Media currentMedia = this.getCurrentMedia();
        Media media = this.getMediaContent();

        boolean isMediaBumper = this.isMediaBumper(currentMedia);
        this.variables.setBumper(isMediaBumper);

        ThumbUrl thumbUrl = this.getABTestThumbUrl(media, true, false);
        // This is the same A/B thumb as above with the blur variant selected; only its URL is used
        // as the start-screen background.
        String blurUrl = this.getABTestThumbUrl(media, true, true).getThumbUrl();

        layout.setStartScreenEventCallback(() -> this.onStartScreenEvent());
        layout.setStartButtonWithArea(this.domainData.getStartButtonWithArea() == 1);

        layout.setMediaThumbUrl(
                this.getImageScaleMode(),
                PlayerLogicStateMachine.checkThumbFilePath(this.variables.getPlayer().getContext(), thumbUrl.getThumbUrl()),
                blurUrl, thumbUrl.getDescription(),
                false,
                this.domainData.getStartTitleDisplay() != 0 &&
                        media.getOriginalResult().getImagedata().getCoversShowTitle() != 1);

        layout.enableStartScreen(this.getImageScaleMode(), true, this.isEnableStartScreenTitle(),
                () -> this.variables.getPlayer().play());

        // When a pre-roll is pending, the start screen stays set up but the control buttons are
        // left untouched for the ad flow.
        if (globalPlayerSettings.adsSettings.needStartPreRoll) return;

        layout.buttonPauseEnabled(false);
        layout.buttonPlayEnabled(false);
        layout.buttonMuteEnabled(false);
        layout.buttonFullscreenEnabled(false, this.domainData.getFullScreenIcon());
        layout.timeBarEnabled(false, this.domainData.getTotalTimeMode());

        if (isMediaBumper) {
            layout.buttonPauseEnabled(false);
            layout.buttonPlayEnabled(false);
            layout.buttonMuteEnabled(false);
            layout.buttonFullscreenEnabled(false, this.domainData.getFullScreenIcon());
            layout.timeBarEnabled(false, this.domainData.getTotalTimeMode());
        } else {
            this.uiMediaListControl(false);
            this.uiSidebar();
            layout.titleFirstLineEnabled(this.domainData.allowTitle());
            layout.titleSecondLineEnabled(this.domainData.allowTitle());
        }

        // The big play button is disabled immediately and re-enabled for non-bumpers 200 ms later,
        // so an early tap during setup is ignored.
        new Handler().postDelayed(() -> layout.buttonBigPlayEnabled(!isMediaBumper), 200L);

        layout.buttonBigPlayEnabled(false);

        // Offline mode has no separate start-playing callback, so the playing UI is built directly
        // after the ready screen.
        if(this.dataMode == DataMode.OFFLINE) {
            this.uiPlayingMedia();
        }
    }

    public void unMute() {
        AudioMuteController audioMuteController = this.variables.getAudioMuteController();
        // Unmuting is blocked while the start screen or the small information view is active, so
        // audio stays silent behind those overlays.
        if (audioMuteController.isMuted() && !this.isStartScreenActive() && !this.isSmallInformationPartViewActive()) {
            audioMuteController.setMuted(false, false);
            // While casting, the remote device is unmuted too; castListener must be set whenever
            // casting is active.
            if(this.variables.isCasting()) {
                castListener.mute(false);
            }
        }
    }

    public void createAndFirePlayerEvent(Event event, Map<String, Object> args) {
        this.firePlayerEvent(createPlayerEvent(event, args));
    }

    public void changeRackAudioLanguage(String language) {
        if (this.getTvView() != null) {
            // In rack mode each media in the list carries one language. The matching index both
            // selects the language button and, if it differs, swaps the rack to that media.
            AudioTrack[] languages = this.getRackAudioLanguages(this.mediaList);

            // Only the first match is used. An unknown language changes nothing.
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].getLanguage().equals(language)) {
                    this.getTvView().setActiveLanguagesButton(i);
                    // Set selected media
                    if (this.currentMediaIndex != i) {
                        this.swapRack(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The player is cast to ExoPlayerAdapter without a check, so this requires the active player
     * to be that adapter. The button index follows the order of getAudioLanguages().
     */
    public void changeAudioLanguage (String language) {
        if (this.getTvView() != null) {
            ((ExoPlayerAdapter) this.variables.getPlayer()).setAudioLanguage(language);
            AudioTrack[] audioTracks = this.getAudioLanguages();

            for (int i = 0; i < audioTracks.length; i++) {
                if (audioTracks[i].getLanguage().equals(language)) {
                    this.getTvView().setActiveLanguagesButton(i);
                    break;
                }
            }
        }
    }

    // PseudoLive
    private boolean pseudoLive = false;
    private       int                    startAt                  = 0;
    private float startDelay = 0.0f;

    // Static entry points used by the package's callback classes.
    public static void callOnInitPlayerSkinFirst(PlayerLogicStateMachine machine) {
        machine.onInitPlayerSkinFirst();
    }

    public static void callOnMediaListUserData(PlayerLogicStateMachine machine, UserData data, String s) {
        machine.onMediaListUserData(data, s);
    }

    public static void callOnAttachmentDownloaded(PlayerLogicStateMachine machine, Integer integer) {
        // Throwables from onAttachmentDownloaded pass through unwrapped via rethrow, so callers
        // see the original exception type rather than a wrapper.
        try {
            machine.onAttachmentDownloaded(integer);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Resumes IMA playback; imaManager must already be assigned or this throws.
     */
    private void onMidRoll() {
        imaManager.resume();
    }

    public static void callOnSidebarPrimary(PlayerLogicStateMachine machine, int i) {
        machine.onSidebarPrimary(i);
    }

    public static boolean callIsMediaContentListEntry(PlayerLogicStateMachine machine, Media media) {
        return machine.isMediaContentListEntry(media);
    }

    private void playerAdded() {
        createAndFirePlayerEvent(Event.playeradded);
    }

    public static void callUpdateMediaFavorite(PlayerLogicStateMachine machine) {
        machine.updateMediaFavorite();
    }

    public static void callOnMediaListControlDone(PlayerLogicStateMachine machine) {
        machine.onMediaListControlDone();
    }

    public static void callOnAttachmentDownloadError(NexxLayout layout1, Throwable e) {
        try {
            onAttachmentDownloadError(layout1, e);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void callOnShowExitView(PlayerLogicStateMachine machine) {
        machine.onShowExitView();
    }

    public static PremiereJoin callToPremiereJoin(PlayerLogicStateMachine machine, MediaResult.ConnectedMedia.ConnectedEvent event) {
        try {
            return machine.toPremiereJoin(event);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void sendExitFinished() {
        // The string passed to _exitEvent names the exit reason; "finished" and "swap" are the two
        // used here.
        _exitEvent("finished");
    }

    private void sendExitSwap() {
        _exitEvent("swap");
    }

    private void sendStartPlay() {
        createAndFirePlayerEvent(Event.startplay);
    }

    private void showLoadingIndicator() {
        variables.getLayout().setLayoutBufferingView();
    }

    public static void callOnInitPlayerSkinSecond(PlayerLogicStateMachine machine) {
        machine.onInitPlayerSkinSecond();
    }

    public static void callOnMidRollPrepared(PlayerLogicStateMachine machine, IPlayer player, AdModel model, IAdvertisingManager manager,
            String s) {
        machine.onMidRollPrepared(player, model, manager, s);
    }

    public static void callSendPlayReport(PlayerLogicStateMachine machine, ReportingManager manager) {
        try {
            machine.sendPlayReport(manager);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void callPremiereJoin(PlayerLogicStateMachine machine) {
        machine.premiereJoin();
    }

    public static void callOnSidebarSecondary(PlayerLogicStateMachine machine, int i) {
        machine.onSidebarSecondary(i);
    }

    public static void callUpdateMediaReact(PlayerLogicStateMachine machine, int i) {
        machine.updateMediaReact(i);
    }

    public static void callOnPreRollPrepared(PlayerLogicStateMachine machine, Media media) {
        machine.onPreRollPrepared(media);
    }

    public static void callOnPostRollPrepared(PlayerLogicStateMachine machine, IPlayer player, AdModel model, IAdvertisingManager manager,
            String s) {
        machine.onPostRollPrepared(player, model, manager, s);
    }

    public static Integer callParseDownloadEventResponse(PlayerLogicStateMachine machine, String s, ApiResponse response) {
        try {
            return machine.parseDownloadEventResponse(s, response);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void callDownloadEvent(PlayerLogicStateMachine machine) {
        machine.downloadEvent();
    }

    public static void callSendABTestDisplay(PlayerLogicStateMachine machine) {
        machine.sendABTestDisplay();
    }

    public static void callOnRestartMedia(PlayerLogicStateMachine machine) {
        machine.onRestartMedia();
    }

    public static void callRemoveComingUpNext(PlayerLogicStateMachine machine) {
        machine.removeComingUpNext();
    }

    public class Context implements ControlContext {

        /**
         * Static bridge so callers can finish the UI for a given machine without an inner-class
         * instance.
         */
        public static void callFinishUi(PlayerLogicStateMachine machine) {
            finishUi(machine);
        }

        private static void finishUi(PlayerLogicStateMachine machine) {
            PlayerLogicStateMachine.handleUiFinished(machine);
        }

        /**
         * Each call builds a new Handler on the main looper, so the posted task always runs later
         * on the UI thread, never inline on the caller's thread.
         */
        private void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        @Override
        public void uiLoading() {
            // The numeric argument selects which state transition the task performs; uiLoading and
            // uiPlaying share the task class and differ only by this value.
            post(new StateChangeTask(PlayerLogicStateMachine.this, 3));
        }

        @Override
        public void uiFinished() {
            // Unlike the other three callbacks, finishing posts a SeekBackClickListener with 0
            // rather than a state-change task.
            post(new SeekBackClickListener(PlayerLogicStateMachine.this, 0));
        }

        @Override
        public void uiPlaying() {
            post(new StateChangeTask(PlayerLogicStateMachine.this, 2));
        }

        @Override
        public void uiReady() {
            post(new DelayedLoadingTask(PlayerLogicStateMachine.this, 2));
        }
    }

    public void SetOverrideAutoPlayMode(AutoPlayMode autoPlayMode) {
        overrideAutoPlayMode = autoPlayMode;
    }

    public void SetOverrideAutoPlayNextMode(AutoPlayNextMode playNextMode) {
        overrideAutoPlayNext = playNextMode;
    }
    public void SetOverrideExitPlayMode(ExitPlayMode exitPlayMode) {
        overrideExitPlayMode = exitPlayMode;
    }

    public void fireAdCalledEvent(final String finalUrl, final AdModel.Type adType) {
        // The anonymous HashMap subclass fills the payload in its initializer, so every key is
        // present before the event fires; adID and reason are always empty strings, and adCount is
        // always 1.
        HashMap<String, Object> data = new HashMap<String, Object>() {{
            put("adURL", finalUrl);
            put("adID", "");

            String type;
            // A bumper ad overrides the passed type, so adType is "bumper" whatever adType says;
            // otherwise the enum name gets "roll" appended, e.g. a type named "pre" becomes
            // "preroll".
            if(getVariables().isADBumper()) {
                type = AdModel.Type.bumper.name();
            } else {
                type = adType.name() + "roll";
            }
            put("adType", type);

            put("adCount", 1);
            // Reads the ad manager from the variables at fire time; a null manager here throws
            // inside the initializer before any event is sent.
            put("adMode", getVariables().getAdManager().getAdType());
            put("waterfallIndex", 0);
            put("isFallback", 0);
            put("reason", "");
        }};

        createAndFirePlayerEvent(Event.adcalled, data);
    }

    public void firePlayerLogicError(String errorCode, String errorMsg) {
        // listener is never assigned in the code shown, so this call needs it set elsewhere first.
        listener.onPlayerLogicError(errorCode, errorMsg);
    }

    public Media getCurrentMedia() {
        // Index and list can change independently; the media returned is whatever getMedia yields
        // for the index at call time.
        return getMedia(currentMediaIndex);
    }

    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    public NexxLayout getLayout() {
        return variables.getLayout();
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public long getPlayTime() {
        return variables.getLogic().timer.getSeconds();
    }

    public String getPlayedVia() {
        return playedVia;
    }


    public PlayerLogicStateMachineVariables getVariables() {
        return variables;
    }

    public void handleAdMediaError() {
        variables.getSequencer().error();
    }

    @Override
    public void hideOverlay() {
        createAndFirePlayerEvent(Event.hideoverlay);
    }

    public void hideOverlayIcons() {
        variables.getLayout().hidePlayPauseButtons();
    }

    public boolean isButtonPlayMediaEnabled() {
        // A paid preview disables the play-media button before the bumper check, so it wins even
        // when the current media is not a bumper.
        if (variables.getGlobalPlayerSettings().payPreview) {
            return false;
        }
        if (isMediaBumper(getCurrentMedia())) {
            return false;
        }
        return true;
    }

    public boolean isErrorScreenActive() {
        return variables.getLayout().isErrorScreenActive();
    }

    public boolean isExitScreenActive() {
        return variables.getLayout().isExitScreenActive();
    }

    /**
     * Reads the same flag as isPlayingAd; the two methods always agree.
     */
    public boolean isImaPlaying() {
        return variables.getGlobalPlayerSettings().adsSettings.imaPlaying;
    }

    /**
     * Returns an int flag, 1 for OFFLINE data mode and 0 for any other, rather than a boolean.
     */
    public int isLocalPlayback() {
        return dataMode.equals(DataMode.OFFLINE) ? 1 : 0;
    }

    public boolean isMuted() {
        return variables.getAudioMuteController().isMuted();
    }

    public boolean isPlayingAd() {
        return variables.getGlobalPlayerSettings().adsSettings.imaPlaying;
    }

    public boolean isPreview() {
        return variables.getGlobalPlayerSettings().payPreview;
    }

    public boolean isSmallInformationPartViewActive() {
        return variables.getLayout().isSmallInformationPartViewActive();
    }

    public boolean isStartScreenActive() {
        // With ShowStartScreen autoplay the start screen counts as active even before the layout
        // shows it.
        if (getAutoPlayMode() == AutoPlayMode.ShowStartScreen ){
            return true;
        }

        return variables.getLayout().isStartScreenActive();
    }

    public boolean isWaitingForPremiere() {
        return variables.isWaitingForPremiere();
    }

    public void noInternet(boolean noInternet) {
        this.noInternet = noInternet;
    }

    public void overrideAudioSkin(AudioSkin skin) {
        overrideAudioSkin = skin;
    }

    public void overrideBackgroundColor(String color) {
        overrideBackgroundColor = color;
    }

    public void overrideDisableErrorExit(int enabled) {
        overrideDisableErrorExit = enabled;
    }

    public void overrideEnableDownloads(int enable) {
        overrideEnableDownloads = enable;
    }

    public void overrideEnableFullscreen(int enable) {
        // Only exactly 1 enables fullscreen; 0, -1 or any other value stores false.
        variables.getGlobalPlayerSettings().overrideEnableFullscreen = (enable == 1);
    }

    public void overrideEnableScenes(int enable) {
        enableScenes  = enable;
    }

    public void overrideEnableSeekingButtons(int enable) {
        overrideEnableSeekingButtons = enable;
    }

    public void overrideEnableSidebar(int enable) {
        overrideEnableSidebar = enable;
    }

    public void overrideEnableSwipeToSkip(int enable) {
        overrideEnableSwipeToSkip = enable;
    }

    public void overrideEnableTrickPlay(int enable) {
        overrideEnableTrickPlay = enable;
    }

    public void overrideForcePrevNext(int enable) {
        this.overrideForcePrevNext = enable;
    }

    public void overrideHidePrevNext(int enable) {
        this.overrideHidePrevNext = enable;
    }

    public void overrideImageScaleMode(String scaleMode) {
        this.overrideImageScaleMode = scaleMode;
    }

    public void overrideSeekbarColor(String color) {
        this.overrideSeekbarColor = color;
    }

    public void overrideTitles(int showTitles) {
        variables.getLayout().overrideTitles(showTitles);
    }

    public void overrideWatermarkMode(int watermarkMode) {
        this.overrideWatermarkMode = watermarkMode;
    }

    @Override
    public void receivedUniversalAdId(String adId) {
        variables.getReportingManager().setAdid(adId);
    }

    public void resetAdDistance() {
        // Resets the shared ad-distance counter in global settings, affecting every user of that
        // settings object.
        variables.getGlobalPlayerSettings().adsSettings.currentAdDistance = 0;
    }

    public void setABTestVersion(int version) {
        variables.getThumbUrlBuilder().setADTestVersion(version);
    }

    public void setApplySafeAreaPadding(int applySafeAreaPadding) {
        this.applySafeAreaPadding = applySafeAreaPadding;
    }

    public void setEnableAutoResume(int enable) {
        this.overrideEnableAutoResume = enable;
    }

    public void setEnableInteractions(int enable) {
        enableInteractions = enable;
    }

    public void setInteractionsOnContainer(int overrideInteractionsOnContainer) {
        interactionsOnContainer = overrideInteractionsOnContainer;
    }

    public void setMediaSession(MediaSessionCompat mediaSession) {
        // A null session is ignored, so an earlier global session stays in place instead of being
        // cleared.
        if (mediaSession != null) {
            GlobalPlayerSettings.getInstance().globalMediaSession = mediaSession;
        }
    }

    public void setOverrideEnableStartScreenTitle(int enable) {
        overrideEnableStartScreenTitle = enable;
    }

    public void setPlayOnExistingCastSesion(int doIt) {
        playOnExistingCastSession = doIt;
    }

    public void setPodcastURL(String url) {
        podcastOverride = url;
    }

    public void setRespectAutoPlayDataSaver(int respect) {
        respectAutoPlayDataSaver = respect;
    }

    public void setResumeFromPiP(boolean resume) {
        isResumeFromPiP = resume;
    }

    public void setShowCloseButtonOnFullscreen(boolean show) {
        variables.getLayout().setShowCloseButtonOnFullscreen(show);
    }

    public void setStartDelay(float startDelay){
        this.startDelay = startDelay;
    }

    public void setStartedVia(String startedVia) {
        playedVia = startedVia;
    }

    public void setUseContainerMetadata(int useMetaData) {
        useContainerMetadata = useMetaData;
    }

    @Override
    public void showOverlay() {
        createAndFirePlayerEvent(Event.showoverlay);
    }

    public void showOverlayIcons() {
        variables.getLayout().showPlayPauseButtons();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so any Throwable, checked or not, escapes
        // unchanged; callers write "throw rethrow(e)" only so the compiler sees the branch end,
        // the return value is never produced.
        throw (T) thrown;
    }
    private int startPosition = 0;

    private WatchNextHandler watchNextHandler;
    private       String                 payReason                = "";

    // Static bridges that forward to private members; checked exceptions are rethrown unchecked.

    public static void markPayError(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.isPayError = true;
    }

    static void setPayError(PlayerLogicStateMachine machine) { markPayError(machine); }

    static void setCastedTime(PlayerLogicStateMachine machine, float castedTime) { machine.castedTime = castedTime; }

    static PlayerLogicStateMachineVariables getVariablesOf(PlayerLogicStateMachine machine) { return machine.variables; }

    static int getStartPosition(PlayerLogicStateMachine machine) { return machine.startPosition; }

    static ReturnButtonData getCastReturnButtonData(PlayerLogicStateMachine machine) { return machine.castReturnButtonData; }

    static PlayMode getPlayMode2(PlayerLogicStateMachine machine) { return machine.playMode; }

    static CountDown getCountDownBeforePlay(PlayerLogicStateMachine machine) { return machine.countDownBeforePlay; }

    public static void invokeRevolverTimeout(PlayerLogicStateMachine playerLogicStateMachine, boolean[] revolverTimerElapsed) {
        playerLogicStateMachine.onRevolverTimeout(revolverTimerElapsed);
    }

    public static void invokeUpdateMediaRate(PlayerLogicStateMachine playerLogicStateMachine, int l) {
        playerLogicStateMachine.updateMediaRate(l);
    }

    public static void setMediaList(PlayerLogicStateMachine playerLogicStateMachine, List mediaList) {
        playerLogicStateMachine.mediaList = mediaList;
    }

    public static void invokeExitViewAction(PlayerLogicStateMachine playerLogicStateMachine, ReportingManager reportingManager, int i) {
        playerLogicStateMachine.onExitViewAction(reportingManager, i);
    }

    public static void setOverrideAutoPlayMode(PlayerLogicStateMachine playerLogicStateMachine, AutoPlayMode overrideAutoPlayMode) {
        playerLogicStateMachine.overrideAutoPlayMode = overrideAutoPlayMode;
    }

    public static void invokePlayingMediaAction(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onPlayingMediaAction();
    }

    public static void setPayReason(PlayerLogicStateMachine playerLogicStateMachine, String payReason) {
        playerLogicStateMachine.payReason = payReason;
    }

    public static void invokeUiPlayingMedia(PlayerLogicStateMachine playerLogicStateMachine, boolean z, NexxLayout nexxLayout) {
        playerLogicStateMachine.onPlayingMediaLayout(z, nexxLayout);
    }

    public static void invokeCastAdEnded(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.castAdEnded();
    }

    public static void invokeRevolverPlayMediaSelected(PlayerLogicStateMachine playerLogicStateMachine, boolean[] zs, Media media) {
        playerLogicStateMachine.selectRevolverMedia(zs, media);
    }

    public static void invokeCastAdStarted(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.castAdStarted();
    }

    public static void invokeRevolverPlayMedia(PlayerLogicStateMachine playerLogicStateMachine, boolean[] zs, Media media) {
        playerLogicStateMachine.finishRevolverSelection(zs, media);
    }

    public static void invokeCastSwapMediaPrepare(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.castSwapMediaPrepare(str);
    }

    public static void invokeUpdateMediaLike(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.updateMediaLike();
    }

    public static void invokeCastUpdateMedia(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.castUpdateMedia(str);
    }

    public static void invokeReportPodcastEngagement(ReportingManager reportingManager, String str) {
        reportPodcastEngagement(reportingManager, str);
    }

    public static void invokeCastUpdatePlayPosition(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.castUpdatePlayPosition(str);
    }

    public static void invokeReturnToGlobalID(PlayerLogic playerLogic, String str, int i, double d) {
        returnToGlobalID(playerLogic, str, i, d);
    }

    public static void invokeCheckAdMode(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.checkAdMode();
    }

    public static void invokeSwapToCastedRemoteMedia(PlayerLogicStateMachine playerLogicStateMachine, PlayerLogic playerLogic, String str, String str1, String str2, double d) {
        playerLogicStateMachine.swapToCastedRemoteMedia(playerLogic, str, str1, str2, d);
    }

    public static List invokeCheckReceivedMediaList(PlayerLogicStateMachine playerLogicStateMachine, List list) {
        return playerLogicStateMachine.checkReceivedMediaList(list);
    }

    public static void invokeShuffleMediaList(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onShuffleMediaList();
    }

    public static void invokeInitPremiereCountdownView(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.StreamData streamData, PremiereType premiereType) {
        playerLogicStateMachine.initPremiereCountdownView(streamData, premiereType);
    }

    public static void invokeLanguageSelectionChanged(PlayerLogicStateMachine playerLogicStateMachine, UserData userData, String str, boolean z) {
        playerLogicStateMachine.onLanguageSelectionChanged(userData, str, z);
    }

    public static void invokeReplayButtonAction(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onReplayButtonAction();
    }

    public static boolean invokeIsAudio(PlayerLogicStateMachine playerLogicStateMachine) {
        return playerLogicStateMachine.isAudio();
    }

    private boolean allowScenesSeekingDescription() {
        // Scenes-seeking descriptions need the domain switch plus either scenes or chapters on the
        // current media, each checked with argument 2.
        return domainData.allowScenesSeekingDescription() &&
                (
                        getCurrentMedia().hasScenes(2) ||
                        getCurrentMedia().hasChapters(2)
                );
    }

    private boolean allowSeekButtons() {
        if (overrideEnableSeekingButtons != null) {
            // A non-null override can only narrow the domain setting: 1 keeps the domain's choice,
            // and any other value hides the buttons even when the domain allows them. The override
            // can never show buttons the domain turns off.
            return (overrideEnableSeekingButtons == 1) && (domainData.allowSeekButtons() > 0);
        } else {
            return (domainData.allowSeekButtons() > 0);
        }
    }

    private boolean allowTVSeekButtons() {
        if (overrideEnableSeekingButtons != null) {
            // Same rule as allowSeekButtons, applied to the TV seek setting: the override must
            // equal 1 and the domain value must be above zero.
            return (overrideEnableSeekingButtons == 1) && (domainData.getAllowtvseekbuttons() > 0);
        } else {
            return (domainData.getAllowtvseekbuttons() > 0);
        }
    }

    public static void invokeHandleHotSpot(PlayerLogicStateMachine playerLogicStateMachine, long l) {
        playerLogicStateMachine.handleHotSpot(l);
    }

    public static void invokeEventDownloadPrepared(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.ConnectedMedia.ConnectedEvent event,
            NexxLayout layout, ApiResponse response) {
        // Wrappers like this one rethrow any Throwable as unchecked, so callers don't have to
        // declare the private method's checked exceptions.
        try {
            playerLogicStateMachine.onEventDownloadPrepared(event, layout, response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static boolean invokeIsChromecastButtonEnabled(PlayerLogicStateMachine playerLogicStateMachine) {
        return playerLogicStateMachine.isChromecastButtonEnabled();
    }

    public static void invokeResetAttachmentDownloadHint(NexxLayout layout, Throwable e) {
        try {
            resetAttachmentDownloadHint(layout, e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokePremiereJoined(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.ConnectedMedia.ConnectedEvent event,
            PremiereJoin join) {
        try {
            playerLogicStateMachine.onPremiereJoined(event, join);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeUiMediaEnded(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.uiMediaEnded();
    }

    private boolean checkNeedToReportContainer() {
        if (!needToReportContainer) {
            return false;
        }

        // A container is reported only while needToReportContainer is still true, and only when
        // the media's own mode is a container mode or its parent mode is set, collection or rack.
        // A playlist or audioalbum parent does not count.
        return (playMode == PlayMode.playlist ||
                playMode == PlayMode.audioalbum ||
                playMode == PlayMode.set ||
                playMode == PlayMode.collection ||
                playMode == PlayMode.rack) ||
                (
                        parentPlayMode != null &&
                        (
                                parentPlayMode == PlayMode.set ||
                                parentPlayMode == PlayMode.collection ||
                                parentPlayMode == PlayMode.rack
                        )
                );
    }

    private boolean checkTimeComingUpNextForScenes() {
        // All three conditions must hold; evaluation stops at the first one that fails.
        return isScenesEnabled(1) &&
                checkScenesForComingUpNext() &&
                checkSceneDurationForComingUpNext(0L);
    }

    private boolean checkTimeComingUpNextGeneralRules() {
        // Both player values are in milliseconds, while getExitDisplayPreLoad is in seconds, so it
        // is scaled by 1000. Example: duration 60000, position 52000, preload 10 gives 8000 <=
        // 10000, so the check passes.
        long remainingTime = (variables.getPlayer().getDuration() -
                variables.getPlayer().getCurrentPosition_ms());
        return remainingTime <= (domainData.getExitDisplayPreLoad() * 1000L);
    }

    public static ApiResponse invokePrepareAttachmentDownload(PlayerLogicStateMachine playerLogicStateMachine, ConnectedFile file) {
        try {
            return playerLogicStateMachine.prepareAttachmentDownload(file);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeSwapToCastedMediaItem(PlayerLogicStateMachine playerLogicStateMachine, PlayerLogic playerLogic, String str, String str1, int i, double d) {
        playerLogicStateMachine.swapToCastedMediaItem(playerLogic, str, str1, i, d);
    }

    public static void invokeUpdateFavoriteState(PlayerLogicStateMachine playerLogicStateMachine, boolean z) {
        playerLogicStateMachine.updateFavoriteState(z);
    }

    public static void invokeUpdateMediaFavorite(PlayerLogicStateMachine playerLogicStateMachine, Media media, boolean z, float f) {
        try {
            playerLogicStateMachine.executeUpdateMediaFavorite(media, z, f);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeResetEventDownloadHint(NexxLayout layout, Throwable e) {
        try {
            resetEventDownloadHint(layout, e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeUpdateLikeState(PlayerLogicStateMachine playerLogicStateMachine, boolean z) {
        playerLogicStateMachine.updateLikeState(z);
    }

    public static void invokeResetAutoResumeHint(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.resetAutoResumeHint();
    }

    public static void invokeSwapToCastedGlobalID(PlayerLogicStateMachine playerLogicStateMachine, PlayerLogic playerLogic, String str, int i, double d) {
        playerLogicStateMachine.swapToCastedGlobalID(playerLogic, str, i, d);
    }

    public static void invokeUpdateRateState(PlayerLogicStateMachine playerLogicStateMachine, int i) {
        playerLogicStateMachine.updateRateState(i);
    }

    public static void invokeRevolverPlayLayout(PlayerLogicStateMachine playerLogicStateMachine, NexxLayout nexxLayout) {
        playerLogicStateMachine.onRevolverPlayLayout(nexxLayout);
    }

    public static void invokeLanguageSelected(PlayerLogicStateMachine playerLogicStateMachine, UserData userData, String str) {
        playerLogicStateMachine.onLanguageSelected(userData, str);
    }

    public static void invokeUpdateReactState(PlayerLogicStateMachine playerLogicStateMachine, String str) {
        playerLogicStateMachine.updateReactState(str);
    }

    private int getAdMode(Media media) {
        try {
            // Any exception in this getter chain, such as a missing result or stream data, falls
            // back to ad mode 0 and is not passed on.
            return media.getOriginalResult().getStreamdata().getAdMode();
        } catch (Exception e) {
            return 0;
        }
    }

    private String getImageScaleMode() {
        // A non-null override always wins over the domain's scale mode.
        return (overrideImageScaleMode == null) ? domainData.getImageScaleMode() : overrideImageScaleMode;
    }

    public static void invokeUiReadyToPlay(PlayerLogicStateMachine playerLogicStateMachine, boolean z, NexxLayout nexxLayout) {
        playerLogicStateMachine.onReadyToPlayLayout(z, nexxLayout);
    }

    public static void invokeUiPlayingMediaReport(PlayerLogicStateMachine playerLogicStateMachine, ReportingManager reportingManager) {
        playerLogicStateMachine.reportPlayingMedia(reportingManager);
    }

    public static String getTag() {
        return TAG;
    }

    private void hideLoadingIndicator() {
        variables.getLayout().setLayoutPlayControlView();
    }

    public static void invokeRestartLogicTimer(PlayerLogic playerLogic) {
        restartLogicTimer(playerLogic);
    }

    public static void invokeRevolverPlayAction(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onRevolverPlayAction();
    }

    private boolean isChromecastButtonEnabled() {
        // Casting needs a listener with a connected device, and is turned off for bumpers, pay
        // previews and panorama playback.
        return ((castListener != null) &&
                castListener.devicesConnected() &&
                !variables.isBumper() &&
                !variables.getGlobalPlayerSettings().payPreview &&
                !variables.getGlobalPlayerSettings().isPanorama);
    }

    private boolean isInteractionsEnabled() {
        // Interactions need the flag to be exactly 1 and live data: STATIC and OFFLINE modes turn
        // them off, and so does a pay preview.
        return ((enableInteractions == 1) &&
                ((dataMode != DataMode.STATIC) && (dataMode != DataMode.OFFLINE)) &&
                !variables.getGlobalPlayerSettings().payPreview);
    }

    private boolean isLiveEnded(MediaResult.StreamData streamData) {
        // The stream's playback state is a string, so it is compared with the enum constant's
        // name. These checks only hold in live play mode; in any other mode they return false
        // whatever the state is.
        return ((playMode == PlayMode.live) &&
                (streamData.getPlaybackState().equals(LivePlaybackState.end.name())));
    }

    private boolean isLiveOff(MediaResult.StreamData streamData) {
        return ((playMode == PlayMode.live) &&
                (streamData.getPlaybackState().equals(LivePlaybackState.off.name())));
    }

    private boolean isLivePaused(MediaResult.StreamData streamData) {
        return ((playMode == PlayMode.live) &&
                (streamData.getPlaybackState().equals(LivePlaybackState.pause.name())));
    }

    private boolean isLivePausedEndedOrOff(MediaResult.StreamData streamData) {
        // True when a live stream is in the pause, end or off state.
        return isLivePaused(streamData) || isLiveEnded(streamData) || isLiveOff(streamData);
    }

    private boolean isMediaSupportPodcast(Media media) {
        // A null media is never a podcast. Otherwise either a non-empty podcast URL or podcast
        // links is enough.
        return media != null && (!media.getOriginalResult().getGeneral().getPodcastURL().isEmpty() ||
                media.hasPodcastLinks());
    }

    private boolean isNoInternetError() {
        return noInternet;
    }

    private boolean isPlayModeSupportPodcast() {
        // The media's own mode or its parent's mode may qualify, so a media inside an audio album
        // or playlist counts too.
        return (PlayMode.audioalbum == getPlayMode() ||
                PlayMode.playlist == getPlayMode() ||
                PlayMode.audioalbum == parentPlayMode ||
                PlayMode.playlist == parentPlayMode);
    }

    private boolean isRack() {
        // A rack is detected only through the parent mode, not through playMode.
        return (parentPlayMode != null && parentPlayMode == PlayMode.rack);
    }

    public static void invokeReturnToRemoteMedia(PlayerLogic playerLogic, String str, String str1, String str2, double d) {
        returnToRemoteMedia(playerLogic, str, str1, str2, d);
    }

    public static void invokeStartMediaOrGetReady() {
        onStartMediaOrGetReady();
    }

    public static void invokeSwapRack(PlayerLogicStateMachine playerLogicStateMachine, int i) {
        playerLogicStateMachine.swapRack(i);
    }

    public static void invokeTrickPlayButtonClick(PlayerLogicStateMachine playerLogicStateMachine, float f) {
        playerLogicStateMachine.onTrickPlayButtonClick(f);
    }

    public static void invokeInitPlayerSkin(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.initPlayerSkinCallback();
    }

    public static void invokeAttachmentDownloadPrepared(PlayerLogicStateMachine playerLogicStateMachine, ConnectedFile file, NexxLayout layout, ApiResponse response) {
        try {
            playerLogicStateMachine.onAttachmentDownloadPrepared(file, layout, response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void swapToCastedMediaItem(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, int castStartPosition, double startPosition) {
        // The start time passed on is the castedTime field, not the startPosition argument; the
        // empty string and FALSE are the same trailing values used by the return-to methods.
        playerLogic.swapToMediaItem(publicNexxMediaId, albumId, castStartPosition, castedTime, "", Boolean.FALSE);
    }

    private void swapToCastedGlobalID(PlayerLogic playerLogic, String publicNexxMediaId, int castStartPosition, double startPosition) {
        // Same as swapToCastedMediaItem, with castedTime used as the start time.
        playerLogic.swapToGlobalID(publicNexxMediaId, castStartPosition, castedTime, "", Boolean.FALSE);
    }

    private void swapToCastedRemoteMedia(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, String remoteReference, double startPosition) {
        // Same as swapToCastedMediaItem, with castedTime used as the start time.
        playerLogic.swapToRemoteMedia(publicNexxMediaId, albumId, remoteReference, castedTime, "", Boolean.FALSE);
    }

    private ApiResponse prepareAttachmentDownload(ConnectedFile file) throws Exception {
        return variables.getPrepareDownloadUseCase()
                .execute("file", String.valueOf(file.getID()), sessionData.getLanguage());
    }

    private Integer loadAttachmentFile(String url, ApiResponse response) throws Exception {
        // The response result must be a PrepareDownloadResult, or the cast throws
        // ClassCastException. Its filename is used to name the local file.
        return loadFile(url, ((PrepareDownloadResult) response.getResult()).getFilename(), "file");
    }

    private void onAttachmentDownloadStatus(Integer status) throws Throwable {
        // true marks an attachment download; the event path passes false.
        handleFileDownloadingStatus(status, true);
    }

    private static void resetAttachmentDownloadHint(NexxLayout layout, Throwable e) throws Throwable {
        // All download paths share one DOWNLOAD hint. Resetting it on error or at the end clears
        // whichever download was showing.
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private static void onAttachmentDownloadError(NexxLayout layout, Throwable e) throws Throwable {
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private ApiResponse prepareEventDownload(MediaResult.ConnectedMedia.ConnectedEvent event) throws Exception {
        return variables.getPrepareDownloadUseCase()
                .execute("event", String.valueOf(event.getID()), sessionData.getLanguage());
    }

    private Integer loadEventFile(String url, ApiResponse response) throws Exception {
        return loadFile(url, ((PrepareDownloadResult) response.getResult()).getFilename(), "event");
    }

    private void onEventDownloadStatus(Integer status) throws Throwable {
        handleFileDownloadingStatus(status, false);
    }

    private static void resetEventDownloadHint(NexxLayout layout, Throwable e) throws Throwable {
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private static void onEventDownloadError(NexxLayout layout, Throwable e) throws Throwable {
        layout.resetHintView(HintType.DOWNLOAD);
    }

    private boolean isNotBumper(Media media) {
        return !isMediaBumper(media);
    }

    private void updateWatermark() {
        // Position in milliseconds becomes whole seconds through integer division. Example: 12345
        // ms gives 12.
        handleWatermark(variables.getPlayer().getCurrentPosition_ms() / 1000L);
    }

    private static void restartLogicTimer(PlayerLogic playerLogic) {
        // Restarts the timer held by the given PlayerLogic, not the one reached through variables.
        playerLogic.timer.restart();
    }

    private static void onDataModeChanged(DataMode dataMode) {
    }

    public static void relayDataModeChange(DataMode dataMode) {
        onDataModeChanged(dataMode);
    }

    private PremiereJoin executePremiereJoin(MediaResult.ConnectedMedia.ConnectedEvent event) throws Exception {
        // The first argument is true only when the event has not yet been joined.
        return variables.getPremiereJoinUseCase().execute(!event.hasJoined(), "event", String.valueOf(event.getID()));
    }

    private void onPreRollPrepared(Media media) {
        startPreRoll(media);
    }

    private void restartTimer() {
        // Restarts the timer of the logic held in variables.
        variables.getLogic().timer.restart();
    }

    private static void returnToMediaItem(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, int index, double startPosition) {
        // The return-to methods use the given startPosition directly, unlike the casted variants,
        // which use castedTime.
        playerLogic.swapToMediaItem(publicNexxMediaId, albumId, index, startPosition, "", Boolean.FALSE);
    }

    private static void returnToGlobalID(PlayerLogic playerLogic, String publicNexxMediaId, int index, double startPosition) {
        playerLogic.swapToGlobalID(publicNexxMediaId, index, startPosition, "", Boolean.FALSE);
    }

    private static void returnToRemoteMedia(PlayerLogic playerLogic, String publicNexxMediaId, String albumId, String remoteReference, double startPosition) {
        playerLogic.swapToRemoteMedia(publicNexxMediaId, albumId, remoteReference, startPosition, "", Boolean.FALSE);
    }

    private void showAutoResumeHint() {
        variables.getLayout().setLayoutHintView(HintType.AUTO_RESUME, UserMessages.getInstance().getApplyAutoResume());
    }

    private void resetAutoResumeHint() {
        variables.getLayout().resetHintView(HintType.AUTO_RESUME);
    }

    private void showInteractionsHint(String message) {
        variables.getLayout().setLayoutHintView(HintType.SUCCESS, message);
    }

    private void resetInteractionsHint() {
        variables.getLayout().resetHintView(HintType.SUCCESS);
    }

    private static void onStartMediaOrGetReady() {
    }

    private void seekBackwardFromMediaListControl() {
        // false seeks backward and true seeks forward; both go through seekHelper.
        seekHelper(false);
    }

    private void seekForwardFromMediaListControl() {
        seekHelper(true);
    }

    private static void reportPodcastEngagement(ReportingManager reportingManager, String str) {
        // Podcast engagement is always reported with value 0.
        reportingManager.executeEngageEvent("podcast", str, 0);
    }

    private void reportSidebarABTestScenes(int testGroup) {
        // false marks a sidebar scenes test in reportABTestScenes.
        reportABTestScenes(testGroup, false);
    }

    private void executeUpdateMediaFavorite(Media media, boolean enabled, float replayTime) throws Throwable {
        variables.getUpdateMediaFavoriteStateUseCase().execute(media, enabled, playMode, replayTime);
    }

    private void executeUpdateMediaLike(Media media, boolean enabled, float replayTime) throws Throwable {
        variables.getUpdateMediaLikeStateUseCase().execute(media, enabled, playMode, replayTime);
    }

    private void executeUpdateMediaRate(Media media, int rate, float time) throws Throwable {
        variables.getUpdateMediaRateStateUseCase().execute(media, rate, playMode, time);
    }

    private void executeUpdateMediaReact(Media mediaData, String reactionData, float replayTimeData) throws Throwable {
        variables.getUpdateMediaReactStateUseCase().execute(mediaData, reactionData, playMode, replayTimeData);
    }

    private void loadRecommendations() {
        variables.getMediaManager().getRecommendationsAsync(getMediaContent());
    }

    public static void invokePremiereJoinFailed(PlayerLogicStateMachine playerLogicStateMachine, MediaResult.ConnectedMedia.ConnectedEvent event, Throwable e) {
        try {
            playerLogicStateMachine.onPremiereJoinFailed(event, e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void invokeCheckDataModeForDownload(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.checkDataModeForDownload();
    }

    public static void invokeHideStartScreen(PlayerLogicStateMachine playerLogicStateMachine) {
        playerLogicStateMachine.onHideStartScreen();
    }

    private String podcastOverride;

    // Video control view
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private       boolean                useSSL                   = true;
    public boolean imaDone = false;
    public boolean needsClickImaWorkAround = false;

    @Override
    public void imaVideoAdStarted() {
        final NexxLayout nexxLayout = variables.getLayout();
        final IPlayer player = variables.getPlayer();

        // After an ad starts, the content restarts at once instead of following the domain's
        // auto-play mode.
        overrideAutoPlayMode = AutoPlayMode.StartImmediately;
        variables.getGlobalPlayerSettings().adsSettings.imaPlaying = true;
        // The content player is paused and its speed reset to 1 before the ad layer is shown, so
        // content does not keep running under the ad.
        player.pause();
        nexxLayout.hideWatermark();
        nexxLayout.hideHotSpot();
        player.setPlaybackSpeed(1);
        imaLayout.setBackgroundColor(Color.BLACK);
        imaLayout.setVisibility(View.VISIBLE);
        // The ad layout must be a LinearLayout holding a PlayerView with id imaVideoPlayer; any
        // other layout type throws a ClassCastException here.
        PlayerView imaVideoPlayer = ((LinearLayout) imaLayout).findViewById(R.id.imaVideoPlayer);
        imaVideoPlayer.setVisibility(View.VISIBLE);
        imaVideoPlayer.bringToFront();
        imaLayout.bringToFront();
        // On API level 25 and below the ad view is brought to the front again and laid out by
        // force, in addition to the calls above.
        if (Build.VERSION.SDK_INT <= 25) {
            imaVideoPlayer.bringToFront();
            imaVideoPlayer.forceLayout();
            imaVideoPlayer.refreshDrawableState();
            imaLayout.bringChildToFront(imaVideoPlayer);
        }
    }

    @VisibleForTesting
    public boolean isButtonNextPrevMediaEnabled() {
        // Prev/next is needed when the list has more than one item and the override is not 1
        // (hidden), or when the list has at most one item and the force override is exactly 1.
        // Example: 3 items with overrideHidePrevNext 1 gives false; 1 item with
        // overrideForcePrevNext 1 gives true.
        boolean prevNextIsNeeded = (mediaList.size() > 1 &&
                (overrideHidePrevNext == null || (overrideHidePrevNext != 1))) ||
                (mediaList.size() <= 1 && overrideForcePrevNext != null && (overrideForcePrevNext == 1));

        // Even when needed, the buttons stay off for live and pseudo-live playback, pay previews,
        // lists holding any bumper, and racks.
        return
                prevNextIsNeeded &&
                        !pseudoLive &&
                        playMode != PlayMode.live &&
                        !variables.getGlobalPlayerSettings().payPreview &&
                        !isMediaListContainsBumper() &&
                        !isRack();
    }

    @VisibleForTesting
    public boolean isButtonSeekMediaEnabled() {
        // Seeking requires the current item not to be a container, and its parent either not a
        // container or a rack.
        return (!PlayMode.isContainer(playMode) && (!PlayMode.isContainer(parentPlayMode) || isRack())) &&
                allowSeekButtons() &&
                playMode != PlayMode.radio &&
                playMode != PlayMode.live &&
                !pseudoLive &&
                !variables.getGlobalPlayerSettings().payPreview &&
                !variables.isBumper() &&
                !variables.isCasting();
    }

    @VisibleForTesting
    public boolean isMediaBumper(Media media) {
        // Every step of the chain is checked for null, so an item with incomplete data is simply
        // not treated as a bumper.
        return media != null &&
                media.getOriginalResult() != null &&
                media.getOriginalResult().getGeneral() != null &&
                media.getOriginalResult().getGeneral().getVideoType() != null &&
                media.getOriginalResult().getGeneral().getVideoType().equals("bumper");
    }

    @VisibleForTesting
    public boolean isMediaListContainsBumper() {
        // A null list counts as containing no bumper.
        if (mediaList != null) {
            for (Media item : mediaList) {
                if (isMediaBumper(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    @VisibleForTesting
    public boolean isMenuVisible() {
        // The override wins over the domain's menu mode. A permanently visible menu also tells the
        // layout never to hide it, as a side effect of this check.
        MenuVisibilityMode menuVisibilityMode = overrideMenuVisibilityMode != null ? overrideMenuVisibilityMode : domainData.getMenuMode();

        if (menuVisibilityMode == MenuVisibilityMode.PermanentlyVisible) {
            variables.getLayout().setNeverHideMenu(true);
        }

        return ((menuVisibilityMode == MenuVisibilityMode.PermanentlyVisible) ||
                (menuVisibilityMode == MenuVisibilityMode.OnTapVisible));
    }

    @CheckResult
    @VisibleForTesting
    public boolean isPlaying() {
        // The player must be an ExoPlayerAdapter; any other IPlayer throws a ClassCastException.
        return ((ExoPlayerAdapter) variables.getPlayer()).isPlaying();
    }

    @VisibleForTesting
    public void mediaIndexChanged() {
        final ReportingManager reportingManager = variables.getReportingManager();
        final PlayerLogic logic = variables.getLogic();

        // A new media item gets a fresh session id, and the video counter goes up once per index
        // change.
        reportingManager.mediaSessionID = UUID.randomUUID().toString();
        reportingManager.format_raw = getCurrentMedia().getOriginalResult().getGeneral().getFormat_raw();
        reportingManager.videoCounter += 1;
        reportingManager.mediaValidated(
                playMode,
                getAutoPlayMode().ordinal(),
                getCurrentMedia(),
                logic.isFullScreen());
        // The seek listener runs half a second later on the thread that created the Handler, which
        // must have a Looper.
        new Handler()
                .postDelayed(() -> {
                    restartLogicTimer(logic);
                }, 500);
    }

    @VisibleForTesting
    public void mute() {
        final AudioMuteController audioMuteController = variables.getAudioMuteController();
        if (!audioMuteController.isMuted()) {
            // Muting is ignored while the start screen or the small information view is shown. An
            // item that is already muted is left untouched.
            if (isStartScreenActive() || isSmallInformationPartViewActive()) {
                return;
            }
            audioMuteController.setMuted(true, false);
            // When casting, the cast receiver is muted as well as the local controller.
            if (variables.isCasting()) {
                castListener.mute(true);
            }
        }
    }

    @VisibleForTesting
    public void next() {
        if (!variables.isCasting()) {
            sendExitSwap();
            // If a change-media intent applies, the app decides on the next item: the player
            // pauses, shows loading and fires the event with direction "next" instead of moving
            // itself.
            if (isChangeMediaIntent()) {
                variables.getPlayer().pause();
                uiLoading();
                HashMap<String, Object> params = new HashMap<String, Object>() {
                    {
                        put("direction", "next");
                    }
                };
                createAndFirePlayerEvent(Event.changemediaintent, params);
                return;
            }
            if (!isRack()) {
                playedVia = PlayedVia.swap.name();
                // Moving to the next item goes through the post-roll check, and the flag makes
                // playback advance once any post-roll is done.
                variables.getGlobalPlayerSettings().adsSettings.goNextAfterPostRoll = true;
                checkPostRoll(getMediaContent());
            }
        } else
            castListener.next();
    }

    @VisibleForTesting
    public void onDestroy() {
        // The exit event is sent first, while the reporting state still exists, before the IMA and
        // observers are released.
        _exitEvent("kill");
        releaseIma();
        if (headsetObserver != null) {
            headsetObserver.destroy();
        }
        countDownExitPageView.cancel();
        countDownBeforePlay.cancel();
        countDownHint.cancel();
        if (realtimeController != null) {
            realtimeController.stop();
        }
        // Disposing the subscriptions stops pending callbacks from reaching this object after it
        // is destroyed.
        variables.getCompositeDisposable().dispose();
        variables.getTextTrackHandler().stopUpdateCaptionsHandler();
    }

    @Override
    public void onEvent(HotSpotView.HotSpotEvent eventType, HotSpotData data) {
        final ReportingManager reportingManager = variables.getReportingManager();
        final NexxLayout nexxLayout = variables.getLayout();
        final IPlayer player = variables.getPlayer();
        final PlayerLogic logic = variables.getLogic();
        // Hotspots with a negative id produce no events.
        if (data.getGeneral().getId() > -1)
            switch (eventType) {
                case SHOW_HOTSPOT_EVENT:
                    HashMap<String, Object> paramsShowHotspot = new HashMap<String, Object>() {
                        {
                            putAll(new HotSpotEventData(data.getGeneral(), data.getImagedata()).toMap());
                        }
                    };
                    createAndFirePlayerEvent(Event.showhotspot, paramsShowHotspot);
                    break;

                case HIDE_HOTSPOT_EVENT:
                    HashMap<String, Object> paramsHideHotspot = new HashMap<String, Object>() {
                        {
                            put("ID", data.getGeneral().getId());
                        }
                    };
                    createAndFirePlayerEvent(Event.hidehotspot, paramsHideHotspot);
                    break;
                case CLICK_HOTSPOT_EVENT:
                    reportingManager.executeHotSpotClickEvent(getCurrentMedia().getId(), data.getGeneral().getId(), data.getGeneral().getLink(), playMode);
                    switch (eventType.getType()) {
                        case "coming_up_next_bar":
                        case "coming_up_next_cover":
                        case "coming_up_next_text":
                            removeComingUpNext();
                            // A coming-up-next hotspot first removes the overlay and then swaps to
                            // the linked video, reported as "exitpreview".
                            logic.swapToMediaItem(data.getDetails().getLinkedVideo(),
                                    PlayMode.video.name(),
                                    startPosition,
                                    castedTime,
                                    "exitpreview",
                                    true);
                            uiLoading();
                            break;
                        case "video":
                            logic.swapToMediaItem(data.getDetails().getLinkedVideo(),
                                    PlayMode.video.name(),
                                    startPosition,
                                    castedTime,
                                    "hotspot",
                                    true);
                            break;
                        case "banner":
                        case "link":
                            // The flag records that the user left for an external link before the
                            // browser is opened.
                            variables.getGlobalPlayerSettings().urlClicked = true;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getGeneral().getLink()));
                            player.getContext().startActivity(browserIntent);
                            break;
                        case "scene":
                        case "seek":
                            // The seek target is given in seconds and converted to milliseconds.
                            // Example: 2.5 becomes 2500.
                            player.seekBy((int) (data.getDetails().getSeekTarget() * 1000));
                            break;
                        case "interstitial":
                            mediaPlayerControl.pause();
                            IInfoContent infoContent = new InfoContent();
                            infoContent.setTitle(data.getDetails().getTitle());
                            infoContent.setDescription(data.getDetails().getText());
                            nexxLayout.showInfoOverlay(infoContent);
                            break;
                    }
                    break;
                case PLAY_HOTSPOT_EVENT:
                    reportingManager.executeHotSpotPlayEvent(true,
                            getCurrentMedia(),
                            playedVia,
                            payReason,
                            variables.getGlobalPlayerSettings().streamingFilter,
                            data.getGeneral().getId());
                    break;
            }
    }

    @VisibleForTesting
    public void onForeground() {
        variables.setPlayerInForeground(true);
        variables.setScreenSate(ScreenOnOffReceiver.ScreenSate.SCREEN_ON);
    }

    @Override
    public void onIMAAdEvent(Media media, AdModel.Type type, AdEvent adEvent, final String aidValue) {
        final GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        final IAdvertisingManager adManager = variables.getAdManager();
        final ReportingManager reportingManager = variables.getReportingManager();
        final IPlayer player = variables.getPlayer();
        final NexxLayout layout = variables.getLayout();
        // The ad URL is chosen from the ad type; any type other than pre, mid or post is reported
        // with an empty URL.
        final String finalUrl = AdModel.Type.pre.equals(type) ? getPreRollUrl(getMediaContent()) :
                AdModel.Type.mid.equals(type) ? adManager.getMidRollUrl(getMediaContent(), playMode) :
                        AdModel.Type.post.equals(type) ? adManager.getPostRollUrl(getMediaContent(), playMode) :
                                "";
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("adURL", finalUrl);
                put("adID", aidValue == null ? "" : aidValue);
                // Bumper ads are reported as the bumper type; other ads as the type name followed
                // by "roll", for example "preroll".
                put("adType", variables.isADBumper() ? AdModel.Type.bumper : type + "roll");
                put("adCount", 1);
                put("adMode", adManager.getAdType());
                put("waterfallIndex", 0);
                put("isFallback", 0);
                put("reason", "");
            }
        };
        // An ad without pod info counts as a single ad, so the reports get a count of at least 1
        // instead of failing on a null pod.
        int adCount = (adEvent.getAd() == null || adEvent.getAd().getAdPodInfo() == null) ? 1 : adEvent.getAd().getAdPodInfo().getTotalAds();

        switch (adEvent.getType()) {
            case RESUMED:
                createAndFirePlayerEvent(Event.adresumed, params);
                break;
            case STARTED:
                createAndFirePlayerEvent(Event.adstarted, params);
                reportingManager.executeAdEvent("ima", type.name(), "", adManager.isCustom(type), adCount);
                break;
            case CLICKED:
                settings.adsSettings.imaClicked = true;
                // Clicks on mid- and post-rolls set the workaround flag; pre-roll clicks do not.
                if (!type.equals(AdModel.Type.pre)) {
                    needsClickImaWorkAround = true;
                }
                createAndFirePlayerEvent(Event.adclicked, params);
                reportingManager.executeAdClickEvent("ima", type.name(), adManager.isCustom(type), "", adCount);
                break;
            case SKIPPED:
                settings.adsSettings.imaPlaying = false;
                initSelectedSpeed(enableAllowTrickPlay);
                // Only ads other than the pre-roll re-prepare the main player here, and only once:
                // the flag is cleared before prepare() so a second skip does not prepare again.
                if (variables.getNeedsPreparePlayer() && !type.equals(AdModel.Type.pre)) { // everything but pre-roll
                    variables.setNeedsPreparePlayer(false);
                    player.prepare();
                }
                break;
            case ALL_ADS_COMPLETED:
                settings.adsSettings.midRollActivated = false;
                // Only the end of a post-roll finishes the media; other ad types just clear the
                // mid-roll flag.
                if (type == AdModel.Type.post) {
                    layout.hideLayoutBufferingView();
                    uiMediaEnded();
                }
                // a finished post-roll clears the post-roll flag, other ad types leave it as it is
                settings.adsSettings.postRollActivated = type != AdModel.Type.post && settings.adsSettings.postRollActivated;
                break;
        }
        // The handler receives true only for RESUMED and STARTED; every other ad event type,
        // including ones not handled by the switch above, passes false.
        handleAdEventForTv(adEvent.getType() == AdEvent.AdEventType.RESUMED || adEvent.getType() == AdEvent.AdEventType.STARTED);
    }

    @Override
    public void onIMAAdFailed() {
        final GlobalPlayerSettings settings = variables.getGlobalPlayerSettings();
        overrideAutoPlayMode = AutoPlayMode.StartImmediately;
        settings.checkUseDataSaver = false;
        // Flags are checked in the order pre, mid, post, so only the first active one is handled.
        // A failed pre-roll still starts the content, and a failed mid-roll also turns off the ad
        // media.
        if (settings.adsSettings.imaPreRoll) {
            createAndFirePlayerEvent(Event.aderror);
            variables.getSequencer().startMedia(startItem, getDelay());
            settings.adsSettings.imaPreRoll = false;
            settings.adsSettings.activeAdType = AdModel.Type.pre;
        } else if (settings.adsSettings.imaMidRoll) {
            settings.adsSettings.imaMidRoll = false;
            settings.adsSettings.activeAdType = AdModel.Type.mid;
            settings.adsSettings.midRollActivated = false;
            settings.adsSettings.imaAdMediaEnable = false;
        } else if (settings.adsSettings.imaPostRoll) {
            settings.adsSettings.imaPostRoll = false;
            settings.adsSettings.activeAdType = AdModel.Type.post;
        }
        variables.getLayout().hideLayoutBufferingView();
        variables.getReportingManager().executeAdErrorEvent("ima",
                variables.getAdManager().getAdType(),
                "error",
                "",
                variables.getAdManager().isCustom(settings.adsSettings.activeAdType),
                "");
    }

    @VisibleForTesting
    public void onMediaError(final Exception e) {
        String userMessage = UserMessages.getInstance().getNotFoundMessage();
        String devMessage = "media error";
        if (e != null) {
            devMessage = e.getMessage();
            // The status text is matched both plain and with the escaped equals sign, so either
            // form of the message shows the fraud message.
            if (devMessage != null && (devMessage.contains("SDK status = 0") || devMessage.contains("SDK status \\u003d 0"))) {
                userMessage = UserMessages.getInstance().getFraudMessage();
            }
        }
        Error(userMessage);
        firePlayerLogicError(devMessage, userMessage);
    }

    @Override
    public void onMute(boolean muted) {
        // The mute report value is set to 1 on both mute and unmute, but the event is fired only
        // on unmute.
        variables.getReportingManager().mute = 1;
        if (!muted) {
            createAndFirePlayerEvent(Event.mute);
        }
    }

    @VisibleForTesting
    public void onPause() {
        final IAdvertisingManager adManager = variables.getAdManager();
        // Only mid- and post-roll IMA ads pause with the host; a missing ad type or a pre-roll
        // does nothing.
        if ((adManager.getAdType() != null) && !adManager.getAdType().equals(AdModel.Type.pre.name())) {
            // mid- or post-roll
            if (imaManager != null) {
                imaManager.pause();
            }
        }
    }

    public void onPlayerStateChanged(IPlayer.State playerState) {
        Utils.log(TAG, "player state: " + playerState);
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();

        switch (playerState) {
            case PREPARING:
                progressCallReporter.stop();
                break;
            case BUFFERING:
                fsm.exoBuffering();
                break;
            case PLAYING:
                audioFocusManager.stopOtherMedia(getAudioFocusContentType());

                updateViewDimensions();
                fsm.exoPlaying();
                byUserAction = variables.getLayout().getByUserAction();
                // The play event fires only on the change from not playing to playing, so repeated
                // PLAYING states do not fire it again.
                if (!wasPlaying) {
                    HashMap<String, Object> params = new HashMap<String, Object>() {
                        {
                            put("byUserAction", byUserAction);
                        }
                    };
                    createAndFirePlayerEvent(Event.play, params);
                    startLoadLocalMedia();
                }
                wasPlaying = true;
                if (variables.getNeedReportPlay()) {
                    sendPlay();
                }
                // Progress reporting resumes with the current duration only if it was stopped, for
                // example by PREPARING.
                if (progressCallReporter.isStopped())
                    progressCallReporter.resumed(variables.getPlayer().getDuration());
                break;
            case PAUSED:
                updateViewDimensions();
                fsm.exoReady();
                // No pause event fires while the start screen is shown, or when playback never
                // started.
                if (!isStartScreenActive() && wasPlaying) {
                    byUserAction = variables.getLayout().getByUserAction();

                    HashMap<String, Object> params = new HashMap<String, Object>() {
                        {
                            put("byUserAction", byUserAction);
                        }
                    };
                    createAndFirePlayerEvent(Event.pause, params);
                }
                wasPlaying = false;
                break;
            case ENDED:
                sendExitFinished();
                // Finished items leave the watch-next list only for normal video or audio, never
                // for pay previews or bumpers.
                if (
                        (watchNextHandler != null) &&
                                (!globalPlayerSettings.payPreview) &&
                                (!variables.isBumper()) &&
                                ((playMode == PlayMode.video) || (playMode == PlayMode.audio))) {
                    watchNextHandler.remove(getCurrentMedia());
                }
                createAndFirePlayerEvent(Event.ended);
                progressCallReporter.ended();
                // The post-roll check comes after the ended reports, so those reports are sent
                // before any post-roll starts.
                checkPostRoll(getMediaContent());
                break;
        }
    }

    /**
     * Switches the audio track by language. The role is looked up from the current media's tracks
     * so the event reports the matching role; if no track matches, the default language role is
     * sent.
     */
    public void changeAudioLanguage(LinearLayout layout, String lang) {
        ((ExoPlayerAdapter) variables.getPlayer()).setAudioLanguage(lang);

        // Fallback role, used when lang is not among the available tracks.
        String role = TrackRoles.LANGUAGE.getComparisonName();
        //we need to get the role to match the language
        AudioTrack[] availableLanguages = getAudioLanguages();
        for (int i = 0; i < availableLanguages.length; i++) {
            if (availableLanguages[i].getLanguage().equals(lang)) {
                role = availableLanguages[i].getRole();
                variables.getLayout().setActiveLanguagesTextViewButton(layout, i);
                break;

            }
        }


        // The selected language is always stored on the cast listener, but it is pushed to the
        // receiver only while casting.
        if (castListener != null) {
            castListener.setCurrentAudioTrackLanguage(lang);

            if (variables.isCasting()) {
                castListener.setAudioLanguage(lang);
            }
        }

        // No audio-changed event is sent for media without audio tracks, even though the player
        // language was still set.
        if (availableLanguages.length > 0)
            sendAudioChanged(lang, role);
    }

    /**
     * In a rack, each "language" is a separate media in mediaList, so choosing a language swaps to
     * that media index instead of switching tracks. The index i of the label is used directly as
     * the media index.
     */
    public void changeRackAudioLanguage(LinearLayout layout, String lang) {
        List<Media> rackContainer = mediaList;
        AudioTrack[] rackLanguages = getRackAudioLanguages(rackContainer);

        for (int i = 0; i < rackLanguages.length; i++) {
            if (rackLanguages[i].getLanguage().equals(lang)) {
                variables.getLayout().setActiveLanguagesTextViewButton(layout, i);
                if (currentMediaIndex != i) {
                    swapRack(i);
                }
                break;
            }
        }

        if (rackLanguages.length > 0)
            sendAudioChanged(lang, TrackRoles.LANGUAGE.getComparisonName());
    }

    /**
     * Determines the correct thumb image based on
     * - availability of xL thumb
     * - availability of x2 thumb in case of data saver usage, otherwise x3 thumb
     */
    public String checkThumbUrl(Media media, String imageURL_in) {
        Utils.log(TAG, "GOT THUMB: " + imageURL_in);

        if (media == null || imageURL_in == null) return null;


        String imageURL = imageURL_in;
        if (Utils.imageIsEmpty(imageURL)) {
            imageURL = Utils.imageToDarkmode(imageURL);
        } else {
            // Upgrades to the xL variant only when the media reports one and the URL does not
            // already point to it. For example, "thumb.jpg" becomes "thumbxL.jpg" when imageFormat
            // is "jpg".
            if (!imageURL.contains("xL.") && media.getOriginalResult().getImagedata().getThumb_hasXL() == 1)
                imageURL = imageURL.replace("." + this.imageFormat, "xL." + this.imageFormat);
        }

        if (!Utils.imageIsEmpty(imageURL)) {
            int width = variables.getLayout().getRoot().getWidth();
            int densityScaling = DisplayObserver.getInstance().getDensityScaling();
            try {
                // Physical width in pixels; for example, a 360 wide root at density 2 gives 720
                // and qualifies for the x3 thumb.
                width = width * densityScaling;
                MediaResult.ImageData imagedata = media.getOriginalResult().getImagedata();
                // The x2 and x3 replacements only match URLs that already carry "xL.", so a URL
                // not upgraded above is left unchanged here.
                if (width >= 720 && imagedata.getThumb_hasX3() == 1) {
                    //either use 2x thumb on data saver usage or 3x thumb otherwise
                    boolean respect = respectAutoPlayDataSaver == -1 ? (domainData.getRespectAutoPlayDataSaver() == 1) : (respectAutoPlayDataSaver == 1);

                    // On data saver with respect enabled, the lighter x2 thumb is used even on
                    // wide screens.
                    imageURL = variables.getGlobalPlayerSettings().checkUseDataSaver && respect ?
                            imageURL.replace("xL." + imageFormat, "x2." + imageFormat) :
                            imageURL.replace("xL." + imageFormat, "x3." + imageFormat);
                } else if (width >= 640 && imagedata.getThumb_hasX2() == 1) {
                    imageURL = imageURL.replace("xL." + imageFormat, "x2." + imageFormat);
                }
            } catch (Exception e) {
                //no worries, keep xL around
            }
        } else {
            Utils.log(TAG, "THUMB IS INVALID");
            //keep the broken imageURL
        }
        Utils.log(TAG, "COMPUTED THUMB URL: " + imageURL);


        return imageURL;
    }

    /**
     * Creates and fires a new player event
     */
    public void createAndFirePlayerEvent(Event event) {
        firePlayerEvent(createPlayerEvent(event, new HashMap<>()));
    }

    /**
     * Builds the event payload. Media-related fields and flags are added only when a current media
     * exists; additionalData is merged last so callers can override the default flags, and "data"
     * is omitted when it stays empty.
     */
    public NexxPLAYNotification.IPlayerEvent createPlayerEvent(Event event, Map<String, Object> additionalData) {
        HashMap<String, Object> eventMap = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();
        eventMap.put("event", event);

        Media mediaContent = getCurrentMedia();
        if (mediaContent != null) {
            eventMap.put("mediaID", mediaContent.getId());
            eventMap.put("global_id", mediaContent.getGlobalId());
            eventMap.put("mediaIndex", variables.getReportingManager().videoCounter);
            if (playMode != null) {
                // When nested in a parent, the parent mode is reported as playerMode and this
                // instance's own mode as streamtype; otherwise streamtype is the overridden form
                // of the own mode.
                eventMap.put("playerMode", parentPlayMode != null ? parentPlayMode.name() : playMode.name());
                eventMap.put("streamtype", (parentPlayMode != null ? playMode : InternalUtils.overridePlayMode(this.playMode)).name());
            }


            if (variables.isCasting()) {
                eventMap.put("remoteDevice", "chromecast");
            }

            data.put("isPreview", variables.getGlobalPlayerSettings().payPreview ? 1 : 0);
            data.put("isBumper", variables.isBumper() ? 1 : 0);

            if (playedVia != null && !playedVia.isEmpty()) {
                data.put("playReason", this.playedVia);
            }

            data.put("isMuted", isMuted() ? 1 : 0);

            data.put("isPresentation", 0);
            data.put("isStory", 0);
            data.put("isSceneSplit", 0);
        }

        data.putAll(additionalData);
        if (!data.isEmpty())
            eventMap.put("data", data);

        return new PlayerEvent(eventMap);
    }

    public void disableFullscreenButton() {
        variables.setAlwaysFullscreen(true);
        ((VideoControllerView) variables.getLayout()).setRootLayoutFullscreen(true);
    }

    /**
     * Marks the player as backgrounded and sends the screen-off signal before any PiP check, so
     * these happen even when PiP is not entered.
     */
    public void enterPipMode(boolean manually) {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IPlayer player = variables.getPlayer();
        ReportingManager reportingManager = variables.getReportingManager();
        variables.setPlayerInForeground(false);
        sendScreenOff();

        if (!isPipEnabled()) return;

        // Automatic PiP requires the domain's pipOnAppBackground flag, while manual PiP skips it.
        // In both cases no overlay screen may be showing, audio-only media is excluded, a clicked
        // ad or URL blocks PiP, and playback must be running.
        if (!isAudio() && !isStartScreenActive() && !isErrorScreenActive() && !isExitScreenActive() && !isNoInternetError() &&
                !globalPlayerSettings.adsSettings.imaClicked && !globalPlayerSettings.urlClicked &&
                (manually || (domainData != null && domainData.getPipOnAppBackground() == 1)) &&
                domainData != null && (domainData.getAllowPiP() != 0 || overrideAllowPiP == 1) && overrideAllowPiP != 0 && pipEnabledBySystem() && mediaPlayerControl.isPlaying()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //hide all controllers, to show a big play button and to be able to click on it
                variables.getLayout().hideAllOverlays(false);

                // The PiP flag is set and the playback state pushed before the activity switches,
                // so the mode change already sees the new state.
                setIsPipMode(true);
                player.updatePlaybackState();
                try {

                    Activity activity = InternalUtils.getActivity(player.getContext());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Format videoFormat = player.getVideoFormat();
                        PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
                        // The aspect ratio comes from the video format, so the window matches the
                        // stream; a 1920x1080 format gives 16:9.
                        params.setAspectRatio(new Rational(videoFormat.width, videoFormat.height));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            params.setExpandedAspectRatio(new Rational(videoFormat.width, videoFormat.height));


                            if( getCurrentMedia() != null){
                                params.setTitle(getCurrentMedia().getTitle());
                                params.setSubtitle(getSubtitle(getCurrentMedia ()));
                            }

                        }
                        activity.enterPictureInPictureMode(params.build());



                        // The PiP event is reported once per session and not on landing pages.
                        if (!variables.getPipReported() && !variables.isLandingPage()) {
                            variables.setPipReported(true);
                            variables.setLandingPage(false);
                            reportingManager.executePiPEvent(!manually ? "auto" : "manual");
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //for devices below Android 8.0
                        activity.enterPictureInPictureMode();
                        if (!variables.getPipReported() && !variables.isLandingPage()) {
                            variables.setPipReported(true);
                            variables.setLandingPage(false);
                            reportingManager.executePiPEvent(!manually ? "auto" : "manual");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When PiP is refused, the click flags are cleared so a later attempt is not blocked
            // by the same ad or URL click.
            globalPlayerSettings.adsSettings.imaClicked = false;
            globalPlayerSettings.urlClicked = false;
        }
    }

    /**
     * Events fired before a listener exists are held in eventsQueue.
     */
    public void firePlayerEvent(NexxPLAYNotification.IPlayerEvent event) {
        if (listener != null) listener.onPlayerEvent(event);
        else eventsQueue.add(event);
    }

    public AudioTrack[] getAudioLanguages() {
        if (getCurrentMedia() == null)
            return new AudioTrack[0];

        AudioTrack[] audioTracks = getCurrentMedia().getOriginalResult().getAudioTracks();
        if (audioTracks == null)
            return new AudioTrack[0];

        return audioTracks;
    }

    /**
     * The data saver forces the start screen, never autoplay, except on TV devices; otherwise the
     * override mode wins over the domain mode.
     */
    public AutoPlayMode getAutoPlayMode() {
        AutoPlayMode mode = overrideAutoPlayMode == null ? domainData.getAutoPlayMode() : overrideAutoPlayMode;

        boolean respect = respectAutoPlayDataSaver == -1 ? (domainData.getRespectAutoPlayDataSaver() == 1) : (respectAutoPlayDataSaver == 1);
        boolean useDataSaver = respect && variables.getGlobalPlayerSettings().useDataSaver;

        if (variables.getGlobalPlayerSettings().checkUseDataSaver && useDataSaver && !DeviceManager.getInstance().isTV())
            return AutoPlayMode.ShowStartScreen;

        return mode;
    }

    /**
     * Returns the current media, but when the current index points at a bumper, it returns the
     * first non-bumper in the list instead. UserMessages is updated for whichever media is
     * returned. If every item is a bumper, the bumper at the current index is returned.
     */
    public Media getMediaContent() {
        IEpisodeContainerReportingHelper reporter = variables.getEpisodeContainerReportingHelper();

        if (mediaList == null)
            return null;

        // A negative index is not caught here.
        if (currentMediaIndex > mediaList.size() - 1) {
            Utils.log(TAG, "index out of bounds");
            return null;
        }

        Media media;

        if (isMediaBumper(getMedia(currentMediaIndex))) {
            for (int i = 0; i < mediaList.size(); i++) {
                media = getMedia(i);
                if (!isMediaBumper(media)) {

                    UserMessages.getInstance().setIsEpisode(reporter.isEpisode(media));
                    UserMessages.getInstance().setType(media.getOriginalResult().getGeneral().getType());
                    UserMessages.getInstance().setVideoType(media.getOriginalResult().getGeneral().getVideoType());
                    UserMessages.getInstance().setIsPseudoLive((media.getOriginalResult().getStreamdata().getPlaybackMode() != null && media.getOriginalResult().getStreamdata().getPlaybackMode().equals("live")));
                    return media;
                }
            }
        }

        media = getMedia(currentMediaIndex);
        UserMessages.getInstance().setIsEpisode(reporter.isEpisode(media));
        UserMessages.getInstance().setType(media.getOriginalResult().getGeneral().getType());
        UserMessages.getInstance().setVideoType(media.getOriginalResult().getGeneral().getVideoType());
        UserMessages.getInstance().setIsPseudoLive((media.getOriginalResult().getStreamdata().getPlaybackMode() != null && media.getOriginalResult().getStreamdata().getPlaybackMode().equals("live")));
        return media;
    }

    /**
     * Builds one pseudo audio track per rack media, labelled by container purpose or, failing
     * that, by title.
     */
    public AudioTrack[] getRackAudioLanguages(List<Media> rackContainer) {
        if (rackContainer == null || rackContainer.isEmpty()) return new AudioTrack[0];

        AudioTrack[] languages = new AudioTrack[rackContainer.size()];
        for (int i = 0; i < rackContainer.size(); i++) {
            String label = rackContainer.get(i).getOriginalResult().getGeneral().getContainerPurpose();

            // container purpose might be null
            if (TextUtils.isEmpty(label)) {
                label = rackContainer.get(i).getTitle();
            }

            languages[i] = new AudioTrack(label, TrackRoles.LANGUAGE.getComparisonName());
        }
        return languages;
    }

    public void handleCastCommand(String cmd, String value) {
        if (castListener == null)
            return;

        switch (cmd) {
            case "play":
                castListener.play();
                break;
            case "pause":
                castListener.pause();
                break;
            case "mute":
                castListener.mute(true);
                break;
            case "unmute":
                castListener.mute(false);
                break;
            case "seek":
                if (value == null)
                    break;

                Utils.log(TAG, "SEEKING CMD: " + value);
                // Seek values carry a one-char prefix: "+10" seeks 10 seconds past castedTime, and
                // ">10" seeks to 10. Any other prefix is ignored, while a value that cannot be
                // parsed throws NumberFormatException.
                String prefix = value.substring(0, 1);
                float n = Float.parseFloat(value.substring(1));
                if (prefix.equals("+"))
                    castListener.seekTo(n + castedTime);
                else if (prefix.equals(">"))
                    castListener.seekTo(n);
                break;
        }
    }

    public void handleLoseConnectionUI(boolean show) {
        NexxLayout layout = variables.getLayout();
        if (show) {
            variables.setShowLoseConnectionUiAfterLeavePip(false);
            layout.hide();
            layout.setMenuShouldBeVisible(false);
            // In PiP the offline hint cannot be shown, so it is deferred until PiP is left.
            if (variables.isPiPMode()) {
                variables.setShowLoseConnectionUiAfterLeavePip(true);
            } else {
                layout.setLayoutHintView(HintType.ERROR, Utils.splitTextForTwoLines(UserMessages.getInstance().getOfflineMessage()));
            }
        } else {
            variables.setShowLoseConnectionUiAfterLeavePip(false);
            if (domainData != null) {
                layout.setMenuShouldBeVisible(isMenuVisible());
            }

            layout.resetHintView(HintType.ERROR);
        }
    }

    @Override
    public void headsetStateChanged(boolean plugged) {
        Utils.log(TAG, "headset state is: " + (plugged ? "plugged in" : "not plugged in"));
        variables.setHeadset(plugged);
        // A plugged headset is reported only the first time.
        if (!variables.getHeadsetReported() && plugged) {
            variables.setHeadsetReported(true);
            variables.getReportingManager().executeHeadsetEvent();
        }
    }

    public void hideStartScreen() {
        variables.getLayout().enableStartScreen(getImageScaleMode(), false, isEnableStartScreenTitle(), new StartScreenCallback(this, 1));
    }

    @Override
    public void imaVideoAdEnded(AdModel.Type mediumAdType, final String aid) {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
        IAdvertisingManager adManager = variables.getAdManager();
        IPlayer player = variables.getPlayer();

        resetAdDistance();
        globalPlayerSettings.adsSettings.imaPlaying = false;

        // A null ad type from IMA falls back to the active ad type stored in settings.
        final AdModel.Type finalAdType = mediumAdType == null ? globalPlayerSettings.adsSettings.activeAdType : mediumAdType;
        String adURL = "";
        if (AdModel.Type.pre.equals(finalAdType)) {
            adURL = getPreRollUrl(getMediaContent());
        } else if (AdModel.Type.mid.equals(finalAdType)) {
            adURL = adManager.getMidRollUrl(getMediaContent(), this.playMode);
        } else if (AdModel.Type.post.equals(finalAdType)) {
            adURL = adManager.getPostRollUrl( getMediaContent(), this.playMode);
        }
        final String finalUrl = adURL;

        createAndFirePlayerEvent(Event.adended, new HashMap<String, Object>() {{
            if (aid == null) {
                put("adURL", finalUrl);
                put("adID", "");
            } else {
                put("adURL", finalUrl);
                put("adID", aid);
            }
            // Bumper ads report "bumper"; other ads report the type with "roll" appended, for
            // example "preroll".
            put("adType", variables.isADBumper() ? AdModel.Type.bumper : String.valueOf(finalAdType) + "roll");
            put("adCount", 1);
            put("adMode", adManager.getAdType());
            put("waterfallIndex", 0);
            put("isFallback", 0);
            put("reason", "");
        }});

        initSelectedSpeed(enableAllowTrickPlay);

        imaLayout.setBackgroundColor(Color.TRANSPARENT);
        imaLayout.setVisibility(View.GONE);
        View videoView = ((LinearLayout) imaLayout).findViewById(R.id.imaVideoPlayer);
        ((PlayerView) videoView).setVisibility(View.GONE);

        //if we need to prepare only after ad playback / may be pre or mid roll
        if (variables.getNeedsPreparePlayer()) {
            variables.setNeedsPreparePlayer(false);
            player.prepare(getCurrentMedia(), domainData, playMode);
        }

        //if no pre roll is running
        if (!globalPlayerSettings.adsSettings.imaPreRoll) {
            player.play();
        }

        if (globalPlayerSettings.adsSettings.imaPreRoll) {
            globalPlayerSettings.adsSettings.imaPreRoll = false;
            // workaround: start playback by clicking the big play button
            if (imaDone && needsClickImaWorkAround) {
                ((VideoControllerView) variables.getLayout()).clickBigPlayPauseButton();
                needsClickImaWorkAround = false;

            } else {
                // Clearing checkUseDataSaver keeps the data saver from forcing the start screen
                // when content starts after the ad.
                globalPlayerSettings.checkUseDataSaver = false;
                startMediaOrGetReady("imaVideoAdEnded");
            }
            imaDone = true;
        }
        if (globalPlayerSettings.adsSettings.imaMidRoll) {
            // Resets the mid-roll trigger so the next mid-roll schedule starts from zero.
            globalPlayerSettings.adsSettings.midRollSeconds = 0;
            globalPlayerSettings.adsSettings.imaMidRoll = false;

            variables.getLayout().hideLayoutBufferingView();
        }
        if (globalPlayerSettings.adsSettings.imaPostRoll) {
            globalPlayerSettings.adsSettings.imaPostRoll = false;
        }
    }

    @Override
    public void imaVideoAdLoaded(AdModel.Type mediumAdType) {
        GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();

        mediumAdType = mediumAdType == null ? globalPlayerSettings.adsSettings.activeAdType : mediumAdType;

        // Only mid-rolls flip imaAdMediaEnable when loaded.
        if (AdModel.Type.mid.equals(mediumAdType)) {
            globalPlayerSettings.adsSettings.imaAdMediaEnable = true;
        }
    }

    public PlayerLogicStateMachine(final PlayerLogic pLogic, final IPlayer player, final MediaManagerInterface mediaManager, final IAdvertisingManager adManager,
                                   final ReportingManager reportingManager, final IEpisodeContainerReportingHelper episodeContainerReportingHelper,
                                   final IHotSpotDisplayingFilter hotSpotDisplayingFilter) {

        // Local variables
        final UserData userData = new UserData(player.getContext().getApplicationContext());
        // The state machine starts in the "Loading" state, and transitions are resolved from
        // @Transition annotations on the handler's Context.
        final ControlHandler controlHandler = new ControlHandler(this.new Context());
        final StateMachine stateMachine = StateMachineFactory.getInstance(Transition.class).create("Loading", controlHandler);

        // The Control proxy wraps the state machine so that events fired from different threads go
        // through ThreadSafeProxy rather than directly into the Mina state machine.
        fsm = new ThreadSafeProxy().create(Control.class, stateMachine, player.getContext().getClassLoader());

        final NexxUserTextTrackStyle textTrackUserStyle = new NexxUserTextTrackStyle();
        variables = new PlayerLogicStateMachineVariables(
                GlobalPlayerSettings.getInstance(),
                new AutoResumeManager(),
                UpdateMediaFavoriteStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                UpdateMediaLikeStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                UpdateMediaReactStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                UpdateMediaRateStateUseCaseProvider.get(player.getContext().getApplicationContext()),
                AddToWatchedUseCaseProvider.get(player.getContext().getApplicationContext()),
                PrepareDownloadUseCaseProvider.Companion.get(player.getContext().getApplicationContext()),
                PremiereJoinUseCaseProvider.Companion.get(player.getContext().getApplicationContext()),
                userData,
                ThumbUrlBuilderProvider.init(userData),
                reportingManager, episodeContainerReportingHelper, pLogic, player, player.getPlayerControl(), hotSpotDisplayingFilter, mediaManager, adManager, new AudioMuteController(player, player.getPlayerControl(), this),
                new Sequencer(player, fsm, this),
                (CaptioningManager) player.getContext().getSystemService(android.content.Context.CAPTIONING_SERVICE),
                new TextTrackHandler(player, player.getPlayerControl(), userData, new NexxTextTrackChangeListener(textTrackUserStyle), textTrackUserStyle, reportingManager, GetTextTrackUseCaseProvider.Companion.get(player.getContext().getApplicationContext()), LoadTextTrackUseCaseProvider.Companion.get(player.getContext().getApplicationContext())),
                player.getContext().getSystemService(AccessibilityManager.class));

        audioFocusManager = new AudioFocusManager(player.getContext(), new NexxOnAudioFocusChangeListener(player));
        progressCallReporter = new ProgressCallReporter(reportingManager, this);

        // The captioning listener is seeded with the current system caption settings before being
        // registered, so the first state is applied without waiting for a change callback.
        final NexxTextTrackChangeListener nexxTextTrackChangeListener = variables.getTextTrackHandler().getNexxTextTrackChangeListener();
        nexxTextTrackChangeListener.onEnabledChanged(variables.getCaptioningManager().isEnabled());
        nexxTextTrackChangeListener.onFontScaleChanged(variables.getCaptioningManager().getFontScale());
        nexxTextTrackChangeListener.onUserStyleChanged(variables.getCaptioningManager().getUserStyle());
        variables.getCaptioningManager().addCaptioningChangeListener(nexxTextTrackChangeListener);

        // Only non-TV devices use VideoControllerView as the player control, so the cast is
        // restricted to that case.
        if (!DeviceManager.getInstance().isTV()) {
            ((VideoControllerView) player.getPlayerControl()).setUiListener(this);
        }

        imageFormat = CodecManager.getInstance().getImageFormat();
        hotSpotDataOrigin = new ArrayList<>();
        hotSpotDataCurrentlyDisplayed = new ArrayList<>();

        formatBuilder = new StringBuilder();
        // The formatter appends into formatBuilder, so the two must stay paired. It uses the
        // default locale captured at construction time.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        eventsQueue = new ArrayList<>();
        // playerAdded is called before the seek listener and return button data are created.
        // Anything it calls must not depend on those fields.
        playerAdded();
        player.getPlayerControl().setMainInteractionEvent(new SeekClickListener(this, 10));
        returnButtonData = new ReturnButtonData();
        castReturnButtonData = new ReturnButtonData();
    }

    /**
     * Sends the exit reporting event with whether an ad is playing, the position, and watch
     * progress. The values are computed differently for live and on-demand play modes.
     */
    private void _exitEvent(final String pByUserAction) {
        IPlayer player = variables.getPlayer();
        // Any exception while gathering values or reporting is swallowed, so exit reporting can
        // never interrupt the exit flow. That includes a division by a zero duration, which yields
        // NaN or Infinity rather than throwing.
        try {

            final int isAd = this.isPlayingAd() ? 1 : 0;
            // Live streams report the elapsed time held in the global settings, because the player
            // position is not meaningful there. On-demand media reports the player position in
            // seconds, so 45000 ms becomes 45.0.
            final float position = PlayMode.isLive(this.playMode)
                    ? this.variables.getGlobalPlayerSettings().elapsedTime
                    : player.getCurrentPosition_ms() / 1000.0f;
            final double watchedTime = PlayMode.isLive(this.playMode)
                    ? Math.ceil(this.variables.getGlobalPlayerSettings().elapsedTime / 60L)
                    : 0.0d;
            // Progress percent for on-demand media: 45000 ms of a 180000 duration gives 25. For
            // live streams it is 0, and watchedVideoPercent carries the watched minutes instead.
            final int percent = !PlayMode.isLive(this.playMode)
                    ? (int) (player.getCurrentPosition_ms() * 1.0d / player.getDuration() * 100.0d)
                    : 0;
            // For on-demand media the percent is passed through roundSlice; for live streams the
            // whole-minute watched time from above is reported in this field.
            final double watchedVideoPercent = !PlayMode.isLive(this.playMode)
                    ? this.roundSlice(percent)
                    : watchedTime;

            this.variables.getReportingManager().executeExitEvent(pByUserAction, this.playedVia, isAd, position,
                    percent, watchedVideoPercent);

        } catch (final Exception ignored) {
        }
    }

    /**
     * Counts a play of the current media in local history, and is skipped while a pay preview is
     * active. An existing entry keeps its last position and gets its counter raised by one;
     * otherwise a new entry is created.
     */
    private void addToLocalHistory() {
        final Media currentMedia = this.getCurrentMedia();

        if (!this.variables.getGlobalPlayerSettings().payPreview) {
            final LocalHistory localHistory = LocalHistory.getInstance();
            if (localHistory != null) {
                final LocalHistory.HistoryData historyData = localHistory.getHistoryData(currentMedia.getConnector(),
                        this.playMode, currentMedia.getId());
                if (historyData != null) {
                    final LocalHistory.HistoryData historyDataToEdit = new LocalHistory.HistoryData(historyData.getClid(),
                            historyData.getPlaymode(), historyData.getMediaId(), historyData.getLastPosition(),
                            historyData.getCounter() + 1);
                    localHistory.addHistoryTimestamp(historyDataToEdit);
                } else {
                    localHistory.addHistoryTimestamp(
                            new LocalHistory.HistoryData(currentMedia.getConnector(), this.playMode, currentMedia.getId()));
                }
            }
        }
    }

    @NonNull
    private String buildSmallInformationSlug(@NonNull Media pMedia) {
        return !TextUtils.isEmpty(pMedia.getTeaser()) && !TextUtils.isEmpty(pMedia.getDescription())
                ? pMedia.getTeaser() + "\n\n" + pMedia.getDescription()
                : !TextUtils.isEmpty(pMedia.getTeaser()) ? pMedia.getTeaser()
                : !TextUtils.isEmpty(pMedia.getDescription()) ? pMedia.getDescription()
                : "";
    }

    /**
     * Restores controls and captions after a cast ad. castAdStarted hides them and shows the cast
     * ad hint, and the two calls are meant to be used as a pair.
     */
    private void castAdEnded() {
        final NexxLayout layout = this.variables.getLayout();

        this.variables.getTextTrackHandler().addCaptionButtons(true, this.getCurrentMedia());
        layout.show(0);
        layout.resetHintView(HintType.CAST);
    }

    private void castAdStarted() {
        final NexxLayout layout = this.variables.getLayout();

        layout.hide();
        layout.hideSubtitles();
        layout.setLayoutHintView(HintType.CAST, UserMessages.getInstance().getAdCast());
    }

    /**
     * Builds the return button data for switching back from a cast session to local play. A null
     * id changes nothing. An id with no matching media hides the button. Integer.parseInt throws
     * on a non-numeric id.
     */
    private void castSwapMediaPrepare(String pMediaId) {
        final PlayerLogic logic = this.variables.getLogic();
        if (null != pMediaId) {
            Media media = this.getMediaById(Integer.parseInt(pMediaId));
            if (null != media) {

                Media extrasMedia = null;
                final MediaResult extras = media.getContainerData();
                if (null != extras) {
                    extrasMedia = this.createMediaFromMediaResult(extras);
                }

                // Container data, when present, replaces the media itself, so the return points to
                // the container rather than the single item.
                if (null != extrasMedia) {
                    media = extrasMedia;
                }

                final GlobalPlayerSettings globalPlayerSettings = variables.getGlobalPlayerSettings();
                // With no parent play mode, the current play mode is used. Cast time is in seconds
                // and is stored here in milliseconds, so 12.5 becomes 12500.
                this.castReturnButtonData.updateReturnData(
                        globalPlayerSettings.mediaSourceType,
                        null == this.parentPlayMode ? playMode : this.parentPlayMode,
                        media.getId(),
                        media.getGlobalId(),
                        media.getOriginRemoteReference(),
                        globalPlayerSettings.remoteMediaProvider,
                        this.currentMediaIndex,
                        (long) (this.castedTime * 1000.0F));
                castReturnButtonData.setShowReturnButton(true);
                castReturnButtonData.setSwapNormal(new RackLanguageClickAdapter(PlayerLogicStateMachine.this, logic, 5));
                castReturnButtonData.setSwapGlobal(new PaywallCallbackAdapter(PlayerLogicStateMachine.this, logic, 11));
                castReturnButtonData.setSwapRemote(new RackAlternativeClickAdapter(PlayerLogicStateMachine.this, logic, 2));

            } else {
                castReturnButtonData.setShowReturnButton(false);
                castReturnButtonData.prepare();
            }
        }
    }

    /**
     * Expects the form "<playmode>::<mediaId>". Any other number of "::"-separated parts is
     * ignored, and a null value does nothing.
     */
    private void castUpdateMedia(String pPlayMediaIds) {
        if (null != pPlayMediaIds) {
            final String[] ids = pPlayMediaIds.split("::");

            if (ids.length == 2) {
                this.playMode = Utils.getPlayMode(ids[0]);
                this.castSwap(ids[1], PlayedVia.revolver.name());
            }
        }
    }

    /**
     * Moves the current index to the media the cast receiver reports, then re-prepares the local
     * player for it. Ids not in the list are ignored. parseInt throws on a non-numeric asset.
     */
    private void castUpdatePlayPosition(String pAsset) {
        if (null != pAsset) {
            final Media media = this.getMediaById(Integer.parseInt(pAsset));

            if (media != null) {
                this.currentMediaIndex = this.mediaList.indexOf(media);
                ThumbUrl thumbnailUrl = this.getABTestThumbUrl(this.getCurrentMedia(), false, false);
                variables.getLayout().setIsCasting(variables.isCasting(), this.castDevice, checkThumbFilePath(variables.getPlayer().getContext(), thumbnailUrl.getThumbUrl()), thumbnailUrl.getDescription());

                // The player is released before prepare, so the previous media's resources are
                // freed before the new one loads.
                variables.getPlayer().release();
                variables.getPlayer().prepare(media, this.domainData, this.playMode);
            }
        }
    }

    /**
     * Maps the stream's ad mode to ad settings. Container data takes precedence over the media's
     * own stream data.
     */
    private void checkAdMode() {
        IAdvertisingManager adManager = variables.getAdManager();
        final Media mediaContent = this.getMediaContent();
        final MediaResult mediaResult = mediaContent.getContainerData();
        final MediaResult.StreamData streamData;

        if (mediaResult != null) {
            adManager.setContainer(true);
            streamData = mediaResult.getStreamdata();
        } else {
            adManager.setContainer(false);
            streamData = mediaContent.getOriginalResult().getStreamdata();
        }

        if (streamData != null) {
            // Ad mode -1 disables ads. Mode 1 enables them. Mode 2 keeps pre-rolls but turns off
            // mid-rolls and post-rolls. Any other value, or missing stream data, leaves the
            // previous ad settings unchanged.
            if (streamData.getAdMode() == -1) {
                this.adsDisabled = 1;
                adManager.disableAds(1);
            } else if (streamData.getAdMode() == 0) {
                // In mode 0, preview reporting always shows ads. Otherwise a non-empty pay reason
                // disables ads unless the ad fallback setting is on.
                if (variables.getReportingManager().isPreview) {
                    this.adsDisabled = 0;
                } else {
                    if (!this.payReason.isEmpty()) {
                        this.adsDisabled = variables.getGlobalPlayerSettings().adsSettings.adFallback ? 0 : 1;
                    } else {
                        this.adsDisabled = 0;
                    }
                }

                adManager.disableAds(this.adsDisabled);
            } else if (streamData.getAdMode() == 1) {
                this.adsDisabled = 0;
                adManager.disableAds(0);
            } else if (streamData.getAdMode() == 2) {
                this.adsDisabled = 0;
                adManager.disabledMidRolls(1);
                adManager.disabledPostRolls(1);
            }
        }
    }


    /** R8-merged callbacks: the kind number picks the action, as at each call site. */
    static final class ActionListener implements NexxLayout.OnClickListener, io.reactivex.rxjava3.functions.Consumer<Integer>,
            com.google.common.base.Predicate<Media>, RateButton.RateButtonClickListener, ReactButton.ReactButtonClickListener {
        private final PlayerLogicStateMachine m; private final int kind;
        ActionListener(PlayerLogicStateMachine m, int kind) { this.m = m; this.kind = kind; }
        @Override public void onClick() {
            switch (kind) {
                case 1: m.replayLoop(); break;
                case 2: m.next(); break;
                case 3: m.seekForwardFromMediaListControl(); break;
                case 4: m.restartPseudoLive(); break;
                case 9: m.updateMediaLike(); break;
                case 13: m.replayFromExit(); break;
                case 14: m.replayRevolver(); break;
            }
        }
        @Override public void onClick(int index) {
            if (kind == 0) m.updateMediaRate(index); else m.updateMediaReact(index);
        }
        @Override public void accept(Integer status) throws Throwable { m.onEventDownloadStatus(status); }
        @Override public boolean apply(Media media) { return m.isMediaContentListEntry(media); }
    }

    static final class ActionCallback implements NexxLayout.OnClickListener, NexxLayout.ChangePositionOnClickListener,
            RealtimeEventHandler, TrickPlayButton.TrickPlayButtonClickListener {
        private final PlayerLogicStateMachine m; private final int kind;
        ActionCallback(PlayerLogicStateMachine m, int kind) { this.m = m; this.kind = kind; }
        @Override public void onClick() {
            switch (kind) {
                case 0: m.removeComingUpNext(); break;
                case 3: case 12: m.premiereJoin(); break;
                case 4: m.previous(); break;
                case 7: m.startFromStartScreen(); break;
            }
        }
        @Override public void onClick(int position) {
            switch (kind) {
                case 5: m.handleHotSpot(position); break;
                case 6: m.swapRack(position); break;
                case 11: m.seekToScene(position); break;
            }
        }
        @Override public void onEvent(String context, String payload) { m.onRealtimePlaybackState(context, payload); }
        @Override public void onClick(float speed) { m.onTrickPlayButtonClick(speed); }
    }

    static final class StartScreenCallback implements NexxLayout.OnClickListener, NexxLayout.ChangePositionOnClickListener,
            io.reactivex.rxjava3.functions.Consumer<Integer> {
        private final PlayerLogicStateMachine m; private final int kind;
        StartScreenCallback(PlayerLogicStateMachine m, int kind) { this.m = m; this.kind = kind; }
        @Override public void onClick() {
            switch (kind) {
                case 1: m.startFromStartScreen(); break;
                case 3: case 9: m.premiereJoin(); break;
                case 4: m.seekBackwardFromMediaListControl(); break;
                case 7: m.updateMediaFavorite(); break;
            }
        }
        @Override public void onClick(int position) {
            if (kind == 5) m.swapRack(position); else m.reportSidebarABTestScenes(position);
        }
        @Override public void accept(Integer status) throws Throwable { m.onAttachmentDownloadStatus(status); }
    }

    static final class StateChangeTask implements Runnable {
        private final PlayerLogicStateMachine m; private final int kind;
        StateChangeTask(PlayerLogicStateMachine m, int kind) { this.m = m; this.kind = kind; }
        @Override public void run() { if (kind == 2) m.uiPlayingMedia(); else m.uiLoading(); }
    }

    static final class SeekBackClickListener implements Runnable {
        private final PlayerLogicStateMachine m; private final int kind;
        SeekBackClickListener(PlayerLogicStateMachine m, int kind) { this.m = m; this.kind = kind; }
        @Override public void run() { if (kind == 0) handleUiFinished(m); else m.onRestartMedia(); }
    }

    static final class DelayedLoadingTask implements Runnable {
        private final PlayerLogicStateMachine m; private final int kind;
        DelayedLoadingTask(PlayerLogicStateMachine m, int kind) { this.m = m; this.kind = kind; }
        @Override public void run() { if (kind == 2) m.uiReadyToPlay(); else m.resetAutoResumeHint(); }
    }

    static final class HintCallback implements Runnable {
        private final PlayerLogicStateMachine m; private final int kind;
        HintCallback(PlayerLogicStateMachine m, int kind) { this.m = m; this.kind = kind; }
        @Override public void run() { if (kind == 1) m.showAutoResumeHint(); else m.resetInteractionsHint(); }
    }

    static final class LayoutErrorListener implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
        private final NexxLayout layout;
        LayoutErrorListener(NexxLayout layout, int kind) { this.layout = layout; }
        @Override public void accept(Throwable e) throws Throwable { onAttachmentDownloadError(layout, e); }
    }

    static final class ControlClickListener implements io.reactivex.rxjava3.functions.Consumer<Throwable>, ReturnButtonData.SwapRemoteAction {
        private NexxLayout layout; private PlayerLogic logic;
        ControlClickListener(NexxLayout layout) { this.layout = layout; }
        ControlClickListener(PlayerLogic logic) { this.logic = logic; }
        @Override public void accept(Throwable e) throws Throwable { onEventDownloadError(layout, e); }
        @Override public void swap(String remoteReference, String playMode, String remoteProvider, double lastPosition) {
            logic.swapToRemoteMedia(remoteReference, playMode, remoteProvider, lastPosition, "", Boolean.FALSE);
        }
    }

    private static void handleUiFinished(PlayerLogicStateMachine m) {
        m.uiMediaEnded();
    }

    private void onRestartMedia() {
        seekHelper(false);
    }

    // Lambda bodies the merged pieces call by name.
    private void onTrickPlayButtonClick(float speed) { applyPlaybackSpeed(speed); sendTrickPlayReport(speed); }
    private boolean isMediaContentListEntry(Media media) { return !isMediaBumper(media); }
    private void onInitPlayerSkinFirst() { initPlayerSkinPlayback(); }
    private void onInitPlayerSkinSecond() { initPlayerSkinPlayback(); }
    private void initPlayerSkinCallback() { initPlayerSkinPlayback(); }
    private void onMediaListUserData(UserData userData, String language) { onMediaListRackLanguageSelected(userData, language); }
    private void onMediaListControlDone() { uiSidebar(); }
    private void onSidebarPrimary(int index) { reportSidebarABTestScenes(index); }
    private void onSidebarSecondary(int index) { reportSidebarABTestScenes(index); }
    private void onShowExitView() { uiShowExitView(); }
    private PremiereJoin toPremiereJoin(MediaResult.ConnectedMedia.ConnectedEvent event) throws Exception { return executePremiereJoin(event); }
    private void onMidRollPrepared(IPlayer player, AdModel model, IAdvertisingManager manager, String tag) { startMidRollAds(player, model, manager, tag); }
    private void onPostRollPrepared(IPlayer player, AdModel model, IAdvertisingManager manager, String tag) { startPostRollAds(player, model, manager, tag); }
    private void _lambda$startPreRoll$56(IPlayer player, AdModel model, IAdvertisingManager manager, String tag) { startPreRollAds(player, model, manager, tag); }
    private void sendPlayReport(ReportingManager reportingManager) { sendPlay(); }
    private void reportPlayingMedia(ReportingManager reportingManager) { sendPlay(); }
    private Integer parseDownloadEventResponse(String url, ApiResponse response) throws Exception { return loadEventFile(url, response); }
    private Integer downloadAttachmentsToken(String url, ApiResponse response) throws Exception { return loadAttachmentFile(url, response); }
    private void onAttachmentDownloaded(Integer status) throws Throwable { onAttachmentDownloadStatus(status); }
    private void onExitViewAction(ReportingManager reportingManager, int index) { onExitMediaClicked(reportingManager, index); }
    private void onPlayingMediaAction() { uiPlayingMedia(); }
    private void onPlayingMediaLayout(boolean playing, NexxLayout layout) { uiPlayingMedia(); }
    private void onReadyToPlayLayout(boolean ready, NexxLayout layout) { uiReadyToPlay(); }
    private void onLanguageSelectionChanged(UserData userData, String language, boolean differentSub) { onAudioLanguageSelected(userData, language, differentSub); }
    private void onLanguageSelected(UserData userData, String language) { onRackLanguageSelected(userData, language); }
    private void onReplayButtonAction() { replayLoop(); }
    private void onRevolverPlayAction() { replayRevolver(); }
    private void onRevolverPlayLayout(NexxLayout layout) { uiShowRevolverPlay(); }
    private void onEventDownloadPrepared(MediaResult.ConnectedMedia.ConnectedEvent event, NexxLayout layout, ApiResponse response) throws Throwable { downloadEvent(event, layout, response); }
    private void onAttachmentDownloadPrepared(ConnectedFile file, NexxLayout layout, ApiResponse response) throws Throwable { downloadAttachment(file, layout, response); }
    private void onPremiereJoined(MediaResult.ConnectedMedia.ConnectedEvent event, PremiereJoin join) throws Throwable { onPremiereJoinResult(event, join); }
    private void onPremiereJoinFailed(MediaResult.ConnectedMedia.ConnectedEvent event, Throwable e) throws Throwable { onPremiereJoinError(event, e); }
    private void onHideStartScreen() { hideStartScreen(); }
    private void onLoadingDelayElapsed() { hideLoadingIndicator(); }
    private void onMuteButtonClicked(AudioMuteController audioMuteController) { toggleMute(audioMuteController); }
    private void onStartScreenEvent() { startFromStartScreen(); }

    static final class AdLoadRunnable implements Runnable {
        private final PlayerLogicStateMachine m; private final IPlayer player; private final AdModel adModel;
        private final IAdvertisingManager adManager; private final String url; private final int kind;
        AdLoadRunnable(PlayerLogicStateMachine m, IPlayer player, AdModel adModel, IAdvertisingManager adManager, String url, int kind) {
            this.m = m; this.player = player; this.adModel = adModel; this.adManager = adManager; this.url = url; this.kind = kind;
        }
        @Override public void run() {
            if (kind == 0) m.startPostRollAds(player, adModel, adManager, url); else m.startMidRollAds(player, adModel, adManager, url);
        }
    }

    static final class AdPostRunnable implements Runnable {
        private final AdLoadRunnable task;
        AdPostRunnable(PlayerLogicStateMachine m, IPlayer player, AdModel adModel, IAdvertisingManager adManager, String url, int kind) {
            task = new AdLoadRunnable(m, player, adModel, adManager, url, kind);
        }
        @Override public void run() { task.run(); }
    }

    static final class JoinResultHandler implements io.reactivex.rxjava3.functions.Consumer<PremiereJoin> {
        private final PlayerLogicStateMachine m; private final MediaResult.ConnectedMedia.ConnectedEvent event;
        JoinResultHandler(PlayerLogicStateMachine m, MediaResult.ConnectedMedia.ConnectedEvent event, int kind) { this.m = m; this.event = event; }
        @Override public void accept(PremiereJoin join) throws Throwable { m.onPremiereJoinResult(event, join); }
    }

    static final class JoinErrorHandler implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
        private final PlayerLogicStateMachine m; private final MediaResult.ConnectedMedia.ConnectedEvent event;
        JoinErrorHandler(PlayerLogicStateMachine m, MediaResult.ConnectedMedia.ConnectedEvent event, int kind) { this.m = m; this.event = event; }
        @Override public void accept(Throwable e) throws Throwable { m.onPremiereJoinError(event, e); }
    }

    static final class RackSelectionListener implements NexxLayout.OnClickWithContextListener {
        private final PlayerLogicStateMachine m; private final UserData userData;
        RackSelectionListener(PlayerLogicStateMachine m, UserData userData) { this.m = m; this.userData = userData; }
        @Override public void onClick(String language) { m.onRackLanguageSelected(userData, language); }
    }

    static final class RackAlternativeClickAdapter implements NexxLayout.OnClickWithContextListener, ReturnButtonData.SwapRemoteAction {
        private final PlayerLogicStateMachine m; private UserData userData; private PlayerLogic logic;
        RackAlternativeClickAdapter(PlayerLogicStateMachine m, UserData userData, int kind) { this.m = m; this.userData = userData; }
        RackAlternativeClickAdapter(PlayerLogicStateMachine m, PlayerLogic logic, int kind) { this.m = m; this.logic = logic; }
        @Override public void onClick(String language) { m.onMediaListRackLanguageSelected(userData, language); }
        @Override public void swap(String remoteReference, String playMode, String remoteProvider, double lastPosition) {
            returnToRemoteMedia(logic, remoteReference, playMode, remoteProvider, lastPosition);
        }
    }

    static final class LanguageSelectionListener implements NexxLayout.OnAudioChangeListener {
        private final PlayerLogicStateMachine m; private final UserData userData;
        LanguageSelectionListener(PlayerLogicStateMachine m, UserData userData) { this.m = m; this.userData = userData; }
        @Override public void onClick(String language, boolean hasDifferentSubLanguage) { m.onAudioLanguageSelected(userData, language, hasDifferentSubLanguage); }
    }

    static final class InfoButtonListener implements NexxLayout.ChangePositionOnClickListener {
        private final PlayerLogicStateMachine m; private final ReportingManager reportingManager;
        InfoButtonListener(PlayerLogicStateMachine m, ReportingManager reportingManager) { this.m = m; this.reportingManager = reportingManager; }
        @Override public void onClick(int position) { m.onExitMediaClicked(reportingManager, position); }
    }

    static final class RevolverPlayListener implements NexxLayout.OnClickListener {
        private final PlayerLogicStateMachine m; private final boolean[] cancel; private final Media media;
        RevolverPlayListener(PlayerLogicStateMachine m, boolean[] cancel, Media media, int kind) { this.m = m; this.cancel = cancel; this.media = media; }
        @Override public void onClick() { m.selectRevolverMedia(cancel, media); }
    }

    static final class TimeoutListener implements Runnable {
        private final PlayerLogicStateMachine m; private final boolean[] cancel; private final Media media;
        TimeoutListener(PlayerLogicStateMachine m, boolean[] cancel, Media media, int kind) { this.m = m; this.cancel = cancel; this.media = media; }
        @Override public void run() { m.finishRevolverSelection(cancel, media); }
    }

    static final class TickListener implements Runnable {
        private final PlayerLogicStateMachine m; private final NexxLayout layout;
        TickListener(PlayerLogicStateMachine m, NexxLayout layout, int kind) { this.m = m; this.layout = layout; }
        @Override public void run() { m.showRevolverCountdown(layout); }
    }

    static final class UpdateActionCallback implements NexxLayout.OnClickListener {
        private final PlayerLogicStateMachine m;
        UpdateActionCallback(PlayerLogicStateMachine m, int kind) { this.m = m; }
        @Override public void onClick() { m.updateWatermark(); }
    }

    static final class ButtonActionCallback implements NexxLayout.OnClickListener {
        private final PlayerLogicStateMachine m;
        ButtonActionCallback(PlayerLogicStateMachine m, int kind) { this.m = m; }
        @Override public void onClick() { m.togglePipMode(); }
    }

    static final class SeekClickListener implements NexxLayout.OnEventCallback {
        private final PlayerLogicStateMachine m;
        SeekClickListener(PlayerLogicStateMachine m, int kind) { this.m = m; }
        @Override public void execute() { m.sendMainInteraction(); }
    }

    static final class InteractionsTickCallback implements Runnable {
        private final PlayerLogicStateMachine m; private final String message;
        InteractionsTickCallback(PlayerLogicStateMachine m, String message, int kind) { this.m = m; this.message = message; }
        @Override public void run() { m.showInteractionsHint(message); }
    }

    static final class DownloadFileTask implements java.util.concurrent.Callable<ApiResponse> {
        private final PlayerLogicStateMachine m; private final ConnectedFile file;
        DownloadFileTask(PlayerLogicStateMachine m, ConnectedFile file, int kind) { this.m = m; this.file = file; }
        @Override public ApiResponse call() throws Exception { return m.prepareAttachmentDownload(file); }
    }

    static final class DownloadFileConsumer implements io.reactivex.rxjava3.functions.Consumer<ApiResponse> {
        private final PlayerLogicStateMachine m; private final ConnectedFile file; private final NexxLayout layout;
        DownloadFileConsumer(PlayerLogicStateMachine m, ConnectedFile file, NexxLayout layout, int kind) { this.m = m; this.file = file; this.layout = layout; }
        @Override public void accept(ApiResponse response) throws Throwable { m.downloadAttachment(file, layout, response); }
    }

    static final class CallbackAdapter implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
        private final NexxLayout layout;
        CallbackAdapter(NexxLayout layout, int kind) { this.layout = layout; }
        @Override public void accept(Throwable e) throws Throwable { resetAttachmentDownloadHint(layout, e); }
    }

    static final class DownloadEventTask implements java.util.concurrent.Callable<ApiResponse> {
        private final PlayerLogicStateMachine m; private final MediaResult.ConnectedMedia.ConnectedEvent event;
        DownloadEventTask(PlayerLogicStateMachine m, MediaResult.ConnectedMedia.ConnectedEvent event, int kind) { this.m = m; this.event = event; }
        @Override public ApiResponse call() throws Exception { return m.prepareEventDownload(event); }
    }

    static final class DownloadEventConsumer implements io.reactivex.rxjava3.functions.Consumer<ApiResponse> {
        private final PlayerLogicStateMachine m; private final MediaResult.ConnectedMedia.ConnectedEvent event; private final NexxLayout layout;
        DownloadEventConsumer(PlayerLogicStateMachine m, MediaResult.ConnectedMedia.ConnectedEvent event, NexxLayout layout, int kind) { this.m = m; this.event = event; this.layout = layout; }
        @Override public void accept(ApiResponse response) throws Throwable { m.downloadEvent(event, layout, response); }
    }

    static final class EventErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
        private final NexxLayout layout;
        EventErrorConsumer(NexxLayout layout, int kind) { this.layout = layout; }
        @Override public void accept(Throwable e) throws Throwable { resetEventDownloadHint(layout, e); }
    }

    static final class StartLocalControlClickListener implements ReturnButtonData.SwapNormalAction {
        private final PlayerLogic logic;
        StartLocalControlClickListener(PlayerLogic logic, int kind) { this.logic = logic; }
        @Override public void swap(String id, String playMode, int startPosition, double lastPosition) {
            returnToMediaItem(logic, id, playMode, startPosition, lastPosition);
        }
    }

    static final class StartGlobalControlClickListener implements ReturnButtonData.SwapGlobalAction {
        private final PlayerLogic logic;
        StartGlobalControlClickListener(PlayerLogic logic, int kind) { this.logic = logic; }
        @Override public void swap(String globalId, int startPosition, double lastPosition) {
            returnToGlobalID(logic, globalId, startPosition, lastPosition);
        }
    }
}
