/*
 * Runs the player's backend calls and keeps the session state they share: domain and partner IDs,
 * the session ID, screen size and a per-install secret stored in variables. Each public request
 * wraps a use case in an RxJava Single or Completable, runs it on the io scheduler, usually
 * delivers the result on the Android main thread, and routes failures through handleApiError to a
 * TransactionHandler. performSessionInit must succeed before the rest is fully set up: its
 * response sets the session ID, login flags and the adref, may start performStaticDetails, and
 * replays calls queued in APIDatabase. Subscriptions are collected so onDestroy can cancel them.
 */
package tv.calbeto.android.play.apiv3;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.exeption.ApiException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.GeoCodeResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.session.LoggedInUser;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.sequencing.APIDatabase;
import tv.calbeto.android.play.apiv3.sequencing.APIParam;
import tv.calbeto.android.play.apiv3.sequencing.AddToWatchedParams;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.IStaticAdModelsHandler;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.StaticAdModelsHandler;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;
import tv.calbeto.android.play.provider.AddToWatchedUseCaseProvider;
import tv.calbeto.android.play.provider.ApiControllerProvider;
import tv.calbeto.android.play.provider.DomainSecretRepositoryProvider;
import tv.calbeto.android.play.provider.SessionIDRepositoryProvider;
import tv.calbeto.android.play.provider.XDomainTokenRepositoryProvider;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.rx.DefaultCompletableObserver;
import tv.calbeto.android.play.rx.DefaultSingleObserver;
import tv.calbeto.android.play.system.cache.IMediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.MediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.use_cases.ILoadMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.ISaveMediaResponseToCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.LoadMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.LoadSessionInitResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.SaveMediaResponseToCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.SaveSessionInitResponseToCacheUseCase;
import tv.calbeto.android.play.use_cases.GetStaticDetailsUseCase;
import tv.calbeto.android.play.use_cases.IAddToWatchedUseCase;
import tv.calbeto.android.play.use_cases.IGetStaticDetailsUseCase;
import tv.calbeto.android.play.use_cases.get_media.ExitDisplayMediaParamsBuilder;
import tv.calbeto.android.play.use_cases.get_media.GetExitDisplayMediaUseCase;
import tv.calbeto.android.play.use_cases.get_media.GetMediaByIdUseCase;
import tv.calbeto.android.play.use_cases.get_media.GetMediaParamsBuilder;
import tv.calbeto.android.play.use_cases.get_media.IGetExitDisplayMediaUseCase;
import tv.calbeto.android.play.use_cases.get_media.IGetMediaByIdUseCase;
import tv.calbeto.android.play.use_cases.keep_alive.IKeepAliveUseCase;
import tv.calbeto.android.play.use_cases.keep_alive.KeepAliveUseCase;
import tv.calbeto.android.play.use_cases.media_download.FinishMediaDownloadParamsBuilder;
import tv.calbeto.android.play.use_cases.media_download.FinishMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.media_download.IFinishMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.media_download.IPrepareMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.media_download.PrepareMediaDownloadParamsBuilder;
import tv.calbeto.android.play.use_cases.media_download.PrepareMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.payment_item_state.GetPaymentItemStateUseCase;
import tv.calbeto.android.play.use_cases.payment_item_state.IGetPaymentItemStateUseCase;
import tv.calbeto.android.play.use_cases.payment_item_state.PaymentItemStateParamsBuilder;
import tv.calbeto.android.play.use_cases.session_init.ISessionInitUseCase;
import tv.calbeto.android.play.use_cases.session_init.SessionInitParamsBuilder;
import tv.calbeto.android.play.use_cases.session_init.SessionInitUseCase;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.NetworkUtils;
import tv.calbeto.android.play.util.RxUtils;
import tv.calbeto.android.play.util.Utils;

public class APIManager {

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    private static final String TAG = "tv.calbeto.android.play.apiv3.APIManager";

    /**
     * Shared request state read by the params builders, which receive this manager; it also holds
     * the Context used for connectivity checks and the database.
     */
    private APIManagerVariables variables;
    /**
     * Last session ID given to setSessionID; starts empty until a session is set.
     */
    private String preCID = "";
    private String userhash = "";
    /**
     * Set from the session init response only after the callbacks for that response have run.
     */
    private int userID = 0;
    private boolean useSSL = true;
    private boolean staticDataMode;
    private ReportingManager reportingManager;
    /**
     * Static, so it is shared by every APIManager instance and holds the value from the most
     * recent successful session init that carried an adref.
     */
    private static String deliveryPartnerAdref;
    /**
     * Raw flag from the session init domain data; isAllowDescription treats only the value 1 as
     * true.
     */
    private int allowDescription;
    /**
     * Same rule as allowDescription: only 1 counts as true, so 0 or 2 both read as false.
     */
    private int loadCustomAttributes = 0;
    private String explicitLanguage = "";
    private String externalUserReference = "";

    private Disposable sessionInitDisposable;
    private Disposable getMediaByIdDisposable;
    private Disposable getExitDisplayMediaDisposable;
    /**
     * Owns the fire-and-forget subscriptions; once disposed in onDestroy, any subscription added
     * later is disposed at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    //use cases
    private final ISaveMediaResponseToCacheUseCase saveMediaResponseToCacheUseCase;
    private final ILoadMediaResponseFromCacheUseCase loadMediaResponseFromCacheUseCase;
    private final IGetMediaByIdUseCase getMediaByIdUseCase;
    private final IGetPaymentItemStateUseCase getPaymentItemStateUseCase;
    private final ISessionInitUseCase sessionInitUseCase;
    private final IKeepAliveUseCase keepAliveUseCase;
    private final IPrepareMediaDownloadUseCase prepareMediaDownloadUseCase;
    private final IFinishMediaDownloadUseCase finishMediaDownloadUseCase;
    private final IGetExitDisplayMediaUseCase getExitDisplayMediaUseCase;

    private final IDomainSecretRepository domainSecretRepository;
    private final ISessionIDRepository sessionIDRepository;
    private final IXDomainTokenRepository domainTokenRepository;

    private final IAddToWatchedUseCase addToWatchedUseCase;
    private final IMediaResultKeyWordBuilder mediaResultKeyWordBuilder;

    private final IStaticAdModelsHandler staticAdModelsHandler;
    private final GlobalPlayerSettings globalPlayerSettings;
    private LocalMediaManager localMediaManager;

    /**
     * Copies the geocode, coordinates, condition and temperature from a GeoCodeResult response
     * straight into the reporting manager; the cast assumes the response really carries a
     * GeoCodeResult.
     */
    private final TransactionHandler _geoCodeTransactionHandler = new TransactionHandler() {

        @Override
        public void onSuccess(ApiResponse response) {
            GeoCodeResult result = (GeoCodeResult) response.getResult();
            reportingManager.geoCode = result.getGeneral().getGeocode();
            reportingManager.latitude = result.getGeneral().getLatitude();
            reportingManager.longitude = result.getGeneral().getLongitude();
            reportingManager.condition = result.getGeneral().getCondition();
            reportingManager.temperature = result.getGeneral().getTemperature();
        }

        @Override
        public void onFail(APIError apiError) {

        }
    };

    /**
     * The order of steps matters: variables.context and domainSecretRepository must be assigned
     * before setMainVariables, because it reads the context and loads or creates the secret.
     */
    public APIManager(ReportingManager pReportingManager, Context pContext, DataMode pDataMode) {
        reportingManager = pReportingManager;
        variables = new APIManagerVariables();
        variables.context = pContext;
        domainSecretRepository = DomainSecretRepositoryProvider.get(pContext);

        setMainVariables();

        staticDataMode = pDataMode.equals(DataMode.STATIC);
        // Reporting gets the enum name in lower case, so DataMode.STATIC is reported as "static".
        reportingManager.datamode = pDataMode.name().toLowerCase();

        loadMediaResponseFromCacheUseCase = new LoadMediaResponseFromCacheUseCase(MediaCacheRepositoryProvider.get(pContext));
        saveMediaResponseToCacheUseCase = new SaveMediaResponseToCacheUseCase(MediaCacheRepositoryProvider.get(pContext));
        mediaResultKeyWordBuilder = new MediaResultKeyWordBuilder();

        staticAdModelsHandler = new StaticAdModelsHandler();
        globalPlayerSettings = GlobalPlayerSettings.getInstance();

        domainTokenRepository = XDomainTokenRepositoryProvider.get();
        sessionIDRepository = SessionIDRepositoryProvider.get();

        //use cases
        IApiController apiController = ApiControllerProvider.get(pContext);
        // Session init gets its own cache load and save use cases, the token repository and the
        // domain secret repository, next to the shared API controller.
        sessionInitUseCase = new SessionInitUseCase(
                pContext,
                apiController,
                new LoadSessionInitResponseFromCacheUseCase(SessionInitCacheRepositoryProvider.get(pContext), MediaCacheRepositoryProvider.get(pContext)),
                new SaveSessionInitResponseToCacheUseCase(SessionInitCacheRepositoryProvider.get(pContext)),
                domainTokenRepository, DomainSecretRepositoryProvider.get(pContext)
        );

        // Media lookups share the load and save cache use cases and the key builder with this
        // manager.
        getMediaByIdUseCase = new GetMediaByIdUseCase(
                apiController,
                loadMediaResponseFromCacheUseCase,
                saveMediaResponseToCacheUseCase,
                mediaResultKeyWordBuilder
        );
        getPaymentItemStateUseCase = new GetPaymentItemStateUseCase(apiController);
        getExitDisplayMediaUseCase = new GetExitDisplayMediaUseCase(apiController);
        keepAliveUseCase = new KeepAliveUseCase(apiController);
        addToWatchedUseCase = AddToWatchedUseCaseProvider.get(pContext);

        prepareMediaDownloadUseCase = new PrepareMediaDownloadUseCase(apiController);
        finishMediaDownloadUseCase= new FinishMediaDownloadUseCase(apiController);
    }

    public int getDomainID() {
        return variables.domainID;
    }

    /**
     * Reads the repository on the calling thread; because setDomainToken saves in the background,
     * a read right after a set may still return the previous token.
     */
    public String getDomainToken() {
        return domainTokenRepository.load();
    }

    public String getExplicitLanguage() {
        return explicitLanguage;
    }

    public String getExternalUserReference() {
        return externalUserReference;
    }

    public String getPreCID() {
        return preCID;
    }

    public ReportingManager getReportingManager() {
        return reportingManager;
    }

    public static String getDeliveryPartnerAdref() {
        return deliveryPartnerAdref;
    }

    public String getUserhash() {
        return userhash;
    }

    public APIManagerVariables getVariables() {
        return variables;
    }

    public boolean isAllowDescription() {
        return allowDescription == 1;
    }

    public boolean isLoadCustomAttributes() {
        return loadCustomAttributes == 1;
    }

    public void setContextReference(String contextReference) {
        reportingManager.contextReference = contextReference;
    }

    public void setDomainID(int pDomainID) {
        variables.domainID = pDomainID;
    }

    /**
     * Persistence runs on the io scheduler and the call returns before the token is saved.
     */
    public void setDomainToken(String token) {
        Completable.fromAction(() -> saveDomainToken(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultCompletableObserver(compositeDisposable));
    }

    public void setExplicitLanguage(String explicitLanguage) {
        this.explicitLanguage = explicitLanguage;
    }

    /**
     * Kept both for reporting and locally, so both copies must be updated together.
     */
    public void setExternalUserReference(String externalUserReference) {
        reportingManager.externalUserReference = externalUserReference;
        this.externalUserReference = externalUserReference;
    }

    public void setLoadCustomAttributes(int loadCustomAttributes) {
        this.loadCustomAttributes = loadCustomAttributes;
    }

    public void setLocalMediaManager(LocalMediaManager localMediaManager) {
        this.localMediaManager = localMediaManager;
    }

    /**
     * The in-memory copies change at once, so later requests see the new ID at once; only the
     * repository write is done on the io scheduler.
     */
    public void setSessionID(String cid) {
        reportingManager.mediaSessionID = cid;
        variables.cid = cid;
        preCID = cid;
        Completable.fromAction(() -> saveSessionId(cid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultCompletableObserver(compositeDisposable));
    }

    public void setStaticDataMode(boolean pStaticDataMode) {
        staticDataMode = pStaticDataMode;
    }

    public void setUserHash(String pUserhash) {
        userhash = pUserhash;
    }

    public void setUseSSL(boolean pUseSSL) {
        useSSL = pUseSSL;
    }

    /**
     * Stored in variables for requests and copied to the reporting manager, so the two stay in
     * step.
     */
    public void setAffiliatePartner(int pAffiliatePartner) {
        variables.affiliatePartner = pAffiliatePartner;
        reportingManager.affliateID = pAffiliatePartner;
    }

    public void setDeliveryPartner(int pDeliveryPartner) {
        variables.deliveryPartner = pDeliveryPartner;
        reportingManager.deliveryPartner = pDeliveryPartner;
    }

    /**
     * Chooses the cache key from the global init mode: the mco ID in NORMAL mode, provider and
     * reference joined in REMOTE mode (provider "p" and reference "42" give "p42"), and the gco ID
     * in GLOBAL_ID mode. params is only read in REMOTE mode.
     */
    public static String getMediaCacheKeyId(String mcoId, String gcoId, RemoteParams params) {
        switch (GlobalCacheConfigsProvider.get().getInitMode()) {
            case NORMAL:
                return mcoId;
            case REMOTE:
                return params.getProvider() + params.getReference();
            case GLOBAL_ID:
                return gcoId;
            default:
                return "";
        }
    }

    /**
     * Loads the stored secret; when none exists a new one is generated and saved, and the value
     * returned by the save call is used, so it is created once per store and then reused.
     */
    private String domainSecret() {
        try{
            return domainSecretRepository.loadDomainSecret();
        }catch (NotFoundException e){
            return domainSecretRepository.saveDomainSecret(randomDomainSecret());
        }
    }

    /**
     * Math.random() * 4 truncates to 0..3, so the first digit is 1..4, and the last digit is 1..9;
     * a result looks like "3:" followed by a random UUID and then "7".
     */
    private String randomDomainSecret() {
        int digitTen = (int) (Math.random() * 4) + 1;
        int digitLast = (int) (Math.random() * 9) + 1;
        return digitTen + ":" + UUID.randomUUID().toString() + digitLast;
    }

    /**
     * Reads the default display size in pixels through Display.getSize into variables and fills
     * nxp_devh with the domain secret, which may write to storage on the constructor's thread.
     */
    private void setMainVariables() {
        Display display = ((WindowManager) variables.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        variables.screenx = size.x;
        variables.screeny = size.y;
        variables.nxp_devh = domainSecret();
    }

    /**
     * executeAddToWatched runs lazily on the io thread, so the reporting values it reads are those
     * at run time, not at the time of this call.
     */
    public void addToWatched(AddToWatchedParams params) {
        Completable.fromAction(() -> executeAddToWatched(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultCompletableObserver(compositeDisposable));
    }

    /**
     * The caller gets no callback; the result and any error go only to a DefaultSingleObserver
     * tied to compositeDisposable.
     */
    public void finishMediaDownload(int mediaID, String streamType, int mediaIndex, String appPlayableLocatorTypes, int errorCode) {
        Single.fromCallable(() -> finishMediaDownloadUseCase.execute(
                new FinishMediaDownloadParamsBuilder().build(mediaID, streamType, mediaIndex, appPlayableLocatorTypes, errorCode),
                reportingManager
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSingleObserver<>(compositeDisposable));
    }

    /**
     * An error is passed to transactionHandler.onFail. The
     * disposable is kept in a field, so a newer call replaces it.
     */
    public void getExitDisplayMedia(Streamtype streamType, ExitPlayMediaType resultType, String language, String media, boolean currentMediaId, TransactionHandler transactionHandler) {
        // The use case receives a fresh params builder on each call, and both callbacks are
        // observed on the main thread.
        getExitDisplayMediaDisposable = Single.fromCallable(() -> getExitDisplayMediaUseCase.execute(
                new ExitDisplayMediaParamsBuilder(),
                streamType,
                resultType,
                language,
                media,
                currentMediaId
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transactionHandler::onSuccess, throwable -> handleApiError(throwable, transactionHandler));
    }

    /**
     * There is no observeOn here, so onSuccess and onFail run on the io scheduler thread rather
     * than the main thread. The disposable is held in one field, so onDestroy can reach only the
     * latest request.
     */
    public void getMediaByID(String mediaID, int mediaIndex, RemoteParams remoteParams, PlayMode playMode, TransactionHandler transactionHandler) {
        getMediaByIdDisposable = Single.fromCallable(() -> getMediaByIdUseCase.execute(new GetMediaParamsBuilder(this), mediaID, playMode, mediaIndex, remoteParams))
                .subscribeOn(Schedulers.io())
                .subscribe(transactionHandler::onSuccess, throwable -> handleMediaByIdError(transactionHandler, throwable));
    }

    /**
     * The subscription goes into compositeDisposable, so several status requests can run at once
     * and all are cancelled by onDestroy.
     */
    public void getPayStatus(int mediaID, Streamtype streamType, TransactionHandler transactionHandler) {
        compositeDisposable.add(Single.fromCallable(() -> getPaymentItemStateUseCase.execute(
                new PaymentItemStateParamsBuilder()
                        .build(mediaID, streamType, 1)
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transactionHandler::onSuccess, throwable -> handlePayStatusError(transactionHandler, throwable))
        );
    }

    /**
     * Disposing the field-held subscriptions separately is needed because they are never added to
     * compositeDisposable.
     */
    public void onDestroy() {
        compositeDisposable.dispose();
        RxUtils.dispose(sessionInitDisposable, getMediaByIdDisposable, getExitDisplayMediaDisposable);
    }

    /**
     * Failures pass through handlePrepareMediaDownloadError into handleApiError, so the handler
     * always gets an APIError.
     */
    public void performPrepareMediaDownload(int mediaID, Streamtype streamType, TransactionHandler transactionHandler) {
        compositeDisposable.add(Single.fromCallable(() -> prepareMediaDownloadUseCase.execute(
                new PrepareMediaDownloadParamsBuilder()
                        .build(mediaID, streamType)
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transactionHandler::onSuccess, throwable -> handlePrepareMediaDownloadError(transactionHandler, throwable))
        );
    }

    /**
     * The params are built inside the callable, so they use the state held at the moment the io
     * thread runs, not at the time of this call. On success the response goes to
     * onSessionInitResponse on the main thread.
     */
    public void performSessionInit(TransactionHandler initTransactionHandler, TransactionHandler staticDetailsTransactionHandler) {
        sessionInitDisposable = Single.fromCallable(() -> sessionInitUseCase.execute(new SessionInitParamsBuilder(this).build(), variables.deliveryPartner))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        sessionInitResponse -> onSessionInitResponse(initTransactionHandler, staticDetailsTransactionHandler, sessionInitResponse),
                        throwable -> handleSessionInitError(initTransactionHandler, throwable)
                );
    }

    /**
     * With no connectivity (status 0) the method returns silently and neither handler is called.
     * The OS tag is picked in order TV, then ChromeOS, then Windows, falling back to "android", so
     * a TV that also reports ChromeOS is sent as "atv".
     */
    public void performStaticDetails(TransactionHandler staticDetailsTransactionHandler, TransactionHandler transactionHandler) {
        if (NetworkUtils.getConnectivityStatus(variables.context) == 0) return;
        String nxpDevh = variables.nxp_devh;
        final String os = DeviceManager.getInstance().isTV() ? "atv" : DeviceManager.getInstance().isChromeOS() ? "chromeos" : DeviceManager.getInstance().isWindows() ? "win8" : "android";
        GetStaticDetailsUseCase gsduc = new GetStaticDetailsUseCase(ApiControllerProvider.get(variables.context));
        // Single.create turns an exception thrown by executeStaticDetails into onError, so a
        // failing request reaches staticDetailsTransactionHandler.onFail.
        Single.<ApiResponse<StaticDetailsResult>>create(emitter -> executeStaticDetails(gsduc, nxpDevh, os, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ApiResponse<StaticDetailsResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ApiResponse<StaticDetailsResult> staticDetailsResultApiResponse) {
                        // An SDK status of 0 counts as a failure even though the request
                        // succeeded: it sets the global flag and fails the second handler, which
                        // handleSessionInitResponse passes as the init handler, instead of the
                        // static details handler.
                        if (staticDetailsResultApiResponse.getResult().getSystem().getSdkstatus() == 0) {
                            globalPlayerSettings.sdkStatusZeroError = true;
                            InternalUtils.runOnMainThread(()->transactionHandler.onFail(new APIError(new Exception("SDK status = 0"))));
                        } else {
                            staticDetailsTransactionHandler.onSuccess(staticDetailsResultApiResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is wrapped as a cause here, unlike handleApiError, which
                        // keeps only the message.
                        staticDetailsTransactionHandler.onFail(new APIError(new Exception(e)));
                    }
                });
    }


    /**
     * Skipped in static data mode or when offline; the outcome is only logged and nothing is
     * reported to callers.
     */
    public void sendKeepAlive() {
        if (staticDataMode || NetworkUtils.getConnectivityStatus(variables.context) == 0)
            return;

        compositeDisposable.add(Single.fromCallable(keepAliveUseCase::execute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(APIManager::logKeepAliveSuccess, APIManager::logKeepAliveError)
        );
    }

    /**
     * All entries are deleted before they are replayed, so each stored call is sent at most once
     * from here even if a replay fails. Only entries whose class is exactly AddToWatchedParams are
     * replayed; any other type is dropped. The database is read on the calling thread.
     */
    public void sendPreviousCalls() {
        APIDatabase db = new APIDatabase(variables.context);
        List<APIParam> callList = db.getAllEntries();
        db.deleteAllEntries();
        for (APIParam param : callList) {
            if (param.getClass().equals(AddToWatchedParams.class)) {
                addToWatched((AddToWatchedParams) param);
            }
        }
    }

    /**
     * An ApiException hands over its own APIError; any other throwable is reduced to its message
     * inside a new APIError.
     */
    private void handleApiError(Throwable throwable, TransactionHandler errorCallback) {
        throwable.printStackTrace(); // TMPDEBUG
        if (throwable instanceof ApiException) {
            errorCallback.onFail(((ApiException) throwable).getApiError());
        } else {
            errorCallback.onFail(new APIError(new Exception(throwable.getMessage())));
        }
    }

    void handleMediaByIdError(TransactionHandler errorCallback, Throwable throwable) {
        handleApiError(throwable, errorCallback);
    }

    void handlePayStatusError(TransactionHandler errorCallback, Throwable throwable) {
        handleApiError(throwable, errorCallback);
    }

    private void handlePrepareMediaDownloadError(TransactionHandler errorCallback, Throwable throwable) {
        handleApiError(throwable, errorCallback);
    }

    void handleSessionInitError(TransactionHandler errorCallback, Throwable throwable) {
        handleApiError(throwable, errorCallback);
    }

    /**
     * Public entry point with the arguments in callback order; it forwards to
     * handleSessionInitResponse.
     */
    public void onSessionInitResponse(TransactionHandler initTransactionHandler, TransactionHandler staticDetailsTransactionHandler, ApiResponse<SessionInitResult> response) {
        handleSessionInitResponse(response, initTransactionHandler, staticDetailsTransactionHandler);
    }

    /**
     * Reporting data is saved first, using the domain ID and nxp_devh taken from variables at this
     * moment.
     */
    private void handleSessionInitResponse(ApiResponse<SessionInitResult> response, TransactionHandler initTransactionHandler, TransactionHandler staticDetailsTransactionHandler) {
        reportingManager.saveDataForReporting(response, variables.domainID, variables.nxp_devh);

        // Any exception while reading the adref is caught and logged, which leaves the previous
        // static value in place.
        try {
            deliveryPartnerAdref = response.getResult().getGeneral().getDeliveryPartnerAdref();
        } catch (Exception e) {
            Utils.log(TAG, "no deliveryPartner adref found");
        }
        allowDescription = response.getResult().getDomainData().allowdescription;
        LoggedInUser loggedInUser = response.getResult().getLoggedInUser();
        // A null logged-in user means logged out; the same test feeds both the cache config and
        // the global settings.
        GlobalCacheConfigsProvider.get().setLoggedIn(loggedInUser != null);
        setSessionID(response.getResult().getGeneral().getCid());
        globalPlayerSettings.isLoggedIn = loggedInUser != null;
        // The zero-status flag is cleared before static details may run, so it reflects only the
        // latest session.
        globalPlayerSettings.sdkStatusZeroError = false;
        globalPlayerSettings.firebaseToken = response.getResult().getSystem().getFirebaseToken();

        // The init handler is told of success before static details start, so it may later also
        // get onFail from a zero SDK status. The choice depends on the global data mode, not on
        // this instance's staticDataMode field.
        initTransactionHandler.onSuccess(response);
        if (globalPlayerSettings.dataMode == DataMode.STATIC) {
            performStaticDetails(staticDetailsTransactionHandler, initTransactionHandler);
        }

        userID = response.getResult().getGeneral().getUid();

        // The session init result is saved for offline use only when a LocalMediaManager has been
        // set.
        if (localMediaManager != null) {
            localMediaManager.saveSessionInit(response.getResult());
        }
        // Queued calls are replayed last, once the session ID has been set.
        sendPreviousCalls();
    }

    /**
     * The result is emitted on success; an exception from execute propagates out of this method
     * and Single.create turns it into onError.
     */
    public void executeStaticDetails(IGetStaticDetailsUseCase igsduc, String nxpDevh, String os, SingleEmitter<ApiResponse<StaticDetailsResult>> emitter) {
        emitter.onSuccess(
                igsduc.execute(variables.deliveryPartner, variables.affiliatePartner, nxpDevh, os)
        );
    }

    /**
     * Booleans are sent as 1 or 0, and parentID is sent as its decimal string, so a parentID of 15
     * becomes "15".
     */
    public void executeAddToWatched(AddToWatchedParams params) {
        addToWatchedUseCase.execute(
                params.getMediaID(),
                params.getStreamType(),
                reportingManager.mediaContainerType,
                String.valueOf(reportingManager.parentID),
                params.getPayContext(),
                params.isPreview() ? 1 : 0,
                params.isMuted() ? 1 : 0,
                params.isBumper() ? 1 : 0,
                params.isLocalPlayback() ? 1 : 0
        );
    }

    /**
     * Used only as the error callback of sendKeepAlive; it prints the stack trace and logs the
     * failure.
     */
    public static void logKeepAliveError(Throwable throwable) {
        throwable.printStackTrace();
        Utils.log(TAG, "sendKeepAlive() - Failed");
    }

    /**
     * The keep-alive response is ignored apart from a log line.
     */
    private static void logKeepAliveSuccess(ApiResponse response) {
        Utils.log(TAG, "sendKeepAlive() - Success");
    }

    /**
     * Called on the io scheduler from setSessionID; the in-memory copies are already updated by
     * then.
     */
    public void saveSessionId(String sessionId){
        sessionIDRepository.save(sessionId);
    }

    public void saveDomainToken(String token){
        domainTokenRepository.save(token);
    }

}
