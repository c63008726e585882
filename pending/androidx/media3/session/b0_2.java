package androidx.media3.session;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.media3.common.Player;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannel;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannelChild;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.pushwoosh.Pushwoosh;


import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;

import appcore.AppHandle;
import app.articles.ArticleIdPredicate;
import app.articles.ArticlePresenter;
import broadcast.IntentDispatcher;
import callbacks.ValueAcceptor;
import content.ArticleContent;
import content.ContentItem;
import content.WebContent;
import emitters.ResultCallback;
import emitters.ValueSetter;
import functions.ResultConsumer;
import functions.ResultFunction;
import app.paywall.flow.EntitlementErrorCallback;
import app.paywall.flow.PaywallFlowCallback;
import paywall.PaywallGate;
import app.playlist.mapper.RessortPresenter;
import scheduling.UploadInitializer;
import app.c1login.AppHelper;
import services.ChannelSubscriber;
import services.FlowSteps;
import app.c1login.PushSubscriptionApi;
import services.TagsCallback;
import settings.RemoteSettings;
import sync.Guard;
import time.Clock;
import transport.Destination;
import transport.EventRecord;
import androidx.media3.common.util.ListenerSet;
import viewstate.ArticlePagerState;
import viewstate.PaidFlags;
import viewstate.TeaserList;

/**
 * One class holds many unrelated callbacks. The mode in a picks the branch in methods that switch
 * on it, and the types of c, d and e depend on that mode. Methods without a switch always cast c,
 * d and e the same way, so the constructor arguments must match the method that will be called.
 */
public final class b0_2 implements ListenerSet.Event, Guard.Section, SuccessContinuation, ValueSetter, ResultFunction,
        FlowSteps.Step, ResultConsumer, ValueAcceptor {
    // Selects which of the merged callback bodies this instance runs.
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;

    @Override
    public final Object apply(Object first, Object second) throws Exception {
        switch (a) {
            case 5:
                {
                    ArticlePresenter presenter = (ArticlePresenter) this.c;
                    String ampLink = (String) d;
                    Config config = (Config) this.e;
                    Article article = (Article) first;
                    List list = (List) second;
                    Objects.requireNonNull(presenter);
                    // Rebuilt on every call, so articles holds only the items from this list.
                    presenter.articles = new ArrayList<>();
                    article.ampLink = ampLink;
                    // The opened article goes to the front unless the predicate matches an entry
                    // already there. The caller's list is changed in place.
                    if (list.stream().noneMatch(new ArticleIdPredicate(article))) {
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
                        presenter.selectedIndex = index;
                        presenter.lastIndex = index - 1;
                    }
                    // config.paywall must hold at least one entry, and only the first is read.
                    Paywall paywall = config.paywall.get(0);
                    String method;
                    PaidFlags paidFlags;
                    // Flags are built only for an active freemium paywall and follow list order
                    // without the placeholder; in all other cases null is passed.
                    if (paywall.active && (method = paywall.method) != null && method.equals("freemium")) {
                        ArrayList<Boolean> flags = new ArrayList<>();
                        for (Article item : (List<Article>) list) {
                            flags.add(item.paid);
                        }
                        paidFlags = new PaidFlags(flags);
                    } else {
                        paidFlags = null;
                    }
                    // lastIndex indexes articles directly, one below the matching position in
                    // links.
                    presenter.selectArticle((Article) presenter.articles.get(presenter.lastIndex));
                    return new ArticlePagerState(links, presenter.selectedIndex, presenter.findArticleTooltip(config),
                            config, presenter.position, selectedLink, paidFlags, presenter.flag, list);
                }
            default:
                {
                    RessortPresenter presenter = (RessortPresenter) this.c;
                    MenuBottom menuBottom = (MenuBottom) d;
                    ConfigMenuRessort ressort = (ConfigMenuRessort) this.e;
                    Config config = (Config) first;
                    List list = (List) second;
                    Objects.requireNonNull(presenter);
                    ArrayList<ModelListAdapter.Item> items = new ArrayList<>();
                    presenter.buildTeasers(items, menuBottom.getId(), ":TICKER_BOTTOM_NAVI:", list, null, config,
                            ressort);
                    TeaserList teaserList = new TeaserList(items);
                    presenter.applyScrollOffset(teaserList);
                    return teaserList;
                }
        }
    }

    @Override
    public final void accept(Object value) {
        switch (a) {
            case 8:
                {
                    RessortPresenter presenter = (RessortPresenter) this.c;
                    Article article = (Article) d;
                    androidx.lifecycle.u_2 state = (androidx.lifecycle.u_2) this.e;
                    ArticleAudioMetadata metadata = (ArticleAudioMetadata) value;
                    Objects.requireNonNull(presenter);
                    // A null metadata posts nothing.
                    if (metadata != null) {
                        presenter.postPlaylistState(article, state);
                    }
                    return;
                }
            case 9:
                {
                    PushSubscriptionApi api = (PushSubscriptionApi) this.c;
                    PushSubscriptionApi.SuccessCallback success = (PushSubscriptionApi.SuccessCallback) d;
                    PushSubscriptionApi.ErrorCallback error = (PushSubscriptionApi.ErrorCallback) this.e;
                    Config config = (Config) value;
                    Objects.requireNonNull(api);
                    LinkedList list = new LinkedList<>();
                    // Default ids are gathered from up to three levels. A node with null children
                    // counts only if isDefault is set, an empty child list adds nothing, and at
                    // the third level only leaf nodes are taken.
                    for (ConfigPushChannel channel : config.pushChannels) {
                        List<ConfigPushChannelChild> children = channel.children;
                        if (children == null) {
                            if (channel.isDefault) {
                                list.add(channel.id);
                            }
                            continue;
                        }
                        if (!children.isEmpty()) {
                            for (ConfigPushChannelChild child : channel.children) {
                                List<ConfigPushChannel> grandChildren = child.children;
                                if (grandChildren == null) {
                                    if (child.isDefault) {
                                        list.add(child.id);
                                    }
                                    continue;
                                }
                                if (!grandChildren.isEmpty()) {
                                    for (ConfigPushChannel grandChild : child.children) {
                                        if (grandChild.children == null && grandChild.isDefault) {
                                            list.add(grandChild.id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The local edition's channel is added when it is non-empty. The LinkedList
                    // keeps any duplicate ids.
                    ConfigLocalEdition edition = AppHelper.findLocalEdition(api.editionSettings.current(), config);
                    if (edition != null) {
                        String pushChannel = edition.pushChannel;
                        if (pushChannel != null && !pushChannel.isEmpty()) {
                            list.add(edition.pushChannel);
                        }
                    }
                    String pushWooshChannels = config.pushWooshChannels;
                    ChannelSubscriber subscriber = new ChannelSubscriber(api, list, config, success, error);
                    Pushwoosh.getInstance().getTags(new TagsCallback(pushWooshChannels, subscriber, error));
                    return;
                }
            default:
                APIManager.a((APIManager) this.c, (TransactionHandler) d, (TransactionHandler) this.e, (ApiResponse) value);
                return;
        }
    }

    @Override
    public final void apply() {
        PaywallGate gate = (PaywallGate) this.c;
        Config config = (Config) d;
        ContentItem item = (ContentItem) this.e;
        Objects.requireNonNull(gate);
        boolean isWeb = item instanceof WebContent;
        int proceed = 1;
        // Links outside the configured base URL skip the paywall check.
        check: {
            if (isWeb) {
                WebContent web = (WebContent) item;
                if (web.isLink()) {
                    web.getUrl();
                    if (!web.getUrl().startsWith(config.baseUrl)) {
                        break check;
                    }
                }
            }
            // Non-web content always goes through the check. Web content goes through it only when
            // the user is not a subscriber.
            if (!isWeb || !App.instance.component().getBillingHelper().isUserSubscriber()) {
                long installTime = gate.accessManager.preferences.getLongSynchronously("first_appinstall_timestamp_key");
                // Example: with an install time of 1000 and a period of 500, the check starts once
                // Clock.now() reaches 1500.
                if (Clock.now() - installTime >= RemoteSettings.freeReadingPeriod) {
                    if (isWeb || item instanceof ArticleContent) {
                        // Only web and article items are kept as pending; other items are checked
                        // without being stored.
                        gate.flowState.pendingContent = item;
                    }
                    gate.accessManager.checkEntitlement(new PaywallFlowCallback(gate, item),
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
            gate.continueFlow();
            item.open();
        }
    }

    @Override
    public final Object execute() {
        UploadInitializer initializer = (UploadInitializer) this.c;
        Destination destination = (Destination) d;
        EventRecord event = (EventRecord) this.e;
        initializer.eventStore.persist(destination, event);
        initializer.workScheduler.schedule(destination, 1);
        return null;
    }

    @Override
    public final void invoke(Object listener) {
        // A null reason throws when it is unboxed.
        c0_2.c_2 oldState = (c0_2.c_2) this.c;
        c0_2.c_2 newState = (c0_2.c_2) d;
        Integer reason = (Integer) this.e;
        ((Player.Listener) listener).onPositionDiscontinuity(oldState.a.d.a, newState.a.d.a, reason.intValue());
    }

    @Override
    public final Task then(Object result) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.c;
        String scope = (String) d;
        com.google.firebase.messaging.a_2.a_3 cached = (com.google.firebase.messaging.a_2.a_3) this.e;
        String token = (String) result;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.d(messaging.d);
        String subtype = messaging.e();
        String version = messaging.k.a();
        // The lock on the store keeps token writes from interleaving. commit() writes
        // synchronously, and a null encoding stores nothing.
        synchronized (store) {
            String encoded = com.google.firebase.messaging.a_2.a_3.a(token, version, System.currentTimeMillis());
            if (encoded != null) {
                SharedPreferences.Editor editor = store.a.edit();
                editor.putString(store.a(subtype, scope), encoded);
                editor.commit();
            }
        }
        // The broadcast goes out only for a new or changed token, and only for the app named
        // "[DEFAULT]".
        if (cached == null || !token.equals(cached.a)) {
            AppHandle app = messaging.a;
            app.ensureActive();
            if ("[DEFAULT]".equals(app.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    messaging.a.ensureActive();
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new IntentDispatcher(messaging.d).dispatch(intent);
            }
        }
        // The token is returned whether or not it was stored or broadcast.
        return Tasks.forResult(token);
    }

    /**
     * target, argument and extra become c, d and e; mode selects the branch.
     */
    public b0_2(Object target, Object argument, Object extra, int mode) {
        a = mode;
        c = target;
        d = argument;
        e = extra;
    }

    @Override
    public final void onResult(ResultCallback emitter) {
        // Mode 3 writes a string preference. Every other mode saves a list to the cache.
        switch (a) {
            case 3:
                SharedPreferencesWrapper.runPutString((SharedPreferencesWrapper) c, (String) d, (String) e, emitter);
                return;
            default:
                RessortCache.invokeSave((RessortCache) c, (String) d, (List) e, emitter);
                return;
        }
    }
}
