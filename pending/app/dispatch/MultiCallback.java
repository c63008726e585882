package app.dispatch;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.RemoteException;
import android.view.Surface;

import androidx.arch.core.util.Function;
import androidx.lifecycle.ViewModelKt;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.session.ArtworkHolder;
import androidx.media3.session.IMediaSession;
import androidx.media3.session.MediaControllerImplBase;
import androidx.media3.session.MediaControllerImplLegacy;
import androidx.mediarouter.media.RouteResultHandler;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.BillingResult;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.common.collect.ImmutableList;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortListFunction;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;

import de.svz.R;

import app.articles.ArticlePresenter;
import app.articles.ArticleView;
import app.auth.usecase.FetchAndCheckEntitlementsCoroutine;
import app.auth.usecase.Resource;
import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.C1SessionManager;
import settings.LocalEditionStore;
import app.glue.CallbackDispatcher;
import app.main.BottomNavigationHelper;
import app.main.MainEventHandler;
import app.paywall.flow.PaywallStepBase;
import app.ui.SpinnerAdapter;
import app.ui.SpinnerDialog;
import deferred.DeferredComponent;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import localarea.LocalPresenter;
import paywall.PaywallLoginFragment;
import paywall.PaywallLoginPresenter;
import query.QueryBuilder;
import settings.RemoteSettings;
import store.FontSizeStore;
import timber.log.Timber;

import java.util.List;

/**
 * Packs many small callbacks into one class. Each interface method casts target and payload to the
 * types its branch expects, so an instance only works through the method and kind it was built
 * for. Any kind not listed in a switch falls through to that method's default branch.
 */
public final class MultiCallback
implements ListenerSet.Event,
DefaultTrackSelector.TrackInfo.Factory,
androidx.media3.common.util.Consumer,
MediaControllerImplBase.RemoteSessionTask,
RouteResultHandler.Listener,
Function,
ViewIndexingTrigger.OnShakeListener,
SynchronizationGuard.CriticalSection,
Deferred.DeferredHandler,
ObservableOnSubscribe,
io.reactivex.functions.Consumer,
SpinnerAdapter.OnItemClickListener,
C1SessionManager.EntitlementsCallback {
    /** Selects which of the merged callback bodies runs. */
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiCallback(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sends a controller request over the session binder using the given sequence number. Kind 10
     * sets the video surface; every other kind sends playback parameters, converted to a Bundle
     * because they have to cross the binder.
     */
    @Override
    public final void run(IMediaSession iMediaSession, int seq) throws RemoteException {
        switch (this.kind) {
            case 10: {
                MediaControllerImplBase controllerImpl = (MediaControllerImplBase)this.target;
                Surface surface = (Surface)this.payload;
                iMediaSession.setVideoSurface(controllerImpl.controllerStub, seq, surface);
                return;
            }
            default: {
                MediaControllerImplBase controllerImpl = (MediaControllerImplBase)this.target;
                PlaybackParameters playbackParameters = (PlaybackParameters)this.payload;
                iMediaSession.setPlaybackParameters(controllerImpl.controllerStub, seq, playbackParameters.toBundle());
                return;
            }
        }
    }

    /**
     * The argument type depends on the kind: a Bitmap for kind 9, a Boolean for kind 23, and a
     * Config for every other kind. Any Throwable, checked or not, is rethrown as it is.
     */
    @Override
    public final void accept(Object object) {
        try {
            switch (this.kind) {
                case 9: {
                    // Stores the loaded bitmap together with the URI it came from and clears the
                    // pending load, so the holder no longer counts as loading.
                    ArtworkHolder artworkHolder = (ArtworkHolder)this.target;
                    MediaMetadata mediaMetadata = (MediaMetadata)this.payload;
                    Bitmap bitmap = (Bitmap)object;
                    ArtworkHolder.ArtworkData artworkData = artworkHolder.data;
                    artworkData.artworkUri = mediaMetadata.artworkUri;
                    artworkData.bitmap = bitmap;
                    artworkData.pendingLoad = null;
                    return;
                }
                case 22: {
                    AuthViewModel authViewModel = (AuthViewModel)this.target;
                    io.reactivex.functions.Consumer resultConsumer = (io.reactivex.functions.Consumer)this.payload;
                    Config config = (Config)object;
                    // Requires at least one paywall entry in the config. If there is none, get(0)
                    // throws and the exception is rethrown from accept.
                    Paywall paywall = config.paywall.get(0);
                    Flow<Resource<CheckEntitlementsPostResponse>> entitlementsFlow = authViewModel.authUseCase.checkEntitlements(paywall);
                    FetchAndCheckEntitlementsCoroutine coroutine = new FetchAndCheckEntitlementsCoroutine(authViewModel, resultConsumer, null);
                    // The collection runs in the view model's scope, so it is cancelled when the
                    // view model is cleared.
                    FlowKt.launchIn(FlowKt.onEach(entitlementsFlow, coroutine), ViewModelKt.getViewModelScope(authViewModel));
                    return;
                }
                case 23: {
                    BaseFragment baseFragment = (BaseFragment)this.target;
                    Action action = (Action)this.payload;
                    // The action runs only for true. Unboxing a null Boolean throws.
                    Boolean bl = (Boolean)object;
                    if (bl) {
                        action.run();
                    } else {
                        baseFragment.showShortToast(baseFragment.getStringRes(R.string.no_network));
                    }
                    return;
                }
                case 24: {
                    ArticlePresenter articlePresenter = (ArticlePresenter)this.target;
                    Article article = (Article)this.payload;
                    Config config = (Config)object;
                    String listParam = AppHelper.getFroomleListParam(AppHelper.findRessortById(articlePresenter.ressortId, config.menuRessorts), false);
                    // The page reset and the click event both happen only when the ressort gives a
                    // non-empty list parameter.
                    if (!listParam.isEmpty()) {
                        articlePresenter.initialPage = -1;
                        FroomleService.INSTANCE.sendClickOnRecommendationEvent(FroomePageType.HOME, String.valueOf(article.articleId), listParam, article.froomle_request_id, article.froomle_version, article.froomle_user_group);
                    }
                    return;
                }
                case 25: {
                    ArticlePresenter articlePresenter = (ArticlePresenter)this.target;
                    String requestedId = (String)this.payload;
                    Config config = (Config)object;
                    ConfigResortUseCase configUseCase = articlePresenter.configUseCase;
                    DataSourceStrategy dataSourceStrategy = DataSourceStrategy.DEFAULT;
                    // The sentinel ids are checked twice, once for the URL and once for the query.
                    // Both chains have to recognise the same sentinels. Any id that is not a
                    // sentinel is used directly as the URL.
                    boolean isHome = requestedId.contentEquals(":HOME:");
                    String query = "";
                    String url;
                    if (isHome) {
                        url = AppHelper.findRessortById("ece_frontpage", config.menuRessorts).url;
                    } else if (requestedId.contentEquals(":HOME_BOTTOM_NAVI:")) {
                        MenuBottom menuBottom = BottomNavigationHelper.findMenuBottom(config, 1);
                        ConfigMenuRessort topNewsConfigRessort;
                        if (menuBottom != null) {
                            topNewsConfigRessort = ConfigMenuRessort.getTopNewsConfigRessort(menuBottom);
                        } else {
                            topNewsConfigRessort = null;
                        }
                        if (topNewsConfigRessort != null) {
                            url = topNewsConfigRessort.url;
                        } else {
                            // A missing top-news ressort does not abort the load. The request goes
                            // ahead with an empty URL.
                            Timber.e("Bottom Navi Top Menu Ressort is not available.");
                            url = "";
                        }
                    } else if (requestedId.contentEquals(":TICKER:")) {
                        url = AppHelper.findRessortById("ticker", config.menuRessorts).url;
                    } else if (!requestedId.contentEquals(":TICKER_BOTTOM_NAVI:")) {
                        url = requestedId;
                    } else {
                        ConfigMenuRessort tickerRessort = articlePresenter.getTickerMenuRessort();
                        if (tickerRessort != null) {
                            url = tickerRessort.url;
                        } else {
                            url = "";
                        }
                    }
                    // Sentinel ids get their query from the sentinel's ressort. Other ids build it
                    // from the presenter's own ressortId, not from requestedId.
                    if (requestedId.contentEquals(":HOME:")) {
                        ConfigMenuRessort homeRessort = AppHelper.findRessortById(requestedId, config.menuRessorts);
                        query = AppHelper.buildQueryParams(config, articlePresenter.articleController, AppHelper.getFroomleListParam(homeRessort, true));
                    } else if (requestedId.contentEquals(":HOME_BOTTOM_NAVI:")) {
                        MenuBottom menuBottom = BottomNavigationHelper.findMenuBottom(config, 1);
                        ConfigMenuRessort topNewsConfigRessort;
                        if (menuBottom != null) {
                            topNewsConfigRessort = ConfigMenuRessort.getTopNewsConfigRessort(menuBottom);
                        } else {
                            topNewsConfigRessort = null;
                        }
                        if (topNewsConfigRessort != null) {
                            query = AppHelper.buildQueryParams(config, articlePresenter.articleController, AppHelper.getFroomleListParam(topNewsConfigRessort, true));
                        } else {
                            Timber.e("Bottom Navi Top Menu Ressort is not available.");
                        }
                    } else if (requestedId.contentEquals(":TICKER:")) {
                        query = AppHelper.buildTickerQuery(config, articlePresenter.articleController, null);
                    } else if (requestedId.contentEquals(":TICKER_BOTTOM_NAVI:")) {
                        ConfigMenuRessort tickerRessort = articlePresenter.getTickerMenuRessort();
                        if (tickerRessort != null) {
                            String listParam = AppHelper.getFroomleListParam(tickerRessort, true);
                            query = AppHelper.buildTickerQuery(config, articlePresenter.articleController, listParam);
                        } else {
                            query = AppHelper.buildTickerQuery(config, articlePresenter.articleController, null);
                        }
                    } else {
                        ConfigMenuRessort configMenuRessort = AppHelper.findRessortById(articlePresenter.ressortId, config.menuRessorts);
                        if (configMenuRessort != null) {
                            String listParam = AppHelper.getFroomleListParam(configMenuRessort, true);
                            // An empty list parameter leaves the query as the empty string, so no
                            // device id is sent.
                            if (!listParam.isEmpty()) {
                                QueryBuilder queryBuilder = new QueryBuilder(9);
                                queryBuilder.add(listParam);
                                queryBuilder.add("device_id=" + AppHelper.createDeviceId());
                                query = queryBuilder.build();
                            }
                        }
                    }
                    // The mapped list goes back to the article view through a CallbackDispatcher
                    // of kind 22.
                    Observable observable = configUseCase.getRessortList(dataSourceStrategy, url, query).map(new RessortListFunction(articlePresenter, config, 2));
                    ArticleView articleView = articlePresenter.view;
                    articlePresenter.subscribeTo(observable, new CallbackDispatcher(articleView, 22));
                    return;
                }
                case 26: {
                    MainEventHandler mainEventHandler = (MainEventHandler)this.target;
                    String ressortId = (String)this.payload;
                    Config config = (Config)object;
                    ConfigMenuRessort configMenuRessort = AppHelper.findRessortById(ressortId, config.menuRessorts);
                    // An unknown ressort id is ignored without any message.
                    if (configMenuRessort != null) {
                        ((MainFragment)mainEventHandler.fragment).openRessort(configMenuRessort);
                    }
                    return;
                }
                default: {
                    PaywallLoginPresenter paywallLoginPresenter = (PaywallLoginPresenter)this.target;
                    Integer errorCode = (Integer)this.payload;
                    Config config = (Config)object;
                    // Requires non-empty paywall, screenLogin and android lists. The first entry
                    // of each is used.
                    PaywallScreenOS paywallScreenOS = config.paywall.get(0).screenLogin.get(0).android.get(0);
                    // Only 403 means wrong credentials. Every other code, including other error
                    // codes, shows the not-activated message.
                    if (errorCode.intValue() == 403) {
                        ((PaywallLoginFragment)paywallLoginPresenter.view).showError(paywallScreenOS.loginErrorCredentialsIncorrect);
                    } else {
                        ((PaywallLoginFragment)paywallLoginPresenter.view).showError(paywallScreenOS.loginErrorNotActivated);
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Compiles the stored SQL on the database it is given, binds the stored arguments and hands
     * the statement to the function.
     */
    @Override
    public final Object apply(Object object) {
        AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement sqliteStatement = (AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement)this.target;
        Function function = (Function)this.payload;
        SupportSQLiteStatement statement = ((SupportSQLiteDatabase)object).compileStatement(sqliteStatement.mSql);
        for (int i = 0; i < sqliteStatement.mBinds.size(); i++) {
            // SQLite bind indices start at 1, so list slot 0 binds to parameter 1.
            int bindIndex = i + 1;
            Object value = sqliteStatement.mBinds.get(i);
            // Only null, Long, Double, String and byte[] are bound. A value of any other type
            // leaves its parameter unbound.
            if (value == null) {
                statement.bindNull(bindIndex);
            } else if (value instanceof Long) {
                statement.bindLong(bindIndex, (Long)value);
            } else if (value instanceof Double) {
                statement.bindDouble(bindIndex, (Double)value);
            } else if (value instanceof String) {
                statement.bindString(bindIndex, (String)value);
            } else if (value instanceof byte[]) {
                statement.bindBlob(bindIndex, (byte[])value);
            }
        }
        return function.apply(statement);
    }

    /**
     * position indexes both localEditions and areas, so the two lists have to stay in the same
     * order.
     */
    @Override
    public final void onItemClick(int position) {
        LocalFragment localFragment = (LocalFragment)this.target;
        Dialog dialog = (SpinnerDialog)this.payload;
        // The dialog closes before the selection is saved, so it goes away even if saving throws.
        dialog.dismiss();
        LocalPresenter localPresenter = localFragment.presenter;
        String id = localPresenter.localEditions.get(position).id;
        String title = localPresenter.localEditions.get(position).title;
        localPresenter.selectionStore.select(id, title);
        // The alternate home is only applied when the screen was not opened from the drawer and
        // the remote setting is on.
        if (!((LocalFragment)localPresenter.view).shouldOpenFromDrawer()) {
            LocalEditionStore titleController = localPresenter.selectionStore;
            ConfigLocalEdition localEdition = localPresenter.localEditions.get(position);
            if (RemoteSettings.alternateHomeEnabled) {
                titleController.setAlternateHome(localEdition.alternateHome);
            }
        }
        localFragment.localTitleSpinner.setText((CharSequence)localFragment.areas.get(position));
    }

    /**
     * Marks each track in the group as suitable or not for the viewport. maxPixelsToRetain is the
     * smallest pixel count that still fills about 98% of the largest video size that fits the
     * viewport.
     */
    @Override
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters)this.target;
        int[] mixedMimeTypeSupports = (int[])this.payload;
        int mixedMimeTypeSupport = mixedMimeTypeSupports[rendererIndex];
        int viewportWidth = parameters.viewportWidth;
        int viewportHeight = parameters.viewportHeight;
        boolean orientationMayChange = parameters.viewportOrientationMayChange;
        int maxPixelsToRetain;
        // An unset viewport dimension is Integer.MAX_VALUE. In that case no limit applies and
        // every track is suitable.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            maxPixelsToRetain = Integer.MAX_VALUE;
            for (int i = 0; i < trackGroup.length; i++) {
                Format format = trackGroup.getFormat(i);
                int width = format.width;
                // Formats with unknown or zero dimensions are skipped when the limit is computed.
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int targetHeight;
                        int targetWidth;
                        // Swap the viewport when the video and viewport orientations differ.
                        if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                            targetHeight = viewportWidth;
                            targetWidth = viewportHeight;
                        } else {
                            targetWidth = viewportWidth;
                            targetHeight = viewportHeight;
                        }
                        // Example: a 1920x1080 video in a 1280x720 viewport gives 1920*720 =
                        // 1,382,400 on both sides. The fitted size is therefore 1280 x
                        // ceil(1,382,400/1920) = 720.
                        int scaledWidth = width * targetHeight;
                        int scaledHeight = height * targetWidth;
                        Point maxVideoSize;
                        if (scaledWidth >= scaledHeight) {
                            // Adding divisor minus one before dividing rounds up, so the fitted
                            // edge is never one pixel short.
                            maxVideoSize = new Point(targetWidth, (scaledHeight + width - 1) / width);
                        } else {
                            maxVideoSize = new Point((scaledWidth + height - 1) / height, targetHeight);
                        }
                        int formatWidth = format.width;
                        int formatHeight = format.height;
                        int videoPixels = formatWidth * formatHeight;
                        // Example: 1920 >= (int)(1280*0.98) = 1254 and 1080 >= (int)(720*0.98) =
                        // 705, so 2,073,600 becomes a candidate limit. The smallest candidate
                        // wins.
                        if (formatWidth >= (int)(maxVideoSize.x * 0.98F) && formatHeight >= (int)(maxVideoSize.y * 0.98F) && videoPixels < maxPixelsToRetain) {
                            maxPixelsToRetain = videoPixels;
                        }
                    }
                }
            }
        } else {
            maxPixelsToRetain = Integer.MAX_VALUE;
        }
        ImmutableList.Builder<DefaultTrackSelector.VideoTrackInfo> builder = ImmutableList.builder();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            int width = format.width;
            int height;
            int pixelCount;
            if (width != -1 && (height = format.height) != -1) {
                pixelCount = width * height;
            } else {
                pixelCount = -1;
            }
            // When a limit exists, a track with unknown size (-1) is treated as unsuitable.
            boolean isSuitableForViewport = maxPixelsToRetain == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixelsToRetain;
            builder.add(new DefaultTrackSelector.VideoTrackInfo(rendererIndex, trackGroup, i, parameters, formatSupport[i], mixedMimeTypeSupport, isSuitableForViewport));
        }
        return builder.build();
    }

    /**
     * Any throwable is passed to the crash handler instead of reaching the shake detector. Once
     * that handler marks CodelessManager as crashing, this method does nothing.
     */
    @Override
    public final void onShake() {
        FetchedAppSettings appSettings = (FetchedAppSettings)this.target;
        String appId = (String)this.payload;
        if (CrashShieldHandler.isObjectCrashing(CodelessManager.class)) return;
        try {
            // Null settings count as codeless events disabled.
            boolean codelessEventsEnabled = appSettings != null && appSettings.getCodelessEventsEnabled();
            boolean codelessSetupEnabled = UserSettingsManager.getCodelessSetupEnabled();
            if (codelessEventsEnabled && codelessSetupEnabled) {
                CodelessManager.INSTANCE.checkCodelessSession(appId);
            }
        }
        catch (Throwable throwable) {
            CrashShieldHandler.handleThrowable(throwable, CodelessManager.class);
        }
    }

    /**
     * Resolves the deferred component once it becomes available and initializes it.
     */
    @Override
    public final void handle(Provider provider) {
        ((DeferredComponent)provider.get()).initialize();
    }

    /**
     * Dispatches one event to a single listener. Kinds 0 to 6 expect an AnalyticsListener; kind 12
     * and the default expect a Player.Listener.
     */
    @Override
    public final void invoke(Object object) {
        switch (this.kind) {
            case 0: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
                PlaybackParameters playbackParameters = (PlaybackParameters)this.payload;
                ((AnalyticsListener)object).onPlaybackParametersChanged(eventTime, playbackParameters);
                return;
            }
            case 1: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
                TrackSelectionParameters trackSelectionParameters = (TrackSelectionParameters)this.payload;
                ((AnalyticsListener)object).onTrackSelectionParametersChanged(eventTime, trackSelectionParameters);
                return;
            }
            case 2: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
                DeviceInfo deviceInfo = (DeviceInfo)this.payload;
                ((AnalyticsListener)object).onDeviceInfoChanged(eventTime, deviceInfo);
                return;
            }
            case 3: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
                DecoderCounters decoderCounters = (DecoderCounters)this.payload;
                AnalyticsListener analyticsListener = (AnalyticsListener)object;
                analyticsListener.onVideoEnabled(eventTime, decoderCounters);
                // 2 is the video track type in Media3, so this reports the video decoder after
                // onVideoEnabled.
                analyticsListener.onDecoderEnabled(eventTime, 2, decoderCounters);
                return;
            }
            case 4: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
                Metadata metadata = (Metadata)this.payload;
                ((AnalyticsListener)object).onMetadata(eventTime, metadata);
                return;
            }
            case 5: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
                CueGroup cueGroup = (CueGroup)this.payload;
                ((AnalyticsListener)object).onCues(eventTime, cueGroup);
                return;
            }
            case 6: {
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.target;
                MediaMetadata mediaMetadata = (MediaMetadata)this.payload;
                ((AnalyticsListener)object).onPlaylistMetadataChanged(eventTime, mediaMetadata);
                return;
            }
            case 12: {
                MediaControllerImplBase controllerImpl = (MediaControllerImplBase)this.target;
                MediaItem mediaItem = (MediaItem)this.payload;
                ((Player.Listener)object).onMediaItemTransition(mediaItem, controllerImpl.playerInfo.mediaItemTransitionReason);
                return;
            }
            default: {
                MediaControllerImplLegacy.ControllerCompatCallback compatCallback = (MediaControllerImplLegacy.ControllerCompatCallback)this.target;
                Integer reason = (Integer)this.payload;
                ((Player.Listener)object).onMediaItemTransition(compatCallback.controller.getCurrentMediaItem(), reason);
                return;
            }
        }
    }

    /**
     * Kind 20 emits a preference value; every other kind emits the article for the id in payload.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        switch (this.kind) {
            case 20:
                SharedPreferencesWrapper.runGetSet((SharedPreferencesWrapper)this.target, (String)this.payload, emitter);
                return;
            default:
                RessortCache.invokeGetArticleForId((RessortCache)this.target, (Integer)this.payload, emitter);
                return;
        }
    }

    @Override
    public final void onResult(BillingResult billingResult, List list) {
        BillingHelper.onBillingResult((String)this.target, (BillingHelper)this.payload, billingResult, list);
    }

    @Override
    public final void onSuccess(Entitlement[] entitlements) {
        PaywallStepBase paywallStepBase = (PaywallStepBase)this.target;
        FontSizeStore fontSizeStore = (FontSizeStore)this.payload;
        fontSizeStore.handleEntitlements(entitlements, paywallStepBase);
    }

    /**
     * Runs inside the synchronization guard's critical section. Returns a boxed Boolean telling
     * whether events for the context are still pending.
     */
    @Override
    public final Object execute() {
        Uploader uploader = (Uploader)this.target;
        TransportContext transportContext = (TransportContext)this.payload;
        return uploader.eventStore.hasPendingEventsFor(transportContext);
    }

    /**
     * The unchecked cast to T is erased at runtime, so checked exceptions get out without being
     * wrapped. The return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
