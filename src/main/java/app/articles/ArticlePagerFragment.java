/*
 * Hosts a swipeable pager of articles. onCreateView reads the launch arguments, picks a font-size
 * store from a remote setting, and builds an ArticlePresenter whose view is this fragment. It then
 * registers LiveData observers on the presenter's push state, on audio-player visibility and on
 * the FAB. bindArticles installs the adapter once article data exists, and onPageSelected updates
 * the header, presenter selection, tracking and event logging for each article page. Click and
 * page-change listeners are live only between onResume and onPause, and onDestroyView releases the
 * presenter, the observers and the child web fragments.
 */
package app.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.dispatch.MultiCallback;

import audio.AudioViewModel;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.SwipeBackLayout;
import com.fenrevia.noz_shz.presentation.lib.web.NestedWebView;
import com.fenrevia.noz_shz.presentation.page.articlepager.CustomViewPager;

import app.articledata.ArticlePagerData;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;

import events.ClickEvent;

import paywall.PaywallFontSizeStore;

import steps.FontSizeStore;

import reader.ReaderFontSizeStore;

import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;

import settings.RemoteSettings;

import app.c1login.AppHelper;
import app.c1login.DisplayUtils;
import app.c1login.C1SessionManager;

import app.webview2.BlankFragment;
import app.webview2.WebviewFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves both as the ArticleView given to the presenter and as the listener for clicks, page
 * changes, swipe-back and web scrolling, so presenter code casts its view back to this class to
 * reach fields such as headerTitle and pagerAdapter.
 */
public class ArticlePagerFragment extends BaseFragment implements ArticleView, ViewPager.OnPageChangeListener, View.OnClickListener, SwipeBackLayout.OnSwipeBackListener, NestedWebView.OnWebScrollListener {

    /**
     * Set up in onCreateView to drag from the top edge without ending the activity;
     * onScrollPercent drives its alpha.
     */
    public SwipeBackLayout swipeBackLayout;

    /**
     * Recreated in every onCreateView and shut down through onDestroy in onDestroyView, so it
     * lives exactly as long as the fragment's view.
     */
    public ArticlePresenter presenter;
    /**
     * Set only by bindArticles; onPageSelected reads its count to build the header title.
     */
    public ArticlePagerAdapter pagerAdapter;
    /**
     * When true, sharing sends the article's ampLink instead of its shareLink.
     */
    public boolean isDeeplink;
    /**
     * Holds the font-size store chosen in onCreateView; it is attached to this fragment there,
     * detached in onDestroyView, and passed to each new pager adapter.
     */
    public FontSizeStore resortTracker;

    public ConstraintLayout pagerHeader;
    public TextView headerTitle;
    public View headerButtonLeft;
    public View headerButtonShare;
    public View tooltipOverlay;
    public View tooltipLabel;
    public TextView tooltipText;
    public CustomViewPager viewPager;
    /**
     * Pixel width of the screen, used by onPageScrolled to slide the header in with the first
     * article page.
     */
    public int screenWidth;

    public ArticleFabFeature fabView;
    /**
     * Kept in fields so onDestroyView can remove these exact observer instances from the FAB
     * LiveData.
     */
    public ArticleObserver stickyButtonListener;
    public ArticleObserver quickMenuRefreshListener;

    public static final int NO_PAGE = 0;

    public ArticlePagerFragment() {
        // Required empty public constructor
    }

    /**
     * Dispatches on the clicked view's id, and every branch reaches this fragment through
     * presenter.view.
     */
    @Override
    public final void onClick(View v) {
        ArticlePresenter presenter = this.presenter;
        ClickEvent clickEvent = new ClickEvent(v.getId(), v.getTag());
        int id = clickEvent.id;
        if (id == R.id.header_button_left) {
            ((BaseFragment) presenter.view).close();
        } else if (id == R.id.header_button_share) {
            // lastIndex is an article index, the page minus one, so only a non-negative value
            // names an article that can be shared.
            int currentIndex = presenter.lastIndex;
            if (currentIndex >= 0) {
                ArticleView articleView = presenter.view;
                Article article = (Article) presenter.articles.get(currentIndex);
                ArticlePagerFragment fragment = (ArticlePagerFragment) articleView;
                String shareLink = article.shareLink;
                if (fragment.isDeeplink) {
                    shareLink = article.ampLink;
                }
                // Records the share with the chosen link and the article id before handing the
                // title and link to the activity's share action.
                fragment.trackEvent2("artikel_teilen", "teilen", shareLink, String.valueOf(article.articleId), "");
                ((BaseActivity) fragment.getActivity()).shareArticle(article.title, shareLink);
            }
        } else if (id == R.id.article_pager_tooltip_label) {
            // Tapping the tooltip label hides both the overlay and the label; nothing in this
            // class shows them again.
            ArticlePagerFragment fragment = (ArticlePagerFragment) presenter.view;
            fragment.tooltipOverlay.setVisibility(View.GONE);
            fragment.tooltipLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_article_pager, container, false);

        pagerHeader = v.findViewById(R.id.pager_header);
        headerTitle = v.findViewById(R.id.header_title);
        headerButtonLeft = v.findViewById(R.id.header_button_left);
        headerButtonShare = v.findViewById(R.id.header_button_share);
        headerButtonShare.setVisibility(View.VISIBLE);
        viewPager = v.findViewById(R.id.article_viewpager);
        fabView = v.findViewById(R.id.fabView);
        tooltipOverlay = v.findViewById(R.id.article_pager_tooltip_overlay);
        tooltipLabel = v.findViewById(R.id.article_pager_tooltip_label);
        tooltipText = v.findViewById(R.id.tooltip_infotext);
        // Cached once per view so that page-scroll callbacks do not query the display.
        screenWidth = DisplayUtils.getScreenWidth(inflater.getContext());
        swipeBackLayout = v.findViewById(R.id.swipeBackLayout);
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeBackLayout.setOnSwipeBackListener(this);
        // The activity stays open when the swipe-back gesture finishes; the fragment handles its
        // own closing.
        swipeBackLayout.setShouldEndActivity(false);

        Bundle args = getArguments();
        // Each argument has a fallback for a missing bundle or key: 0 for the article id and
        // caller flags, null for the strings and the URL list, false for the booleans.
        int articleId = args != null ? args.getInt("arg_article_id", 0) : 0;
        String ressortIdentifier = args != null ? args.getString("arg_ressort_identifier", null) : null;
        String ressortId = args != null ? args.getString("arg_ressort_id", null) : null;
        String articleUrl = args != null ? args.getString("arg_article_url", null) : null;
        ArrayList<String> articleUrls = args != null ? args.getStringArrayList("arg_article_urls") : null;
        boolean isPushed = args != null && args.getBoolean("arg_is_pushed", false);
        isDeeplink = args != null && args.getBoolean("arg_is_deeplink", false);
        // -1 marks an absent key; containsKey is checked first so that a stored 0 stays distinct
        // from no value at all.
        int articleIdOpenedFromFroomleRessort = -1;
        if (args != null && args.containsKey("arg_article_id_opened_from_froomle_ressort")) {
            articleIdOpenedFromFroomleRessort = args.getInt("arg_article_id_opened_from_froomle_ressort");
        }

        int articleCallerFlags = args != null ? args.getInt("arg_article_caller_flags", 0) : 0;

        ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        FragmentActivity activity = requireActivity();
        FontSizeStore fontSizeStore;
        // A fontSizeStoreType of 1 selects ReaderFontSizeStore, and any other value selects
        // PaywallFontSizeStore; both get the same tag, use case, preferences and activity.
        if (RemoteSettings.fontSizeStoreType == 1) {
            fontSizeStore = new ReaderFontSizeStore("ArticlePagerFragment", configResortUseCase, sharedPreferencesModule, activity);
        } else {
            fontSizeStore = new PaywallFontSizeStore("ArticlePagerFragment", configResortUseCase, sharedPreferencesModule, activity);
        }
        resortTracker = fontSizeStore;
        resortTracker.attach(this);

        // The audio, main and header view models are scoped to the activity so they outlive this
        // fragment, while the FAB quick-menu model is scoped to this fragment alone.
        presenter = new ArticlePresenter(
                App.instance.getApplicationComponent().getThreadingModule(),
                App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(),
                App.instance.getApplicationComponent().getDataModule().getSearchRepository(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                articleId,
                ressortIdentifier,
                ressortId,
                articleUrl,
                articleUrls,
                isPushed,
                articleCallerFlags,
                getViewLifecycleOwner(),
                new ViewModelProvider(requireActivity()).get(AudioViewModel.class),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                new ViewModelProvider(this).get(FabQuickMenuViewModel.class),
                new ViewModelProvider(requireActivity()).get(HeaderViewModel.class),
                articleIdOpenedFromFroomleRessort);

        // The view has to be set before the observers below, because the playerVisible observer
        // captures presenter.view when it is constructed.
        presenter.view = this;
        presenter.playbackController = new C1SessionManager(presenter.preferences, this);
        presenter.disposables = new CompositeDisposable();
        // Stored in propertyListener so that the same handler instance stays reachable from the
        // presenter after registration.
        presenter.pushState.propertyChangeSupport.addPropertyChangeListener(presenter.propertyListener = new PropertyChangeHandler(presenter, 0));
        LiveData playerVisible = presenter.audioViewModel.playerVisible;
        // dataSource acts as the lifecycle owner for the audio, article-event and article-state
        // observations.
        LifecycleOwner lifecycleOwner = presenter.dataSource;
        ArticleView articleView = presenter.view;
        // Kind 0 of ArticlePagerObserver raises the FAB above the audio player widget while the
        // player is visible.
        playerVisible.observe(lifecycleOwner, new ArticlePagerObserver(articleView, 0));
        presenter.pushState.articleEvent.observe(presenter.dataSource, presenter.trackingCallback = new ArticleObserver(presenter, 1));
        presenter.pushState.articleStates.observe(presenter.dataSource, presenter.pagerCallback = new ArticleObserver(presenter, 1));
        // onPageSelected reads presenter.config and skips the ressort lookup until it is non-null.
        presenter.subscribeTo(presenter.configUseCase.getConfig(), presenter.configHandler);

        if (presenter.isDeeplink) {
            headerButtonShare.setVisibility(View.VISIBLE);
        }

        // Both FAB observers are bound to the view lifecycle and also removed explicitly in
        // onDestroyView.
        fabView.getStickyButtonState().observe(getViewLifecycleOwner(), stickyButtonListener = new ArticleObserver(this, 0));
        fabView.getStickyQuickMenuRefresh().observe(getViewLifecycleOwner(), quickMenuRefreshListener = new ArticleObserver(this, 0));
        return v;
    }

    /**
     * Builds a new adapter on each call, so calling again replaces the pages and jumps to
     * data.currentPosition.
     */
    public final void bindArticles(final ArticlePagerData data) {

        // A null title leaves the tooltip text as it was.
        if( data.title != null ) {
            tooltipText.setText(data.title);
        }
        // With currentPosition 3 and 5 articles the header reads "3 von 5"; Locale.GERMANY fixes
        // the digit formatting.
        headerTitle.setText(String.format(Locale.GERMANY, "%d von %d", data.currentPosition, data.articles.size()));

        // Keeps two pages on each side of the current one alive, so neighbouring articles are
        // prepared before the user swipes to them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager(), presenter, data, resortTracker, false, false, false, this);
        pagerAdapter.articles = data.articles;
        pagerAdapter.notifyDataSetChanged();
        // Stops the pager from saving and restoring its own state through the parent hierarchy, so
        // the position always comes from data.currentPosition.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since the pager can only move to an item its adapter provides.
        viewPager.setCurrentItem(data.currentPosition);
        // Lets the swipe-back layout ask the adapter about the current page when it decides on a
        // drag.
        swipeBackLayout.setCurrentPageListener(pagerAdapter);
    }

    @Override
    public final void onDestroyView() {
        // Presenter shutdown comes first, so its subscriptions stop before the FAB and store
        // resources are released.
        presenter.onDestroy();

        if (fabView.disposables != null) {
            fabView.disposables.dispose();
        }
        resortTracker.detach();

        if (stickyButtonListener != null) {
            fabView.getStickyButtonState().removeObserver(stickyButtonListener);
        }

        if (quickMenuRefreshListener != null) {
            fabView.getStickyQuickMenuRefresh().removeObserver(quickMenuRefreshListener);
        }

        // Walks the child fragment manager and runs a transaction for every BlankFragment or
        // WebviewFragment found there.
        detachJavascriptInterfaceForReleasingReferences();

        // The superclass call comes last, after every cleanup step that still needs this
        // fragment's views and child fragments.
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // Mirrors onResume, so clicks and page changes are delivered only while the fragment is
        // resumed.
        viewPager.removeOnPageChangeListener(this);
        headerButtonLeft.setOnClickListener(null);
        headerButtonShare.setOnClickListener(null);
        tooltipLabel.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        viewPager.addOnPageChangeListener(this);
        headerButtonLeft.setOnClickListener(this);
        headerButtonShare.setOnClickListener(this);
        tooltipLabel.setOnClickListener(this);
    }

    /**
     * Between page 0 and page 1 the position is 0 and positionOffsetPixels grows toward
     * screenWidth, so the header slides from off-screen right to 0; with a width of 1080 and an
     * offset of 270 the translation is 810.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (position == 0) {
            pagerHeader.setTranslationX(screenWidth - positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // scroll state changes need no handling here
    }

    /**
     * Keeps presenter.selectedIndex equal to the raw page and lastIndex equal to the article
     * index, which is the page minus one.
     */
    @Override
    public final void onPageSelected(int page) {
        // page 0 is the empty page that closes the pager
        if (page == 0) {
            close();
        }
        ArticlePresenter presenter = this.presenter;
        presenter.selectedIndex = page;
        if (page > 0) {
            presenter.lastIndex = page - 1;
            ArticleView articleView = presenter.view;
            // If getCount() returns 6, selecting page 3 gives lastIndex 2 and the title "3 von 5".
            String title = presenter.lastIndex + 1 + " von " + (((ArticlePagerFragment) presenter.view).pagerAdapter.getCount() - 1);
            ((ArticlePagerFragment) articleView).headerTitle.setText(title);
            Article article = (Article) presenter.articles.get(presenter.lastIndex);
            // Only the first category is used to find the ressort shown by the FAB quick menu.
            String[] categoryAsArray = article.getCategoryAsArray();
            if (categoryAsArray.length > 0) {
                Config config = presenter.config;
                if (config != null) {
                    ConfigMenuRessort ressort = AppHelper.findRessortById(categoryAsArray[0], config.menuRessorts);
                    // Publishes the article together with its ressort, which may be null when no
                    // match is found, to the quick-menu view model.
                    presenter.viewHost.articleRessortContainer.setValue(new FabQuickMenuViewModel.ArticleRessortContainer(article, ressort));
                }
            }
            presenter.selectArticle(article);
            // Screen-view tracking runs only when the remote setting enables it.
            if (RemoteSettings.snowplowEnabled) {
                SnowPlow.trackScreenViewEvent(presenter.disposables, article, presenter.articleController, presenter.playbackController);
            }
            // With consent given, a detail-page visit is sent for every article page selected.
            if (AppHelper.isFroomleConsentGiven()) {
                FroomleService.INSTANCE.sendDetailPageVisitEvent(FroomePageType.ARTICLE_DETAIL,
                        String.valueOf(article.articleId));
                // The extra config-backed callback runs only for the article whose id equals
                // presenter.initialPage, and only when its request id, user group and version and
                // the presenter's ressortId are all present.
                if (article.articleId == presenter.initialPage && article.froomle_request_id != null
                        && article.froomle_user_group != null && article.froomle_version != null
                        && presenter.ressortId != null) {
                    presenter.subscribeTo(presenter.configUseCase.getConfig(), new MultiCallback(presenter, article, 24));
                }
            }
            ArticleView swipeView = presenter.view;
            // createBundle takes alternating keys and values; the two bundles differ only in
            // event_action, swipe or view, and author, length and keywords are passed as null.
            Bundle swipeBundle = AppHelper.createBundle("article_name", article.title, "article_id", String.valueOf(article.articleId),
                    "article_author", null, "article_length", null, "article_keywords", null, "article_type",
                    article.type, "article_date", article.lastModifiedDate, "event_category", "article", "event_action",
                    "swipe", "event_label", String.valueOf(article.articleId));
            ((BaseFragment) swipeView).logEvent("article_swipe", swipeBundle);
            ArticleView viewView = presenter.view;
            Bundle viewBundle = AppHelper.createBundle("article_name", article.title, "article_id", String.valueOf(article.articleId),
                    "article_author", null, "article_length", null, "article_keywords", null, "article_type",
                    article.type, "article_date", article.lastModifiedDate, "event_category", "article", "event_action",
                    "view", "event_label", String.valueOf(article.articleId));
            ((BaseFragment) viewView).logEvent("article_view", viewBundle);
        }

        SwipeBackLayout swipeBackLayout = this.swipeBackLayout;
        swipeBackLayout.currentPageListener = null;
        swipeBackLayout.swipeBackListener = null;
    }

    /**
     * A scroll progress of 0.25 gives an alpha of 0.75, so the pager fades as the swipe-back drag
     * goes on.
     */
    @Override
    public final void onScrollPercent(float progress) {
        swipeBackLayout.setAlpha(1.0F - progress);
    }

    /**
     * Uses commitAllowingStateLoss so each removal still goes through if state has already been
     * saved, as can happen during view teardown; the removals then are not part of any saved
     * state.
     */
    private void detachJavascriptInterfaceForReleasingReferences() {

        FragmentManager fm = getChildFragmentManager();
        for (Fragment f : fm.getFragments()) {

            boolean isBlank = f instanceof BlankFragment;
            boolean isWebview = f instanceof WebviewFragment;

            if (isBlank | isWebview) {

                FragmentManager fmm = getChildFragmentManager();
                FragmentTransaction transaction = fmm.beginTransaction();
                transaction.remove(f);
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
