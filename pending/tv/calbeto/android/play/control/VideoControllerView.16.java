package tv.calbeto.android.play.control;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import dispatch.PositionClickDispatcher;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Video controller implementing {@link NexxLayout}, giving access to media player controls
 * and general player UI controls.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    /**
     * Button for showing the play icon in player controls
     */
    public Button buttonBigPlayPause;
    /**
     * The layout for the player controls
     */
    public FrameLayout normalPlayerStyleLayout;
    /**
     * Audio mini player style layout
     */
    public AudioControllerView audioControllerView;
    /**
     * Hero layout
     */
    public AudioHeroControllerView audioHeroControllerView;
    private boolean allowSwipe = true;

    /**
     * GoBack button from Player
     */
    public Button buttonGoBack;
    /**
     * Full screen button
     */
    private Button buttonFullScreen;
    /**
     * Mute button for video from Player
     */
    private Button buttonMute;
    /**
     * Play / Pause buttons
     */
    private Button buttonPlayPause;
    /**
     * OnClickListener for InitPlay from Player
     */
    private NexxLayout.OnClickListener listenerInitPlay;
    /**
     * OnClickListener for BigReplay from Player
     */
    private NexxLayout.OnClickListener listenerBigPlayPauseReplay;
    /**
     * X position of the current touch
     */
    private int currentTouchX;
    private boolean disableClicks;
    private boolean dragging;
    /**
     * Previous, next, seek forward and seek backward buttons
     */
    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonSeekForward;
    private Button buttonSeekBack;
    /**
     * Rate, picture-in-picture, scenes and react buttons
     */
    private Button buttonRate;
    private Button buttonPiP;
    private Button buttonScenes;
    private Button buttonReact;
    private boolean buttonPrevMediaEnabled;
    private boolean buttonNextMediaEnabled;
    public int activeRateIndex;
    /**
     * Listener for hot spot position changes
     */
    private ChangePositionOnClickListener handleHotSpot;
    /**
     * Relative Layout holding the play controls
     */
    private RelativeLayout layoutPlayControlView;
    /**
     * Constraint Layouts for Hot Spots in PlayControl
     */
    private ConstraintLayout layoutGeneralHotSpots;
    private ConstraintLayout layoutCenterHotSpots;
    private ConstraintLayout layoutComingUpNextHotSpots;
    /**
     * RelativeLayout for Error Coverage
     */
    private RelativeLayout layoutErrorView;
    private final View.OnClickListener mPauseListener;
    private View v;
    /**
     * Adapter for the exit view items
     */
    private NextItemAdapter nextItemAdapter;
    /**
     * MediaPlayerControl for Player controlling
     */
    public VideoControllerView.MediaPlayerControl mediaPlayerControl;
    /**
     * ScenesMediaDescriptionBuilder for Scenes functionality
     */
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    /**
     * Parent view group the controller is attached to
     */
    private ViewGroup viewGroupAnchor;
    /**
     * Root view of the controller layout
     */
    private View viewRoot;
    /**
     * info content for giving the requested informations to the overlay
     */
    private final IInfoContent infoContent;
    /**
     * info content for the start screen information
     */
    private IInfoContent startScreenInfoContent;
    /**
     * reference to {@link GlobalPlayerSettings}
     */
    private final GlobalPlayerSettings globalPlayerSettings;
    private RelativeLayout overlayDialog;
    /**
     * reference to {@link CastEventHandler}
     */
    private CastEventHandler castEventHandler;
    /**
     * {@link PlayerViewStyle}
     */
    public PlayerViewStyle playerViewStyle;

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
        controller.onDownloadSuccessImageClick(imageView, view);
    }

    public static void invokeClosePodcastOverlay(VideoControllerView controller, RelativeLayout layout, ViewGroup group,
            View view) {
        controller.closePodcastOverlay(layout, group, view);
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
        controller.closeTrickPlayOverlay(layout, group, view);
    }

    public static void invokeHideHintView(View view) {
        hideHintView(view);
    }

    public static void invokeOnScenesButtonClick(VideoControllerView controller, List list,
            ChangePositionOnClickListener listener, ChangePositionOnClickListener secondListener, String value, View view) {
        controller.onScenesButtonClick(list, listener, secondListener, value, view);
    }

    public static void invokeOnPreviousMediaHotSpotClick(VideoControllerView controller, View view) {
        controller.onPreviousMediaHotSpotClick(view);
    }

    public static void invokeOnRackItemClick(VideoControllerView controller, RelativeLayout layout,
            ChangePositionOnClickListener listener, ViewGroup group, View view, int position) {
        controller.onRackItemClick(layout, listener, group, view, position);
    }

    public static void invokeOnPodcastItemClick(VideoControllerView controller, PodcastButton button, View view) {
        controller.onPodcastItemClick(button, view);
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
        controller.onSeekForwardClick(view);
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
        controller.activateTextTrackView(layout, textView);
    }

    public static void invokeOnDownloadSuccessOverlayClosed() {
        onDownloadSuccessOverlayClosed();
    }

    public static void invokeCloseDownloadSuccessOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.closeDownloadSuccessOverlay(layout, group, view);
    }

    public static void invokeResetHintViewDelayed(VideoControllerView controller, HintType type) {
        controller.resetHintViewDelayed(type);
    }

    public static void invokeOnLanguageTextViewClick(VideoControllerView controller, View.OnClickListener listener,
            TextView textView, LanguageButton button, LinearLayout layout, View view) {
        controller.onLanguageTextViewClick(listener, textView, button, layout, view);
    }

    public static void invokeOnTextTrackButtonClick(VideoControllerView controller, TextTrackButton button,
            LinearLayout layout, View.OnClickListener listener, View view) {
        controller.onTextTrackButtonClick(button, layout, listener, view);
    }

    public static void invokeOnTrickPlayOptionClick(VideoControllerView controller, String value, List list, View view) {
        controller.onTrickPlayOptionClick(value, list, view);
    }

    public static void invokeCloseLanguagesOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.closeLanguagesOverlay(layout, group, view);
    }

    public static void invokeOnTextTracksOverlayClosed() {
        onTextTracksOverlayClosed();
    }

    public static void invokeOnTextTrackOptionClick(VideoControllerView controller, String value, List list, View view) {
        controller.onTextTrackOptionClick(value, list, view);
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
        controller.onLikeOverlayClick(listener, view);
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
        controller.closeTextTracksOverlay(layout, group, view);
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
        controller.closeDownloadOverlay(layout, group, view);
    }

    public static void invokeOnReactOptionClick(VideoControllerView controller, String value, List list, View view) {
        controller.onReactOptionClick(value, list, view);
    }

    public static Button accessButtonSeekForward(VideoControllerView controller) {
        return controller.buttonSeekForward;
    }

    public static void invokeCloseInfoOverlay(VideoControllerView controller, RelativeLayout layout,
            ViewGroup group, View view) {
        controller.closeInfoOverlay(layout, group, view);
    }

    public static void invokeOnDownloadButtonClick(VideoControllerView controller, NexxLayout.OnClickListener listener,
            NexxLayout.OnClickListener secondListener, View view) {
        controller.onDownloadButtonClick(listener, secondListener, view);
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
        controller.onPlayPauseProxyClick(view);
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
        onDownloadOptionClick(imageView, listener, view);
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
        nextItemAdapter.setClickListener(new PositionClickDispatcher(this, listener, 28));
    }

    @Override
    public void buttonLayoutExitViewOnClickListener(NexxLayout.OnClickListener listener) {
        // The integer passed to the dispatcher selects which action it routes to. It must match
        // the value the dispatcher expects for this button.
        buttonGoBack.setOnClickListener(new ListenerClickDispatcher(this, listener, 3));
    }

    @Override
    public void buttonMuteEnabled(boolean enabled) {
        buttonMute.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonMuteOnClickListener(NexxLayout.OnClickListener listener) {
        // Each call replaces the mute button's listener with a new dispatcher that wraps the given
        // listener.
        buttonMute.setOnClickListener(new ControllerClickDispatcher(this, listener, 4));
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

    /**
     * Interface for a basic media player controller
     */
    public interface MediaPlayerControl {
        /**
         * Durations and positions are ints, but seekTo takes a long, so callers convert between
         * the two.
         */
        void start();

        void resume();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        /**
         * The buffer value is a percentage of the media.
         */
        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen(String reason);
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
    /** Audio hero end **/
}
