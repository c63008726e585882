/*
 * Runs the app's main screen: a drawer, a bottom navigation bar that switches between the main
 * fragment container and a second container for bottom-navigation pages, a full-screen fragment
 * layer and an audio player widget that is set up late. onCreate binds the views, builds the
 * BottomNavigationHelper that loads the menu config, gets the auth and main view models, and
 * registers three local broadcast receivers, all of which onDestroy releases again. The activity
 * also observes the process lifecycle: ON_STOP stores a timestamp, and ON_START uses it to decide
 * whether to clear the session and reload data from the cloud. Many UI callbacks pass their work
 * to MainViewModel through its LiveData events or its property-change support.
 */
package com.fenrevia.noz_shz.presentation.page.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.AudioProgressRunnable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.session.ConfigOrErrorConsumer;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.resortpager.AmpRequestReceiver;
import com.fenrevia.noz_shz.presentation.page.resortpager.ArticleActivityClosedReceiver;

import app.audioplayer.PlaylistManager;
import app.audioplayer.PropertyChangeDispatcher;
import app.base.BaseFragment;
import app.c1login.DisplayUtils;
import events.ClickEvent;
import logging.Logger;
import app.main.BottomNavigationHelper;
import app.main.InjectableActivity;
import app.main.MainActivityUpdater;
import app.main.viewmodel.MainViewModel;
import app.navigation.NavigationController;
import app.playback.PlaybackController;
import app.playlist.mapper.PageType;
import app.playlist.mapper.RessortFragment;
import app.util2.Preconditions2;
import app.webview.WebViewFragment;
import app.pager.ResortPagerPresenter;

import de.svz.R;
import main.MainView;

import java.util.Objects;

/**
 * Implements the bottom-navigation, click and drawer listener interfaces itself, so onCreate and
 * onResume register this instance directly. As a process lifecycle observer it ties the refresh
 * logic to the whole app entering the foreground or background, not to this activity alone.
 */
public class MainActivity extends InjectableActivity
        implements LifecycleObserver,
        PlaybackController,
        BottomNavigationView.OnNavigationItemSelectedListener,
        MainView,
        View.OnClickListener,
        DrawerLayout.DrawerListener {

    public boolean isInitialized;
    /**
     * Set only by the process ON_CREATE callback and cleared by the next ON_START, so it marks the
     * first start after the observer was registered.
     */
    public boolean isCreated = false;
    /**
     * True between process ON_START and ON_STOP, and the config-refresh receiver fetches only
     * while it is true. It starts as true, so a broadcast that arrives before the first ON_START
     * is still handled.
     */
    public boolean isStarted = true;
    /**
     * Guards setupAudioPlayer, which runs both from onResume and from the delayed task in
     * onCreate, so the widget is set up at most once.
     */
    public boolean isAudioSetUp = false;
    public boolean isLoaded;

    /**
     * Value of Preconditions2.now() at the last process ON_STOP. It stays zero until the first
     * stop, which makes startSomething skip the timed refresh.
     */
    public long lastStopTimestamp;
    public View overlay;
    public View actionbarOverlay;
    public View hhIcon;
    public TextView headerTitle;
    public ImageView pushSettingsIcon;
    public View actionbarLogo;
    public DrawerLayout drawerLayout;
    public FrameLayout drawerContainer;
    public BottomNavigationView bottomNavigationView;
    public FrameLayout mainFragmentContainer;
    public FrameLayout bottomNavFragmentsContainer;
    public RelativeLayout ressortToolTip;
    public View pagerTooltipCircle;
    public View pagerTooltipOverlay;
    public View pagerTooltipLabel;
    public TextView tooltipInfoText;
    public RelativeLayout divider1;
    public RelativeLayout divider2;
    public RelativeLayout divider3;
    public RelativeLayout divider4;
    public View divider1Border;
    public View divider2Border;
    public View divider3Border;
    public LinearLayout dividerContainer;
    public BroadcastReceiver refreshConfigReceiver;
    public ArticleActivityClosedReceiver articleClosedReceiver;
    public AmpRequestReceiver ampRequestReceiver;
    public BottomNavigationHelper bottomNavHelper;
    public MainViewModel homeViewModel;
    public AuthViewModel authViewModel;
    /**
     * Bottom margin of the bottom-navigation container as read from the layout in onCreate, and
     * restored by applyBottomNavMargin. It is 0 if the layout params are not CoordinatorLayout
     * params.
     */
    public int defaultBottomMargin = 0;
    /**
     * refreshRessort reads its ressortId whenever the view model exists, so it must be set before
     * that call.
     */
    public RessortFragment currentRessort;
    /**
     * May be null, and refreshRessortPager does nothing in that case.
     */
    public ResortPagerPresenter pagerPresenter;
    public NavigationController navigationController;

    public AudioPlayerWidget audioPlayerWidget;

    public static final int zeroValue = 0;
    /**
     * Kept in a field so that onDestroy can remove the same instance from the view model.
     */
    public PropertyChangeDispatcher propertyChangeListener;

    /**
     * Collects the config-refresh subscriptions so that onDestroy can dispose them together.
     */
    public SubscribeComponent subscribeComponent;
    public ConfigResortUseCase configResortUseCase;
    public FrameLayout audioPlayerContainer;

    public MenuItem firstMenuItem;
    public MenuItem secondMenuItem;
    public MenuItem thirdMenuItem;
    /**
     * Item that the timed refresh in startSomething selects again; while it is null that step is
     * skipped.
     */
    public MenuItem homeMenuItem;
    public MenuItem fifthMenuItem;
    public MenuItem sixthMenuItem;
    public MenuItem seventhMenuItem;
    public boolean hasPushInbox;
    /**
     * Last item passed to onNavigationItemSelected.
     */
    public MenuItem selectedMenuItem;

    /**
     * Item ids 1 to 4 are front page, ticker, push inbox and puzzles: the front page shows the main
     * container, the ticker its ressort list, the push inbox its inbox (through MainViewModel.pushInboxEvent)
     * and the puzzles their web page in the bottom navigation container.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        selectedMenuItem = item;
        // Positions 1 to 4 are redrawn on every selection, so only the chosen one gets its
        // selected icon. For item 3, position 3 is passed as selected and 1, 2 and 4 as not.
        for (int pos = 1; pos <= 4; pos++) {
            bottomNavHelper.applyNavIcon(bottomNavigationView, bottomNavigationView.getMenu().findItem(pos), pos == itemId, pos);
        }
        // Null when the config has no entry for this id. The check below then falls back to the
        // main container, so the later branches never dereference a null entry.
        MenuBottom menuBottom = BottomNavigationHelper.findMenuBottom(bottomNavHelper.config, itemId);
        if (itemId == 1 || menuBottom == null) {
            bottomNavFragmentsContainer.setVisibility(View.GONE);
            mainFragmentContainer.setVisibility(View.VISIBLE);
        } else if (itemId == 2) {
            // The ticker / my-news entry is a ressort list (PageType.TICKER_BOTTOM_NAVI), not a web page.
            showBottomNavFragment(RessortFragment.newInstance(PageType.TICKER_BOTTOM_NAVI, menuBottom.getId(),
                    menuBottom.getTitle(), false, menuBottom.getTrackingName(), menuBottom.getUrl()));
        } else if (itemId == 3) {
            // No fragment is shown here, and both containers keep their current visibility. The
            // view model event carries the menu entry to whatever observes it.
            homeViewModel.pushInboxEvent.setValue(menuBottom);
        } else {
            // Every id other than 1 to 3 lands here, so any further item is also opened as a web
            // page.
            Bundle args = new Bundle();
            args.putString("nav_url", menuBottom.getUrl());
            args.putString("nav_trackingName", menuBottom.getTrackingName());
            // The page's cookies are named as the paywall config names the web cookies.
            com.fenrevia.noz_shz.data.app.model.config.Paywall paywall = bottomNavHelper.config.paywall.get(0);
            args.putString("webCookieTrackingId", paywall.webCookieTrackingId);
            args.putString("webCookieGlobalId", paywall.webCookieGlobalId);
            args.putString("webCookieSessionId", paywall.webCookieSessionId);
            args.putString("webCookieDomain", paywall.webCookieDomain);
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(args);
            showBottomNavFragment(fragment);
        }
        // Returning true lets the navigation view show the item as selected.
        return true;
    }

    /**
     * Posts the selection to the main looper, so it runs after the current message.
     * setSelectedItemId then calls onNavigationItemSelected just as a tap would. Nothing happens
     * while the bottom navigation view is unbound, and exceptions are only printed.
     */
    public final void selectBottomNavItem(int itemId) {
        try {
            if (bottomNavigationView != null) {
                final int finalItemId = itemId;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new SelectNavItemTask(this, finalItemId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds only the activity reference passed in, and keeps it until the posted
     * task has run.
     */
    public static class SelectNavItemTask implements Runnable {
        private MainActivity mainActivity;
        private int itemId;
        public SelectNavItemTask(MainActivity mainActivity, int itemId) {
            this.mainActivity = mainActivity;
            this.itemId = itemId;
        }
        public void run() {
            mainActivity.bottomNavigationView.setSelectedItemId(this.itemId);
        }
    }

    public final void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer, then removes a full-screen fragment, and only when
        // neither applies does it fall through to the default behaviour.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer)) {
            closeDrawer();
            return;
        }

        // Check for fragments to be popped first
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Full Screen Fragment
        Fragment fullScreenFragment = fragmentManager.findFragmentById(R.id.fullview_fragment_container);

        if (fullScreenFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.remove(fullScreenFragment);
            // commitAllowingStateLoss lets the removal go through even after the state has been
            // saved, where commit would throw.
            ft.commitAllowingStateLoss();

            Handler handler = new Handler(Looper.getMainLooper());
            Runnable delayedTask = new MainActivityUpdater(this, 0);
            // The follow-up update runs 500 ms later, after the removal transaction has had time
            // to execute.
            handler.postDelayed(delayedTask, 500L);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onBroadcast() {
        // Each callback from the playback side only refreshes the widget.
        updateAudioPlayer();
    }

    @Override
    public final void updateAudioPlayer() {
        // The widget stays null until setupAudioPlayer has run with the audio feature on.
        if (audioPlayerWidget != null) {
            this.audioPlayerWidget.updateWidget();
        }
    }

    @Override
    public final void onSessionReady() {
    }

    @Override
    public final void onSessionClosed() {
    }

    @Override
    public void onClick(View view) {
        // Clicks from the header icon, the logo and the tooltip label, registered in onResume, are
        // wrapped with the view's id and tag and passed to the helper.
        if (bottomNavHelper != null) {
            bottomNavHelper.clickViews(new ClickEvent(view.getId(), view.getTag()));
        }
    }

    public final MenuBottom getBottomMenu() {
        // Returns the config entry for item id 2, the same entry the ticker branch of
        // onNavigationItemSelected uses, or null if the config lacks it.
        return BottomNavigationHelper.findMenuBottom(bottomNavHelper.config, 2);
    }

    public final void expandAppBar() {
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.app_bar);
        if (appBar != null) {
            appBar.setExpanded(true, true);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets reach the divider logic. There the strip is made invisible in landscape,
        // still keeping its space, and visible in portrait; any other orientation value leaves it
        // as it is.
        if (DisplayUtils.isTablet()) {
            int orientation = newConfig.orientation;

            if (dividerContainer != null) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dividerContainer.setVisibility(View.INVISIBLE);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    dividerContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DisplayUtils.isTablet()) {
            // Force portrait mode for phones
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_main);
        this.navigationController = new NavigationController();

        // Init Drawer and Menu
        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        ConfigResortUseCase configUseCase = android.support.v4.media.ConfigAndStringHelpers.g(App.instance);
        this.bottomNavHelper = new BottomNavigationHelper(threadingModule,
                configUseCase,
                App.instance.getApplicationComponent().getSharedPreferencesModule());
        this.bottomNavHelper.setBottomNavHandler(this);
        // The handler is set before the stream starts, so results from the stream have a target;
        // onDestroy unsets it and destroys the stream.
        this.bottomNavHelper.loadConfigAndCreateReactiveStream();

        // Bind layout stuff
        this.overlay = findViewById(R.id.overlay);
        this.actionbarOverlay = findViewById(R.id.actionbar_overlay);
        this.hhIcon = findViewById(R.id.hh_icon);
        this.headerTitle = (TextView) findViewById(R.id.header_title);
        this.pushSettingsIcon = (ImageView) findViewById(R.id.pushSettingsIcon);
        actionbarLogo = findViewById(R.id.actionbar_logo);

        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.ressortToolTip = (RelativeLayout) findViewById(R.id.ressort_tool_tip);
        this.pagerTooltipCircle = findViewById(R.id.pager_tooltip_circle);
        this.pagerTooltipOverlay = findViewById(R.id.pager_tooltip_overlay);
        this.pagerTooltipLabel = findViewById(R.id.pager_tooltip_label);
        this.tooltipInfoText = (TextView) findViewById(R.id.tooltip_infotext);

        pushSettingsIcon.setOnClickListener(new androidx.media3.ui.PushAndAudioWidgetClickListener(this, 6));

        this.drawerContainer = (FrameLayout) findViewById(R.id.drawer_container);

        // Color.TRANSPARENT is 0, so the scrim is 0x99000000, which is black at alpha 0x99 (153 of
        // 255, about 60 percent).
        this.drawerLayout.setScrimColor(Color.TRANSPARENT + 0x99000000);
        this.mainFragmentContainer = (FrameLayout) findViewById(R.id.mainFragmentContainer);

        this.bottomNavFragmentsContainer = (FrameLayout) findViewById(R.id.bnFragmentsContainer);

        LinearLayout bottomNavigationWrapper = (LinearLayout) findViewById(R.id.bottom_navigation);
        // The navigation view is looked up inside its wrapper layout, not the whole content view.
        this.bottomNavigationView = (BottomNavigationView) bottomNavigationWrapper.findViewById(R.id.bottomNavigationView);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(this);
        try {
            // The cast fails if the container's params are not CoordinatorLayout params, and the
            // margin then stays 0.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomNavFragmentsContainer.getLayoutParams();
            this.defaultBottomMargin = lp.bottomMargin;
        } catch (Exception e) {
            this.defaultBottomMargin = 0;
        }

        this.divider1 = (RelativeLayout) findViewById(R.id.divider1);
        this.divider2 = (RelativeLayout) findViewById(R.id.divider2);
        this.divider3 = (RelativeLayout) findViewById(R.id.divider3);
        this.divider4 = (RelativeLayout) findViewById(R.id.divider4);
        this.divider1Border = findViewById(R.id.divider1_border);
        this.divider2Border = findViewById(R.id.divider2_border);
        this.divider3Border = findViewById(R.id.divider3_border);
        this.dividerContainer = (LinearLayout) findViewById(R.id.dividerContainer);

        // Init properties
        this.isInitialized = false;
        this.isAudioSetUp = false;

        // Require ViewModels
        this.authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        this.homeViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Adding an observer replays the lifecycle events up to the process's current state, so
        // ON_CREATE is delivered at once, and ON_START as well if the app is already in the
        // foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Register property change listener
        this.propertyChangeListener = new PropertyChangeDispatcher(this, 2);
        // The view model can outlive this activity, for example across a configuration change, so
        // onDestroy removes this listener again.
        this.homeViewModel.propertyChangeSupport.addPropertyChangeListener(this.propertyChangeListener);
        this.configResortUseCase = android.support.v4.media.ConfigAndStringHelpers.g(App.instance);
        this.subscribeComponent = new SubscribeComponent();
        // Fetches the config again on a local "refresh_config" broadcast, but only while the app
        // is started. The subscription is kept in subscribeComponent.
        this.refreshConfigReceiver = new BroadcastReceiver() {
            public static final int zeroValue = 0;

            @Override
            public final void onReceive(Context context, Intent intent) {
                if (isStarted) {
                    MainActivity.this.subscribeComponent.subscribeT(configResortUseCase.fetchConfig(), ConfigOrErrorConsumer.E);
                }
            }
        };
        // Each local receiver is registered through App here and unregistered in onDestroy.
        App.instance.registerLocalReceiver(refreshConfigReceiver, new IntentFilter("refresh_config"));

        // Initialize ampRequestReceiver
        this.ampRequestReceiver = new AmpRequestReceiver(this.homeViewModel);
        App.instance.registerLocalReceiver(ampRequestReceiver, new IntentFilter("extern_paywall_request"));

        this.articleClosedReceiver = new ArticleActivityClosedReceiver(this.homeViewModel);
        App.instance.registerLocalReceiver(articleClosedReceiver, new IntentFilter("article_activity_closed"));

        // Set up the audio player with a delay
        Handler handler = new Handler();
        // Runs the audio setup 5 seconds later as well. onResume usually sets it up sooner, and
        // the isAudioSetUp flag makes whichever call comes second return at once.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                setupAudioPlayer();
            }
        }, 5000L);
    }

    /**
     * With the audio feature flag off, this does nothing and leaves isAudioSetUp false, so each
     * later call checks the flag again.
     */
    public final void setupAudioPlayer() {
        if (this.isAudioSetUp) {
            return;
        }

        if (AudioRepository.HAS_AUDIO_FEATURE) {
            this.isAudioSetUp = true;
            this.audioPlayerContainer = (FrameLayout) findViewById(R.id.audio_player_widget_container);
            this.audioPlayerWidget = (AudioPlayerWidget) findViewById(R.id.view_audio_player_widget);
            this.audioPlayerWidget.setup(this);

            // app audio player widget singleton for access from anywhere
            App.instance.audioPlayerWidget = this.audioPlayerWidget;

            // pass instance of the viewModel to PlaylistManager (singleton)
            PlaylistManager.INSTANCE.audioState = homeViewModel;

            // The activity is attached as the presenter's view only after the widget is set up and
            // published on App and PlaylistManager.
            this.audioPlayerWidget.getPresenter().attachView(this);
        }
    }

    @Override
    public final void onDestroy() {
        // Undoes every registration made in onCreate before calling super: the process observer,
        // the helper's handler and stream, the subscriptions, the property-change listener, the
        // audio widget and the three receivers.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        bottomNavHelper.unsetBottomNavHandler();
        this.bottomNavHelper.destroyReactiveStream();
        this.subscribeComponent.dispose();

        this.homeViewModel.propertyChangeSupport.removePropertyChangeListener(this.propertyChangeListener);

        if (AudioRepository.HAS_AUDIO_FEATURE) {
            if (this.audioPlayerWidget != null) {
                this.audioPlayerWidget.dispose();
            }
        }
        App.instance.unregisterLocalReceiver(refreshConfigReceiver);

        App app = App.instance;
        app.unregisterLocalReceiver(this.articleClosedReceiver);
        app.unregisterLocalReceiver(ampRequestReceiver);

        super.onDestroy();
    }

    public final void refreshRessort() {
        MainViewModel homeViewModel = this.homeViewModel;
        if (homeViewModel != null) {
            // currentRessort must not be null here. Its ressort id is sent as the new value, and
            // because the old value is null, PropertyChangeSupport always fires.
            String ressortId = this.currentRessort.ressortId;
            homeViewModel.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAndScrollTopAction", null, ressortId);
        }
    }

    public final void refreshRessortPager() {
        ResortPagerPresenter pagerPresenter = this.pagerPresenter;
        if (pagerPresenter != null) {
            pagerPresenter.loadResorts(false);
            // Posted so that it runs after the current main-thread message, once loadResorts has
            // returned.
            new Handler(Looper.getMainLooper()).post(new AudioProgressRunnable(pagerPresenter, 26));
        }
    }

    public final void showFullViewFragment(BaseFragment fragment, String tag) {
        // Drops the audio player's bottom margin, then adds the fragment on top of whatever the
        // full-screen container holds; onBackPressed removes it again.
        applyAudioPlayerMargin(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The enter and exit animations apply to this add, and the two zeros leave the pop
        // animations off.
        transaction.setCustomAnimations(R.anim.slide_in_bottom_up, R.anim.slide_out_top_down, 0, 0);
        transaction.add(R.id.fullview_fragment_container, fragment, tag);
        transaction.commit();
    }

    public final void showBottomNavFragment(Fragment fragment) {
        // Makes the bottom-navigation container visible and hides the main one, then replaces its
        // fragment. The fragment is tagged with its simple class name.
        bottomNavFragmentsContainer.setVisibility(View.VISIBLE);
        mainFragmentContainer.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.bnFragmentsContainer, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public void onDrawerSlide(View view, float slideOffset) {
    }

    public void onDrawerStateChanged(int newState) {
    }

    public void onDrawerClosed(View view) {
        // ViewModelProvider(this) returns the same activity-scoped MainViewModel that
        // homeViewModel holds. Closing the drawer sends an empty string on stringEvent4, hides the
        // keyboard and shows the audio widget again, which onDrawerOpened hides.
        MainViewModel homeViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        homeViewModel.stringEvent4.setValue("");
        DisplayUtils.hideKeyboard(this, view);
        homeViewModel.showAudioPlayerWidget(Boolean.TRUE);
    }

    public void onDrawerOpened(View view) {
        // The helper shows the drawer tooltip before the audio widget is hidden.
        this.bottomNavHelper.showToolTipForDrawer();

        MainViewModel homeViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        homeViewModel.showAudioPlayerWidget(Boolean.FALSE);
    }

    public final void showHeaderTitle(String title) {
        this.headerTitle.setText(title);
        this.actionbarLogo.setVisibility(View.GONE);
        this.headerTitle.setVisibility(View.VISIBLE);
        this.hhIcon.setVisibility(View.VISIBLE);
        this.pushSettingsIcon.setVisibility(View.GONE);
    }

    /**
     * A true argument restores defaultBottomMargin and false sets the margin to 0. Any exception,
     * such as params that are not CoordinatorLayout params, is ignored.
     */
    public final void applyBottomNavMargin(boolean dontApplyMargin) {
        try {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomNavFragmentsContainer.getLayoutParams();
            if (dontApplyMargin) {
                lp.bottomMargin = this.defaultBottomMargin;
            } else {
                lp.bottomMargin = 0;
            }
            bottomNavFragmentsContainer.setLayoutParams(lp);
        } catch (Exception e) {
        }
    }

    public final void applyAudioPlayerMargin(boolean withoutBottomMargin) {
        // Does nothing before setupAudioPlayer has found the container. True puts the player flush
        // at the bottom, and false raises it by 60 dp converted to pixels.
        if (audioPlayerContainer != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) audioPlayerContainer.getLayoutParams();
            if (withoutBottomMargin) {
                lp.bottomMargin = 0;
            } else {
                lp.bottomMargin = DisplayUtils.dpToPx(60.0F);
            }
            audioPlayerContainer.setLayoutParams(lp);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // started the activity. Then an empty string is sent on stringEvent5.
        this.setIntent(intent);

        this.homeViewModel.stringEvent5.setValue("");
    }

    @Override
    public final void onPause() {
        // Clears the three click listeners that onResume sets, and the next resume sets them
        // again. requireNonNull throws NullPointerException if the drawer was never bound.
        this.hhIcon.setOnClickListener(null);

        this.actionbarLogo.setOnClickListener(null);
        Objects.requireNonNull(this.drawerLayout);

        this.pagerTooltipLabel.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public final void onResume() {
        // Audio setup is tried here first, so the widget usually exists well before the delayed
        // task from onCreate runs.
        super.onResume();

        // Setup Audio Player
        setupAudioPlayer();

        this.drawerLayout.addDrawerListener(this);
        this.hhIcon.setOnClickListener(this);
        this.actionbarLogo.setOnClickListener(this);
        this.pagerTooltipLabel.setOnClickListener(this);
    }

    public final void toggleDrawer() {
        // When the drawer is open this closes all drawers; otherwise it opens this drawer with
        // animation.
        if (this.drawerLayout.isDrawerOpen(this.drawerContainer)) {
            this.closeDrawer();
        } else {
            this.drawerLayout.openDrawer(this.drawerContainer, true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void createSomething() {
        // Sets the flag that startSomething consumes to tell a fresh start from a return to the
        // foreground.
        isCreated = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startSomething() {
        this.isStarted = true;
        if (isCreated) { // approx. app startup
            // The flag is cleared before loading, so only one start per creation takes this path,
            // and data may come from any source.
            isCreated = false;
            authViewModel.authUseCase.clearSession();
            homeViewModel.loadData(DataSourceStrategy.ANY);
        } else if (this.lastStopTimestamp > 0 && homeViewModel.config != null) { // app was hidden/NOT closed
            // Get refresh timeout from config
            long refreshWaitMillis = Long.parseLong(homeViewModel.config.refreshToHome) * 60;

            // Elapsed time since the last ON_STOP is compared against refreshToHome multiplied by
            // 60, so with refreshToHome "30" the threshold is 1800 in the units
            // Preconditions2.now() returns. Long.parseLong throws NumberFormatException if
            // refreshToHome is not a plain integer string, and nothing here catches it.
            if (Preconditions2.now() - this.lastStopTimestamp >= refreshWaitMillis) {
                // Example: with the stop at 1000, now at 2900 and refreshToHome "30", the gap of
                // 1900 is at least 1800, so the session is cleared, data is reloaded from the
                // cloud only, the home item is selected and the quick menu is reloaded. A failure
                // in that last step is logged and does not stop the start.
                authViewModel.authUseCase.clearSession();
                homeViewModel.loadData(DataSourceStrategy.CLOUD_ONLY);
                homeViewModel.initialized = true;

                if (homeMenuItem != null && bottomNavigationView != null) {
                    // setSelectedItemId also calls onNavigationItemSelected for this item.
                    bottomNavigationView.setSelectedItemId(homeMenuItem.getItemId());
                }

                try {
                    homeViewModel.reloadQuickmenu();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopSomething() {
        // Runs when the whole app goes to the background. The stamp taken here starts the wait
        // that startSomething measures, and isStarted going false stops config refreshes until the
        // next start.
        this.isStarted = false;
        this.lastStopTimestamp = Preconditions2.now();
    }

}
