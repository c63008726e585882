/*
 * Shows one ressort's teaser list in a RecyclerView and wires it to a RessortPresenter.
 * newInstance stores the creation arguments, which onCreate and onCreateView read back.
 * onCreateView builds the presenter from app-wide modules. onViewCreated makes this fragment the
 * presenter's view, subscribes it to page and app state, starts the first load and registers local
 * receivers. The presenter answers with showItems, which rebuilds adapter and layout manager on
 * each call. Pull-to-refresh, the image-size broadcast and header refresh requests all end in
 * presenter.reload.
 */
package app.playlist.mapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.c1login.LoadState;
import settings.LocalEditionStore;

import app.articles.ArticlePagerObserver;
import app.audioplayer.PropertyChangeDispatcher;
import app.base.BaseFragment;
import app.dispatch.TaggedCallback;
import events.ClickEvent;
import app.list.items.AdItem;
import app.list.items.AdvertorialTeaserItem;
import app.list.items.ArticleTeaserItem;
import app.list.items.SettingsItem;
import app.list.items.StoryTeasersPage;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;
import app.pager.ResortPagerFragment;
import io.reactivex.disposables.CompositeDisposable;
import app.c1login.DisplayUtils;
import app.c1login.ItemSpacingDecoration;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import de.svz.R;

import java.util.ArrayList;

/**
 * Handles clicks itself in onClick and is passed to each new ModelListAdapter in showItems.
 */
public class RessortFragment extends BaseFragment implements RessortView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final int INITIAL_INDEX = 0;

    public String ressortId;
    public String ressortTitle;
    public String trackingScreen;

    public RecyclerView recyclerView;
    public ModelListAdapter adapter;
    /**
     * Backing list of the current adapter. It is replaced on every showItems call and read by the
     * grid span lookup.
     */
    public ArrayList items;

    public BroadcastReceiver receiver;
    /**
     * Set only when the parent is a ResortPagerFragment whose pageSource is non-null; the scroll
     * listener casts it to MainFragment.
     */
    public RessortHost parentRessortRef;

    /**
     * Every creation parameter goes into the argument bundle so it outlives fragment recreation.
     * The keys must match those read back in onCreate, onCreateView, onActivityCreated and
     * loadRessort.
     */
    public static RessortFragment newInstance(PageType ressortType, String ressort, String title, boolean scrollLocalboxBundleId, String trackingScreen, String ressortUrl) {

        RessortFragment ressortFragment = new RessortFragment();
        Bundle args = new Bundle();
        args.putSerializable("RESSORT_TYPE", ressortType);
        args.putString("RESSORT_ID_BUNDLE_ID", ressort);
        args.putString("RESSORT_TITLE", title);
        args.putString("RESSORT_TRACKING_SCREEN_BUNDLE_ID", trackingScreen);
        args.putString("RESSORT_URL", ressortUrl);
        args.putBoolean("RESSORT_SCROLL_LOCALBOX_BUNDLE_ID", scrollLocalboxBundleId);
        ressortFragment.setArguments(args);
        return ressortFragment;
    }

    public RessortPresenter presenter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View fabFeature;
    public View fabFeatureOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ressortId = getArguments().getString("RESSORT_ID_BUNDLE_ID");
        ressortTitle = getArguments().getString("RESSORT_TITLE");
        trackingScreen = getArguments().getString("RESSORT_TRACKING_SCREEN_BUNDLE_ID");
        // The image-size setting (imageSize_key) decides the mapper and the grid, so a change
        // reloads the list. This receiver is registered here and unregistered in onDestroyView.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.reload();
            }
        };
        App.instance.registerLocalReceiver(receiver, new IntentFilter("actionImageSizeChanged"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ressort, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ressort_recyclerview);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        fabFeatureOverlay = rootView.findViewById(R.id.fab_feature_overlay);
        fabFeature = rootView.findViewById(R.id.fab_feature);
        // A new presenter is built for each view. The ressort id and URL fall back to empty
        // strings when absent from the arguments.
        presenter = new RessortPresenter(
                ressortTitle, App.instance.getApplicationComponent().getThreadingModule(), App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(),
                App.instance.getApplicationComponent().getDataModule().getSearchRepository(),
                App.instance.getApplicationComponent().getDataModule().getAudioRepository(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(), App.instance.getApplicationComponent().getJsonModule(),
                getArguments().getString("RESSORT_ID_BUNDLE_ID", ""),
                getArguments().getString("RESSORT_URL", ""),
                (PageType) getArguments().get("RESSORT_TYPE"),
                getArguments().getBoolean("RESSORT_SCROLL_LOCALBOX_BUNDLE_ID"),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                new ViewModelProvider(requireActivity()).get(HeaderViewModel.class),
                getViewLifecycleOwner(),
                recyclerView, requireActivity());
        // The scroll listener depends on the host. Under a ressort.RessortFragment it is a
        // RessortScrollListener. Under a ResortPagerFragment it is an inline listener acting on
        // the MainFragment's FAB container. Any other parent adds none.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ressort.RessortFragment) {
            recyclerView.addOnScrollListener(new RessortScrollListener(parentFragment));
        } else if (parentFragment instanceof ResortPagerFragment) {
            ResortPagerFragment resortPagerFragment = (ResortPagerFragment) parentFragment;
            parentRessortRef = resortPagerFragment.pageSource;
            if(parentRessortRef != null){
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // pageSource is cast to MainFragment, so whenever it is non-null it must
                        // be one.
                        MainFragment mainFragment = (MainFragment) parentRessortRef;
                        // Only while isLoading is set: scrolling down (dy > 0) hides the FAB
                        // container, and scrolling up or dy 0 shows it again.
                        if (mainFragment.isLoading) {
                            if (dy > 0) {
                                mainFragment.ressortFabContainer.setVisibility(View.INVISIBLE);
                            } else {
                                mainFragment.ressortFabContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RessortPresenter presenter = this.presenter;
        // The view and a fresh CompositeDisposable are set before any observer or load, because
        // results are rendered through presenter.view.
        presenter.view = this;
        presenter.disposables = new CompositeDisposable();
        // Each listener is kept in a presenter field, and the LiveData observers are bound to
        // presenter.lifecycleState.
        presenter.pageState.propertyChangeSupport.addPropertyChangeListener(presenter.propertyChangeListener = new PropertyChangeDispatcher(presenter, 5));
        // stringEvent6 carries a JSON article-open request, handled by RessortStateObserver
        // variant 0.
        presenter.pageState.stringEvent6.observe(presenter.lifecycleState, presenter.ressortListener = new RessortStateObserver(presenter, 0));
        presenter.pageState.stringEvent7.observe(presenter.lifecycleState, presenter.ressortDataListener = new ArticlePagerObserver(presenter, 5));
        presenter.appState.refreshRequest.observe(presenter.lifecycleState, presenter.headerObserver = value -> presenter.reload());
        // A local edition chosen in the list ("id___title", MainViewModel.postLocation) is kept and the list loaded anew.
        presenter.pageState.locationEvent.observe(presenter.lifecycleState, location -> {
            // The id is the text before the first "___" and the title the text after it. For
            // example, "12___Nord" stores id "12" and title "Nord". A value without the separator
            // throws ArrayIndexOutOfBoundsException.
            new LocalEditionStore(LoadState.preferences).select(location.split("___")[0], location.split("___")[1]);
            presenter.reload();
        });
        // featureOverlayVisible drives the fade of the feature overlay through
        // RessortStateObserver variant 1.
        presenter.appState.featureOverlayVisible.observe(presenter.lifecycleState, presenter.playlistListener = new RessortStateObserver(presenter, 1));
        presenter.loader.attach(this);
        // a one-time flag forces a reload from the cloud
        if (presenter.sharedPreferencesModule.useOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + presenter.ressortId)) {
            // The flag key is per ressort, for example "RessortPresenter_Reload_Ressort_news".
            // When the flag reports true, the first load uses CLOUD_ONLY; otherwise it uses
            // DEFAULT.
            presenter.loadPage(DataSourceStrategy.CLOUD_ONLY);
        } else {
            presenter.loadPage(DataSourceStrategy.DEFAULT);
        }
        // The playlist and ad-removal receivers are stored in presenter fields.
        ReloadReceiver playlistReceiver = presenter.reloadReceiver = new ReloadReceiver(this);
        App.instance.registerLocalReceiver(playlistReceiver, new IntentFilter("playlist_updated"));
        RessortChangeReceiver removeAdReceiver = presenter.ressortChangeReceiver = new RessortChangeReceiver(presenter);
        App.instance.registerLocalReceiver(removeAdReceiver, new IntentFilter("remove_ad_and_reload_ressort"));
        // With false, this only tracks a "newsapp/" screen view on ticker pages; no data is loaded
        // by it.
        loadRessort(false);
    }
    @Override
    public void onDestroyView() {
        // The presenter is detached before the view is torn down. The image-size receiver is
        // nulled after unregistering, so a second call skips it.
        presenter.detachView();
        if (receiver != null) {
            App.instance.unregisterLocalReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tablets in grid mode get 5 dp spacing between items, added once each time
        // onActivityCreated runs.
        if (DisplayUtils.isTablet()) {
            if (useGridLayout()) {
                recyclerView.addItemDecoration(new ItemSpacingDecoration(DisplayUtils.dpToPx(5.0F)));
            }
        }
        final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        // One-shot listener that runs after the first layout. On a HOME_BOTTOM_NAVI page it resets
        // MainViewModel.pageScrollPosition to "", then removes itself.
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if ((PageType) getArguments().get("RESSORT_TYPE") == PageType.HOME_BOTTOM_NAVI) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        new ViewModelProvider(activity).get(MainViewModel.class).pageScrollPosition.setValue("");
                    }
                }
                // Removal goes through a fresh getViewTreeObserver call, since the observer
                // fetched earlier may no longer be alive.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        };

        observer.addOnGlobalLayoutListener(listener);
    }

    /**
     * Records screen-view analytics only. On TICKER_BOTTOM_NAVI pages with a non-empty tracking
     * screen, every call tracks "newsapp/" + trackingScreen. On other pages the plain
     * trackingScreen is tracked only when loadFrontpage is true, as on pull-to-refresh. Any
     * exception, such as a null trackingScreen, is printed and swallowed.
     */
    public void loadRessort(boolean loadFrontpage) {

        boolean isTickerBottomNavigationOrToolbarView = false;
        try {
            if (getArguments() != null) {
                if (!trackingScreen.isEmpty()) {
                    PageType type = (PageType) getArguments().get("RESSORT_TYPE");
                    if (type == PageType.TICKER_BOTTOM_NAVI) {
                        isTickerBottomNavigationOrToolbarView = true;
                        trackScreenView("newsapp/" + trackingScreen, null);
                    }
                }
            }

            if (!trackingScreen.isEmpty() && loadFrontpage) {
                if (!isTickerBottomNavigationOrToolbarView) {
                    trackScreenView(trackingScreen, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh listener is set here and cleared in onPause, so onRefresh runs only while
        // the fragment is resumed.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * imageSize_key 0 (also the default when unset) and 1 select the grid; any other value, for
     * example 2, selects a single list.
     */
    public boolean useGridLayout() {
        int value = App.instance.getApplicationComponent().getSharedPreferencesModule().getIntSynchronously("imageSize_key", 0);
        if (value == 1 || value == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeRefreshLayout.setOnRefreshListener(null);
    }

    @Override
    public void onRefresh() {
        // Reload first, then track the screen view with loadFrontpage true, which covers
        // non-ticker pages too.
        presenter.reload();
        loadRessort(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        RessortPresenter presenter = this.presenter;
        ClickEvent clickEvent = new ClickEvent(v.getId(), v.getTag());
        // clicks within a second of the previous one are ignored
        boolean ignoreClick;
        // lastClickTime lives on the presenter and is updated only by accepted clicks. For
        // example, clicks at 5000 ms and 5800 ms: the second is dropped, and the window still
        // counts from 5000.
        if (SystemClock.elapsedRealtime() - presenter.lastClickTime < 1000L) {
            ignoreClick = true;
        } else {
            presenter.lastClickTime = SystemClock.elapsedRealtime();
            ignoreClick = false;
        }
        if (!ignoreClick) {
            Object tag = clickEvent.tag;
            // The view tag selects the action. Article and advertorial teasers open their article
            // with mode 0 and their Froomle fields. A carousel page sends a "karussell_klick"
            // event and then loads the config with a TaggedCallback for that page. Any other tag
            // is ignored.
            if (tag instanceof ArticleTeaserItem) {
                ArticleTeaserItem item = (ArticleTeaserItem) tag;
                Article article = item.article;
                presenter.openArticle(article.articleId, article.ampLink, item.ressortName, item.ressortId, 0, article.froomle_request_id, article.froomle_user_group, article.froomle_version);
            } else if (tag instanceof AdvertorialTeaserItem) {
                AdvertorialTeaserItem item = (AdvertorialTeaserItem) tag;
                Article article = item.article;
                presenter.openArticle(article.articleId, article.ampLink, item.ressortName, item.ressortId, 0, article.froomle_request_id, article.froomle_user_group, article.froomle_version);
            } else if (tag instanceof StoryTeasersPage) {
                StoryTeasersPage page = (StoryTeasersPage) tag;
                // The shown teaser is the one at page.position in page.teasers, and its link
                // labels the tracking event.
                StoryTeaser teaser = page.teasers.get(page.position);
                String link = teaser.link;
                ((BaseFragment) presenter.view).trackEvent2("karussell_klick", "karussell", "klick", link, "");
                ((BaseFragment) presenter.view).loadConfig(new TaggedCallback(presenter, page, 29));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets the fragment is detached and reattached around the change so its view is
        // rebuilt and the grid or list is chosen anew. commitAllowingStateLoss lets the
        // transactions go through even after state was saved. On other devices the method takes no
        // action.
        if (DisplayUtils.isTablet()) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction detachTransaction = fm.beginTransaction();
                detachTransaction.detach(this);
                detachTransaction.commitAllowingStateLoss();
            }

            super.onConfigurationChanged(newConfig);

            if (fm != null) {
                FragmentTransaction attachTransaction = fm.beginTransaction();
                attachTransaction.attach(this);
                attachTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Each call builds a new list, adapter and layout manager. Scroll state comes only from
     * pageModel: a scrollPosition of 0 or more wins, otherwise a positive scrollOffset is scrolled
     * by in pixels. For example, scrollPosition -1 with scrollOffset 300 scrolls 300 px.
     */
    public void showItems(PageModel pageModel) {
        items = new ArrayList<>();

        // create the adapter
        adapter = new ModelListAdapter(items, getContext(), this);
        if (DisplayUtils.isTablet() && useGridLayout()) {
            // Two columns, where a span of 2 is a full-width row. Article, advertorial and ad
            // items are full width when sized "small" and one column otherwise. Settings items
            // take one column unless they are small or unsized. Every other type is full width.
            GridLayoutManager mLayoutManager = new GridLayoutManager(requireContext(), 2);
            try {
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (items == null || items.isEmpty()) {
                            return 1;
                        }
                        String currSize = ((ModelListAdapter.ListItemModel) items.get(position)).size;
                        String currClass = ((ModelListAdapter.ListItemModel) items.get(position)).getClass().getSimpleName();
                        if (currClass.equals(ArticleTeaserItem.class.getSimpleName()) || currClass.equals(AdvertorialTeaserItem.class.getSimpleName()) || currClass.equals(AdItem.class.getSimpleName())) {
                            if (currSize != null && currSize.equals("small")) {
                                return 2;
                            }
                            return 1;
                        } else if (currClass.equals(SettingsItem.class.getSimpleName())) {
                            if (currSize != null && !currSize.equals("small")) {
                                return 1;
                            }
                            return 2;
                        }
                        return 2;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            recyclerView.setLayoutManager(mLayoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(adapter);
        // Items are added after setAdapter and published by adapter.refresh; the span lookup reads
        // this same list.
        items.addAll(pageModel.items);
        adapter.refresh();
        if (pageModel.scrollPosition >= 0) {
            recyclerView.getLayoutManager().scrollToPosition(pageModel.scrollPosition);
        } else if (pageModel.scrollOffset > 0) {
            recyclerView.scrollBy(0, pageModel.scrollOffset);
        }
    }
}
