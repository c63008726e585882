/*
 * Declares the contract a player control layout fulfils: showing and hiding screens (start, error,
 * exit, replay, buffering, hints), toggling individual buttons and overlays, and receiving
 * callbacks through the small listener interfaces nested here. Callers pass colours, titles, media
 * lists and listeners in. Implementations answer with their views, state flags and a media player
 * control. Palette turns the hex colour strings of a DomainData configuration into Android colour
 * ints once, at construction. Rect carries the width/height pair that setSurfaceBoundary receives.
 */
package tv.calbeto.android.play.control;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.TileStyle;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.model.MediaDisplayModel;

/**
 * Implementations hand out their views twice: as a plain View through getRoot and as a ViewGroup
 * through getRootViewGroup, so callers that add or remove children need not cast.
 */
public interface NexxLayout {

    /**
     * Parameterless callback shared by most button, overlay and registration methods below. A
     * handler learns only that the event fired, not which view raised it or with what value.
     */
    interface OnClickListener {
        void onClick();
    }

    /**
     * Callback that passes a string along with the click. setPodcastButtonListener is the method
     * here that takes it, so one listener can tell several podcast buttons apart.
     */
    interface OnClickWithContextListener {
        void onClick(String context);
    }

    /**
     * Callback that passes an int position. It serves the scene, rack and exit-view play
     * selections and hot spot position changes, so one handler type covers every list-like
     * control.
     */
    interface ChangePositionOnClickListener {
        void onClick(int position);
    }

    /**
     * Callback with no arguments used for events rather than button clicks, taken by
     * setMainInteractionEvent and setStartScreenEventCallback.
     */
    interface OnEventCallback {
        void execute();
    }


    /**
     * Callback that reports a bookmark string together with whether it is now selected, so the
     * handler receives the new state rather than having to toggle its own copy.
     */
    interface OnAudioChangeListener {
        void onClick(String bookmark, boolean isSelected);
    }

    public View getRoot();

    ViewGroup getRootViewGroup();

    void setUIColor(String colorHex, String mainFontColorHex);

    void setUIIconColor(String colorHex);


    void setAudioThumbUrl(
        String url, String title, String topicLabel, String slug,
        boolean isRemoveComingUpNextEnabled
    );

    void setMediaThumbUrl(
        String url, String title, String topic, String publishingDate,
        boolean thumbState, boolean liveState
    );

    /**
     * Set watermark
     */
    void showWatermark(String url, String link, int size, int position,int alpha);

    void hideWatermark();

    void setTextTrackSelectText(String str);

    void setLanguagesSelectText(String str);



    /**
     * Adds onClickListener to play button in error, replay and stop views
     */
    void buttonInitPlayReplayOnClickListener(OnClickListener buttonInitPlayReplayOnClickListener);

    void buttonBigPlayPauseReplayOnClickListener(OnClickListener onClickListener);

    void buttonBigReplayOnClickListener(OnClickListener onClickListener);

    void buttonMuteOnClickListener(OnClickListener onClickListener);

    void buttonNextMediaOnClickListener(OnClickListener onClickListener);

    void buttonPreviousMediaOnClickListener(OnClickListener onClickListener);

    void buttonSeekBackOnClickListener(OnClickListener onClickListener);

    void buttonSeekForwardOnClickListener(OnClickListener onClickListener);

    /**
     * Show "Error Occurred" Layout
     */
    void setLayoutErrorView(Integer messageResId);

    /**
     * Set ExitView Layout
     */
    void setLayoutExitView();

    /**
     * Add OnClickListener to exit view replay button
     */
    void buttonLayoutExitViewOnClickListener(OnClickListener buttonLayoutExitViewOnClickListener);

    /**
     * Adds onClickListener to top play button in exit view replay
     */
    void buttonExitViewPlayOnclickListener(
            ChangePositionOnClickListener buttonExitViewPlayOnclickListener);
    /**
     * Show Replay Layout so user can start replay
     */
    void setLayoutReplay();

    /**
     * Show revolver play view
     */
    void setLayoutRevolverPlay();

    /**
     * Add OnClickListener to Revolver play button
     */
    void buttonRevolverPlayOnClickListener(OnClickListener onClickListener);

    /**
     * Add OnClickListener to Revolver cancel button
     */
    void buttonRevolverCancelOnClickListener(OnClickListener onClickListener);

    /**
     * Set next revolver media message
     */
    void revolverNextVideoMessage(String message);

    /**
     * Set next revolver media title
     */
    void revolverNextTitle(String message);
    /**
     * Shows "Buffering..." View (usually loader animation)
     */
    void setLayoutBufferingView();

    /**
     * Remove "Buffering" View
     */
    void hideLayoutBufferingView();

    /**
     * Sets "In Progress" Layout
     */
    void setLayoutInProgressView(Integer messageResId);

    /**
     * Set hideForce/show method call if it is sticky menu or not
     */
    void setNeverHideMenu(boolean neverHide);


    void setPlayPauseImage(int resource);

    void seTextTrackCues(String cueText);



    void setPlayerViewStyle(PlayerViewStyle style);








    void hidePlayPauseButtons();

    void showPlayPauseButtons();

    void updatePausePlay();

    /**
     * Shows hints which appear on top of the video surface as animation.
     */

    void setLayoutHintView(HintType hintType, String hintMessage);

    void setLayoutStop();

    void enableStartScreen(String artistName, boolean showView, boolean reverse,
            OnClickListener onViewClickListener);

    void showStartScreenTitleAnimation(boolean liveStatus, boolean showBadge, String titleTop, String titleBottom);

    boolean isStartScreenActive();

    void disableStartScreen();

    void clearScenesMediaDescriptions();




    VideoControllerView.MediaPlayerControl getMediaPlayerControl();

    /**
     * Set PlayerControlView element visibility.
     */
    void setPlayControlViewVisibility(final boolean isVisible);

    void resetHintViewWithDelay(HintType hintType, long startTimeMillis);

    boolean isSmallInformationPartViewActive();

    boolean isExitScreenActive();

    boolean isErrorScreenActive();

    void listenForCastCommands(CastEventHandler castEventHandler);

    void resetChromecastButton();

    void onCastEvent(String eventName, String data);

    void setFontColor();

    void setSeekBarColor(String color);

    void setSeekBarPaddingTop(String count);

    void setSeekBarHeight(int position);

    void setSeekBarBGColor(int positionFromTop);

    void setSeekPreviewViewDelay(float delayMills);

    void updateLiveBadgeText(String message);

    /**
     * The parameter is the Rect nested at the end of this interface, not android.graphics.Rect:
     * this file imports no other Rect, so the name resolves to the nested width/height holder.
     */
    void setSurfaceBoundary(Rect surfaceBoundary);

    void setIsAudio(boolean isAudio);

    void setReleaseDate(String releaseDate);

    void timeDisplayEnabled(boolean enabled);

    void timeBarEnabled(boolean enabled, String flavor);

    void titleFirstLineEnabled(int flavor);


    void titleSecondLineEnabled(int flavor);

    void setTitleFirstLine(String title);

    void setTitleSecondLine(String title);

    void overrideTitles(int overrideTitles);


    void liveBadgeEnabled(boolean enabled);

    void buttonPlayEnabled(boolean enabled);

    void buttonPauseEnabled(boolean enabled);

    void buttonMuteEnabled(boolean enabled);

    void setMute(boolean mute);

    void seekButtonsEnabled(boolean enabled, String flavor);

    void buttonNextMediaEnabled(boolean enabled);

    void buttonShuffleEnabled(boolean enabled);

    void buttonPrevMediaEnabled(boolean enabled);

    void buttonFullscreenEnabled(boolean enabled, String flavor);


     /**
      * Takes two position listeners. One is for selecting a scene and one for moving; both receive
      * an int position from the scenes list passed alongside.
      */
     void buttonScenesEnabled(boolean enabled, List<MediaDisplayModel> scenes,
            ChangePositionOnClickListener clickListener, ChangePositionOnClickListener moveListener, String flavor);

    void setScenesMediaDescriptions(
            ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder);

    void setFontStyle(int style);

    void setTileStyle(TileStyle style);

    void setTitleStyle(String style);

    void buttonLikeEnabled(boolean enabled);

    void buttonReactEnabled(boolean enabled);

    void buttonFavoriteEnabled(boolean enabled);

    void buttonBigPlayEnabled(boolean enabled);

    void buttonBigReplayEnabled(boolean enabled);

    void buttonNextEpisodeEnabled(boolean enabled);

    void podcastButtonEnabled(boolean enabled,
            List<PodcastButton> buttons);

    void buttonRateEnabled(boolean enabled);

    void setHistoryOnClickListener(OnClickListener historyOnClickListener);
    void historyEnabled(boolean enabled);


    void setPodcastButtonListener(
            OnClickWithContextListener podcastOnClickListener);
    void infoButtonEnabled(boolean enabled);

    void infoButtonStartScreenEnabled(boolean enabled);

    void setInfoButtonListener(OnClickListener infoOnClickListener);

    /**
     * Takes two separate callbacks, one for when the download of the given ConnectedFile completes
     * and one for a click on the button itself, so the two can be handled differently.
     */
    void downloadButtonEnabled(boolean enabled, ConnectedFile file, OnClickListener onDownloadCompletedListener, OnClickListener onButtonClickListener);

    void chromecastButtonEnabled(boolean enabled);

    void setNextEpisodeOnClickListener(OnClickListener nextEpisodeClickListener);
    void setPiPButtonListener(OnClickListener piPClickListener);

    void enablePiPButton(boolean enable);

    void buttonFavorite(boolean isFavorite);

    void buttonLike(boolean isLiked);

    void setLikeClick(OnClickListener likeClickListener);

    void setFavoriteClick(OnClickListener favoriteClickListener);

    void setLayoutPlayControlView();

    void hideSmallInformation();

    void hide();

    void show(int timeout);

    void setLayoutVariant(int layout);

    void setVideoPlayerBackgroundLayout(ConstraintLayout background);

    void enableLayout(boolean enableLayout);

    void updateLastRateIndex(int rateLastSelectedIndex);

    void updateLastReactionIndex(int rateLastSelectedIndex);

    void setWatermarkUpdateListener(OnClickListener watermarkUpdateListener);

    void errorReport(String flavor);

    void rackEnabled(boolean enable, int numerOfMediasToDisplay, List<MediaDisplayModel> medias, ChangePositionOnClickListener clickListener, String flavor);

    void setupLandingPageView(boolean isVideo, String url, OnClickListener clickListener);

    void applySafeAreaPadding(boolean isFullScreenSet);

    void setStartButtonWithArea(boolean shouldUseBTArea);

    /**
     * Both premiere methods take a join and a leave listener. premiereJoinButtonEnabled also
     * receives whether the user has already joined the event.
     */
    void downloadPremiereButtonEnabled(boolean enable,OnClickListener joinOnClickListener, OnClickListener leaveOnClickListener);
    void premiereJoinButtonEnabled(boolean enable, boolean userJoinedEvent, OnClickListener joinOnClickListener, OnClickListener leaveOnClickListener);

    void showSmallInformation(SmallInformationPartView.SmallInformationPartViewData createWatchPartyContent);


    void buttonRateOverlay(List<RateButton> rates, String flavor);

    void buttonReactOverlay(List<ReactButton> reactions, String flavor);

    void setMobileOverlays(int index);

    /**
     * Receives the resolved colour set built by Palette below. Views such as the subtitle view
     * read their caption colours from it.
     */
    void setPalette(Palette scheme);
    void setVideoPlayer(View videoPlayer);

    void setAllowVisualSeek(int input);

    void setScenesSeekbarEnabled(boolean enable, List<Float> secondsInput);

    void removeRackAlternativeAllLanguageButtons();

    void setIsPipLayout(boolean isPipLayout);

    void hideAllOverlays(boolean leavePlayPause);

    void showHotSpot(List<HotSpotData> hotSpot, DomainData context, HotSpotView.HotSpotEventListener listener);

    void removeHotSpot(List<HotSpotData> hotSpot);

    void hideHotSpot();

    void handleHotSpotPositionChangeListener(ChangePositionOnClickListener positionListener);

    void showAudioTrackSelection();

    void showTextTrackSelection();

    void hideSubtitles();

    LinearLayout getLayoutHintView();

    void setAllowSwipe(boolean isSwipeAttached);

    void setRootViewOnSwipeTouchListener();

    void setOverrideAllowPiP(int overrideValue);

    void setOverrideAllowChromecast(int overrideChromecastValue);

    void hideBlurBackground();

    void showDownloadOverlay();

    void showInfoOverlay(IInfoContent infoContent);

    void updateSmallInformation(String localizedSmallInformationForDuration);

    void setIsCasting(boolean isCasting, String mediaTitle, String artistName, String url);

    void setShuffleOnClickListener(OnClickListener shuffleOnClickListener);

    void setShowCloseButtonOnFullscreen(boolean isEnabled);

    void removeAllTextTracksButtons();

    void removeAllLanguageButtons();

    void setActiveLanguagesTextViewButton(LinearLayout button, int index);

    void setActiveTextTrackTextViewButton(LinearLayout button, int index);

    /**
     * @param enableSpeedRate enable the button or not
     * @param trickPlayButtons the values which can be clicked
     */
    void enableAllowTrickPlay(boolean enableSpeedRate, List<TrickPlayButton> trickPlayButtons, String flavor);

    void enableLanguagesSelection(boolean enableLanguageSelection, List<LanguageButton> languageButtons);

    void enableTextTracks(boolean enableSubtitles, List<TextTrackButton> subtitleButtons, String flavor);

    void setForceToggleFullScreen(OnClickListener onClickListener);

    void showAgeRestriction(String ageRestriction, String title);

    void enableSidebar(boolean enableSidebar);

    void setLoaderSkin(LoaderSkin loaderSkin);

    void setMainInteractionEvent(OnEventCallback onEventCallback);

    void setSimilarMedias(List<MediaDisplayModel> similarMedias, String flavor);

    void forceHide();

    void updateInfoContent(IInfoContent realInstance);

    void setStartScreenInfoContent(IInfoContent infoContent);

    void enablePlayButton(boolean enable);

    void setTextTrackStyle(String language, NexxUserTextTrackStyle overrideCaptionStyle);

    void setUIStartControlPos(String buttonPosStart);

    void setStartScreenAdAction(OnClickListener startScreenAdAction, boolean dontEnable);

    void setOverrideBackgroundColor(int backgroundColor);

    void performStartScreenClick();

    void hideAudioBackground();

    void setStartScreenEventCallback(OnEventCallback onEventCallback);

    void setRemoveComingUpNextListener(OnClickListener onClickListener);

    void setStartScreenTitleFirstLine(String message);
    void setStartScreenTitleSecondLine(String message);

    int getByUserAction();

    void showBlurBackground();

    void setBlurBackground(boolean hasBluBackground, String url, String drawableId);

    void showCustomWarning(String layoutTitle, String layoutMessage);

    void setMenuShouldBeVisible(boolean menuShouldBeVisible);

     void setupAudioControllersUI(boolean disableAudioLayout);


    void resetHintView(HintType hintType);

    void setUIAlpha(int uiAlpha, int startUITextWhiteStartPercent);

    void setSlug(String slug);


    void showSuccessfulDownloadOverlay();

    /**
     * Holds every colour the player UI needs as ready-to-use ints, parsed once from DomainData.
     * Renderers never parse strings themselves and always receive some int, even for malformed
     * configuration.
     */
    class Palette {

        /**
         * All fields are final except accentColor, so after construction only the accent can
         * change.
         */
        private final int fontColor;
        private final int subtitleFontColor;
        private final int uiListItemBgColor;
        private final int backgroundcolor;
        private final int uiIconColor;
        private final int uiColor;
        private final int uiListItemFontColor;
        private final int uiButtonFontColor;
        private final int uiButtonBgColor;
        private final int captionFontColor;
        private final int captionBgColor;
        /**
         * Not final, because setAccentColor may replace the configured value after construction.
         */
        private int accentColor;
        private final int uiShadowColor;
        private final int uiJPointColor;
        private final int audioBackgroundColor;
        private final int audioUiIconColor;
        private final int audioFontColor;
        private final int audioSubtitleFontColor;
        private final int uiAlpha;

        /**
         * Reads each colour string from the configuration and runs it through safeParse. The
         * configuration is expected to hold hex digits without a leading '#', e.g. getFontColor()
         * returning "ff0000" yields 0xFFFF0000, opaque red. A null configData throws a
         * NullPointerException on the first getter.
         */
        public Palette (DomainData configData) {
            this.fontColor = safeParse(configData.getFontColor());
            this.subtitleFontColor = safeParse(configData.getSubTitleFontColor());
            this.uiListItemBgColor = safeParse(configData.getUilistitembgcolor());
            this.uiListItemFontColor = safeParse(configData.getUilistitemfontcolor());
            this.uiButtonFontColor = safeParse(configData.getUibuttonfontcolor());
            this.uiButtonBgColor = safeParse(configData.getUibuttonbgcolor());
            this.captionFontColor = safeParse(configData.getCaptionFontColor());
            this.captionBgColor = safeParse(configData.getCaptionBgColor());
            this.uiColor = safeParse(configData.getUicolor());
            this.uiIconColor = safeParse(configData.getUiiconcolor());
            this.uiShadowColor = safeParse(configData.getUishadowcolor());
            this.backgroundcolor = safeParse(configData.getBackgroundColor());
            this.accentColor = safeParse(configData.getAccentColor());
            this.uiJPointColor = safeParse(configData.getUiJPointcolor());
            this.audioBackgroundColor = safeParse(configData.getAudioBackgroundColor());
            this.audioUiIconColor = safeParse(configData.getAudioUiIconColor());
            this.audioFontColor = safeParse(configData.getAudioFontColor());
            this.audioSubtitleFontColor = safeParse(configData.getAudioSubtitleFontColor());
            // uiAlpha is copied as the configuration's int and is not a colour string, so it
            // bypasses safeParse.
            this.uiAlpha = configData.getUialpha();
        }

        /**
         * Overrides the configured accent with a hex string in the same '#'-less form the
         * constructor expects.
         */
        public void setAccentColor(String accentColor) {
            // A null or empty argument keeps the existing accent instead of parsing "#" alone. A
            // non-empty but malformed value is not caught here, so the IllegalArgumentException
            // thrown by Color.parseColor reaches the caller.
            if (!TextUtils.isEmpty(accentColor)) {
                this.accentColor = Color.parseColor("#"+accentColor);
            }
        }

        /**
         * Prepends '#' and lets Color.parseColor decide validity, which accepts #RRGGBB and
         * #AARRGGBB. "80ff0000" gives half-transparent red. Any failure, including a null code
         * (which becomes the text "#null") or a wrong length, is swallowed.
         */
        private int safeParse(String colorCode) {
            try {
                return Color.parseColor("#"+colorCode);
            } catch (Exception e) {
                // -1 as an int is 0xFFFFFFFF, which Android reads as opaque white. An unparseable
                // entry therefore renders white rather than failing, and callers cannot tell it
                // apart from a configured "ffffff".
                return -1;
            }
        }

        /**
         * The getters below return the values fixed by the constructor; only getAccentColor can
         * change, through setAccentColor.
         */
        public int getAccentColor() {
            return accentColor;
        }

        public int getAudioBackgroundColor() {
            return audioBackgroundColor;
        }

        public int getAudioFontColor() {
            return audioFontColor;
        }

        public int getAudioSubtitleFontColor() {
            return audioSubtitleFontColor;
        }

        public int getAudioUiIconColor() {
            return audioUiIconColor;
        }

        public int getBackgroundColor() {
            return backgroundcolor;
        }

        public int getCaptionBgColor() {
            return captionBgColor;
        }

        public int getCaptionFontColor() {
            return captionFontColor;
        }

        public int getFontColor() {
            return fontColor;
        }

        public int getSubtitleFontColor() {
            return subtitleFontColor;
        }

        public int getUiAlpha() {
            return uiAlpha;
        }

        public int getUiButtonBgColor() {
            return uiButtonBgColor;
        }

        public int getUiButtonFontColor() {
            return uiButtonFontColor;
        }

        public int getUiColor() {
            return uiColor;
        }

        public int getUiIconColor() {
            return uiIconColor;
        }

        public int getUiJPointColor() {
            return uiJPointColor;
        }

        public int getUiListItemBgColor() {
            return uiListItemBgColor;
        }

        public int getUiListItemFontColor() {
            return uiListItemFontColor;
        }

        public int getUiShadowColor() {
            return uiShadowColor;
        }
    }

    /**
     * Immutable width and height pair passed to setSurfaceBoundary. The class does no validation,
     * so zero or negative sizes pass through unchanged.
     */
    class Rect {
        public final int width;
        public final int height;

        public Rect(int width, int height) {
            this.width = width;
            this.height = height;
        }


    }

}
