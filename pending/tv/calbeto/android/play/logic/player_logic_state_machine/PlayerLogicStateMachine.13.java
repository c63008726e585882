package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.framework.CastContext;

import globalcontrol.StartGlobalControlClickListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import localcontrol.StartLocalControlClickListener;
import app.paywall.flow.PaywallCallbackAdapter;
import session.SessionDispatchers;
import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.cast.CastListener;
import tv.calbeto.android.play.control.DefaultDataModeUpdateListener;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.device.HeadsetObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MutedMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.ProgressCallReporter;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.Sequencer;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.rx.DefaultCompletableObserver;
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener, AudioMuteController.MuteListener,
        HeadsetListener, HotSpotView.HotSpotEventListener {

    private static final String TAG;

    private CastContext                  castContext;
    private CastListener                 castListener;
    private float                        castedTime;
    private String                       contentIDTemplate;
    private String                       contentURITemplate;
    private DomainData                   domainData;
    private List<Media>                  mediaList;
    private PlayMode                     parentPlayMode;
    private PlayMode                     playMode;
    private General                      sessionData;
    private MediaResult.StreamData       streamData;
    private final List<HotSpotData>      hotSpotDataOrigin;
    private       LoaderSkin             loaderSkin               = LoaderSkin.DEFAULT;
    private       DataMode               dataMode                 = DataMode.API;
    private       MutedMode              overrideMutedMode;
    private       AutoPlayMode           overrideAutoPlayMode;
    private       DataModeUpdateListener dataModeUpdateListener   = DefaultDataModeUpdateListener.INSTANCE;
    private       String                 playedVia                = "";
    private       int                    overrideAllowPiP         = -1;
    private       int                    overrideAllowChromecast  = -1;
    private       String                 castDevice               = "";
    private       int                    startItem;
    private       int                    startAt                  = 0;
    public        int                    currentMediaIndex;
    private       String                 payReason                = "";
    private       boolean                useSSL                   = true;
    private final PlayerLogicStateMachineVariables variables;
    private final ReturnButtonData       returnButtonData;
    private final ReturnButtonData       castReturnButtonData;
    private       ProgressCallReporter   progressCallReporter;
    private       ViewGroup              imaLayout;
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

                        String vID = this.getCurrentMedia().getOriginalResult().getParentMedia().getVideo().getID();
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
                    PaywallCallbackAdapter action = new PaywallCallbackAdapter( this, reportingManager, 12 );
                    ck.c_2 completable = new fg.a_2( action ).p0( kg.a_2.a );
                    yf.b_2 mainThread = xf.a_2.a();
                    DefaultCompletableObserver observer = new DefaultCompletableObserver( this.variables.getCompositeDisposable() );
                    Objects.requireNonNull( observer, "observer is null" );
                    try {
                        completable.n0( new fg.b_2( observer, mainThread ) );
                    } catch ( NullPointerException e ) {
                        throw e;
                    } catch ( Throwable e ) {
                        v6.d_2.h0( e );
                        jg.a_2.a( e );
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
                    r0.c_2 selectedCaptionLanguage = userData.getSelectedCaptionLanguage();
                    this.castListener.setMediaList( this.mediaList );
                    this.castListener.setCurrentMedia(
                            this.parentPlayMode == null ? this.playMode : this.parentPlayMode,
                            this.getCurrentMedia(), this.currentMediaIndex, this.payReason
                    );

                    this.castListener.setCurrentCover( this.getABTestThumbUrl( this.getCurrentMedia(), true, false ) );
                    this.castListener.setPlayerSettings(
                            (double) userData.getSelectedPlaybackSpeed(), selectedCaptionLanguage == null ? "" :
                                    (String) selectedCaptionLanguage.a,
                            (String) userData.getSelectedAudioLanguage().a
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
                    r0.c_2 selectedCaptionLanguage = userData.getSelectedCaptionLanguage();
                    this.castListener.setMediaList( this.mediaList );
                    this.castListener.setCurrentMedia(
                            this.parentPlayMode == null ? this.playMode : this.parentPlayMode,
                            this.getCurrentMedia(), this.currentMediaIndex, this.payReason
                    );

                    this.castListener.setCurrentCover( this.getABTestThumbUrl( this.getCurrentMedia(), true, false ) );
                    this.castListener.setPlayerSettings(
                            (double) userData.getSelectedPlaybackSpeed(), selectedCaptionLanguage == null ? "" :
                                    (String) selectedCaptionLanguage.a,
                            (String) userData.getSelectedAudioLanguage().a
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

            layout.setStartScreenAdAction( SessionDispatchers.ACTION_NONE, false );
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

}
