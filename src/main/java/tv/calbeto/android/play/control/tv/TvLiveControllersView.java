/*
 * Builds the live-TV control bar from an inflated layout with six buttons: play/pause, history,
 * rack, info, captions and audio tracks. Their clicks go through handlers that first check the
 * global disableClicks setting. Callers supply a NexxLayout listener per button and a
 * MediaPlayerControl; play/pause toggles that control, then notifies its registered listener and
 * refreshes the icon. Left/right focus moves step through the visible buttons in on-screen order,
 * reversed for right-to-left layouts. The last applied play state is cached, so icon updates
 * happen only on a state change unless forced.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;



import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class TvLiveControllersView extends ITvControllersView {

    public enum LastPlayerState {
        LAST_PLAYER_STATE_PLAYED,
        LAST_PLAYER_STATE_PAUSED
    }

    private Button buttonPlayPause;
    private Button buttonHistory;
    private Button captionsBtn;
    private Button audioTracksBtn;
    private Button infoBtn;
    private Button buttonRack;
    /**
     * Player being controlled; while null, play/pause toggles and icon updates do nothing.
     */
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private View rootView;
    /**
     * Play state applied by the last updatePausePlay; null until the first update, which therefore
     * always goes through.
     */
    private TvControllersView.LastPlayerState lastPlayerState;
    /**
     * Notified after every pause/resume toggle; it is called without a null check, so it must be
     * set before the first play/pause click once a player is present.
     */
    private NexxLayout.OnClickListener buttonPlayPauseOnClickListener;
    /**
     * Singleton fetched in initLayout; handlers read disableClicks at click time, so changing the
     * setting takes effect on the next click.
     */
    private GlobalPlayerSettings globalPlayerSettings;

    public TvLiveControllersView(Context context) {
        super(context);

        initLayout();
    }

    public TvLiveControllersView(Context context,
            AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    public TvLiveControllersView(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    public TvLiveControllersView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initLayout();
    }

    private void handlePlayPauseClick(View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        doPauseResume();
    }

    /**
     * Picks pause or resume from the player's current isPlaying, then notifies the listener and
     * calls updatePausePlay, which re-reads isPlaying to choose the icon.
     */
    private void doPauseResume() {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        if (mediaPlayerControl != null) {
            if (mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.pause();
            } else {
                mediaPlayerControl.resume();
            }

            buttonPlayPauseOnClickListener.onClick();
            updatePausePlay();
        }
    }

    /**
     * The info, rack, history, language and caption handlers share one shape: drop the click while
     * disableClicks is set, otherwise forward it to the listener captured when the button was
     * wired.
     */
    private void handleInfoClick(NexxLayout.OnClickListener listener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        listener.onClick();
    }

    private void handleRackClick(NexxLayout.OnClickListener listener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        listener.onClick();
    }

    private void handleHistoryClick(NexxLayout.OnClickListener listener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        listener.onClick();
    }

    private void handleLanguagesSelection(NexxLayout.OnClickListener listener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        listener.onClick();
    }

    private void handleCaptionsSelection(NexxLayout.OnClickListener listener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }

        listener.onClick();
    }

    public void setMediaPlayerControl(VideoControllerView.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    /**
     * Each call replaces the rack button's previous click handler.
     */
    @Override
    public void setRackClickListener(NexxLayout.OnClickListener listener) {
        buttonRack.setOnClickListener(v -> handleRackClick(listener, v));
    }

    @Override
    public void rackEnabled(boolean visible) {
        buttonRack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInfoOnClickListener(NexxLayout.OnClickListener listener) {
        infoBtn.setOnClickListener(v -> handleInfoClick(listener, v));
    }

    @Override
    public void infoButtonEnabled(boolean visible) {
        infoBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility and click handler are set together; the handler is installed even when the button
     * is hidden.
     */
    public void enableLanguagesSelection(boolean visible, NexxLayout.OnClickListener listener) {
        audioTracksBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        audioTracksBtn.setOnClickListener(v -> handleLanguagesSelection(listener, v));
    }

    public void enableCaptionsSelection(boolean visible, NexxLayout.OnClickListener listener) {
        captionsBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        captionsBtn.setOnClickListener(v -> handleCaptionsSelection(listener, v));
    }

    @Override
    public void historyEnabled(boolean visible) {
        buttonHistory.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener listener) {
        buttonHistory.setOnClickListener(v -> handleHistoryClick(listener, v));
    }

    /**
     * Each button's selector comes from the palette, with the icon color passed as both of the
     * first two arguments, then the UI and shadow colors.
     */
    public void setUIIconColor(NexxLayout.Palette palette) {
        for (View view : getPlayerView()) {
            if (view != null) {
                for (Button b : getPlayerView()) {
                    TvControllersView.makeSelector(b,
                            palette.getUiIconColor(),
                            palette.getUiIconColor(),
                            palette.getUiColor(),
                            palette.getUiShadowColor());
                }
            }
        }
    }

    /**
     * Moves focus to the previous visible button and always reports the key as handled. With
     * visible [play, history, info] and info focused (index 2), history gets focus; with play
     * focused or nothing focused, index 0 is used. At least one button must be visible, or get(0)
     * throws.
     */
    @Override
    public boolean requestFocusLeft() {
        int position = 0;

        for (int i = 0; i < getVisiblePlayerView().size(); ++i) {
            if (getVisiblePlayerView().get(i).isFocused()) {
                if (i > 0) {
                    position = i - 1;
                }

                break;
            }
        }

        getVisiblePlayerView().get(position).requestFocus();
        return true;
    }

    /**
     * Mirror of requestFocusLeft: the default and upper bound is the last visible index, so with
     * [play, history, info], play focused gives history and nothing focused gives info.
     */
    @Override
    public boolean requestFocusRight() {
        int position = getVisiblePlayerView().size() - 1;

        for (int i = 0; i < getVisiblePlayerView().size(); ++i) {
            if (getVisiblePlayerView().get(i).isFocused()) {
                if (i < position) {
                    position = i + 1;
                }

                break;
            }
        }

        getVisiblePlayerView().get(position).requestFocus();
        return true;
    }

    public void buttonPlayPauseOnClickListener(NexxLayout.OnClickListener listener) {
        buttonPlayPauseOnClickListener = listener;
    }

    /**
     * type is a font resource id resolved through ResourcesCompat; one Typeface is applied to
     * every non-null button.
     */
    public void setFontStyle(int type) {
        Typeface typeface = androidx.core.content.res.ResourcesCompat.getFont(getContext(), type);

        for (Button button : getPlayerView()) {
            if (button != null) {
                button.setTypeface(typeface);
            }
        }
    }

    @Override
    public void updatePausePlay() {
        updatePausePlay(false);
    }

    /**
     * Derives the state from isPlaying and compares it with the cached one; with force set, the
     * click handler and icon are reapplied even when the state is unchanged.
     */
    @Override
    public void updatePausePlay(boolean force) {
        if (mediaPlayerControl == null) {
            return;
        }

        TvControllersView.LastPlayerState playerState;

        if (mediaPlayerControl.isPlaying()) {
            playerState = TvControllersView.LastPlayerState.LAST_PLAYER_STATE_PLAYED;
        } else {
            playerState = TvControllersView.LastPlayerState.LAST_PLAYER_STATE_PAUSED;
        }

        // Skip the update when the state has not changed, unless forced
        if (lastPlayerState != null && lastPlayerState == playerState && !force) {
            return;
        }

        lastPlayerState = playerState;

        // This is the only place in this class that installs the play/pause click handler, so it
        // is first set by the first update with a non-null player.
        buttonPlayPause.setOnClickListener(v -> {
            handlePlayPauseClick(v);
        });

        // Playing shows the pause glyph and paused shows play.
        VideoControllerView.updateButtonImage(buttonPlayPause,
                mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play);
    }

    @Override
    public void requestPlayFocus() {
        buttonPlayPause.requestFocus();
    }

    private boolean isRTL() {
        return DisplayObserver.getInstance().layoutInRTL();
    }

    /**
     * Settings are fetched before any handler can run. The layout is inflated unattached and then
     * added, and button lookups must follow because they search rootView.
     */
    private void initLayout() {
        globalPlayerSettings = GlobalPlayerSettings.getInstance();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.tv_live_controllers_view_layout,
                this,
                false);
        addView(rootView);

        initControllersLayout();
    }

    private void initControllersLayout() {
        buttonPlayPause = rootView.findViewById(R.id.play_main);
        buttonHistory = rootView.findViewById(R.id.history);
        captionsBtn = rootView.findViewById(R.id.texttrack_button);
        audioTracksBtn = rootView.findViewById(R.id.audiotrack_button);
        infoBtn = rootView.findViewById(R.id.info_button);
        buttonRack = rootView.findViewById(R.id.rack);

        // Starts with the play glyph; lastPlayerState stays null, so the first updatePausePlay
        // applies the real state.
        VideoControllerView.updateButtonImage(buttonPlayPause, R.string.fa_play);
        VideoControllerView.updateButtonImage(buttonHistory, R.string.fa_history);
        VideoControllerView.updateButtonImage(infoBtn, R.string.fa_info_circle);
        VideoControllerView.updateButtonImage(captionsBtn, R.string.fa_closed_captioning);
        VideoControllerView.updateButtonImage(audioTracksBtn, R.string.fa_language);
        VideoControllerView.updateButtonImage(buttonRack, R.string.fa_cards_blank);
    }

    /**
     * Builds a fresh fixed-size list on each call, so reversing it for RTL leaves other callers
     * unaffected. The left-to-right order is play, history, rack, info, captions, audio, and an
     * entry is null for any id the layout lacks.
     */
    private List<Button> getPlayerView() {
        List<Button> buttons = Arrays.asList(buttonPlayPause,
                buttonHistory,
                buttonRack,
                infoBtn,
                captionsBtn,
                audioTracksBtn);

        if (isRTL()) {
            Collections.reverse(buttons);
        }

        return buttons;
    }

    /**
     * Rebuilt on every call as an immutable list of the buttons whose visibility is VISIBLE, so
     * both INVISIBLE and GONE buttons are skipped by focus moves.
     */
    private List<Button> getVisiblePlayerView() {
        return com.google.common.collect.FluentIterable.from(getPlayerView()).filter(TvLiveControllersView::checkButtonVisible).toList();
    }

    private static boolean checkButtonVisible(Button button) {
        return button.getVisibility() == View.VISIBLE;
    }

    /**
     * Static bridges to the private handlers, so the disableClicks guard applies through them too.
     */
    static void onHistoryClick(TvLiveControllersView v, NexxLayout.OnClickListener listener, View view) { v.handleHistoryClick(listener, view); }
    static void onCaptionsClick(TvLiveControllersView v, NexxLayout.OnClickListener listener, View view) { v.handleCaptionsSelection(listener, view); }
    static void onLanguagesClick(TvLiveControllersView v, NexxLayout.OnClickListener listener, View view) { v.handleLanguagesSelection(listener, view); }
    static void onRackClick(TvLiveControllersView v, NexxLayout.OnClickListener listener, View view) { v.handleRackClick(listener, view); }
    static void onInfoClick(TvLiveControllersView v, NexxLayout.OnClickListener listener, View view) { v.handleInfoClick(listener, view); }
}
