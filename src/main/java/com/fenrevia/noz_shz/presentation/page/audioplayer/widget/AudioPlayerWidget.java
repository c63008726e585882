/*
 * A mini audio player bar that shows the title of the current playlist item and hides itself when
 * there is none. Each constructor builds a NexxPlayManager presenter from the config and threading
 * modules and fetches the activity-scoped HeaderViewModel. setup must then be called with the
 * hosting activity to bind the play service, the child views and the click listeners, and only
 * after that can updateWidget write the title. Actual visibility is the requested flag combined
 * with a global switch and a paywall preference, and every change is mirrored into the view
 * model's bookmarkState. While a preference flag is unset, showing the bar also opens a
 * non-cancelable tooltip dialog.
 */
package com.fenrevia.noz_shz.presentation.page.audioplayer.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.ui.PushAndAudioWidgetClickListener;
import androidx.media3.ui.QuickMenuAndAudioClickListener;
import androidx.media3.ui.MenuToggleAndAudioClickListener;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import base.ShowWidgetObserver;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;
import app.playback.NexxPlayManager;
import tooltip.TooltipStickyFragment;

import de.svz.R;

import tv.calbeto.android.play.CurrentPlaybackState;

public class AudioPlayerWidget extends RelativeLayout {
    /**
     * Holds the last visibility requested through setVisibile. It is kept even when the global
     * switch or the paywall preference hides the view, so setVisibilityGloballyEnabled can reapply
     * it.
     */
    public boolean visible;
    public static final int INITIAL_STATE = 0;

    /**
     * Cleared by updateWidget; nothing in this class sets it to true.
     */
    public boolean dismissed = false;
    public boolean globallyEnabled = true;

    public ImageView playPauseButton;
    public TextView trackTitleView;
    public NexxPlayManager presenter;

    public final SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();

    public AudioPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AudioPlayerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public HeaderViewModel viewModel;

    public AudioPlayerWidget(Context context) {
        super(context);
        initialize();
    }

    /**
     * Walks the ContextWrapper chain outward through base contexts until it finds a
     * ComponentActivity, so a wrapped inflation context still resolves to its activity. Returns
     * null when the chain ends without one.
     */
    private ComponentActivity getComponentActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Runs from every constructor, so the presenter and view model exist before any other method
     * is called. Because the view model comes from the activity's ViewModelProvider, this is the
     * same HeaderViewModel instance that other code scoped to that activity receives.
     */
    public final void initialize() {
        ApplicationComponent component = App.instance.getApplicationComponent();
        ComponentActivity componentActivity = getComponentActivity();
        viewModel = new ViewModelProvider(componentActivity).get(HeaderViewModel.class);

        ConfigResortUseCase resortService = component.getDataModule().getConfigResortUseCase();
        ThreadingModule threadingModule = component.getThreadingModule();
        component.getDataModule().getAudioRepository();

        presenter = new NexxPlayManager(resortService, threadingModule);
    }

    /** Releases the activity that the presenter holds. */
    public void dispose() {
        // Nulling receiver after unregistering makes a second dispose call skip the unregister.
        presenter.listener = null;
        if (presenter.receiver != null) {
            App.instance.unregisterLocalReceiver(presenter.receiver);
            presenter.receiver = null;
        }
    }

    public NexxPlayManager getPresenter() {
        return presenter;
    }

    public PlaylistItem getCurrentPlayingItem() {
        return presenter.getCurrentItem();
    }

    /**
     * Compares the id with the threeQdataId of the current item's metadata; with no current item
     * the result is false.
     */
    public final boolean isPlayingArticle(String articleId) {
        if (presenter.getCurrentItem() != null) {
            return articleId.equals(presenter.getCurrentItem().articleMetaData.threeQdataId);
        } else {
            return false;
        }
    }

    /**
     * Resolves what to show: the current item, or, when none is set, the first playlist entry. It
     * writes to trackTitleView, so setup must have run first.
     */
    public final void updateWidget() {
        dismissed = false;

        PlaylistItem playlistItem = presenter.getCurrentItem();
        if (playlistItem == null) {
            playlistItem = presenter.playState.itemAt(0);
            // Only the fallback is made current: its "playlist_updated" comes back here once and
            // finds it current.
            if (playlistItem != null) {
                presenter.playState.setCurrentItem(playlistItem);
            }
        }

        if (null != playlistItem) {
            trackTitleView.setText(playlistItem.articleMetaData.title);
            setVisibile(true);
        } else {
            setVisibile(false);
        }
    }

    /**
     * Remaining time as mm:ss, computed as the duration minus the player's current position, or
     * the full duration when there is no playback state. For example, a 185-second track at 60
     * seconds leaves 125 seconds, which formats as 02:05.
     */
    public String getCountDownTimeCode() {
        int duration = presenter.nexxPlayService.getDurationSeconds();
        CurrentPlaybackState playbackState = presenter.nexxPlayService.player.getCurrentPlaybackState();
        int remainingDuration = duration - (playbackState != null ? (int) playbackState.getCurrentTime() : 0);

        int minutes = remainingDuration / 60;
        int seconds = remainingDuration % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisibile(boolean visible) {
        this.visible = visible;

        // Counts as allowed when the preference was never written; the bar is shown only when
        // this, the global switch and the request all hold.
        boolean widgAudioShowByPaywall = sharedPreferencesModule.getBooleanSynchronously("audio_show_widget_by_paywall", true);

        if (globallyEnabled && widgAudioShowByPaywall && this.visible) {
            setVisibility(View.VISIBLE);

            // Only a context that is itself a FragmentActivity gets the tooltip; unlike
            // getComponentActivity, wrapped contexts are not unwrapped here.
            if (visible && getContext() instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                String TAG = TooltipStickyFragment.TAG;
                if (fm != null) {
                    SharedPreferencesModule sharedPreferences = App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule();
                    // Show the sticky player tooltip while its preference flag is not set
                    if (!sharedPreferences.getBooleanSynchronously("Audio.StickyPlayer.Tooltip", false)) {
                        // Running pending transactions first lets findFragmentByTag see a tooltip
                        // whose show was committed but not yet executed, so repeated calls don't
                        // stack a second dialog.
                        fm.executePendingTransactions();
                        Fragment prev = fm.findFragmentByTag(TAG);
                        if (prev == null) {
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.addToBackStack(null);

                            // Create and show the dialog.
                            DialogFragment tooltipFragment = new TooltipStickyFragment();
                            // Back presses and outside taps can't close the tooltip. Any exception
                            // from show is only printed, and the bar stays visible.
                            tooltipFragment.setCancelable(false);
                            try {
                                tooltipFragment.show(ft, TAG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // bookmarkState follows whether the bar is actually shown, not the requested flag.
            viewModel.bookmarkState.setValue(true);
        } else {
            setVisibility(View.GONE);

            viewModel.bookmarkState.setValue(false);
        }
    }

    /**
     * Reapplies the last requested visibility under the new switch, so re-enabling shows the bar
     * again if it was requested visible.
     */
    public void setVisibilityGloballyEnabled(boolean visibilityGloballyEnabled) {
        this.globallyEnabled = visibilityGloballyEnabled;
        setVisibile(getVisible());
    }

    /**
     * Binds the play service, the child views and the listeners; trackTitleView is assigned only
     * here. When the activity yields a play service, its player is paused and then told that the
     * activity resumed.
     */
    public void setup(AppCompatActivity activity) {
        MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);

        presenter.nexxPlayService = App.instance.getApplicationComponent().getDataModule().getNexxPlayService(activity);
        if (presenter.nexxPlayService != null) {
            presenter.nexxPlayService.player.pause();
            presenter.nexxPlayService.player.onActivityResume();
        }

        ImageView expandWidgetImageView = findViewById(R.id.ivExpandPlayer);
        playPauseButton = findViewById(R.id.ivPlayPause);
        trackTitleView = findViewById(R.id.tvTrackTitle);
        ImageView closeImageView = findViewById(R.id.ivClosePlayer);

        closeImageView.setOnClickListener(new QuickMenuAndAudioClickListener(this, 6));
        playPauseButton.setOnClickListener(new MenuToggleAndAudioClickListener(this, 6));
        setOnClickListener(new PushAndAudioWidgetClickListener(mainViewModel, 4));

        // The observer is tied to the activity's lifecycle, so updates stop when that activity is
        // destroyed.
        mainViewModel.booleanLiveData2.observe(activity, new ShowWidgetObserver(this, 5));
    }
}
