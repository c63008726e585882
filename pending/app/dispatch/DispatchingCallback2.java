package app.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.session.q0_2;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.web.VideoEnabledWebView;

import app.articles.ArticlePagerFragment;
import app.paywall.PaywallFragment;
import app.playlist.mapper.RessortPresenter;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import app.webview2.ArticlePresenter;
import app.webview2.ArticleView;
import app.webview2.ConsoleLoggingChromeClient;
import app.webview2.FragmentWebViewListener;
import app.webview2.FullscreenListener;
import app.webview2.WebviewFragment;
import app.main.MainFragmentCallbacks;
import app.auth.usecase.AuthUseCaseC1;
import app.auth.usecase.LoginCoroutine2;
import app.auth.usecase.Result2;
import callbacks.ValueAcceptor;
import channels.ResultChannel;
import channels.ResultProducerScope;
import coroutines.FlowLaunchers;
import encoding.Encoding;
import eventlog.EventLog;
import eventstore.PersistedEvent;
import eventstore.StoreConfig;
import eventstore.TransportStore;
import flow.DataFlow;
import flow.OnEachFlow;
import functions.ResultConsumer;
import functions.ResultFunction;
import kotlin.jvm.internal.Intrinsics;
import lifecycle.ViewModelScopes;
import logging.AppLog;
import metrics.ClientMetrics;
import metrics.DroppedEvents;
import metrics.GlobalMetrics;
import metrics.LogSourceMetrics;
import metrics.StorageMetrics;
import metrics.TimeWindow;
import navigation.MainNavigator;
import prefs.ResultCallback;
import prefs.ValueSetter;
import priority.PriorityMapping;
import ressort.RessortPage;
import runtime.EncodedPayload;
import runtime.EventInternal;
import runtime.EventInternalImpl;
import runtime.TransportContext;
import web.ArticleWebViewClient;
import web.FullscreenVideoChromeClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

/**
 * Three captured values plus a kind tag stand in for many small callbacks. The interface method
 * that is called and the kind decide how owner, data and extra are cast, so a mismatched kind
 * fails with a ClassCastException.
 */
public final class DispatchingCallback2 implements ListenerSet.Event, TransportStore.Transaction, ValueSetter,
        C1SessionManager.EntitlementsCallback, ResultConsumer, ResultFunction, NexxLayout.OnClickListener,
        ValueAcceptor {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object extra;

    public DispatchingCallback2(Object owner, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void invoke(Object obj) {
        switch (kind) {
            case 0:
                {
                    AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) owner;
                    Format format = (Format) data;
                    DecoderReuseEvaluation decoderReuseEvaluation = (DecoderReuseEvaluation) extra;
                    AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                    // All three listener methods are called in this order for every listener. The
                    // last passes track type 2, which is the video track type in media3.
                    analyticsListener.onVideoInputFormatChanged(eventTime, format);
                    analyticsListener.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
                    analyticsListener.onDecoderInputFormatChanged(eventTime, 2, format);
                    return;
                }
            // Every kind other than 0 is handled as a canceled load.
            default:
                {
                    AnalyticsListener.EventTime eventTime2 = (AnalyticsListener.EventTime) owner;
                    LoadEventInfo loadEventInfo = (LoadEventInfo) data;
                    MediaLoadData mediaLoadData = (MediaLoadData) extra;
                    ((AnalyticsListener) obj).onLoadCanceled(eventTime2, loadEventInfo, mediaLoadData);
                    return;
                }
        }
    }

    @Override
    public final Object apply(Object obj) {
        DroppedEvents.Reason cacheFull = DroppedEvents.Reason.CACHE_FULL;
        int kind = this.kind;
        Integer zero = 0;
        switch (kind) {
            case 2:
                {
                    TransportStore transportStore = (TransportStore) owner;
                    EventInternal event = (EventInternal) data;
                    TransportContext transportContext = (TransportContext) extra;
                    SQLiteDatabase database = (SQLiteDatabase) obj;
                    Encoding defaultEncoding = TransportStore.DEFAULT_ENCODING;
                    // Used size is page_size times page_count, e.g. 4096 × 2500 = 10,240,000
                    // bytes. It is checked before inserting, so a store just under the limit still
                    // takes one more event of any size.
                    long pageCount = transportStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    Long result;
                    // At or over the limit the event is counted once as dropped with CACHE_FULL
                    // and -1 is returned instead of a row id, so callers must treat -1 as "not
                    // stored".
                    if (transportStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                            >= transportStore.config.getMaxStorageSizeInBytes()) {
                        transportStore.recordLogEventDropped(1L, cacheFull, event.getTransportName());
                        result = -1L;
                    } else {
                        // The transport context row is reused when one already matches. Otherwise
                        // a new one is inserted with next_request_ms 0, and its extras are stored
                        // as Base64 text only when present.
                        Long existingContextId = transportStore.getTransportContextId(database, transportContext);
                        long contextId;
                        if (existingContextId != null) {
                            contextId = existingContextId;
                        } else {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("backend_name", transportContext.getBackendName());
                            contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.getPriority())));
                            contentValues.put("next_request_ms", zero);
                            if (transportContext.getExtras() != null) {
                                // Flag 0 is Base64.DEFAULT, which wraps lines. Whatever decodes
                                // this column has to accept that form.
                                contentValues.put("extras", Base64.encodeToString(transportContext.getExtras(), 0));
                            }
                            contextId = database.insert("transport_contexts", null, contentValues);
                        }
                        int maxBlobSize = transportStore.config.getMaxBlobByteSizePerRow();
                        byte[] payloadBytes = event.getEncodedPayload().bytes;
                        // A payload exactly equal to the per-row limit still counts as inline.
                        boolean inline = payloadBytes.length <= maxBlobSize;
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("context_id", Long.valueOf(contextId));
                        contentValues2.put("transport_name", event.getTransportName());
                        contentValues2.put("timestamp_ms", Long.valueOf(event.getEventMillis()));
                        contentValues2.put("uptime_ms", Long.valueOf(event.getUptimeMillis()));
                        contentValues2.put("payload_encoding", event.getEncodedPayload().encoding.name);
                        contentValues2.put("code", event.getCode());
                        contentValues2.put("num_attempts", zero);
                        contentValues2.put("inline", Boolean.valueOf(inline));
                        // Non-inline rows keep an empty payload so the column is never null. The
                        // real bytes live only in event_payloads under this event's id.
                        contentValues2.put("payload", inline ? payloadBytes : new byte[0]);
                        long insert = database.insert("events", null, contentValues2);
                        // Payloads over the per-row limit are stored as ordered chunks
                        if (!inline) {
                            // Example: a 2500-byte payload with a 1000-byte limit gives ceil(2.5)
                            // = 3 chunks covering [0,1000), [1000,2000) and [2000,2500). The last
                            // chunk may be shorter.
                            int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
                            // sequence_num starts at 1 and rises by one per chunk. The reader
                            // reassembles chunks ordered by sequence_num, so this numbering must
                            // stay ascending.
                            for (int sequence = 1; sequence <= chunkCount; sequence++) {
                                byte[] chunk = Arrays.copyOfRange(payloadBytes, (sequence - 1) * maxBlobSize,
                                        Math.min(sequence * maxBlobSize, payloadBytes.length));
                                ContentValues contentValues3 = new ContentValues();
                                contentValues3.put("event_id", Long.valueOf(insert));
                                contentValues3.put("sequence_num", Integer.valueOf(sequence));
                                contentValues3.put("bytes", chunk);
                                database.insert("event_payloads", null, contentValues3);
                            }
                        }
                        // Each metadata entry gets its own row tied to the new event id. Keys and
                        // values are cast to String.
                        for (Map.Entry entry : Collections.unmodifiableMap(event.getMetadata()).entrySet()) {
                            ContentValues contentValues4 = new ContentValues();
                            contentValues4.put("event_id", Long.valueOf(insert));
                            contentValues4.put("name", (String) entry.getKey());
                            contentValues4.put("value", (String) entry.getValue());
                            database.insert("event_metadata", null, contentValues4);
                        }
                        result = insert;
                    }
                    return result;
                }
            case 3:
                {
                    TransportStore transportStore = (TransportStore) owner;
                    List events = (List) data;
                    TransportContext transportContext = (TransportContext) extra;
                    Cursor cursor = (Cursor) obj;
                    Encoding defaultEncoding = TransportStore.DEFAULT_ENCODING;
                    Objects.requireNonNull(transportStore);
                    // Column order is fixed: 0 id, 1 transport_name, 2 timestamp_ms, 3 uptime_ms,
                    // 4 payload_encoding, 5 payload, 6 code, 7 inline. The query feeding this
                    // cursor must select them in that order.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        boolean inline = cursor.getInt(7) != 0;
                        EventInternal.Builder builder = EventInternal.builder();
                        builder.setTransportName(cursor.getString(1));
                        builder.setEventMillis(cursor.getLong(2));
                        builder.setUptimeMillis(cursor.getLong(3));
                        if (inline) {
                            String encodingName = cursor.getString(4);
                            // A null encoding name falls back to DEFAULT_ENCODING instead of
                            // failing.
                            EncodedPayload payload = new EncodedPayload(encodingName == null ? TransportStore.DEFAULT_ENCODING
                                    : new Encoding(encodingName), cursor.getBlob(5));
                            ((EventInternalImpl.Builder) builder).encodedPayload = payload;
                        } else {
                            String encodingName = cursor.getString(4);
                            // Chunked payloads need a second query per event. It uses the event id
                            // and is ordered by sequence_num so the chunks come back in write
                            // order.
                            EncodedPayload payload = new EncodedPayload(encodingName == null ? TransportStore.DEFAULT_ENCODING
                                    : new Encoding(encodingName),
                                    (byte[]) TransportStore.tryWithCursor(transportStore.getDatabase()
                                    .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                    new String[]{String.valueOf(id)}, null, null, "sequence_num"), q0_2.q));
                            ((EventInternalImpl.Builder) builder).encodedPayload = payload;
                        }
                        // A null code column leaves the builder's code unset rather than storing
                        // 0.
                        if (!cursor.isNull(6)) {
                            Integer code = cursor.getInt(6);
                            ((EventInternalImpl.Builder) builder).code = code;
                        }
                        EventInternal event = builder.build();
                        // Results go into the caller's list, and the method itself always returns
                        // null.
                        events.add(new PersistedEvent(id, transportContext, event));
                    }
                    return null;
                }
            default:
                {
                    TransportStore transportStore = (TransportStore) owner;
                    Map droppedByLogSource = (Map) data;
                    ClientMetrics.Builder metricsBuilder = (ClientMetrics.Builder) extra;
                    Cursor cursor = (Cursor) obj;
                    Encoding defaultEncoding = TransportStore.DEFAULT_ENCODING;
                    Objects.requireNonNull(transportStore);
                    DroppedEvents.Reason unknownReason = DroppedEvents.Reason.REASON_UNKNOWN;
                    while (cursor.moveToNext()) {
                        String logSource = cursor.getString(0);
                        int reasonNumber = cursor.getInt(1);
                        DroppedEvents.Reason reason;
                        // Stored reason numbers 0 to 6 map onto DroppedEvents reasons. Any other
                        // number is logged and counted as REASON_UNKNOWN, so a bad row does not
                        // abort the metrics.
                        switch (reasonNumber) {
                            case 0:
                                reason = unknownReason;
                                break;
                            case 1:
                                reason = DroppedEvents.Reason.MESSAGE_TOO_OLD;
                                break;
                            case 2:
                                reason = cacheFull;
                                break;
                            case 3:
                                reason = DroppedEvents.Reason.PAYLOAD_TOO_BIG;
                                break;
                            case 4:
                                reason = DroppedEvents.Reason.MAX_RETRIES_REACHED;
                                break;
                            case 5:
                                reason = DroppedEvents.Reason.INVALID_PAYLOD;
                                break;
                            case 6:
                                reason = DroppedEvents.Reason.SERVER_ERROR;
                                break;
                            default:
                                EventLog.log("SQLiteEventStore",
                                        "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                        reasonNumber);
                                reason = unknownReason;
                                break;
                        }
                        long count = cursor.getLong(2);
                        // Counts are grouped per log source in the caller's map. Within a source
                        // they keep cursor order, and a source seen twice gets two entries.
                        if (!droppedByLogSource.containsKey(logSource)) {
                            droppedByLogSource.put(logSource, new ArrayList<>());
                        }
                        ((List) droppedByLogSource.get(logSource)).add(new DroppedEvents(count, reason));
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) droppedByLogSource.entrySet()) {
                        int fieldNumber = LogSourceMetrics.FIELD_NUMBER;
                        new ArrayList<>();
                        String key = (String) entry.getKey();
                        List value = (List) entry.getValue();
                        LogSourceMetrics logSourceMetrics = new LogSourceMetrics(key, Collections.unmodifiableList(value));
                        metricsBuilder.logSourceMetrics.add(logSourceMetrics);
                    }
                    long now = transportStore.clock.getTime();
                    SQLiteDatabase database = transportStore.getDatabase();
                    // The last upload time is read inside a transaction. The window then runs from
                    // that time to now.
                    database.beginTransaction();
                    TimeWindow timeWindow;
                    try {
                        Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                                new String[0]);
                        try {
                            // The table must hold at least one row. Only the first row is read.
                            stateCursor.moveToNext();
                            long lastUpload = stateCursor.getLong(0);
                            timeWindow = new TimeWindow(lastUpload, now);
                        } finally {
                            stateCursor.close();
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    metricsBuilder.window = timeWindow;
                    // Storage use is measured the same way as the insert-time limit check:
                    // page_size times page_count.
                    long pageCount = transportStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long usedBytes = transportStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    // The reported maximum comes from StoreConfig.DEFAULT and not from
                    // transportStore.config.
                    long maxBytes = StoreConfig.DEFAULT.maxStorageSizeInBytes;
                    StorageMetrics storageMetrics = new StorageMetrics(usedBytes, maxBytes);
                    metricsBuilder.globalMetrics = new GlobalMetrics(storageMetrics);
                    metricsBuilder.appNamespace = transportStore.packageName.get();
                    // The log source list is handed out as an unmodifiable view of the builder's
                    // list.
                    return new ClientMetrics(metricsBuilder.window, Collections.unmodifiableList(metricsBuilder.logSourceMetrics),
                            metricsBuilder.globalMetrics, metricsBuilder.appNamespace);
                }
        }
    }

    @Override
    public final void savePreferences(ResultCallback resultCallback) {
        // Stores the string set under the key held in data, reporting through resultCallback.
        SharedPreferencesWrapper.runPutSet((SharedPreferencesWrapper) owner, (String) data, (Set) extra, resultCallback);
    }

    @Override
    public final Object apply2(Object obj, Object obj2) throws Exception {
        RessortPresenter ressortPresenter = (RessortPresenter) owner;
        String ressortId = (String) data;
        String argument = (String) extra;
        Config config = (Config) obj;
        List list = (List) obj2;
        Objects.requireNonNull(ressortPresenter);
        // The ressort is looked up by id in the config menu. Teasers are appended into items
        // before the page is built.
        ConfigMenuRessort ressort = AppHelper.findRessortById(ressortId, config.menuRessorts);
        ArrayList<ModelListAdapter.Item> items = new ArrayList<>();
        ressortPresenter.buildTeasers(items, ressortId, argument, list, null, config, ressort);
        RessortPage ressortPage = new RessortPage(items);
        // The scroll offset is applied to the finished page, so it must follow page construction.
        ressortPresenter.applyScrollOffset(ressortPage);
        return ressortPage;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 8:
                {
                    AuthViewModel authViewModel = (AuthViewModel) owner;
                    String email = (String) data;
                    String pass = (String) extra;
                    Config config = (Config) obj;
                    Intrinsics.checkNotNullParameter(authViewModel, "this$0");
                    Intrinsics.checkNotNullParameter(email, "$email");
                    Intrinsics.checkNotNullParameter(pass, "$pass");
                    Intrinsics.checkNotNullParameter(config, "config");
                    // Login always uses the first paywall. An empty paywall list makes get(0)
                    // throw.
                    Object obj2 = config.paywall.get(0);
                    Intrinsics.checkNotNullExpressionValue(obj2, "config.paywall[0]");
                    Paywall paywall = (Paywall) obj2;
                    DataFlow<Result2<UserLoginPostResponse>> login = authViewModel.authUseCase.login(paywall, email, pass,
                            authViewModel._state);
                    LoginCoroutine2 loginCoroutine2 = new LoginCoroutine2(authViewModel, null);
                    // The login flow is collected in the view model's scope, and each emission is
                    // handled by LoginCoroutine2.
                    FlowLaunchers.launchIn(new OnEachFlow(login, loginCoroutine2), ViewModelScopes.getViewModelScope(authViewModel));
                    return;
                }
            case 11:
                {
                    ArticlePresenter articlePresenter = (ArticlePresenter) owner;
                    ArticleView articleView = (ArticleView) data;
                    List cookies = (List) extra;
                    Config config2 = (Config) obj;
                    String webUrl = articlePresenter.webUrl;
                    String baseUrl = articlePresenter.baseUrl;
                    List<AudioConfig> audioConfigs = config2.audioConfigs;
                    WebviewFragment webviewFragment = (WebviewFragment) articleView;
                    Fragment parentFragment = webviewFragment.getParentFragment();
                    // The web view passes touch events to the pager only when it is hosted inside
                    // an ArticlePagerFragment.
                    if (parentFragment != null && parentFragment instanceof ArticlePagerFragment) {
                        webviewFragment.webView.setTouchEventListener((ArticlePagerFragment) parentFragment);
                    }
                    Object pattern = ArticleWebViewClient.gaCookiePattern;
                    String additionalGetParam = webviewFragment.getArguments().getString("additionalGetParam");
                    String additionalGetParamValue = webviewFragment.getArguments().getString("additionalGetParamValue");
                    webviewFragment.getArguments().getString("configHost");
                    String argumentBaseUrl = webviewFragment.getArguments().getString("baseUrl");
                    boolean explicitNoBrowser = webviewFragment.getArguments().getBoolean("explicit_no_browser");
                    boolean isAmpStory = webviewFragment.getArguments().getBoolean("is_amp_story");
                    boolean ressortOutbrainArticle = webviewFragment.ressortOutbrainArticle;
                    ArticlePresenter presenter = webviewFragment.presenter;
                    ArticleWebViewClient articleWebViewClient = new ArticleWebViewClient(webviewFragment, webviewFragment,
                            additionalGetParam, additionalGetParamValue, argumentBaseUrl, explicitNoBrowser, isAmpStory,
                            ressortOutbrainArticle, presenter);
                    webviewFragment.webView.setWebViewClient(articleWebViewClient);
                    webviewFragment.webView.setOnTouchListener(articleWebViewClient);
                    webviewFragment.webView.setScrollEndListener(new FragmentWebViewListener(webviewFragment));
                    View view = webviewFragment.nonVideoLayout;
                    ViewGroup viewGroup = webviewFragment.videoLayout;
                    VideoEnabledWebView videoEnabledWebView = webviewFragment.webView;
                    Context context = webviewFragment.getContext();
                    FullscreenVideoChromeClient chromeClient = new ConsoleLoggingChromeClient(view, viewGroup,
                            videoEnabledWebView, context);
                    chromeClient.listener = new FullscreenListener(webviewFragment);
                    webviewFragment.webView.setWebChromeClient(chromeClient);
                    if (audioConfigs != null && audioConfigs.size() > 0) {
                        AudioConfig audioConfig = audioConfigs.get(0);
                    }
                    // Cookies are set for baseUrl, not webUrl, and before the page loads so the
                    // first request carries them.
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    for (String cookie : (List<String>) cookies) {
                        cookieManager.setCookie(baseUrl, cookie);
                    }
                    WebSettings settings = webviewFragment.webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setSupportZoom(true);
                    settings.setBuiltInZoomControls(true);
                    settings.setDisplayZoomControls(false);
                    // A fixed suffix is appended to the existing user agent instead of replacing
                    // it.
                    settings.setUserAgentString(settings.getUserAgentString() + " _newsapp_android");
                    WebviewFragment.AudioBridge audioBridge = webviewFragment.audioBridge = webviewFragment.new AudioBridge();
                    // The bridge is kept on the fragment and exposed to page scripts as
                    // "appInterface". JavaScript was enabled above.
                    webviewFragment.webView.addJavascriptInterface(audioBridge, "appInterface");
                    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    // Loading comes last so the clients, cookies, settings and bridge all apply to
                    // the first request.
                    webviewFragment.showWebUrl(webUrl);
                    return;
                }
            default:
                PlayerLogicStateMachine.b0((PlayerLogicStateMachine) owner,
                        (MediaResult.ConnectedMedia.ConnectedEvent) data, (NexxLayout) extra, (ApiResponse) obj);
                return;
        }
    }

    @Override
    public final void onEntitlements(Entitlement[] entitlements) {
        switch (this.kind) {
            case 7:
                {
                    Paywall paywall = (Paywall) owner;
                    AuthUseCaseC1 authUseCase = (AuthUseCaseC1) data;
                    ResultChannel channel = (ResultProducerScope) extra;
                    Intrinsics.checkNotNullExpressionValue(entitlements, "entitlements");
                    // Ids are joined with a trailing semicolon, e.g. ids x and y give "x;y;".
                    String entitlementIds = "";
                    for (Entitlement entitlement : entitlements) {
                        entitlementIds = android.support.v4.media.b_2.k(entitlementIds).append(entitlement.getEntitlement_id())
                                .append(';').toString();
                    }
                    // Entitlements are saved and success is sent only when at least one matches
                    // the paywall's allowed list. Otherwise an error carrying 403 is sent.
                    if (C1SessionManager.hasCommonEntitlement(entitlements, paywall.allowedEntitlements)) {
                        AppLog.INSTANCE.d(android.support.v4.media.a_2.m("c1 Entitlements are set. ", entitlementIds));
                        authUseCase.entitlementStore.saveEntitlements(entitlementIds);
                        channel.trySend(new Result2.Success<>());
                    } else {
                        channel.trySend(new Result2.Error<>("No common entitlement", 403, false, null, 28));
                    }
                    return;
                }
            default:
                {
                    Config config = (Config) owner;
                    MainFragmentCallbacks callbacks = (MainFragmentCallbacks) data;
                    String paywallTarget = (String) extra;
                    // Access is checked against the first paywall in the config. Without a match
                    // the paywall fragment for paywallTarget is shown instead.
                    if (C1SessionManager.hasCommonEntitlement(entitlements, config.paywall.get(0).allowedEntitlements)) {
                        ((MainNavigator) callbacks).onAccessGranted();
                    } else {
                        Fragment fragment = PaywallFragment.newInstance(paywallTarget);
                        ((MainNavigator) callbacks).showFragment(fragment);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onClick() {
        PlayerLogicStateMachine.U((PlayerLogicStateMachine) owner, (boolean[]) data, (Media) extra);
    }
}
