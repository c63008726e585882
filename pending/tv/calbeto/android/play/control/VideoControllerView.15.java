package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import java.util.ArrayList;
import java.util.List;

import app.playlist.ClickDispatcher;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {

    public interface MediaPlayerControl {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(long pos);
        boolean isPlaying();
        int getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen(String _useCase);

        void resume();
    }

    private static final String TAG = VideoControllerView.class.getCanonicalName();
    public MediaPlayerControl mediaPlayerControl;
    private boolean isShowing;
    private boolean disableClicks;
    private boolean dragging;
    private boolean languagesSelectionShowing;
    private boolean infoSelectionShowing;
    private boolean textTracksSelectionShowing;
    private boolean isCasting;
    public boolean downloadActive;
    public Context context;
    private ViewGroup viewGroupAnchor;
    private ConstraintLayout videoPlayerBackgroundLayout;
    private View viewRoot;

    private int allowTitle = 0;

    private boolean seekButtonsVisible;
    private Handler handler;

    private ConnectedFile currentDownloadConnectedFile;
    private boolean shuffled;

    private boolean menuShouldBeVisible = true;
    private boolean neverHideMenu = false;
    private Button buttonPlayPause;
    private Button buttonShuffle;

    private TextView textCurrentTime;
    private String totalTimeMode;
    private TextView textDurationTime;
    private LinearLayout controlPanelLeft;
    private RelativeLayout overlayDialog;
    private LinearLayout layoutHintView;
    private RelativeLayout layoutPlayControlView;
    private SmallInformationPartView smallInformationPartView;

    private PanelAnimationInterface panelAnimation;
    private PlaybackControllersAnimation visualIndicatorAnimation;

    private boolean trickPlaySelectionShowing;

    private NexxLayout.OnClickListener forceToggleFullScreen;

    private Palette palette;
    private boolean fastAnimations = false;

    private boolean useThumbs = false;
    private boolean hasThumbs = false;
    private String thumbsUrl = "";
    private int thumbInterval = 1;
    private SeekPreviewView seekPreviewView;
    private float seekPreviewViewDelay;



    private RelativeLayout layoutStartScreen;
    private ImageView thumbStartScreen;

    public NexxSubtitleView nexxSubtitleView;
    private PanelAnimationInterface menuAnimation;
    public LinearLayout captionSelectLayout;
    public LinearLayout textTracksButtonsContainer;
    public AudioHeroControllerView audioHeroControllerView;
    private boolean isInPipMode;
    private boolean skipFullScreenReportAfterLeavePipMode;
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
        animateOverlay(download_overlay_part, true, overlayDialog, PlaybackStatusListener.CONTROL_SHOW_SECOND);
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


}
