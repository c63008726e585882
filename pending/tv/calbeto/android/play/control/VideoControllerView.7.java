package tv.calbeto.android.play.control;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;

import app.playlist.ClickDispatcher;
import app.playlist.PlaylistActionClickListener;
import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
    
    public interface MediaPlayerControl {
        boolean isPlaying();
        
        boolean isFullScreen();
        
        void toggleFullScreen(String menuAction);
        
        void start();
        
        void resume();
        
        void pause();
        
        int getDuration();
        
        int getCurrentPosition();
        
        void seekTo(long pos);
        
        boolean canPause();
        
        boolean canSeekBackward();
        
        boolean canSeekForward();
        
        int getBufferPercentage();
        
    }
    
    private boolean isAudio;
    
    public PlayerViewStyle playerViewStyle;
    public View disableLayoutView;
    public boolean enableLayout;
    public ImageView thumbImageExitViewLoad;
    public AudioControllerView audioControllerView;
    public TextView buttonRevolverCancel;
    public AudioHeroControllerView audioHeroControllerView;
    public Button buttonBigPlayPause;
    
    private boolean applySafeAreaPadding;
    private boolean startScreenEnabled;
    private boolean isCasting;
    private boolean castIsPlaying;
    private Button buttonRate;
    private Button buttonReact;
    private View viewRevolverCancel;
    private Button buttonFavourites;
    private Button buttonFullScreen2;
    private Button buttonScenes;
    private Button buttonLike;
    private Button buttonDownload;
    private Button buttonNextEpisode;
    private MediaRouteButton buttonChromecast;
    
    private ConnectedFile currentDownloadConnectedFile;
    
    public MediaPlayerControl mediaPlayerControl;
    
    private int byUserAction;
    private Button buttonNext;
    private Button buttonPrev;
    
    private boolean buttonNextMediaEnabled;
    
    private boolean buttonPrevMediaEnabled;
    
    private View v;
    private RelativeLayout layoutPlayControlView;
    private RelativeLayout progressBarLayout;
    private ViewGroup viewGroupAnchor;
    
    private NexxLayout.OnClickListener startScreenEventListener;
    private Button buttonPlayPause;
    private Button buttonRevolverPlay;
    private Button buttonShuffle;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private Button buttonFullScreen;
    private String fullScreenIcon;
    
    private NexxLayout.Palette palette;
    
    /**
     * @see NexxLayout#buttonBigPlayEnabled(boolean)
     */
    @Override
    public void buttonBigPlayEnabled(boolean isEnabled) {
        
        int visibility = View.INVISIBLE;
        
        // For audio the big button shows only while paused; for video it follows isEnabled alone.
        // Calls isPlaying() only when isAudio is set, so mediaPlayerControl may be null for video
        // here.
        boolean isPaused = isAudio && !mediaPlayerControl.isPlaying();
        boolean disable = (isAudio && !isPaused) || !isEnabled;
        
        if (!disable && (!isOverlayDialogVisible())) {
            visibility = View.VISIBLE;
        }
        // An open overlay dialog always wins: the button becomes GONE even when it would otherwise
        // be shown, so it takes no layout space behind the dialog.
        if (isOverlayDialogVisible()) {
            visibility = View.GONE;
        }
        
        buttonBigPlayPause.setVisibility(visibility);
        // Enabled state mirrors visibility so an INVISIBLE or GONE button can never receive
        // clicks.
        buttonBigPlayPause.setEnabled(visibility == View.VISIBLE);
        
    }
    
    @Override
    public void buttonBigReplayOnClickListener(final NexxLayout.OnClickListener replayOnClick) {
        
        // One listener instance is shared by the gradient area and both play buttons, so all three
        // trigger the same replay action.
        VideoControllerClickListener replayControlClickListener = new VideoControllerClickListener(
                this,
                replayOnClick,
                1
        );
        
        v.findViewById(tv.calbeto.android.play.R.id.ll_replay_gradient).setOnClickListener(
                replayControlClickListener
        );
        buttonBigPlayPause.setOnClickListener(replayControlClickListener);
        buttonPlayPause.setOnClickListener(replayControlClickListener);
        
    }
    
    @Override
    public synchronized void buttonFavorite(boolean isFavorite) {
        
        // Favourite and like buttons show the opposite action: a favourite shows the broken heart
        // and an "option_fromfavourites" label. The hero view is dereferenced without a null check
        // here, unlike the Enabled methods.
        updateButtonImage(
                buttonFavourites,
                isFavorite ? tv.calbeto.android.play.R.string.fa_heart_broken : tv.calbeto.android.play.R.string.fa_heart
        );
        
        setViewInfos(
                buttonFavourites,
                "option_" + (isFavorite ? "from" : "to") + "favourites",
                null
        );
        
        updateButtonImage(
                audioHeroControllerView.getButtonFavourites(),
                isFavorite ? tv.calbeto.android.play.R.string.fa_heart_broken : tv.calbeto.android.play.R.string.fa_heart
        );
        
        setViewInfos(
                audioHeroControllerView.getButtonFavourites(),
                "option_" + (isFavorite ? "from" : "to") + "favourites",
                null
        );
        
    }
    
    @Override
    public void buttonFavoriteEnabled(boolean isEnabled) {
        
        if (buttonFavourites != null) {
            buttonFavourites.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonFavourites().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
    }
    
    @Override
    public void buttonFullscreenEnabled(boolean isEnabled, String fullScreenIcon) {
        this.fullScreenIcon = fullScreenIcon;
        buttonFullScreen.setEnabled(isEnabled);
        buttonFullScreen.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        if (buttonFullScreen2 != null) {
            buttonFullScreen2.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
        if (!DeviceManager.getInstance().isTV()) {
            
            ConstraintLayout.LayoutParams seekbarParams = (ConstraintLayout.LayoutParams) progressBarLayout.getLayoutParams();
            
            int smallSeekbarMargin = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.seek_bar_margin_small);
            int bigSeekbarMargin = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.seek_bar_margin_big);
            
            // The seek bar leaves the small right margin when the fullscreen button occupies the
            // space at its end, and the big margin otherwise. Skipped on TV, whose layout is not
            // adjusted.
            seekbarParams.rightMargin = (isEnabled)
                    ? smallSeekbarMargin
                    : bigSeekbarMargin;
            
            progressBarLayout.setLayoutParams(seekbarParams);
            
        }
        
    }
    
    @Override
    public synchronized void buttonLike(boolean isLiked) {
        
        updateButtonImage(
                buttonLike,
                isLiked ? tv.calbeto.android.play.R.string.fa_thumbs_down : tv.calbeto.android.play.R.string.fa_thumbs_up
        );
        
        setViewInfos(
                buttonLike,
                "option_" + (isLiked ? "no" : "") + "like",
                null
        );
        
        updateButtonImage(
                audioHeroControllerView.getButtonLike(),
                isLiked ? tv.calbeto.android.play.R.string.fa_thumbs_down : tv.calbeto.android.play.R.string.fa_thumbs_up
        );
        
        setViewInfos(
                audioHeroControllerView.getButtonLike(),
                "option_" + (isLiked ? "no" : "") + "like",
                null
        );
        
    }
    
    @Override
    public void buttonLikeEnabled(boolean isEnabled) {
        
        if (buttonLike != null) {
            buttonLike.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonLike().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
    }
    
    @Override
    public void buttonNextEpisodeEnabled(boolean isEnabled) {
        
        if (buttonNextEpisode != null) {
            buttonNextEpisode.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
            setViewInfos(buttonNextEpisode, "option_nextepisode", null);
        }
        
    }
    
    @Override
    public void buttonNextMediaEnabled(boolean isEnabled) {
        
        buttonNextMediaEnabled = isEnabled;
        
        // true selects the next button; the stored flag is reused by later visibility updates.
        setNextButtonsVisibility(true, buttonNextMediaEnabled);
        
        // The dimmed alpha is applied only while no overlay dialog is open.
        if (!isOverlayDialogVisible()) {
            buttonNext.setAlpha(0.6f);
        }
        
    }
    
    @Override
    public void buttonNextMediaOnClickListener(final NexxLayout.OnClickListener playNext) {
        
        // In right-to-left layouts the buttons are mirrored, so the "next" action is bound to the
        // button that sits where "next" appears visually, buttonPrev.
        Button buttonShouldNext = isRTL() ? buttonPrev : buttonNext;
        
        buttonShouldNext.setOnClickListener(
                new VideoControllerClickListener(
                        this, playNext, 2
                )
        );
        
        audioControllerView.getNext().setOnClickListener(
                new ControlBarClickListener(
                        this,
                        1
                )
        );
        
        audioHeroControllerView.getButtonNext().setOnClickListener(
                new PlaybackControlClickListener(
                        this,
                        1
                )
        );
        
    }
    
    @Override
    public void buttonPrevMediaEnabled(boolean isEnabled) {
        
        buttonPrevMediaEnabled = isEnabled;
        // false selects the previous button, mirroring buttonNextMediaEnabled.
        setNextButtonsVisibility(false, buttonPrevMediaEnabled);
        
        if (!isOverlayDialogVisible()) {
            buttonPrev.setAlpha(0.6f);
        }
        
    }
    
    @Override
    public void buttonPreviousMediaOnClickListener(final NexxLayout.OnClickListener playPrev) {
        
        // Mirrored for right-to-left layouts: the "previous" action goes to buttonNext, which is
        // drawn on the leading side.
        Button buttonShouldPrev = isRTL() ? buttonNext : buttonPrev;
        
        buttonShouldPrev.setOnClickListener(
                new VideoControllerModeClickListener(
                        this, playPrev, 3
                )
        );
        
        audioControllerView.getPrev().setOnClickListener(
                new ControllerButtonClickListener(
                        this,
                        1
                )
        );
        
        audioHeroControllerView.getButtonPrev().setOnClickListener(
                new ControlBarClickListener(
                        this,
                        3
                )
        );
        
    }
    
    @Override
    public void buttonRateEnabled(boolean isEnabled) {
        
        if (buttonRate != null) {
            buttonRate.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonRate().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
    }
    
    @Override
    public void buttonRateOverlay(List<RateButton> rateButtons, String title) {
        
        // Rating overlays are not wired on TV; the hero listener is attached only when the main
        // rate button exists.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        
        if (buttonRate != null) {
            
            buttonRate.setOnClickListener(
                    new TvControllerClickListener(
                            this, title, rateButtons, 0
                    )
            );
            
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonRate().setOnClickListener(
                        new ControlBarClickListener(
                                this,
                                4
                        )
                );
            }
            
        }
        
    }
    
    @Override
    public void buttonReactEnabled(boolean isEnabled) {
        
        if (buttonReact != null) {
            buttonReact.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonReact().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
    }
    
    @Override
    public void buttonReactOverlay(List<ReactButton> reactButtons, String title) {
        
        // Same TV rule as rating: nothing is bound on TV, and the hero react button depends on the
        // main button existing.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        
        if (buttonReact != null) {
            
            buttonReact.setOnClickListener(
                    new PlaylistActionClickListener(
                            this, title, reactButtons, 2
                    )
            );
            
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonReact().setOnClickListener(
                        new PlaybackControlClickListener(
                                this,
                                0
                        )
                );
            }
            
        }
        
    }
    
    @Override
    public void buttonRevolverCancelOnClickListener(final NexxLayout.OnClickListener replayTimerOnClick) {
        
        buttonRevolverCancel.setText(UserMessages.getInstance().getCancelMessage());
        buttonRevolverCancel.setTextColor(palette.getUiButtonFontColor());
        
        buttonRevolverCancel.setOnClickListener(
                new VideoControllerActionClickListener(
                        this,
                        replayTimerOnClick,
                        1
                )
        );
        
        viewRevolverCancel.setBackground(
                InternalUtils.generateBackgroundWithShadow(
                        viewRevolverCancel,
                        palette.getUiButtonBgColor(),
                        tv.calbeto.android.play.R.dimen.radius_corner,
                        tv.calbeto.android.play.R.color.gray_transparent,
                        tv.calbeto.android.play.R.dimen.elevation,
                        80
                )
        );
        
    }
    
    @Override
    public void buttonRevolverPlayOnClickListener(final NexxLayout.OnClickListener replayTimerOnClick) {
        
        // Shared by the revolver play button and the exit thumbnail, so tapping either runs the
        // same replay timer action.
        VideoControllerActionClickListener revolverPlayExecuteAction = new VideoControllerActionClickListener(
                this,
                replayTimerOnClick,
                4
        );
        
        buttonRevolverPlay.setOnClickListener(
                revolverPlayExecuteAction
        );
        
        thumbImageExitViewLoad.setOnClickListener(
                revolverPlayExecuteAction
        );
        
    }
    
    /**
     * @see NexxLayout#buttonScenesEnabled(boolean, List, NexxLayout.ChangePositionOnClickListener, NexxLayout.ChangePositionOnClickListener, String)
     */
    @Override
    public void buttonScenesEnabled(
            boolean isEnabled, final List<MediaDisplayModel> mediaDisplayModels,
            final NexxLayout.ChangePositionOnClickListener changePositionOnClickListener,
            final NexxLayout.ChangePositionOnClickListener changePositionLongPressOnClickListener,
            final String title
    ) {
        
        // With no scenes button, the hero scenes button is left untouched as well.
        if (buttonScenes == null) {
            return;
        }
        
        // A listener is set only when enabled; visibility is applied in both cases.
        if (isEnabled) {
            
            buttonScenes.setOnClickListener(new LanguageButtonClickListener(
                    this, mediaDisplayModels, changePositionLongPressOnClickListener, changePositionOnClickListener, title, 1
            ));
            
        }
        
        buttonScenes.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        
        if (audioHeroControllerView != null) {
            
            audioHeroControllerView.getButtonScenes().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
            
            audioHeroControllerView.getButtonScenes().setOnClickListener(
                    new ControlBarClickListener(
                            this,
                            0
                    )
            );
        }
        
    }
    
    @Override
    public void buttonSeekBackOnClickListener(final NexxLayout.OnClickListener seekHandler) {
        
        // Right-to-left swaps the seek buttons as well, so seeking back is bound to the
        // forward-positioned button.
        Button buttonShouldSeekBack = isRTL() ? buttonSeekForward : buttonSeekBack;
        
        buttonShouldSeekBack.setOnClickListener(
                new VideoControllerModeClickListener(
                        this, seekHandler, 6
                )
        );
        
        audioHeroControllerView.getButtonSeekBack().setOnClickListener(
                new ControllerButtonClickListener(
                        this,
                        5
                )
        );
        
    }
    
    @Override
    public void buttonSeekForwardOnClickListener(final NexxLayout.OnClickListener seekHandler) {
        
        // Same right-to-left swap as seeking back: the forward action lands on buttonSeekBack in
        // mirrored layouts.
        Button buttonShouldSeekForward = isRTL() ? buttonSeekBack : buttonSeekForward;
        
        buttonShouldSeekForward.setOnClickListener(
                new VideoControllerModeClickListener(
                        this, seekHandler, 0
                )
        );
        
        audioHeroControllerView.getButtonSeekForward().setOnClickListener(
                new ControllerButtonClickListener(
                        this,
                        0
                )
        );
        
    }
    
    @Override
    public void buttonShuffleEnabled(boolean isEnabled) {
        
        if (buttonShuffle == null) {
            return;
        }
        
        buttonShuffle.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        
    }
    
    /**
     * Rescale the seekbar scenes dots positions along the seekbar duration. This will also
     * filter out the positions that are not greater than zero.
     *
     * @param scenesPositionsInMillis   Seekbar scenes dots positions in milliseconds.
     * @param seekbarDurationInMidiaFpsMillis  The duration used to scale the seekbar scenes points.
     * @return Scaled scenes dots positions.
     */
    public List<Float> calculateSeekBarScenesDotsPositions(List<Float> scenesPositionsInMillis, int seekbarDurationInMidiaFpsMillis) {
        
        ArrayList<Float> calculatedScenesDotsPositions = new ArrayList<>();
        
        for (float scenePositionMillis : scenesPositionsInMillis) {
            // Positions of zero or below are dropped, so a scene at the very start gets no dot;
            // the returned list may be shorter than the input.
            if (scenePositionMillis > 0) {
                // Convert to seekbar units, from zero to one
                calculatedScenesDotsPositions.add(((float) scenePositionMillis) / ((float) seekbarDurationInMidiaFpsMillis));
            }
        }
        
        return calculatedScenesDotsPositions;
        
    }
    
    @Override
    public void chromecastButtonEnabled(boolean isEnabled) {
        
        // Audio hero styles use the chromecast button of the hero view; passing null when that
        // view is absent lets setup skip it.
        if (isAudioHero()) {
            setupChromecastButton(
                    (audioHeroControllerView != null)
                            ? audioHeroControllerView.getButtonChromecast()
                            : null,
                    isEnabled
            );
        } else {
            setupChromecastButton(buttonChromecast, isEnabled);
        }
        
    }
    
    @Override
    public void disableStartScreen() {
        findViewById(tv.calbeto.android.play.R.id.layoutStartScreen).setVisibility(GONE);
    }
    
    private int currentTouchX;
    private int currentTouchY;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        
        Utils.log("VideoControllerView", "dispatchTouchEvent");
        
        // Touch coordinates are stored before dispatch so the interaction callback and child
        // handlers can read where the touch happened. Every touch, including moves, runs the
        // callback.
        currentTouchX = (int) event.getX();
        currentTouchY = (int) event.getY();
        
        mainInteractionEvent.execute();
        return super.dispatchTouchEvent(event);
        
    }
    
    public void doPauseResume() {
        
        if (mediaPlayerControl == null) {
            return;
        }
        
        // Marks the following state change as user-initiated; set before pausing or resuming so
        // listeners reacting to the change can read it.
        byUserAction = 1;
        
        // While casting, local playback is not touched; the command is sent to the cast device,
        // based on the cast-side playing flag rather than the local player.
        if (!isCasting) {
            
            if (mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.pause();
                hidePlayPauseButtons();
            } else {
                mediaPlayerControl.resume();
                showPlayPauseButtons();
            }
            
            updatePausePlay();
            
        } else {
            
            if (castIsPlaying) {
                castEventHandler.onEvent("pause", null);
            } else {
                castEventHandler.onEvent("play", null);
            }
            
        }
        
    }
    
    @Override
    public void downloadButtonEnabled(
            final boolean isEnabled,
            final ConnectedFile connectedFile,
            final NexxLayout.OnClickListener downloadOnClickListener,
            final NexxLayout.OnClickListener downloadOnLongClickListener
    ) {
        // The same setup runs on the main and the audio hero download buttons; the hero button is
        // passed as null when that view does not exist.
        setupDownloadButton(buttonDownload, isEnabled, downloadOnClickListener, downloadOnLongClickListener);
        setupDownloadButton(audioHeroControllerView != null ? audioHeroControllerView.getButtonDownload() : null, 
                isEnabled,
                downloadOnClickListener,
                downloadOnLongClickListener
        );
        // The file is kept only while downloading is enabled, so a disabled button never leaves a
        // stale file reference behind.
        if (isEnabled) {
            currentDownloadConnectedFile = connectedFile;
        } else {
            currentDownloadConnectedFile = null;
        }
        
    }
    
    @Override
    public void downloadPremiereButtonEnabled(
            final boolean isEnabled,
            final NexxLayout.OnClickListener downloadOnClickListener,
            final NexxLayout.OnClickListener downloadOnLongClickListener
    ) {
        // Needs the anchor height, so it is called only when the small information part view
        // exists.
        if (smallInformationPartView!=null) {
            smallInformationPartView.downloadPremiereButtonEnabled(isEnabled, 
                    downloadOnClickListener,
                    downloadOnLongClickListener,
                    new ControllerLayoutClickListener(this, 0),
                    viewGroupAnchor.getHeight());
        }
    }
    
    @Override
    public void enableAllowTrickPlay(boolean isEnabled, List<TrickPlayButton> trickPlayButtons, String trackListTitle) {
        
        // Trick play controls are never shown on TV; the call returns without changing visibility.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        
        Button b = findViewById(tv.calbeto.android.play.R.id.trickPlay);
        if (b != null) {
            
            b.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
            updateButtonImage(b, tv.calbeto.android.play.R.string.fa_tachometer_alt);
            
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonTrickPlay().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
            }
            
            // The hero trick play button forwards to the main button, so both open the same track
            // list.
            if (isEnabled) {
                
                b.setOnClickListener(
                        new TrackListClickListener(
                                this, trackListTitle, trickPlayButtons, 1
                        )
                );
                
                if (audioHeroControllerView != null) {
                    
                    audioHeroControllerView.getButtonTrickPlay().setOnClickListener(
                            new androidx.media3.ui.h_2(
                                    b, 13
                            )
                    );
                    
                }
                
            }
            
        }
        
    }
    
    @Override
    public void enableLanguagesSelection(boolean enable, List<LanguageButton> languageButtons) {
        
        // On TV the subclass handles language selection on its own and the button list is ignored.
        if (DeviceManager.getInstance().isTV() && this instanceof NexxTVControllerView) {
            ((NexxTVControllerView) this).enableLanguagesSelection(enable);
            return;
        }
        
        Button languageButton = findViewById(tv.calbeto.android.play.R.id.audiotrack_button);
        if (languageButton != null) {
            
            languageButton.setVisibility(enable ? View.VISIBLE : View.GONE);
            updateButtonImage(languageButton, tv.calbeto.android.play.R.string.fa_language);
            
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonAudioTrack().setVisibility(enable ? View.VISIBLE : View.GONE);
                // The language click handler is attached to the whole audio hero view and forwards
                // to languageButton, so both paths share its listener.
                audioHeroControllerView.setOnClickListener(new ButtonClickListener(languageButton, 0));
            }
            
            // A listener is attached only when enabled; disabling hides the button but leaves any
            // earlier listener in place.
            if (enable) {
                languageButton.setOnClickListener(new ClickDispatcher(this, languageButtons, 1));
            }
            
        }
        
    }
    
    /**
     * This will make the screen grey and unclickable if enableLayout is false
     *
     * @param enable if true all element will be active, otherwise it will be greyed out and no elements are clickable
     */
    @Override
    public void enableLayout(boolean enable) {
        enableLayout = enable;
        if (disableLayoutView != null) {
            disableLayoutView.setVisibility(enable ? View.GONE : View.VISIBLE);
            // The overlay is lifted to elevation 10 so it covers and blocks touches on the
            // controls beneath it.
            disableLayoutView.setElevation(10);
        }
    }
    
    @Override
    public void enablePiPButton(boolean isEnabled) {
        
        if (getButtonPiP() != null) {
            getButtonPiP().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
    }
    
    private ScrollView sidebarScrollView;
    private SmallInformationPartView smallInformationPartView;
    
    @Override
    public void enableSidebar(boolean isEnabled) {
        
        if (sidebarScrollView != null) {
            sidebarScrollView.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
        }
        
        if ((audioHeroControllerView != null) && (audioHeroControllerView.getSidebarScrollView() != null)) {
            audioHeroControllerView.getSidebarScrollView().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        }
        
        // Uses INVISIBLE rather than GONE for the main sidebar and left start buttons so the
        // surrounding layout keeps its positions; the hero sidebar uses GONE.
        findViewById(tv.calbeto.android.play.R.id.buttons_start_screen_left).setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
        
    }
    
    private CastEventHandler castEventHandler;
    private NexxLayout.OnEventCallback mainInteractionEvent;
    private String mediaThumbUrl;
    private String mediaDescription;
    private String gifUrl;
    private final GlobalPlayerSettings globalPlayerSettings;

    @Override
    public void enableStartScreen(
            String mediaThumbUrl,
            boolean enableStartScreen,
            boolean isAutoMode,
            NexxLayout.OnClickListener startEventListener
    ) {
        
        // The start screen is never shown after an SDK status zero error; no state is changed in
        // that case.
        if (globalPlayerSettings.sdkStatusZeroError) {
            return;
        }
        
        // Only the NORMAL style keeps the start screen for audio content; every other style turns
        // it off when either the style or the global settings mark audio.
        boolean isLeastRibbon = playerViewStyle == PlayerViewStyle.NORMAL;
        
        if (!isLeastRibbon) {
            if (playerViewStyle.isAudio() || globalPlayerSettings.isAudio()) {
                enableStartScreen = false;
            }
        }
        
        startScreenEnabled = enableStartScreen;
        startScreenEventListener = startEventListener;
        
        View layoutStartScreen = findViewById(tv.calbeto.android.play.R.id.layoutStartScreen);
        
        if (layoutStartScreen != null) {
            
            // Padding is reapplied before the start screen becomes visible so it is laid out with
            // the current safe area setting.
            applySafeAreaPadding(applySafeAreaPadding);
            
            layoutStartScreen.setVisibility(startScreenEnabled ? View.VISIBLE : View.GONE);
            
            // The cached thumb, gif and description are passed along with the new thumb URL so the
            // start screen can compare and refresh them together.
            setMediaThumbUrl(mediaThumbUrl, this.mediaThumbUrl, gifUrl, mediaDescription, false, isAutoMode);
            
            // Delay in milliseconds before the start screen animation runs, giving the visibility
            // change a frame to take effect.
            int animationOffset = 50;
            
            postDelayed(
                    new com.google.android.material.datepicker.e_2(layoutStartScreen, 1),
                    animationOffset
            );
            
            // Tapping anywhere on the start screen triggers the given start listener.
            layoutStartScreen.setOnClickListener(
                    new MultiTargetClickListener(
                            this,
                            layoutStartScreen,
                            startEventListener
                    )
            );
            
        }
        
        // Raised last so the play controls stay drawn above the start screen layer just shown.
        if (layoutPlayControlView != null) {
            layoutPlayControlView.bringToFront();
        }
        
    }


}
