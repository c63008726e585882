package tv.calbeto.android.play.control;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import callbacks.PositionClickListener;
import dispatch.SessionDispatchers;
import handlers.ErrorHandlers;
import overlays.OverlayCallbacks;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Controller overlay for the player: opens and closes the text-track, language, trick-play and
 * rack selection overlays, and routes button clicks to listeners. At most one overlay is tracked
 * at a time through overlayDialog.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    private final List<View> trickPlayButtonViewList;

    private final List<TrickPlayButton> trickPlayButtonsList;

    public MediaPlayerControl mediaPlayerControl;

    public AudioHeroControllerView audioHeroControllerView;

    private View.OnClickListener closeTrickPlayClick;

    public Context context;
    private View v;
    private LinearLayout controlPanelLeft;
    private View right;
    private View left;
    private View pRight;
    private View pLeft;
    private View pBack;
    private Palette palette;

    private RelativeLayout overlayDialog;

    private boolean rackActive;

    private boolean languagesSelectionShowing;
    private boolean trickPlaySelectionShowing;
    private boolean textTracksSelectionShowing;

    private int leftVisibility;
    private int rightVisibility;
    private int pLeftVisibility;
    private int pRightVisibility;
    private int pBackVisibility;

    private final List<Button> hiddenPlayPauseButtonList;
    private final List<Button> hiddenButtonList;

    private NexxLayout.OnClickListener listenerPlayPauseReplay;
    private NexxLayout.OnClickListener listenerBigPlayPauseReplay;
    private RackAlternativeItemAdapter rackAlternativeItemAdapter;
    private ViewGroup viewGroupAnchor;
    private RelativeLayout layoutPlayControlView;
    private boolean disableClicks;
    private RelativeLayout layoutStartScreen;
    private NexxLayout.OnClickListener startScreenEventListener;
    private NexxLayout.OnClickListener startScreenAdAction;
    public Button buttonBigPlayPause;
    private boolean needStartPreRoll;
    private boolean isInPipMode;

    private final View.OnClickListener mPauseListener;

    private Button buttonFavourites;
    private Button buttonLike;
    public Button buttonInitPlay;

    private void closeTextTracksDialog(RelativeLayout overlayLayout, ViewGroup viewGroup, View parentLayout) {
        // The flag is toggled rather than set to false, so this must run exactly once per matching
        // open. Calling close twice flips it back to showing and skips restoring the icons.
        textTracksSelectionShowing = !textTracksSelectionShowing;
        animateOverlay(overlayLayout, textTracksSelectionShowing, overlayDialog, OverlayCallbacks.TEXT_TRACKS_CLOSED);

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
        View.OnClickListener closeSubtitleSelectionBox = new OverlayCloseListener(this, overlayLayout,  controllerView, 3);

        for (Object o : list) {
            addTextTrackButton(linearLayout, (TextTrackButton) o, closeSubtitleSelectionBox);
        }

        ImageView closeSubtitleSelection = overlayDialog.findViewById(R.id.subtitle_select_close);
        closeSubtitleSelection.setOnClickListener(closeSubtitleSelectionBox);
        Drawable newDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor());
        closeSubtitleSelection.setImageDrawable(newDrawable);

        animateOverlay(overlayLayout, true, overlayDialog, SessionDispatchers.TEXT_TRACKS_OPENED);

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
        animateOverlay(overlayLayout, languagesSelectionShowing, overlayDialog, ErrorHandlers.LANGUAGES_CLOSED);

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

        View.OnClickListener closeLanguageSelectionBox = new OverlayCloseListener(this, overlayLayout,  controllerView, 4);

        for (Object languageButton : languageButtons) {
            addLanguageButton(linearLayout, (LanguageButton) languageButton, closeLanguageSelectionBox);
        }

        ImageView closeLanguageSelectionBoxButton = overlayDialog.findViewById(R.id.audio_language_close);
        closeLanguageSelectionBoxButton.setOnClickListener(closeLanguageSelectionBox);
        Drawable newDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor());
        closeLanguageSelectionBoxButton.setImageDrawable(newDrawable);

        animateOverlay(overlayLayout, true, overlayDialog, SessionDispatchers.LANGUAGES_OPENED);

    }

    /**
     * Same toggle-and-restore rules as the other close methods. The click field is swapped at the
     * end, so later clicks through closeTrickPlayClick go to onClosedTrickPlayClick.
     */
    private void closeTrickPlayDialog(RelativeLayout overlayLayout, ViewGroup viewGroup, View parentLayout) {
        trickPlaySelectionShowing = !trickPlaySelectionShowing;
        animateOverlay(overlayLayout, trickPlaySelectionShowing, overlayDialog, OverlayCallbacks.TRICK_PLAY_CLOSED);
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
        closeTrickPlayClick = new ReactOverlayCloseListener(this, overlayLayout,  controllerView,  1);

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

        animateOverlay(overlayLayout, true, overlayDialog, OverlayCallbacks.TRICK_PLAY_OPENED);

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
        animateOverlay(overlayLayout, false, overlayDialog, ErrorHandlers.RACK_CLOSED);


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
        animateOverlay(overlayLayout, false, overlayDialog, new PositionClickListener(changePositionListener, position, 4));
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
        rackAlternativeItemAdapter = new RackAlternativeItemAdapter(alternativeItems, startIndex, palette);

        recyclerView.setAdapter(rackAlternativeItemAdapter);

        // The rack size is based on this view's height, which gives 0 if it is called before
        // layout.
        updateRackAlternativeContainerSize(this.getHeight());

        hideOverlayIcons();

        RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.scenes_overlay);

        Drawable gradient =  buildOverlayDialogGradient();

        overlayLayout.setBackground(gradient);

        setViewInfos(overlayLayout.findViewById(R.id.scenes_close),null, null);
        View.OnClickListener closeRackBox = new OverlayCloseListener(this, overlayLayout,  controllerView, 1);


        rackAlternativeItemAdapter.setClickListener(new SceneItemClickListener(this, overlayLayout, changePositionOnClickListener, controllerView, 0));

        TextView sceneTitle = overlayDialog.findViewById(R.id.info_title);
        sceneTitle.setText(title);

        setTextViewFontColor(sceneTitle,  palette);

        ImageView closeRackBoxButton = overlayDialog.findViewById(R.id.scenes_close);
        closeRackBoxButton.setOnClickListener(closeRackBox);
        Drawable newDrawable = InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor());
        closeRackBoxButton.setImageDrawable(newDrawable);

        animateOverlay(overlayLayout, true, overlayDialog, OverlayCallbacks.RACK_OPENED);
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
}
