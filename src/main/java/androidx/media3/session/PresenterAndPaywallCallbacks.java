/*
 * Several small Rx and session callbacks share one constructor. apply2 either turns an opened
 * article and its list into pager data or turns a config and a list into a teaser page. accept
 * posts an article's playlist state. apply runs the paywall gate before a step opens. subscribe
 * writes a preference or saves a list to the cache. apply2 mode 5 changes the article presenter's
 * lists and selection, and apply changes the gate's pending step. The other paths only forward to
 * a presenter, cache or preferences wrapper.
 */
package androidx.media3.session;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.articledata.ArticlePagerData;
import app.articledata.FreemiumData;
import app.articles.ArticleIdPredicate;
import app.articles.ArticlePresenter;
import app.c1login.C1SessionManager;
import app.paywall.flow.EntitlementErrorCallback;
import app.paywall.flow.PaywallFlowCallback;
import app.playlist.mapper.PageModel;
import app.playlist.mapper.RessortPresenter;
import app.util2.Preconditions2;
import functions.ResultConsumer;
import functions.ResultFunction;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import paywall.PaywallFlow;
import settings.RemoteSettings;
import steps.PaywallStep;
import steps.Step;

/**
 * One class holds many unrelated callbacks. The mode in a picks the branch in methods that switch
 * on it, and the types of c, d and e depend on that mode. Methods without a switch always cast c,
 * d and e the same way, so the constructor arguments must match the method that will be called.
 */
public final class PresenterAndPaywallCallbacks implements ObservableOnSubscribe, ResultFunction, C1SessionManager.VoidCallback, ResultConsumer {
    // Selects which of the merged callback bodies this instance runs.
    public final int a;
    /**
     * The object acted on: a presenter, a PaywallFlow, a SharedPreferencesWrapper or a
     * RessortCache, depending on the method and mode.
     */
    public final Object c;
    /**
     * The main argument: a link string, a MenuBottom, an Article, a Config or a preference key.
     */
    public final Object d;
    /**
     * The extra argument: a Config, a ConfigMenuRessort, a MutableLiveData, a Step, a string value
     * or a list.
     */
    public final Object e;

    @Override
    public final Object apply2(Object first, Object second) throws Exception {
        // Every mode except 5 takes the teaser branch. A mode meant for another method therefore
        // lands there and throws at its casts.
        switch (a) {
            case 5:
                {
                    ArticlePresenter presenter = (ArticlePresenter) this.c;
                    String ampLink = (String) d;
                    Config config = (Config) this.e;
                    Article article = (Article) first;
                    List list = (List) second;
                    // This runs after the casts, so it only rejects a null presenter. A null
                    // article or list fails later, at its first use.
                    Objects.requireNonNull(presenter);
                    // Rebuilt on every call, so articles holds only the items from this list.
                    presenter.articles = new ArrayList<>();
                    // The opened article gets its link from d, replacing the one it carried. The
                    // loop below reads it back as item.ampLink.
                    article.ampLink = ampLink;
                    // The opened article goes to the front unless the predicate matches an entry
                    // already there. The caller's list is changed in place.
                    if (list.stream().noneMatch(new ArticleIdPredicate(article))) {
                        // When inserted, the article sits at position 1 of links, so a match on it
                        // sets index to 1.
                        list.add(0, article);
                    }
                    ArrayList links = new ArrayList<>();
                    // The "empty" placeholder shifts every link up by one, which is also why
                    // counter starts at 1. Example: if the article is third in list, its link sits
                    // at position 3, index becomes 3 and lastIndex becomes 2.
                    links.add("empty");
                    int index = 0;
                    String selectedLink = null;
                    int counter = 1;
                    // If several items share the article id, the last one sets both index and
                    // selectedLink.
                    for (Article item : (List<Article>) list) {
                        presenter.articles.add(item);
                        links.add(item.ampLink);
                        if (item.articleId == article.articleId) {
                            selectedLink = item.ampLink;
                            index = counter;
                        }
                        counter++;
                    }
                    // A negative lastIndex means nothing was selected yet. Only then is the
                    // selection taken from this list; later calls keep the existing position.
                    if (presenter.lastIndex < 0) {
                        // Example: a fresh presenter with lastIndex -1 and the article at position
                        // 1 gets selectedIndex 1 and lastIndex 0.
                        presenter.selectedIndex = index;
                        presenter.lastIndex = index - 1;
                    }
                    // config.paywall must hold at least one entry, and only the first is read.
                    Paywall paywall = config.paywall.get(0);
                    String method;
                    FreemiumData paidFlags;
                    // Flags are built only for an active freemium paywall and follow list order
                    // without the placeholder; in all other cases null is passed.
                    if (paywall.active && (method = paywall.method) != null && method.equals("freemium")) {
                        ArrayList<Boolean> flags = new ArrayList<>();
                        for (Article item : (List<Article>) list) {
                            flags.add(item.paid);
                        }
                        // There is one flag per article in list order, so flag i matches
                        // articles.get(i) and links position i+1.
                        paidFlags = new FreemiumData(flags);
                    } else {
                        paidFlags = null;
                    }
                    // lastIndex indexes articles directly, one below the matching position in
                    // links.
                    presenter.selectArticle((Article) presenter.articles.get(presenter.lastIndex));
                    return new ArticlePagerData(links, presenter.selectedIndex, presenter.findArticleTooltip(config),
                            config, presenter.position, selectedLink, paidFlags, false, list);
                }
            default:
                {
                    RessortPresenter presenter = (RessortPresenter) this.c;
                    MenuBottom menuBottom = (MenuBottom) d;
                    ConfigMenuRessort ressort = (ConfigMenuRessort) this.e;
                    Config config = (Config) first;
                    List list = (List) second;
                    // As in mode 5, only a null presenter is rejected here. A null menuBottom
                    // throws at getId below.
                    Objects.requireNonNull(presenter);
                    // A fresh list on every call, so no teasers from an earlier call carry over.
                    ArrayList<ModelListAdapter.ListItemModel> items = new ArrayList<>();
                    // buildTeasers fills items in place. The ticker tag and the bottom menu id are
                    // passed as they stand, and null goes in as the fifth argument.
                    presenter.buildTeasers(items, menuBottom.getId(), ":TICKER_BOTTOM_NAVI:", list, null, config,
                            ressort);
                    PageModel teaserList = new PageModel(items);
                    // applyScrollOffset receives the finished page, after all teasers are in it.
                    presenter.applyScrollOffset(teaserList);
                    return teaserList;
                }
        }
    }

    @Override
    public final void accept(Object value) {
        // Only mode 8 acts. Every other mode returns without reading c, d, e or value.
        switch (a) {
            case 8:
                {
                    RessortPresenter presenter = (RessortPresenter) this.c;
                    Article article = (Article) d;
                    MutableLiveData<AudioRepository.ItemPlaylistState> state = (MutableLiveData<AudioRepository.ItemPlaylistState>) this.e;
                    ArticleAudioMetadata metadata = (ArticleAudioMetadata) value;
                    // The metadata itself is not passed on; only whether it is null decides.
                    Objects.requireNonNull(presenter);
                    // A null metadata posts nothing.
                    if (metadata != null) {
                        presenter.postPlaylistState(article, state);
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void apply() {
        // apply ignores the mode, so c, d and e must always be a PaywallFlow, a Config and a Step.
        PaywallFlow gate = (PaywallFlow) this.c;
        Config config = (Config) d;
        Step item = (Step) this.e;
        Objects.requireNonNull(gate);
        // Only a PaywallStep counts as web content, and only a PaywallStep can take the base URL
        // exit.
        boolean isWeb = item instanceof PaywallStep;
        int proceed = 1;
        // Links outside the configured base URL skip the paywall check.
        check: {
            if (isWeb) {
                PaywallStep web = (PaywallStep) item;
                if (web.isLink()) {
                    web.getUrl();
                    // A link step whose URL starts with config.baseUrl stays in the check. Any
                    // other URL leaves the block with proceed still 1.
                    if (!web.getUrl().startsWith(config.baseUrl)) {
                        break check;
                    }
                }
            }
            // Non-web content always goes through the check. Web content goes through it only when
            // the user is not a subscriber.
            if (!isWeb || !App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber()) {
                // The install timestamp is read synchronously on every call.
                long installTime = gate.sessionManager.sharedPreferences.getLongSynchronously("first_appinstall_timestamp_key");
                // Example: with an install time of 1000 and a period of 500, the check starts once
                // Clock.now() reaches 1500.
                if (Preconditions2.now() - installTime >= RemoteSettings.freeReadingPeriod) {
                    // The gate records the step as pending before the entitlement load starts, and
                    // both callbacks are also given the step directly.
                    gate.state.pendingStep = item;
                    gate.sessionManager.loadEntitlements(new PaywallFlowCallback(gate, item),
                            new EntitlementErrorCallback(gate, item, 1));
                    // Once the entitlement check starts, the callbacks take over and the item is
                    // not opened here.
                    proceed = 0;
                }
            }
        }
        // The break from an external link also lands here with proceed still 1, so such links open
        // directly.
        if (proceed != 0) {
            // finishFlow runs before complete, so the gate's flow is closed before the step opens.
            gate.finishFlow();
            item.complete();
        }
    }

    /**
     * target, argument and extra become c, d and e; mode selects the branch.
     */
    public PresenterAndPaywallCallbacks(Object target, Object argument, Object extra, int mode) {
        // All four fields are final, so an instance keeps its mode and arguments for every call.
        a = mode;
        c = target;
        d = argument;
        e = extra;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Mode 3 writes a string preference. Every other mode saves a list to the cache.
        switch (a) {
            case 3:
                // The emitter is passed on, so runPutString decides what the subscriber receives.
                // Here d is the key and e the value.
                SharedPreferencesWrapper.runPutString((SharedPreferencesWrapper) c, (String) d, (String) e, emitter);
                return;
            default:
                // Any mode except 3, including modes meant for other methods, ends up here. So c
                // must be a RessortCache, d a string and e a list.
                RessortCache.invokeSave((RessortCache) c, (String) d, (List) e, emitter);
                return;
        }
    }
}
