/*
 * Builds the article pager's data from the loaded config and ressorts, and keeps track of the
 * selected article and its position. The constructor wires a SearchConfigConsumer for the config;
 * that consumer picks the data source and delivers results through subscribeTo, which runs work on
 * the IO scheduler and hands results to the main thread. buildArticleData flattens all ressorts
 * into one article list, puts a placeholder page in front, locates the requested articleId and
 * reports it to the shared LoadState. onDestroy disposes the subscriptions and detaches three
 * listeners from pushState.
 */
package app.articles;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.articledata.ArticlePagerData;
import audio.AudioViewModel;
import app.articledata.FreemiumData;
import app.base.BaseFragment;
import app.c1login.C1SessionManager;
import app.c1login.LoadState;
import app.listeners.PaywallRequestListener;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;
import mvp.MvpPresenter;
import app.rx.ErrorHandlers;

public final class ArticlePresenter implements MvpPresenter<ArticleView>, PaywallRequestListener {

    public final ConfigResortUseCase configUseCase;

    public final int articleId;

    public final String ressortId;

    public final String ressortTitle;

    public final String filterKey;

    public final List<String> filterValues;

    public final boolean isDeeplink;

    public final int position;

    public final LifecycleOwner dataSource;

    public final AudioViewModel audioViewModel;

    public final MainViewModel pushState;

    public final HeaderViewModel pushView;

    public final FabQuickMenuViewModel viewHost;

    public C1SessionManager playbackController;

    public Observer trackingCallback;

    public Observer pagerCallback;

    public ArrayList articles;

    /**
     * Pager position of the selected article, counting the placeholder page as 0; -1 until the
     * first build.
     */
    public int selectedIndex;

    /**
     * Index of the selected article in articles, one less than selectedIndex; -1 means no article
     * is selected yet.
     */
    public int lastIndex;

    public int counter;

    public HashMap<Integer, Boolean> readStates;

    public int initialPage;

    public ArticleView view;

    public SearchConfigConsumer configHandler;

    public PropertyChangeHandler propertyListener;

    public LoadState articleController;

    public SharedPreferencesModule preferences;

    public final SearchRepository searchRepository;

    public final ThreadingModule threading;

    /**
     * The constructor does not set this, so it must be assigned before subscribeTo or onDestroy is
     * called.
     */
    public CompositeDisposable disposables;

    public Config config;

    public ArticlePresenter(final ThreadingModule threading, final ConfigResortUseCase articleUseCase,
            final SearchRepository searchRepository, final SharedPreferencesModule preferences, final int articleId,
            final String ressortId, final String ressortTitle, final String filterKey, final List<String> filterValues,
            final boolean isDeeplink, final int position, final LifecycleOwner dataSource, final AudioViewModel audioViewModel,
            final MainViewModel pushState, final FabQuickMenuViewModel viewHost, final HeaderViewModel pushView,
            final int initialPage) {

        articleController = LoadState.INSTANCE;
        configHandler = new SearchConfigConsumer(this);

        this.threading = threading;
        configUseCase = articleUseCase;
        this.searchRepository = searchRepository;
        this.preferences = preferences;
        this.articleId = articleId;
        this.ressortId = ressortId;
        this.ressortTitle = ressortTitle;
        this.filterKey = filterKey;
        this.filterValues = filterValues;
        this.isDeeplink = isDeeplink;
        this.position = position;
        this.dataSource = dataSource;
        this.audioViewModel = audioViewModel;
        this.pushState = pushState;
        this.pushView = pushView;
        this.viewHost = viewHost;

        // The -1 values let the first buildArticleData call choose the selection.
        selectedIndex = -1;
        lastIndex = -1;
        counter = 0;
        readStates = new HashMap<>();
        this.initialPage = initialPage;
    }

    @Override
    public final void onDestroy() {
        // Disposing first stops pending results before the three pushState listeners are detached.
        disposables.dispose();
        pushState.propertyChangeSupport.removePropertyChangeListener(propertyListener);
        pushState.articleEvent.removeObserver(trackingCallback);
        pushState.articleStates.removeObserver(pagerCallback);

        // A local broadcast announces that the article screen closed.
        App.instance.sendLocalBroadcast(new Intent("article_activity_closed"));
    }

    @Override
    public final void onPaywallRequested() {
        ((BaseFragment) view).trackScreenView("newsapp/paywall/anmelden", "paywall");
    }

    /**
     * Flattens the ressorts in order into articles and into a parallel link list shifted by one
     * for the placeholder. Example: articles with ids 5, 7 and 9 and articleId 7 give links
     * [empty, l5, l7, l9], selectedIndex 2 and lastIndex 1, so articles.get(1) is article 7.
     */
    public final ArticlePagerData buildArticleData(final List<Ressort> ressorts, final Config config) {
        articles = new ArrayList<>();

        // the first page is a placeholder
        ArrayList<String> ampCacheLinks = new ArrayList<>();
        ampCacheLinks.add("empty");

        int counter = 1;
        int reselectedPos = 0;
        String amp = null;
        for (Ressort ressort : ressorts) {
            String ressortId = ressort.id;

            for (Article article : ressort.articles) {
                articles.add(article);
                ampCacheLinks.add(article.ampLink);

                // If the id matches more than once, the last match wins. With no match,
                // reselectedPos stays 0, lastIndex becomes -1, and no article is selected below.
                if (article.articleId == articleId) {
                    amp = article.ampLink;
                    reselectedPos = counter;
                }

                counter++;
            }
        }

        // The selection is set only while lastIndex is negative; once an article has matched,
        // later builds keep that first position.
        if (lastIndex < 0) {
            selectedIndex = reselectedPos;
            lastIndex = reselectedPos - 1;
        }

        FreemiumData freemiumData = null;

        // Only the first paywall entry is used; an empty list throws IndexOutOfBoundsException.
        final Paywall paywall = config.paywall.get(0);

        if (paywall.active) {
            if (paywall.method != null && paywall.method.equals("freemium")) {
                // Paid flags follow the order of articles, without the placeholder entry;
                // freemiumData stays null unless the paywall is active and its method is
                // "freemium".
                ArrayList<Boolean> paid = new ArrayList<>();

                for (Ressort ressort : ressorts) {
                    final List<Article> articles = ressort.articles;

                    for (Article article1 : articles) {
                        paid.add(article1.paid);
                    }
                }
                freemiumData = new FreemiumData(paid);
            }
        }

        List<String> ressortList = new ArrayList<>();
        for (Ressort ressort : ressorts) {

            for (Article article : ressort.articles) {
                ressortList.add(ressort.id);
            }
        }

        // The matched article is reported to LoadState as selected.
        if (lastIndex >= 0) {
            selectArticle((Article) articles.get(lastIndex));
        }

        // The pager data carries the swipe tooltip and the amp link of the matched article, which
        // is null when nothing matched.
        return new ArticlePagerData(ampCacheLinks, selectedIndex, findArticleTooltip(config), config, position, amp,
                freemiumData, false, articles);
    }

    public final ConfigMenuRessort findMenuRessort() {

        // The static lookup comes first; it falls back to the bottom menu of a hosting
        // MainActivity and returns null when neither yields a ressort or no view is attached.
        ConfigMenuRessort ressort = ConfigMenuRessort.getMyNewsConfigRessort();

        if (ressort != null) {
            return ressort;
        }

        final ArticlePagerFragment fragment = (ArticlePagerFragment) view;

        if (fragment != null) {

            final FragmentActivity activity = fragment.getActivity();
            MenuBottom bottomMenu = null;

            if (activity instanceof MainActivity) {
                bottomMenu = ((MainActivity) activity).getBottomMenu();

                if (bottomMenu != null) {
                    return ConfigMenuRessort.getMyNewsConfigRessort(bottomMenu);
                }
            }
        }

        return null;
    }

    public final String findArticleTooltip(final Config config) {

        // When several tooltips have the id "articleSwipe", the last one's text is returned; a
        // null list or no match gives null.
        String tooltip = null;
        List<ConfigToolTip> tooltips = config.tooltips;

        if (tooltips != null) {

            for (ConfigToolTip configToolTip : tooltips) {

                if (configToolTip.id.contentEquals("articleSwipe")) {
                    tooltip = configToolTip.text;
                }
            }
        }

        return tooltip;
    }

    public final <T> void subscribeTo(final Observable<T> from, final Consumer<T> to) {
        // Work subscribes on the IO scheduler and results arrive on the main scheduler; errors go
        // to ErrorHandlers.logError, and the disposable is kept for onDestroy.
        disposables.add(
                from.subscribeOn(this.threading.getIoScheduler())
                        .observeOn(this.threading.getMainScheduler())
                        .subscribe(to, ErrorHandlers.logError));
    }

    public final void selectArticle(final Article article) {
        // The selection is recorded by articleId in the shared LoadState, not by position.
        articleController.select(article.articleId);
    }
}
