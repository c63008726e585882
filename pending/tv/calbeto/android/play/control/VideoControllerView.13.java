package tv.calbeto.android.play.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.playlist.PlaylistActionClickListener;
import java.util.List;
import java.util.Map;

import p3.k_2;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotViewBuilder;
import tv.calbeto.android.play.control.tv.TVRecyclerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.TileStyle;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {


    public Context context;
    private View v;
    private NexxLayout.Palette palette;
    private ConstraintLayout buttonsLeft, videoPlayerBackgroundLayout;
    private TextView textTitleFirstLine, textTitleSecondLine, liveBadge;
    private View titleGradientBackground, titlesRight, parentTitlesRight;

    private TextView textStartScreenTitleFirstLine, textStartScreenTitleSecondLine;

    public AudioControllerView audioControllerView;
    private ImageView ivVideoPortraitBlurBackground;
    private boolean shouldShowTitle;
    private final int overlayColor;
    public int uiColor; //color of all icon
    public int uiConColor; //contrast UI color

    private boolean needStartPreRoll;
    public final Map<HotSpotData, HotSpotView> hotSpotViewMap;
    private boolean isShowing;

    public AudioHeroControllerView audioHeroControllerView;

    public String titleStyle = "side";
    public View landingPageView;
    private TextView textCurrentTime;

    private ProgressBar progressBar;
    private RelativeLayout progressBarLayout;

    private RelativeLayout layoutPlayControlView;

    private RelativeLayout layoutErrorView;

    private Button buttonDownload;
    private Button buttonNext;
    private Button buttonPrev;
    private Button buttonShuffle;
    private Button buttonSeekForward;
    private Button buttonSeekBack;
    private MediaRouteButton buttonChromecast;
    public NexxSubtitleView nexxSubtitleView;
    private int allowTitle = 0;
    private boolean useThumbs = false;
    private boolean hasThumbs = false;
    private String thumbsUrl = "";
    private int thumbInterval = 1;
    private IInfoContent startScreenInfoContent;
    private final IInfoContent infoContent;

    private NexxLayout.OnClickListener startScreenAdAction;

    private final GlobalPlayerSettings globalPlayerSettings;
    public MediaPlayerControl mediaPlayerControl;


    private NextItemAdapter nextItemAdapter;

    public final IHotSpotViewBuilder hotSpotViewBuilder;

    private boolean applySafeAreaPadding;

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

        void toggleFullScreen(String source);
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
                    blackBackground.setColors(new int[]{0, k0.a_2.k(palette.getUiColor(), 150), palette.getUiColor()});
                else
                    blackBackground.setColors(new int[]{palette.getUiColor(), k0.a_2.k(palette.getUiColor(), 150), 0});
            } catch (Exception ignore) {
            }
            return;
        }

        // The top-title branch assumes both buttonsLeft and titlesRight use RelativeLayout
        // parameters.
        RelativeLayout.LayoutParams buttonLLLayoutParam = (RelativeLayout.LayoutParams) buttonsLeft.getLayoutParams();
        GradientDrawable backgroundTitle = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{palette.getUiColor(), k0.a_2.k(palette.getUiColor(), 150), 0});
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
            Context wrapper = new ContextThemeWrapper(this.getContext(), k_2.Theme_MediaRouter);
            TypedArray styledAttributes = wrapper.obtainStyledAttributes(null,
                    p3.l_2.MediaRouteButton,
                    p3.a_2.mediaRouteButtonStyle,
                    0);
            Drawable mRemoteIndicatorDrawable = styledAttributes.getDrawable(p3.l_2.MediaRouteButton_externalRouteEnabledDrawable);
            // The typed array is recycled right after reading, as the platform requires.
            styledAttributes.recycle();
            l0.a_2.b_2.g(mRemoteIndicatorDrawable, Color.parseColor(hexIconColor));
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
}
