package tv.calbeto.android.play.control;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import java.lang.ref.WeakReference;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;

public class VideoControllerView extends FrameLayout implements NexxLayout {

    public interface MediaPlayerControl {
        void start();
        boolean isPlaying();
        int getDuration();
        int getCurrentPosition();
        void seekTo(long toMillis);
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        int getBufferPercentage();
        boolean isFullScreen();
        void toggleFullScreen(String customName);
        void pause();
        void resume();
    }

    public MediaPlayerControl mediaPlayerControl;

    private final IInfoContent infoContent;
    private int overrideAllowPiP;
    private int allowTitlesOverride;
    private boolean chromecastButtonInitilized;
    private boolean textTracksSelectionShowing;
    private boolean languagesSelectionShowing;
    private boolean infoSelectionShowing;
    private boolean startButtonWithArea;

    private NexxLayout.OnClickListener forceToggleFullScreen;

    private CastEventHandler castEventHandler;

    private boolean shouldShowTitle;
    private RelativeLayout layoutStartScreen;
    private boolean showCloseButtonOnFullscreen;

    private boolean isAudio;
    private float seekPreviewViewDelay;
    private boolean isShowing;
    private boolean neverHideMenu;
    private boolean menuShouldBeVisible = true;
    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;

    private boolean allowSwipe = true;
    private Handler handlerHideHintView;
    private NexxLayout.OnClickListener infoButtonOnclickListener;
    private OnClickWithContextListener podcastButtonOnclickListener;
    private OnEventCallback onShowStartScreenCallback;
    private SmallInformationPartView smallInformationPartView;
    private View videoContainer;

    private ViewGroup viewGroupAnchor;
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    private OnEventCallback mainInteractionEvent;
    private TextView textTitleSecondLine;
    private ConstraintLayout videoPlayerBackgroundLayout;
    private Palette palette;

    public int activeRateIndex;
    public int activeReactIndex;
    public String titleStyle = "side";

    public NexxLayout.OnClickListener removeComingUpNextListener;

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

    /**
     * Handles timed controller work on the thread of its Looper. Message 1 hides the controls and
     * message 2 refreshes the progress position.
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
            try {
                VideoControllerView view = mView.get();
                // Messages can arrive after the player control has been cleared. Dropping them
                // here keeps both cases from reaching hide() or setProgress().
                if (view == null || view.mediaPlayerControl == null) {
                    return;
                }
                int pos;
                switch (msg.what) {
                    case 1:
                        view.hide();
                        break;
                    case 2:
                        pos = setProgress(view);
                        // Progress updates stop when the user is dragging or playback is paused.
                        // Something outside this handler must send message 2 again to restart
                        // them.
                        if (!peekDragging(view) && view.mediaPlayerControl.isPlaying()) {
                            msg = obtainMessage(2);
                            // Re-arms the progress tick so it lands on the next whole second of
                            // playback. Example: at pos 4350 the delay is 1000 - 350 = 650 ms, so
                            // the next update runs at about 5000. This assumes setProgress returns
                            // the position in milliseconds.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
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

}
