package tv.calbeto.android.play.control;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.load.resource.gif.GifDrawable;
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
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import app.playlist.ClickDispatcher;
import java.util.Arrays;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.model.UserMessages;
import android.app.DownloadManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.PointerIcon;
import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastButtonFactory;
import java.io.File;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import tv.calbeto.android.play.control.tv.VoidPanelAnimation;
import androidx.annotation.Nullable;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.control.tv.TvControllersView;
import android.view.MotionEvent;
import app.playlist.PlaylistActionClickListener;
import tv.calbeto.android.play.model.MediaDisplayModel;
import android.view.ViewStub;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import androidx.core.content.res.ResourcesCompat;
import android.text.Html;
import android.util.Pair;
import tv.calbeto.android.play.control.progress_bar.SpinKitView;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import tv.calbeto.android.play.control.tv.TVRecyclerView;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.TileStyle;
import android.graphics.Bitmap;
import com.bumptech.glide.RequestBuilder;
import androidx.annotation.StringRes;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;

/**
 * VideoController where to define the layout
 */
/**
 * Controller overlay for the player: opens and closes the text-track, language, trick-play and
 * rack selection overlays, and routes button clicks to listeners. At most one overlay is tracked
 * at a time through overlayDialog.
 */
/**
 * Controller overlay for the player: each setLayout* method switches which sub-layout (buffering,
 * play controls, replay, revolver, error, exit, casting, hint) is visible, so a new state must
 * also hide the views the other states show.
 */
/**
 * Player control layer that keeps the play/pause glyphs, fullscreen icon, title, time bar and
 * overlays (download, info, podcast, TV selections) in line with the MediaPlayerControl state and
 * the current Palette.
 */
/**
 * Video controller implementing {@link NexxLayout}, giving access to media player controls
 * and general player UI controls.
 */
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
        /**
         * Holds the view weakly so that delayed messages in the queue do not keep a detached
         * controller alive. Once the view has been collected, handleMessage returns without doing
         * anything.
         */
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

    public boolean isShowing() {
        return isShowing;
    }




    @Override
    public boolean isStartScreenActive() {
        // A start screen that has not been created counts as inactive, not as an error.
        return layoutStartScreen != null && layoutStartScreen.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Any trackball movement brings the controls up for 3000 ms. Returning false leaves the
        // event unconsumed so other handlers still receive it.
        this.show(3000);
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isSmallInformationPartViewActive() {
        // This reports only whether the view exists, not whether it is visible.
        return smallInformationPartView != null;
    }

    public void setShowing(boolean showing) {
        this.isShowing = showing;
    }

    @Override
    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    @Override
    public void setSeekPreviewViewDelay(float expectedPosition) {
        this.seekPreviewViewDelay = expectedPosition;
    }

    @Override
    public void setAllowVisualSeek(int allow) {
    }

    @Override
    public void setTextTrackStyle(String ident, NexxUserTextTrackStyle style) {
        // Passes the current palette along with the style, so the subtitle look follows whatever
        // palette is set when this is called.
        getNexxSubtitleView().setStyle(ident, palette, style);
    }

    @Override
    public void setAllowSwipe(boolean allow) {
        this.allowSwipe = allow;
    }

    @Override
    public void setStartButtonWithArea(boolean value) {
        this.startButtonWithArea = value;
    }

    @Override
    public void setSlug(String slug) {
        // The slug is stored as the info content's description, not in a field of its own.
        this.infoContent.setDescription(slug);
    }

    @Override
    public void setReleaseDate(String releaseDate) {
        this.infoContent.setReleaseDate(releaseDate);
    }

    @Override
    public void setOverrideAllowChromecast(int allow) {
    }

    @Override
    public void setLayoutVariant(int variant) {
        setLayout(variant);
    }

    @Override
    public void setWatermarkUpdateListener(NexxLayout.OnClickListener listener) {
    }

    @Override
    public void performStartScreenClick() {
        // This requires the start screen to have been created. Unlike isStartScreenActive, it does
        // not check for null.
        layoutStartScreen.performClick();
    }

    @Override
    public void setForceToggleFullScreen(NexxLayout.OnClickListener onClickListener){
        forceToggleFullScreen = onClickListener;
    }

    /**
     * The player seen by this controller. Positions and durations are in milliseconds, as the seek
     * math and the second-aligned ticks assume.
     */
    public interface MediaPlayerControl {

        /**
         * Provides information about the ability to pause / resume the current media
         *
         * @return boolean value indicating whether the current media can be paused / resumed
         */
        boolean canPause();

        /**
         * Provides information about the ability to go backward in the current media
         *
         * @return boolean value indicating whether the current media can be rewinded
         */
        boolean canSeekBackward();

        /**
         * Provides information about the ability to go forward in the current media
         *
         * @return boolean value indicating whether the current media can be forwarded
         */
        boolean canSeekForward();

        /**
         * Provides buffer percentage
         *
         * @return int representing the buffer percentage value
         */
        int getBufferPercentage();

        /**
         * Returns the current position.
         *
         * @return the current position in milliseconds.
         */
        int getCurrentPosition();

        /**
         * Returns the duration of the video file.
         *
         * @return The duration of the video file in milliseconds
         */
        int getDuration();

        /**
         * Obtains information about the current full screen state
         *
         * @return boolean value indicating whether the current screen is in fullscreen or not
         */
        boolean isFullScreen();

        /**
         * Returns true if the media is currently playing
         *
         * @return boolean value indicating whether the media is currently playing or not
         */
        boolean isPlaying();

        /**
         * Pauses the playback of the current media file.
         */
        void pause();

        /**
         * Resumes the playback of the current media file.
         */
        void resume();

        void seekTo(long position);
        /**
         * Durations and positions are ints, but seekTo takes a long, so callers convert between
         * the two.
         */
        void start();

        void toggleFullScreen(String layoutRecordId);
    }

    /**
     * Returns the pause listener
     *
     * @return the pause listener
     */
    public View.OnClickListener getPauseListener() {
        return mPauseListener;
    }

    @Override
    public boolean isErrorScreenActive() {
        // A null error view counts as no error screen, so callers may ask before the layout is
        // bound.
        return layoutErrorView != null && View.VISIBLE == layoutErrorView.getVisibility();
    }

    /**** Audio hero ***/
    private boolean isAudioHero() {
        // Audio hero mode needs both conditions: the style must be exactly NORMAL and that same
        // style must also report itself as audio hero. Any other style returns false without
        // asking it.
        return playerViewStyle == PlayerViewStyle.NORMAL && playerViewStyle.isAudioHero();
    }

    @Override
    public void setSeekBarColor(String color) {
        // The progress view is cast to SeekBar, so the layout must supply a SeekBar here or this
        // throws.
        SeekBar progress = (SeekBar) progressBar;
        // The palette is updated first so every seekbar below reads the same accent color back
        // from it.
        palette.setAccentColor(color);
        changeSeekBarColor(progress, palette.getAccentColor());

        // Change Audio seekbar colors
        changeSeekBarColor(audioControllerView.getMediaControllerProgress(), palette.getAccentColor());
        changeSeekBarColor(audioHeroControllerView.getMediaControllerProgress(), palette.getAccentColor());
    }


    @Override
    public void setSeekBarHeight(int height) {
        // Height is given in dp and converted to pixels by display density; 4 dp at density 2.5
        // gives 10 px, truncated toward zero.
        int density = (int) (DisplayObserver.getInstance().getDensity() * height);
        ViewGroup.LayoutParams layoutParams = progressBarLayout.getLayoutParams();
        // set the height of the layout of the progress bar
        layoutParams.height = density;
        progressBarLayout.requestLayout();


        // The audio controllers receive the already converted pixel value, not the dp value.
        audioControllerView.setSeekBarHeight(density);
        audioHeroControllerView.setSeekBarHeight(density);
    }

    @Override
    public void setSeekBarPaddingTop(String paddingTop) {
        // Only the literal "default" shifts the bar up; each call subtracts another 5 from the
        // current margin, so repeated calls keep moving it.
        if (paddingTop.equals("default")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressBarLayout.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin - 5;
            progressBarLayout.setLayoutParams(layoutParams);
        }
        // Left and right padding follow the current-time label so the bar lines up with the time
        // text.
        progressBar.setPadding(textCurrentTime.getPaddingLeft(), progressBar.getPaddingTop(), textCurrentTime.getPaddingLeft(), progressBar.getPaddingBottom());
    }

    @Override
    public void setShuffleOnClickListener(NexxLayout.OnClickListener shuffleOnClickListener) {
        View shuffleBtn = buttonShuffle;
        if (shuffleBtn != null)
            shuffleBtn.setOnClickListener(new VideoControllerModeClickListener(this, shuffleOnClickListener, 1));
    }

    @Override
    public void setSimilarMedias(List<MediaDisplayModel> similarMedias, String title) {
        // The adapter is kept in a field so later code can reach the similar-media list.
        RecyclerView similarContent = findViewById(R.id.thumbsContainer);
        similarContent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        similarContent.setAdapter(nextItemAdapter = new NextItemAdapter(context, similarMedias, title, palette));
        // TV lists handle key events themselves; other lists are sized from the current view
        // height, which is 0 before the first layout.
        if (similarContent instanceof TVRecyclerView)
            ((TVRecyclerView) similarContent).setCatchOnKeyEvent(true);
        else
            updateThumbsContainerSize(getHeight());
    }

    @Override
    public void setStartScreenAdAction(NexxLayout.OnClickListener action, boolean needPreroll) {
        this.startScreenAdAction = action;
        this.needStartPreRoll = needPreroll;
    }

    @Override
    public void setStartScreenInfoContent(IInfoContent infoContent) {
        // A null argument falls back to the main info content, so the start screen always has one.
        if (infoContent == null) {
            this.startScreenInfoContent = this.infoContent;
        } else {
            this.startScreenInfoContent = infoContent;
        }

    }

    @Override
    public void setStartScreenTitleFirstLine(String text) {
        this.textStartScreenTitleFirstLine.setText(text);
        setTextViewFontColor(this.textStartScreenTitleFirstLine, palette);
    }

    @Override
    public void setStartScreenTitleSecondLine(String text) {
        this.textStartScreenTitleSecondLine.setText(text);

        //set alpha for 2ndline
        _changeAlphaOfBG(this.textStartScreenTitleSecondLine, 80);
        setTextViewSubtitleColor(this.textStartScreenTitleSecondLine, palette);

        // An empty or null second line is hidden so it takes no space.
        this.textStartScreenTitleSecondLine.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSurfaceBoundary(NexxLayout.Rect boundary) {
        // The boundary is stored before the responsive update because that update reads it.
        this.surfaceBoundary = boundary;
        this.updateUiResponsively();
    }

    @Override
    public void setTextTrackSelectText(String selectText) {
        TextView subtitleSelectText = findViewById(R.id.subtitle_select_title);
        subtitleSelectText.setText(selectText);
        setTextViewFontColor(subtitleSelectText, palette);
    }


    @Override
    public void setTileStyle(TileStyle tileStyle) {
        // Only the live badge background is applied at the end; the other drawables built per
        // style are not attached to any view in this method.
        PaintDrawable initialBadgeIcon = null;
        PaintDrawable badgeBackground = null, contrastBadgeBackground = null, badgeIcon = null, contrastBadgeIcon = null;
        float radius = 0;
        if (tileStyle == TileStyle.CIRCLE) {
            float density = DisplayObserver.getInstance().getDensity();
            // A 60 dp circle gets a radius of half its size; at density 2 that is 60 px.
            radius = 60 * density / 2;
            initialBadgeIcon = new PaintDrawable(overlayColor);

            badgeBackground = new PaintDrawable(uiConColor);
            badgeIcon = new PaintDrawable(Color.WHITE);

            contrastBadgeBackground = new PaintDrawable(overlayColor);
            contrastBadgeBackground.setCornerRadius(70 * density / 2);
        }
        if (tileStyle == TileStyle.SQUARED) {
            initialBadgeIcon = new PaintDrawable(overlayColor);

            badgeBackground = new PaintDrawable(uiConColor);
            badgeIcon = new PaintDrawable(Color.WHITE);
        }
        if (tileStyle == TileStyle.DEFAULT) {
            initialBadgeIcon = new PaintDrawable(overlayColor);
            // These corner radii are overwritten below with the shared radius for the initial icon
            // and badge background.
            initialBadgeIcon.setCornerRadius(8);

            badgeBackground = new PaintDrawable(uiConColor);
            badgeBackground.setCornerRadius(12);

            contrastBadgeBackground = new PaintDrawable(overlayColor);
            contrastBadgeBackground.setCornerRadius(8);
            contrastBadgeIcon = new PaintDrawable(Color.WHITE);
            contrastBadgeIcon.setCornerRadius(12);
            radius = 12;
        }

        // For SQUARED the radius stays 0, giving sharp corners; an unknown style leaves
        // initialBadgeIcon null and the badge untouched.
        if (initialBadgeIcon != null) {
            initialBadgeIcon.setCornerRadius(radius);
            badgeBackground.setCornerRadius(radius);
            liveBadge.setBackground(badgeBackground);
            liveBadge.setTextColor(this.uiColor);
        }
    }


    @Override
    public void setTitleFirstLine(String firstLine) {
        this.textTitleFirstLine.setText(firstLine);
        this.audioControllerView.setTitleFirstLine(firstLine);
        this.getAudioHeroPlayerStyleLayout().setTitleFirstLine(firstLine);
        setTextViewFontColor(textTitleFirstLine, palette);

        this.infoContent.setTitle(firstLine);
    }

    @Override
    public void setTitleSecondLine(String secondLine) {
        this.textTitleSecondLine.setText(secondLine);
        this.audioControllerView.setTitleSecondLine(secondLine);
        this.getAudioHeroPlayerStyleLayout().setTitleSecondLine(secondLine);

        // Throws on a null second line; an empty one is always hidden, otherwise visibility
        // follows the title setting.
        if (secondLine.isEmpty())
            this.textTitleSecondLine.setVisibility(View.GONE);
        else
            this.textTitleSecondLine.setVisibility(this.shouldShowTitle() ? View.VISIBLE : View.GONE);

        setTextViewSubtitleColor(this.textTitleSecondLine, palette);

        this.infoContent.setSubtitle(secondLine);
    }

    @Override
    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;

        // Side titles only swap the backgrounds and return, leaving the layout rules below
        // untouched.
        if (isSideTitle()) { // side title
            this.textTitleFirstLine.setBackgroundResource(R.drawable.glass_background_horizontal_right);
            this.textTitleSecondLine.setBackgroundResource(R.drawable.glass_background_horizontal_right);

            // The background is assumed to be a GradientDrawable; any failure in the cast or
            // recolor is ignored and the resource colors stay.
            try {
                GradientDrawable blackBackground = (GradientDrawable) this.textTitleFirstLine.getBackground();
                // The gradient runs from opaque UI color to transparent toward the video, mirrored
                // for right-to-left layouts.
                if (isRTL())
                    blackBackground.setColors(new int[]{0, androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(), 150), palette.getUiColor()});
                else
                    blackBackground.setColors(new int[]{palette.getUiColor(), androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(), 150), 0});
            } catch (Exception ignore) {
            }
            return;
        }

        // The top-title branch assumes both buttonsLeft and titlesRight use RelativeLayout
        // parameters.
        RelativeLayout.LayoutParams buttonLLLayoutParam = (RelativeLayout.LayoutParams) buttonsLeft.getLayoutParams();
        GradientDrawable backgroundTitle = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{palette.getUiColor(), androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(), 150), 0});
        this.titleGradientBackground.setBackground(backgroundTitle);
        this.titleGradientBackground.setAlpha(palette.getUiAlpha() / 100f);

        RelativeLayout.LayoutParams rls = (RelativeLayout.LayoutParams) titlesRight.getLayoutParams();
        // Titles are aligned with the top of the left button group.
        rls.topMargin = buttonLLLayoutParam.topMargin;

       applySafeAreaPadding(applySafeAreaPadding);

        // Both right and end rules are removed so neither one keeps pinning the titles to the
        // right edge.
        rls.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rls.removeRule(RelativeLayout.ALIGN_PARENT_END);
        rls.addRule(RelativeLayout.ALIGN_TOP, R.id.cl_buttons_left);

        titlesRight.setLayoutParams(rls);

        // Line backgrounds are cleared because the shared gradient view now draws behind the
        // titles.
        this.textTitleFirstLine.setBackgroundResource(0);
        this.textTitleSecondLine.setBackgroundResource(0);
        // Re-applying the stored title permission updates visibility for the new style.
        this.titleFirstLineEnabled(this.allowTitle);
        setUpAnimations();
    }

    @Override
    public void setUIAlpha(int controlsAlpha, int iconAlpha) {
        List<Button> buttons = getPlayerView();
        // The list may contain null entries for buttons missing from the layout.
        for (View button : buttons) {
            if (button != null) {
                // apply background alpha
                _changeAlphaOfBG(button, controlsAlpha);
                // apply icon alpha
                _changeAlphaOfView(button, iconAlpha);
            }
        }
        _changeAlphaOfBG(parentTitlesRight, controlsAlpha);
        _changeAlphaOfBG(v.findViewById(R.id.play_main), controlsAlpha);
        // parentTitlesRight receives the same alpha a second time.
        _changeAlphaOfBG(this.parentTitlesRight, controlsAlpha);
    }


    @Override
    public void setUIColor(String helperColor, String contrastColor) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, leaving uiColor
        // possibly changed and uiConColor not.
        this.uiColor = Color.parseColor(helperColor);
        this.uiConColor = Color.parseColor(contrastColor);
    }

    @Override
    public void setUIIconColor(String hexIconColor) {
        int iconColor = Color.parseColor(hexIconColor);
        List<Button> buttons = getPlayerView();
        for (Button button : buttons) {
            if (button != null) {
                setButtonColor(button, iconColor);
                setViewInfos(button, null, null);
            }
        }
        if (buttonChromecast != null) {
            // The cast icon is a drawable from the MediaRouter theme; it is loaded fresh from that
            // theme, tinted, and given the button's current drawable state so it matches pressed
            // or enabled state.
            Context wrapper = new ContextThemeWrapper(this.getContext(), androidx.mediarouter.R.style.Theme_MediaRouter);
            TypedArray styledAttributes = wrapper.obtainStyledAttributes(null,
                    androidx.mediarouter.R.styleable.MediaRouteButton,
                    androidx.mediarouter.R.attr.mediaRouteButtonStyle,
                    0);
            Drawable mRemoteIndicatorDrawable = styledAttributes.getDrawable(androidx.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
            // The typed array is recycled right after reading, as the platform requires.
            styledAttributes.recycle();
            androidx.core.graphics.drawable.DrawableCompat.setTint(mRemoteIndicatorDrawable, Color.parseColor(hexIconColor));
            mRemoteIndicatorDrawable.setState(buttonChromecast.getDrawableState());
            buttonChromecast.setRemoteIndicatorDrawable(mRemoteIndicatorDrawable);
            setViewInfos(buttonChromecast, null, null);
        }
    }

    @Override
    public void setUIStartControlPos(String hotspotPosition) {
        // Matching is by substring, so "top-left" sets both rules; rules already on the params are
        // never removed, so earlier positions remain.
        boolean top = hotspotPosition.contains("top");
        boolean left = hotspotPosition.contains("left");
        boolean right = hotspotPosition.contains("right");
        boolean bottom = hotspotPosition.contains("bottom");
        boolean center = hotspotPosition.contains("center");

        View hotspot = v.findViewById(R.id.initialPlayButtonLayout);
        hotspot.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotspot.getLayoutParams();
        if (top)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (left) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        if (right)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (bottom)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if (center)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        hotspot.setLayoutParams(layoutParams);
    }

    public void setUseThumbs(boolean active, boolean hasImages, String url, int interval) {
        this.useThumbs = active;
        this.hasThumbs = hasImages;
        this.thumbsUrl = url;
        // Only stored here; the interval is kept as given, with 1 as the initial value.
        this.thumbInterval = interval;
    }

    @Override
    public void setVideoPlayerBackgroundLayout(ConstraintLayout layout) {
        this.videoPlayerBackgroundLayout = layout;
        // The layout must contain the blur image view, otherwise the field becomes null.
        ImageView backgroundHolder = this.videoPlayerBackgroundLayout.findViewById(R.id.iv_video_portrait_blur_background);
        this.ivVideoPortraitBlurBackground = backgroundHolder;
    }

    @Override
    public void setMobileOverlays(int state) {
        buttonBigPlayPause.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        buttonBigPlayPause.setEnabled(buttonBigPlayPause.getVisibility() == View.VISIBLE);
    }

    @Override
    public void setMediaThumbUrl(String scaleTypeName, String thumbUrl, String gifUrl, String description, boolean isCasting,
                                 boolean showOverlay) {
        // An SDK status error suppresses the whole start screen, including the play state set by
        // showPlay below.
        if (globalPlayerSettings.sdkStatusZeroError) return;
        showPlay();
        mediaThumbUrl = thumbUrl;
        mediaDescription = description;
        this.gifUrl = gifUrl;
        ImageView.ScaleType scaleType;
        if (scaleTypeName.equals("width")) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (scaleTypeName.equals("center_crop")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            scaleType = ImageView.ScaleType.CENTER;
        }
        // The thumbnail, description and gif URL are stored before this check, so they are kept
        // even when neither the start screen nor casting needs them now.
        if (!startScreenEnabled && !isCasting) return;
        Utils.log(TAG, "SETTING THUMB TO " + thumbUrl + " WITH DESCRIPTION '" + mediaDescription + "'");

        ImageView thumbImageView = (ImageView) findViewById(R.id.thumbImageView);
        // The content description is applied before the null check below, so a missing
        // thumbImageView with a non-null description throws here rather than being skipped.
        if (description != null) {
            thumbImageView.setContentDescription(description);
        }
        if (thumbImageView != null) {
            thumbImageView.setScaleType(scaleType);
            // Only strings containing an http or https scheme are passed through as URLs; anything
            // else is treated as a local file path and wrapped in a file Uri. A null thumbUrl
            // throws here, since contains is called on it before any null check.
            Glide.with(thumbImageView)
                    .load(thumbUrl.contains("http://") || thumbUrl.contains("https://")
                            ? thumbUrl : Uri.fromFile(new File(thumbUrl)))
                    .into(thumbImageView);
        }
        buttonGoBack.bringToFront();
        // Unlike the thumbImageView load above, this load and the exit-fullscreen load below pass
        // thumbUrl unchanged, so local paths are not converted to file Uris for these two views.
        if (thumbUrl != null) {
            thumbImageExitViewLoad.setScaleType(scaleType);
            Glide.with(thumbImageExitViewLoad).load(thumbUrl).into(thumbImageExitViewLoad);
        }

        View layoutTextExitViewLoad = viewRoot.findViewById(R.id.layoutTextExitViewLoad);
        if (layoutTextExitViewLoad != null) {
            ((ConstraintLayout) layoutTextExitViewLoad).bringToFront();
        }

        ImageView imageViewExitFullScreen = (ImageView) findViewById(R.id.iv_exit_display_not_overlay_ui);
        if (imageViewExitFullScreen != null) {
            imageViewExitFullScreen.setScaleType(scaleType);
            Glide.with(imageViewExitFullScreen).load(thumbUrl).into(imageViewExitFullScreen);
        }

        thumbStartScreen = findViewById(R.id.thumbStartScreen);
        layoutStartScreen = findViewById(R.id.layoutStartScreen);

        ConstraintLayout startScreenLayoutNetworkErrorHintView =
                layoutStartScreen.findViewById(R.id.cl_startScreenLayoutNetworkErrorHintView);
        if (startScreenLayoutNetworkErrorHintView != null) {
            layoutStartScreenNetworkErrorHintView =
                    startScreenLayoutNetworkErrorHintView.findViewById(R.id.layoutHint);
        }

        ImageView gradientImage = (ImageView) findViewById(R.id.start_screen_image_gradient);
        // The gradient runs from the full UI color at the bottom, through the UI color with alpha
        // 50, to fully transparent at the top.
        GradientDrawable gDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{palette.getUiColor(), androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(), 50), 0});
        // The palette alpha is a percentage and is scaled to the 0 to 255 range, for example 40
        // gives (int)(0.4 * 255) = 102.
        gDrawable.setAlpha((int) (palette.getUiAlpha() / 100.f * 255));
        gradientImage.setBackground(gDrawable);

        if (thumbStartScreen != null && layoutStartScreen != null) {
            // The start screen only appears when there is no player control yet or the media is
            // not playing, so a running playback is never covered by it.
            if (mediaPlayerControl == null || !mediaPlayerControl.isPlaying()) {
                onShowStartScreenCallback.execute();

                thumbStartScreen.setScaleType(scaleType);

                // The return value is ignored here; the same check is made again below when
                // deciding the gradient visibility.
                isAdditionalOverlayIsEnabled();

                // A non-empty gif URL takes priority over the thumbnail, and its result is set
                // through a custom target so the drawable goes to the start screen thumbnail of
                // this controller.
                if (gifUrl != null && !gifUrl.isEmpty()) {
                    RequestBuilder fullRequest =
                            ((RequestBuilder) Glide.with(thumbStartScreen)
                                    .asGif()
                                    .load(gifUrl)
                                    .dontAnimate())
                                    .listener(bitmapRequestListener);
                    ImageViewTarget<GifDrawable> imageView = new ImageViewTarget<GifDrawable>(thumbStartScreen) {
                        @Override
                        public void setResource(GifDrawable resource) {
                            getThumbStartScreen(VideoControllerView.this)
                                    .setImageDrawable(resource);
                        }
                    };
                    fullRequest.into(imageView);
                } else {
                    RequestBuilder thumbRequest =
                            Glide.with(thumbStartScreen)
                                    .asBitmap()
                                    .load(thumbUrl.contains("http://") || thumbUrl.contains("https://")
                                            ? thumbUrl : Uri.fromFile(new File(thumbUrl)))
                                    .listener(bitmapRequestListener);
                    thumbRequest.into(thumbStartScreen);
                }

                if (showOverlay) {
                    gradientImage.setVisibility(VISIBLE);
                } else {
                    if (isAdditionalOverlayIsEnabled()) {
                        gradientImage.setVisibility(VISIBLE);
                    } else {
                        gradientImage.setVisibility(GONE);
                    }
                }
                layoutStartScreen.setVisibility(VISIBLE);
                thumbStartScreen.setVisibility(VISIBLE);
                // Hide the control panels while the start screen is shown, remembering their visibility
                left = controlPanelLeft;
                right = v.findViewById(R.id.time_progress_bar);
                pLeft = v.findViewById(R.id.buttons_left);
                pRight = parentTitlesRight;
                pBack = v.findViewById(R.id.back);
                if (left != null) {
                    leftVisibility = left.getVisibility();
                    left.setVisibility(GONE);
                }
                if (right != null) {
                    rightVisibility = right.getVisibility();
                    right.setVisibility(GONE);
                }
                if (pLeft != null) {
                    pLeftVisibility = pLeft.getVisibility();
                    pLeft.setVisibility(GONE);
                }
                if (pRight != null) {
                    pRightVisibility = pRight.getVisibility();
                    pRight.setVisibility(GONE);
                }
                if (pBack != null) {
                    pBackVisibility = pBack.getVisibility();
                    pBack.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setMute(boolean isMute) {
        updateButtonImage(buttonMute, !isMute ? R.string.fa_volume_up : R.string.fa_volume_mute);
        // The tag becomes "option_nomute" when muted and "option_mute" otherwise.
        setViewInfos(buttonMute, "option_" + (isMute ? "no" : "") + "mute", null);
        // The mute state is forwarded to the cast session only while casting and only when a cast
        // handler has been set.
        if (isCasting && castEventHandler != null) {
            castEventHandler.onEvent(!isMute ? "unmute" : "mute", null);
        }
        // Visual feedback on the mute button is given only when the button is visible and the
        // start screen is absent or not visible.
        if (buttonMute.getVisibility() == View.VISIBLE &&
                (layoutStartScreen == null || layoutStartScreen.getVisibility() != View.VISIBLE)) {
            performVisualFeedback(buttonMute);
        }
    }

    @Override
    public void setNextEpisodeOnClickListener(final NexxLayout.OnClickListener next) {
        if (buttonNextEpisode != null) {
            buttonNextEpisode.setOnClickListener(new VideoControllerActionClickListener(this, next, 5));
        }
    }


    @Override
    public void setOverrideBackgroundColor(int overrideBackgroundColor) {
        layoutRevolverPlay.setBackgroundColor(overrideBackgroundColor);
        layoutErrorView.setBackgroundColor(overrideBackgroundColor);
        exitDisplayNotOverlayUI.setBackgroundColor(overrideBackgroundColor);
        // The start screen layout is looked up again here instead of using the field, so this
        // works even before setMediaThumbUrl has assigned it.
        View layoutStartScreen = findViewById(R.id.layoutStartScreen);
        layoutStartScreen.setBackgroundColor(overrideBackgroundColor);
    }

    @Override
    public void setPalette(NexxLayout.Palette rgba) {
        this.palette = rgba;
        if (audioControllerView != null) {
            audioControllerView.setPalette(this.palette);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.setPalette(this.palette);
        }
    }

    @Override
    public void setPiPButtonListener(NexxLayout.OnClickListener pipListener) {
        if (getButtonPiP() != null) {
            getButtonPiP().setOnClickListener(new VideoControllerActionClickListener(this, pipListener, 2));
        }
    }

    @Override
    public void setPlayControlViewVisibility(boolean visible) {
        layoutPlayControlView.setVisibility(
                DeviceManager.getInstance().isTV() || !visible ? INVISIBLE : View.VISIBLE);
        if (visible) {
            // While playing, the controls are shown for 3000 ms; a timeout of 0 is passed when
            // paused.
            show(mediaPlayerControl.isPlaying() ? 3000 : 0);
        }
    }

    @Override
    public void setPlayPauseImage(int imageResource) {
        // Nothing is updated until the root view, the small play/pause button and the player
        // control all exist. The audio controller views are still assumed to be non-null past this
        // check.
        if (viewRoot == null || buttonPlayPause == null || mediaPlayerControl == null) {
            return;
        }

        updateButtonImage(buttonPlayPause, imageResource);
        updateButtonImage(buttonBigPlayPause, imageResource);
        updateButtonImage(audioControllerView.getButtonPlayPause(), imageResource);
        updateButtonImage(audioHeroControllerView.getButtonPlayPause(), imageResource);

        float opacity = 1f;
        // The big play/pause button is dimmed to 60 percent opacity while it shows the pause icon,
        // and is fully opaque otherwise.
        if (imageResource == R.string.fa_pause) {
            opacity = 0.6f;
        }
        buttonBigPlayPause.setAlpha(opacity);
    }

    @Override
    public void setPlayerViewStyle(PlayerViewStyle playerViewStyle) {
        // The style is only stored and the layouts switched when all three style layouts exist;
        // the loader color below is still updated either way.
        if (getNormalPlayerStyleLayout() != null && getAudioMiniPlayerStyleLayout() != null &&
                getAudioHeroPlayerStyleLayout() != null) {
            this.playerViewStyle = playerViewStyle;
            switch (playerViewStyle) {
                case NORMAL:
                    // An audio hero style shows only the hero layout and keeps the normal layout
                    // INVISIBLE rather than GONE, and the break skips the normal layout setup
                    // below.
                    if (playerViewStyle.isAudio() || globalPlayerSettings.isAudio()) {
                        if (playerViewStyle.isAudioHero()) {
                            getNormalPlayerStyleLayout().setVisibility(INVISIBLE);
                            getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                            getAudioHeroPlayerStyleLayout().setVisibility(VISIBLE);
                            getAudioHeroPlayerStyleLayout().setPlayerViewStyle(
                                    playerViewStyle);
                            break;
                        }
                    }
                    // On TV the normal style forces fullscreen when the player is not already
                    // fullscreen.
                    if (!this.globalPlayerSettings.isFullScreen) {
                        if (DeviceManager.getInstance().isTV()) {
                            doToggleFullscreen("manual", true);
                        }
                    }
                    getNormalPlayerStyleLayout().setVisibility(VISIBLE);
                    getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                    getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                    break;
                case MINI:
                case MICRO:
                    // For mini and micro styles, audio content switches to the mini audio layout;
                    // video content falls back to the normal layout.
                    if (playerViewStyle.isAudio() || globalPlayerSettings.isAudio()) {
                        getNormalPlayerStyleLayout().setVisibility(INVISIBLE);
                        getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                        getAudioMiniPlayerStyleLayout().setVisibility(VISIBLE);
                        getAudioMiniPlayerStyleLayout().setPlayerViewStyle(
                                playerViewStyle);
                        break;
                    }
                    getNormalPlayerStyleLayout().setVisibility(VISIBLE);
                    getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                    getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }
        if (palette != null && layoutBufferingView != null) {
            // Only the NORMAL style uses the UI icon color; every other style uses the audio icon
            // color.
            int playerViewPaletteIconColor = playerViewStyle == PlayerViewStyle.NORMAL ?
                    palette.getUiIconColor()
                            : palette.getAudioUiIconColor();
            View pbLoader = layoutBufferingView.findViewById(R.id.pb_loader);
            if (pbLoader instanceof SpinKitView) {
                ((SpinKitView) pbLoader).setColor(playerViewPaletteIconColor);
            } else if (pbLoader instanceof ProgressBar) {
                ((ProgressBar) pbLoader).getIndeterminateDrawable().setColorFilter(playerViewPaletteIconColor,
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void setRootLayoutFullscreen(boolean fullscreen) {
        // The fullscreen flag is written first so that the button setup and updateFullScreen below
        // see the new state.
        globalPlayerSettings.isFullScreen = fullscreen;

        setupButtonsAfterFullscreenAction(fullscreen);
        int newVisibility = VISIBLE;
        if (fullscreen) {
            // The anchor's layout params and padding are saved so they can be restored when
            // leaving fullscreen. Entering fullscreen twice overwrites them with the fullscreen
            // values.
            oldparams = viewGroupAnchor.getLayoutParams();

            oldPaddingTop = viewGroupAnchor.getPaddingTop();
            oldPaddingLeft = viewGroupAnchor.getPaddingLeft();
            oldPaddingRight = viewGroupAnchor.getPaddingRight();
            oldPaddingBottom = viewGroupAnchor.getPaddingBottom();

            ViewGroup.LayoutParams params;
            // The new params must match the parent layout type of the anchor, so only these three
            // parents are supported; any other parent throws ClassCastException.
            if (oldparams instanceof LinearLayout.LayoutParams) {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (oldparams instanceof RelativeLayout.LayoutParams) {
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (oldparams instanceof ConstraintLayout.LayoutParams) {
                params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                throw new ClassCastException("Please use LinearLayout, RelativeLayout or ConstraintLayout as parent for player.");
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewGroupAnchor.setLayoutParams(params);
            viewGroupAnchor.setPadding(0, 0, 0, 0);
            viewGroupAnchor.requestLayout();
        } else if (oldparams != null) {
            viewGroupAnchor.setLayoutParams(oldparams);
            viewGroupAnchor.setPadding(oldPaddingLeft, oldPaddingTop, oldPaddingRight, oldPaddingBottom);

            viewGroupAnchor.requestLayout();
            // The play controls stay GONE on TV and while an IMA ad is playing.
            layoutPlayControlView.setVisibility(DeviceManager.getInstance().isTV()
                    || globalPlayerSettings.adsSettings.imaPlaying ? GONE : newVisibility);
        }
        updateFullScreen();
        DisplayObserver.getInstance().updateViewDimensions();
    }

    @Override
    public void setRootViewOnSwipeTouchListener() {
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(this) {

            @Override
            public void onDoubleTapWithCoordinates(final float x, final float y) {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }

                // Double taps are split into zones: the left 30 percent seeks back, the right 30
                // percent seeks forward, and the middle toggles fullscreen. For a 1000 px wide
                // view, x up to 300 seeks back and x from 700 seeks forward.
                final float doubletapWidth = VideoControllerView.this.getWidth();
                final int seekForwardXValue = (int) (doubletapWidth * 0.7);
                final int seekBackXValue = (int) (doubletapWidth * 0.3);
                if (x >= 0 && x <= seekBackXValue &&
                        (isSeekButtonsVisible(VideoControllerView.this) || checkAudioHero(VideoControllerView.this))) {
                    peekButtonSeekBack(VideoControllerView.this).performClick();
                    runSetProgress(VideoControllerView.this);
                } else if (x <= doubletapWidth && x >= seekForwardXValue &&
                        (isSeekButtonsVisible(VideoControllerView.this) || checkAudioHero(VideoControllerView.this))) {
                    peekButtonSeekForward(VideoControllerView.this).performClick();
                    runSetProgress(VideoControllerView.this);
                } else if (!peekGlobalPlayerSettings(VideoControllerView.this).isFlutter &&
                        peekButtonFullScreen(VideoControllerView.this).isEnabled()) {
                    peekButtonFullScreen(VideoControllerView.this).performClick();
                }
            }

            @Override
            public void onDown() {
                if (peekDisableClicks(VideoControllerView.this) || mediaPlayerControl == null) {
                    return;
                }
                // A tap shows the controls for 3000 ms only while playing. When the controls are
                // already showing during playback, the tap hides them unless the menu is set never
                // to hide.
                if (!(isShowing() && mediaPlayerControl != null && mediaPlayerControl.isPlaying())) {
                    if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
                        show(3000);
                    }
                } else if (!isNeverHideMenu(VideoControllerView.this)) {
                    VideoControllerView.this.hide();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }
                if (peekAllowSwipe(VideoControllerView.this)) {
                    peekButtonNext(VideoControllerView.this).performClick();
                    // Message 2 is only sent when none is already queued, so repeated swipes do
                    // not stack duplicate messages.
                    if (!fetchHandler(VideoControllerView.this).hasMessages(2)) {
                        fetchHandler(VideoControllerView.this)
                                .sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onSwipeRight() {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }
                if (peekAllowSwipe(VideoControllerView.this)) {
                    peekButtonPrev(VideoControllerView.this).performClick();
                    if (!fetchHandler(VideoControllerView.this).hasMessages(2)) {
                        fetchHandler(VideoControllerView.this)
                                .sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onUp(View oldView) {
                if (peekDisableClicks(VideoControllerView.this)) {
                    return;
                }
                Utils.log("VideoControllerView", "onUp()");
                oldView.performClick();
            }

        };
        getRootViewGroup().setOnTouchListener(onSwipeTouchListener);
        // The same listener is attached to the audio hero view so gestures work in that layout as
        // well.
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getBaseView().setOnTouchListener(onSwipeTouchListener);
        }
    }

    @Override
    public void setScenesSeekbarEnabled(boolean scenesSeekbarEnabled, List<Float> scenePositions) {
        this.scenesSeekbarEnabled = scenesSeekbarEnabled;
        this.scenePositions = scenePositions;
        // Existing dots are always removed first, so disabling scenes or passing new positions
        // never leaves stale dots behind.
        removeScenesSeekbarDots();
        if (scenesSeekbarEnabled) {
            // Dot positions depend on the current duration from the player control, which must be
            // non-null when scenes are enabled.
            List<Float> scenesSeekBarDotsPositions = calculateSeekBarScenesDotsPositions(scenePositions, mediaPlayerControl.getDuration());
            addScenesSeekbarDots(scenesSeekBarDotsPositions);
        }
    }

    @Override
    public void setSeekBarBGColor(int progressBarBGColor) {
        // Layer 0 of each progress drawable is the one tinted with the background color. All three
        // progress bars are cast to LayerDrawable and must use one.
        LayerDrawable layerDrawable = ((LayerDrawable) progressBar.getProgressDrawable());
        layerDrawable.getDrawable(0).setColorFilter(progressBarBGColor, PorterDuff.Mode.SRC_ATOP);

        LayerDrawable audioPlayerProgressLayerDrawable =
                ((LayerDrawable) audioControllerView.getMediaControllerProgress().getProgressDrawable());
        LayerDrawable audioHeroPlayerProgressLayerDrawable =
                ((LayerDrawable) audioHeroControllerView.getMediaControllerProgress().getProgressDrawable());
        audioPlayerProgressLayerDrawable.getDrawable(0).setColorFilter(progressBarBGColor, PorterDuff.Mode.SRC_ATOP);
        audioHeroPlayerProgressLayerDrawable.getDrawable(0).setColorFilter(progressBarBGColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void setupInfoButton(Button aButton, boolean ai) {
        if (aButton == null) {
            return;
        }

        if (ai) {
            // The listener is set only when the button is shown; a hidden button keeps whatever
            // listener it had before.
            aButton.setOnClickListener(this::onInfoButtonClick);
        }
        aButton.setVisibility(ai ? VISIBLE : GONE);
    }

    private void setupPlayControlsClick(boolean enable) {
        buttonBigPlayPause.setClickable(enable);
        buttonNext.setClickable(enable);
        buttonPrev.setClickable(enable);
        buttonSeekBack.setClickable(enable);
        buttonSeekForward.setClickable(enable);
    }

    private void setupPodcastButton(Button aButton, boolean ai) {
        if (aButton == null) {
            return;
        }
        if (ai) {
            aButton.setOnClickListener(this::onPodcastButtonClick);
            setViewInfos(aButton, "option_podcast", null);
        }
        aButton.setVisibility(ai ? VISIBLE : GONE);
    }

    private void setupStartScreenInfoButton(Button aButton, boolean ai) {
        if (aButton == null) {
            return;
        }
        if (ai) {
            aButton.setOnClickListener(this::onStartScreenInfoButtonClick);
            setViewInfos(aButton, "option_info", null);
        }
        aButton.setVisibility(ai ? VISIBLE : GONE);
    }

    private void setupTvInfo() {
        TextView description = infoSelectionLayout.findViewById(R.id.info_description);
        TextView title = infoSelectionLayout.findViewById(R.id.info_title);
        TextView subtitle = infoSelectionLayout.findViewById(R.id.info_sub_title);
        TextView releaseDate = infoSelectionLayout.findViewById(R.id.info_releasedate);
        TextView awardsHeadline = infoSelectionLayout.findViewById(R.id.awards_headline);
        LinearLayout awardsContainer = infoSelectionLayout.findViewById(R.id.awards_layout);

        // Alignment follows the layout direction: right-aligned for RTL, left otherwise.
        int textGravity = isRTL() ? Gravity.RIGHT : Gravity.LEFT;
        description.setGravity(textGravity);
        title.setGravity(textGravity);
        subtitle.setGravity(textGravity);
        releaseDate.setGravity(textGravity);
        awardsHeadline.setGravity(textGravity);

        setTextViewFontColor(title, palette);
        setTextViewFontColor(description, palette);
        setTextViewFontColor(awardsHeadline, palette);

        setTextViewSubtitleColor(subtitle, palette);
        setTextViewSubtitleColor(releaseDate, palette);

        description.setText(infoContent.getDescription());
        title.setText(infoContent.getTitle());

        // The subtitle and release date stay at their layout default visibility when empty. These
        // getters must not return null, or isEmpty would throw.
        if (!infoContent.getSubtitle().isEmpty()) {
            subtitle.setText(infoContent.getSubtitle());
            subtitle.setVisibility(VISIBLE);
        }
        if (!infoContent.getReleaseDate().isEmpty()) {
            releaseDate.setText(infoContent.getReleaseDate());
            releaseDate.setVisibility(VISIBLE);
        }

        List<AwardDataView> awardViews = createAwardDataView(infoContent.getAwardData(), infoContent.getLanguage(), palette);
        // The headline is shown only when at least one award view exists; an empty list leaves the
        // container untouched.
        if (!awardViews.isEmpty()) {
            awardsHeadline.setVisibility(VISIBLE);
            awardsHeadline.setText(UserMessages.getInstance().getAwards());
        }
        for (AwardDataView v : awardViews) {
            awardsContainer.addView(v);
        }
    }

    private boolean shouldShowTitle() {
        // An allowTitlesOverride of -1 means no override is set, and allowTitle applies instead.
        int offlineAllowTitle = allowTitlesOverride != -1 ? allowTitlesOverride : allowTitle;

        // 1: show title (for audio only when overridden), 2: show title in full-screen only
        return offlineAllowTitle == 1 && (!isAudio || allowTitlesOverride != -1)
                || offlineAllowTitle == 2 && mediaPlayerControl.isFullScreen();

    }

    private void showOverlayIcons(List<Button> icons) {
        for (Button b : icons) {
            // The icons are made visible and enabled but fully transparent. Their alpha is raised
            // elsewhere, for example by showOverlayIconsInPause.
            b.setAlpha(0.0f);
            b.setEnabled(true);
            b.setVisibility(VISIBLE);
        }
    }

    private void showOverlayIconsInPause(List<Button> icons) {
        for (Button b : icons) {
            // In pause, the big play/pause button is fully opaque and the other overlay icons are
            // dimmed to 0.6.
            if (b.equals(buttonBigPlayPause)) {
                b.setAlpha(1.0f);
            } else {
                b.setAlpha(0.6f);
            }
        }
    }

    private boolean showPlay() {
        buttonInitPlay.setVisibility(VISIBLE);
        // Colouring is skipped on TV or when there is no palette, and the layout defaults are
        // kept. With area, the icon colour fills the circle and the UI colour tints the glyph;
        // without area, the background is removed and the glyph takes the icon colour.
        if (!DeviceManager.getInstance().isTV() && palette != null) {
            if (startButtonWithArea) {
                buttonInitPlay.setBackground(TvControllersView.createCircle(palette.getUiIconColor()));
                setButtonColor(buttonInitPlay, palette.getUiColor());
            } else {
                buttonInitPlay.setBackgroundResource(0);
                setButtonColor(buttonInitPlay, palette.getUiIconColor());
            }
        }
        // This always returns false.
        return false;
    }

    private void showWarning(String header, String body) {
        TextView errorHeader = (TextView) findViewById(R.id.age_restriction_header);
        TextView errorBody = (TextView) findViewById(R.id.age_restriction_body);
        errorHeader.setText(header);
        setTextViewFontColor(errorHeader, palette);
        errorBody.setText(body);
        setTextViewSubtitleColor(errorBody, palette);

        View thumb = findViewById(R.id.thumbStartScreen);
        // The dimmed thumbnail and transparency layer sit behind the warning. Both stay changed
        // after this call.
        thumb.setAlpha(0.4f);
        View opacity = findViewById(R.id.start_screen_transparency);
        opacity.setVisibility(VISIBLE);
        View warning = findViewById(R.id.age_restriction_container);
        warning.setVisibility(VISIBLE);
    }

    public static String stringForTime(long timeMs) {
        String shortFormat = "%02d:%02d";
        String longFormat = "%02d:%02d:%02d";

        // Negative times are shown with a leading minus only in DVR mode; otherwise they clamp to
        // 0 and show "00:00".
        if (timeMs < 0) {
            if (GlobalPlayerSettings.getInstance().isDVRMode()) {
                shortFormat = "-" + shortFormat;
                longFormat = "-" + longFormat;
            } else {
                timeMs = 0;
            }
        }

        // The sign was already handled above, so only the magnitude is split. Example: 3725000 ms
        // gives 3725 s, so 1 h, 2 min, 5 s, shown as "01:02:05" in long format or "02:05" in short
        // format, where the hours are dropped.
        long totalSeconds = Math.abs(timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // formatBuilder and formatter are static and shared, so the buffer is cleared before every
        // call; without this each result would carry all earlier output. The shared state also
        // means calls must stay on one thread.
        formatBuilder.setLength(0);
        if (GlobalPlayerSettings.getInstance().useTimeWithHours) {
            return formatter.format(longFormat, hours, minutes, seconds).toString();
        } else {
            return formatter.format(shortFormat, minutes, seconds).toString();
        }
    }

    private void updateHotSpot() {
        for (HotSpotView uiView : hotSpotViewMap.values()) {
            uiView.updateView();
        }
    }

    private void updatePausePlayInfos(boolean isPlaying) {
        if (isPlaying) {
            setViewInfos(buttonPlayPause, "option_noplay", null);
            setViewInfos(buttonBigPlayPause, "option_noplay", null);
            // The audio views must be non-null here, because both are updated together with the
            // video buttons.
            setViewInfos(audioControllerView.getButtonPlayPause(), "option_noplay", null);
            setViewInfos(audioHeroControllerView.getButtonPlayPause(), "option_noplay", null);
        } else {
            setViewInfos(buttonPlayPause, "option_play", null);
            setViewInfos(buttonBigPlayPause, "option_play", null);
            setViewInfos(audioControllerView.getButtonPlayPause(), "option_play", null);
            setViewInfos(audioHeroControllerView.getButtonPlayPause(), "option_play", null);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateRackAlternativeContainerSize(int screenHeight) {
        if (rackAlternativeItemAdapter == null || overlayDialog == null) {
            return;
        }
        if (!DeviceManager.getInstance().isTV()) {
            TextView title = overlayDialog.findViewById(R.id.info_title);
            if (title != null) {
                // The text scale is clamped to 0.7..1, so the title stays between 14 and 20 dip.
                // The thumb scale below is clamped to 0.6..1.
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * (Math.min(1f, Math.max(getTextScale(screenHeight), 0.7f))));
            }
            rackAlternativeItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(screenHeight), 0.6f)));
            RecyclerView thumbsContainer = (RecyclerView) overlayDialog.findViewById(R.id.thumbsContainer);
            thumbsContainer.setAdapter(rackAlternativeItemAdapter);
            // Setting the adapter again resets the scroll position, so the list is scrolled back
            // to the selected alternative.
            thumbsContainer.scrollToPosition(rackAlternativeItemAdapter.getSelectedPosition());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateSceneContainerSize(int screenHeight) {
        if (sceneItemAdapter == null || overlayDialog == null) {
            return;
        }
        if (!DeviceManager.getInstance().isTV()) {
            TextView title = overlayDialog.findViewById(R.id.info_title);
            if (title != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * (Math.min(1f, Math.max(getTextScale(screenHeight), 0.7f))));
            }
            sceneItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(screenHeight), 0.6f)));
            RecyclerView thumbsContainer = (RecyclerView) overlayDialog.findViewById(R.id.thumbsContainer);
            thumbsContainer.setAdapter(sceneItemAdapter);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateThumbsContainerSize(int screenHeight) {
        // This returns early when there is no next-item list. TV devices also keep their fixed
        // sizes.
        if (nextItemAdapter == null) {
            return;
        }
        if (!DeviceManager.getInstance().isTV()) {
            // The same clamping as the overlays, applied to a 40 dip base, gives 28 to 40 dip.
            buttonGoBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 * (Math.min(1f, Math.max(getTextScale(screenHeight), 0.7f))));
            nextItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(screenHeight), 0.6f)));
            RecyclerView thumbsContainer = (RecyclerView) findViewById(R.id.thumbsContainer);
            thumbsContainer.setAdapter(nextItemAdapter);
        }
    }

    private void updateUiResponsively() {
        int currentOrientation = context.getResources().getConfiguration().orientation;
        Utils.log(TAG, "updateUiResponsively: orientation - " + currentOrientation + ", timeProgressBarEnabled - " + timeProgressBarEnabled);
        timeDisplayEnabled(timeProgressBarEnabled);
        timeProgressBarEnabled(timeProgressBarEnabled);
        // Automatic full-screen on rotation runs only when overrideEnableFullscreen is set.
        // fullScreenChangedAuto records that full-screen was entered by rotation, so that only
        // that kind of full-screen is left again when turning back to portrait.
        if (globalPlayerSettings.overrideEnableFullscreen) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                //handle device orientation change for video (no audio) and device is in non full-screen mode
                if (!isAudio && mediaPlayerControl != null && !mediaPlayerControl.isFullScreen() && !fullScreenChangedAuto) {
                    //handle auto full screen when changing device orientation in PiP mode
                    if (isInPipMode) {
                        fullScreenChangedAuto = true;
                        skipFullScreenReportAfterLeavePipMode = true;
                        doToggleFullscreen("orientationchange");
                        //otherwise toggle when the orientation changed to landscape from a known previous orientation
                    } else if (currentOrientation != lastOrientation && lastOrientation != Configuration.ORIENTATION_UNDEFINED) {
                        fullScreenChangedAuto = true;
                        doToggleFullscreen("orientationchange");
                    }
                }
                //handle change of device orientation from landscape to portrait, leave
                //full-screen mode and close trickplay if one is opened
            } else if (!isAudio && currentOrientation == Configuration.ORIENTATION_PORTRAIT && fullScreenChangedAuto && mediaPlayerControl.isFullScreen()) {
                fullScreenChangedAuto = false;
                doToggleFullscreen("orientationchange");
                closeTrickPlayClick.onClick(VideoControllerView.this);
            } else if (!isAudio && currentOrientation == Configuration.ORIENTATION_PORTRAIT && fullScreenChangedAuto && !mediaPlayerControl.isFullScreen()) {
                fullScreenChangedAuto = false;
            }
        }

        // This is updated on every call, including when the override is off, so a later landscape
        // change compares against the true last orientation.
        lastOrientation = currentOrientation;
    }

    public void addHotSpotListener(final HotSpotView view) {
        if (view instanceof ComingUpNextBarHotSpotView) {
            ((ComingUpNextBarHotSpotView) view).setVisibilityChangeListener(new ComingUpNextBarHotSpotView.VisibilityChangeListener() {
                // This holds the enableLayout value from before the coming-up-next bar appeared,
                // so hiding the bar restores it instead of simply enabling the layout again.
                private boolean enable = false;

                @Override
                public void onChange(boolean show) {
                    if (show) {
                        enable = enableLayout;
                        hide();
                        enableLayout(false);
                        // The raised elevation keeps the hot-spot layer above the disabled
                        // controls while the bar is visible; it is reset to 0 when the bar hides.
                        getLayoutComingUpNextHotSpots().setElevation(11f);
                    } else {
                        enableLayout(enable);
                        getLayoutComingUpNextHotSpots().setElevation(0f);
                    }
                }
            });
            ((ComingUpNextBarHotSpotView) view).setSkipListener(removeComingUpNextListener::onClick);
        }
    }

    public void addScenesSeekbarDots(final List<Float> sceneData) {
        if (getScenesSeekbarDotsDrawer() != null)
            getScenesSeekbarDotsDrawer().addScenesSeekbarDots(sceneData);
    }

	// ****************************************************************************
	// Private Methods
	// ****************************************************************************

	private void adjustWatermark() {
		if (watermarkViewHandler != null) {
			watermarkViewHandler.adjustWatermark();
		}
	}

	/**
	 * This method controls the fade effect for the bottom/top overlay,
	 * also making the overlay visible or not.
	 *
	 * @param animateIn
	 *            <code>true</code> to fade the overlay in, <code>false</code> to fade it out
	 * @param overlay
	 *            The view which has to be animated
	 * @param hideView
	 *            the view which has to be hidden after animation ends (can be <code>null</code>)
	 * @param onAnimationEndListener
	 *            the listener to use after animation ends
	 */
	private void animateOverlay(ViewGroup overlay, boolean animateIn, final RelativeLayout hideView, final NexxLayout.OnClickListener onAnimationEndListener) {

		// Visibility is set before the animation starts, so with reduced motion the overlay simply
		// appears or disappears and no end listener runs.
		overlay.setVisibility(animateIn ? VISIBLE : GONE);
		if (!DisplayObserver.getInstance().prefersReducedMotion()) {

			// false means the alpha and scale animations keep their own interpolators instead of
			// sharing one.
			AnimationSet animations = new AnimationSet(false);

			AlphaAnimation alphaAnimation = new AlphaAnimation(animateIn ? 0 : 1, animateIn ? 1 : 0);
			alphaAnimation.setDuration(500);

			ScaleAnimation scaleAnimation;
			if (animateIn) {
				// Fading in shrinks from double size to normal around the centre; fading out grows
				// to double size, both over 500 ms.
				scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			} else {
				scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			}
            scaleAnimation.setDuration(500);

            animations.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (!animateIn && hideView != null) {
						hideView.setVisibility(View.GONE);
					}
					// onAnimationEndListener must not be null when motion is allowed, since it is
					// called without a check.
					onAnimationEndListener.onClick();
				}
			});

			animations.addAnimation(alphaAnimation);
			animations.addAnimation(scaleAnimation);

			overlay.startAnimation(animations);
			hotSpotAlphaAnimation(animateIn);
		}
	}

	private void animateTvOverlaySelection(final View tvOverlayLayoutView, final boolean animateIn) {
		// A running slide is cancelled first so two animators never fight over translationX on the
		// same view.
		if (tvOverlayObjectAnimator != null) {
			tvOverlayObjectAnimator.cancel();
		}

		float fromX = 0f;
		float toX;

		final Resources resources = tvOverlayLayoutView.getResources();
		if (animateIn) {
			tvOverlayLayoutView.setVisibility(VISIBLE);
			float tvOverlaySelectButtonsWidth = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_width);
			float tvOverlaySelectButtonsPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_padding);
			float tvOverlayLayoutPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_layout_padding);
			// Slide-in starts one full container width (buttons width plus padding on both sides
			// of the buttons and of the layout) off screen; negated for right-to-left so it enters
			// from the left.
			fromX = tvOverlaySelectButtonsWidth + (tvOverlaySelectButtonsPadding * 2) + (tvOverlayLayoutPadding * 2);
			if (isRTL()) {
				fromX *= -1;
			}
			toX = 0f;
		} else {
			// Slide-out moves by the view's current width, so it needs the view to have been laid
			// out; a width of 0 gives no visible movement.
			toX = tvOverlayLayoutView.getWidth();
			if (isRTL()) {
				toX *= -1;
			}
		}

		tvOverlayObjectAnimator = getSlideAnimatorSet(tvOverlayLayoutView, animateIn, fromX, toX);
		tvOverlayObjectAnimator.start();
	}

	private void applyScaleMode(String scaleMode, ImageView videoScaleDownOverlay) {
		ViewGroup.LayoutParams layoutParams = videoScaleDownOverlay.getLayoutParams();
		// A null or "height" mode fills the parent height; any value other than height, width or
		// fixed leaves the layout params unchanged.
		if (scaleMode == null || scaleMode.equals("height")) {
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			videoScaleDownOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else if (scaleMode.equals("width")) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			videoScaleDownOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else if (scaleMode.equals("fixed")) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			videoScaleDownOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		videoScaleDownOverlay.setLayoutParams(layoutParams);
		videoScaleDownOverlay.forceLayout();
	}

	private void addPodcastButton(final LinearLayout trickPlayLayout, final PodcastButton podcastButton){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.podcast_button, null, false);
		ImageView podcastImage = layout.findViewById(R.id.iv_podcast_provider);
		podcastImage.setOnClickListener(new ClickDispatcher(this, podcastButton, 3));
		podcastImage.setImageResource(getResources().getIdentifier(podcastButton.getIcon(),"drawable", context.getPackageName()));
		podcastImage.setContentDescription(podcastButton.getProvider());
		podcastImage.setFocusable(true);

		trickPlayLayout.addView(layout);

	}

	private void addRateButton (final LinearLayout ratePlayLayout, final RateButton rateButton, final View.OnClickListener onClickListener){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.rate_button, null, false);
		Button rateBtn = layout.findViewById(R.id.rate_btn);
		rateBtn.setText(rateButton.getIcon());
		if (rateButton.getIcon() == R.string.fa_ban){
			rateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
		}
		rateBtn.setOnClickListener(v -> onRateButtonClick(rateButton, ratePlayLayout,onClickListener, v));
		rateBtn.setFocusable(true);
		rateBtn.setId(tv.calbeto.android.play.util.InternalUtils.generateViewId());
		setButtonColor(rateBtn, palette.getUiIconColor());
		ratePlayLayout.addView(layout);
		// The first active button claims activeRateIndex while it is still -1; after that only the
		// button with that stored index gets focus, so a rebuilt row keeps the earlier choice.
		if ((rateButton.isActive() && activeRateIndex==-1) || activeRateIndex==rateButton.getIndex()) {
			activeRateIndex=rateButton.getIndex();
			// Focus is requested 100 ms later because the inflated button has not been laid out
			// yet.
			postDelayed(() -> activateCurrentRateButton(ratePlayLayout),100);
		}
	}

	private void addReactButton (final LinearLayout reactPlayLayout, final ReactButton reactButton, final View.OnClickListener onClickListener){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.react_button, null, false);
		Button reactBtn = layout.findViewById(R.id.react_btn);
		reactBtn.setText(reactButton.getIcon());
		reactBtn.setContentDescription(reactButton.getOption());
		if (reactButton.getIcon() == R.string.fa_ban){
			reactBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
		}
		reactBtn.setOnClickListener(v -> onReactButtonClick(reactButton, reactPlayLayout,onClickListener, v));
		reactBtn.setFocusable(true);
		reactBtn.setId(tv.calbeto.android.play.util.InternalUtils.generateViewId());
		setButtonColor(reactBtn, palette.getUiIconColor());
		reactPlayLayout.addView(layout);
		// Same rule as for rate buttons: the first active button sets activeReactIndex when it is
		// -1, later rebuilds refocus that index.
		if ((reactButton.isActive() && activeReactIndex==-1) || activeReactIndex==reactButton.getIndex()) {
			activeReactIndex=reactButton.getIndex();
			postDelayed(() -> activateReactButton(reactPlayLayout, reactBtn),100);
		}
	}

    private void _changeAlphaOfBG(View v, int alpha) {
        Drawable backgroundDrawable = v.getBackground();
        if(backgroundDrawable != null) {
            // alpha is taken as a percentage 0..100 and mapped to the drawable range 0..255; for
            // example 40 gives (int) 102.0 = 102.
            backgroundDrawable.setAlpha((int) (alpha * 2.55));
            v.setBackground(backgroundDrawable);
        }
    }

	private List<AwardDataView> createAwardDataView(MediaResult.AwardData[] badges, String playerEnv, NexxLayout.Palette palette) {
		List<AwardDataView> views = new ArrayList<>();
		for (MediaResult.AwardData awardData:badges) {
			AwardDataView view = new AwardDataView(getContext());
			view.bindData(awardData, playerEnv, palette);
			views.add(view);
		}
		return views;
	}

	private void disableUnsupportedButtons() {
		if (mediaPlayerControl == null) {
			return;
		}

		try {
			if (buttonPlayPause != null && !mediaPlayerControl.canPause()) {
				buttonPlayPause.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
		}
	}

	private void checkTrickPlayButtonLayoutSize(final LinearLayout trickPlayLayout, final int layoutWidth) {
		float trickplayitemWidth = getResources().getDimension(R.dimen.overlay_btn_size);
		float trickplayiconMargin = getResources().getDimension(R.dimen.overlay_btn_margin);
		trickplayitemWidth = trickplayitemWidth + (trickplayiconMargin * 2);

		int trickPlayLayoutWidth = (int) (trickPlayButtonViewList.size() * trickplayitemWidth);
		int toRemove = 0;
		int viewIndex = 0;
		// Each pass drops one button-width from the needed total until the row fits layoutWidth;
		// odd passes start at index 0, even passes at the last index. Example: 6 buttons of 48
		// each (plus 2 margins of 8, so 64) need 384; with layoutWidth 250, two removals bring it
		// to 256 and a third to 192.
		while (trickPlayLayoutWidth - (trickplayitemWidth * toRemove) > layoutWidth) {
			toRemove++;
			viewIndex = toRemove % 2 == 0 ? trickPlayButtonViewList.size() - 1 : 0;
			TrickPlayButton b = trickPlayButtonsList.get(viewIndex);
			// A button that is not 1x, not active and not the stored active index can be removed
			// where it stands; otherwise the inner loops move inward to find one that can.
			if(b.getSpeed() != 1 && !b.isActive() && activeTrickPlayIndex != b.getIndex()) {
				// 1x always visible plus currently active always visible
			} else if(viewIndex == trickPlayButtonViewList.size()-1){// items are removed alternately from the start and the end of the list
				// Walks backwards from the end past kept buttons; stops at index 0 even if that
				// button is also kept, so index 0 is removed then.
				while (b.getSpeed() == 1 || b.isActive() || activeTrickPlayIndex == b.getIndex()) {//for the edge searches for the next possibly deletable button
					if(viewIndex != 0) {
						b=trickPlayButtonsList.get(--viewIndex);
					} else {
						break;
					}
				}
			} else {
				// Walks forward from the start past kept buttons; the bound allows ++viewIndex to
				// reach size(), so get() throws if every remaining button from here on is kept.
				while(b.getSpeed() == 1 || b.isActive() || activeTrickPlayIndex == b.getIndex()) {
					if(viewIndex < trickPlayButtonViewList.size()) {
						b=trickPlayButtonsList.get(++viewIndex);
					} else {
						break;
					}
				}
			}

			// The view list and the button list are kept index-aligned; both must lose the same
			// position or later lookups by indexOf pair the wrong view with a button.
			View view = trickPlayButtonViewList.get(viewIndex);
			trickPlayButtonViewList.remove(view);
			trickPlayButtonsList.remove(viewIndex);
			trickPlayLayout.removeView(view);
		}
		// Only the matching button schedules focus, 100 ms later so the layout has placed the
		// views first; the index found is stored in activeCaptionsIndex.
		for (TrickPlayButton trickPlayButton:trickPlayButtonsList) {
			View view =trickPlayButtonViewList.get(trickPlayButtonsList.indexOf(trickPlayButton));
			if ((trickPlayButton.isActive() && activeTrickPlayIndex ==-1) || activeTrickPlayIndex == trickPlayButton.getIndex()) {
				activeCaptionsIndex = trickPlayButton.getIndex();
				postDelayed(() -> view.requestFocus(), 100);
			}
		}
	}

	private void doToggleFullscreen(String language) {
		doToggleFullscreen(language, false);
	}

	public static void changeSeekBarColor(SeekBar progressBar, int color) {
		if (progressBar != null) {
			// Assumes a progress drawable with at least three layers; layers 1 and 2 (the usual
			// secondary and primary progress) are tinted, layer 0 keeps its colour.
			LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
			layerDrawable.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			layerDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	private void hideOverlayIcons() {
		hiddenButtonList.clear();
		hiddenButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonNext, buttonPrev, buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));
	}

	private void hideInternal(boolean init) {
		try {
			if (!neverHideMenu) {
				// Message 2 is cleared only when the menu may hide; with neverHideMenu set, a
				// pending message 2 stays queued.
				handler.removeMessages(2);
			}
			// While both the error view and the hint view are visible, the posted hide step is
			// skipped, but the controller is still marked not showing.
			if (!(layoutErrorView.getVisibility() == View.VISIBLE && getLayoutHintView().getVisibility() == View.VISIBLE)) {
				Handler handler = new Handler(context.getMainLooper());
				if (init) {
					handler.post(this::onForceHide);
				}
			}
		} catch (Exception e) {
			Utils.log("MediaController", "already removed");
		}

		setShowing(false);

	}

	private void hideLayoutHintViewWithAnimation(View layout) {
		if (!DisplayObserver.getInstance().prefersReducedMotion()) {
			Animation slideOutAnimation = AnimationUtils.loadAnimation(context,
					isRTL() ? R.anim.slide_out_to_left_fast_hot_spot
							: R.anim.slide_out_to_right_fast_hot_spot);
			layout.startAnimation(slideOutAnimation);

			// The view is hidden 800 ms after the slide-out starts so the animation can finish
			// first.
			handlerHideHintView.postDelayed(new com.google.android.material.datepicker.ViewVisibilityRunnable(layout, 2), 800);
		} else {
			layout.setVisibility(GONE);
		}
	}

	private void hideLayoutHintView(HintType nextHint) {
		// check for types and also check if hintview is null
		if (getLayoutHintView() != null && getLayoutHintView().getVisibility() == View.VISIBLE) {
			// The hint view is hidden when no hint type is stored, when the next hint is anything
			// but ERROR, or when an ERROR hint is cleared with null; an ERROR following an ERROR
			// keeps it.
			if ((nextHint == null && hintType == null) || (nextHint != null && hintType == null)
					|| ((nextHint != null && nextHint != HintType.ERROR) || (nextHint == null && hintType == HintType.ERROR))) {
				hideLayoutHintViewWithAnimation(getLayoutHintView());
			}
		}

		// Each network error hint view is hidden only when the next hint is ERROR, and clicks are
		// re-enabled both locally and in the global settings.
		if (layoutNetworkErrorHintView != null && layoutNetworkErrorHintView.getVisibility() == View.VISIBLE && nextHint == HintType.ERROR) {
			disableClicks = false;
			globalPlayerSettings.disableClicks = false;
			hideLayoutHintViewWithAnimation(layoutNetworkErrorHintView);
		}

		if (layoutStartScreenNetworkErrorHintView != null && layoutStartScreenNetworkErrorHintView.getVisibility() == View.VISIBLE && nextHint == HintType.ERROR) {
			disableClicks = false;
			globalPlayerSettings.disableClicks = false;
			hideLayoutHintViewWithAnimation(layoutStartScreenNetworkErrorHintView);
		}

		if (isSmallInformationPartViewActive() && nextHint == HintType.ERROR) {
			disableClicks = false;
			globalPlayerSettings.disableClicks = false;
			hideLayoutHintViewWithAnimation(smallInformationPartView.getLayoutNetworkErrorHintView());
		}
	}

	private ObjectAnimator getSlideAnimatorSet(final View view, final boolean animateIn, final float fromX, final float toX) {
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
				View.TRANSLATION_X,
				fromX,
				toX);
		objectAnimator.setDuration(500);
		// Only slide-out hides the view at the end; slide-in leaves visibility to the caller,
		// which sets VISIBLE before starting.
		if (!animateIn) {
			objectAnimator.addListener(new EmptyAnimatorListener() {
				@Override
				public void onAnimationEnd(@NonNull Animator animation) {
					view.setVisibility(View.GONE);
				}
			});
		}
		return objectAnimator;
	}

	private String getSceneDescription(long currentPosition) {
		// Without a scenes builder the description is empty rather than null.
		return scenesMediaDescriptionBuilder != null ? scenesMediaDescriptionBuilder.build(currentPosition) : "";
	}

	private void addActiveButtonStyling(TextView raterButton, boolean active) {
		if (raterButton == null) {
			return;
		}
		if (active) {
			raterButton.setTextColor(palette.getAccentColor());
			if (raterButton.getBackground() != null) {
				// Eight radii, one x/y pair per corner, all 12 px.
				float[] outerRadii = new float[]{12, 12, 12, 12, 12, 12, 12, 12};

				RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
				ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

				shapeDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
					@Override
					public Shader resize(int width, int height) {
						float centerX = 0.5f;
						float centerY = 0.5f;
						float radius = 5f;

						int centerColor = getPalette(VideoControllerView.this).getAccentColor();

						return new RadialGradient(
								centerX, centerY, radius,
								new int[]{centerColor, getPalette(VideoControllerView.this).getAccentColor(), getPalette(VideoControllerView.this).getAccentColor(), androidx.core.graphics.ColorUtils.setAlphaComponent(getPalette(VideoControllerView.this).getAccentColor(), 100)}, new float[]{0, 0, 0, 0},
								Shader.TileMode.REPEAT
						);
					}
				});

				LayerDrawable layerDrawable;
				Drawable[] layers = new Drawable[2];
				layers[0] = shapeDrawable;
				layers[1] = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor());
				layerDrawable = new LayerDrawable(layers);
				// The accent shape is inset by 1 px on each side beneath the list item background.
				layerDrawable.setLayerInset(0, 1, 1, 1, 1);
				layerDrawable.setLayerInset(1, 0, 0, 0, 0);

				raterButton.setBackground(layerDrawable);
			}
		} else {
			raterButton.setTextColor(palette.getUiListItemFontColor());
			if (raterButton.getBackground() != null) {
				raterButton.setBackground(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor()));
			}
		}
	}

	private void addActiveInteractionButtonStyling(Button interactionButton, boolean active) {
		if (interactionButton == null) {
			return;
		}
		if (active) {
			setButtonColor(interactionButton, palette.getUiIconColor());
		} else {
			// Inactive interaction buttons use the icon colour passed through k0.a_2.k with 150.
			setButtonColor(interactionButton, androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiIconColor(), 150));
		}
	}

	private Drawable buildOverlayDialogGradient() {
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
				palette.getUiShadowColor(),
				androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiShadowColor(), 100),
				0x00000000
		});
	}

	private View getLayoutHintView(HintType type) {

		// ERROR hints go to the start screen view first, then to the small information part, and
		// otherwise to the main network error view.
		if (type == HintType.ERROR) {
			if (isStartScreenActive() && layoutStartScreenNetworkErrorHintView != null) {
				return layoutStartScreenNetworkErrorHintView;
			} else if (isSmallInformationPartViewActive()) {
				return smallInformationPartView.getLayoutNetworkErrorHintView();
			} else {
				return layoutNetworkErrorHintView;
			}
		} else {
			return getLayoutHintView();
		}
	}

	private float getTextScale(int fontSize) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;

		// Returns the font size as a fraction of the display height; for example 24 on a 1920 high
		// display gives 0.0125.
		return fontSize * 1f / height;
	}

	private int getTvSelectedSelectionButtonId(LinearLayout tvMediaMenuList) {
		// the last checked entry wins
		int selectedIndex = 0;
		for (int i = 0; i < tvMediaMenuList.getChildCount(); i++) {
			View view = tvMediaMenuList.getChildAt(i);
			if (view instanceof ConstraintLayout) {
				ConstraintLayout layout = (ConstraintLayout) view;
				for (int j = 0; j < layout.getChildCount(); j++) {
					View c = layout.getChildAt(j);
					if (c instanceof RadioButton) {
						RadioButton button = (RadioButton) c;
						if (button.isChecked()) {
							selectedIndex = i;
						}
					}
				}
			}
		}
		return selectedIndex;
	}

	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system has no such dimension, so the height is then 0.
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
    public AudioControllerView
            audioControllerView;
    public AudioHeroControllerView
            audioHeroControllerView;

    private View titleGradientBackground;
    private View videoContainer;
    /**
     * The layout for the player controls
     */
    public FrameLayout normalPlayerStyleLayout;
    /**
     * Relative Layout holding the play controls
     */
    private RelativeLayout layoutPlayControlView;

    /**
     * access: public
     */
    public RelativeLayout layoutBufferingView;

    private RelativeLayout progressBarLayout;

    /**
     * ProgressBar and RelativeLayout container used to hold both the ProgressBar and the scene dots.
     */
    private ProgressBar progressBar;



    private RelativeLayout layoutStartScreen;

    /**
     * Sets a pointer icon and an accessibility description (tooltip) on the given view.
     */
    private void setViewInfos(
            View view, String description, String text) {
        if(view == null) return;
        boolean descriptionGiven = false;
        String descriptionOld = null;
        CharSequence contentDescription = view.getContentDescription();
        // An empty existing content description is treated like none, so it cannot later replace a
        // missing description.
        if(contentDescription != null && contentDescription.length() > 0) descriptionOld = contentDescription.toString();
        if(description != null && !description.isEmpty()){
            descriptionGiven = true;
        } else {
            description = descriptionOld;
        }
        // Pointer icons exist from API 24; the hand icon is set only once, while the view has no
        // pointer icon yet, and the view is also made clickable and focusable.
        if (Build.VERSION.SDK_INT >= 24 && view.getPointerIcon() == null) {
            view.setClickable(true);
            view.setFocusable(true);
            view.setPointerIcon(PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_HAND));
            Utils.log(TAG, "SETTING POINTER ICON FOR " + description);
        }

        if (description != null && !description.isEmpty() && (description.startsWith("option_") ||
                descriptionGiven))

        {
            String toolTipText = UserMessages.getInstance().getToolTip(description);
            // Explicit text overrides the tooltip looked up from the description key.
            if (text != null && !text.isEmpty()) toolTipText = text;
            if (toolTipText != null && toolTipText.length() > 0) {
                // The "{seekdur}" placeholder is replaced by the configured seek duration at the
                // time of the call, so later changes to that setting do not reach an already set
                // description.
                view.setContentDescription(toolTipText.replace("{seekdur}",
                        new StringBuilder("").append(GlobalPlayerSettings.getInstance().seekDuration)
                                .toString()));
            }
        }
    }

    private void setupDownloadButton(View download, boolean loggedIn, final NexxLayout.OnClickListener clickListener, final NexxLayout.OnClickListener longClickListener) {
        if (download == null) {
            return;
        }

        if (loggedIn) {
            download.setOnClickListener(new MultiTargetClickListener(this, clickListener, longClickListener));
        }

            // The button is shown only when logged in, and a click listener is attached only in
            // that case.
            download.setVisibility(loggedIn ? VISIBLE : GONE);
    }

    private void setupChromecastButton(MediaRouteButton chromecat, boolean loggedIn) {
        if (chromecat == null) {
            return;
        }

        // The Cast media-route setup runs only once per controller instance; later calls only
        // change visibility.
        if (!chromecastButtonInitilized) {
            CastButtonFactory.setUpMediaRouteButton(InternalUtils.getAppContext(), chromecat);
            chromecastButtonInitilized = true;
        }

        chromecat.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    private void setSeekButtonsVisibility(boolean visible){
        // The main seek buttons are left unchanged while an overlay dialog is visible and stay
        // hidden in audio mode; the audio hero seek buttons follow the flag regardless.
        if(!isOverlayDialogVisible()) {
            if (buttonSeekBack != null) {
                buttonSeekBack.setVisibility(visible && !isAudio ?View.VISIBLE: GONE);

            }
            if (buttonSeekForward != null) {
                buttonSeekForward.setVisibility(visible && !isAudio ?View.VISIBLE: GONE);
            }
        }
        if(audioHeroControllerView != null){
            audioHeroControllerView.getButtonSeekBack().setVisibility(visible ? VISIBLE : GONE);
            audioHeroControllerView.getButtonSeekForward().setVisibility(visible? VISIBLE: GONE);
        }
    }

    private void setNextButtonsVisibility(boolean isNext, boolean visible) {
        Button button = isNext ? buttonNext : buttonPrev;
            if(audioControllerView != null) {
                View audioBtn = isNext ? audioControllerView.getNext() : audioControllerView.getPrev();
                if (audioBtn != null)
                    audioBtn.setVisibility(visible ? VISIBLE : GONE);
            }
        if(audioHeroControllerView != null) {
            View audioBtn = isNext ? audioHeroControllerView.getButtonNext() : audioHeroControllerView.getButtonPrev();
            if (audioBtn != null)
                audioBtn.setVisibility(visible ? VISIBLE : GONE);
        }
        // Audio controller buttons are updated even when an overlay dialog is visible; only the
        // main next/prev button waits for the overlay to close.
        if (button != null && !isOverlayDialogVisible())
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows an enlarged, fading-in copy of the given button as visual feedback.
     */
    private void performVisualFeedback(Button button) {
        // Skipped on TV and when the user prefers reduced motion; otherwise the copy grows from
        // half size and fades in over 600 ms.
        if (!DeviceManager.getInstance().isTV() && !DisplayObserver.getInstance().prefersReducedMotion()) {
            int style = tv.calbeto.android.play.R.style.FontAwesome;
            Button feedbackButton = new Button(context, null, style);
            feedbackButton.setTextAppearance(context, style);
            feedbackButton.setText(button.getText());
            feedbackButton.setTextSize(40.0F);
            // palette must already be set, since it is dereferenced here.
            setButtonColor(feedbackButton, palette.getUiIconColor());
            feedbackButton.setAlpha(0.0F);
            feedbackButton.setScaleX(0.5F);
            feedbackButton.setScaleY(0.5F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            feedbackButton.setLayoutParams(params);
            // The copy is added to normalPlayerStyleLayout and brought to the front so that it
            // draws above the controls.
            normalPlayerStyleLayout.addView(feedbackButton);
            feedbackButton.bringToFront();
            feedbackButton.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(600L)
                    .withEndAction(() -> removeFeedbackButton(feedbackButton));
        }
    }

    /**
     * Marks the rate buttons up to the given index as active; index 5 activates only the sixth button.
     */
    private void setActiveRateButton(LinearLayout rateLayout, int rating) {
        for (int i = 0; i < rateLayout.getChildCount(); i++) {
            // Each child of the rate layout must be a ConstraintLayout whose children are all
            // Buttons, otherwise the casts throw ClassCastException.
            ViewGroup rateGroup = (ConstraintLayout) rateLayout.getChildAt(i);
            for (int j = 0; j < rateGroup.getChildCount(); j++) {
                Button rateButton = (Button) rateGroup.getChildAt(j);
                boolean active = true;
                if (rating != 5) {
                    if (i > rating) {
                        active = false;
                    }
                    addActiveInteractionButtonStyling(rateButton, active);
                } else {
                    if (i != 5) {
                        active = false;
                    }
                    addActiveInteractionButtonStyling(rateButton, active);
                }
            }
        }
    }

    /**
     * Every react button is first reset to inactive, so afterwards exactly the given button is
     * styled active.
     */
    private void setActiveReactButton(LinearLayout reactLayout, Button button) {
        for (int i = 0; i < reactLayout.getChildCount(); i++) {
            ViewGroup reactGroup = (ConstraintLayout) reactLayout.getChildAt(i);
            for (int j = 0; j < reactGroup.getChildCount(); j++) {
                addActiveInteractionButtonStyling((Button) reactGroup.getChildAt(j), false);
            }
        }
        addActiveInteractionButtonStyling(button, true);
    }

    private void onDownloadOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        // The flag is flipped before animateOverlay reads it, so the animation receives the new
        // state: true opens the dialog, false closes it.
        animateOverlay(dialog, downloadActive = !downloadActive, overlayDialog, () -> { });
        if(!downloadActive) {
            // Play/pause buttons are returned to the hidden list only while playing; they are
            // added each time a playing overlay closes, so the list can hold them more than once.
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        // The overlay dialog is detached and cleared on every toggle, opening or closing, so the
        // next toggle always starts without a dialog.
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        // mediaPlayerControl is dereferenced here without the null check used above, so it must be
        // set whenever layoutStartScreen is not null.
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            // Icons are re-shown in pause style only when the start screen is hidden and playback
            // is paused; when the start screen is visible nothing is done, and the controls stay
            // as they are.
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            // Reached when there is no start screen, or it is hidden while playing; the controller
            // is then hidden.
            hide();
        }
    }

    private static void onDownloadOverlayIconClick(ImageView iconDownloaded, NexxLayout.OnClickListener onClickListener, View view) {
        iconDownloaded.performClick();
        onClickListener.onClick();
    }

    private void onSuccessfulDownloadOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        animateOverlay(dialog, downloadActive = !downloadActive, overlayDialog, () -> { });
        if(!downloadActive) {
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            hide();
        }

    }

    private void onSuccessfulDownloadIconClick(ImageView iconSucessfulDownloaded, View view) {
        iconSucessfulDownloaded.performClick();
        performHapticFeedback();
        // Opens the system downloads list instead of the downloaded file itself.
        Intent openFolderIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        getContext().startActivity(openFolderIntent);
    }

    private void restoreStartScreenTitle() {
        if (isStartScreenActive()) {
            startScreenTitleLayout.setVisibility(VISIBLE);
        }
    }

    private void onInfoOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        // Closing the info overlay restores the start-screen title once the animation ends, and
        // only while the start screen is active.
        this.animateOverlay(dialog, this.infoActive = !this.infoActive, overlayDialog, this::restoreStartScreenTitle);
        if(!infoActive) {
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        // The info listener runs on both opening and closing and must be set, since it is called
        // without a null check.
        this.infoButtonOnclickListener.onClick();
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            hide();
        }
    }

    private void onPodcastOverlayToggle(RelativeLayout dialog, ViewGroup controlPanel, View view) {
        this.animateOverlay(dialog, this.podcastActive = !this.podcastActive, overlayDialog, () -> { });
        if(!podcastActive) {
            if(mediaPlayerControl != null && mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        controlPanel.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen != null
                && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying()))
        {
            if(layoutStartScreen == null
                    || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())
                showOverlayIconsInPause(hiddenButtonList);
        }
        else
        {
            hide();
        }
    }

    /**
     * Updates progress bars and time labels from the player state and returns the current position.
     */
    private int setProgress() {
        // Returns 0 without touching any view while the user drags, so the thumb position set by
        // the drag is not overwritten by playback updates.
        if (this.mediaPlayerControl == null || dragging) {
            return 0;
        }

        long duration = this.mediaPlayerControl.getDuration();
        // While casting, the local player position is ignored and the cast time in seconds is
        // rounded and scaled to milliseconds, e.g. 12.6 s becomes 13 000 ms.
        long position = !isCasting ? this.mediaPlayerControl.getCurrentPosition() :
                ((long)Math.round(castedTime)) * 1000;

        // Progress is in tenths of a percent (0..1000), so the bar's max is taken to be 1000; e.g.
        // 45 000 ms played of 180 000 ms gives 1000*45000/180000 = 250. A zero duration gives 0
        // instead of dividing by zero, and abs() keeps a negative duration or position from
        // yielding a negative fraction.
        long positionPct = Math.abs(duration) > 0 ? 1000 * Math.abs(position) / Math.abs(duration) : 0;

        renderSeekBar:
        {
            if (this.progressBar != null) {
                if (Math.abs(duration) > 0) {
                    long pos = positionPct;
                    this.progressBar.setProgress((int) pos);
                }

                int percent = this.mediaPlayerControl.getBufferPercentage();

                // Buffer percentage 0..100 is scaled by 10 to the same 0..1000 range as the
                // primary progress, e.g. 37% becomes 370.
                this.progressBar.setSecondaryProgress(percent * 10);
            }

            // Off TV both audio controller views are dereferenced without null checks, so on
            // non-TV devices they must be set before progress is rendered.
            if (!DeviceManager.getInstance().isTV()) {
                if(Math.abs(duration) > 0){
                    audioControllerView.getMediaControllerProgress().setProgress((int) positionPct);
                    audioHeroControllerView.getMediaControllerProgress().setProgress((int) positionPct);
                }

                    int percent = this.mediaPlayerControl.getBufferPercentage();
                    audioControllerView.getMediaControllerProgress().setSecondaryProgress(percent * 10);
                    audioHeroControllerView.getMediaControllerProgress().setSecondaryProgress(percent * 10);

            }
        }

        renderDuration:
        {
            if (this.textDurationTime != null) {
                // In "remaining" mode the label shows duration minus position, e.g. 180 000 - 45
                // 000 = 135 000 ms; any other value, including null, shows the full duration.
                if (this.totalTimeMode != null && this.totalTimeMode.equals("remaining")) {
                    this.textDurationTime.setText(stringForTime(duration - position));
                    if (!DeviceManager.getInstance().isTV()) {
                        audioControllerView.getTimeDuration().setText(stringForTime(duration - position));
                        audioHeroControllerView.getTimeDuration().setText(stringForTime(duration - position));
                    }
                } else {
                    this.textDurationTime.setText(stringForTime(duration));
                    if (!DeviceManager.getInstance().isTV()) {
                        audioControllerView.getTimeDuration().setText(stringForTime(duration));
                        audioHeroControllerView.getTimeDuration().setText(stringForTime(duration));
                    }
                }
            }
        }

        if (this.textCurrentTime != null) {
            this.textCurrentTime.setText(stringForTime(position));
        }

        if (!DeviceManager.getInstance().isTV()) {
                audioControllerView.getTimeCurrent().setText(stringForTime(position));
                audioHeroControllerView.getTimeCurrent().setText(stringForTime(position));

        }


        // The position is returned in milliseconds and narrowed to int; when casting it is the
        // rounded cast time, not the local player position.
        return (int) position;
    }

    public static void setTextViewSubtitleColor(TextView textView, Palette palette) {
        if (palette != null) {
            textView.setTextColor(palette.getSubtitleFontColor());
            VideoControllerView.setTextViewShadow(textView, palette, 3);
        }
    }

    public static void setTextViewFontColor(TextView textView, Palette palette) {
        if (palette != null) {
            textView.setTextColor(palette.getFontColor());
            VideoControllerView.setTextViewShadow(textView, palette, 3);
        }
    }

    private void setUpAnimations() {
        // The TV layout gets a no-op panel animation and no menu animation, so menuAnimation stays
        // null for that layout.
        if (this.currentLayoutId == tv.calbeto.android.play.R.layout.media_controller_tv) {
            this.panelAnimation = new VoidPanelAnimation();
        } else {
            this.panelAnimation = new LeftRightSlidingPanelAnimation.Builder(context, fastAnimations, titleStyle)
                    .panelButtonsLeft(v.findViewById(tv.calbeto.android.play.R.id.buttons_left))
                    .panelTitlesRight(parentTitlesRight)
                    .panelFullScreenBack(v.findViewById(tv.calbeto.android.play.R.id.back))
                    .build();
            this.menuAnimation = new FadingPanelAnimation.Builder(context, fastAnimations)
                    .panelLeft(this.controlPanelLeft)
                    .endListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            VideoControllerView.onHideAnimationEnd(VideoControllerView.this);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    })
                    .startListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setShowing(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    })
                    .build();
        }

        this.visualIndicatorAnimation = new PlaybackControllersAnimation.Builder(context, fastAnimations)
                .panelCenter(this.buttonBigPlayPause)
                .addPanelLeft(this.buttonSeekBack)
                .addPanelLeft(this.buttonPrev)
                .addPanelRight(this.buttonNext)
                .addPanelRight(this.buttonSeekForward)
                .endListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Both indicator listeners update the pause button when an animation
                        // starts, passing false for the hide animation and true for the show
                        // animation.
                        VideoControllerView.setupPauseButton(VideoControllerView.this, false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        VideoControllerView.onHideAnimationEnd(VideoControllerView.this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                })
                .startListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        VideoControllerView.setupPauseButton(VideoControllerView.this, true);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setShowing(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                })
                .build();

    }

    private void setupBlurBackground(boolean isActive, String url, String contentDescription) {
        int orientation = context.getResources().getConfiguration().orientation;
        // The blur backdrop is used only when active, when the container is at least as wide as it
        // is tall, and never in fullscreen portrait.
        if((isActive && (videoPlayerBackgroundLayout.getWidth() >= videoPlayerBackgroundLayout.getHeight()) && (!globalPlayerSettings.isFullScreen || orientation != Configuration.ORIENTATION_PORTRAIT))){
            // videoPortraitBlurBackgroundThumbUrl must not be null, and url is dereferenced too;
            // an unchanged URL skips reloading and only shows an already loaded backdrop.
            if(!videoPortraitBlurBackgroundThumbUrl.equals(url)){
                ivVideoPortraitBlurBackground.setImageDrawable(null);
                Object model;
                // A URL without an http or https scheme is treated as a local file path and loaded
                // as a file Uri.
                if (!url.contains("http://") && !url.contains("https://"))
                    model = Uri.fromFile(new File(url));
                else
                    model = url;
                Glide.with(context)
                        .load(model)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideBlurTransformation(context))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                hideBlurBackground();
                                // Returning false lets Glide continue its default handling after
                                // the backdrop visibility is switched.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                showBlurBackground();
                                return false;
                            }
                        })
                        .into(ivVideoPortraitBlurBackground);
                ivVideoPortraitBlurBackground.setContentDescription(contentDescription);
                ivVideoPortraitBlurBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if(!videoPortraitBlurBackgroundThumbUrl.isEmpty()){
                showBlurBackground();
            }
            // The URL is remembered even before loading finishes, so a repeated call with the same
            // URL does not start a second load.
            videoPortraitBlurBackgroundThumbUrl = url;

        }else {
            hideBlurBackground();
        }

    }

    private void setupButtonsAfterFullscreenAction(boolean isFullScreen) {
        // The back and right panel references are filled in on first use; the right panel is
        // assigned only once the root view exists.
        if (pBack == null) {
            pBack = backButton;
        }
        if (pRight == null) {
            if (v != null) {
                pRight = parentTitlesRight;
            }
        }

        if (pBack != null){
            pBack.clearAnimation();
            if(showCloseButtonOnFullscreen){
                // The close button shows only in fullscreen, and only if enabled; its resulting
                // visibility is cached for later restores.
                pBack.setVisibility(isFullScreen ? VISIBLE : GONE);
            }else {
                pBack.setVisibility(GONE);
            }
            pBackVisibility = pBack.getVisibility();
        }
        if (pRight != null) {
            pRightVisibility = pRight.getVisibility();
        }

    }
    private ConstraintLayout layoutCenterHotSpots;
    /**
     * Constraint Layouts for Hot Spots in PlayControl
     */
    private ConstraintLayout layoutGeneralHotSpots;
    private ConstraintLayout layoutComingUpNextHotSpots;
    private ConstraintLayout layoutReplay;
    private ConstraintLayout buttonsLeft;
    private ConstraintLayout videoPlayerBackgroundLayout;
    /**
     * Access: public
     */
    public View buttonsLeftOverlay;
    private View layoutInProgress;
    private View titlesRight;
    private View parentTitlesRight; // "remaining" shows the remaining time instead of the duration
    private LinearLayout controlPanelLeft;
    /**
     * Parent view group the controller is attached to
     */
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
    /**
     * Root view of the controller layout
     */
    private View viewRoot;
    
    private View v;
    private ImageView ivAudioForeground;

    // Container dialog which is holding overlays represented as views.
    private RelativeLayout overlayDialog;

	// ****************************************************************************
	// Private fields
	// ****************************************************************************

	public Button buttonBigPlayPause;
    /**
     * Play / Pause buttons
     */
    private Button buttonPlayPause;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    /**
     * Full screen button
     */
    private Button buttonFullScreen;
    private Button buttonFullScreen2;

    private Button buttonFavourites;

    private Button buttonHistory;
    private Button buttonShuffle;
    private Button buttonTrickPlay;
    /**
     * Mute button for video from Player
     */
    private Button buttonMute;
    private Button buttonRack;
    private Button buttonScenes;

    private Button buttonDownload;
    private Button buttonReact;
    private Button buttonInfo;
    /**
     * Rate, picture-in-picture, scenes and react buttons
     */
    private Button buttonRate;
    private Button buttonPodcast;
    private Button buttonInfoStartScreen;
    private Button buttonPodcastStartScreen;
    private Button buttonRevolverPlay;

    /**
     * Access: public
     */
    public TextView buttonRevolverCancel;

    /**
     * GoBack button from Player
     */
    public Button buttonGoBack;
    private Button buttonNextEpisode;
    /**
     * Previous, next, seek forward and seek backward buttons
     */
    private Button buttonPrev;

    private Button buttonNext;
    public Button buttonInitPlay;

    private void closeTextTracksDialog(RelativeLayout overlayLayout, ViewGroup viewGroup, View parentLayout) {
        // The flag is toggled rather than set to false, so this must run exactly once per matching
        // open. Calling close twice flips it back to showing and skips restoring the icons.
        textTracksSelectionShowing = !textTracksSelectionShowing;
        animateOverlay(overlayLayout, textTracksSelectionShowing, overlayDialog, () -> { });

        // Icons are restored only when the toggle ended in "not showing". If the player is
        // playing, the play/pause buttons go back into the list first so they reappear too.
        if (!textTracksSelectionShowing) {
            if (mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }
            showOverlayIcons(hiddenButtonList);
        }
        // The overlay is detached and the field cleared right after the close animation starts, so
        // later opens never reuse a removed view.
        viewGroup.removeView(overlayDialog);
        overlayDialog = null;
        // With a start screen present that is visible or paused, the icons may be shown in their
        // paused state. If there is no start screen, or it is hidden while playing, the controller
        // hides instead.
        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == View.VISIBLE || !mediaPlayerControl.isPlaying())) {
            // Inside the outer branch layoutStartScreen is never null here. The inner test only
            // passes when the start screen is not visible and playback is paused, so a visible
            // start screen leaves the icons untouched.
            if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != View.VISIBLE && !mediaPlayerControl.isPlaying())) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }
    }

    /**
     * The dialog lists are untyped; every element must be a TextTrackButton or the cast in the
     * loop throws ClassCastException. An empty list yields a dialog with only the title and close
     * button.
     */
    private void openTextTracksDialog(String s, List<?> list, View parentLayout) {
        if (disableClicks) {
            return;
        }


        // The controller is brought up only when a start screen exists and is not visible. With no
        // start screen at all, show is not called.
        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != VISIBLE) {
            show(0);
        }

        textTracksSelectionShowing = !textTracksSelectionShowing;
        // Host choice: the audio hero view takes priority, then the anchor while the start screen
        // is active, otherwise the play control layout. The same host must be passed to the close
        // listener so removeView targets the right parent.
        ViewGroup controllerView= layoutPlayControlView ;
        if (isAudioHero()) {
            controllerView = audioHeroControllerView;
        } else {
            if (isStartScreenActive()) {
                controllerView = viewGroupAnchor;
            }
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the view is added below with explicit MATCH_PARENT params that
        // cover the whole host.
        overlayDialog = (RelativeLayout) layoutInflater.inflate(R.layout.subtitle_select_part, controllerView, false);
        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        controllerView.addView(overlayDialog, params);
        // The overlay sits at elevation 6 and the left panel at 7, so the left control panel stays
        // drawn above the overlay.
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7);

        setViewInfos(overlayDialog.findViewById(R.id.subtitle_select_close),null, null);

        TextView subtitle_select_title = overlayDialog.findViewById(R.id.subtitle_select_title);
        subtitle_select_title.setText(s);
        setTextViewFontColor(subtitle_select_title,  palette);

        LinearLayout linearLayout = overlayDialog.findViewById(R.id.subtitle_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.subtitle_select_overlay);
        Drawable gradient = buildOverlayDialogGradient();
        overlayLayout.setBackground(gradient);

        // One listener instance serves both the close icon and every track button, so choosing a
        // track also closes the dialog.
        final ViewGroup panel = controllerView;
        View.OnClickListener closeSubtitleSelectionBox = view -> closeTextTracksDialog(overlayLayout, panel, view);

        for (Object o : list) {
            addTextTrackButton(linearLayout, (TextTrackButton) o, closeSubtitleSelectionBox);
        }

        ImageView closeSubtitleSelection = overlayDialog.findViewById(R.id.subtitle_select_close);
        closeSubtitleSelection.setOnClickListener(closeSubtitleSelectionBox);
        Drawable newDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor());
        closeSubtitleSelection.setImageDrawable(newDrawable);

        animateOverlay(overlayLayout, true, overlayDialog, () -> { });

    }

    /**
     * The init button is hidden and the big play button is enabled before performClick, because
     * the click is only delivered to an enabled button. The start screen listener fires last.
     */
    private void onStartScreenClick(View view, NexxLayout.OnClickListener startScreenEventListener, View parentLayout) {
        if (disableClicks) {
            return;
        }
        buttonInitPlay.setVisibility(View.GONE);
        buttonBigPlayEnabled(true);
        buttonBigPlayPause.performClick();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        startScreenEventListener.onClick();
    }

    /**
     * Same toggle-and-restore rules as closeTextTracksDialog: exactly one close per open, or the
     * flag inverts.
     */
    private void closeLanguagesDialog(RelativeLayout overlayLayout, ViewGroup viewGroup, View parentLayout) {
        languagesSelectionShowing = !languagesSelectionShowing;
        animateOverlay(overlayLayout, languagesSelectionShowing, overlayDialog, () -> { });

        if (!languagesSelectionShowing) {
            if (mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }
            showOverlayIcons(hiddenButtonList);
        }
        viewGroup.removeView(overlayDialog);
        overlayDialog = null;

        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == View.VISIBLE || !mediaPlayerControl.isPlaying())) {
            if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != View.VISIBLE && !mediaPlayerControl.isPlaying())) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }
    }

    /**
     * Every element of languageButtons must be a LanguageButton, or the cast in the loop throws.
     */
    private void openLanguagesDialog(List<?> languageButtons, View parentLayout) {
        if (disableClicks) {
            return;
        }

        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != VISIBLE) {
            show(0);
        }

        languagesSelectionShowing = !languagesSelectionShowing;

        ViewGroup controllerView= layoutPlayControlView ;
        if (isAudioHero()) {
            controllerView = audioHeroControllerView;
        } else {
            if (isStartScreenActive()) {
                controllerView = viewGroupAnchor;
            }
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.audio_language_select_part, controllerView, false);

        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        controllerView.addView(overlayDialog, params);
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7);

        // The title is looked up from v, not from the new overlayDialog, so the
        // audio_language_select_title view must exist in v's hierarchy.
        TextView languagesTitle = v.findViewById(R.id.audio_language_select_title);
        languagesTitle.setText(UserMessages.getInstance().getOptionToggleAudio());
        setTextViewFontColor(languagesTitle, palette);

        setViewInfos(overlayDialog.findViewById(R.id.audio_language_close),null, null);

        LinearLayout linearLayout = overlayDialog.findViewById(R.id.audio_language_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.audio_language_overlay);
        Drawable gradient = buildOverlayDialogGradient();
        overlayLayout.setBackground(gradient);

        final ViewGroup panel = controllerView;
        View.OnClickListener closeLanguageSelectionBox = view -> closeLanguagesDialog(overlayLayout, panel, view);

        for (Object languageButton : languageButtons) {
            addLanguageButton(linearLayout, (LanguageButton) languageButton, closeLanguageSelectionBox);
        }

        ImageView closeLanguageSelectionBoxButton = overlayDialog.findViewById(R.id.audio_language_close);
        closeLanguageSelectionBoxButton.setOnClickListener(closeLanguageSelectionBox);
        Drawable newDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor());
        closeLanguageSelectionBoxButton.setImageDrawable(newDrawable);

        animateOverlay(overlayLayout, true, overlayDialog, () -> { });

    }

    /**
     * Same toggle-and-restore rules as the other close methods. The click field is swapped at the
     * end, so later clicks through closeTrickPlayClick go to onClosedTrickPlayClick.
     */
    private void closeTrickPlayDialog(RelativeLayout overlayLayout, ViewGroup viewGroup, View parentLayout) {
        trickPlaySelectionShowing = !trickPlaySelectionShowing;
        animateOverlay(overlayLayout, trickPlaySelectionShowing, overlayDialog, () -> { });
        if (!trickPlaySelectionShowing) {
            if (mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }
            showOverlayIcons(hiddenButtonList);
        }
        viewGroup.removeView(overlayDialog);
        overlayDialog = null;

        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == View.VISIBLE || !mediaPlayerControl.isPlaying())) {
            if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != View.VISIBLE && !mediaPlayerControl.isPlaying())) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }

        // The overlay is gone, so the close action no longer points at it
        closeTrickPlayClick = view -> onClosedTrickPlayClick(view);
    }

    /**
     * Every element must be a TrickPlayButton. The unchecked cast on the whole list succeeds
     * regardless of content, and a wrong element only fails when it is read.
     */
    private void openTrickPlayDialog(String title, List<?> trickPlayButtons, View parentLayout) {
        if (disableClicks) {
            return;
        }

        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != VISIBLE) {
            show(0);
        }

        trickPlaySelectionShowing = !trickPlaySelectionShowing;

        ViewGroup controllerView= layoutPlayControlView ;
        if (isAudioHero()) {
            controllerView = audioHeroControllerView;
        } else {
            if (isStartScreenActive()) {
                controllerView = viewGroupAnchor;
            }
        }
        LayoutInflater layoutInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) layoutInflater.inflate(R.layout.trick_play_select_part, controllerView, false);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        controllerView.addView(overlayDialog, params);
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7);

        TextView titleText = overlayDialog.findViewById(R.id.trick_play_select_title);
        titleText.setText(title);
        setTextViewFontColor(titleText,  palette);

        LinearLayout linearLayout = overlayDialog.findViewById(R.id.trick_play_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.trick_play_select_overlay);
        Drawable gradient =  buildOverlayDialogGradient();
        overlayLayout.setBackground(gradient);
        // This is stored in a field, unlike the other dialogs, because closeTrickPlayDialog later
        // replaces it.
        final ViewGroup panel = controllerView;
        closeTrickPlayClick = view -> closeTrickPlayDialog(overlayLayout, panel, view);

        // Both lists are cleared before refilling so that buttons from an earlier opening never
        // remain alongside the new ones.
        trickPlayButtonViewList.clear();
        trickPlayButtonsList.clear();
        trickPlayButtonsList.addAll((List<TrickPlayButton>) trickPlayButtons);
        for (Object b : trickPlayButtons) {
            this.addTrickPlayButton(linearLayout, (TrickPlayButton) b, closeTrickPlayClick);
        }
        // The available width is the host width minus 30 pixels converted with
        // pixelsToNativePixels, for example 1080 minus the converted 30. If the host has not been
        // laid out yet, getWidth returns 0 and the limit is negative.
        int width = controllerView.getWidth();
        int maxSize = (int) (width - DisplayObserver.getInstance().pixelsToNativePixels(30));
        checkTrickPlayButtonLayoutSize(linearLayout, maxSize);

        ImageView closeTrickPlayButton = overlayDialog.findViewById(R.id.trick_play_select_close);
        closeTrickPlayButton.setOnClickListener(closeTrickPlayClick);
        Drawable newDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor());
        closeTrickPlayButton.setImageDrawable(newDrawable);

        animateOverlay(overlayLayout, true, overlayDialog, () -> { });

    }

    /**
     * mPauseListener runs before the external listener, so observers see the state after the
     * toggle.
     */
    private void onPlayPauseClick(View view) {
        if (disableClicks) {
            return;
        }
        mPauseListener.onClick(view);
        listenerPlayPauseReplay.onClick();
    }

    /**
     * The saved visibilities of the side and p* views are restored and the start screen is hidden
     * before playback starts.
     */
    private void onBigPlayClick(View view) {
        if (disableClicks) {
            return;
        }
        if (left != null) {
            left.setVisibility(leftVisibility);
        }
        if (right != null) {
            right.setVisibility(rightVisibility);
        }
        if (pLeft != null) {
            pLeft.setVisibility(pLeftVisibility);
        }
        if (pRight != null) {
            pRight.setVisibility(pRightVisibility);
        }
        if (pBack != null) {
            pBack.setVisibility(pBackVisibility);
        }
        if (layoutStartScreen != null) {
            layoutStartScreen.setVisibility(GONE);
        }

        // A pending preroll is consumed only once. Its first big-play click starts the ad action
        // instead of toggling playback, and the flag is cleared first so a re-entrant click
        // toggles instead.
        if (needStartPreRoll) {
            needStartPreRoll = false;
            startScreenAdAction.onClick();
        } else {
            mPauseListener.onClick(view);
            listenerBigPlayPauseReplay.onClick();
        }
    }

    private void onInitPlayClick(View view) {
        if (disableClicks) {
            return;
        }
        buttonInitPlay.setVisibility(View.GONE);

        // While a preroll is pending the big play button is not enabled here. The following
        // performClick is then ignored, because disabled buttons do not handle clicks.
        if (needStartPreRoll != true) {
            buttonBigPlayEnabled(true);
        }

        startScreenEventListener.onClick();
        buttonBigPlayPause.performClick();
        if (layoutStartScreen != null) {
            layoutStartScreen.setVisibility(View.GONE);
        }
        // The focus request happens only on TV devices when this instance is the TV subclass.
        if (DeviceManager.getInstance().isTV() && this instanceof NexxTVControllerView) {
            ((NexxTVControllerView) this).requestPlayFocus();
        }
    }

    /**
     * There is no disableClicks check here, so picture-in-picture pause works even while clicks
     * are disabled. In picture-in-picture mode the full control layout is hidden before show.
     */
    private void onPipPauseClick(View view) {
        doPauseResume();
        if (isInPipMode) {
            layoutPlayControlView.setVisibility(View.GONE);
        }
        show();
    }

    private void onFullscreenClick(View view) {
        if (disableClicks) {
            return;
        }
        doToggleFullscreen("manual");
        updateHotSpot();
    }

    /**
     * The flag is set to false explicitly rather than toggled, so repeated closes stay consistent.
     * Unlike the other dialogs, the icons are always restored.
     */
    private void closeRackDialog(RelativeLayout overlayLayout, ViewGroup viewGroup, View parentLayout) {
        rackActive = false;
        animateOverlay(overlayLayout, false, overlayDialog, () -> { });


        if (mediaPlayerControl.isPlaying()) {
            hiddenButtonList.addAll(hiddenPlayPauseButtonList);
        }

        showOverlayIcons(hiddenButtonList);
        viewGroup.removeView(overlayDialog);

        overlayDialog = null;
        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == View.VISIBLE || !mediaPlayerControl.isPlaying())) {
            if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != View.VISIBLE && !mediaPlayerControl.isPlaying())) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }
        rackAlternativeItemAdapter = null;
    }

    /**
     * Picking an item closes the rack without restoring icons or hiding the controller. The chosen
     * position reaches the listener through the close animation's callback.
     */
    private void onRackItemClick(RelativeLayout overlayLayout,  NexxLayout.ChangePositionOnClickListener changePositionListener, ViewGroup viewGroup, View parentLayout, int position) {

        performHapticFeedback();
        rackActive = false;
        animateOverlay(overlayLayout, false, overlayDialog, () -> forwardScenePosition(changePositionListener, position));
        viewGroup.removeView(overlayDialog);

        overlayDialog = null;
        rackAlternativeItemAdapter = null;
    }


    private void openRackDialog(List<?> alternativeItems, int startIndex, NexxLayout.ChangePositionOnClickListener changePositionOnClickListener, String title, View parentLayout) {

        if (disableClicks) {
            return;

        }
        // A second open while the rack is showing is ignored, because it would stack overlays and
        // lose the reference to the first one.
        if (rackActive) return;

        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != VISIBLE) {
            show(0);
        }
        // This always sets the flag to true, since the check above returned early when it was
        // already true.
        rackActive = !rackActive;
        ViewGroup controllerView= layoutPlayControlView ;
        if (isAudioHero()) {
            controllerView = audioHeroControllerView;

        } else {
            if (isStartScreenActive()) {
                controllerView = viewGroupAnchor;
            }
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) layoutInflater.inflate(R.layout.scene_overlay_part, controllerView, false);
        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        controllerView.addView(overlayDialog, params);
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7);

        RecyclerView recyclerView = overlayDialog.findViewById(R.id.thumbsContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rackAlternativeItemAdapter = new RackAlternativeItemAdapter((List<MediaDisplayModel>) alternativeItems, startIndex, palette);

        recyclerView.setAdapter(rackAlternativeItemAdapter);

        // The rack size is based on this view's height, which gives 0 if it is called before
        // layout.
        updateRackAlternativeContainerSize(this.getHeight());

        hideOverlayIcons();

        RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.scenes_overlay);

        Drawable gradient =  buildOverlayDialogGradient();

        overlayLayout.setBackground(gradient);

        setViewInfos(overlayLayout.findViewById(R.id.scenes_close),null, null);
        final ViewGroup panel = controllerView;
        View.OnClickListener closeRackBox = view -> closeRackDialog(overlayLayout, panel, view);


        rackAlternativeItemAdapter.setClickListener((view, position) -> onRackItemClick(overlayLayout, changePositionOnClickListener, panel, view, position));

        TextView sceneTitle = overlayDialog.findViewById(R.id.info_title);
        sceneTitle.setText(title);

        setTextViewFontColor(sceneTitle,  palette);

        ImageView closeRackBoxButton = overlayDialog.findViewById(R.id.scenes_close);
        closeRackBoxButton.setOnClickListener(closeRackBox);
        Drawable newDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor());
        closeRackBoxButton.setImageDrawable(newDrawable);

        animateOverlay(overlayLayout, true, overlayDialog, () -> { });
    }

    private void onFavouriteClickWithFeedback(NexxLayout.OnClickListener favouriteButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        performVisualFeedback(buttonFavourites);
        favouriteButtonListener.onClick();
    }

    private void onFavouriteClick(NexxLayout.OnClickListener favouriteButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        favouriteButtonListener.onClick();
    }

    private void onHistoryClick(NexxLayout.OnClickListener historyButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        historyButtonListener.onClick();
    }

    private void onLikeClickWithFeedback(NexxLayout.OnClickListener likeButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        performVisualFeedback(buttonLike);
        likeButtonListener.onClick();
    }

    private void onLikeClick(NexxLayout.OnClickListener likeButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        likeButtonListener.onClick();
    }

    private void onNextEpisodeClick(NexxLayout.OnClickListener nextEpisodeButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        nextEpisodeButtonListener.onClick();
    }

    private void onPiPClick(NexxLayout.OnClickListener openPiPButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        openPiPButtonListener.onClick();
    }

    private void onShuffleClick(NexxLayout.OnClickListener shuffleButtonListener, View view) {
        if (disableClicks) {
            return;
        }
        shuffleButtonListener.onClick();
        updateShuffleRepeat();
    }

    /**
     * There is no disableClicks check here, so downloads start even while other clicks are
     * suppressed. The cancel overlay is shown after the listener runs.
     */
    private void onDownloadClick(NexxLayout.OnClickListener downloadButtonListener, NexxLayout.OnClickListener downloadCancelButtonListener, View view) {
        downloadButtonListener.onClick();
        showDownloadOverlay(downloadCancelButtonListener);
    }

    /**
     * Playback is paused and the big play button is made clickable before the browser opens, so
     * the user can resume on return. A null landingPageUrl makes Uri.parse throw.
     */
    private void onLandingPageClick(NexxLayout.OnClickListener landingPageButtonListener, String landingPageUrl, View view) {

        if (disableClicks) {
            return;
        }
        mediaPlayerControl.pause();
        buttonBigPlayPause.setVisibility(VISIBLE);
        buttonBigPlayPause.setEnabled(true);
        landingPageButtonListener.onClick();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(landingPageUrl));
        InternalUtils.getActivity(context).startActivity(intent);
    }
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

    // LinearLayouts used as containers for the TV media selection overlays.
    public LinearLayout captionSelectLayout;
    /**
     * Access: public
     */
    public LinearLayout infoSelectionLayout;
    private RelativeLayout layoutCastingView;
    private TextView textCastingMessage;
    private TextView liveBadge;
    /**
     * access: public
     */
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

    // Scene Settings
    private SceneItemAdapter sceneItemAdapter;
    private RackAlternativeItemAdapter rackAlternativeItemAdapter;

    private WatermarkViewHandler watermarkViewHandler;
    /**
     * Adapter for the exit view items
     */
    private NextItemAdapter nextItemAdapter;
    private LinearLayout layoutNetworkErrorHintView;
    private LinearLayout layoutStartScreenNetworkErrorHintView;

    public NexxSubtitleView nexxSubtitleView;

    private boolean shouldShowTitle;

    private int allowTitle = 0;

    private boolean isShowing;
    /**
     * RelativeLayout for Error Coverage
     */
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
    private PlayerNotificationView playerNotificationView;
    private SeekPreviewView seekPreviewView;
    private float seekPreviewViewDelay;
    /**
     * ScenesMediaDescriptionBuilder for Scenes functionality
     */
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    private PanelAnimationInterface menuAnimation;

    private PanelAnimationInterface panelAnimation;

    private PlaybackControllersAnimation visualIndicatorAnimation;
    private ObjectAnimator tvOverlayObjectAnimator;

    private UIListener uiListener;


    /**
     * A null, empty or "side" style all count as the side layout. Any other value, including a
     * different case such as "Side", does not.
     */
    public boolean isSideTitle(){
        return titleStyle == null || titleStyle.isEmpty() ||titleStyle.equals("side");
    }

    @Override
    public void updateInfoContent(IInfoContent content){
        this.infoContent.update(content);
    }

    @Override
    public void setInfoButtonListener(NexxLayout.OnClickListener listener) {
        infoButtonOnclickListener = listener;
    }

    @Override
    public void setShowCloseButtonOnFullscreen(boolean showCloseButtonOnFullscreen) {
        this.showCloseButtonOnFullscreen = showCloseButtonOnFullscreen;
    }

    public void setAnchorView(ViewGroup currentControllerListener) {
        this.viewGroupAnchor = currentControllerListener;
    }

    @Override
    public void setScenesMediaDescriptions(ScenesMediaDescriptionBuilder descriptions) {
        this.scenesMediaDescriptionBuilder = descriptions;
    }

    @Override
    public void setMainInteractionEvent(NexxLayout.OnEventCallback callback) {
        this.mainInteractionEvent = callback;
    }

    @Override
    public void seTextTrackCues(String content) {
        // The cues are laid out against this controller's current width. A call made before
        // layout, when the width is still 0, may lay them out wrongly.
        getNexxSubtitleView().setCues(content, getWidth());
    }

    @Override
    public void showBlurBackground() {
        videoPlayerBackgroundLayout.setVisibility(VISIBLE);
    }

    @Override
    public void updateLastReactionIndex(int e){
        activeReactIndex = e;
    }

    @Override
    public void updateLastRateIndex(int e){
        activeRateIndex = e;
    }

    @Override
    public void setVideoPlayer(View videoPlayerContainer) {
        this.videoContainer = videoPlayerContainer;
    }

    public boolean isInfoSelectionShowing() {
        return infoSelectionShowing;
    }

    public boolean isLanguagesSelectionShowing() {
        return languagesSelectionShowing;
    }

    public boolean isTextTracksSelectionShowing() {
        return textTracksSelectionShowing;
    }

    @Override
    public void setPodcastButtonListener(OnClickWithContextListener onClickListener) {
        podcastButtonOnclickListener = onClickListener;
    }

    public void setUiListener(UIListener uiListener) {
        this.uiListener = uiListener;
    }

    @Override
    public void setRemoveComingUpNextListener(NexxLayout.OnClickListener clickListener){
        removeComingUpNextListener = clickListener;
    }

    @Override
    public void setOverrideAllowPiP(int allow) {
        this.overrideAllowPiP = allow;
    }
    @Override
    public void overrideTitles(int titles){
        this.allowTitlesOverride = titles;
    }

    @Override
    public void listenForCastCommands(CastEventHandler castEventHandler) {
        this.castEventHandler = castEventHandler;
    }



    @Override
    public void resetChromecastButton() {
        // Clearing this flag marks the cast button as not set up, so a later setup pass treats it
        // as new.
        chromecastButtonInitilized = false;
    }

    @Override
    public void titleSecondLineEnabled(int enable){
        // The enable argument is ignored. Visibility follows shouldShowTitle() alone, and
        // INVISIBLE keeps the line's space in the layout.
        textTitleSecondLine.setVisibility(shouldShowTitle() ? VISIBLE : INVISIBLE);
    }

    @Override
    public void resetHintViewWithDelay(final HintType hintType, long timeSpan) {
        // The reset runs after timeSpan milliseconds. Each call queues its own runnable and
        // earlier ones are not removed, so overlapping calls for the same hint type each run their
        // reset. Hint types other than PLAY, SEEK_LEFT and SEEK_RIGHT do nothing.
        handlerHideHintView.postDelayed(() -> {
            switch (hintType) {
                case PLAY:
                    smallInformationPartView.clearBaseContainerAnimation();
                    break;
                case SEEK_LEFT:
                    smallInformationPartView.resetMainText();
                    break;
                case SEEK_RIGHT:
                    smallInformationPartView.resetStartViewRight();
                    break;
            }
        }, timeSpan);
    }

    @Override
    public void setLoaderSkin(LoaderSkin loaderSkin) {
        this.loaderSkin = loaderSkin;
    }

    @Override
    public void setStartScreenEventCallback(OnEventCallback onStartScreenClickCallback) {
        this.onShowStartScreenCallback = onStartScreenClickCallback;
    }

    @Override
    public void setMenuShouldBeVisible(boolean shouldBeVisible) {
        menuShouldBeVisible = shouldBeVisible;
    }

    @Override
    public void setNeverHideMenu(boolean neverHide) {
        neverHideMenu = neverHide;
    }
    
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
                        6
                )
        );
        
        audioHeroControllerView.getButtonNext().setOnClickListener(
                new PlaybackControlClickListener(
                        this,
                        2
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
                        5
                )
        );
        
        audioHeroControllerView.getButtonPrev().setOnClickListener(
                new ControlBarClickListener(
                        this,
                        4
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
                                3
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
                                1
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
                            1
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
                        0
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
                        1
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

    private NexxLayout.Rect surfaceBoundary;

    @Override
    public void setupAudioControllersUI(boolean showFullscreen) {

        if (showFullscreen) {
            buttonBigPlayEnabled(false);

            int nextPrevButtonDimen = (int) getResources().getDimension(R.dimen.button_width);

            RelativeLayout.LayoutParams prevLayoutParams = new RelativeLayout.LayoutParams(nextPrevButtonDimen, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Fullscreen uses a fixed 280 px margin not scaled by density.
            prevLayoutParams.leftMargin = 280;
            prevLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.layoutPlayControlView);
            prevLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonPrev.setLayoutParams(prevLayoutParams);
            // Prev and seek-back share one params object, so they sit in the same spot; likewise
            // next and seek-forward below.
            buttonSeekBack.setLayoutParams(prevLayoutParams);

            RelativeLayout.LayoutParams nextLayoutParams = new RelativeLayout.LayoutParams(nextPrevButtonDimen, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nextLayoutParams.rightMargin = 280;
            nextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            nextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonNext.setLayoutParams(nextLayoutParams);
            buttonSeekForward.setLayoutParams(nextLayoutParams);
        } else {
            int nextPrevButtonDimen = (int) getResources().getDimension(R.dimen.button_width);
            int marginDimen = (int) getResources().getDimension(R.dimen.next_prev_margin);
            RelativeLayout.LayoutParams prevLayoutParams = new RelativeLayout.LayoutParams(nextPrevButtonDimen, RelativeLayout.LayoutParams.WRAP_CONTENT);
            prevLayoutParams.rightMargin = marginDimen;
            prevLayoutParams.addRule(RelativeLayout.START_OF, R.id.play_main_holder);
            prevLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonPrev.setLayoutParams(prevLayoutParams);
            buttonSeekBack.setLayoutParams(prevLayoutParams);

            RelativeLayout.LayoutParams nextLayoutParams = new RelativeLayout.LayoutParams(nextPrevButtonDimen, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nextLayoutParams.leftMargin = marginDimen;
            nextLayoutParams.addRule(RelativeLayout.END_OF, R.id.play_main_holder);
            nextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonNext.setLayoutParams(nextLayoutParams);
            buttonSeekForward.setLayoutParams(nextLayoutParams);
        }
    }


    @Override
    public void setupLandingPageView(boolean enable, String landingpage, NexxLayout.OnClickListener onClickListener) {
        // Without a landing page view this is a no-op.
        if (this.landingPageView == null)
            return;

        // The view is shown only when enabled and the page value is non-empty.
        int visibility = (enable && landingpage != null && !landingpage.isEmpty()) ? View.VISIBLE : View.GONE;
        landingPageView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.landingPageView.setOnClickListener(new PlaylistActionClickListener(this, onClickListener, landingpage, 1));
        }
    }

    public void setupSubtitleView() {
        this.nexxSubtitleView = new NexxSubtitleView(context, 0, getResources().getDimension(R.dimen.subtitle_text_bottom_animation_value), false, false);
        this.layoutPlayControlView.addView(nexxSubtitleView);
    }

    public void show() {
        // While paused and no IMA ad plays, show(0) is used; otherwise show(3000).
        if (mediaPlayerControl != null && !mediaPlayerControl.isPlaying() && !globalPlayerSettings.adsSettings.imaPlaying)
            show(0);
        else
            show(3000);
    }


    @Override
    public void showAgeRestriction(String header, String body) {
        // An error already on screen takes priority, so the warning is not shown over it.
        if (this.layoutErrorView != null && this.layoutErrorView.getVisibility() == View.VISIBLE)
            return;

        Utils.log("showAgeRestriction", "setting header: " + header);
        Utils.log("showAgeRestriction", "setting body: " + body);

        Button warningBtn = findViewById(R.id.age_restriction_warning);
        updateButtonImage(warningBtn, R.string.fa_engine_warning);

        showWarning(header, body);
    }


    @Override
    public void showAudioTrackSelection() {
        Button audioTrackButton = findViewById(R.id.audiotrack_button);
        if (audioTrackButton != null && audioTrackButton.getVisibility() == View.VISIBLE)
            audioTrackButton.performClick();
    }


    @Override
    public void showCustomWarning(String header, String body) {
        if (this.layoutErrorView != null && this.layoutErrorView.getVisibility() == View.VISIBLE)
            return;

        Utils.log("showCustomWarning", "setting header: " + header);
        Utils.log("showCustomWarning", "setting body: " + body);

        Button warningBtn = findViewById(R.id.age_restriction_warning);
        updateButtonImage(warningBtn, R.string.fa_info_circle);

        showWarning(header, body);
    }

    @Override
    public void showDownloadOverlay() {
        buttonDownload.performClick();
    }

    @Override
    public void showHotSpot(List<HotSpotData> hotSpotDatas, DomainData domainData, HotSpotView.HotSpotEventListener listener) {
        for (HotSpotData hotSpotData : hotSpotDatas) {
            // Hot spots already built are skipped, so repeated calls do not inflate duplicates.
            if (hotSpotViewMap.containsKey(hotSpotData)) {
                continue;
            }
            HotSpotView hotSpotView = this.hotSpotViewBuilder.build(listener, hotSpotData);
            if (hotSpotView != null) {
                hotSpotViewMap.put(hotSpotData, hotSpotView);
                // Coming-up-next bars go to their own container; all other types use the general
                // one.
                hotSpotView.inflate(getLayoutPlayControlView(), hotSpotData.getGeneral().getType().equals("coming_up_next_bar") ? getLayoutComingUpNextHotSpots() : getLayoutGeneralHotSpots() , getLayoutCenterHotSpots());
                hotSpotView.bindWithData(hotSpotData, domainData);
                addHotSpotListener(hotSpotView);
            }
        }

        // Every stored hot spot is asked to show, including ones added by earlier calls.
        for (HotSpotView value : hotSpotViewMap.values()) {
            boolean handled = value.show();
            if (handled) {
                // On TV, a shown clickable hot spot takes focus only while the controls are
                // hidden, so focus is not taken from the visible controls.
                if (DeviceManager.getInstance().isTV() && !this.isShowing() && value.isClickable()) {
                    value.requestFocus();
                }
            }
        }
    }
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
    /**
     * MediaPlayerControl for Player controlling
     */
    public VideoControllerView.MediaPlayerControl mediaPlayerControl;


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

            if(audioControllerView != null && audioControllerView.getButtonPlayPause() != null)
                audioControllerView.getButtonPlayPause().setOnClickListener(this::onPlayPauseClick);

            if(audioHeroControllerView != null && audioHeroControllerView.getButtonPlayPause() != null)
            {
                audioHeroControllerView.getButtonPlayPause().setOnClickListener(this::onPlayPauseClick);
            }

            buttonPlayPause.setOnClickListener(this::onPlayPauseClick);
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
            backButton.setOnClickListener(this::onBackButtonClick);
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
            playPauseListener = this::onBigPlayClick;
            buttonBigPlayPause.setOnClickListener(playPauseListener);
            // buttonInitPlay is dereferenced whenever the big play button exists, so the two must
            // be present together in a layout.
            buttonInitPlay.setOnClickListener(this::onInitPlayClick);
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
    private int currentTouchX = 0;
    private int currentTouchY = 0;
    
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
                            new androidx.media3.ui.MenuToggleAndAudioClickListener(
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

    /**
     * Turning casting on hides the PiP button and the seek and big play buttons, and remembers
     * what it hid; turning it off restores exactly those, so calls are expected to alternate
     * on/off.
     */
    @Override
    public void setIsCasting(boolean isCasting, String castingTitle, String mediaThumbUrl, String contentDescription) {
        this.isCasting = isCasting;
        this.mediaThumbUrl = mediaThumbUrl;
        if (isCasting) {
            String castingMessage = UserMessages.getInstance().getIsCasting() + " <b>" + castingTitle + "</b>";
            textCastingMessage.setText(Html.fromHtml(castingMessage));

            if (chromecastImageBackground != null && this.mediaThumbUrl != null && !this.mediaThumbUrl.isEmpty()) {
                Glide.with(chromecastImageBackground).load(this.mediaThumbUrl).into(chromecastImageBackground);
                chromecastImageBackground.setContentDescription(contentDescription);
            }
            layoutCastingView.setVisibility(View.VISIBLE);

            // mustRestorePiP records whether the PiP button was showing before casting, so ending
            // the cast does not reveal a button that was already GONE.
            if (getButtonPiP() != null) {
                if (getButtonPiP().getVisibility() != View.GONE) {
                    mustRestorePiP = true;
                    getButtonPiP().setVisibility(View.GONE);
                } else {
                    mustRestorePiP = false;
                }
            }

            // The list is cleared first so that repeated "casting on" calls do not pile up
            // buttons; showOverlayIcons later restores only the buttons from the latest call.
            hiddenButtonList.clear();
            hiddenButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));
            // While casting, the local play/pause shows pause and castIsPlaying starts as true.
            updateButtonImage(buttonPlayPause, R.string.fa_pause);
            castIsPlaying = true;
        } else {
            showOverlayIcons(hiddenButtonList);

            layoutCastingView.setVisibility(View.GONE);
            if (mustRestorePiP) {
                getButtonPiP().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On TV the whole root is hidden in PiP, but only for video; audio keeps its UI visible.
     */
    @Override
    public void setIsPipLayout(boolean isPip)
    {
        isInPipMode = isPip;
        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(isPip);
        }
        if (DeviceManager.getInstance().isTV()) {
            if (!isAudio) {
                getRoot().setVisibility(isPip ? GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Looks the title view up in the current hierarchy each time, because setLayout replaces all
     * child views.
     */
    @Override
    public void setLanguagesSelectText(String text)
    {
        TextView outStreamTextView = findViewById(R.id.audio_language_select_title);
        outStreamTextView.setText(text);
        setTextViewFontColor(outStreamTextView, palette);
    }

    /**
     * The in-progress loader hangs on the anchor, not on this view, so it is detached on its own;
     * removeAllViews would not reach it.
     */
    public void setLayout(int layoutId)
    {
        Utils.log(TAG, "setLayout " + layoutId);
        // layoutInProgress is still non-null after this, so setLayoutInProgressView will not
        // inflate it again. Making it visible shows a view that is no longer attached.
        if (viewGroupAnchor != null) {
            viewGroupAnchor.removeView(layoutInProgress);
        }

        currentLayoutId = layoutId;
        FrameLayout.LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.removeAllViews();
        this.addView(makeControllerView(layoutId), tlp);
        updateUiResponsively();
    }

    /**
     * A PAY_PREVIEW hint stays visible during buffering; other hints are hidden.
     */
    @Override
    public void setLayoutBufferingView()
    {
        layoutReplay.setVisibility(View.GONE);
        if (layoutBufferingView != null && playerViewStyle == PlayerViewStyle.NORMAL) {
            layoutBufferingView.setVisibility(View.VISIBLE);
        }

        // With neverHideMenu set, the play controls stay as they are while buffering.
        if (!neverHideMenu) {
            layoutPlayControlView.setVisibility(View.INVISIBLE);
        }

        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if ((hintType != null) && (hintType != HintType.PAY_PREVIEW)) hideLayoutHintView(null);
    }

    /**
     * A new error layout is inflated on every call. A layout added to the anchor by an earlier
     * call is not removed here.
     */
    @Override
    public void setLayoutErrorView(@Nullable Integer errorViewBackgroundColor)
    {
        Utils.log(TAG, "setLayoutErrorView");
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Pair<Integer, Integer> dimensions = DisplayObserver.getInstance().getViewDimensions();
        // Height thresholds: below micro_player_height gives the micro layout, below
        // mini_player_height the mini layout, otherwise the full one. A height of 0 or less (not
        // yet measured) always gets the full layout.
        if (dimensions.second>0 && dimensions.second < context.getResources().getDimension(R.dimen.micro_player_height)) {
            // player size is very small - use small error layout
            layoutErrorView = (RelativeLayout)inflater.inflate(R.layout.error_layout_part_micro, null);
        } else if (dimensions.second>0 && dimensions.second < context.getResources().getDimension(R.dimen.mini_player_height)) {
            // player size is small - use medium error layout
            layoutErrorView = (RelativeLayout)inflater.inflate(R.layout.error_layout_part_mini, null);
        } else {
            // player size big enough - default error layout
            layoutErrorView = (RelativeLayout)inflater.inflate(R.layout.error_layout_part, null);
        }
        layoutErrorView.setVisibility(View.VISIBLE);

        // Without an anchor the error view is inflated and styled but never attached.
        if (viewGroupAnchor != null) {
            final FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutErrorView, layoutParams);
        }

        Button errorButton = layoutErrorView.findViewById(R.id.error_view);

        if (palette != null) {
            setButtonColor(errorButton, palette.getUiIconColor());
        }

        textErrorReport = layoutErrorView.findViewById(R.id.error_view_message);
        setTextViewFontColor(textErrorReport, palette);

        if (errorViewBackgroundColor != null) {
            layoutErrorView.findViewById(R.id.layoutErrorView_background)
                    .setBackgroundColor(errorViewBackgroundColor);
        }
    }

    /**
     * End-of-content screen: turns off swipe gestures and next/prev/seek/big-play, then shows the
     * replay layout with a spinning restart icon.
     */
    @Override
    public void setLayoutExitView()
    {
        Utils.log(TAG, "setLayoutExitView");
        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        // Next/prev are only turned off when the normal (non-audio) style layout is showing.
        if (normalPlayerStyleLayout.getVisibility() == View.VISIBLE) {
            buttonNextMediaEnabled(false);
            buttonPrevMediaEnabled(false);
        }

        seekButtonsEnabled(false, "");
        show(0);
        buttonBigPlayEnabled(false);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }

        layoutReplay.setVisibility(View.VISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.VISIBLE);
        // bringToFront keeps the replay layout above the sibling overlays so it gets the touches.
        layoutReplay.bringToFront();

        // The gradient behind the replay layout is made inert so that taps fall through to the
        // restart button.
        LinearLayout gradientView = (LinearLayout)v.findViewById(R.id.ll_replay_gradient);
        gradientView.setOnClickListener(null);
        gradientView.setClickable(false);
        gradientView.setFocusable(false);

        updateButtonImage(buttonGoBack, R.string.fa_sync);
        buttonGoBack.setAlpha(1f);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);

        // The rotation is skipped when the user prefers reduced motion; the restart icon then
        // stays still.
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.startAnimation(rotation);
        }

        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        buttonGoBack.requestFocus();
        setViewInfos(buttonGoBack, "option_restart", null);
        setViewInfos(buttonPlayPause, "option_restart", null);

        RecyclerView thumbsContainer = findViewById(R.id.thumbsContainer);
        if (thumbsContainer != null) {
            thumbsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hintType is stored before the null check, so later buffering/play-control calls treat the
     * hint as shown even when this type has no view.
     */
    @Override
    public void setLayoutHintView(HintType hintType, String message)
    {
        Utils.log(TAG, "setLayoutHintView");
        this.hintType = hintType;
        View layoutHintView = getLayoutHintView(hintType);
        if (layoutHintView == null) {
            return;
        }

        // Background fades from the UI colour at the edge on the hint's side (chosen by text
        // direction) to transparent.
        GradientDrawable gradientDrawable = new GradientDrawable(isRTL() ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT,
                                            new int[] {palette.getUiColor(), androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(),50), 0});
        layoutHintView.setBackground(gradientDrawable);
        Button hintViewButton = layoutHintView.findViewById(R.id.hint_icon);
        TextView hintViewTextView = layoutHintView.findViewById(R.id.hint_message);
        setTextViewFontColor(hintViewButton, palette);
        hintViewButton.setAlpha(0.6f);
        setTextViewFontColor(hintViewTextView, palette);
        hintViewTextView.setText(message);

        // Removes any pending auto-hide callbacks so that a newer hint is not hidden by a timer
        // left from an earlier one.
        handlerHideHintView.removeCallbacksAndMessages(null);
        // The slide-in runs only when the view was not visible, so updating a hint that is already
        // shown does not animate it again.
        if (layoutHintView.getVisibility() != View.VISIBLE) {
            layoutHintView.setVisibility(View.VISIBLE);
            if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                int animID = isRTL() ? R.anim.slide_in_from_left_fast_hot_spot : R.anim.slide_in_from_right_fast_hot_spot;
                Animation fadeIn = AnimationUtils.loadAnimation(context, animID);
                layoutHintView.startAnimation(fadeIn);
            }
        }

        switch (hintType){
            // An error hint also blocks clicks both here and in the global settings; nothing in
            // this method turns them back on.
            case ERROR:
                hintViewButton.setText(getResources().getString(R.string.fa_engine_warning));
                hideLayoutBufferingView();
                layoutPlayControlView.setVisibility(View.INVISIBLE);
                layoutRevolverPlay.setVisibility(View.INVISIBLE);
                disableClicks = true;
                globalPlayerSettings.disableClicks = true;
                break;

            case CAST:
                hintViewButton.setText(R.string.fa_wifi);
                break;

            case DOWNLOAD:
                hintViewButton.setText(R.string.fa_clock);
                break;

            case AUTO_RESUME:
                hintViewButton.setText(getResources().getString(R.string.fa_history));
                break;

            case SUCCESS:
                hintViewButton.setText(getResources().getString(R.string.fa_check));
                break;

            // These hints have no icon and take focus, so a TV remote can act on them right away.
            case PAY_PREVIEW:
            case PREPARE_TO_AD:
                hintViewButton.setVisibility(View.GONE);
                layoutHintView.requestFocus();
                break;

            default:
                break;
        }
    }

    /**
     * The loader is inflated once per instance and cached. backgroundColor is applied only on that
     * first inflation and ignored on later calls.
     */
    @Override
    public void setLayoutInProgressView(@Nullable Integer backgroundColor)
    {
        Utils.log(TAG, "setLayoutInProgressView");
        if ((layoutInProgress == null) && viewGroupAnchor != null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInProgress = inflater.inflate(InternalUtils.loaderSkinToLayoutId(loaderSkin), null);

            if (backgroundColor != null) {
                layoutInProgress.findViewById(R.id.layoutBufferingView).setBackgroundColor(backgroundColor);
            }

            final FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutInProgress, layoutParams);
        }

        if (layoutInProgress != null) {
            layoutInProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLayoutPlayControlView()
    {
        Utils.log(TAG, "setLayoutPlayControlView");
        if (layoutPlayControlView == null) {
            return;
        }

        hideLayoutBufferingView();
        // On TV and in PiP the play controls stay GONE, even in the playing state.
        layoutPlayControlView.setVisibility((DeviceManager.getInstance().isTV() || isInPipMode) ? View.GONE : View.VISIBLE);
        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        // As in the buffering state, a PAY_PREVIEW hint stays visible.
        if ((hintType != null) && (hintType != HintType.PAY_PREVIEW)) hideLayoutHintView(null);

        buttonBigPlayEnabled(false);
        if (buttonsLeftOverlay != null) {
            buttonsLeftOverlay.setVisibility(View.GONE);
        }

        if (audioHeroControllerView != null) {
            if (audioHeroControllerView.getButtonsLeftOverlay() != null) {
                audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The spinning icon is on the big play button. When the animation runs, buttonGoBack is hidden
     * so that two restart icons are not shown at once.
     */
    @Override
    public void setLayoutReplay()
    {
        Utils.log(TAG, "setLayoutReplay");
        hideAllOverlays(false);
        hideWatermark();
        hideLayoutBufferingView();
        show(0);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);
        layoutReplay.setVisibility(View.VISIBLE);
        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);
        updateButtonImage(buttonBigPlayPause, R.string.fa_sync);
        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        if (DeviceManager.getInstance().isTV()) {
            updateButtonImage(buttonGoBack, R.string.fa_sync);
        }
        buttonBigPlayPause.setAlpha(1f);
        buttonGoBack.setVisibility(View.VISIBLE);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.setVisibility(View.INVISIBLE);
            buttonBigPlayPause.startAnimation(rotation);
        }

        RecyclerView thumbsContainer = findViewById(R.id.thumbsContainer);
        if (thumbsContainer != null) {
            thumbsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Autoplay-next ("revolver") screen: turns off the controls like the exit view does, then
     * brings the revolver layout forward and gives its button focus for remote navigation.
     */
    @Override
    public void setLayoutRevolverPlay()
    {
        Utils.log(TAG, "setLayoutRevolverPlay");
        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        buttonNextMediaEnabled(false);
        buttonPrevMediaEnabled(false);

        seekButtonsEnabled(false, "");
        show(0);

        buttonBigPlayEnabled(false);

        updateButtonImage(buttonPlayPause, R.string.fa_sync);

        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.VISIBLE);

        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }

        layoutRevolverPlay.bringToFront();

        layoutErrorView.setVisibility(View.INVISIBLE);
        buttonRevolverPlay.requestFocus();
    }

    @Override
    public void setLayoutStop()
    {
        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);
        updateButtonImage(buttonBigPlayPause, R.string.fa_play);
        updateButtonImage(buttonPlayPause, R.string.fa_play);
    }

   /**
    * The like button gets two different listener types: a click listener for the normal button and
    * an action listener for the audio hero button. Both use action code 0.
    */
   @Override
   public void setLikeClick(NexxLayout.OnClickListener clickListener)
    {
        if (buttonLike != null) {
            buttonLike.setOnClickListener(new VideoControllerClickListener(this, clickListener, 0));
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonLike().setOnClickListener(new VideoControllerActionClickListener(this, clickListener, 0));
        }
    }

    /**
     * Refreshes play/pause and fullscreen right away so the icons reflect the new player's state.
     */
    public void setMediaPlayer(VideoControllerView.MediaPlayerControl player)
    {
        mediaPlayerControl = player;
        updatePausePlay();
        updateFullScreen();
    }
    private final List<Button> hiddenPlayPauseButtonList = new ArrayList<>();
    public final Map<HotSpotData, HotSpotView> hotSpotViewMap = new HashMap<>();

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

    public void addTextTrackButton(final LinearLayout layout, TextTrackButton button, View.OnClickListener clickListener) {
        ConstraintLayout captionButtonLayout = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_button, null, false);
        captionButtonLayout.setContentDescription(UserMessages.getInstance().getLanguageTemplate(button.getTitle().toLowerCase()));

        ImageView languageFlag = captionButtonLayout.findViewById(R.id.iv_language_flag);
        TextView audioDescription = captionButtonLayout.findViewById(R.id.audio_description);
        audioDescription.setVisibility(button.isAudioDescription() ? VISIBLE : GONE);
        audioDescription.setText(getResources().getString(R.string.fa_audio_description));
        Glide.with(languageFlag)
                .load(FlagUrlProvider.getUrl(button.getTitle()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        View cv = captionButtonLayout.findViewById(R.id.cv_language_flag);
                        cv.setVisibility(GONE);
                        // Returning false lets Glide continue its default handling. On failure the
                        // flag card is hidden, so a language without a flag shows only text.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        View cv = captionButtonLayout.findViewById(R.id.cv_language_flag);
                        cv.setVisibility(VISIBLE);
                        return false;
                    }
                }).into(languageFlag);

        TextView textTrack = captionButtonLayout.findViewById(R.id.btn_language);
        textTrack.setText(button.getTitle());
        textTrack.setOnClickListener(view -> onTextTrackButtonClick(button, layout, clickListener, view));
        textTrack.setFocusable(true);
        // A generated id gives every dynamically added row a distinct id, for example for focus
        // navigation. Inflated rows would otherwise share the layout id.
        textTrack.setId(InternalUtils.generateViewId());

        layout.addView(captionButtonLayout);
        textTrack.setOnFocusChangeListener((v, hasFocus) -> onTextTrackFocusChange(layout, v, hasFocus));

        // Java binds && tighter than ||, so this reads (active and nothing chosen yet) or (this
        // index was already chosen): a button marked active only wins when activeCaptionsIndex is
        // -1, while a previously chosen index wins on every rebuild of the list.
        if (button.isActive() && activeCaptionsIndex == -1 || activeCaptionsIndex == button.getIndex()) {
            activeCaptionsIndex = button.getIndex();
            // The 100 ms delay lets the row just added to layout be attached and measured before
            // the runnable acts on it; running it synchronously would target a view that is not
            // yet laid out.
            postDelayed(() -> setActiveTextTrackTextViewButton(layout, textTrack), 100);
        }
    }

    public void addLanguageButton(final LinearLayout layout, LanguageButton button, View.OnClickListener clickListener) {
        ConstraintLayout languageLayout = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_button, null, false);
        languageLayout.setContentDescription(UserMessages.getInstance().getLanguageTemplate(button.getTitle().toLowerCase()));

        ImageView languageFlag = languageLayout.findViewById(R.id.iv_language_flag);
        Glide.with(languageFlag)
                .load(FlagUrlProvider.getUrl(button.getTitle()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        View cv = languageLayout.findViewById(R.id.cv_language_flag);
                        cv.setVisibility(GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        View cv = languageLayout.findViewById(R.id.cv_language_flag);
                        cv.setVisibility(VISIBLE);
                        return false;
                    }
                }).into(languageFlag);

        TextView audioDescription = languageLayout.findViewById(R.id.audio_description);
        audioDescription.setVisibility(button.isAudioDescription() ? VISIBLE : GONE);
        audioDescription.setText(getResources().getString(R.string.fa_audio_description));

        TextView language = languageLayout.findViewById(R.id.btn_language);
        language.setText(button.getTitle());
        language.setOnClickListener(new LanguageButtonClickListener(this, clickListener, language, button, layout, 0));
        language.setFocusable(true);
        language.setId(InternalUtils.generateViewId());

        layout.addView(languageLayout);
        language.setOnFocusChangeListener(new LayoutFocusChangeListener(this, layout, 0));

        // Same precedence as the caption case: a button marked active is taken only while
        // activeLanguagesIndex is -1, and a remembered index reselects its button whenever the
        // list is rebuilt.
        if (button.isActive() && activeLanguagesIndex == -1 || activeLanguagesIndex == button.getIndex()) {
            activeLanguagesIndex = button.getIndex();
            // Delayed by 100 ms for the same reason as the caption row: the language view was only
            // just added to layout.
            postDelayed(() -> activateLanguageTextView(layout, language), 100);
        }
    }

    public void addTrickPlayButton(final LinearLayout layout, TrickPlayButton button, View.OnClickListener clickListener) {
        ConstraintLayout trickPlayLayout = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trick_play_button, null, false);
        TextView name = trickPlayLayout.findViewById(R.id.btn_trick_play);
        TextView title = trickPlayLayout.findViewById(R.id.btn_trick_play_title);
        TextView cross = trickPlayLayout.findViewById(R.id.btn_trick_play_x);
        title.setText(button.getTitle());
        // All toggle logic is delegated to onTrickPlayClick. Each row is also kept in
        // trickPlayButtonViewList so it can be reached after creation.
        name.setOnClickListener(clickedView -> {
            onTrickPlayButtonClick(name, button, layout, title, cross, clickListener, clickedView);
        });
        name.setFocusable(true);
        name.setId(InternalUtils.generateViewId());
        layout.addView(trickPlayLayout);
        trickPlayButtonViewList.add(trickPlayLayout);
        name.setOnFocusChangeListener(new LayoutFocusChangeListener(this, layout, 1));
    }

    @Override
    public void applySafeAreaPadding(boolean apply) {
        applySafeAreaPadding = apply;
        // When apply is false the padding becomes 0, so any inset applied earlier is removed.
        int statusBarHeight = apply ? getStatusBarHeight() : 0;
        layoutCenterHotSpots.setPadding(0, statusBarHeight, 0, 0);

        if (titlesRight != null) {
            // The titles get an extra 18 px on top of the status bar inset. With apply false this
            // leaves a plain 18 px top padding.
            titlesRight.setPadding(0, statusBarHeight + 18, 0, 0);
        }

        if (buttonsLeft != null) {
            buttonsLeft.setPadding(0, statusBarHeight, 0, 0);
        }
    }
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

    /**
     * The empty static handlers that follow serve as placeholders for open, close and click
     * callbacks that need no action here.
     */
    private static void staticNoOp() {
        // do nothing
    }

    private static void defaultClickAction(final View view) {
        // do nothing
    }

    private static void defaultRunnable() {
        // do nothing
    }

    private static void defaultSecondaryClickAction(final View view) {
        // do nothing
    }

    private static void defaultSecondaryRunnable() {
        // do nothing
    }

    private static void defaultPositionChange(final int newPosition) {
        // do nothing
    }

    private static void defaultCallback() {
        // do nothing
    }

    private boolean isRTL() {
        return DisplayObserver.getInstance().layoutInRTL();
    }

    private void onPlayPauseAreaClick(View view) {
        // Clicks on the play/pause area are forwarded to the play/pause button, so one listener
        // handles both paths.
        buttonPlayPause.performClick();
    }

    private void onPlayPauseHotSpotClick(View view) {
        buttonPlayPause.performClick();
    }

    private void onBackButtonClick(View view) {
        // This assumes the context resolves to an activity; the back press is delegated to that
        // activity.
        InternalUtils.getActivity(getContext()).onBackPressed();
    }

    private void removeFeedbackButton(Button button) {
        // Only the normal player style layout is affected. Buttons in other layouts are left in
        // place.
        normalPlayerStyleLayout.removeView(button);
    }

    private void removeFromAnchor() {
        // Removing this view from its anchor detaches it; viewGroupAnchor must be set before this
        // is called.
        viewGroupAnchor.removeView(this);
    }

    private static void onRackOpened() {
        // do nothing
    }

    private static void forwardRackPosition(ChangePositionOnClickListener listener, int position) {
        listener.onClick(position);
    }

    private static void onRackClosed() {
        // do nothing
    }

    private static void onScenesOverlayOpened() {
        // do nothing
    }

    private static void forwardScenePosition(ChangePositionOnClickListener listener, int position) {
        listener.onClick(position);
    }

    private static void onScenesOverlayClosed() {
        // do nothing
    }

    private void clickScenesButton(View view) {
        // The overlay click proxies below trigger the button's own listener through performClick,
        // rather than repeating its logic.
        buttonScenes.performClick();
    }

    private static void onReactOverlayOpened() {
        // do nothing
    }

    private static void onReactOverlayClosed() {
        // do nothing
    }

    private void clickReactButton(View view) {
        buttonReact.performClick();
    }

    private void activateReactButton(LinearLayout layout, Button button) {
        setActiveReactButton(layout, button);
    }

    private static void onRateOverlayOpened() {
        // do nothing
    }

    private static void onRateOverlayClosed() {
        // do nothing
    }

    private void clickRateButton(View view) {
        buttonRate.performClick();
    }

    private void activateCurrentRateButton(LinearLayout layout) {
        // This marks the rate button at activeRateIndex as active. The index must be valid for the
        // buttons in the layout.
        setActiveRateButton(layout, activeRateIndex);
    }

    // in right-to-left layouts the previous and next buttons swap roles
    private void onNextMediaClick(View view) {
        (isRTL() ? buttonPrev : buttonNext).performClick();
    }

    /**
     * This does the same as onNextMediaClick but is bound to the hot spot, so both stay tied to
     * the same direction rule.
     */
    private void onNextMediaHotSpotClick(View view) {
        (isRTL() ? buttonPrev : buttonNext).performClick();
    }

    /**
     * This mirrors the next action: in right-to-left layouts it clicks the next button instead of
     * the previous one.
     */
    private void onPreviousMediaClick(View view) {
        (isRTL() ? buttonNext : buttonPrev).performClick();
    }

    private void onPreviousMediaHotSpotClick(View view) {
        (isRTL() ? buttonNext : buttonPrev).performClick();
    }

    private static void hideHintView(View view) {
        view.setVisibility(View.GONE);
    }

    private void resetHintViewDelayed(HintType type) {
        // This resets the hint right away. Any delay must come from whoever schedules the call.
        resetHintView(type);
    }

    private static void onTrickPlayOverlayOpened() {
        // do nothing
    }

    private static void ignoreTrickPlayClick(View view) {
        // do nothing
    }

    private static void onTrickPlayOverlayClosed() {
        // do nothing
    }

    private static void clickTrickPlayButton(Button button, View view) {
        button.performClick();
    }

    private static void clickTextTrackButton(Button button, View view) {
        button.performClick();
    }

    private static void onTextTracksOverlayOpened() {
        // do nothing
    }

    private static void onTextTracksOverlayClosed() {
        // do nothing
    }

    private void activateLanguageTextView(LinearLayout layout, TextView textView) {
        setActiveLanguagesTextViewButton(layout, textView);
    }

    private static void clickLanguageButton(Button button, View view) {
        button.performClick();
    }

    private static void onLanguagesOverlayOpened() {
        // do nothing
    }

    private static void onLanguagesOverlayClosed() {
        // do nothing
    }

    private void onInfoButtonClick(View view) {
        // The info button shows the regular info content, while the start screen button shows
        // startScreenInfoContent, which may be unset.
        showInfoOverlay(infoContent);
    }

    private void onStartScreenInfoButtonClick(View view) {
        showInfoOverlay(startScreenInfoContent);
    }

    private void onPodcastButtonClick(View view) {
        showPodcastOverlay();
    }

    private static void onInfoOverlayClosed() {
        // do nothing
    }

    private static void onPodcastOverlayOpened() {
        // do nothing
    }

    private static void onPodcastOverlayClosed() {
        // do nothing
    }

    private static void onDownloadSuccessOverlayOpened() {
        // do nothing
    }

    private static void onDownloadSuccessOverlayClosed() {
        // do nothing
    }

    private static void onDownloadOverlayOpened() {
        // do nothing
    }

    private static void onDownloadOverlayClosed() {
        // do nothing
    }

    public static void invokeOnPodcastOverlayClosed() {
        onPodcastOverlayClosed();
    }

    public static void invokeClickTrickPlayButton(Button button, View view) {
        clickTrickPlayButton(button, view);
    }

    public static void invokeOnBigReplayClick(VideoControllerView controller, NexxLayout.OnClickListener listener, View view) {
        controller.onBigReplayClick(listener, view);
    }

    public static void invokeOnLandingPageClick(VideoControllerView controller, NexxLayout.OnClickListener listener,
            String value, View view) {
        controller.onLandingPageClick(listener, value, view);
    }

    public static void invokeOnInfoOverlayClosed() {
        onInfoOverlayClosed();
    }

    private void clearRootViewOnSwipeTouchListener() {
        // Passing a null listener removes any swipe touch handling from the root view group.
        getRootViewGroup().setOnTouchListener(null);
    }

    public static void invokeForwardRackPosition(ChangePositionOnClickListener listener, int position) {
        forwardRackPosition(listener, position);
    }

    public static void invokeOnDownloadSuccessImageClick(VideoControllerView controller, ImageView imageView, View view) {
        controller.onSuccessfulDownloadIconClick(imageView, view);
    }

    public static void invokeClosePodcastOverlay(VideoControllerView controller, RelativeLayout layout, ViewGroup group,
            View view) {
        controller.onPodcastOverlayToggle(layout, group, view);
    }

    public static void invokeOnPodcastOverlayOpened() {
        onPodcastOverlayOpened();
    }

    public static void invokeDefaultCallback() {
        defaultCallback();
    }

    public static void invokeOnRackClosed() {
        onRackClosed();
    }

    public static void invokeOnRackOpened() {
        onRackOpened();
    }

    public static void invokeRemoveFeedbackButton(VideoControllerView controller, Button button) {
        controller.removeFeedbackButton(button);
    }

    public static void invokeActivateCurrentRateButton(VideoControllerView controller, LinearLayout layout) {
        controller.activateCurrentRateButton(layout);
    }

    public static void invokeOnLanguagesOverlayClosed() {
        onLanguagesOverlayClosed();
    }

    public static void invokeClickReactButton(VideoControllerView controller, View view) {
        controller.clickReactButton(view);
    }

    private Button getButtonPiP() {
        // In audio hero mode the picture-in-picture button comes from the hero layout. If that
        // layout is null, this falls through and returns this view's own button.
        if (isAudioHero()) {
            if (audioHeroControllerView != null) {
                return audioHeroControllerView.getButtonPiP();
            }
        }
        return buttonPiP;
    }

    private float getThumbScale(int size) {
        // The scale grows with size and shrinks as the item height dimension grows. For example,
        // size 100 with an item height of 50 pixels gives 100 * 0.2 / 50 = 0.4. getDimension
        // returns pixels for the current display, so the same size scales differently across
        // screen densities.
        return size * 0.2F / getResources().getDimension(R.dimen.adapter_item_height);
    }

    public static void invokeCloseTrickPlayOverlay(VideoControllerView controller, RelativeLayout layout, ViewGroup group,
            View view) {
        controller.closeTrickPlayDialog(layout, group, view);
    }

    public static void invokeHideHintView(View view) {
        hideHintView(view);
    }

    public static void invokeOnScenesButtonClick(VideoControllerView controller, List list,
            ChangePositionOnClickListener listener, ChangePositionOnClickListener secondListener, String value, View view) {
        controller.onScenesOverlayOpen(list, listener, secondListener, value, view);
    }

    public static void invokeOnPreviousMediaHotSpotClick(VideoControllerView controller, View view) {
        controller.onPreviousMediaHotSpotClick(view);
    }

    public static void invokeOnRackItemClick(VideoControllerView controller, RelativeLayout layout,
            ChangePositionOnClickListener listener, ViewGroup group, View view, int position) {
        controller.onRackItemClick(layout, listener, group, view, position);
    }

    public static void invokeOnPodcastItemClick(VideoControllerView controller, PodcastButton button, View view) {
        controller.onPodcastButtonClick(button, view);
    }

    public static void invokeOpenLanguagesDialog(VideoControllerView controller, List<?> languageButtons, View view) {
        controller.openLanguagesDialog(languageButtons, view);
    }

    private boolean isAdditionalOverlayIsEnabled() {
        // This calls getVisibility on the lookup result without a null check, so the age
        // restriction container must exist in the inflated layout.
        return findViewById(R.id.age_restriction_container).getVisibility() == VISIBLE;
    }

    private boolean isOverlayDialogVisible() {
        // A null overlay dialog counts as not visible, so this is safe to call before the dialog
        // is created.
        return overlayDialog != null && overlayDialog.getVisibility() == View.VISIBLE;
    }

    public static void invokeOnNextEpisodeClick(VideoControllerView controller, NexxLayout.OnClickListener listener, View view) {
        controller.onNextEpisodeClick(listener, view);
    }

    public static void invokeOnSeekForwardClick(VideoControllerView controller, View view) {
        controller.onSeekForwardPerform(view);
    }

    public static void invokeOnLanguageButtonClick(VideoControllerView controller, LanguageButton button,
            LinearLayout layout, View view) {
        controller.onLanguageButtonClick(button, layout, view);
    }

    public static void invokeOnSeekBackClick(VideoControllerView controller, NexxLayout.OnClickListener listener, View view) {
        controller.onSeekBackClick(listener, view);
    }

    public static void invokeActivateReactButton(VideoControllerView controller, LinearLayout layout, Button button) {
        controller.activateReactButton(layout, button);
    }

    public static void invokeRefreshInfoOverlay(VideoControllerView controller) {
        controller.refreshInfoOverlay();
    }

    public static void invokeActivateTextTrackView(VideoControllerView controller, LinearLayout layout, TextView textView) {
        controller.setActiveTextTrackTextViewButton(layout, textView);
    }

    public static void invokeOnDownloadSuccessOverlayClosed() {
        onDownloadSuccessOverlayClosed();
    }

    public static void invokeCloseDownloadSuccessOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.onSuccessfulDownloadOverlayToggle(layout, group, view);
    }

    public static void invokeResetHintViewDelayed(VideoControllerView controller, HintType type) {
        controller.resetHintViewDelayed(type);
    }

    public static void invokeOnLanguageTextViewClick(VideoControllerView controller, View.OnClickListener listener,
            TextView textView, LanguageButton button, LinearLayout layout, View view) {
        controller.onLanguageButtonClickDelayed(listener, textView, button, layout, view);
    }

    public static void invokeOnTextTrackButtonClick(VideoControllerView controller, TextTrackButton button,
            LinearLayout layout, View.OnClickListener listener, View view) {
        controller.onTextTrackButtonClick(button, layout, listener, view);
    }

    public static void invokeOnTrickPlayOptionClick(VideoControllerView controller, String value, List list, View view) {
        controller.openTrickPlayDialog(value, list, view);
    }

    public static void invokeCloseLanguagesOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.closeLanguagesDialog(layout, group, view);
    }

    public static void invokeOnTextTracksOverlayClosed() {
        onTextTracksOverlayClosed();
    }

    public static void invokeOnTextTrackOptionClick(VideoControllerView controller, String value, List list, View view) {
        controller.openTextTracksDialog(value, list, view);
    }

    /**
     * The static access and invoke helpers below give dispatcher classes outside this file a way
     * to reach private state and handlers. Each one forwards directly, with no checks of its own.
     */
    public static boolean accessAllowSwipe(VideoControllerView controller) {
        return controller.allowSwipe;
    }

    public static void invokeOnRateOverlayClosed() {
        onRateOverlayClosed();
    }

    public static void invokeOnLikeOverlayClick(VideoControllerView controller, NexxLayout.OnClickListener listener, View view) {
        controller.onLikeClick(listener, view);
    }

    public static Button accessButtonFullScreen(VideoControllerView controller) {
        return controller.buttonFullScreen;
    }

    private void performHapticFeedback() {
        DeviceManager instance = DeviceManager.getInstance();
        // The same fixed value is passed on every call, so all haptic feedback from this view
        // feels the same.
        instance.performHapticFeedback(50L);
    }

    public static void invokeOnReactOverlayOpened() {
        onReactOverlayOpened();
    }

    public static void invokeClickRateButton(VideoControllerView controller, View view) {
        controller.clickRateButton(view);
    }

    public static Button accessButtonNext(VideoControllerView controller) {
        return controller.buttonNext;
    }

    public static void invokeOnMuteClick(VideoControllerView controller, NexxLayout.OnClickListener listener, View view) {
        controller.onMuteClick(listener, view);
    }

    public static void invokeCloseTextTracksOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.closeTextTracksDialog(layout, group, view);
    }

    public static Button accessButtonPrev(VideoControllerView controller) {
        return controller.buttonPrev;
    }

    public static void invokeOnPodcastButtonClick(VideoControllerView controller, View view) {
        controller.onPodcastButtonClick(view);
    }

    public static void invokeClickLanguageButton(Button button, View view) {
        clickLanguageButton(button, view);
    }

    public static Button accessButtonSeekBack(VideoControllerView controller) {
        return controller.buttonSeekBack;
    }

    public static void setTextViewShadow(TextView textView, NexxLayout.Palette palette, int radius) {
        // Without a palette the text view keeps whatever shadow it already has. The shadow is
        // centred, with zero x and y offsets, so only the radius and color show.
        if (palette != null) {
            textView.setShadowLayer(radius, 0.0F, 0.0F, palette.getUiShadowColor());
        }
    }

    public static void invokeCloseDownloadOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.onDownloadOverlayToggle(layout, group, view);
    }

    public static void invokeOnReactOptionClick(VideoControllerView controller, String value, List list, View view) {
        controller.onReactOverlayOpen(value, list, view);
    }

    public static Button accessButtonSeekForward(VideoControllerView controller) {
        return controller.buttonSeekForward;
    }

    public static void invokeCloseInfoOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.onInfoOverlayToggle(layout, group, view);
    }

    public static void invokeOnDownloadButtonClick(VideoControllerView controller, NexxLayout.OnClickListener listener,
            NexxLayout.OnClickListener secondListener, View view) {
        controller.onDownloadClick(listener, secondListener, view);
    }

    public static CastEventHandler accessCastEventHandler(VideoControllerView controller) {
        return controller.castEventHandler;
    }

    /**
     * Sets the text of the button from the given string resource
     * @param button the {@link Button}
     * @param id the string resource id
     */
    public static void updateButtonImage(Button button, @StringRes int id) {
        // Any exception from resolving or applying the string is swallowed, for example an unknown
        // resource id. The button then keeps its previous text.
        try {
            Resources resources = button.getResources();
            String textString = resources.getString(id);
            button.setText(textString);
        } catch (Exception e) {
            // failures are ignored
        }
    }

    public static void invokeOnRevolverPlayClick(VideoControllerView controller, NexxLayout.OnClickListener listener, View view) {
        controller.onRevolverPlayClick(listener, view);
    }

    public static void invokeOnInfoButtonClick(VideoControllerView controller, View view) {
        controller.onInfoButtonClick(view);
    }

    public static int accessCurrentTouchX(VideoControllerView controller) {
        return controller.currentTouchX;
    }

    public static void invokeOnDownloadSuccessOverlayOpened() {
        onDownloadSuccessOverlayOpened();
    }

    public static void invokeOnStartScreenInfoButtonClick(VideoControllerView controller, View view) {
        controller.onStartScreenInfoButtonClick(view);
    }

    public static boolean accessDisableClicks(VideoControllerView controller) {
        return controller.disableClicks;
    }

    public static void invokeOnPlayPauseProxyClick(VideoControllerView controller, View view) {
        controller.onPlayPauseClick(view);
    }

    public static void invokeOnControllerClick(VideoControllerView controller, View view) {
        controller.onControllerClick(view);
    }

    public static boolean accessDragging(VideoControllerView controller) {
        return controller.dragging;
    }

    public static void invokeOnTrickPlayOverlayClosed() {
        onTrickPlayOverlayClosed();
    }

    public static void invokeOnDownloadOptionClick(ImageView imageView, NexxLayout.OnClickListener listener, View view) {
        onDownloadOverlayIconClick(imageView, listener, view);
    }

    public static GlobalPlayerSettings accessGlobalPlayerSettings(VideoControllerView controller) {
        return controller.globalPlayerSettings;
    }

    public static void invokeActivateLanguageTextView(VideoControllerView controller, LinearLayout layout, TextView textView) {
        controller.activateLanguageTextView(layout, textView);
    }

    public static void invokeOnLikeClick(VideoControllerView controller, NexxLayout.OnClickListener listener, View view) {
        controller.onLikeClick(listener, view);
    }

    public static ChangePositionOnClickListener accessHandleHotSpot(VideoControllerView controller) {
        return controller.handleHotSpot;
    }

    @Override
    public void forceHide() {
        // Passing true to hideInternal marks this hide as forced, as opposed to a regular timed or
        // toggled hide.
        hideInternal(true);
    }

    /**
     * Shows or hides the play/pause button
     * @param isEnabled determine if the button should be displayed
     */
    @Override
    public void buttonPlayEnabled(boolean isEnabled) {
        // Despite the name, this toggles the same button as buttonPauseEnabled. Whichever of the
        // two is called last decides the visibility.
        buttonPlayPause.setVisibility((isEnabled) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the play/pause button
     * @param isEnabled determine if the button should be displayed
     */
    @Override
    public void buttonPauseEnabled(boolean isEnabled) {
        // This shares buttonPlayPause with buttonPlayEnabled, so the last call wins.
        buttonPlayPause.setVisibility((isEnabled) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enablePlayButton(boolean enabled) {
        // This only enables or disables the big button; its visibility is left unchanged.
        buttonBigPlayPause.setEnabled(enabled);
    }

    /**
     * Stores the listener for the big play/pause/replay button
     * @param listenerBigPlayPauseReplay the listener
     */
    @Override
    public void buttonBigPlayPauseReplayOnClickListener(NexxLayout.OnClickListener listenerBigPlayPauseReplay) {
        // The listener is only stored here. It is not attached to a view, so it takes effect only
        // where this field is read.
        this.listenerBigPlayPauseReplay = listenerBigPlayPauseReplay;
    }

    /**
     * Stores the listener for InitPlay
     * @param listenerInitPlay the listener
     */
    @Override
    public void buttonInitPlayReplayOnClickListener(NexxLayout.OnClickListener listenerInitPlay) {
        // Stored only; a later call replaces any earlier listener.
        this.listenerInitPlay = listenerInitPlay;
    }

    @Override
    public void buttonBigReplayEnabled(boolean enabled) {
        // The replay flag controls the visibility of the go-back button.
        buttonGoBack.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonExitViewPlayOnclickListener(ChangePositionOnClickListener listener) {
        // The adapter must already exist when this is called. A new dispatcher is created on each
        // call and replaces the adapter's previous listener.
        nextItemAdapter.setClickListener((view, position) -> onExitPlayClick(listener, view, position));
    }

    @Override
    public void buttonLayoutExitViewOnClickListener(NexxLayout.OnClickListener listener) {
        // The integer passed to the dispatcher selects which action it routes to. It must match
        // the value the dispatcher expects for this button.
        buttonGoBack.setOnClickListener(view -> onExitViewClick(listener, view));
    }

    @Override
    public void buttonMuteEnabled(boolean enabled) {
        buttonMute.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonMuteOnClickListener(NexxLayout.OnClickListener listener) {
        // Each call replaces the mute button's listener with a new dispatcher that wraps the given
        // listener.
        buttonMute.setOnClickListener(view -> onMuteClick(listener, view));
    }

    @Override
    public void clearScenesMediaDescriptions() {
        // Dropping the builder means scene descriptions are rebuilt from scratch the next time
        // they are needed.
        scenesMediaDescriptionBuilder = null;
    }

    public void clickBigPlayPauseButton() {
        buttonBigPlayPause.performClick();
    }

    public IAudioHeroControllerView getAudioHeroPlayerStyleLayout() {
        return audioHeroControllerView;
    }

    public IAudioControllerView getAudioMiniPlayerStyleLayout() {
        return audioControllerView;
    }

    public Button getButtonNext() {
        return buttonNext;
    }

    public Button getButtonPlayPause() {
        // This returns the big play/pause button, not buttonPlayPause, which is the one
        // clickBigPlayPauseButton presses.
        return buttonBigPlayPause;
    }

    public Button getButtonPrev() {
        return buttonPrev;
    }

    public ConstraintLayout getLayoutCenterHotSpots() {
        return layoutCenterHotSpots;
    }

    public ConstraintLayout getLayoutComingUpNextHotSpots() {
        return layoutComingUpNextHotSpots;
    }

    public ConstraintLayout getLayoutGeneralHotSpots() {
        return layoutGeneralHotSpots;
    }

    public ViewGroup getLayoutPlayControlView() {
        return layoutPlayControlView;
    }

    @Override
    public MediaPlayerControl getMediaPlayerControl() {
        return mediaPlayerControl;
    }

    public View getNormalPlayerStyleLayout() {
        return normalPlayerStyleLayout;
    }

    @Override
    public View getRoot() {
        return viewRoot;
    }

    @Override
    public ViewGroup getRootViewGroup() {
        // This is an unchecked cast: the root must be a ViewGroup, or this throws
        // ClassCastException.
        return (ViewGroup) viewRoot;
    }

    @Override
    public void handleHotSpotPositionChangeListener(ChangePositionOnClickListener handleHotSpot) {
        // The listener is held for hot spot position changes and returned by accessHandleHotSpot.
        this.handleHotSpot = handleHotSpot;
    }

    @Override
    public void hideSubtitles() {
        // Subtitles are disabled on the subtitle view rather than hidden through visibility.
        getNexxSubtitleView().setDisabled(true);
    }

    public boolean isButtonNextMediaEnabled() {
        return buttonNextMediaEnabled;
    }

    public boolean isButtonPrevMediaEnabled() {
        return buttonPrevMediaEnabled;
    }
    private NexxLayout.OnClickListener forceToggleFullScreen = PlaybackActionListener.ACTION_THIRD;
    private View.OnClickListener playPauseListener = view -> onPlayPauseClick(view);

    private boolean isAudio = false;
    private boolean needStartPreRoll = false;
    private boolean fullScreenChangedAuto = false;
    private int lastOrientation = 0;
    private boolean applySafeAreaPadding = false;
    private NexxLayout.OnEventCallback onShowStartScreenCallback = () -> { };
    private final Map<HotSpotData, View> hotSpotDataCurrentDisplaying = new HashMap<>();
    private NexxLayout.ChangePositionOnClickListener handleHotSpot = PlaybackActionListener.ACTION_FOURTH;
    private HintType hintType = null;
    private boolean disableClicks = false;


    //____________________________________________________ START CASTING________________________________________________________________

    private boolean isCasting = false;
    private float castedTime = 0;
    private boolean castIsPlaying = false;
    /**
     * reference to {@link CastEventHandler}
     */
    private CastEventHandler castEventHandler;
    //____________________________________________________ END CASTING________________________________________________________________


    private boolean isInPipMode = false;

    /**
     * Does nothing until the root view, the fullscreen button and the player control exist, so it
     * is safe to call before the layout is inflated.
     */
    public void updateFullScreen() {
        if (viewRoot == null || buttonFullScreen == null || mediaPlayerControl == null) {
            return;
        }

        // These defaults are overwritten in every switch branch; any unknown icon style falls
        // through to the same expand/compress pair as "enlarge".
        int fa_string_expand = R.string.fa_expand;
        int fa_string_compress = R.string.fa_compress;

        switch (fullScreenIcon) {
            case "expand":
                fa_string_expand = R.string.fa_expand_alt;
                fa_string_compress = R.string.fa_compress_alt;
                break;

            case "fullscreen":
                fa_string_expand = R.string.fa_expand_arrows_alt;
                fa_string_compress = R.string.fa_compress_arrows_alt;
                break;

            case "enlarge":
            default:
                fa_string_expand = R.string.fa_expand;
                fa_string_compress = R.string.fa_compress;
                break;
        }


        // The icon shows the action a tap would take: the compress glyph while in fullscreen, the
        // expand glyph otherwise. The optional second fullscreen button always mirrors the first.
        updateButtonImage(buttonFullScreen, mediaPlayerControl.isFullScreen() ?
                fa_string_compress : fa_string_expand);

        if (buttonFullScreen2 != null)
            updateButtonImage(buttonFullScreen2, mediaPlayerControl.isFullScreen() ?
                    fa_string_compress : fa_string_expand);

        // The info key also names the action, so in fullscreen the button is described as leaving
        // fullscreen.
        if (mediaPlayerControl.isFullScreen()) {
            setViewInfos(buttonFullScreen, "option_nofullscreen", null);
            if (buttonFullScreen2 != null)
                setViewInfos(buttonFullScreen2, "option_nofullscreen", null);
        } else {
            setViewInfos(buttonFullScreen, "option_fullscreen", null);
            if (buttonFullScreen2 != null)
                setViewInfos(buttonFullScreen2, "option_fullscreen", null);
        }
    }

    @Override
    public void updateLiveBadgeText(String innerText) {
        if (liveBadge != null)
            liveBadge.setText(innerText);
    }

    @Override
    public void updatePausePlay() {
        if (viewRoot == null || buttonPlayPause == null || mediaPlayerControl == null) {
            return;
        }
        // The listener is set again on every update so that both play/pause buttons keep the
        // current listener.
        buttonPlayPause.setOnClickListener(playPauseListener);
        buttonBigPlayPause.setOnClickListener(playPauseListener);
        // If the big button still shows the sync glyph, its running animation is cleared before
        // the glyph is swapped for play or pause.
        if (buttonBigPlayPause.getText().toString().equals(getResources().getString(R.string.fa_sync))) {
            buttonBigPlayPause.clearAnimation();
        }
        updateButtonImage(buttonPlayPause,
                mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play);
        updateButtonImage(buttonBigPlayPause,
                mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play);
        // The audio and audio-hero controllers are updated on every call, so both must be set
        // before this runs.
        updateButtonImage(audioControllerView.getButtonPlayPause(),
                mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play);
        updateButtonImage(audioHeroControllerView.getButtonPlayPause(),
                mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play);
        updatePausePlayInfos(mediaPlayerControl.isPlaying());
        // In picture-in-picture, with an overlay dialog open, or while casting, the big button's
        // alpha is left unchanged.
        if (!isInPipMode && !isOverlayDialogVisible() && !isCasting) {
            // Full opacity only for paused video. While playing, or for audio content, the button
            // is dimmed to 0.6.
            buttonBigPlayPause.setAlpha(!mediaPlayerControl.isPlaying() && !isAudio ? 1.0f : 0.6f);
        }
    }

    @Override
    public void timeBarEnabled(final boolean timeProgressBarEnabled, final String totalTimeMode) {
        // The palette must be set before this runs, because the accent colour is applied to all
        // three seek bars.
        changeSeekBarColor((SeekBar) progressBar, palette.getAccentColor());
        changeSeekBarColor(audioControllerView.getMediaControllerProgress(), palette.getAccentColor());
        changeSeekBarColor(audioHeroControllerView.getMediaControllerProgress(), palette.getAccentColor());
        this.timeProgressBarEnabled = timeProgressBarEnabled;
        this.totalTimeMode = totalTimeMode;
        audioControllerView.timeBarEnabled(timeProgressBarEnabled);
        audioHeroControllerView.timeBarEnabled(timeProgressBarEnabled);
        timeProgressBar.setVisibility(this.timeProgressBarEnabled ? View.VISIBLE : View.GONE);
        // Gradient from the bottom up: solid UI colour, then a derived mid colour, then 0 (fully
        // transparent) at the top, so the panel fades into the video.
        final GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{palette.getUiColor(), androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(), 100), 0});
        // uiAlpha is a percentage scaled to the 0..255 drawable range, e.g. 40 -> 0.4 * 255 = 102
        // after truncation.
        bg.setAlpha((int) ((palette.getUiAlpha() / 100f) * 255));
        controlPanelLeft.setBackground(bg);

        // Runs last so the responsive layout sees the new time-bar visibility and totalTimeMode.
        updateUiResponsively();
    }

    @Override
    public void timeDisplayEnabled(final boolean timeDisplayEnabled) {
        Utils.log(TAG, "timeDisplayEnabled: " + timeDisplayEnabled);
        View timeDisplay = findViewById(R.id.time_display);
        if (timeDisplay != null) {
            timeDisplay.setVisibility(timeDisplayEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changes only visibility. Unlike timeBarEnabled it does not store the flag or restyle
     * anything.
     */
    public void timeProgressBarEnabled(final boolean enabled) {
        if (timeProgressBar != null) {
            timeProgressBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void titleFirstLineEnabled(final int allowFirstLine) {
        this.allowTitle = allowFirstLine;

        boolean shouldShowTitle = shouldShowTitle();
        // Views are touched only when the computed result changes. The first line uses INVISIBLE
        // so it keeps its layout space, while the right titles and the gradient collapse with
        // GONE.
        if (this.shouldShowTitle != shouldShowTitle) {
            this.shouldShowTitle = shouldShowTitle;
            textTitleFirstLine.setVisibility(this.shouldShowTitle ? View.VISIBLE : View.INVISIBLE);
            titlesRight.setVisibility(this.shouldShowTitle ? View.VISIBLE : View.GONE);
            titleGradientBackground.setVisibility(this.shouldShowTitle ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTextTrackSelection() {
        Button textTrackButton = findViewById(R.id.texttrack_button);
        // Clicks only a visible text-track button, so a hidden or disabled selection is never
        // opened.
        if (textTrackButton != null && textTrackButton.getVisibility() == View.VISIBLE) {
            textTrackButton.performClick();
        }
    }

    @Override
    public void showWatermark(String watermarkUrl, String watermarkLink, int position, int size, int opacity) {
        // The handler is created before use because both branches below depend on it.
        initWatermarkViewHandler();
        // While the controls are showing, the watermark is hidden. Otherwise it is shown only if
        // it is not already on screen, so repeated calls do not stack it.
        if (isShowing()) {
            hideWatermark();
        } else if (!watermarkViewHandler.isShowing()) {
            watermarkViewHandler.showWatermark(watermarkUrl, watermarkLink, position, size, opacity);
        }
    }

    /**
     * Works as a toggle. A request to show an already showing panel, or any false request, hides
     * it and returns false. Showing clears the language and text-track flags so that only one TV
     * selection is marked as open.
     */
    public boolean showInfoSelection(final boolean isVisible) {
        if (isVisible && !infoSelectionShowing) {
            infoSelectionShowing = true;
            languagesSelectionShowing = false;
            textTracksSelectionShowing = false;
            setupTvInfo();
            animateTvOverlaySelection(infoSelectionLayout, true);
            infoSelectionLayout.bringToFront();

            // The scroll view takes focus and scrolls to the top so that D-pad navigation starts
            // at the beginning of the info text.
            ScrollView scrollView = infoSelectionLayout.findViewById(R.id.info_tv_scroll_view);
            scrollView.requestFocus();
            scrollView.fullScroll(View.FOCUS_UP);

            return true;
        } else {
            infoSelectionShowing = false;
            animateTvOverlaySelection(infoSelectionLayout, false);
            return false;
        }
    }

    public boolean showLanguagesSelection(LinearLayout tvLanguageSelectionLayout, final LinearLayout languagesLayout, final boolean isVisible) {
        if (isVisible && !languagesSelectionShowing) {
            languagesSelectionShowing = true;
            textTracksSelectionShowing = false;
            infoSelectionShowing = false;

            animateTvOverlaySelection(tvLanguageSelectionLayout, true);
            tvLanguageSelectionLayout.bringToFront();

            // Focus goes to the selected language button, falls back to the first child, and stays
            // where it is if the layout is empty.
            final int selectedButton = getTvSelectedSelectionButtonId(languagesLayout);
            if (languagesLayout.getChildAt(selectedButton) != null)
                languagesLayout.getChildAt(selectedButton).requestFocus();
            else if (languagesLayout.getChildAt(0) != null)
                languagesLayout.getChildAt(0).requestFocus();

            return true;
        } else if (languagesSelectionShowing) {
            languagesSelectionShowing = false;
            animateTvOverlaySelection(tvLanguageSelectionLayout, false);
            return false;
        }
        return false;
    }

    @Override
    public void showPlayPauseButtons() {
        // Play/pause buttons stay hidden while an overlay dialog is open. The overlay restores
        // them when it closes.
        if (!isOverlayDialogVisible()) {
            showOverlayIcons(hiddenPlayPauseButtonList);
            showOverlayIconsInPause(hiddenPlayPauseButtonList);
        }
    }

    @Override
    public void showSuccessfulDownloadOverlay() {
        if (disableClicks) {
            return;
        }
        // If a start screen exists but is hidden, the controls are shown first so the overlay has
        // visible controls beneath it.
        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE) {
            show(0);
        }
        // The flag is flipped rather than set, so every call alternates it even though a new
        // overlay is always added.
        downloadActive = !downloadActive;
        // Parent precedence: audio-hero view, then the anchor while the start screen is active,
        // else the play-control layout.
        ViewGroup overlayParent = isAudioHero() ? audioHeroControllerView : isStartScreenActive() ? viewGroupAnchor : layoutPlayControlView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.download_overlay_part, overlayParent, false);
        // -1 is MATCH_PARENT for both dimensions, so the overlay covers the whole parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        overlayParent.addView(overlayDialog, layoutParams);
        // The overlay sits at elevation 6 and the left control panel at 7, so the controls stay
        // drawn above the overlay.
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7);

        final ImageView buttonCloseOverlay = overlayDialog.findViewById(R.id.download_close);
        setViewInfos(buttonCloseOverlay, null, null);
        final TextView downloadCompleted = overlayDialog.findViewById(R.id.download_select_filetitle);
        downloadCompleted.setText(UserMessages.getInstance().getDownloadCompleted());
        setTextViewSubtitleColor(downloadCompleted, palette);

        final TextView downloadSubtitle = overlayDialog.findViewById(R.id.download_select_title);
        downloadSubtitle.setText(UserMessages.getInstance().getDownloadOpenfile());
        setTextViewFontColor(downloadSubtitle, palette);

        final TextView downloadQuestion = overlayDialog.findViewById(R.id.download_select_question);
        // The question line is not used for a completed download, but it is still coloured so it
        // matches if shown later.
        downloadQuestion.setVisibility(View.GONE);
        setTextViewSubtitleColor(downloadQuestion, palette);

        final RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.download_overlay);
        overlayLayout.setBackground(buildOverlayDialogGradient());
        // Overlay icons are hidden while the dialog is up. The dismiss listener receives the
        // layout and parent it has to remove.
        hideOverlayIcons();
        buttonCloseOverlay.setOnClickListener(view -> onSuccessfulDownloadOverlayToggle(overlayLayout, overlayParent, view));
        buttonCloseOverlay.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(),
                R.drawable.ic_baseline_close, palette.getUiIconColor()));

        TextView textDownload = overlayDialog.findViewById(R.id.tv_download);
        textDownload.setText(UserMessages.getInstance().getOptionOpenfile());
        textDownload.setTextColor(palette.getUiButtonFontColor());

        View viewDownload = overlayDialog.findViewById(R.id.ll_download);
        viewDownload.setBackground(InternalUtils.generateBackgroundWithShadow(
                viewDownload,
                palette.getUiButtonBgColor(),
                R.dimen.radius_corner,
                R.color.gray_transparent,
                R.dimen.elevation,
                80));
        viewDownload.setOnClickListener(view -> onSuccessfulDownloadIconClick(buttonCloseOverlay, view));

        animateOverlay(overlayLayout, true, overlayDialog, () -> { });

    }

    @Override
    public void showInfoOverlay(final IInfoContent infoContent) {
        if (disableClicks) {
            return;
        }
        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE) {
            show(0);
        }
        infoActive = !infoActive;
        // Unlike the download and podcast overlays, info also attaches to the anchor when the
        // small information view is active, so it covers that view as well.
        ViewGroup overlayParent = isAudioHero() ? audioHeroControllerView : isStartScreenActive() || isSmallInformationPartViewActive() ? viewGroupAnchor : layoutPlayControlView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.info_overlay_part, overlayParent, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        overlayParent.addView(overlayDialog, layoutParams);
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7);

        final TextView description = overlayDialog.findViewById(R.id.info_description);
        final TextView title = overlayDialog.findViewById(R.id.info_title);
        final TextView sub_title = overlayDialog.findViewById(R.id.info_sub_title);
        final TextView releaseDate = overlayDialog.findViewById(R.id.info_releasedate);
        final RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.info_overlay);
        final TextView awardsHeadline = overlayDialog.findViewById(R.id.awards_headline);
        final LinearLayout awardsLayout = overlayDialog.findViewById(R.id.awards_layout);


        // Text is aligned explicitly to match the layout direction instead of relying on the
        // inflated defaults.
        if (isRTL()) {
            description.setGravity(Gravity.RIGHT);
            title.setGravity(Gravity.RIGHT);
            sub_title.setGravity(Gravity.RIGHT);
            releaseDate.setGravity(Gravity.RIGHT);
            awardsHeadline.setGravity(Gravity.RIGHT);
        } else {
            description.setGravity(Gravity.LEFT);
            title.setGravity(Gravity.LEFT);
            sub_title.setGravity(Gravity.LEFT);
            releaseDate.setGravity(Gravity.LEFT);
            awardsHeadline.setGravity(Gravity.LEFT);

        }

        overlayLayout.setBackground(buildOverlayDialogGradient());

        // SET COLORS BASED ON PALETTE
        setTextViewFontColor(title, palette);
        setTextViewFontColor(description, palette);
        setTextViewFontColor(awardsHeadline, palette);
        setTextViewSubtitleColor(sub_title, palette);
        setTextViewSubtitleColor(releaseDate, palette);

        description.setText(infoContent.getDescription());


        title.setText(infoContent.getTitle());

        // Subtitle and release date must be non-null. When empty they keep the visibility set in
        // the layout.
        if (!infoContent.getSubtitle().isEmpty()) {
            sub_title.setText(infoContent.getSubtitle());
            sub_title.setVisibility(View.VISIBLE);
        }

        if (!infoContent.getReleaseDate().isEmpty()) {
            releaseDate.setText(infoContent.getReleaseDate());
            releaseDate.setVisibility(View.VISIBLE);
        }
        final List<AwardDataView> awardDataViews =
                createAwardDataView(infoContent.getAwardData(), infoContent.getLanguage(), palette);

        // The awards headline appears only when at least one award view was built. With none, the
        // layout stays empty.
        if (!awardDataViews.isEmpty()) {
            awardsHeadline.setVisibility(View.VISIBLE);
            awardsHeadline.setText(UserMessages.getInstance().getAwards());
        }

        for (AwardDataView awardDataView : awardDataViews) {
            awardsLayout.addView(awardDataView);
        }

        hideOverlayIcons();

        final ImageView buttonCloseOverlay = overlayDialog.findViewById(R.id.info_close);
        buttonCloseOverlay.setOnClickListener(view -> onInfoOverlayToggle(overlayLayout, overlayParent, view));

        buttonCloseOverlay.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(),
                R.drawable.ic_baseline_close, palette.getUiIconColor()));
        animateOverlay(overlayLayout, true, overlayDialog,
                () -> { });
        // The start-screen title would show through the info overlay, so it is hidden while the
        // start screen is active.
        if (isStartScreenActive()) {
            startScreenTitleLayout.setVisibility(View.GONE);
        }

    }

    public void showPodcastOverlay() {
        if (disableClicks) {
            return;
        }
        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE) {
            show(0);
        }
        podcastActive = !podcastActive;
        ViewGroup overlayParent = isAudioHero() ? audioHeroControllerView : isStartScreenActive()
                ? viewGroupAnchor : layoutPlayControlView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.podcast_overlay_part, overlayParent, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        overlayParent.addView(overlayDialog, layoutParams);
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7);

        final ImageView buttonCloseOverlay = overlayDialog.findViewById(R.id.podcast_close);
        setViewInfos(buttonCloseOverlay, null, null);

        final TextView title = overlayDialog.findViewById(R.id.podcast_select_title);
        title.setText(UserMessages.getInstance().getPodcastslogan());
        setTextViewFontColor(title, palette);

        final RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.podcast_overlay);
        overlayLayout.setBackground(buildOverlayDialogGradient());

        hideOverlayIcons();
        final LinearLayout buttonsLayout = overlayDialog.findViewById(R.id.podcast_select_buttons_container);
        // currentPodcastButtons must be set before opening; one button is added per entry, in list
        // order.
        for (PodcastButton podcastButton : currentPodcastButtons) {
            addPodcastButton(buttonsLayout, podcastButton);
        }

        buttonCloseOverlay.setOnClickListener(view -> onPodcastOverlayToggle(overlayLayout, overlayParent, view));

        buttonCloseOverlay.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(),
                R.drawable.ic_baseline_close, palette.getUiIconColor()));

        animateOverlay(overlayLayout, true, overlayDialog,
                () -> { });

    }

    /**
     * Shows the small information part view with the given data.
     *
     * @param informationPartViewData
     */
    @Override
    public void showSmallInformation(SmallInformationPartView.SmallInformationPartViewData informationPartViewData) {
        // Created lazily once and added to the anchor; later calls reuse the same view with new
        // data.
        if (smallInformationPartView == null) {
            smallInformationPartView = new SmallInformationPartView(context, palette);
            viewGroupAnchor.addView(smallInformationPartView);
        }
        smallInformationPartView.show(informationPartViewData);
        updateInfoContent(informationPartViewData.getInfoContent());
        // The info button is never offered on TV, even when the data enables it.
        final boolean shouldShowInfoButton = informationPartViewData.getInfoButtonEnabled() && !DeviceManager.getInstance().isTV();
        setupInfoButton(buttonInfo, shouldShowInfoButton);
        smallInformationPartView.setClickable(true);
    }

    /**
     * Animation for start screen.
     *
     * @param titlePanelEnabled
     * @param artworkPanelEnabled
     * @param artworkUrl
     * @param artworkContentDescription
     */
    @Override
    public void showStartScreenTitleAnimation(final boolean titlePanelEnabled, final boolean artworkPanelEnabled,
                                              final String artworkUrl, final String artworkContentDescription) {
        final ImageView imageViewStartScreen = v.findViewById(R.id.iv_artwork);
        // The title panel shows only when the title is enabled and the artwork is not. The artwork
        // image is visible only when both are enabled.
        startScreenTitleLayout.setVisibility(titlePanelEnabled && !artworkPanelEnabled ?
                VISIBLE : GONE);
        imageViewStartScreen.setVisibility(!titlePanelEnabled || !artworkPanelEnabled ?
                GONE : VISIBLE);

        // The slide-in animation runs only for the title-only case. Any artwork-enabled case loads
        // the image instead.
        if (titlePanelEnabled && !artworkPanelEnabled) {
            new LeftRightSlidingPanelAnimation.Builder(context,
                    fastAnimations, titleStyle).panelLeft(startScreenTitleLayout).build()
                    .startSlideInAnimation();
        } else if (artworkPanelEnabled) {
            RequestBuilder<Bitmap> requestBuilderArtwork = Glide
                    .with(context)
                    .asBitmap()
                    .load(artworkUrl);

            requestBuilderArtwork.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource,
                                            Transition<? super Bitmap>
                                                    transition) {
                    // Adds a shadow in the palette's shadow colour before display; the image is
                    // shown at 0.8 alpha over the start screen.
                    final Bitmap bitmap = InternalUtils.addShadow(resource, resource.getHeight(),
                            resource.getWidth(), getPalette(VideoControllerView.this).getUiShadowColor(), 4, 3, 3);
                    imageViewStartScreen.setAlpha(0.8f);
                    imageViewStartScreen.setImageBitmap(bitmap);
                    imageViewStartScreen.setContentDescription(artworkContentDescription);
                }

                @Override
                public void onLoadCleared(final Drawable placeholder) {
                    // When the loaded bitmap is cleared, the artwork view is hidden so it does not
                    // show an empty frame.
                    imageViewStartScreen.setVisibility(GONE);
                }
            });
        }
    }

    @Override
    public void historyEnabled(boolean enabled) {
        if (buttonHistory != null) {
            buttonHistory.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    @Override
    public void infoButtonEnabled(boolean availability) {
        setupInfoButton(buttonInfo, availability);
        setupInfoButton(audioHeroControllerView != null ? audioHeroControllerView.getButtonInfo() : null, availability);
    }

    @Override
    public void infoButtonStartScreenEnabled(boolean enabled) {
        if (layoutStartScreen != null) {
            setupStartScreenInfoButton(buttonInfoStartScreen, enabled);
        }
    }

    @Override
    public void enableTextTracks(boolean enable, List<TextTrackButton> tracksList, String region) {
        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(!enable);
        }

        // On TV the caption selection is handled by the TV controller, and the phone text track
        // button is not configured.
        if (DeviceManager.getInstance().isTV() && this instanceof NexxTVControllerView) {
            ((NexxTVControllerView)this).enableCaptionsSelection(enable);
            return;
        }

        Button buttonTextTracks = findViewById(R.id.texttrack_button);

        if (buttonTextTracks != null) {
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonTextTrack().setVisibility(enable ? VISIBLE : GONE);
                // The audio hero button forwards its clicks to the main text track button, so both
                // use the same selection handler.
                audioHeroControllerView.getButtonTextTrack().setOnClickListener(view -> buttonTextTracks.performClick());
            }
            buttonTextTracks.setVisibility(enable ? VISIBLE : GONE);

            updateButtonImage(buttonTextTracks, R.string.fa_closed_captioning);

            // With enable false no new listener is set; the button is hidden, but any earlier
            // listener stays attached.
            if (enable) {
                buttonTextTracks.setOnClickListener(view -> openTextTracksDialog(region, tracksList, view));
            }
        }

        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(!enable);
        }

    }

    @Override
    public void errorReport(String message) {
        textErrorReport.setVisibility(VISIBLE);
        textErrorReport.setText(message);
    }

    @Override
    public void hideAllOverlays(boolean isButtonEvent) {
        if (this.overlayDialog != null) {
            // Hide the overlay right away.
            this.overlayDialog.setVisibility(View.GONE);

            // Perform the removal of the dialog.
            ViewGroup container;
            if (isAudioHero()) {
                container = audioHeroControllerView;
            } else {
                container = this.layoutPlayControlView;
                if (isStartScreenActive()) {
                    container = viewGroupAnchor;
                }
            }
            // The dialog is removed from the same container it was added to: the audio hero view,
            // the anchor while the start screen is active, or else the play control layout.
            // Picking another container would leave the dialog attached.
            container.removeView(overlayDialog);
            this.overlayDialog = null;

            // Play/pause buttons hidden while an overlay was open are restored only if playback is
            // running; when paused they stay hidden.
            if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }

            // Restore all of the visible player buttons.
            showOverlayIcons(hiddenButtonList);

            // Reset all of the hot spots.
            getLayoutGeneralHotSpots().setAlpha(1.0f);
            getLayoutCenterHotSpots().setAlpha(1.0f);
            getLayoutComingUpNextHotSpots().setAlpha(1.0f);

            if (isButtonEvent) {
                hide();
            }
        }

        // The selection flags are reset even when no overlay dialog exists, so the method can be
        // called repeatedly without checking state first.
        this.textTracksSelectionShowing = false;
        this.languagesSelectionShowing = false;
        this.trickPlaySelectionShowing = false;
        this.infoSelectionShowing = false;
        this.infoActive = false;
        this.podcastActive = false;

        // The TV selection layouts are plain containers rather than the overlay dialog, so they
        // are hidden here separately.
        if (DeviceManager.getInstance().isTV()) {
            if (this.captionSelectLayout != null) {
                this.captionSelectLayout.setVisibility(GONE);
            }
            if (this.audioLanguageSelectLayout != null) {
                this.audioLanguageSelectLayout.setVisibility(GONE);
            }
            if (this.infoSelectionLayout != null) {
                this.infoSelectionLayout.setVisibility(GONE);
            }
            if (this.audioRackAlternativeLanguageSelectLayout != null) {
                this.audioRackAlternativeLanguageSelectLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void hideWatermark() {
        if (this.watermarkViewHandler != null) {
            this.watermarkViewHandler.hide();
        }
    }

    @Override
    public void hide() {
        if (isInPipMode || !isShowing()) {
            return;
        }

        // While an overlay dialog is open the controls are never hidden, so the overlay keeps its
        // surrounding buttons.
        if (overlayDialog != null) {
            return;
        }
        // When the menu is not meant to be visible, only the subtitles are moved down on non-TV
        // devices; the panels are left untouched.
        if (! this.menuShouldBeVisible) {
            if (nexxSubtitleView != null && !DeviceManager.getInstance().isTV()) {
                nexxSubtitleView.animateDown(fastAnimations);
            }
            return;
        }
        Utils.log(TAG, "hide");
        if (viewGroupAnchor == null) {
            return;
        }

        // The slide-out and indicator animations run in separate try blocks, so a failure in the
        // panel animation still lets the indicator animation run. Exceptions are only logged.
        try {
            if (!neverHideMenu) {
                if (menuAnimation != null) {
                    menuAnimation.startSlideOutAnimation();
                }
                // panelAnimation is not null-checked; if it is null the exception is caught and
                // logged, and the menu animation started above has already run.
                panelAnimation.startSlideOutAnimation();

                if (nexxSubtitleView != null && !DeviceManager.getInstance().isTV()) {
                    nexxSubtitleView.animateDown(fastAnimations);
                }
            }
        } catch (Exception e) {
            Utils.log(TAG, e.getMessage());
        }
        try {
            if (!isAudio) {
                visualIndicatorAnimation.startOutAnimation();
            }
        } catch (Exception e) {
            Utils.log(TAG, e.getMessage());
        }


    }


    @Override
    public void hideHotSpot() {
        for (HotSpotView hotSpot : hotSpotViewMap.values()) {
            hotSpot.hide();
        }
    }

    @Override
    public void hidePlayPauseButtons() {
        // The buttons are only recorded and hidden while an overlay is shown. The list is cleared
        // first, so repeated calls do not add duplicates that would later be restored twice.
        if (isOverlayDialogVisible()) {
            hiddenPlayPauseButtonList.clear();
            hiddenPlayPauseButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonNext, buttonPrev, buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));
        }
    }

    @Override
    public void hideSmallInformation() {
        if (isSmallInformationPartViewActive()) {
            viewGroupAnchor.removeView(smallInformationPartView);
            smallInformationPartView = null;
        }
    }

    @Override
    public void hideLayoutBufferingView() {
        if (layoutBufferingView != null) {
            layoutBufferingView.setVisibility(GONE);
        }
        // On TV and in picture-in-picture mode the play controls stay hidden after buffering ends.
        layoutPlayControlView.setVisibility((DeviceManager.getInstance().isTV() || isInPipMode) ? GONE : VISIBLE);

        getAudioMiniPlayerStyleLayout().showUI();
        getAudioHeroPlayerStyleLayout().showUI();
    }

    public void hideLayoutStartScreen() {
        findViewById(R.id.layoutStartScreen);

        // Leaving the start screen goes through the init-play button's click handler, so the same
        // startup path runs as for a user tap.
        if (isStartScreenActive()) {
            // simulate to click
            buttonInitPlay.performClick();
        }
    }

    @Override
    public void hideBlurBackground() {
        videoPlayerBackgroundLayout.setVisibility(GONE);
        // The thumbnail URL is reset to an empty string rather than null.
        videoPortraitBlurBackgroundThumbUrl = "";
    }

    @Override
    public void hideAudioBackground() {
        if (ivAudioBackground != null && ivAudioForeground != null) {
            ivAudioBackground.setVisibility(GONE);
            ivAudioForeground.setVisibility(GONE);
        }
    }

    @Override
    public int getByUserAction() {
        // Reading consumes the value: it is returned once and reset to 0, so a second call returns
        // 0 until byUserAction is set again.
        int currentUserAction = this.byUserAction;
        this.byUserAction = 0;
        return currentUserAction;
    }

    public NexxSubtitleView getNexxSubtitleView() {
        // In audio hero style the subtitles belong to the hero layout, so the field
        // nexxSubtitleView is not used.
        if (isAudioHero()) {
            return getAudioHeroPlayerStyleLayout().getNexxSubtitleView();
        }
        return nexxSubtitleView;
    }

    public List<Button> getPlayerView() {
        // Buttons whose id is not found in this layout appear as null entries, so callers must
        // handle nulls. The returned list has a fixed size.
        return Arrays.asList(
                (Button)findViewById(R.id.back),
                (Button)findViewById(R.id.error_view),
                (Button)findViewById(R.id.hint_icon),
                (Button)findViewById(R.id.info),
                (Button)findViewById(R.id.podcast),
                (Button)findViewById(R.id.favourites),
                (Button)findViewById(R.id.init_play_button),
                (Button)findViewById(R.id.like),
                (Button)findViewById(R.id.react),
                (Button)findViewById(R.id.rate),
                (Button)findViewById(R.id.texttrack_button),
                (Button)findViewById(R.id.trickPlay),
                (Button)findViewById(R.id.audiotrack_button),
                (Button)findViewById(R.id.pip_button),
                (Button)findViewById(R.id.scenes),
                (Button)findViewById(R.id.play_main),
                (Button)findViewById(R.id.mute),
                (Button)findViewById(R.id.prev),
                (Button)findViewById(R.id.seekBack),
                (Button)findViewById(R.id.pause),
                (Button)findViewById(R.id.seekForward),
                (Button)findViewById(R.id.next),
                (Button)findViewById(R.id.history),
                (Button)findViewById(R.id.fullscreen),
                (Button)findViewById(R.id.fullscreen_2),
                (Button)findViewById(R.id.goBack),
                (Button)findViewById(R.id.shuffle),
                (Button)findViewById(R.id.next_episode),
                (Button)findViewById(R.id.revolver_play),
                (Button)findViewById(R.id.download),
                (Button)findViewById(R.id.rack),
                (Button)findViewById(R.id.btn_start_screen_info),
                (Button)findViewById(R.id.btn_start_screen_podcast)
        );
    }

    /**
     * Lazily creates the ScenesSeekbarDotsDrawer for the progress bar of the current player style:
     * the audio hero layout, the normal player or the audio mini player.
     *
     * @return scenesSeekbarDotsDrawer, or null if no matching progress bar is available
     */
    public ScenesSeekbarDotsDrawer getScenesSeekbarDotsDrawer() {
        // The drawer is created at most once. Later calls return the cached instance even if the
        // player style has since changed. While palette or the progress views are missing it stays
        // null, and creation is retried on the next call.
        if (scenesSeekbarDotsDrawer == null) {
            if (isAudioHero() && audioHeroControllerView.getMediaControllerProgress() != null && audioHeroControllerView.getMediaControllerProgressLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(
                        audioHeroControllerView.getMediaControllerProgress(),
                        audioHeroControllerView.getMediaControllerProgressLayout(),
                        palette);
                return scenesSeekbarDotsDrawer;
            } else if (playerViewStyle == PlayerViewStyle.NORMAL && progressBar != null && progressBarLayout != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(
                        progressBar,
                        progressBarLayout,
                        palette);
                return scenesSeekbarDotsDrawer;
            } else if (playerViewStyle != PlayerViewStyle.NORMAL && audioControllerView.getMediaControllerProgress() != null && audioControllerView.getMediaControllerProgressLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(
                        audioControllerView.getMediaControllerProgress(),
                        audioControllerView.getMediaControllerProgressLayout(),
                        palette);
                return scenesSeekbarDotsDrawer;
            }
        }
        return scenesSeekbarDotsDrawer;
    }
    private boolean skipFullScreenReportAfterLeavePipMode = false;

    private NexxLayout.OnEventCallback mainInteractionEvent = () -> { };
    private int allowTitlesOverride = -1;

    public int uiColor = 0;
    public int uiConColor = 0;
    private final int overlayColor = tv.calbeto.android.play.R.color.nexx_gray_transparent;
    private int oldPaddingTop = 0;
    private int oldPaddingLeft = 0;
    private int oldPaddingRight = 0;
    private int oldPaddingBottom = 0;

    private final View.OnClickListener mPauseListener = view -> doPauseResume();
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

    /**
     * The layoutHotSpotsAlphaOn guard makes repeated calls with the same value do nothing, so the
     * fade runs only on a change between full alpha and 0.25. With reduced motion the alpha is set
     * directly; otherwise a 500 ms AlphaAnimation with fillAfter holds the end value, while the
     * view's own alpha property is left as it was.
     */
    private void hotSpotAlphaAnimation(final boolean selected) {
        if(selected && !layoutHotSpotsAlphaOn) {
            layoutHotSpotsAlphaOn = true;
            if(!DisplayObserver.getInstance().prefersReducedMotion()){
                final Animation animationView = new AlphaAnimation(1F, 0.25F);
                animationView.setDuration(500L);
                animationView.setFillAfter(true);
                getLayoutGeneralHotSpots().startAnimation(animationView);
                getLayoutComingUpNextHotSpots().startAnimation(animationView);
                getLayoutCenterHotSpots().startAnimation(animationView);
            }
            else{
                getLayoutGeneralHotSpots().setAlpha(0.25F);
                getLayoutComingUpNextHotSpots().setAlpha(0.25F);
                getLayoutCenterHotSpots().setAlpha(0.25F);
            }
        }
        else if(!selected && layoutHotSpotsAlphaOn) {
            layoutHotSpotsAlphaOn = false;
            if(!DisplayObserver.getInstance().prefersReducedMotion()){
                final Animation animationView = new AlphaAnimation(0.25F, 1F);
                animationView.setDuration(500L);
                animationView.setFillAfter(true);
                getLayoutGeneralHotSpots().startAnimation(animationView);
                getLayoutComingUpNextHotSpots().startAnimation(animationView);
                getLayoutCenterHotSpots().startAnimation(animationView);
            }
            else{
                getLayoutGeneralHotSpots().setAlpha(1F);
                getLayoutComingUpNextHotSpots().setAlpha(1F);
                getLayoutCenterHotSpots().setAlpha(1F);
            }
        }
    }


    private void initWatermarkViewHandler(){
        // The handler is created once, with the anchor and control current at first call; later
        // changes to those fields do not reach it.
        if(watermarkViewHandler==null) {
            watermarkViewHandler = new WatermarkViewHandler(viewGroupAnchor, mediaPlayerControl);
        }
    }

    // LANGUAGE OPTIONS
    private void onLanguageButtonClick(final LanguageButton button, final LinearLayout buttonList, final View view) {
        activeLanguagesIndex = button.getIndex();
        setActiveLanguagesTextViewButton(buttonList, view);
        button.getOnClickListener().onClick(buttonList);
    }

    private void onLanguageButtonClickDelayed(final View.OnClickListener closeOnClickListener, final TextView txtLanguageRowName, final LanguageButton button, final LinearLayout buttonList, final View view) {
        // Each click handler returns early while disableClicks is set, so neither feedback nor
        // listeners fire.
        if(disableClicks){
            return;
        }
        performHapticFeedback();
        closeOnClickListener.onClick(view);
        // The actual language switch runs 500 ms later, after the close listener has started
        // dismissing the overlay; the delay is posted on the controller, since the close listener
        // has just removed the row from the window.
        postDelayed(() -> onLanguageButtonClick(button, buttonList, view), 500L);
    }

    private void applyLanguageButtonStyle(final LinearLayout buttonList, final View view, final boolean isActiveButtonPosition){
        // Active styling is worked out from the child position in the list, so it matches only
        // when buttons are added in index order with no other children; the boolean parameter is
        // not used.
        final int currentButtonPosition = buttonList.indexOfChild(view);
        final boolean currentButtonIsActive = this.activeLanguagesIndex==currentButtonPosition;
        addActiveButtonStyling((Button)view, currentButtonIsActive);
    }

    // END LANGUAGE OPTIONS

    /**
     * PODCAST OPTIONS
     * onClick opens the podcast URL
     */
    private void onPodcastButtonClick(final PodcastButton button, final View view) {
        if(disableClicks){
            return;
        }
        performHapticFeedback();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The podcast URL is opened through an ACTION_VIEW intent started from the hosting
        // activity; the provider listener is told after the activity is started, and only if one
        // is set.
        intent.setData(Uri.parse(button.getURL()));
        InternalUtils.getActivity(this.context).startActivity(intent);
        if(podcastButtonOnclickListener != null) {
            podcastButtonOnclickListener.onClick(button.getProvider());
        }
    }

    private void onRateButtonClick(final RateButton button, final LinearLayout buttonList, final View.OnClickListener closeOnClickListener, final View view) {
        if(disableClicks){
            return;
        }
        performHapticFeedback();
        activeRateIndex=button.getIndex();
        // The index is stored before the listeners run so that any restyling they trigger sees the
        // new choice; the overlay is closed last.
        setActiveRateButton(buttonList, button.getIndex());
        button.getOnClickListener().onClick(button.getIndex());
        closeOnClickListener.onClick(view);
    }

    private void onReactButtonClick(final ReactButton button, final LinearLayout buttonList, final View.OnClickListener closeOnClickListener, final View view) {
        if(disableClicks){
            return;
        }
        performHapticFeedback();
        performVisualFeedback((Button)view);
        activeReactIndex=button.getIndex();
        setActiveReactButton(buttonList, ((Button)view));
        button.getOnClickListener().onClick(button.getIndex());
        closeOnClickListener.onClick(view);
    }

    private void onTextTrackButtonClick(final TextTrackButton button, final LinearLayout buttonList, final View.OnClickListener closeOnClickListener, final View view) {
        if(disableClicks){
            return;
        }
        performHapticFeedback();
        activeCaptionsIndex = button.getIndex();
        setActiveTextTrackTextViewButton(buttonList, view);
        button.getOnClickListener().onClick(buttonList);
        closeOnClickListener.onClick(view);
    }

    private void applyTextTrackButtonStyle(final LinearLayout buttonList, final View view, final boolean isActiveButtonPosition){
        final int currentButtonPosition = buttonList.indexOfChild(view);
        final boolean currentButtonIsActive = this.activeCaptionsIndex==currentButtonPosition;
        addActiveButtonStyling((TextView) view, currentButtonIsActive);
    }

    private void onTextTrackButtonSelected(final LinearLayout buttonList, final TextView txtLat1) {
        setActiveTextTrackTextViewButton(buttonList, txtLat1);
        setCaptionButtonsNextFocus(buttonList);
    }

    /**
     * Handles the trick play click, sets the icons to the corresponding color and starts the required action
     */
    private void onTrickPlayButtonClick(final TextView imageViewTrickPlay, final TrickPlayButton trickButton, final LinearLayout btnTrickPlayLayout, final TextView btnTrickPlayTitle, final TextView btnTrickPlayX, final View.OnClickListener dismissOverlayListener, final View v) {
        if(disableClicks){
            return;
        }
        // The tapped view's listener is cleared first so a second tap during the change cannot
        // trigger it again.
        imageViewTrickPlay.setOnClickListener(null);
        activeTrickPlayIndex = trickButton.getIndex();
        setActiveTrickPlayTextViewButton(btnTrickPlayLayout, imageViewTrickPlay, btnTrickPlayTitle, btnTrickPlayX);
        trickButton.getOnClickListener().onClick(trickButton.getSpeed());
        dismissOverlayListener.onClick(v);

        // Feedback on the trick play button is given only when it is visible and the start screen
        // is absent or hidden.
        if(buttonTrickPlay.getVisibility()==VISIBLE && (layoutStartScreen==null || layoutStartScreen.getVisibility()!=VISIBLE)) {
            performVisualFeedback(buttonTrickPlay);
        }
    }

    /**
     * Styles the button as active if its position equals the active trick play index.
     * @param isActiveButtonPosition  not required atm as can be obtained right in this method
     */
    private void applyTrickPlayButtonStyle(final LinearLayout buttonList, final View view, final boolean isActiveButtonPosition){
        final int currentButtonPosition = buttonList.indexOfChild(view);
        final boolean currentButtonIsActive = this.activeTrickPlayIndex==currentButtonPosition;
        addActiveButtonStyling((TextView)view, currentButtonIsActive);
    }


    private void onBigReplayClick(final NexxLayout.OnClickListener replayPlayListener, final View view) {
        if(disableClicks){
            return;
        }
        // Any running animation on the big play button is cleared before the replay starts.
        buttonBigPlayPause.clearAnimation();
        replayPlayListener.onClick();
    }

    private void onExitPlayClick(final ChangePositionOnClickListener exitListener, final View view, int position) {
        if(disableClicks){
            return;
        }
        exitListener.onClick(position);
    }

    private void onExitViewClick(final NexxLayout.OnClickListener listener, final View view) {
        if(disableClicks){
            return;
        }
        listener.onClick();
    }

    private void onRevolverCancelClick(final NexxLayout.OnClickListener cancelListener, final View view) {
        if(disableClicks){
            return;
        }
        cancelListener.onClick();
    }

    private void onRevolverPlayClick(final NexxLayout.OnClickListener revolverPlayListener, final View view) {
        if(disableClicks){
            return;
        }
        revolverPlayListener.onClick();
    }

    /**
     * Handles the mute button click and calls the mute listener.
     */
    private void onMuteClick(final NexxLayout.OnClickListener muteListener, final View view) {
        if(disableClicks){
            return;
        }
        muteListener.onClick();
    }

    private void onNextMediaClick(final NexxLayout.OnClickListener nextListener, final View view) {
        if(disableClicks){
            return;
        }
        // In right-to-left layouts the next and previous buttons swap sides, so feedback goes to
        // the button drawn at the matching position; no feedback is shown in picture-in-picture.
        if(!isInPipMode){
            if(isRTL()){
                performVisualFeedback(buttonPrev);
            } else{
                performVisualFeedback(buttonNext);
            }
        }
        nextListener.onClick();
    }

    private void onPreviousMediaClick(final NexxLayout.OnClickListener previousListener, final View view) {
        if(disableClicks){
            return;
        }
        if(!isInPipMode){
            if(isRTL()){
                performVisualFeedback(buttonNext);
            } else{
                performVisualFeedback(buttonPrev);
            }
        }
        previousListener.onClick();
    }

    private void onSeekBackClick(final NexxLayout.OnClickListener seekBackListener, final View view) {
        if(disableClicks){
            return;
        }
        // Seek feedback is mirrored in right-to-left layouts the same way as next and previous.
        if(isRTL()){
            performVisualFeedback(buttonSeekForward);
        } else{
            performVisualFeedback(buttonSeekBack);
        }
        seekBackListener.onClick();
    }
    //todo how to handle this when clicks are disabled
    private void onSeekBackPerform(final View view){
        if(isRTL()){
            buttonSeekForward.performClick();
        } else{
            buttonSeekBack.performClick();
        }
        setProgress();
    }



    private void onSeekForwardClick(final NexxLayout.OnClickListener seekForwardListener, final View view) {
        if(disableClicks){
            return;
        }
        if(isRTL()){
            performVisualFeedback(buttonSeekBack);
        } else{
            performVisualFeedback(buttonSeekForward);
        }
        seekForwardListener.onClick();
    }

    //todo how to handle this when clicks are disabled
    private void onSeekForwardPerform(final View view){
        if(isRTL()){
            buttonSeekBack.performClick();
        } else{
            buttonSeekForward.performClick();
        }
        setProgress();
    }

    private void onRateOverlayOpen(final String title, final List<RateButton> rateButtons, final View targetView) {
        if(disableClicks){
            return;
        }
        // When a start screen exists but is not visible, the controls are shown with no timeout
        // (0) so they stay up while the overlay is open.
        if(layoutStartScreen!=null && layoutStartScreen.getVisibility()!=VISIBLE){
            show(0);
        }
        // This flag is flipped, not set, so it stays correct only while every open is paired with
        // exactly one onRateOverlayClose, which flips it back.
        rateSelectionShowing = !rateSelectionShowing;

        // The overlay is added to the audio hero view, the anchor when the start screen is active,
        // or the play control layout otherwise; the same parent is captured for the close listener
        // so removal happens from the parent it was added to.
        ViewGroup overlayParent = layoutPlayControlView;
        if(isAudioHero()){
            overlayParent = audioHeroControllerView;
        } else if(isStartScreenActive()){
            overlayParent = viewGroupAnchor;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.rate_select_part, overlayParent, false);
        overlayParent.addView(overlayDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The dialog sits at elevation 6 and the left control panel at 7, so the panel stays drawn
        // above the overlay.
        overlayDialog.setElevation(6F);
        controlPanelLeft.setElevation(7F);

        final TextView rateTitle = (TextView)overlayDialog.findViewById(R.id.rate_select_title);
        rateTitle.setText(title);
        setTextViewFontColor(rateTitle, palette);
        final LinearLayout rateButtonsContainer = (LinearLayout)overlayDialog.findViewById(R.id.rate_select_buttons_container);

        hideOverlayIcons();
        final RelativeLayout rateOverlay = (RelativeLayout)overlayDialog.findViewById(R.id.rate_select_overlay);
        rateOverlay.setBackground(buildOverlayDialogGradient());
        final ViewGroup dialogParent = overlayParent;
        View.OnClickListener closeOnClickListener = v -> onRateOverlayClose(rateOverlay, dialogParent, v);
        for(final RateButton currentRateButton : rateButtons) {
            // Index 5 of the list is skipped when it is the active rate, either because nothing
            // was picked yet (activeRateIndex is -1) and it is marked active, or because it was
            // picked before; the loop uses indexOf, so a duplicate entry that equals the button at
            // 5 is skipped as well.
            if(rateButtons.indexOf(currentRateButton)==5 && ((currentRateButton.isActive() && activeRateIndex==-1) || activeRateIndex==5)){
                continue;
            }
            addRateButton(rateButtonsContainer, currentRateButton, closeOnClickListener);
        }
        final ImageView closeButton = (ImageView)overlayDialog.findViewById(R.id.rate_select_close);
        closeButton.setOnClickListener(closeOnClickListener);
        closeButton.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));
        animateOverlay(rateOverlay, true, overlayDialog, () -> { });
    }

    private void onReactOverlayOpen(final String title, final List<ReactButton> reactButtons, final View targetView) {
        if(disableClicks){
            return;
        }
        if(layoutStartScreen!=null && layoutStartScreen.getVisibility()!=VISIBLE){
            show(0);
        }
        // This flag is flipped, not set, so it stays correct only while every open is paired with
        // exactly one onReactOverlayClose, which flips it back.
        reactSelectionShowing = !reactSelectionShowing;

        ViewGroup overlayParent = layoutPlayControlView;
        if(isAudioHero()){
            overlayParent = audioHeroControllerView;
        } else if(isStartScreenActive()){
            overlayParent = viewGroupAnchor;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.react_select_part, overlayParent, false);
        overlayParent.addView(overlayDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlayDialog.setElevation(6F);
        controlPanelLeft.setElevation(7F);

        final TextView reactTitle = (TextView)overlayDialog.findViewById(R.id.react_select_title);
        reactTitle.setText(title);
        setTextViewFontColor(reactTitle, palette);
        final LinearLayout reactButtonsContainer = (LinearLayout)overlayDialog.findViewById(R.id.react_select_buttons_container);

        hideOverlayIcons();
        final RelativeLayout reactOverlay = (RelativeLayout)overlayDialog.findViewById(R.id.react_select_overlay);
        reactOverlay.setBackground(buildOverlayDialogGradient());
        final ViewGroup dialogParent = overlayParent;
        View.OnClickListener closeOnClickListener = v -> onReactOverlayClose(reactOverlay, dialogParent, v);
        for(final ReactButton currentReactButton : reactButtons) {
            // Index 5 is skipped when it is the active reaction, either because nothing was picked
            // yet (activeReactIndex is -1) and it is marked active, or because it was picked
            // before; indexOf means a duplicate equal to the button at 5 is skipped too.
            if(reactButtons.indexOf(currentReactButton)==5 && ((currentReactButton.isActive() && activeReactIndex==-1) || activeReactIndex==5)){
                continue;
            }
            addReactButton(reactButtonsContainer, currentReactButton, closeOnClickListener);
        }
        final ImageView closeButton = (ImageView)overlayDialog.findViewById(R.id.react_select_close);
        closeButton.setOnClickListener(closeOnClickListener);
        closeButton.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));
        animateOverlay(reactOverlay, true, overlayDialog, () -> { });
    }

    private void onRateOverlayClose(final RelativeLayout rateOverlay, final ViewGroup overlayParent, final View targetView) {
        // This flip must come before animateOverlay and the icon restore, which read the new
        // value; after a balanced open it is false, so the overlay animates out and the icons come
        // back.
        rateSelectionShowing = !rateSelectionShowing;
        animateOverlay(rateOverlay, rateSelectionShowing, overlayDialog, () -> { });
        if(!rateSelectionShowing){
            if(mediaPlayerControl.isPlaying()){
                // While playing, the play/pause buttons are put back into the list before the
                // restore so they reappear together with the other hidden icons.
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }
            showOverlayIcons(hiddenButtonList);
        }
        // The dialog is removed right after the out-animation starts, and the field is cleared so
        // later opens do not reuse a detached view.
        overlayParent.removeView(overlayDialog);
        overlayDialog = null;
        // With a start screen shown, or when paused, the controls stay up; when paused with no
        // start screen shown, the pause-state icons are restored as well. In all other cases,
        // playing or no start screen, the controls are hidden.
        if(layoutStartScreen!=null
                && (layoutStartScreen.getVisibility()==VISIBLE
                    || !mediaPlayerControl.isPlaying())) {
            if(layoutStartScreen.getVisibility()!=VISIBLE && !mediaPlayerControl.isPlaying()){
                showOverlayIconsInPause(hiddenButtonList);
            }
        }
        else {
            hide();
        }
    }

    private void onReactOverlayClose(final RelativeLayout reactOverlay, final ViewGroup overlayParent, final View targetView) {
        // This flip must come before animateOverlay and the icon restore, which read the new
        // value; after a balanced open it is false, so the overlay animates out and the icons come
        // back.
        reactSelectionShowing = !reactSelectionShowing;
        animateOverlay(reactOverlay, reactSelectionShowing, overlayDialog, () -> { });
        if(!reactSelectionShowing){
            if(mediaPlayerControl.isPlaying()){
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }
            showOverlayIcons(hiddenButtonList);
        }
        overlayParent.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen!=null
                && (layoutStartScreen.getVisibility()==VISIBLE
                || !mediaPlayerControl.isPlaying())) {
            if(layoutStartScreen.getVisibility()!=VISIBLE && !mediaPlayerControl.isPlaying()){
                showOverlayIconsInPause(hiddenButtonList);
            }
        }
        else {
            hide();
        }
    }


    private void onScenesOverlayClose(final RelativeLayout overlayView, final ViewGroup parentView, final View targetView) {
        scenesActive = false;
        animateOverlay(overlayView, false, overlayDialog, () -> { });
        if(mediaPlayerControl.isPlaying()){
            hiddenButtonList.addAll(hiddenPlayPauseButtonList);
        }
        showOverlayIcons(hiddenButtonList);
        parentView.removeView(overlayDialog);
        overlayDialog = null;
        if(layoutStartScreen!=null
                && (layoutStartScreen.getVisibility()==VISIBLE
                || !mediaPlayerControl.isPlaying())) {
            if(layoutStartScreen.getVisibility()!=VISIBLE && !mediaPlayerControl.isPlaying()){
                showOverlayIconsInPause(hiddenButtonList);
            }
        }
        else {
            hide();
        }
        // The adapter is dropped with the overlay; a new one is built on every open.
        sceneItemAdapter = null;
    }

    /**
     * Closes the scenes overlay after a scene was selected and passes the selected position on once the animation is done.
     */
    private void onSceneItemClick(final RelativeLayout overlayView, final ChangePositionOnClickListener sceneSelectedListener, final ViewGroup parentView, final View targetView, final int position) {
        scenesActive = false;
        // The selected position is passed on only in the animation-end callback, so the seek
        // happens after the overlay has faded rather than under it.
        animateOverlay(overlayView, false, overlayDialog, () -> sceneSelectedListener.onClick(position));
        parentView.removeView(overlayDialog);
        overlayDialog = null;
        // Unlike the close button path, picking a scene hides the controls unless the start screen
        // is showing, and it does not restore the hidden icons here.
        if(layoutStartScreen==null || layoutStartScreen.getVisibility()!=VISIBLE) {
            hide();
        }
    }

    private void onScenesOverlayOpen(final List scenes, final ChangePositionOnClickListener scenesChangePositionListener, final ChangePositionOnClickListener sceneChangePositionListener, final String title, final View targetButtonScenes) {
        if(disableClicks){
            return;
        }
        if(layoutStartScreen!=null && layoutStartScreen.getVisibility()!=VISIBLE){
            show(0);
        }
        // This flag is flipped, not set; the close paths set it back to false outright.
        scenesActive = !scenesActive;

        ViewGroup overlayParent = layoutPlayControlView;
        if(isAudioHero()){
            overlayParent = audioHeroControllerView;
        } else if(isStartScreenActive()){
            overlayParent = viewGroupAnchor;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.scene_overlay_part, overlayParent, false);
        overlayParent.addView(overlayDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlayDialog.setElevation(6F);
        controlPanelLeft.setElevation(7F);

        final RecyclerView recyclerView = (RecyclerView) overlayDialog.findViewById(R.id.thumbsContainer);
        final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        sceneItemAdapter = new SceneItemAdapter(scenes, palette);
        recyclerView.setAdapter(sceneItemAdapter);
        // The scene thumbnails are sized from this view's current height, so a zero height before
        // layout gives zero-size items.
        updateSceneContainerSize(getHeight());
        // The position listener is called once for each scene index from 0 to size-1, in order,
        // before the overlay is animated in; an empty list makes no calls.
        for (int p=0;p<scenes.size();++p) {
            scenesChangePositionListener.onClick(p);
        }

        hideOverlayIcons();

        final RelativeLayout scenesOverlay = (RelativeLayout)overlayDialog.findViewById(R.id.scenes_overlay);
        scenesOverlay.setBackground(buildOverlayDialogGradient());
        final View closeButton = overlayDialog.findViewById(R.id.scenes_close);
        setViewInfos(scenesOverlay.findViewById(R.id.scenes_close), null, null);
        final ViewGroup dialogParent = overlayParent;
        final View.OnClickListener closeOnClickListener = v -> onScenesOverlayClose(scenesOverlay, dialogParent, v);
        sceneItemAdapter.setClickListener((view, position) -> onSceneItemClick(scenesOverlay, sceneChangePositionListener, dialogParent, view, position));
        final TextView infoTitle = (TextView) overlayDialog.findViewById(R.id.info_title);
        infoTitle.setText(title);
        setTextViewFontColor(infoTitle, palette);

        final ImageView closeButtonImage = (ImageView)closeButton;
        closeButtonImage.setOnClickListener(closeOnClickListener);
        closeButtonImage.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));
        animateOverlay(scenesOverlay, true, overlayDialog, () -> { });
    }


    private void onCheckTrickPlayLayout(View v, LinearLayout buttonList) {
        final TextView txtTrickPlay = (TextView) v.findViewById(R.id.btn_trick_play);
        final TextView txtTrickPlayTitle = (TextView) v.findViewById(R.id.btn_trick_play_title);
        final TextView txtTrickPlayx = (TextView) v.findViewById(R.id.btn_trick_play_x);
        setActiveTrickPlayTextViewButton(buttonList, txtTrickPlay, txtTrickPlayTitle, txtTrickPlayx);
        setCaptionButtonsNextFocus(buttonList);
    }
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
        mFullscreenListener = this::onFullscreenClick;
        infoContent = new InfoContent();
        startScreenInfoContent = new InfoContent();
    }


    public final IHotSpotViewBuilder hotSpotViewBuilder;
    /**
     * reference to {@link GlobalPlayerSettings}
     */
    private final GlobalPlayerSettings globalPlayerSettings;


    /**
     * Flips the shuffle state; the icon and info key show the order a next press would switch to
     * (shuffled shows repeat / "straight", otherwise random).
     */
    public void updateShuffleRepeat(){
        shuffled = !shuffled;
        updateButtonImage(buttonShuffle, shuffled? R.string.fa_repeat: R.string.fa_random);
        String infoString = shuffled? "straight" : "random";
        setViewInfos(buttonShuffle , "option_order_" + infoString, null);
    }

    @Override
    public void updateSmallInformation(String _formatted_time) {
        if(isSmallInformationPartViewActive()) {
            smallInformationPartView.update(_formatted_time);
        }
    }
    @SuppressLint("RestrictedApi")
    private void doToggleFullscreen(String _useCase, boolean _override) {

        // The pending flag survives while in PiP mode and is copied into the global settings
        // before any toggle, so a fullscreen change caused by leaving PiP can be reported with the
        // skip flag set; it is cleared locally only once PiP mode is off.
        boolean _new_value = isInPipMode || skipFullScreenReportAfterLeavePipMode;
        globalPlayerSettings.skipFullScreenReportAfterLeavePipMode = _new_value;
        if (!isInPipMode) {
            skipFullScreenReportAfterLeavePipMode = false;
        }

        // Without a MediaPlayerControl nothing happens unless _override is set; with _override the
        // view flips the global fullscreen flag itself and calls forceToggleFullScreen, which must
        // then be non-null.
        if ((mediaPlayerControl != null) || _override) {
            if (mediaPlayerControl != null) {
                mediaPlayerControl.toggleFullScreen(_useCase);
            } else {
                // no MediaPlayerControl set -> we need to do the fullscreen switching by ourselves...
                if ((!globalPlayerSettings.isAlwaysFullscreen) || (!globalPlayerSettings.isFullScreen)) {
                    globalPlayerSettings.isFullScreen = !globalPlayerSettings.isFullScreen;
                    forceToggleFullScreen.onClick();
                }
            }
            // Title lines, root layout and blur background are refreshed after the toggle so they
            // match the new fullscreen state on either path.
            titleFirstLineEnabled(allowTitle);
            titleSecondLineEnabled(allowTitle);
            setRootLayoutFullscreen(globalPlayerSettings.isFullScreen);
            if (globalPlayerSettings.blurThumbUrl != null) {
                setBlurBackground(globalPlayerSettings.useBlurBackground, globalPlayerSettings.blurThumbUrl.getThumbUrl(), globalPlayerSettings.blurThumbUrl.getDescription());
            }
        }
    }

    /**
     * Every call flips downloadActive and inflates a new overlay into the chosen parent; nothing
     * here removes an earlier overlay first, so the close listener is what takes it down.
     */
    public void showDownloadOverlay(NexxLayout.OnClickListener clickListener){
        if (disableClicks) {
            return;
        }
        // The controls are shown with timeout 0, so they stay up without an auto-hide while the
        // overlay is open.
        if((layoutStartScreen != null) && (layoutStartScreen.getVisibility()!=VISIBLE)){
            show(0);
        }
        boolean useAudioHero = isAudioHero();
        downloadActive = !downloadActive;
        // Parent priority: the audio hero view, then the anchor while the start screen is active,
        // otherwise the play control layout.
        ViewGroup _parent = layoutPlayControlView;
        if(useAudioHero){
             _parent = audioHeroControllerView;
        }else if(isStartScreenActive()){
            _parent = viewGroupAnchor;
        }

        // inflate the download overlay
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        overlayDialog = (RelativeLayout) inflater.inflate(R.layout.download_overlay_part, _parent, false);
        _parent.addView(overlayDialog, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The left control panel is raised above the overlay (7 over 6), so it stays visible and
        // clickable over the dialog.
        overlayDialog.setElevation(6.0f);
        controlPanelLeft.setElevation(7.0f);

        ImageView exitView = overlayDialog.findViewById(R.id.download_close);
        setViewInfos(exitView, null, null);
        final TextView titleDlg = overlayDialog.findViewById(R.id.download_select_filetitle);

        // currentDownloadConnectedFile must be set before this is called; its title is read
        // without a null check.
        titleDlg.setText(currentDownloadConnectedFile.getTitle());
        setTextViewSubtitleColor(titleDlg, palette);

        final TextView download_select_title = overlayDialog.findViewById(R.id.download_select_title);
        download_select_title.setText(UserMessages.getInstance().getDownloadAttachment());
        setTextViewFontColor(download_select_title, palette);
        final TextView download_select_question = overlayDialog.findViewById(R.id.download_select_question);
        download_select_question.setText(UserMessages.getInstance().getDownloadIntro());
        download_select_question.setVisibility(View.VISIBLE);
        setTextViewSubtitleColor(download_select_question, palette);

        RelativeLayout download_overlay_part = overlayDialog.findViewById(R.id.download_overlay);
        download_overlay_part.setBackground(buildOverlayDialogGradient());
        hideOverlayIcons();
        // The close listener gets the overlay part and the same parent it was added to, so it
        // removes from the right container.
        exitView.setOnClickListener(new ControllerLayoutClickListener2(this, download_overlay_part, _parent, 3));

        exitView.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));
        TextView downloadButtonTv = overlayDialog.findViewById(R.id.tv_download);
        downloadButtonTv.setText(UserMessages.getInstance().getStartDownload());
        downloadButtonTv.setTextColor(palette.getUiButtonFontColor());
        View downloadButtonLL = overlayDialog.findViewById(R.id.ll_download);
        downloadButtonLL.setBackground(InternalUtils.generateBackgroundWithShadow(downloadButtonLL, palette.getUiButtonBgColor(), R.dimen.radius_corner, R.color.gray_transparent, R.dimen.elevation, 80));
        // The download button dispatches to both the close view and the caller's listener, so
        // starting a download also goes through the close path.
        downloadButtonLL.setOnClickListener(new ClickDispatcher(exitView, clickListener, 2));
        animateOverlay(download_overlay_part, true, overlayDialog, () -> { });
    }


    @Override
    public void show(final int timeOut) {

        if (isInPipMode || isStartScreenActive() || textTracksSelectionShowing || languagesSelectionShowing || trickPlaySelectionShowing || isSmallInformationPartViewActive()) {
           return;
        }
        if (!menuShouldBeVisible) {
            return;
        }

        Utils.log(TAG, "show, timeout: " + timeOut);
        updateUiResponsively();

        // The attach and slide-in animation run only on the hidden-to-shown change; repeat calls
        // only refresh state and restart the hide timer.
        if (!isShowing && viewGroupAnchor != null) {
            setProgress();
            if (buttonPlayPause != null && !DeviceManager.getInstance().isTV()) {
                buttonPlayPause.requestFocus();
            }
            disableUnsupportedButtons();
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            // Animation calls throw if the animation objects are not yet set up; this is caught so
            // the view still gets attached below.
            try {
                // With neverHideMenu the panels are not slid in, as they are taken to be always in
                // place; the visual indicator still animates.
                if (!neverHideMenu) {
                    if (menuAnimation != null) {
                        menuAnimation.startSlideInAnimation();
                    }
                    panelAnimation.startSlideInAnimation();
                    if (nexxSubtitleView != null && !DeviceManager.getInstance().isTV()) nexxSubtitleView.animateUp(fastAnimations);
                }
               visualIndicatorAnimation.startInAnimation();


               if (!DeviceManager.getInstance().isTV()) {
                   buttonPlayPause.requestFocus();
               }
            } catch (Exception e) {
                Utils.log("Animation", "Tried to do fade in animation before initialising it");
            }

            try {
                // Adding only when there is no parent avoids the exception for adding a view that
                // already has a parent.
                if (getParent() == null) {
                    viewGroupAnchor.addView(this, frameLayoutParams);
                }
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }
        updatePausePlay();
        updateFullScreen();

        // cause the progress bar to be updated even if isShowing was already true

        handler.sendEmptyMessage(2);


        // Any pending hide (message 1) is dropped first so only the newest timeout counts; timeOut
        // 0 means no auto-hide.
        handler.removeMessages(1);
        if (timeOut != 0) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, timeOut);
        }
    }

    /**
     * Returns true only when the overlay is newly opened; any other call, including show=true
     * while already open, closes it.
     */
    public boolean showTextTrackSelection(boolean show) {
        boolean ret = false;
        if (show && !textTracksSelectionShowing) {
            textTracksSelectionShowing = true;
            // The text track overlay takes over, so the language and info selection flags are
            // cleared.
            languagesSelectionShowing = false;
            infoSelectionShowing = false;
            ret = true;
            animateTvOverlaySelection(captionSelectLayout,true);
            captionSelectLayout.bringToFront();
            // Focus goes to the selected track button, or to the first child when that index has
            // no child; an empty container gets no focus.
            int selectedPosition = getTvSelectedSelectionButtonId(textTracksButtonsContainer);
            if(textTracksButtonsContainer.getChildAt(selectedPosition) != null){
                textTracksButtonsContainer.getChildAt(selectedPosition).requestFocus();
            }else if (textTracksButtonsContainer.getChildAt(0) != null){
                textTracksButtonsContainer.getChildAt(0).requestFocus();
            }


        }else{
            textTracksSelectionShowing = false;
            animateTvOverlaySelection(captionSelectLayout,false);
        }
        return ret;
    }

    /**
     * Only visible, non-null buttons are hidden and returned, so the caller can restore just the
     * ones it hid.
     */
    private List<Button> hideOverlayIcons(List<Button> buttons) {
        List<Button> listHidden = new ArrayList<>();

        for (Button button : buttons) {

            if (button != null) {
                if (button.getVisibility() == VISIBLE) {
                    // Alpha 0 and disabled on top of GONE, so a later visibility-only restore does
                    // not bring back a clickable button at once.
                    button.setAlpha(0);
                    button.setEnabled(false);
                    button.setVisibility(GONE);
                    listHidden.add(button);
                }
            }
        }

        return listHidden;
    }

    @Override
    public LinearLayout getLayoutHintView() {
        return layoutHintView;
    }
    @SuppressLint("RestrictedApi")
    public void setActiveLanguagesTextViewButton(LinearLayout container, View callerView) {

        for (int l = 0; l < container.getChildCount(); l++) {
            ConstraintLayout child = (ConstraintLayout) container.getChildAt(l);
            for (int m = 0; m < child.getChildCount(); m++) {
                View childChild = child.getChildAt(m);
                if (childChild instanceof TextView) {
                    TextView tv = (TextView) childChild;
                    tv.setTextColor(palette.getUiListItemFontColor());
                    tv.setBackground(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor()));
                }
            }
        }
        addActiveButtonStyling((TextView) callerView, true);
    }
    @SuppressLint("RestrictedApi")
    public void setActiveTextTrackTextViewButton(LinearLayout container, View callerView) {

        for (int l = 0; l < container.getChildCount(); l++) {
            ConstraintLayout child = (ConstraintLayout) container.getChildAt(l);
            for (int m = 0; m < child.getChildCount(); m++) {
                View childChild = child.getChildAt(m);
                if (childChild instanceof TextView) {
                    TextView tv = (TextView) childChild;
                    tv.setTextColor(palette.getUiListItemFontColor());
                    tv.setBackground(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor()));
                }
            }
        }
        addActiveButtonStyling((TextView) callerView, true);
    }

    // alpha given in percent (0..100)
    private void _changeAlphaOfView(View view, int alphaPercent) {
        // Example: 40 percent gives alpha 0.4; float division keeps values below 100 from becoming
        // 0.
        view.setAlpha(alphaPercent / 100.0F);
    }

    @Override
    public void onCastEvent(String event, String data) {
        // Time updates arrive continuously while casting, so they are left out of the log to keep
        // it readable.
        if (!event.equals("timeupdate")) {
            Log.d(TAG, "GOT CAST EVENT " + event);
        }

        switch (event) {
            case "play":
                this.castIsPlaying = true;
                updateButtonImage(this.buttonPlayPause, R.string.fa_pause);
                break;
            case "pause":
                this.castIsPlaying = false;
                updateButtonImage(this.buttonPlayPause, R.string.fa_play);
                break;
            case "timeupdate":
                // Cast time data must be a numeric string; anything else makes Float.parseFloat
                // throw NumberFormatException before the progress is redrawn.
                this.castedTime = Float.parseFloat(data);
                setProgress();
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After a configuration change the layout may differ, so the stored visibility flags,
        // scene dots, blur background and hot spots are applied again from the fields that hold
        // the last requested state.
        setSeekButtonsVisibility(seekButtonsVisible);
        setNextButtonsVisibility(true, buttonNextMediaEnabled);
        setNextButtonsVisibility(false, buttonPrevMediaEnabled);
        updateUiResponsively();

        setScenesSeekbarEnabled(scenesSeekbarEnabled, scenePositions);

        if (globalPlayerSettings.blurThumbUrl != null) {
            setBlurBackground(globalPlayerSettings.useBlurBackground, globalPlayerSettings.blurThumbUrl.getThumbUrl(), globalPlayerSettings.blurThumbUrl.getDescription());
        }

        updateHotSpot();

        ViewGroup anchor = getViewGroupAnchor(this);
        // The watermark depends on the anchor's final size, which is only known after the next
        // layout pass; the listener removes itself so it runs once per configuration change.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup anchor = getViewGroupAnchor(VideoControllerView.this);
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                runAdjustWatermark(VideoControllerView.this);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The controller view is built only once a root view has been set; until then inflation
        // finishing does nothing here.
        if (this.viewRoot != null)
            initControllerView(this.viewRoot);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoControllerView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoControllerView.class.getName());
    }

    public boolean onKeyEvent(KeyEvent event) {
        if (mediaPlayerControl == null) {
            return super.dispatchKeyEvent(event);
        }

        // Key handling needs a MediaPlayerControl; until one is attached every key goes to the
        // default FrameLayout dispatch without showing the controls.
        int keyCode = event.getKeyCode();
        // Seeking acts only on the first ACTION_DOWN of a press, so holding rewind or fast forward
        // does not jump again on every auto-repeat event.
        boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        // volume keys are passed on unchanged
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND && uniqueDown) {
                    // Rewind and fast forward step by 15000 ms; from position 40000 rewind asks
                    // for 25000 and fast forward for 55000. The target is not clamped here, so
                    // from 10000 rewind requests -5000.
                    mediaPlayerControl.seekTo(mediaPlayerControl.getCurrentPosition() - 15000);
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && uniqueDown) {
                    mediaPlayerControl.seekTo(mediaPlayerControl.getCurrentPosition() + 15000);
                }
                // Any key other than volume, back and menu shows the controls for 3000 ms and is
                // still passed on to the default dispatch.
                show(3000);
                return super.dispatchKeyEvent(event);
            }

            // While the start screen is active, back is passed on unconsumed so the default
            // handling can act on it.
            if (keyCode == KeyEvent.KEYCODE_BACK && isStartScreenActive()) {
                return super.dispatchKeyEvent(event);
            }
            // Otherwise back and menu hide the controls on their first down event and are always
            // consumed, so the default handling never sees them.
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateThumbsContainerSize(h);
        updateSceneContainerSize(h);
        updateRackAlternativeContainerSize(h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.log(VideoControllerView.class.getSimpleName(), "onTouchEvent");
        // Any touch shows the controls for 3000 ms and is always consumed, so touches never reach
        // views below this one.
        show(3000);
        return true;
    }

    @Override
    public void podcastButtonEnabled(boolean enabled, List<PodcastButton> podcastButtons) {
        if (enabled) {
            // The stored podcast buttons are cleared when the feature is disabled, so no stale
            // list is used afterwards.
            this.currentPodcastButtons = podcastButtons;
        } else {
            this.currentPodcastButtons = null;
        }
        setupPodcastButton(this.buttonPodcast, enabled);
        // The audio hero controller may be absent; in that case null is passed and
        // setupPodcastButton receives no button.
        setupPodcastButton(audioHeroControllerView != null ? audioHeroControllerView.getButtonPodcast() : null, enabled);
        // The start screen podcast button is set up only when the start screen layout exists.
        if (layoutStartScreen != null) {
            setupPodcastButton(this.buttonPodcastStartScreen, enabled);
        }
    }

    @Override
    public void premiereJoinButtonEnabled(boolean premiereJoinButton, boolean activePremiere, NexxLayout.OnClickListener activePremiereClickListener,
                                          NexxLayout.OnClickListener inactivePremiereClickListener) {
        if (smallInformationPartView != null) {
            // The listener is built with mode 2 and handed over with the current anchor height
            // alongside the two premiere listeners.
            ControllerLayoutClickListener wrappedListener = new ControllerLayoutClickListener(this, 2);
            smallInformationPartView.premiereJoinButtonEnabled(premiereJoinButton, activePremiere, activePremiereClickListener, inactivePremiereClickListener, wrappedListener, getViewGroupAnchor(this).getHeight());
        }
    }

    @Override
    public void rackEnabled(boolean rackEnabled, int hasNext, List<MediaDisplayModel> rackItems, NexxLayout.ChangePositionOnClickListener listener, String dialogTitle) {
        if (buttonRack == null) {
            return;
        }
        // A disabled rack keeps its previous click listener but is hidden with GONE, so it can
        // neither be clicked nor take layout space.
        if (rackEnabled) {
            buttonRack.setOnClickListener(v -> VideoControllerView.this.openRackDialog(rackItems, hasNext, listener, dialogTitle, v));
        }
        buttonRack.setVisibility(rackEnabled ? VISIBLE : GONE);
    }

    @Override
    public void removeAllLanguageButtons() {
        if (audioLanguageButtonsContainer != null) {
            audioLanguageButtonsContainer.removeAllViews();
        }
    }

    @Override
    public void removeAllTextTracksButtons() {
        if (this.textTracksButtonsContainer != null) {
            this.textTracksButtonsContainer.removeAllViews();
        }
    }

    @Override
    public void removeHotSpot(List<HotSpotData> hotSpotData) {
        // find corresponding hotStotView from hotStotDatas and remove it
        for (HotSpotData data : hotSpotData) {
            // Each entry is removed from the map before its view is detached, so the map only ever
            // holds views that are still shown; data without a view is skipped.
            HotSpotView hotView = hotSpotViewMap.remove(data);
            if (hotView != null) {
                hotView.removeFromView();
            }
        }
    }

    @Override
    public void removeRackAlternativeAllLanguageButtons() {
        if (audioRackAlternativeLanguageButtonsContainer != null) {
            audioRackAlternativeLanguageButtonsContainer.removeAllViews();
        }
    }

    public void removeScenesSeekbarDots() {
        if (getScenesSeekbarDotsDrawer() != null) {
            getScenesSeekbarDotsDrawer().removeScenesSeekbarDots();
        }
    }

    @Override
    public void resetHintView(HintType hintType) {
        // The stored hint type is cleared first, while the passed hint type still selects which
        // hint view to hide.
        this.hintType = null;
        hideLayoutHintView(hintType);
    }

    @Override
    public void revolverNextTitle(String title) {
        textRevolverTitle.setText(title);
        setTextViewFontColor(textRevolverTitle, palette);
    }

    @Override
    public void revolverNextVideoMessage(String message) {
        textRevolverNextVideoMessage.setText(message);
        setTextViewSubtitleColor(textRevolverNextVideoMessage, palette);
    }

    @Override
    public void seekButtonsEnabled(boolean pEnabled, String style) {
        // hide the seek buttons if the previous item button is enabled
        this.seekButtonsVisible = !buttonPrevMediaEnabled && pEnabled;
        setSeekButtonsVisibility(this.seekButtonsVisible);

        switch (style) {
            case "stripes":
                // In right-to-left layouts the glyphs of the main seek buttons are swapped so each
                // arrow still points in its direction of travel; the audio hero buttons always
                // keep the left-to-right glyphs.
                if (isRTL()) {
                    updateButtonImage(buttonSeekForward, R.string.fa_angle_double_left);
                    updateButtonImage(buttonSeekBack, R.string.fa_angle_double_right);
                } else {
                    updateButtonImage(buttonSeekBack, R.string.fa_angle_double_left);
                    updateButtonImage(buttonSeekForward, R.string.fa_angle_double_right);
                }
                updateButtonImage(audioHeroControllerView.getButtonSeekBack(), R.string.fa_angle_double_left);
                updateButtonImage(audioHeroControllerView.getButtonSeekForward(), R.string.fa_angle_double_right);
                break;
            case "arrows":
                if (isRTL()) {
                    updateButtonImage(buttonSeekForward, R.string.fa_undo);
                    updateButtonImage(buttonSeekBack, R.string.fa_redo);
                } else {
                    updateButtonImage(buttonSeekBack, R.string.fa_undo);
                    updateButtonImage(buttonSeekForward, R.string.fa_redo);
                }
                updateButtonImage(audioHeroControllerView.getButtonSeekBack(), R.string.fa_undo);
                updateButtonImage(audioHeroControllerView.getButtonSeekForward(), R.string.fa_redo);
                break;
        }

        // Seek buttons are dimmed to 60% opacity unless an overlay dialog is showing.
        if (!isOverlayDialogVisible()) {
            buttonSeekBack.setAlpha(0.6f);
            buttonSeekForward.setAlpha(0.6f);
        }
    }

    @Override
    public void setActiveLanguagesTextViewButton(LinearLayout linearLayout, int position) {
        // Each child of the container must be a ConstraintLayout, or the cast throws
        // ClassCastException; the position must lie within the child count.
        ViewGroup viewGroup = (ConstraintLayout) linearLayout.getChildAt(position);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                setActiveLanguagesTextViewButton(linearLayout, (TextView) view);
            }
        }
    }

    @Override
    public void setActiveTextTrackTextViewButton(LinearLayout linearLayout, int position) {
        ViewGroup viewGroup = (ConstraintLayout) linearLayout.getChildAt(position);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                setActiveLanguagesTextViewButton(linearLayout, (TextView) view);
            }
        }
    }

    public void setActiveTrickPlayTextViewButton(LinearLayout linearLayout, TextView tvPosition, TextView tvInterval, TextView tvSpeed) {
        // All trick play entries are first reset to the list item colours, and only text views
        // that already have a background get a recoloured one; then the three chosen entries are
        // styled as active.
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            ViewGroup viewGroup = (ConstraintLayout) linearLayout.getChildAt(j);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tf = (TextView) view;
                    tf.setTextColor(palette.getUiListItemFontColor());
                    if (tf.getBackground() != null) {
                        tf.setBackground(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.language_background, palette.getUiListItemBgColor()));
                    }
                }
            }
        }

        addActiveButtonStyling(tvPosition, true);
        addActiveButtonStyling(tvInterval, true);
        addActiveButtonStyling(tvSpeed, true);
    }

    @Override
    public void setAudioThumbUrl(String audioThumbUrl, String audioThumbDescription, String audioBackgroundThumbUrl, String audioBackgroundDescription, boolean forceUpdate) {
        // If ivAudioBackground is not shown then the whole audio layout is also not visible and
        // in this case we need to return and ignore any audio thumb changes.
        if (ivAudioBackground != null && ivAudioForeground != null) {
            ivAudioBackground.setVisibility(VISIBLE);
            ivAudioForeground.setVisibility(VISIBLE);
            vAudioBackgroundShadow.setVisibility(View.VISIBLE);
            ivAudioForeground.setOnClickListener(mPauseListener);

            // A thumb is reloaded only when it is the first one, when its URL changed, or when
            // forceUpdate is set, so repeated calls with the same URL do not reload the image.
            if (this.audioThumbUrl == null || (!this.audioThumbUrl.equals(audioThumbUrl) || forceUpdate)) {

                Glide.with(context)
                        .load(!audioThumbUrl.contains("http://") && !audioThumbUrl.contains("https://") ?
                                Uri.fromFile(new File(audioThumbUrl)) : audioThumbUrl).into(ivAudioForeground);

                ivAudioForeground.setContentDescription(audioThumbDescription);

                if (audioControllerView != null) {
                    audioControllerView.setAudioThumbUrl(audioThumbUrl, audioThumbDescription);
                }

                if(getAudioHeroPlayerStyleLayout() != null){
                    getAudioHeroPlayerStyleLayout().setAudioThumbUrl(audioThumbUrl, audioThumbDescription);
                }


            }

            // The background image goes through the same change check and path rule, with a blur
            // applied before it is shown.
            if (this.audioBackgroundThumbUrl == null || (!this.audioBackgroundThumbUrl.equals(audioBackgroundThumbUrl) || forceUpdate)) {
                Glide.with(context)
                        .load(
                                !audioBackgroundThumbUrl.contains("http://") && !audioBackgroundThumbUrl.contains("https://") ?
                                        Uri.fromFile(new File(audioBackgroundThumbUrl)) : audioBackgroundThumbUrl)
                        .transform(new GlideBlurTransformation(context))
                        .into(ivAudioBackground);
                ivAudioBackground.setContentDescription(audioBackgroundDescription);
            }

            // The URLs are stored only after both loads were started, so the next call compares
            // against what is now displayed.
            this.audioThumbUrl = audioThumbUrl;
            this.audioBackgroundThumbUrl = audioBackgroundThumbUrl;

        }
    }

    @Override
    public void setBlurBackground(boolean useBlurBackground, String thumbUrl, String description) {
        ConstraintLayout constraintLayout = getVideoPlayerBackgroundLayout(this);
        // The blur is set up now and again once the next layout pass is done, when the background
        // layout has its final size; the listener removes itself so the second setup runs only
        // once.
        constraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ConstraintLayout cl = getVideoPlayerBackgroundLayout(VideoControllerView.this);
                cl.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                runSetupBlurBackground(VideoControllerView.this, useBlurBackground, thumbUrl, description);
            }
        });

        setupBlurBackground(useBlurBackground, thumbUrl, description);
    }

    public void setButtonColor(Button button, int color) {
        if (button != null) {
            button.setTextColor(color);
            // The shadow radius of 10 is applied together with the colour so buttons stay readable
            // over video.
            setTextViewShadow(button, palette, 10);
        }
    }

    /**
     * Focus moves through the buttons in a chain: left and up go to the previous child, right and
     * down to the next, and the first and last children point at themselves so focus cannot leave
     * the row. Each child needs an id for this to work.
     */
    public void setCaptionButtonsNextFocus(LinearLayout linearLayout) {
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = linearLayout.getChildAt(i);
            //left
            if (i == 0) {
                child.setNextFocusLeftId(child.getId());
                child.setNextFocusUpId(child.getId());
            } else {
                child.setNextFocusLeftId(linearLayout.getChildAt(i - 1).getId());
                child.setNextFocusUpId(linearLayout.getChildAt(i - 1).getId());
            }

            //right
            if (i == childCount - 1) {
                child.setNextFocusRightId(child.getId());
                child.setNextFocusDownId(child.getId());
            } else {
                child.setNextFocusRightId(linearLayout.getChildAt(i + 1).getId());
                child.setNextFocusDownId(linearLayout.getChildAt(i + 1).getId());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (buttonPlayPause != null) {
            buttonPlayPause.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        if (audioControllerView != null && audioControllerView.getMediaControllerProgress() != null) {
            audioControllerView.getMediaControllerProgress().setEnabled(enabled);
        }
        if (audioHeroControllerView != null && audioHeroControllerView.getMediaControllerProgress() != null) {
            audioHeroControllerView.getMediaControllerProgress().setEnabled(enabled);
        }
        // Unsupported buttons are disabled again after each change, so enabling the controller
        // never turns on a button the player cannot use.
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    public void setFastAnimations(boolean fastAnimations) {
        this.fastAnimations = fastAnimations;
        setUpAnimations();
    }

    @Override
    public void setFavoriteClick(NexxLayout.OnClickListener onClickListener) {
        if (buttonFavourites != null) {
            buttonFavourites.setOnClickListener(new VideoControllerActionClickListener(this, onClickListener, 3));
        }

        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonFavourites().setOnClickListener(new VideoControllerModeClickListener(this, onClickListener, 5));
        }
    }

    @Override
    public void setFontColor() {
        setTextViewFontColor(this.textDurationTime, palette);
        setTextViewFontColor(this.textCurrentTime, palette);
        this.seekPreviewView.setFontColor(palette);
        this.audioControllerView.getSeekPreviewViewMini().setFontColor(palette);
        this.audioControllerView.getSeekPreviewViewMicro().setFontColor(palette);
        this.audioHeroControllerView.getSeekPreviewView().setFontColor(palette);
    }

    @Override
    public void setFontStyle(int id) {
        Typeface typeface = ResourcesCompat.getFont(context, id);
        for (View view : getPlayerView()) {
            // Only TextView entries, including Button, take the typeface; null entries and other
            // views are skipped.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener onClickListener) {
        if (buttonHistory != null) {
            buttonHistory.setOnClickListener(new VideoControllerModeClickListener(this, onClickListener, 2));
        }
    }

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
                    new com.google.android.material.datepicker.ViewVisibilityRunnable(layoutStartScreen, 1),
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
    private final View.OnClickListener mFullscreenListener;
    /**
     * info content for giving the requested informations to the overlay
     */
    private final IInfoContent infoContent;
    /**
     * info content for the start screen information
     */
    private IInfoContent startScreenInfoContent;



    /** Audio hero end **/

    // Accessors that the inner classes and listeners of this view call with the view as argument.
    static boolean peekDisableClicks(VideoControllerView v) { return v.disableClicks; }
    static SeekPreviewView getSeekPreviewView(VideoControllerView v) { return v.seekPreviewView; }
    static NexxLayout.Palette getPalette(VideoControllerView v) { return v.palette; }
    static Handler fetchHandler(VideoControllerView v) { return v.handler; }
    static Handler getMessageHandler(VideoControllerView v) { return v.handler; }
    static boolean isSeekThumbOptionEnabled(VideoControllerView v) { return v.hasThumbs; }
    static boolean isThumbPreviewEnabled(VideoControllerView v) { return v.useThumbs; }
    static ViewGroup getViewGroupAnchor(VideoControllerView v) { return v.viewGroupAnchor; }
    static View getPreviewBoundsView(VideoControllerView v) { return v; }
    static String getThumbsUrl(VideoControllerView v) { return v.thumbsUrl; }
    static int getThumbInterval(VideoControllerView v) { return v.thumbInterval; }
    static TextView getTextDurationTime(VideoControllerView v) { return v.textDurationTime; }
    static TextView getTextCurrentTime(VideoControllerView v) { return v.textCurrentTime; }
    static ImageView getThumbStartScreen(VideoControllerView v) { return v.thumbStartScreen; }
    static String getTotalTimeMode(VideoControllerView v) { return v.totalTimeMode; }
    static float getSeekPreviewViewDelay(VideoControllerView v) { return v.seekPreviewViewDelay; }
    static NexxLayout.ChangePositionOnClickListener getHandleHotSpot(VideoControllerView v) { return v.handleHotSpot; }
    static int getCurrentTouchX(VideoControllerView v) { return v.currentTouchX; }
    static CastEventHandler getCastEventHandler(VideoControllerView v) { return v.castEventHandler; }
    static ConstraintLayout getVideoPlayerBackgroundLayout(VideoControllerView v) { return v.videoPlayerBackgroundLayout; }
    static GlobalPlayerSettings peekGlobalPlayerSettings(VideoControllerView v) { return v.globalPlayerSettings; }
    static Button peekButtonFullScreen(VideoControllerView v) { return v.buttonFullScreen; }
    static Button peekButtonSeekForward(VideoControllerView v) { return v.buttonSeekForward; }
    static Button peekButtonSeekBack(VideoControllerView v) { return v.buttonSeekBack; }
    static Button peekButtonPrev(VideoControllerView v) { return v.buttonPrev; }
    static Button peekButtonNext(VideoControllerView v) { return v.buttonNext; }
    static boolean peekAllowSwipe(VideoControllerView v) { return v.allowSwipe; }
    static boolean isSeekButtonsVisible(VideoControllerView v) { return v.seekButtonsVisible; }
    static boolean isNeverHideMenu(VideoControllerView v) { return v.neverHideMenu; }
    static boolean isDragging(VideoControllerView v) { return v.dragging; }
    static void setDragging(VideoControllerView v, boolean dragging) { v.dragging = dragging; }
    static boolean isCastingActive(VideoControllerView v) { return v.isCasting; }
    static boolean checkShowPlay(VideoControllerView v) { return v.showPlay(); }
    static boolean checkAudioHero(VideoControllerView v) { return v.isAudioHero(); }
    static int updateProgress(VideoControllerView v) { return v.setProgress(); }
    static void runSetProgress(VideoControllerView v) { v.setProgress(); }
    static void runSetupBlurBackground(VideoControllerView v, boolean isActive, String url, String contentDescription) { v.setupBlurBackground(isActive, url, contentDescription); }
    static void runAdjustWatermark(VideoControllerView v) { v.adjustWatermark(); }
    static void triggerHapticFeedback(VideoControllerView v) { v.performHapticFeedback(); }
    static void onHideAnimationEnd(VideoControllerView v) { v.setShowing(false); }

    // Entry points of the shared click listener classes (ControlBarClickListener, VideoControllerModeClickListener, ...),
    // each forwarding to the handler its name gives.
    static void invokePreviousMediaClick(VideoControllerView v, View view) { v.onPreviousMediaClick(view); }
    static void runPreviousMediaClick55(VideoControllerView v, View view) { v.onPreviousMediaHotSpotClick(view); }
    static void runPreviousMediaClick54(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onPreviousMediaClick(listener, view); }
    static void runNextMediaClick52(VideoControllerView v, View view) { v.onNextMediaClick(view); }
    static void runNextMediaClick53(VideoControllerView v, View view) { v.onNextMediaHotSpotClick(view); }
    static void runNextMediaListenerClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onNextMediaClick(listener, view); }
    static void invokeInfoButtonClick(VideoControllerView v, View view) { v.onInfoButtonClick(view); }
    static void invokeStartScreenInfoClick(VideoControllerView v, View view) { v.onStartScreenInfoButtonClick(view); }
    static void runSeekBackClick(VideoControllerView v, View view) { v.onSeekBackPerform(view); }
    static void invokeSeekForwardClick(VideoControllerView v, View view) { v.onSeekForwardPerform(view); }
    static void invokeSeekBackClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onSeekBackClick(listener, view); }
    static void runSeekForwardClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onSeekForwardClick(listener, view); }
    static void invokeMuteClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onMuteClick(listener, view); }
    static void runHistoryClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onHistoryClick(listener, view); }
    static void runShuffleClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onShuffleClick(listener, view); }
    static void runFavoriteClick33(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onFavouriteClick(listener, view); }
    static void runFavoriteClick34(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onFavouriteClickWithFeedback(listener, view); }
    static void invokeLikeClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onLikeClick(listener, view); }
    static void invokeSetLikeClickListener(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onLikeClickWithFeedback(listener, view); }
    static void invokeNextEpisodeClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onNextEpisodeClick(listener, view); }
    static void invokeReplayClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onBigReplayClick(listener, view); }
    static void invokeBigReplayClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onBigReplayClick(listener, view); }
    static void runPiPButtonClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onPiPClick(listener, view); }
    static void runRevolverCancelClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onRevolverCancelClick(listener, view); }
    static void runLayoutExitViewClick(VideoControllerView v, NexxLayout.OnClickListener listener, View view) { v.onExitViewClick(listener, view); }
    static void invokeDownloadButtonClick(VideoControllerView v, NexxLayout.OnClickListener download, NexxLayout.OnClickListener cancel, View view) { v.onDownloadClick(download, cancel, view); }
    static void invokeDownloadOverlayClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.onDownloadOverlayToggle(dialog, panel, view); }
    static void invokeInfoOverlayPanelClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.onInfoOverlayToggle(dialog, panel, view); }
    static void invokeShowPodcastOverlayClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.onPodcastOverlayToggle(dialog, panel, view); }
    static void invokeSuccessfulDownloadPanelClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.onSuccessfulDownloadOverlayToggle(dialog, panel, view); }
    static void runReactOverlayClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.onReactOverlayClose(dialog, panel, view); }
    static void runRateOverlayClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.onRateOverlayClose(dialog, panel, view); }
    static void runScenesEnabled27(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.onScenesOverlayClose(dialog, panel, view); }
    static void invokeRackEnabledClick(VideoControllerView v, RelativeLayout dialog, NexxLayout.ChangePositionOnClickListener listener, ViewGroup panel, View view, int position) { v.onRackItemClick(dialog, listener, panel, view, position); }
    static void runScenesEnabled29(VideoControllerView v, RelativeLayout dialog, NexxLayout.ChangePositionOnClickListener listener, ViewGroup panel, View view, int position) { v.onSceneItemClick(dialog, listener, panel, view, position); }
    static void invokeScenesEnabledClick(VideoControllerView v, List scenes, NexxLayout.ChangePositionOnClickListener scenesListener, NexxLayout.ChangePositionOnClickListener sceneListener, String title, View view) { v.onScenesOverlayOpen(scenes, scenesListener, sceneListener, title, view); }
    static void invokeAddLanguageListenerClick(VideoControllerView v, View.OnClickListener close, TextView name, LanguageButton button, LinearLayout buttonList, View view) { v.onLanguageButtonClickDelayed(close, name, button, buttonList, view); }
    static void runEnableStartScreenClick(VideoControllerView v, View view, NexxLayout.OnClickListener listener, View parentLayout) { v.onStartScreenClick(view, listener, parentLayout); }
    static void invokePodcastButtonSetupClick(VideoControllerView v, View view) { v.onPodcastButtonClick(view); }

    static void runInitControllerClick8(VideoControllerView v, View view) { v.onPipPauseClick(view); }
    static void runInitControllerClick9(VideoControllerView v, View view) { v.onPlayPauseAreaClick(view); }
    static void runInitControllerClick10(VideoControllerView v, View view) { v.onPlayPauseHotSpotClick(view); }
    static void runInitControllerClick11(VideoControllerView v, View view) { v.onPlayPauseClick(view); }
    static void runInitControllerClick12(VideoControllerView v, View view) { v.onFullscreenClick(view); }
    static void runInitControllerClick13(VideoControllerView v, View view) { v.onBackButtonClick(view); }
    static void invokeNewClickSeven(VideoControllerView v, View view) { v.onPlayPauseHotSpotClick(view); }
    static void invokeNewClickSixteen(VideoControllerView v, View view) { v.onInitPlayClick(view); }
    static void runScenesEnabledClick(VideoControllerView v, View view) { v.clickScenesButton(view); }
    static void invokeRateOverlayClick(VideoControllerView v, View view) { v.clickRateButton(view); }
    static void invokeReactOverlayClick(VideoControllerView v, View view) { v.clickReactButton(view); }
    static void invokeLanguagesSelectionPanelClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.closeLanguagesDialog(dialog, panel, view); }
    static void invokeTextTracksPanelClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.closeTextTracksDialog(dialog, panel, view); }
    static void runRackEnabledClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.closeRackDialog(dialog, panel, view); }
    static void invokeInfoOverlayDirect(VideoControllerView v) { v.showInfoOverlay(v.infoContent); }
    static void runAddTrickPlayButton(VideoControllerView v, LinearLayout layout, View view, boolean hasFocus) { if (hasFocus) v.setActiveLanguagesTextViewButton(layout, view); }
    static void runAddLanguageButton(VideoControllerView v, LinearLayout layout, View view, boolean hasFocus) { if (hasFocus) v.setActiveLanguagesTextViewButton(layout, view); }
    static void invokeEnableTrickPlayListClick(VideoControllerView v, String title, List list, View view) { v.openTrickPlayDialog(title, list, view); }
    static void invokeEnableTextTracksListClick(VideoControllerView v, String title, List list, View view) { v.openTextTracksDialog(title, list, view); }
    static void runEnableTextTracksButton(Button button, View view) { button.performClick(); }
    static void invokeLanguagesSelectionButtonClick(Button button, View view) { button.performClick(); }
    static void runRateOverlayItemClick(VideoControllerView v, String title, List list, View view) { v.onRateOverlayOpen(title, list, view); }
    static void runRateOverlayShow() { onRateOverlayOpened(); }
    static void runShowDownloadOverlay115() { onDownloadOverlayOpened(); }
    static void runConstructorLambda2() { onScenesOverlayOpened(); }
    static void runStaticInit() { onScenesOverlayClosed(); }
    static void runConstructorLambda5(int position) { }
    static String getSeekPreviewText(VideoControllerView v, long position) { return v.getSceneDescription(position); }
    static void setupPauseButton(VideoControllerView v, boolean showing) { v.setupPlayControlsClick(showing); }

    private void refreshInfoOverlay() { setupTvInfo(); }
    private void onControllerClick(View view) { performHapticFeedback(); }
    private void onCloseTrickPlayClick(View view) { }
    private void onClosedTrickPlayClick(View view) { }
    private void onTextTrackFocusChange(LinearLayout layout, View view, boolean hasFocus) {
        if (hasFocus) setActiveTextTrackTextViewButton(layout, view);
    }

    private void onForceHide() {
        if (menuAnimation != null) menuAnimation.startSlideOutAnimation();
        if (panelAnimation != null) panelAnimation.startSlideOutAnimation();
    }
    static void invokeTrickPlayOverlayClick(VideoControllerView v, RelativeLayout dialog, ViewGroup panel, View view) { v.closeTrickPlayDialog(dialog, panel, view); }
}
