package tv.calbeto.android.play.control;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import events.SessionDispatchers;
import callbacks.ShowStartScreenCallbacks;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotViewBuilder;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotViewBuilder;
import tv.calbeto.android.play.control.player_notification_view.PlayerNotificationView;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.TrickPlayButton;

public class VideoControllerView extends FrameLayout implements NexxLayout {

    private static final String TAG = VideoControllerView.class.getCanonicalName();
    public static final String TOTAL_TIME_MODE_REMAINING = "remaining";

    private static final float BUTTON_ALPHA_FULL_VISIBLE = 1.0f;
    private static final float BUTTON_ALPHA_SEMI_TRANSPARENT = 0.6f;

    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final long OVERLAY_ANIMATION_DURATION = 500L;
    private static final int TOP_TITLE_STYLE_PADDING = 18;
    /**
     * The formatter and its buffer are static and shared across all instances; time formatting
     * through them is only correct when it runs on a single thread, such as the main thread.
     */
    private static final StringBuilder formatBuilder = new StringBuilder();
    private static final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    /**
     * Listener fields start with this placeholder action rather than null, so they can be invoked
     * before real listeners are assigned.
     */
    private static final NexxLayout.OnClickListener EMPTY_LISTENER = PlaybackActionListener.ACTION_FIRST;

    public ImageView thumbImageExitViewLoad;

    /**
     * Handles the messages for hiding the controls and updating the progress.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<VideoControllerView> mView;

        public MessageHandler(VideoControllerView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception from hide or the progress update is printed and swallowed, so one
            // failing tick cannot crash the main looper; it does stop the SHOW_PROGRESS chain for
            // that tick.
            try {
                VideoControllerView videoControllerView = mView.get();
                // The handler holds the view only weakly, so a collected view or a missing player
                // control turns every pending message into a no-op instead of keeping the view
                // alive.
                if (videoControllerView == null || videoControllerView.mediaPlayerControl == null) {
                    return;
                }

                int pos;
                switch (msg.what) {
                    case FADE_OUT:
                        videoControllerView.hide();
                        break;
                    case SHOW_PROGRESS:
                        pos = VideoControllerView.updateProgress(videoControllerView);
                        if (!isDragging(videoControllerView) && videoControllerView.mediaPlayerControl.isPlaying()) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            // Reschedules so the next tick lands on the next whole second of
                            // playback. Example: at pos 12345 ms the delay is 1000 - 345 = 655 ms,
                            // so the labels update at 13000 ms. Ticks only continue while playing
                            // and not dragging; otherwise the chain stops and must be restarted by
                            // posting SHOW_PROGRESS again.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The player seen by this controller. Positions and durations are in milliseconds, as the seek
     * math and the second-aligned ticks assume.
     */
    public interface MediaPlayerControl {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isFullScreen();

        boolean isPlaying();

        void pause();

        void resume();

        void seekTo(long position);

        void start();

        void toggleFullScreen(String origin);
    }

    public AudioControllerView audioControllerView;
    public AudioHeroControllerView audioHeroControllerView;
    private View titleGradientBackground;
    private View videoContainer;

    public FrameLayout normalPlayerStyleLayout;
    private RelativeLayout layoutPlayControlView;
    public RelativeLayout layoutBufferingView;
    private RelativeLayout progressBarLayout;
    private ProgressBar progressBar;
    private RelativeLayout layoutStartScreen;
    private ConstraintLayout layoutCenterHotSpots;
    private ConstraintLayout layoutGeneralHotSpots;
    private ConstraintLayout layoutComingUpNextHotSpots;
    private ConstraintLayout layoutReplay;
    private ConstraintLayout buttonsLeft;
    private ConstraintLayout videoPlayerBackgroundLayout;
    public View buttonsLeftOverlay;
    private View layoutInProgress;
    private View titlesRight;
    private View parentTitlesRight;
    private LinearLayout controlPanelLeft;
    private ViewGroup viewGroupAnchor;
    private ImageView thumbStartScreen;
    private LinearLayout startScreenTitleLayout;
    private TextView textStartScreenTitleFirstLine;
    private TextView textStartScreenTitleSecondLine;
    private TextView textDurationTime;
    private TextView textCurrentTime;
    private TextView textTitleFirstLine;
    private TextView textTitleSecondLine;
    private ImageView chromecastImageBackground;
    private ImageView ivAudioBackground;
    private View vAudioBackgroundShadow;
    private ImageView ivVideoPortraitBlurBackground;
    private String audioBackgroundThumbUrl;
    private String videoPortraitBlurBackgroundThumbUrl = "";
    private String audioThumbUrl;
    private View viewRoot;
    private View v;
    private ImageView ivAudioForeground;
    private RelativeLayout overlayDialog;
    public Button buttonBigPlayPause;
    private Button buttonPlayPause;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private Button buttonFullScreen;
    private Button buttonFullScreen2;
    private Button buttonFavourites;
    private Button buttonHistory;
    private Button buttonShuffle;
    private Button buttonTrickPlay;
    private Button buttonMute;
    private Button buttonRack;
    private Button buttonScenes;
    private Button buttonDownload;
    private Button buttonReact;
    private Button buttonInfo;
    private Button buttonRate;
    private Button buttonPodcast;
    private Button buttonInfoStartScreen;
    private Button buttonPodcastStartScreen;
    private Button buttonRevolverPlay;
    public TextView buttonRevolverCancel;
    public Button buttonGoBack;
    private Button buttonNextEpisode;
    private Button buttonPrev;
    private Button buttonNext;
    public Button buttonInitPlay;
    private Button buttonPiP;
    private MediaRouteButton buttonChromecast;
    private LinearLayout exitDisplayNotOverlayUI;
    private Button buttonLike;
    private View timeProgressBar;
    private boolean timeProgressBarEnabled;
    public LinearLayout audioLanguageButtonsContainer;
    public LinearLayout audioRackAlternativeLanguageButtonsContainer;
    public LinearLayout audioLanguageSelectLayout;
    public LinearLayout audioRackAlternativeLanguageSelectLayout;
    public LinearLayout captionSelectLayout;
    public LinearLayout infoSelectionLayout;
    private RelativeLayout layoutCastingView;
    private TextView textCastingMessage;
    private TextView liveBadge;
    public LinearLayout textTracksButtonsContainer;
    private LinearLayout layoutHintView;
    private View left;
    private int leftVisibility;
    private View pLeft;
    private int pLeftVisibility;
    private View pRight;
    private int pRightVisibility;
    private View right;
    private int rightVisibility;
    private View pBack;
    private int pBackVisibility;
    private int overrideAllowPiP;

    private SceneItemAdapter sceneItemAdapter;
    private RackAlternativeItemAdapter rackAlternativeItemAdapter;
    private WatermarkViewHandler watermarkViewHandler;
    private NextItemAdapter nextItemAdapter;
    private LinearLayout layoutNetworkErrorHintView;
    private LinearLayout layoutStartScreenNetworkErrorHintView;
    public NexxSubtitleView nexxSubtitleView;
    private boolean shouldShowTitle;
    private int allowTitle = 0;
    private boolean isShowing;

    private RelativeLayout layoutErrorView;
    private TextView textErrorReport;
    private RelativeLayout layoutRevolverPlay;
    private TextView textRevolverTitle;
    private TextView textRevolverNextVideoMessage;
    private View viewRevolverCancel;
    public View landingPageView;
    public View disableLayoutView;
    public boolean enableLayout;
    private ScrollView sidebarScrollView;
    private SmallInformationPartView smallInformationPartView;
    private PlayerNotificationView playerNotificationView;
    private SeekPreviewView seekPreviewView;
    private float seekPreviewViewDelay;
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    private PanelAnimationInterface menuAnimation;
    private PanelAnimationInterface panelAnimation;
    private PlaybackControllersAnimation visualIndicatorAnimation;
    private ObjectAnimator tvOverlayObjectAnimator;
    private UIListener uiListener;
    private NexxLayout.Palette palette;
    private NexxLayout.Rect surfaceBoundary;
    private String fullScreenIcon;
    private boolean showCloseButtonOnFullscreen;
    private ConnectedFile currentDownloadConnectedFile;
    private List<PodcastButton> currentPodcastButtons;
    private NexxLayout.OnClickWithContextListener podcastButtonOnclickListener;

    private boolean menuShouldBeVisible = true;
    private boolean neverHideMenu = false;
    private boolean mustRestorePiP = false;
    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
    private boolean fastAnimations = false;
    private boolean allowSwipe = true;
    private boolean useThumbs = false;
    private boolean hasThumbs = false;
    private String thumbsUrl = "";
    private String totalTimeMode;

    private boolean dragging;
    public String titleStyle = "side";
    private int thumbInterval = 1;
    private Button backButton;

    private NexxLayout.OnClickListener listenerBigPlayPauseReplay = EMPTY_LISTENER;
    private NexxLayout.OnClickListener listenerInitPlay = EMPTY_LISTENER;
    private NexxLayout.OnClickListener listenerPlayPauseReplay = EMPTY_LISTENER;
    public NexxLayout.OnClickListener removeComingUpNextListener = EMPTY_LISTENER;

    private NexxLayout.OnClickListener startScreenEventListener = EMPTY_LISTENER;
    private NexxLayout.OnClickListener startScreenAdAction = EMPTY_LISTENER;

    private NexxLayout.OnClickListener infoButtonOnclickListener = EMPTY_LISTENER;

    private ViewGroup.LayoutParams oldparams = null;
    /**
     * Progress and fade-out messages go through this handler; its messages must be removed when
     * controls hide or a drag starts, or stale ticks will keep updating the view.
     */
    private Handler handler = new MessageHandler(this);
    private Handler handlerHideHintView = new Handler(Looper.getMainLooper());
    private int currentLayoutId;

    public MediaPlayerControl mediaPlayerControl;
    public Context context;
    private int currentTouchX = 0;
    private int currentTouchY = 0;
    private boolean chromecastButtonInitilized = false;
    private boolean shuffled = false;
    private boolean buttonPrevMediaEnabled = false;
    private boolean buttonNextMediaEnabled = false;

    private boolean textTracksSelectionShowing = false;
    private boolean languagesSelectionShowing = false;
    private boolean infoSelectionShowing = false;
    private boolean trickPlaySelectionShowing = false;
    private boolean reactSelectionShowing = false;
    private boolean rateSelectionShowing = false;
    private boolean startScreenEnabled = false;
    private boolean startButtonWithArea = false;
    /**
     * A value of -1 in these index fields means that no entry is active in the corresponding
     * selection list.
     */
    public int activeCaptionsIndex = -1;
    private int activeLanguagesIndex = -1;
    public int activeTrickPlayIndex = -1;
    public int activeReactIndex = -1;
    public int activeRateIndex = -1;
    private View.OnClickListener closeTrickPlayClick = view -> onCloseTrickPlayClick(view);
    private final List<View> trickPlayButtonViewList = new ArrayList<>();
    private final List<TrickPlayButton> trickPlayButtonsList = new ArrayList<>();
    private final List<Button> hiddenButtonList = new ArrayList<>();
    private final List<Button> hiddenPlayPauseButtonList = new ArrayList<>();
    public final Map<HotSpotData, HotSpotView> hotSpotViewMap = new HashMap<>();
    private List<Float> scenePositions = Collections.emptyList();
    private final RequestListener bitmapRequestListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
            // Both the load-failure and the load-success paths run the same play-button check, so
            // the play button is re-evaluated whichever way the image request ends.
            return checkShowPlay(VideoControllerView.this);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return checkShowPlay(VideoControllerView.this);
        }
    };

    public PlayerViewStyle playerViewStyle = PlayerViewStyle.NORMAL;
    private NexxLayout.OnClickListener forceToggleFullScreen = PlaybackActionListener.ACTION_THIRD;
    private View.OnClickListener playPauseListener = view -> onPlayPauseClick(view);

    private boolean isAudio = false;
    private boolean needStartPreRoll = false;
    private boolean fullScreenChangedAuto = false;
    private int lastOrientation = 0;
    private boolean applySafeAreaPadding = false;
    private NexxLayout.OnEventCallback onShowStartScreenCallback = ShowStartScreenCallbacks.DEFAULT;
    private final Map<HotSpotData, View> hotSpotDataCurrentDisplaying = new HashMap<>();
    private NexxLayout.ChangePositionOnClickListener handleHotSpot = PlaybackActionListener.ACTION_FOURTH;
    private HintType hintType = null;
    private boolean disableClicks = false;


    //____________________________________________________ START CASTING________________________________________________________________

    private boolean isCasting = false;
    private float castedTime = 0;
    private boolean castIsPlaying = false;
    private CastEventHandler castEventHandler;
    //____________________________________________________ END CASTING________________________________________________________________


    private boolean isInPipMode = false;
    private boolean skipFullScreenReportAfterLeavePipMode = false;

    private NexxLayout.OnEventCallback mainInteractionEvent = SessionDispatchers.MAIN;
    private int allowTitlesOverride = -1;

    public int uiColor = 0;
    public int uiConColor = 0;
    private final int overlayColor = tv.calbeto.android.play.R.color.nexx_gray_transparent;
    private int oldPaddingTop = 0;
    private int oldPaddingLeft = 0;
    private int oldPaddingRight = 0;
    private int oldPaddingBottom = 0;

    private final View.OnClickListener mPauseListener = new PlaybackControlClickListener(this, 3);
    private int byUserAction = 0;
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // Keeps the controls visible for the whole drag by showing them with a very long
            // timeout (3000 * 1200 ms). Progress ticks are removed so they do not overwrite the
            // dragged position.
            VideoControllerView.this.show(sDefaultTimeout * 1200);
            VideoControllerView.setDragging(VideoControllerView.this, true);
            VideoControllerView.getSeekPreviewView(VideoControllerView.this).show();
            // The audio and audio-hero controller views are dereferenced unconditionally here and
            // in the other seek callbacks, so both must be assigned before the seek bar can be
            // touched.
            VideoControllerView.this.audioControllerView.getSeekPreviewView().show();
            VideoControllerView.this.audioHeroControllerView.getSeekPreviewView().show();
            VideoControllerView.getMessageHandler(VideoControllerView.this).removeMessages(SHOW_PROGRESS);
        }

        private void setLocationOnScreen(SeekPreviewView seekPreviewView, long progress) {

            int w = seekPreviewView.getWidth();
            int H = getCurrentTouchX(VideoControllerView.this);

            // Centres the preview horizontally on the last touch X. If it would overflow the right
            // edge, it is clamped to keep a 20 px margin; no clamp is applied on the left, so x
            // can be negative near the start.
            int x = H - w / 2;
            // keep the preview inside the bounds view
            if (x + w + 20 > getPreviewBoundsView(VideoControllerView.this).getWidth()) {
                x = getPreviewBoundsView(VideoControllerView.this).getWidth() - 20 - w;
            }
            seekPreviewView.setText(stringForTime((int) progress), getSeekPreviewText(VideoControllerView.this, progress));
            seekPreviewView.setX(x);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayerControl == null) {
                return;
            }

            // Only user drags update labels and previews. Programmatic progress updates from the
            // tick are ignored here, so the two paths do not fight over the time text.
            if (!fromuser) {
                return;
            }

            long duration = mediaPlayerControl.getDuration();
            // The seek bar range is treated as 0..1000, so progress maps to a fraction of the
            // duration in thousandths. Example: duration 600000 ms and progress 250 give 150000
            // ms. The multiplication is done in long before dividing to keep precision and avoid
            // int overflow.
            long newposition = (duration * progress) / 1000L;
            if (VideoControllerView.getTextDurationTime(VideoControllerView.this) != null) {
                // In remaining mode the duration label shows time left from the dragged position;
                // otherwise it shows the full duration. The comparison calls equals on the mode,
                // so the mode must be non-null whenever a duration label exists.
                if (getTotalTimeMode(VideoControllerView.this).equals(TOTAL_TIME_MODE_REMAINING)) {
                    VideoControllerView.getTextDurationTime(VideoControllerView.this).setText(stringForTime(duration - newposition));
                    VideoControllerView.this.audioControllerView.getTimeDuration().setText(stringForTime(duration - newposition));
                } else {
                    VideoControllerView.getTextDurationTime(VideoControllerView.this).setText(stringForTime(duration));
                    VideoControllerView.this.audioControllerView.getTimeDuration().setText(stringForTime(duration));
                }
            }
            VideoControllerView.getTextCurrentTime(VideoControllerView.this).setText(stringForTime(newposition));
            VideoControllerView.this.audioControllerView.getTimeCurrent().setText(stringForTime(newposition));


            if (VideoControllerView.getSeekPreviewView(VideoControllerView.this) != null) {
                if (isThumbPreviewEnabled(VideoControllerView.this)) {
                    // round the position in seconds down to the thumb interval
                    int position = (int) (Math.floor(Math.floor(newposition / 1000L) / getThumbInterval(VideoControllerView.this)) * getThumbInterval(VideoControllerView.this) + getSeekPreviewViewDelay(VideoControllerView.this));
                    // The thumb URL is built by replacing the "{POSITION}" placeholder with the
                    // seconds value; a thumbs URL without that placeholder yields the same image
                    // for every position.
                    VideoControllerView.getSeekPreviewView(VideoControllerView.this).setThumbUrl(getThumbsUrl(VideoControllerView.this).replace("{POSITION}", position + ""), isSeekThumbOptionEnabled(VideoControllerView.this), true);
                    VideoControllerView.this.audioControllerView.getSeekPreviewView().setThumbUrl(getThumbsUrl(VideoControllerView.this).replace("{POSITION}", position + ""), isSeekThumbOptionEnabled(VideoControllerView.this), true);
                    VideoControllerView.this.audioHeroControllerView.getSeekPreviewView().setThumbUrl(getThumbsUrl(VideoControllerView.this).replace("{POSITION}", position + ""), isSeekThumbOptionEnabled(VideoControllerView.this), true);
                }

                // Positioning is posted 20 ms later, which lets the preview views settle their
                // width after the new text and thumb are set before it is read for centering.
                postDelayed(() -> {
                    setLocationOnScreen(VideoControllerView.getSeekPreviewView(VideoControllerView.this), newposition);
                    setLocationOnScreen(VideoControllerView.this.audioControllerView.getSeekPreviewView(), newposition);
                    setLocationOnScreen(VideoControllerView.this.audioHeroControllerView.getSeekPreviewView(), newposition);
                }, 20);


            }


        }

        public void onStopTrackingTouch(SeekBar bar) {
            VideoControllerView.setDragging(VideoControllerView.this, false);

            VideoControllerView.getSeekPreviewView(VideoControllerView.this).hide();
            VideoControllerView.this.audioControllerView.getSeekPreviewView().hide();
            VideoControllerView.this.audioHeroControllerView.getSeekPreviewView().hide();

            // Dragging is cleared before the position is computed, so a progress tick that
            // restarts afterwards is no longer suppressed by the drag state.
            try {
                long duration = mediaPlayerControl.getDuration();
                long newposition = (duration * bar.getProgress()) / 1000L;
                if (isCastingActive(VideoControllerView.this) && VideoControllerView.getCastEventHandler(VideoControllerView.this) != null) {
                    // The cast seek command is the target position in whole seconds, prefixed with
                    // ">". Integer division truncates first, so 150999 ms is sent as 150.0.
                    float newTimeSecs = Math.abs(newposition / 1000);
                    String castCommand = ">" + newTimeSecs;
                    VideoControllerView.getCastEventHandler(VideoControllerView.this).onEvent("seek", castCommand);
                } else {
                    mediaPlayerControl.seekTo(Math.abs(newposition));
                }

                // Hot spots are re-evaluated for the new position after the seek is issued,
                // whether it went to the cast receiver or the local player.
                VideoControllerView.getHandleHotSpot(VideoControllerView.this).onClick((int) newposition);
                VideoControllerView.this.updatePausePlay();


            } catch (Exception ignored) {
            }
        }
    };

    private boolean seekButtonsVisible = false;
    private boolean rackActive = false;
    private boolean scenesActive = false;


    //____________________________________________________Scenes________________________________________________________________
    private ScenesSeekbarDotsDrawer scenesSeekbarDotsDrawer;
    private boolean scenesSeekbarEnabled;

//____________________________________________________END Scenes________________________________________________________________

    private String mediaThumbUrl = "";
    private String mediaDescription = "";
    private String gifUrl = "";
    private boolean layoutHotSpotsAlphaOn = false;
    public boolean infoActive = false;
    public boolean podcastActive = false;
    public boolean downloadActive = false;


    /**
     * The final fields declared below are assigned only in this constructor, so any added
     * constructor must initialise them as well.
     */
    public VideoControllerView(Context context) {
        super(context);
        this.context = context;

        hotSpotViewBuilder = new HotSpotViewBuilder(context);
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mFullscreenListener = new LayoutClickListener(this, 2);
        infoContent = new InfoContent();
        startScreenInfoContent = new InfoContent();
    }


    public final IHotSpotViewBuilder hotSpotViewBuilder;
    private final GlobalPlayerSettings globalPlayerSettings;
    private final View.OnClickListener mFullscreenListener;
    private final IInfoContent infoContent;
    private IInfoContent startScreenInfoContent;


}
