package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import java.util.List;
import overlay.OverlayClickListeners;
import session.SessionDispatchers;
import tracking.TrackingPrefs;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Player control layer that keeps the play/pause glyphs, fullscreen icon, title, time bar and
 * overlays (download, info, podcast, TV selections) in line with the MediaPlayerControl state and
 * the current Palette.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {


    private static final String TAG = VideoControllerView.class.getCanonicalName();
    public AudioHeroControllerView audioHeroControllerView;
    public Button buttonBigPlayPause;
    public MediaPlayerControl mediaPlayerControl;
    public boolean infoActive;
    public boolean podcastActive;
    public boolean downloadActive;
    public Context context;
    public LinearLayout infoSelectionLayout;
    public AudioControllerView audioControllerView;
    private boolean timeProgressBarEnabled;
    private View timeProgressBar;
    private int allowTitle = 0;
    private boolean isShowing;
    private boolean fastAnimations = false;
    private View viewRoot;
    public String titleStyle = "side";
    private RelativeLayout layoutPlayControlView;
    private ViewGroup viewGroupAnchor;
    private RelativeLayout layoutStartScreen;
    private String fullScreenIcon;
    private Button buttonFullScreen;
    private Button buttonPlayPause;
    private Button buttonFullScreen2;
    private Button buttonInfo;
    private WatermarkViewHandler watermarkViewHandler;
    private TextView liveBadge;
    private boolean textTracksSelectionShowing;
    private boolean languagesSelectionShowing;
    private boolean infoSelectionShowing;
    private ProgressBar progressBar;
    private TextView textTitleFirstLine;
    private View titlesRight;
    private View titleGradientBackground;
    private SmallInformationPartView smallInformationPartView;
    private String totalTimeMode;
    private boolean shouldShowTitle;
    private RelativeLayout overlayDialog;
    private List<PodcastButton> currentPodcastButtons;
    private Palette palette;
    private final List<Button> hiddenPlayPauseButtonList;
    private View.OnClickListener playPauseListener;
    private View v;
    private LinearLayout controlPanelLeft;
    private boolean isAudio;
    private boolean disableClicks;
    private boolean isCasting;
    private LinearLayout startScreenTitleLayout;
    private boolean isInPipMode;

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
        final GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{palette.getUiColor(), k0.a_2.k(palette.getUiColor(), 100), 0});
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
        buttonCloseOverlay.setOnClickListener(new OverlayDismissClickListener(this, overlayLayout, overlayParent, 1));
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
        viewDownload.setOnClickListener(new TrackingPrefs(this, buttonCloseOverlay, 4));

        animateOverlay(overlayLayout, true, overlayDialog, SessionDispatchers.downloadClickListener);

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
        buttonCloseOverlay.setOnClickListener(new OverlayCloseClickListener(this, overlayLayout, overlayParent, 2));

        buttonCloseOverlay.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(),
                R.drawable.ic_baseline_close, palette.getUiIconColor()));
        animateOverlay(overlayLayout, true, overlayDialog,
                OverlayClickListeners.infoClickListener);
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

        buttonCloseOverlay.setOnClickListener(new OverlayCloseClickListener(this, overlayLayout, overlayParent, 4));

        buttonCloseOverlay.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(),
                R.drawable.ic_baseline_close, palette.getUiIconColor()));

        animateOverlay(overlayLayout, true, overlayDialog,
                OverlayClickListeners.podcastClickListener);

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

            requestBuilderArtwork.K(new h6.c_2<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource,
                                            i6.b_2<? super Bitmap>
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
            }, requestBuilderArtwork);
        }
    }

}
