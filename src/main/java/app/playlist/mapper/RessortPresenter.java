/*
 * Presenter for a ressort page. loadPage chooses a loading pipeline by pageType, and every
 * pipeline runs through subscribeWithLoading: work on the IO scheduler, results on the main
 * scheduler, subscriptions kept in disposables, RefreshCompleteHandler run when the stream
 * terminates. buildPageModel and buildTeasers turn config and ressorts into the ordered list
 * items, and renderPage hands the finished model to the view. Mutable state shared across calls
 * includes the scroll offset gathered by the constructor's scroll listener, the one-shot
 * adsEnabled and scrollToTopPending flags, and the receivers and observers that detachView
 * removes.
 */
package app.playlist.mapper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.session.PresenterAndPaywallCallbacks;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.config.Ad;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.model.config.Iframe;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.model.config.Stories;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.audio.RequestMapper;
import com.fenrevia.noz_shz.data.app.repository.audio.ResponseMapper;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigMapperFunction;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MediaSessionListener;
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository;
import com.fenrevia.noz_shz.presentation.lib.ui.KeyValueMapper;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import app.articles.ArticlePagerObserver;
import app.audioplayer.PropertyChangeDispatcher;
import androidx.lifecycle.Observer;
import callbacks.RxCallbacks;
import io.reactivex.disposables.CompositeDisposable;
import app.list.items.AdItem;
import app.list.items.ConfigItem;
import app.list.items.LocalEditionsGridItem;
import app.list.items.LocalEditionsItem;
import app.list.items.PlainToolTipItem;
import app.list.items.RegioSwitchItem;
import app.list.items.RootStoriesItem;
import app.list.items.SettingsItem;
import app.list.items.SubtitleItem;
import app.list.items.TeaserModel;
import app.list.items.TextItem;
import app.list.items.ToolTipItem;
import reader.ReaderFontSizeStore;
import logging.Logger;
import mvp.MvpPresenter;
import app.overlay.ModernOverlayRequest;
import steps.FontSizeStore;
import app.overlay.LegacyOverlayRequest;
import app.playlist.ValueSupplier;
import app.overlay.OverlayRequest;
import app.overlay.DefaultPushedState;
import paywall.PaywallFontSizeStore;
import app.paywall.flow.PaywallCallbackAdapter;
import playerui.RessortListCombiner;
import app.dispatch.DispatchingCallback;
import io.reactivex.Observable;
import functions.ThrowingFunction;
import functions.ResultConsumer;
import app.main.MessageSelector;
import settings.RemoteSettings;
import app.c1login.AppHelper;
import app.c1login.LoadState;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class RessortPresenter implements MvpPresenter<RessortView> {

    /**
     * Removed from appState.audioPlayerVisible in detachView.
     */
    public Observer audioStateListener;
    public final ThreadingModule threadingModule;
    public final SearchRepository searchRepository;
    public final ConfigResortUseCase configResortUseCase;
    public final String ressortId;
    public final String ressortIdentifier;
    public final MainViewModel pageState;
    public final HeaderViewModel appState;
    public final androidx.lifecycle.LifecycleOwner lifecycleState;
    public final SharedPreferencesModule sharedPreferencesModule;
    public final JsonModule jsonModule;
    public boolean isActive;
    public RessortView view;
    /**
     * One-shot request consumed by scrollToTopIfPending, which clears it before scrolling.
     */
    public boolean scrollToTopPending;
    /**
     * Checked for the single ad in buildTeasers and set back to true at the end of each full
     * build, so turning it off (as RessortChangeReceiver does before reload) only affects the next
     * build.
     */
    public boolean adsEnabled;
    /**
     * Sum of vertical scroll deltas since it was last transferred by applyScrollOffset; it can go
     * negative when the user scrolls up.
     */
    public int scrollOffset;
    /**
     * Unregistered and cleared in detachView when non-null.
     */
    public ReloadReceiver reloadReceiver;
    public RessortChangeReceiver ressortChangeReceiver;
    public long lastUpdateTime = 0;
    /**
     * Supplies the local box headline used for the local editions box and for finding the ad's
     * local edition.
     */
    public LoadState preferences = LoadState.INSTANCE;
    /**
     * Removed from appState.featureOverlayVisible in detachView.
     */
    public RessortStateObserver playlistListener;
    /**
     * Removed from pageState.stringEvent7 in detachView.
     */
    public ArticlePagerObserver ressortDataListener;
    /**
     * Picked by RemoteSettings.articleOpenMode in the constructor. It runs the overlay requests
     * from openArticle, is passed to iframe items, and is detached in detachView.
     */
    public FontSizeStore loader;
    public PropertyChangeDispatcher propertyChangeListener;
    public AudioRepository audioRepository;
    /**
     * Removed from pageState.stringEvent6 in detachView.
     */
    public RessortStateObserver ressortListener;
    public RecyclerView.OnScrollListener scrollListener;
    public PageType pageType;
    /**
     * Holds the load, story and audio subscriptions started by this presenter; detachView disposes
     * all of them at once.
     */
    public CompositeDisposable disposables;
    public Observer<Object> headerObserver;
    /** Time of the last handled item click, to drop double taps. */
    public long lastClickTime;

    /**
     * requestId is only forwarded to the loader. The RecyclerView gets the scroll listener and the
     * activity goes to the loader.
     */
    public RessortPresenter(String requestId, ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase, SearchRepository searchRepository, AudioRepository audioRepository, SharedPreferencesModule sharedPreferencesModule, JsonModule jsonModule, String ressortId, String ressortIdentifier, PageType pageType, boolean isActive, MainViewModel pageState, HeaderViewModel appState, androidx.lifecycle.LifecycleOwner lifecycleState, RecyclerView recyclerView, FragmentActivity activity) {
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.searchRepository = searchRepository;
        this.audioRepository = audioRepository;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.jsonModule = jsonModule;
        this.ressortId = ressortId;
        this.ressortIdentifier = ressortIdentifier;
        this.pageType = pageType;
        this.isActive = isActive;
        this.pageState = pageState;
        this.appState = appState;
        this.lifecycleState = lifecycleState;
        scrollToTopPending = false;
        adsEnabled = true;
        scrollOffset = 0;

        // Scroll detection
        scrollListener = new RecyclerView.OnScrollListener() {

            /**
             * Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.
             * This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx The amount of horizontal scroll.
             * @param dy The amount of vertical scroll.
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content scrolls down. For example, +120 and then -30 leave
                // the offset at 90.
                scrollOffset += dy;
            }
        };
        // setOnScrollListener keeps a single listener, so it replaces any listener set earlier
        // through this method.
        recyclerView.setOnScrollListener(scrollListener);

        // Mode 1 selects the reader store; every other value selects the paywall store.
        // openArticle tests the same setting, so the store and the request type it executes switch
        // together.
        if(RemoteSettings.articleOpenMode == 1){
            this.loader = new ReaderFontSizeStore(requestId, configResortUseCase, sharedPreferencesModule, activity);
        } else {
            this.loader = new PaywallFontSizeStore(requestId, configResortUseCase, sharedPreferencesModule, activity);
        }
    }

    /**
     * Hands the page model to the view and scrolls to the top if that is pending.
     */
    public static void renderPage(RessortPresenter ressortPresenter, PageModel pageModel) {
        // With no view attached the page model is dropped and no pending scroll is performed.
        if (ressortPresenter.view != null) {
            ((RessortFragment)ressortPresenter.view).showItems(pageModel);
            ressortPresenter.scrollToTopIfPending();
        }
    }

    /**
     * Subscribes on the IO scheduler, observes on the main scheduler and finishes the refresh on termination.
     */
    public final <T> void subscribeWithLoading(Observable<T> single, ResultConsumer<T> onSuccess) {
        // doOnTerminate runs on completion or error but not on disposal. Errors go to
        // RxCallbacks.ON_LOAD_ERROR, and adding the subscription to disposables lets detachView
        // cancel it.
        disposables.add(single
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .doOnTerminate(new RefreshCompleteHandler(this)::run)
                .subscribe(onSuccess::accept, RxCallbacks.ON_LOAD_ERROR));
    }

    /**
     * Create a new fragment to display the article and hand it to the loader.
     */
    public final void openArticle(int id, String articleUrl, String ressortIdentifier, String ressortIdValue, int articleCallerFlags, String froomleRessortName, String froomleSectionId, String froomleSource) {
        // The action carries everything needed to show the article; the article URL is not part of
        // it and goes only to the ValueSupplier.
        OpenArticleAction openArticleAction = new OpenArticleAction(this,
                id, ressortIdentifier, ressortIdValue, articleCallerFlags,
                froomleRessortName, froomleSectionId, froomleSource);

        ValueSupplier supplier = new ValueSupplier(articleUrl, 2);
        DefaultPushedState fIsPushed = DefaultPushedState.INSTANCE;
        OverlayRequest openArticleAction2;
        // Must match the loader type chosen in the constructor, since both depend on the same
        // articleOpenMode value.
        if(RemoteSettings.articleOpenMode == 1) {
            openArticleAction2 = new ModernOverlayRequest(openArticleAction, supplier, fIsPushed);
        } else {
            openArticleAction2 = new LegacyOverlayRequest(openArticleAction, supplier, fIsPushed);
        }
        // Whether and when the article fragment is shown is decided by the loader that executes
        // the request.
        loader.execute(openArticleAction2);
    }

    public final PageModel applyScrollOffset(PageModel pageModel) {
        // Only a positive offset is transferred and reset. With 90 accumulated, the model gets 90
        // and the counter becomes 0; a zero or negative offset stays in the counter and the model
        // is returned unchanged.
        if(scrollOffset > 0) {
            pageModel.scrollOffset = scrollOffset;
            scrollOffset = 0;
        }
        return pageModel;
    }

    /**
     * Rx work is cancelled first, so no result arrives while the observers and receivers below are
     * being removed.
     */
    @Override
    public final void detachView() {
        // cleanup RX
        disposables.dispose();

        // cleanup PropertyChangeListener
        pageState.propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);

        // cleanup liveData
        pageState.stringEvent6.removeObserver(ressortListener);
        pageState.stringEvent7.removeObserver(ressortDataListener);

        appState.audioPlayerVisible.removeObserver(audioStateListener);
        appState.featureOverlayVisible.removeObserver(playlistListener);

        // Releases the loader picked in the constructor.
        loader.detach();

        // The receivers may never have been registered; clearing them to null keeps a second
        // detach from unregistering them again.
        if(reloadReceiver != null) {
            App.instance.unregisterAppReceiver(reloadReceiver);
            reloadReceiver = null;
        }

        if(ressortChangeReceiver != null) {
            App.instance.unregisterAppReceiver(ressortChangeReceiver);
            ressortChangeReceiver = null;
        }
    }

    /**
     * Appends items to itemList in this order: an optional myNews tooltip, then either a single
     * empty-list message or the iframe at position 0. After that, for each ressort, a header
     * followed by its teasers, with the single ad and any positioned iframes placed between
     * teasers.
     */
    public final void buildTeasers(List<ModelListAdapter.ListItemModel> itemList, String ressortId, String ressortIdentifier, List<Ressort> resorts, Map<Integer, Iframe> iframe, Config config, ConfigMenuRessort configRessort) throws Exception {
        // You have opened the ticker: Was the welcome message closed? && Is there a "myNews"?
        if (ressortId.equals("ticker")
                && !LoadState.preferencesModule.getBooleanSynchronously("welcome_message_closed_by_user_key", false)) {
            // Only the first tooltip with id "myNews" is added, and only while the user has not
            // closed the welcome message.
            for (ConfigToolTip toolTip : config.tooltips) {
                if (toolTip.id.contentEquals("myNews")) {
                    itemList.add(new PlainToolTipItem(toolTip, pageState));
                    break;
                }
            }
        }

        // An empty ticker shows only the config message. Returning here skips all teasers and also
        // skips the adsEnabled reset at the end of this method.
        if (ressortId.equals("ticker")
                && (AppHelper.isEmptyCollection(resorts) || AppHelper.isEmptyCollection(resorts.get(0).articles))) {
            // display message for user if list is empty
            itemList.add(new ConfigItem(pageState, config));
            return;
        }

        // select ressort headline version
        int ressortHeadlineVersion = 1;
        // Defaults to version 1 when no layout is configured. Versions below 2 use grid and
        // subtitle items; 2 and above use list and text items.
        if(config.layout != null && !config.layout.isEmpty()) {
            ressortHeadlineVersion = config.layout.get(0).ressortHeadlineVersion;
        }

        // get appropriate settings for current ressort
        ThrowingFunction mapper;
        int imageSizeNumber;
        String defaultListSize = configRessort.defaultTeaserSize;
        // A "big" default teaser size selects the big teaser mapper; any other value selects the
        // track mapper.
        if (defaultListSize.contentEquals("big")) {
            mapper = ModelMapper.PLAYLIST_MAPPER;
        } else {
            mapper = ModelMapper.TRACK_MAPPER;
        }
        String listSize = configRessort.defaultTeaserSize;

        // the image size setting overrides the teaser size of the ressort
        imageSizeNumber = sharedPreferencesModule.getIntSynchronously("imageSize_key", 0);
        if (imageSizeNumber == 1) {
            mapper = ModelMapper.PLAYLIST_MAPPER;
            listSize = "big";
        } else if (imageSizeNumber == 2) {
            mapper = TickerMapper.PLAYLIST_MAPPER;
            listSize = "small";
        }

        // add iFrame
        if (iframe != null) {
            // Iframes are keyed by teaser position across the whole page. Key 0 comes before any
            // teaser, and key n follows the n-th teaser; for example, key 2 appears after the
            // second teaser even when that teaser belongs to a later ressort.
            Iframe value = iframe.get(0);
            if(value != null) {
                float ratio = 1;
                try {
                    // Accepts a decimal comma, so "1,5" becomes 1.5; an unparsable ratio is logged
                    // and 1 is kept.
                    ratio = Float.parseFloat(value.ratio.replace(',', '.'));
                } catch (Exception e) {
                    Logger.logException(e);
                }
                itemList.add(new SettingsItem(value.src, ratio, pageState, config, loader, listSize));
            }
        }

        // The ad is injected after the first article
        int j = 0;

        for (Ressort ressort : resorts) {
            // add Local Boxes here
            if (ressort.id.contentEquals(config.localBoxHomeId)) {
                // get Local Editions
                final String localBoxHeadline = preferences.getLocalBoxHeadline();

                // Add new boxes to main list
                if (ressortHeadlineVersion < 2) {
                    itemList.add(new LocalEditionsGridItem(localBoxHeadline, config.localEditions, pageState, config.localBoxHdl, listSize));
                } else {
                    itemList.add(new LocalEditionsItem(localBoxHeadline, config.localEditions, pageState, config.localBoxHdl, listSize));
                }
            } else {
                if (ressort.title != null && !ressort.title.isEmpty()) {
                    if (ressortHeadlineVersion < 2) {
                        itemList.add(new SubtitleItem(ressort.title, listSize));
                    } else {
                        itemList.add(new TextItem(ressort.title, listSize));
                    }
                }
            }
            for (Article article : ressort.articles) {
                // get the playListState an article
                updatePlaylistState(article, pageState.getItemPlaylistState(article.articleId));

                boolean isRead = isArticleRead(article);

                // The chosen mapper turns each teaser model into a list item, carrying the read
                // state and reading-time settings.
                ListItemModel item = (ListItemModel) mapper.apply(new TeaserModel(article, ressortIdentifier, ressortId, isRead, configRessort, this, config.readingTimeCharPerMinute, config.showReadingTime));
                // apply the list size to the teaser
                item.label = listSize;
                itemList.add(item);

                // add ad
                if (j < 1) {
                    Ad adItem = config.ads.get(0);
                    if (adItem.showAds && adsEnabled) {
                        String pageUrl = "";
                        ConfigLocalEdition localEdition = AppHelper.findLocalEdition(preferences.getLocalBoxHeadline(), config);
                        if (localEdition != null) {
                            pageUrl = localEdition.pva;
                        }
                        itemList.add(new AdItem(adItem, pageUrl, configRessort, listSize, ressortId));
                    }
                }
                // Incremented before the iframe lookup, so after the first teaser j is 1 and
                // iframe key 1 is placed directly after it.
                j++;
                // add iFrame
                if (iframe != null) {
                    Iframe value = iframe.get(j);
                    if(value != null) {
                        float ratio = 1;
                        try {
                            ratio = Float.parseFloat(value.ratio.replace(',', '.'));
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                        itemList.add(new SettingsItem(value.src, ratio, pageState, config, loader, listSize));
                    }
                }
            }
        }
        // Re-enables ads so that a suppression applies to one build only.
        adsEnabled = true;
    }

    /**
     * Creates a model that contains root stories, tooltips, the regio switch and the teasers of the ressorts.
     * configRessort:    Ressort configuration
     * config:           global app configuration
     * ressortId:        Quickmenu section
     * resorts:          list of ressorts that should be displayed.
     * configRessortDotFrontpage: selects the position of the local editions box instead of applying the scroll offset
     */
    public final PageModel buildPageModel(ConfigMenuRessort configRessort, Config config, String ressortId, String ressortIdentifier, List<Ressort> resorts, ApiRootStories apiRootStories, boolean configRessortDotFrontpage) throws Exception {

        // Root stories come first, then the update tooltip, then the regio switch, and then
        // everything buildTeasers appends.
        ArrayList<ModelListAdapter.ListItemModel> itemList = new ArrayList<>();

        // If there is a root-stories in the reply
        if (apiRootStories != null && apiRootStories.storyTeaser != null) {
            itemList.add(new RootStoriesItem(apiRootStories, view));
        }

        // add update Tooltip on top if app is started
        Boolean appIsStarted = App.instance.started;
        // A null started flag counts as not started.
        if (appIsStarted != null && appIsStarted) {
            for (ConfigToolTip toolTip : config.tooltips) {
                if (toolTip.id.contentEquals("update")) {
                    // the tooltip is only shown if a newer version is defined
                    boolean forceShowTooltip = false;

                    String versionAndroid = toolTip.versionAndroid;
                    if (versionAndroid != null && !versionAndroid.isEmpty()) {
                        try {
                            // The update tooltip is shown only when versionAndroid parses to an
                            // integer greater than 1085. For example, "1086" shows it, while
                            // "1085" or non-numeric text does not.
                            forceShowTooltip = 1085 < Integer.parseInt(versionAndroid);
                        } catch (Exception e) {
                            // do nothing
                        }
                    }

                    if (forceShowTooltip) {
                        itemList.add(new ToolTipItem(toolTip, pageState));
                        break;
                    }
                }
            }
        }

        if (RemoteSettings.showRegioSwitch) {
            // Only the first regio switch entry is used.
            itemList.add(new RegioSwitchItem(config.regioSwitch.get(0), pageState));
        }

        Map<Integer, Iframe> iframes = null;
        List<Iframe> iframeList = config.iframe;
        if (iframeList != null) {
            // Keys come from MessageSelector.POSITION. Collectors.toMap throws
            // IllegalStateException if two iframes produce the same key.
            iframes = (Map<Integer, Iframe>) iframeList.stream()
                    .collect(Collectors.toMap(MessageSelector.POSITION, KeyValueMapper.iframeMapper));
        }
        buildTeasers(itemList, ressortId, ressortIdentifier, resorts, iframes, config, configRessort);

        // On the front page, the model selects the first local editions item, or -1 if there is
        // none. The stored scroll offset is neither applied nor consumed there.
        if (configRessortDotFrontpage) {
            int selectedItemPosition = -1;
            for (int i = 0; i < itemList.size(); i++) {
                ListItemModel itemModel = itemList.get(i);
                if (itemModel instanceof LocalEditionsGridItem || itemModel instanceof LocalEditionsItem) {
                    selectedItemPosition = i;
                    break;
                }
            }
            return new PageModel(itemList, selectedItemPosition);
        } else {
            return applyScrollOffset(new PageModel(itemList));
        }
    }

    /**
     * Reads the stored read flag for the article id. For an article carrying an "update" label, a
     * read flag is deleted and false is returned. For example, a read article 42 with that label
     * is reported unread and stays unread until its key is stored again.
     */
    public final boolean isArticleRead(Article article) {
        String requestString = "article_read_key" + article.articleId;

        boolean messageRead = LoadState.preferencesModule.getBooleanSynchronously(requestString, false);
        if (messageRead) {
            // Check if labels belongs to an article with the tag: 'update'
            List<ArticleLabel> labels = article.labels;
            if (labels != null) {
                for (ArticleLabel articleLabel : labels) {
                    if (articleLabel.title.equals("update")) {
                        // Change read status for this article with 'update' label only once
                        String key = "article_read_key" + article.articleId;
                        LoadState.preferencesModule.removeSynchronously(key);
                        messageRead = false;
                        break;
                    }
                }
            }
        }

        return messageRead;
    }

    /**
     * Loads the page depending on its page type.
     * @param strategy
     */
    public final void loadPage(DataSourceStrategy strategy) {
        // Each page type starts exactly one pipeline through subscribeWithLoading, except the
        // bottom-menu ticker, which may start none. A type that matches no branch loads nothing.
        if (pageType == PageType.HOME) {
            subscribeWithLoading(configResortUseCase.getConfig(),
                new MenuConfigConsumer(this, strategy, 1));


        } else if (pageType == PageType.HOME_BOTTOM_NAVI) {
            // -----------------
            // exclusive for the
            // bottom menu pages
            // -----------------
            subscribeWithLoading(
                    configResortUseCase.getConfig(),
                    new PaywallCallbackAdapter(this, strategy, 5)
            );


        } else if (pageType == PageType.TICKER) {
            // check transition to the quickmenu in the App
            if (sharedPreferencesModule.getBooleanSynchronously("quickmenu_changed_key", false)) {
                // A quickmenu change forces one cloud-only load, and the flag is cleared so that
                // later loads use the given strategy again.
                strategy = DataSourceStrategy.CLOUD_ONLY;
                sharedPreferencesModule.putBooleanSynchronously("quickmenu_changed_key", false);
            }

            subscribeWithLoading(Observable.zip(
                    configResortUseCase.getConfig(),
                    configResortUseCase.
                        getRessortList(strategy, ConfigMapperFunction.TICKER,
                        new ResponseMapper(this, 6)),
                    new TickerRessortCombiner(this)
                    ),
                    new RessortListConsumer(this, 0)
            );

        } else if (pageType == PageType.TICKER_BOTTOM_NAVI) {
            // Needs an attached view whose activity is MainActivity to get the bottom menu.
            // Without it, or without a menu id, nothing is loaded.
            RessortView pageContext = view;
            if (pageContext != null) {
                FragmentActivity activity = ((RessortFragment) pageContext).getActivity();

                // Fetch the bottom menu from the main activity
                MenuBottom menuBottom = null;
                if ( activity instanceof MainActivity) {
                    menuBottom = ((MainActivity) activity).getBottomMenu();
                }

                String froomleListParam = null;

                // froomleListParam stays null when the bottom menu has no myNews configuration.
                ConfigMenuRessort myNewsConfigRessort = ConfigMenuRessort.getMyNewsConfigRessort(menuBottom);

                if (myNewsConfigRessort != null) {
                    froomleListParam = AppHelper.getFroomleListParam(myNewsConfigRessort, true);
                }

                // Proceed only if we get a valid request string
                if (menuBottom != null && menuBottom.getId() != null) {
                    // check transition to the quickmenu in the App
                    if (sharedPreferencesModule.getBooleanSynchronously("quickmenu_changed_key", false)) {
                        strategy = DataSourceStrategy.CLOUD_ONLY;
                        sharedPreferencesModule.putBooleanSynchronously("quickmenu_changed_key", false);
                    }

                    subscribeWithLoading(
                            Observable.zip(
                                    configResortUseCase.getConfig(),
                                    configResortUseCase.getRessortList(strategy,
                                            ConfigMapperFunction.MY_NEWS_MAPPER, new MediaSessionListener(this, froomleListParam, 2)),
                                    new PresenterAndPaywallCallbacks(this, menuBottom, myNewsConfigRessort, 7)
                            ),
                            new TickerRessortCombiner(this)
                    );
                }
            }

        } else if (pageType == PageType.LOCATION) {
            // ----------------
            // exclusive for the
            // LOCATION-PAGE
            // ----------------
            subscribeWithLoading(
                    configResortUseCase.getConfig(),
                    new DispatchingCallback(this, strategy, 25)
            );


        } else if (pageType == PageType.COMMON_RESSORT) {
            // ---------------------
            // exclusive for the
            // OTHER MENU-PAGES
            // ---------------------

            subscribeWithLoading(configResortUseCase.getConfig(),
                new MenuConfigConsumer(this, strategy, 0));

        } else if (pageType == PageType.SEARCH) {

            // An empty term is used when none is stored.
            String searchTerm = sharedPreferencesModule.getStringSynchronously("search_term_key", "");

            subscribeWithLoading(configResortUseCase.getConfig()
                .flatMap(new RequestMapper(this, searchTerm, 2), RxCallbacks.SEARCH_COMBINER),
                new RessortListConsumer(this, 1));

        }
    }

    /**
     * Does nothing unless all three audio flags are on. An article missing from the cache is
     * fetched asynchronously, and the callback receives the result; otherwise the state is posted
     * directly from the player database.
     */
    public final void updatePlaylistState(Article article, MutableLiveData<AudioRepository.ItemPlaylistState> itemPlaylistStateLiveData) {
        // Check if audio feature is enable to request server for playlist state
        if (AudioRepository.HAS_AUDIO_FEATURE && AudioRepository.SHOW_PLAYLIST && AudioRepository.SHOW_PLAYLIST_ICON) {
            // The fetch is only attempted when the player database cache exists; otherwise the
            // state is taken from the database below.
            if(!this.audioRepository.existInCache(article.articleId) && this.audioRepository.audioPlayerDb.cache != null) {
                this.disposables.add(this.audioRepository.getAudioMetadataForArticle(article.articleId, article.shareLink, article.threeQdataId, false)
                        .subscribeOn(App.instance.getApplicationComponent().getThreadingModule().getIoScheduler())
                        .observeOn(App.instance.getApplicationComponent().getThreadingModule().getMainScheduler())
                        .subscribe(new PresenterAndPaywallCallbacks(this, article, itemPlaylistStateLiveData, 8), RxCallbacks.ON_AUDIO_ERROR));
                return;
            }

            this.postPlaylistState(article, itemPlaylistStateLiveData);
        }
    }

    public final void loadRessort(String requestId, String ressortIdentifier, DataSourceStrategy strategy, String ressortIdValue) {
        // Combines config and the ressort list for one ressort and passes the combined result to
        // RefreshCompleteHandler, which subscribeWithLoading also runs when the stream terminates.
        subscribeWithLoading(
                Observable.zip(
                        configResortUseCase.getConfig(),
                        configResortUseCase.getRessortList(ressortIdValue, strategy, ressortIdentifier),
                        new RessortListCombiner(this, requestId, ressortIdentifier, 10)
                ),
                new RefreshCompleteHandler(this)
        );
    }

    /**
     * Loads the stories if they are enabled in the config and passes the result on.
     */
    public final void loadStories(ConfigMenuRessort configRessort, List<Ressort> resorts, String requestId,
                             Config config, DataSourceStrategy strategy) {
        Observable<ApiRootStories> storyRequest;

        // take the first stories entry
        List<Stories> storielist = config.stories;
        // Only the first stories entry is considered, and its URL is used only when showStories is
        // set.
        Stories stories = null;
        if(storielist != null) {
            stories = storielist.get(0);
        }

        String storyUrl = null;
        if(stories != null && stories.showStories) {
            storyUrl = stories.storyUrl;
        }

        // Without a URL, an empty ApiRootStories is emitted so the frontpage consumer still runs.
        // switchIfEmpty does the same when the request emits nothing.
        if (storyUrl == null) {
            // always pass something into ressorts combiner
            storyRequest = Observable.just(new ApiRootStories());
        } else {
            storyRequest = configResortUseCase.getStories(storyUrl, strategy).switchIfEmpty(Observable.just(new ApiRootStories()));
        }

        // Both handlers get the same ressort context, so the page can be built with or without
        // stories.
        FrontpageConsumer successHandler = new FrontpageConsumer(
                this, configRessort, config, requestId, resorts);
        FrontpageErrorConsumer errorHandler = new FrontpageErrorConsumer(
                this, configRessort, config, requestId, resorts);

        // Unlike subscribeWithLoading, termination runs the TickerRessortCombiner and errors go to
        // the frontpage error consumer.
        disposables.add(storyRequest
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .doOnTerminate(new TickerRessortCombiner(this)::run)
                .subscribe(successHandler::accept, errorHandler)
        );


    }

    public final void scrollToTopIfPending() {
        // The flag is cleared first, so each request scrolls once; the fragment then scrolls
        // smoothly to the top and reloads its ressort.
        if(scrollToTopPending) {
            scrollToTopPending = false;
            ((RessortFragment)view).recyclerView.smoothScrollToPosition(0);
            ((RessortFragment)view).loadRessort(true);
        }
    }

    public final void postPlaylistState(Article article, MutableLiveData<AudioRepository.ItemPlaylistState> itemPlaylistStateLiveData) {
        // postValue lets this run off the main thread; observers receive the state on the main
        // thread.
        if (this.audioRepository.audioPlayerDb.containsArticle(article.articleId)) {
            itemPlaylistStateLiveData.postValue(AudioRepository.ItemPlaylistState.IN_PLAYLIST);
        } else {
            itemPlaylistStateLiveData.postValue(AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST);
        }
    }



    /**
     * Always bypasses cached data by loading from the cloud.
     */
    public final void reload() {
        loadPage(DataSourceStrategy.CLOUD_ONLY);
    }

}
