package tv.calbeto.android.play.logic.player_logic_state_machine;

import android.widget.LinearLayout;

import app.callbacks.CallbackAdapter;
import app.dispatch.DownloadEventConsumer;
import app.dispatch.DownloadFileConsumer;
import app.listeners.RackAlternativeClickAdapter;
import app.tasks.DownloadFileTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PremiereType;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.AutoResumeManager;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionGeneralBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionTvBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackLanguageSelectionGeneralBuilder;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackLanguageSelectionTvBuilder;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements
        ImaListener,
        UIListener,
        AudioMuteController.MuteListener,
        HeadsetListener,
        HotSpotView.HotSpotEventListener
{
    private final static String TAG;
    
    private final static String [] REACTS;

    public int currentMediaIndex;

    private List<Media> mediaList;

    private final PlayerLogicStateMachineVariables variables;
    
    private DomainData domainData;

    private AutoPlayNextMode overrideAutoPlayNext;

    private String podcastOverride;

    private int overrideEnableAutoResume = -1;
    
    private ExitPlayMode overrideExitPlayMode;
    
    private PlayMode playMode;
    
    private PlayMode parentPlayMode;

    private float startDelay = 0f;

    private General sessionData;

    private boolean pseudoLive = false;

    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;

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

            zf.a_2 compositeDisposable = variables.getCompositeDisposable();
            yf.c_2 downloadSingle = new gg.b_2<>( new DownloadFileTask( this, downloadFile, 2 ) ).c( kg.a_2.a );
            yf.b_2 resultScheduler = xf.a_2.a();
            eg.a_2 observer = new eg.a_2<>(
                new DownloadFileConsumer( this, downloadFile, layout, 8 ),
                new CallbackAdapter( layout, 20 ) );

            Objects.requireNonNull( observer, "observer is null" );

            // subscribe, delivering the result on the result scheduler
            try {

                // Subscription must happen before the observer is added to the composite
                // disposable, so a subscribe failure never leaves a registered but unsubscribed
                // observer behind.
                downloadSingle.a( new gg.c_2<>( observer, resultScheduler ) );
            }
            catch ( NullPointerException e ) {

                // A NullPointerException from subscribing passes through unchanged; any other
                // throwable is reported through h0 first and then rethrown wrapped in a
                // NullPointerException carrying it as the cause.
                throw e;
            }
            catch ( Throwable e ) {

                v6.d_2.h0( e );
                NullPointerException subscribeError = new NullPointerException( "subscribeActual failed" );
                subscribeError.initCause( e );
                throw subscribeError;
            }

            // Registering the observer ties the download to the shared composite disposable, so
            // disposing that container also cancels a download still running.
            compositeDisposable.b( observer );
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

            zf.a_2 compositeDisposable = variables.getCompositeDisposable();
            // Same subscription sequence as the file download, but for a connected event, with an
            // event-specific error consumer and the report type "event" instead of "file".
            yf.c_2 downloadSingle = new gg.b_2<>( new DownloadEventTask( this, downloadEvent, 1 ) ).c( kg.a_2.a );
            yf.b_2 resultScheduler = xf.a_2.a();
            eg.a_2 observer = new eg.a_2<>(
                new DownloadEventConsumer( this, downloadEvent, layout, 13 ),
                new EventErrorConsumer( layout, 1 ) );

            Objects.requireNonNull( observer, "observer is null" );

            // subscribe, delivering the result on the result scheduler
            try {

                downloadSingle.a( new gg.c_2<>( observer, resultScheduler ) );
            }
            catch ( NullPointerException e ) {

                throw e;
            }
            catch ( Throwable e ) {

                v6.d_2.h0( e );
                NullPointerException subscribeError = new NullPointerException( "subscribeActual failed" );
                subscribeError.initCause( e );
                throw subscribeError;
            }

            compositeDisposable.b( observer );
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
        return j5.a_2.c( new ArrayList<Media>() {{
            
            addAll( mediaList ); 
            
        } } )
        .a( new ActionListener( this, 8 ) ).f();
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
}
