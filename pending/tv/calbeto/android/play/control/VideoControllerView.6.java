package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import focus.FocusRunnable;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import selection.TextTrackRunnable;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.control.tv.TvControllersView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
    public MediaPlayerControl mediaPlayerControl;
    public Context context;

    public boolean enableLayout;

    public NexxLayout.OnClickListener removeComingUpNextListener;

    private static final String TAG = VideoControllerView.class.getCanonicalName();
    public AudioControllerView audioControllerView;
    public AudioHeroControllerView audioHeroControllerView;

    private final List<View> trickPlayButtonViewList;
    private ConstraintLayout buttonsLeft;
    private Button buttonPlayPause;
    public Button buttonBigPlayPause;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private Button buttonPrev;
    private Button buttonNext;
    public Button buttonGoBack;
    public Button buttonInitPlay;
    private RelativeLayout overlayDialog;
    private NextItemAdapter nextItemAdapter;
    public LinearLayout infoSelectionLayout;
    private ConstraintLayout layoutCenterHotSpots;
    private View titlesRight;
    private int allowTitle = 0;
    private RackAlternativeItemAdapter rackAlternativeItemAdapter;
    private SceneItemAdapter sceneItemAdapter;

    private final IInfoContent infoContent;
    private boolean shouldShowTitle;
    private NexxLayout.Palette palette;
    private boolean startButtonWithArea;
    private final GlobalPlayerSettings globalPlayerSettings;
    private boolean timeProgressBarEnabled;
    private boolean isAudio;
    private boolean fullScreenChangedAuto;
    private int lastOrientation;
    private boolean applySafeAreaPadding;
    private boolean isInPipMode;
    private boolean skipFullScreenReportAfterLeavePipMode;

    private static final StringBuilder formatBuilder = new StringBuilder();
    private static final Formatter formatter;
    private View.OnClickListener closeTrickPlayClick;
    private int allowTitlesOverride;

    public int activeCaptionsIndex;
    private int activeLanguagesIndex;

    public final Map<HotSpotData, HotSpotView> hotSpotViewMap;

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
        textTrack.setOnClickListener(new androidx.media3.ui.i_2(this, button, layout, clickListener, 1));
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
            postDelayed(new TextTrackRunnable(this, layout, textTrack, 7), 100);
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
            postDelayed(new FocusRunnable(this, layout, language, 4), 100);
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
            onTrickPlayClick(name, button, layout, title, cross, clickListener, clickedView);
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

    public interface MediaPlayerControl {
        void start();

        void pause();

        void resume();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        // Get buffer percentage
        int getBufferPercentage();

        // Check if pause is available
        boolean canPause();

        // Check if seeking backwards is available
        boolean canSeekBackward();

        // Check if scrubbing forward is available
        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen(String reason);
    }

    private void setupInfoButton(Button aButton, boolean ai) {
        if (aButton == null) {
            return;
        }

        if (ai) {
            // The listener is set only when the button is shown; a hidden button keeps whatever
            // listener it had before.
            aButton.setOnClickListener(new ControlBarClickListener(this, 2));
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
            aButton.setOnClickListener(new SeekBackClickListener(this, 6));
            setViewInfos(aButton, "option_podcast", null);
        }
        aButton.setVisibility(ai ? VISIBLE : GONE);
    }

    private void setupStartScreenInfoButton(Button aButton, boolean ai) {
        if (aButton == null) {
            return;
        }
        if (ai) {
            aButton.setOnClickListener(new SeekBackClickListener(this, 2));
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

}
