/*
 * Full-screen audio player. It inflates the player layout, wires the controls, builds an
 * AudioPlayerPresenter around the activity-scoped MainViewModel and the play service, and keeps
 * the shown track in step with the playlist. The order of calls matters: onCreateView creates the
 * presenter and overlay manager. onResume then installs receivers, a property-change listener, a
 * 300 ms progress timer and the text click listeners, and onPause and onStop undo them, with the
 * presenter's close() bringing back the mini-player widget. The presenter, the receivers and the
 * dispatcher reach this fragment's public fields by casting the view, so those fields must be set
 * before onResume runs. A finished track id set by the finished receiver is only acted on when the
 * view is destroyed.
 */
package app.audioplayer;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.services.NexxPlayService;

import app.articles.ArticlePagerObserver;
import app.articles.ArticleStateObserver;
import app.base.BaseFragment;
import app.base.FragmentObserver;
import events.ClickEvent;
import app.main.viewmodel.MainViewModel;
import app.overlay.DefaultPushedState;
import app.overlay.LegacyOverlayRequest;
import app.overlay.ModernOverlayRequest;
import app.overlay.OverlayManager;
import app.overlay.OverlayRequest;
import app.overlaylegacy.LegacyOverlayManager;
import app.overlaymodern.ModernOverlayManager;
import settings.RemoteSettings;
import app.c1login.TeaserImageLoader;
import de.svz.R;

import java.util.Timer;

public class AudioPlayerFragment extends BaseFragment implements AudioPlayerView, View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Options panel that is hidden once share or audio settings is chosen.
     */
    public ViewGroup menuOptions;
    /**
     * Modern or legacy variant, chosen by RemoteSettings.designVersion in onCreateView; attached
     * in onResume and detached in onStop.
     */
    public OverlayManager overlayManager;
    /**
     * Set by PlayerFinishedReceiver. A non-empty value makes onDestroyView pause playback, hide
     * the widget and remove that downloaded item, after which it is cleared.
     */
    public String finishedItemId;
    /**
     * Created in onCreateView. onResume and onStop use it without a null check, so they rely on
     * the view having been created first.
     */
    public AudioPlayerPresenter presenter;
    public ImageView mainImageView;
    public TextView trackDachzeileView;
    public TextView trackDetailsView;
    public ImageView playPauseView;
    public SeekBar progressBar;
    public TextView trackProgressView;
    public TextView trackRemainingView;
    public ImageView seekForwardView;
    public ImageView seekBackView;
    public ImageView prevView;
    public ImageView nextView;
    public ImageView hidePlayerView;
    public TextView shareArticleView;
    public TextView audioSettingsView;
    public TextView connectDeviceView;
    /**
     * True from the moment the user starts dragging the seek bar until the drag ends and the seek
     * has been issued.
     */
    public boolean isSeeking = false;
    private PropertyChangeDispatcher propertyChangeDispatcher;

    /**
     * Takes the current item from the presenter, which is null when there is none or the lookup
     * fails, and shows its image, subtitle and title. With no item, the previous track's views
     * stay as they were.
     */
    public final void updateTrackInfo() {
        PlaylistItem item = presenter.getCurrentItem();

        String text;
        if (item != null) {
            text = item.articleMetaData.image;
            TeaserImageLoader.loadTeaserImage(mainImageView, text);

            text = item.articleMetaData.subtitle;
            trackDachzeileView.setText(text);

            text = item.articleMetaData.title;
            trackDetailsView.setText(text);
        }
    }

    /**
     * Handles taps on audio settings, share, and the title or subtitle. The connect-device view is
     * routed here too, but it falls to the default case and does nothing.
     */
    @Override
    public final void onClick(View view) {
        AudioPlayerPresenter playerPresenter = presenter;
        ClickEvent clickEvent = new ClickEvent(view.getId(), view.getTag());
        int viewId = clickEvent.viewId;
        if (viewId != R.id.tvAudioSettings) {
            switch (viewId) {
                case R.id.tvShareArticle: {
                    playerPresenter.trackAudioOption("share");
                    PlaylistItem item = playerPresenter.getPlayService().getCurrentItem();
                    if (item != null) {
                        AudioPlayerView playerView = playerPresenter.view;
                        PlaylistItemArticleMetadata articleMetaData = item.articleMetaData;
                        String title = articleMetaData.title;
                        String shareLink = articleMetaData.shareLink;
                        AudioPlayerFragment fragment = (AudioPlayerFragment) playerView;
                        // The menu is hidden before handing off to the activity's share flow, and
                        // it stays hidden even when no activity is attached.
                        fragment.menuOptions.setVisibility(View.GONE);
                        BaseActivity activity = (BaseActivity) fragment.getActivity();
                        if (activity != null) {
                            activity.shareArticle(title, shareLink);
                        }
                    }
                    break;
                }
                case R.id.tvTrackDachzeile:
                case R.id.tvTrackDetails: {
                    AudioPlayerView playerView = playerPresenter.view;
                    PlaylistItem item = playerPresenter.getPlayService().getCurrentItem();
                    AudioPlayerFragment fragment = (AudioPlayerFragment) playerView;
                    if (item != null) {
                        OpenArticleAction callback = new OpenArticleAction(fragment, item, 0);
                        app.playlist.ValueSupplier itemAction = new app.playlist.ValueSupplier(item, 0);
                        DefaultPushedState pushedState = DefaultPushedState.INSTANCE;
                        // Design version 1 selects the modern request and any other value the
                        // legacy one. This is the same condition that picks the overlay manager in
                        // onCreateView.
                        OverlayRequest request = RemoteSettings.designVersion == 1
                                ? new ModernOverlayRequest(callback, itemAction, pushedState)
                                : new LegacyOverlayRequest(callback, itemAction, pushedState);
                        fragment.overlayManager.show(request);
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // Audio settings: tracked as "open", the menu is hidden, and a settings-open event is
            // broadcast through the view model.
            playerPresenter.trackAudioOption("open");
            ((AudioPlayerFragment) playerPresenter.view).menuOptions.setVisibility(View.GONE);
            MainViewModel viewModel = playerPresenter.viewModel;
            if (AudioRepository.HAS_AUDIO_FEATURE) {
                // Both values are null. PropertyChangeSupport only skips firing when old and new
                // are equal and non-null, so listeners still get this event, with no payload.
                viewModel.propertyChangeSupport.firePropertyChange("pcsOpenAudioSettingsAction", null, null);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_audio_player, container, false);

        progressBar = (SeekBar) v.findViewById(R.id.pbTrack);
        // Determinate, so progress values pushed by the property-change dispatcher show as real
        // positions.
        progressBar.setIndeterminate(false);

        // Progress tint comes from the app colour resource, resolved against the application
        // theme.
        int color = getResources().getColor(R.color.audio_player_progress_bar_color, App.instance.getTheme());
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        progressBar.setProgressTintList(colorStateList);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress reported by onProgressChanged, including programmatic updates from the
            // dispatcher (fromUser false). It is read when a drag ends.
            public int progress = 0;

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                AudioPlayerPresenter playerPresenter = presenter;
                int position = progress;
                NexxPlayService playService = playerPresenter.getPlayService();
                // The seek is skipped while the player reports no playback state; isSeeking is
                // reset either way. Example: releasing the thumb at 42000 seeks to 42000 and
                // resumes playback.
                if (playService.player.getCurrentPlaybackState() != null) {
                    playService.player.seekTo(position);
                    playService.resumePlayback();
                }
                isSeeking = false;
            }

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }
        });

        mainImageView = (ImageView) v.findViewById(R.id.ivMainImage);
        trackDachzeileView = (TextView) v.findViewById(R.id.tvTrackDachzeile);
        trackDetailsView = (TextView) v.findViewById(R.id.tvTrackDetails);
        playPauseView = (ImageView) v.findViewById(R.id.ivPlayPause);
        trackProgressView = (TextView) v.findViewById(R.id.tvTrackProgress);
        trackRemainingView = (TextView) v.findViewById(R.id.tvTrackRemaining);
        seekForwardView = (ImageView) v.findViewById(R.id.ivSeekForward);
        seekBackView = (ImageView) v.findViewById(R.id.ivSeekBack);
        nextView = (ImageView) v.findViewById(R.id.ivNext);
        prevView = (ImageView) v.findViewById(R.id.ivPrev);
        hidePlayerView = (ImageView) v.findViewById(R.id.ivHidePlayer);
        menuOptions = (ViewGroup) v.findViewById(R.id.menuOptions);

        hidePlayerView.findViewById(R.id.ivHidePlayer).setOnClickListener(new PanelClickListener(this, 0));

        seekForwardView.setOnClickListener(new androidx.media3.ui.QuickMenuAndAudioClickListener(this, 5));
        seekBackView.setOnClickListener(new PlayerControlClickListener(this, 0));

        audioSettingsView = (TextView) v.findViewById(R.id.tvAudioSettings);
        shareArticleView = (TextView) v.findViewById(R.id.tvShareArticle);
        connectDeviceView = (TextView) v.findViewById(R.id.tvConnectDevice);

        // Activity-scoped, so this is the same MainViewModel instance that onViewCreated fetches,
        // and events fired on its propertyChangeSupport reach the listeners of every screen
        // sharing it.
        MainViewModel viewModel = (MainViewModel) new androidx.lifecycle.ViewModelProvider(getActivity()).get(MainViewModel.class);
        FragmentActivity presenterActivity = getActivity();
        NexxPlayService playService = App.instance.getApplicationComponent().getDataModule().getNexxPlayService(getActivity());
        App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        App.instance.getApplicationComponent().getSharedPreferencesModule();
        App.instance.getApplicationComponent().getThreadingModule();
        // The presenter keeps the activity as its LifecycleOwner plus the service resolved here;
        // getPlayService resolves it again only if this was null.
        presenter = new AudioPlayerPresenter(viewModel, presenterActivity, playService);

        ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        FragmentActivity activity = requireActivity();

        // designVersion 1 picks the modern manager and anything else the legacy one; both are
        // tagged with this fragment's name.
        overlayManager = RemoteSettings.designVersion == 1 ?
                new ModernOverlayManager("AudioPlayerFragment", configResortUseCase, sharedPreferencesModule, activity)
                : new LegacyOverlayManager("AudioPlayerFragment", configResortUseCase, sharedPreferencesModule, activity);

        ImageView menuView = (ImageView) v.findViewById(R.id.ivMenu);
        menuView.setOnClickListener(new PanelClickListener(this, 1));

        ViewPager2 viewPager = (ViewPager2) v.findViewById(R.id.viewPager);
        // With the playlist flag off, the pager is hidden but still gets its adapter and tab
        // mediator below.
        if (!AudioRepository.SHOW_PLAYLIST) {
            viewPager.setVisibility(View.GONE);
        }

        AudioPlayerPagerAdapter pagerAdapter = new AudioPlayerPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);

        // Links the tabs to the pager pages
        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        // Attaching the mediator before the pager has an adapter throws, so the adapter is set
        // on the pager before this call.
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, (tab, position) -> { }).attach();

        playPauseView.setOnClickListener(new PlayerControlClickListener(this, 1));
        return v;
    }

    @Override
    public final void onDestroyView() {
        // A null or empty id means no track finished while this view existed, so none of the
        // cleanup runs.
        if (finishedItemId != null && !finishedItemId.isEmpty()) {
            AudioPlayerPresenter playerPresenter = presenter;
            if (playerPresenter != null) {
                playerPresenter.getPlayService().pausePlayback();

                App.instance.audioPlayerWidget.setVisibile(false);
                AudioPlayerPresenter currentPresenter = presenter;
                String itemId = finishedItemId;
                currentPresenter.getPlayService().removeDownloadedItem(itemId);
            }
        }
        // Cleared in every case, so a recreated view does not repeat the cleanup for an old track.
        finishedItemId = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // Detaches the text-view click listeners so taps between pause and resume are ignored;
        // onResume attaches the same five again.
        shareArticleView.setOnClickListener(null);
        connectDeviceView.setOnClickListener(null);
        audioSettingsView.setOnClickListener(null);
        trackDachzeileView.setOnClickListener(null);
        trackDetailsView.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed before the receivers are registered, so the screen shows the current item even
        // if no playlist broadcast arrives.
        updateTrackInfo();
        AudioPlayerPresenter playerPresenter = presenter;
        // Points the presenter at this fragment; the receivers, the dispatcher and the tracking
        // call below all read presenter.view.
        playerPresenter.view = this;
        // Hides the mini-player widget while the full player is visible; close() in onStop shows
        // it again.
        playerPresenter.viewModel.showAudioPlayerWidget(Boolean.FALSE);
        // New receivers are built on each resume and are unregistered and nulled by close() in
        // onStop.
        playerPresenter.playlistReceiver = new PlaylistUpdateReceiver(playerPresenter.view);
        playerPresenter.finishedReceiver = new PlayerFinishedReceiver(playerPresenter.view);
        // The action names "playlist_updated" and "player_finished" decide which local broadcasts
        // reach each receiver.
        App.instance.registerLocalReceiver(playerPresenter.playlistReceiver, new IntentFilter("playlist_updated"));
        App.instance.registerLocalReceiver(playerPresenter.finishedReceiver, new IntentFilter("player_finished"));
        playerPresenter.trackOpenPlayer("open");

        playerPresenter.playerManager.previousItem();
        playerPresenter.playerManager.nextItem();

        // Any dispatcher left from an earlier resume is removed first, so view-model events are
        // not handled twice.
        if (propertyChangeDispatcher != null) {
            playerPresenter.viewModel.propertyChangeSupport.removePropertyChangeListener(propertyChangeDispatcher);
        }
        propertyChangeDispatcher = new PropertyChangeDispatcher(playerPresenter, 0);
        playerPresenter.viewModel.propertyChangeSupport.addPropertyChangeListener(propertyChangeDispatcher);

        // Likewise, an existing timer is cancelled so only one progress ticker runs at a time.
        if (playerPresenter.progressTimer != null) {
            playerPresenter.progressTimer.cancel();
            playerPresenter.progressTimer = null;
        }

        playerPresenter.progressTimer = new Timer();
        // The first tick runs at once, then every 300 ms, about three ticks per second;
        // ProgressTimerTask passes each tick to the presenter's handler.
        playerPresenter.progressTimer.schedule(new ProgressTimerTask(playerPresenter), 0L, 300L);
        // Attached once the presenter state is ready, and detached again in onStop.
        overlayManager.attach(this);

        // Click listeners come last, so a tap cannot reach onClick before the presenter's view and
        // receivers are in place.
        shareArticleView.setOnClickListener(this);
        connectDeviceView.setOnClickListener(this);
        audioSettingsView.setOnClickListener(this);
        trackDachzeileView.setOnClickListener(this);
        trackDetailsView.setOnClickListener(this);
    }

    @Override
    public final void onStop() {
        // Undoes onResume. close() shows the widget again, unregisters the receivers, cancels the
        // timer, logs the close and syncs the playlists; then the dispatcher is removed and the
        // overlay detached.
        presenter.close();
        if (propertyChangeDispatcher != null) {
            presenter.viewModel.propertyChangeSupport.removePropertyChangeListener(propertyChangeDispatcher);
            // Nulled so the next onResume does not try to remove it a second time.
            propertyChangeDispatcher = null;
        }
        overlayManager.detach();
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainViewModel viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        // Observers are bound to the view lifecycle owner, so LiveData drops them when the view is
        // destroyed and a recreated view registers new ones.
        ArticlePagerObserver pagerObserver = new ArticlePagerObserver(this, 1);
        viewModel.playlistItemLiveData1.observe(getViewLifecycleOwner(), pagerObserver);

        FragmentObserver fragmentObserver = new FragmentObserver(this, 3);
        viewModel.playlistItemLiveData2.observe(getViewLifecycleOwner(), fragmentObserver);

        ArticleStateObserver stateObserver = new ArticleStateObserver(this, 2);
        viewModel.booleanLiveData.observe(getViewLifecycleOwner(), stateObserver);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
