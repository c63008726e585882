package tv.calbeto.android.play.control;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * VideoController where to define the layout
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    public Context context;
    public MediaPlayerControl mediaPlayerControl;

    // Language Settings
    private LinearLayout controlPanelLeft;
    private int activeLanguagesIndex = 0;
    private ViewGroup viewGroupAnchor;
    private RelativeLayout overlayDialog;

    // Caption Settings
    public int activeCaptionsIndex = 0;

    // Scene Settings
    private SceneItemAdapter sceneItemAdapter;

    // React Settings
    public int activeReactIndex;
    private boolean reactSelectionShowing = false;

    // Rate Settings
    public int activeRateIndex;
    private boolean rateSelectionShowing = false;

    // Trick Play Settings (variables)
    public int activeTrickPlayIndex;                  // indicates which is the selected trick play item

    // Podcast Listener
    private OnClickWithContextListener podcastButtonOnclickListener;
    private boolean scenesActive = false;            // true when scenes selection overlay is showing

    private final List<Button> hiddenButtonList;
    private final List<Button> hiddenPlayPauseButtonList;

    private WatermarkViewHandler watermarkViewHandler;

    private boolean disableClicks;

    private boolean isInPipMode;

    /**
     * Layout for normal video
     */
    private RelativeLayout layoutPlayControlView;

    private RelativeLayout layoutStartScreen;
    public AudioHeroControllerView audioHeroControllerView;

    private Palette palette;

    public Button buttonBigPlayPause;
    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private Button buttonTrickPlay;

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
        // dismissing the overlay; the delay is posted on the row's TextView, so it is tied to that
        // view's handler.
        txtLanguageRowName.postDelayed(() -> onLanguageButtonClick(button, buttonList, view), 500L);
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
}
