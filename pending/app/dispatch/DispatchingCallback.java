package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.BundledState;
import androidx.media3.common.FlagSet;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.session.ControllerCallback;
import androidx.media3.session.ControllerNotifier;
import androidx.media3.session.SessionCallbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.EnhancedIntentService;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.control.NextItemAdapter;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.tv.NexxTVView;

import actions.RunnableAction;
import actions.ValueAcceptor;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.c1login.PushSubscriptionApi;
import app.main.MainEventHandler;
import app.main.viewmodel.HeaderViewModel;
import app.paywall.flow.PaywallStepBase;
import app.paywall.flow.SubscriptionStepBase;
import app.playlist.mapper.RessortPresenter;
import app.playlist2.PlaylistStore2;
import app.webview.PlaylistCallback;
import app.webview.WebViewPresenter;
import callbacks.ValueCallback;
import concurrent.SharedExecutors;
import devicelimit.DeviceLimitFragment;
import devicelimit.DeviceLimitPresenter;
import devicelimit.DeviceLimitView;
import devicelimit.SessionItem;
import eventstore.SQLiteEventStore;
import functions.ResultConsumer;
import lambdas.SharedLambdas;
import logging.Logger;
import messaging.IntentBinder;
import metrics.LogEventDropped;
import reactive.ResultCallback;
import reactive.ValueSetter;
import ressort.RessortFragment;
import runtime.TransportContext;
import scheduling.Uploader;
import store.FontSizeStore;
import synchronization.SynchronizationGuard;

/** Shared callback object; {@code type} selects which action a callback performs. */
public final class DispatchingCallback implements ListenerSet.Event,
        ListenerSet.IterationFinishedEvent, ControllerNotifier.ControllerTask, Consumer, SynchronizationGuard.CriticalSection, SQLiteEventStore.Function,ValueCallback, OnCompleteListener,Continuation, SkuDetailsResponseListener, ValueSetter, ResultConsumer, PushSubscriptionApi.ChannelsListener,C1SessionManager.EntitlementsCallback, C1SessionManager.CompletionCallback,RunnableAction, ValueAcceptor,NextItemAdapter.ItemClickListener, NexxLayout.OnClickListener{

    /**
     * Selects the behaviour of every callback method; the meaning of tObject and lObject depends
     * on it, so a mismatched type fails with a ClassCastException when the callback fires.
     */
    public final int type;
    public final Object tObject;
    public final Object lObject;

    /**
     * Callers must pass tObject and lObject of the exact classes that the chosen type casts them
     * to.
     */
    public DispatchingCallback(Object tObject, Object lObject,int type) {
        this.type=type;
        this.tObject=tObject;
        this.lObject = lObject;
    }

    /**
     * Fixed to type 15 because this form only serves the SKU details response, which reads lObject
     * as the SKU string and tObject as the helper.
     */
    public DispatchingCallback(String lObject, BillingHelper tObject) {
        this.type=15;
        this.lObject = lObject;
        this.tObject=tObject;
    }

    @Override
    public void invoke(Object listener) {
        // Type 3 is not listed, so it falls through to the default audio attributes event, as does
        // every other unlisted type.
        switch (type){
            case 0:
                ((AnalyticsListener) listener).onAudioDecoderReleased((AnalyticsListener.EventTime) tObject, (String) lObject);break;
            case 1:
                ((AnalyticsListener) listener).onVideoCodecError((AnalyticsListener.EventTime) tObject, (Exception) lObject);break;
            case 2:
                ((AnalyticsListener) listener).onTracksChanged((AnalyticsListener.EventTime) tObject, (Tracks) lObject);break;
            case 4:
                ((AnalyticsListener) listener).onPlayerErrorChanged((AnalyticsListener.EventTime) tObject, (PlaybackException) lObject);break;
            // Type 5 sends two events in order: the audio-specific one, then the generic decoder
            // one with track type 1 for audio.
            case 5:
                ((AnalyticsListener) listener).onAudioDisabled((AnalyticsListener.EventTime) tObject, (DecoderCounters) lObject);((AnalyticsListener) listener).onDecoderDisabled((AnalyticsListener.EventTime) tObject, 1, (DecoderCounters) lObject);break;
            default:
                ((AnalyticsListener) listener).onAudioAttributesChanged((AnalyticsListener.EventTime) tObject, (AudioAttributes) lObject);break;
        }
    }

    @Override
    public void sendTo(ControllerCallback controller, int i) throws RemoteException {
        // The controller's current sequence number is sent with the bundle so the receiver can
        // match it to the state it describes.
        controller.sendBundle(((ControllerNotifier)tObject).sequence, i, ((BundledState) lObject).toBundle());
    }

    @Override
    public void accept(Object acceptedObject) {{
        // Types 8 and 9 take a session callback; 18, 20 and 21 take a Config; 25 reads the ressort
        // id from preferences; any other type treats the accepted value as a Throwable from a
        // media download.
        switch (type){
            case 8:
                ((SessionCallbacks.Callback)acceptedObject).release();break;
            case 9:
                ((SessionCallbacks.Callback)acceptedObject).refresh();break;
            case 18:
                SnowPlow.trackScreenView((String)lObject, (Config)acceptedObject, ((BaseFragment) tObject).trackingContext, ((BaseFragment) tObject).trackingData);break;
            case 20:
                MainEventHandler mainEventHandler=(MainEventHandler) tObject;
                // When no ressort matches the id, nothing is opened and the callback ends quietly.
                ConfigMenuRessort configMenuRessort = AppHelper.findRessortById((String)lObject, ((Config)acceptedObject).menuRessorts);
                if (configMenuRessort != null) {
                    BaseFragment mainFragment = (MainFragment) mainEventHandler.fragment;
                    mainFragment.showInMainActivity(RessortFragment.newInstance(configMenuRessort), RessortFragment.class.getSimpleName());
                }
                break;
            case 21:
                WebViewPresenter webViewPresenter=(WebViewPresenter) tObject;
                List cookieValues=(List) lObject;
                Config config = (Config)acceptedObject;
                PlaylistCallback playlistCallback = webViewPresenter.playlistCallback;
                if (playlistCallback != null){
                    String str= webViewPresenter.currentUrl;
                    // PlaylistStore2 gets an empty string in place of a missing current URL.
                    if (str==null)str="";
                    PlaylistStore2 playlistStore2 = new PlaylistStore2(str, cookieValues);
                    playlistCallback.onPlaylistLoaded(playlistStore2);
                }
                break;
            case 25:
                RessortPresenter ressortPresenter=(RessortPresenter) tObject;
                DataSourceStrategy dataSourceStrategy = (DataSourceStrategy)lObject;
                Config config1 = (Config)acceptedObject;
                String ressortId = ressortPresenter.preferences.getRessortId();
                ConfigMenuRessort configMenuRessort1 = AppHelper.findRessortById(ressortId, config1.menuRessorts);
                // A missing ressort still loads, with an empty URL and whatever list parameter the
                // helper yields for null.
                ressortPresenter.loadRessort(ressortId, configMenuRessort1 != null ? configMenuRessort1.url : "", dataSourceStrategy, AppHelper.getFroomleListParam(configMenuRessort1, true));
                break;
            default:
                APIManager.handlePrepareMediaDownloadError((APIManager)tObject, (TransactionHandler) lObject, ((Throwable)acceptedObject));break;
        }} }

    @Override
    public Object execute() {
        Uploader uploader=(Uploader) tObject;
        Map<String,Integer> map=(Map<String,Integer>) lObject;
        // Each map entry is one transport name with the number of its events dropped, all recorded
        // with the invalid payload reason.
        for (Map.Entry entry:map.entrySet()) {uploader.clientHealthMetricsStore.recordLogEventDropped(((Integer)entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD,(String)entry.getKey());}
        return null;
    }

    @Override
    public Object then(Task task) {
        Context context=(Context) tObject;
        Intent intent=(Intent) lObject;

        // Only API 26 and later check for 402; older versions always return the original task
        // unchanged.
        if (PlatformVersion.isAtLeastO()) {
            int err = ((Integer) task.getResult()).intValue();

            // A result of 402 is retried by binding to the service
            if (err == 402) {
                // When the result is 402 the intent is delivered again by binding to the service,
                // and the bound task's result is mapped through the shared continuation.
                return IntentBinder.bind(context, intent).continueWith(SharedExecutors.DEFAULT, SharedLambdas.RESULT_CONTINUATION);
            }
        }
        return task;

    }

    @Override
    public void onComplete(Task task) {
        EnhancedIntentService.onIntentProcessed((EnhancedIntentService) tObject, (Intent) lObject, task);
    }

    @Override
    public Object apply(Object o) {
        TransportContext transportContext= (TransportContext) lObject;
        SQLiteEventStore eventStore=(SQLiteEventStore) tObject;
        SQLiteDatabase sqLiteDatabase=(SQLiteDatabase) o;
        // With no stored id for the transport context there can be no events for it, so false is
        // returned without querying.
        Long contextId = eventStore.getTransportContextId(sqLiteDatabase, transportContext);
        if (contextId == null) {
            return Boolean.FALSE;
        }
        // LIMIT 1 stops at the first matching row, because only whether an event exists matters.
        return (Boolean) SQLiteEventStore.tryWithCursor(eventStore.getDb().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), SharedLambdas.CURSOR_TO_BOOLEAN);
    }

    @Override
    public void apply() {
        switch (type){
            case 22:
                DeviceLimitPresenter deviceLimitPresenter=(DeviceLimitPresenter)tObject;
                SessionItem sessionItem=(SessionItem) lObject;
                // Fails early on a null presenter, before any of its fields are read.
                Objects.requireNonNull(deviceLimitPresenter);
                String sessionId = sessionItem.session.sessionId;
                for (ModelListAdapter.ListItemModel listItemModel:(ArrayList<ModelListAdapter.ListItemModel>) deviceLimitPresenter.items){
                    // Only the first item with a matching session id is removed; the loop breaks
                    // right away, so changing the list during iteration never advances the
                    // iterator.
                    if (((SessionItem)listItemModel).session.sessionId.contentEquals(sessionId)){
                        deviceLimitPresenter.items.remove(listItemModel);
                        break;
                    }
                }
                DeviceLimitView deviceLimitView = deviceLimitPresenter.view;
                ((DeviceLimitFragment) deviceLimitView).showDevices(deviceLimitPresenter.items);
                break;
            default:
                FontSizeStore fontSizeStore=(FontSizeStore)lObject;
                String str=AppHelper.parseUrlValue((PaywallStepBase)tObject);
                // The store is reset before the new value is set, so the parsed value replaces the
                // settings rather than merging into them.
                fontSizeStore.reset();
                fontSizeStore.getSettings().setValue(str);
                break;
        }
    }

    @Override
    public void onEntitlements(Entitlement[] entitlements) {
        FontSizeStore fontSizeStore=(FontSizeStore) lObject;
        SubscriptionStepBase subscriptionStepBase=(SubscriptionStepBase) tObject;
        fontSizeStore.handleEntitlements(entitlements,subscriptionStepBase);
    }

    @Override
    public void invoke(Object listener, FlagSet flags) {
        DefaultAnalyticsCollector analyticsCollector = (DefaultAnalyticsCollector) tObject;
        Player player = (Player) lObject;
        ((AnalyticsListener) listener).onEvents(player, new AnalyticsListener.Events(flags, analyticsCollector.eventTimes));
    }

    @Override
    public void onPushChannelsUpdated(List list) {
        ArticleFabFeature articleFabFeature=(ArticleFabFeature) tObject;
        List list2=(List) lObject;
        // list is only logged; the push-activated check below reads the captured lObject list
        // instead.
        Logger.Companion.d("List Updated size =" + list.size());
        FabQuickMenuViewModel fabQuickMenuViewModel = articleFabFeature.quickMenuViewModel;
        if (fabQuickMenuViewModel != null) {
            MutableLiveData<String> selectedRessortId = fabQuickMenuViewModel.selectedRessortId;
            // Clears the selected ressort whenever the channels change.
            if (selectedRessortId != null) {selectedRessortId.setValue("");}
        }
        if (list2.contains("push_activated")) {
            HeaderViewModel headerViewModel = articleFabFeature.headerViewModel;
            if (headerViewModel != null) {headerViewModel.setPushActivated(true);}
            // A one-hit flag is set synchronously so the already-activated state is saved before
            // the feature is enabled.
            App.Companion.getInstance().getApplicationComponent().getSharedPreferencesModule().setOneHitFeatureSynchronously("push_was_already_activated_key", true);
        }
        // Re-enabled on every update, whether or not push is active.
        articleFabFeature.setEnabled(true);
    }

    @Override
    public void handleResult(ResultCallback resultCallback) {
        switch (type){
            case 16:
                // Type 16 saves a Config; any other type saves stories.
                ConfigCache.invokeSave((ConfigCache)tObject,(Config)lObject,resultCallback);break;
            default:
                StoryCache.invokeSave((StoryCache)tObject,(ApiRootStories)lObject, resultCallback);break;
        }
    }

    @Override
    public void onClick() {
        NexxTVView.dispatchClick((NexxTVView) tObject, (NexxLayout.OnClickListener) lObject);
    }

    @Override
    public void onItemClick(View view, int i) {
        VideoControllerView.onNextItemClick((VideoControllerView) tObject, (NexxLayout.ChangePositionOnClickListener) lObject, view, i);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List list) {
        BillingHelper.handleSkuDetails((String) lObject, (BillingHelper) tObject, billingResult, list);
    }

    @Override
    public void run() {
        APIManager.handleRequest((APIManager) tObject, (String) lObject);
    }
}
