package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import java.util.Map;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.player_notification_view.PlayerNotificationView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
    private static final String TAG = VideoControllerView.class.getCanonicalName();
    private final GlobalPlayerSettings globalPlayerSettings;
    public final Map<HotSpotData, HotSpotView> hotSpotViewMap;

    /**
     * True as soon as any shown hot spot view is clickable; with no hot spots the answer is false.
     */
    public boolean isClickableHotSpotShowing() {
        for (HotSpotView hotSpotView : hotSpotViewMap.values()) {
            if (hotSpotView.isClickable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isExitScreenActive() {
        return layoutRevolverPlay != null && layoutRevolverPlay.getVisibility() == VISIBLE ||
                layoutReplay != null && layoutReplay.getVisibility() == VISIBLE;
    }

    @Override
    public void liveBadgeEnabled(boolean enabled) {
        if (liveBadge != null) {
            liveBadge.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    private View v;
    private View viewRoot;
    public Button buttonInitPlay;
    public Button buttonBigPlayPause;

    private LinearLayout controlPanelLeft;
    private ImageView chromecastImageBackground;

    private RelativeLayout layoutRevolverPlay;
    private RelativeLayout layoutErrorView;
    private RelativeLayout layoutCastingView;

    /**
     * access: public
     */
    public RelativeLayout layoutBufferingView;
    public LinearLayout audioLanguageSelectLayout;
    public LinearLayout audioRackAlternativeLanguageSelectLayout;
    public LinearLayout audioLanguageButtonsContainer;
    public LinearLayout audioRackAlternativeLanguageButtonsContainer;

    private RelativeLayout progressBarLayout;
    private ProgressBar progressBar;
    private View timeProgressBar;
    private SeekPreviewView seekPreviewView;

    public PlayerViewStyle playerViewStyle;
    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
    private TextView textTitleFirstLine;
    private TextView textTitleSecondLine;
    private TextView textStartScreenTitleFirstLine;
    private TextView textStartScreenTitleSecondLine;
    private TextView textRevolverTitle;
    private TextView textRevolverNextVideoMessage;
    private TextView textDurationTime;
    private TextView textCurrentTime;
    private TextView textErrorReport;
    private TextView textCastingMessage;
    private ScrollView sidebarScrollView;
    private LinearLayout exitDisplayNotOverlayUI;
    public View landingPageView;

    /**
     * Access: public
     */
    public TextView buttonRevolverCancel;
    private View viewRevolverCancel;
    public ImageView thumbImageExitViewLoad;
    /**
     * Access: public
     */
    public View buttonsLeftOverlay;
    /**
     * Access: public
     */
    public LinearLayout captionSelectLayout;
    /**
     * access: public
     */
    public LinearLayout textTracksButtonsContainer;
    /**
     * Access: public
     */
    public LinearLayout infoSelectionLayout;
    public AudioControllerView audioControllerView;
    public AudioHeroControllerView audioHeroControllerView;

    private MediaRouteButton buttonChromecast;
    private Button buttonPlayPause;
    private Button buttonHistory;
    private Button buttonRack;
    private Button buttonFullScreen;
    private Button buttonFullScreen2;
    private Button buttonPiP;

    public FrameLayout normalPlayerStyleLayout;
    private ImageView ivAudioBackground;
    private ImageView ivAudioForeground;
    private View vAudioBackgroundShadow;

    public View disableLayoutView;
    private ConstraintLayout buttonsLeft;
    private ConstraintLayout layoutGeneralHotSpots;
    private ConstraintLayout layoutComingUpNextHotSpots;
    private ConstraintLayout layoutCenterHotSpots;
    private ConstraintLayout layoutReplay;
    private LinearLayout startScreenTitleLayout;
    private LinearLayout layoutHintView;
    private LinearLayout layoutNetworkErrorHintView;
    private RelativeLayout layoutPlayControlView;

    private View titleGradientBackground;
    private View parentTitlesRight;
    private View titlesRight;

    public Button buttonGoBack;
    private View.OnClickListener playPauseListener;
    private final View.OnClickListener mFullscreenListener;

    private Button buttonNext;
    private Button buttonPrev;
    private Button buttonSeekForward;
    private Button buttonSeekBack;
    private Button buttonShuffle;
    private Button buttonNextEpisode;
    private Button backButton;
    private Button buttonFavourites;
    private Button buttonLike;
    private Button buttonReact;
    private Button buttonRate;
    private Button buttonScenes;
    private Button buttonTrickPlay;
    private Button buttonRevolverPlay;
    private Button buttonMute;
    private Button buttonInfo;
    private Button buttonInfoStartScreen;
    private Button buttonPodcast;
    private Button buttonPodcastStartScreen;
    private Button buttonDownload;
    private TextView liveBadge;
    private PlayerNotificationView playerNotificationView;
    private SeekBar.OnSeekBarChangeListener mSeekListener;

    public Context context;

    /**
     * Resolves all child views of the given tree and wires their listeners. Most lookups may
     * return null when a layout omits an id, and later code checks for that; the exceptions are
     * noted where they are dereferenced directly.
     */
    public void initControllerView(View v) {
        this.v = v;
        Utils.log(TAG, "initControllerView");

        // init button references
        // =====================================================================

        normalPlayerStyleLayout = v.findViewById(R.id.normal_player_style_layout);
        audioControllerView = v.findViewById(R.id.audio_controller_view);
        audioHeroControllerView = v.findViewById(R.id.audio_hero_controller_view);

        buttonPlayPause = v.findViewById(R.id.pause);
        // Listeners of the audio controllers are only attached when the main play/pause button
        // exists in the layout; a layout without it leaves those buttons without click handling.
        if (buttonPlayPause != null) {

            buttonPlayPause.requestFocus();

            // The integer passed to each listener selects its action; the same listener class with
            // different numbers is used for different buttons, so a number must not be changed
            // without checking the listener.
            if(audioControllerView != null && audioControllerView.getButtonPlayPause() != null)
                audioControllerView.getButtonPlayPause().setOnClickListener(new PlaybackControlClickListener(this, 4));

            if(audioHeroControllerView != null && audioHeroControllerView.getButtonPlayPause() != null)
            {
                audioHeroControllerView.getButtonPlayPause().setOnClickListener(new ControllerButtonClickListener(this, 3));
            }

            buttonPlayPause.setOnClickListener(new ControlBarClickListener(this, 5));
        }
        titleGradientBackground = v.findViewById(R.id.v_title_gradient_background);

        buttonFullScreen = v.findViewById(R.id.fullscreen);
        buttonFullScreen2 = v.findViewById(R.id.fullscreen_2);
        buttonHistory = v.findViewById(R.id.history);
        buttonRack = v.findViewById(R.id.rack);

        // updateButtonImage is called on buttons that may be absent from the layout, so it has to
        // tolerate a null button.
        updateButtonImage(buttonHistory, R.string.fa_history);
        updateButtonImage(buttonFullScreen, R.string.fa_expand);
        updateButtonImage(buttonFullScreen2, R.string.fa_expand);
        updateButtonImage(buttonRack, R.string.fa_cards_blank);

        buttonMute = v.findViewById(R.id.mute);
        updateButtonImage(buttonMute, R.string.fa_volume_up);

        buttonShuffle = v.findViewById(R.id.shuffle);
        updateButtonImage(buttonShuffle, R.string.fa_random);

        buttonNextEpisode = v.findViewById(R.id.next_episode);
        updateButtonImage(buttonNextEpisode, R.string.fa_step_forward);

        buttonNext = v.findViewById(R.id.next);
        buttonPrev = v.findViewById(R.id.prev);
        // In right-to-left layouts the icons of next and previous are swapped so the arrows point
        // along the reading direction; the click targets stay the same.
        if (isRTL()) {
            updateButtonImage(buttonPrev, R.string.fa_forward);
            updateButtonImage(buttonNext, R.string.fa_backward);
        } else {
            updateButtonImage(buttonNext, R.string.fa_forward);
            updateButtonImage(buttonPrev, R.string.fa_backward);
        }

        buttonSeekBack = v.findViewById(R.id.seekBack);
        buttonSeekForward = v.findViewById(R.id.seekForward);

        buttonFavourites = v.findViewById(R.id.favourites);
        updateButtonImage(buttonFavourites, R.string.fa_heart);
        buttonLike = v.findViewById(R.id.like);
        updateButtonImage(buttonLike, R.string.fa_thumbs_up);
        buttonReact = v.findViewById(R.id.react);
        updateButtonImage(buttonReact, R.string.fa_smile);
        buttonRate = v.findViewById(R.id.rate);
        updateButtonImage(buttonRate, R.string.fa_star);
        buttonScenes = v.findViewById(R.id.scenes);
        updateButtonImage(buttonScenes, R.string.fa_rectangle_vertical_history);
        buttonTrickPlay = v.findViewById(R.id.trickPlay);
        updateButtonImage(buttonTrickPlay, R.string.fa_tachometer_alt);
        buttonPiP = v.findViewById(R.id.pip_button);
        updateButtonImage(buttonPiP, R.string.fa_bring_forward);
        buttonGoBack = v.findViewById(R.id.goBack);
        updateButtonImage(buttonGoBack, R.string.fa_redo);
        buttonRevolverPlay = v.findViewById(R.id.revolver_play);
        updateButtonImage(buttonRevolverPlay, R.string.fa_play);

        buttonBigPlayPause = v.findViewById(R.id.play_main);
        buttonsLeftOverlay = v.findViewById(R.id.buttons_left_overlay);
        disableLayoutView = v.findViewById(R.id.disableLayoutView);
        landingPageView = v.findViewById(R.id.landingPageView);
        sidebarScrollView = v.findViewById(R.id.buttons_left);
        buttonInitPlay = v.findViewById(R.id.init_play_button);
        updateButtonImage(buttonInitPlay, R.string.fa_play);
        buttonRevolverCancel = v.findViewById(R.id.revolver_cancel);
        thumbImageExitViewLoad = v.findViewById(R.id.thumbImageExitViewLoad);
        viewRevolverCancel = v.findViewById(R.id.ll_revolver_cancel);
        captionSelectLayout = v.findViewById(R.id.subtitle_select_layout);
        buttonInfo = v.findViewById(R.id.info);
        updateButtonImage(buttonInfo, R.string.fa_info_circle);
        buttonInfoStartScreen = v.findViewById(R.id.btn_start_screen_info);
        updateButtonImage(buttonInfoStartScreen, R.string.fa_info_circle);
        buttonPodcast = v.findViewById(R.id.podcast);
        updateButtonImage(buttonPodcast, R.string.fa_podcast);
        buttonPodcastStartScreen = v.findViewById(R.id.btn_start_screen_podcast);
        updateButtonImage(buttonPodcastStartScreen, R.string.fa_podcast);
        buttonDownload = v.findViewById(R.id.download);
        updateButtonImage(buttonDownload, R.string.fa_download);

        buttonChromecast = v.findViewById(R.id.chromecast);
        chromecastImageBackground = v.findViewById(R.id.chromecast_background_image);
        ivAudioBackground = v.findViewById(R.id.iv_audio_background);
        vAudioBackgroundShadow = v.findViewById(R.id.v_audio_background_shadow);
        ivAudioForeground = v.findViewById(R.id.iv_audio_foreground);

        backButton = v.findViewById(R.id.back);
        // The back arrow is mirrored the same way for right-to-left layouts.
        updateButtonImage(backButton, isRTL() ? R.string.fa_arrow_alt_right : R.string.fa_arrow_alt_left);
        if (backButton != null) {
            backButton.setOnClickListener(new PlaybackControlClickListener(this, 5));
        }
        textTracksButtonsContainer = v.findViewById(R.id.subtitle_select_buttons_container);
        audioLanguageSelectLayout = v.findViewById(R.id.audio_language_select_layout);
        audioLanguageButtonsContainer = v.findViewById(R.id.audio_language_select_buttons_container);
        audioRackAlternativeLanguageSelectLayout = v.findViewById(R.id.rack_alternative_audio_language_select_layout);
        audioRackAlternativeLanguageButtonsContainer = v.findViewById(R.id.rack_alternative_audio_language_select_buttons_container);
        infoSelectionLayout = v.findViewById(R.id.info_overlay_part_tv);


        // set listeners
        // =====================================================================
        if (buttonFullScreen != null) {
            // On TV the fullscreen buttons do not grab focus, leaving initial focus with the play
            // controls; elsewhere each focus request overrides the earlier one, so the last
            // successful requestFocus in this method wins.
            if (!DeviceManager.getInstance().isTV()) buttonFullScreen.requestFocus();
            buttonFullScreen.setOnClickListener(mFullscreenListener);
        }
        if (buttonFullScreen2 != null) {
            if (!DeviceManager.getInstance().isTV()) buttonFullScreen2.requestFocus();
            buttonFullScreen2.setOnClickListener(mFullscreenListener);
        }
        if (buttonBigPlayPause != null) {
            buttonBigPlayPause.requestFocus();
            playPauseListener = new ControllerButtonClickListener(this, 4);
            buttonBigPlayPause.setOnClickListener(playPauseListener);
            // buttonInitPlay is dereferenced whenever the big play button exists, so the two must
            // be present together in a layout.
            buttonInitPlay.setOnClickListener(new ControlBarClickListener(this, 6));
        }

        progressBar = v.findViewById(R.id.mediacontroller_progress);
        progressBarLayout = v.findViewById(R.id.mediacontroller_progress_layout);
        if (progressBar != null) {
            ((SeekBar) progressBar).setOnSeekBarChangeListener(mSeekListener);
            // All seek bars share one listener and a range of 0 to 1000, so progress is in
            // thousandths of the duration: a position of 30 s in a 120 s item maps to 250.
            progressBar.setMax(1000);
        }

        // Off TV the audio controller views are dereferenced without null checks, so every non-TV
        // layout must include both of them with their progress bars.
        if (!DeviceManager.getInstance().isTV()) {
            audioControllerView.getMediaControllerProgress()
                    .setOnSeekBarChangeListener(mSeekListener);
            audioControllerView.getMediaControllerProgress().setMax(1000);

            audioHeroControllerView.getMediaControllerProgress()
                    .setOnSeekBarChangeListener(mSeekListener);
            audioHeroControllerView.getMediaControllerProgress().setMax(1000);
        }

        timeProgressBar = v.findViewById(R.id.time_progress_bar);
        buttonsLeft = v.findViewById(R.id.cl_buttons_left);
        controlPanelLeft = v.findViewById(R.id.control_panel_left);
        parentTitlesRight = v.findViewById(R.id.titles_right);
        titlesRight = v.findViewById(R.id.ll_titles_right);

        textTitleFirstLine = v.findViewById(R.id.title_right);
        textTitleSecondLine = v.findViewById(R.id.subtitle_right);

        textStartScreenTitleFirstLine = v.findViewById(R.id.title_left);
        textStartScreenTitleSecondLine = v.findViewById(R.id.subtitle_left);
        startScreenTitleLayout = v.findViewById(R.id.titles_left);

        textRevolverTitle = v.findViewById(R.id.revolver_title);
        textRevolverNextVideoMessage = v.findViewById(R.id.revolver_next_video_message);
        liveBadge = v.findViewById(R.id.live_badge);
        seekPreviewView = v.findViewById(R.id.seek_preview_view);
        // The notification view is created here for every init call, replacing any earlier
        // instance.
        playerNotificationView = new PlayerNotificationView();

        setRootViewOnSwipeTouchListener();
        setUpAnimations();
        textDurationTime = v.findViewById(R.id.time_duration);
        textCurrentTime = v.findViewById(R.id.time_current);
        textErrorReport = v.findViewById(R.id.error_view_message);
        textCastingMessage = v.findViewById(R.id.chromecast_view_message);
        layoutBufferingView = v.findViewById(R.id.layoutBufferingView);
        // Elevation lifts the buffering overlay above sibling views so it is drawn over the
        // controls.
        if (layoutBufferingView != null) {
            layoutBufferingView.setElevation(10f);
        }
        layoutPlayControlView = v.findViewById(R.id.layoutPlayControlView);
        layoutGeneralHotSpots = v.findViewById(R.id.layoutGeneralHotSpots);
        layoutComingUpNextHotSpots = v.findViewById(R.id.layoutComingUpNextHotSpots);
        layoutCenterHotSpots = v.findViewById(R.id.layoutCenterHotSpots);
        layoutReplay = v.findViewById(R.id.layoutReplay);
        exitDisplayNotOverlayUI = v.findViewById(R.id.ll_exit_display_not_overlay_ui);
        layoutRevolverPlay = v.findViewById(R.id.layoutRevolverPlay);
        layoutErrorView = v.findViewById(R.id.layoutErrorView);
        layoutCastingView = v.findViewById(R.id.layoutCastingView);
        layoutHintView = v.findViewById(R.id.baseLayoutHint);
        // The network error hint is a nested layout reusing the generic hint id, so it is looked
        // up inside its own container to avoid matching the other hint view.
        ConstraintLayout layoutNetworkErrorHint = v.findViewById(R.id.cl_layoutNetworkErrorHintView);
        if (layoutNetworkErrorHint != null) {
            layoutNetworkErrorHintView = layoutNetworkErrorHint.findViewById(R.id.layoutHint);
        }

        setupSubtitleView();

        // on TV the progress bar and the big play button take no focus
        if (DeviceManager.getInstance().isTV()) {
            progressBar.setFocusable(false);
            progressBar.setFocusableInTouchMode(false);

            buttonBigPlayPause.setFocusable(false);
            buttonBigPlayPause.setFocusableInTouchMode(false);
            buttonBigPlayEnabled(false);

            // Auto fullscreen on TV applies only to the normal, non audio-hero style and can be
            // turned off through the global setting; it is requested as a "manual" toggle before
            // the buttons are set up below.
            if (!globalPlayerSettings.isSkipAutoFullscreenForAudioOnTV() && playerViewStyle == PlayerViewStyle.NORMAL && !playerViewStyle.isAudioHero()) {
                doToggleFullscreen("manual", true);
            }
        }

        // Runs last so the button state matches the fullscreen flag, including a change made by
        // the TV auto-fullscreen just above.
        setupButtonsAfterFullscreenAction(globalPlayerSettings.isFullScreen);
    }

    /**
     * Builds the controller from a layout resource, inserts the loader skin into the buffering
     * stub and binds all references; the root is inflated without a parent, so the caller must
     * attach the returned view.
     */
    public View makeControllerView(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(layoutId, null);

        // The loading indicator is chosen at inflate time: the stub gets the layout for the
        // current loaderSkin and is inflated before initControllerView runs, so the lookup of
        // layoutBufferingView can find the inflated spinner. Changing loaderSkin after this call
        // has no effect on an already built view, and a layout without the stub simply keeps no
        // custom buffering view.
        ViewStub stub = viewRoot.findViewById(R.id.buffering_stub);
        if (stub != null) {
            stub.setLayoutResource(InternalUtils.loaderSkinToLayoutId(loaderSkin));
            stub.inflate();
        }

        // The whole tree, including the stub's content, must exist before the view references are
        // resolved, because initControllerView only looks up ids and keeps what it finds; a view
        // added later is never picked up.
        initControllerView(viewRoot);
        return viewRoot;
    }
}
