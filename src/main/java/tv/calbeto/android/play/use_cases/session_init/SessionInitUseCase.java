/*
 * Runs session initialisation cache-first. A cached response for the same mode, session, domain,
 * platform and user hash is returned, and any token stored with it is restored. On a cache miss,
 * or when caching is disabled, the code calls the static or live endpoint and validates the
 * response. It then settles the ad models and saves the response together with the current domain
 * token. Validation failures throw ApiFailedException wrapping an APIError that holds the message
 * and, when present, the response.
 */
package tv.calbeto.android.play.use_cases.session_init;

import android.content.Context;

import java.util.Map;

import tv.calbeto.android.play.api.exeption.ApiFailedException;
import tv.calbeto.android.play.api.interceptor.TokenHandler;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.StaticAdModelsHandler;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.domain.ISessionInitResult;
import tv.calbeto.android.play.system.cache.use_cases.ILoadSessionInitResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.ISaveSessionInitResponseToCacheUseCase;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

public class SessionInitUseCase implements ISessionInitUseCase {
    private static final String TAG = "SessionInitUseCase";
    private final ILoadSessionInitResponseFromCacheUseCase loadSessionInitResponseFromCacheUseCase;
    private final ISaveSessionInitResponseToCacheUseCase saveSessionInitResponseToCacheUseCase;
    private final IApiController apiController;
    /**
     * Read during validation and caching; written when a cached entry carries a token.
     */
    private final IXDomainTokenRepository xDomainTokenRepository;
    /**
     * Used only on the static path, to process the domain token found in the response body.
     */
    private final TokenHandler tokenHandler;
    /**
     * Captured at construction for data mode and domain id; the OMNIA check reads the singleton
     * afresh instead.
     */
    private final GlobalPlayerSettings globalPlayerSettings;
    private final StaticAdModelsHandler staticAdModelsHandler;
    /**
     * Needed only for the package name in the OMNIA check.
     */
    private final Context context;

    public SessionInitUseCase(Context context,
                              IApiController apiController,
                              ILoadSessionInitResponseFromCacheUseCase loadSessionInitResponseFromCacheUseCase,
                              ISaveSessionInitResponseToCacheUseCase saveSessionInitResponseToCacheUseCase,
                              IXDomainTokenRepository xDomainTokenRepository,
                              IDomainSecretRepository domainSecretRepository) {

        this.context = context;
        this.apiController = apiController;
        this.loadSessionInitResponseFromCacheUseCase = loadSessionInitResponseFromCacheUseCase;
        this.saveSessionInitResponseToCacheUseCase = saveSessionInitResponseToCacheUseCase;
        this.xDomainTokenRepository = xDomainTokenRepository;
        // The domain secret repository is not kept as a field; only this handler receives it.
        this.tokenHandler = new TokenHandler(xDomainTokenRepository, domainSecretRepository);
        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
        this.staticAdModelsHandler = new StaticAdModelsHandler();
    }

    /**
     * The checks run in order and the first failure throws, so a non-2xx status is reported ahead
     * of a missing token or a zero SDK status.
     */
    private void checkResponse(ApiResponse<SessionInitResult> response, boolean isStatic) {
        // Accepts statuses 200 to 299 inclusive: 204 passes, while 304 fails with "API ERROR". A
        // null response also fails here, with no response attached.
        if (response == null || response.getMetadata().getStatus() < 200 || response.getMetadata().getStatus() > 299) {
            Utils.log(TAG, "fail");
            throw createSessionInitFailedException("API ERROR", response);
        } else if (xDomainTokenRepository.load() == null && !isStatic) {
            Utils.log(TAG, "token == null");
            throw createSessionInitFailedException("offline", response);
        } else if (response.getResult().getSystem().getSdkstatus() == 0) {
            throw createSessionInitFailedException("SDK status = 0", response);
        } else if (OmniaUtils.domainIsOMNIA(GlobalPlayerSettings.getInstance().domainId) && !context.getPackageName().startsWith("tv.calbeto.android.")) {
            throw createSessionInitFailedException("OMNIA ID is not allowed on this Package", response);
        }
    }

    /**
     * Wraps the message in a plain Exception inside an APIError and attaches the response when
     * there is one.
     */
    private ApiFailedException createSessionInitFailedException(String message, ApiResponse<SessionInitResult> response) {
        APIError apiError = new APIError(new Exception(message));
        if (response != null) {
            apiError.setResponse(response);
        }

        return new ApiFailedException(apiError);
    }

    /**
     * A disabled cache throws NotFoundException immediately without touching the loader; execute
     * treats that exception as a miss.
     */
    private ApiResponse<SessionInitResult> loadFromCache(Map<String, String> params, boolean isStatic, int platformId) throws NotFoundException {
        if (!GlobalCacheConfigsProvider.get().isUseCache()) {
            throw new NotFoundException();
        }

        // Missing session or user hash values become empty strings, so the lookup never receives
        // null.
        String cid = params.get("currentSession");
        String userhash = params.get("nxp_userh");
        // domainId must be numeric. Otherwise parseInt throws NumberFormatException, which execute
        // does not catch.
        ISessionInitResult sessionInitResult = loadSessionInitResponseFromCacheUseCase.load(
                isStatic,
                cid == null ? "" : cid,
                Integer.parseInt(globalPlayerSettings.domainId),
                platformId,
                userhash == null ? "" : userhash);

        // Keeps the repository's token in step with the cached session being returned.
        if (sessionInitResult.getToken() != null) {
            xDomainTokenRepository.save(sessionInitResult.getToken());
        }
        return sessionInitResult.getResponse();
    }

    @Override
    public ApiResponse<SessionInitResult> execute(Map<String, String> params, int platformId) {
        boolean isStatic = globalPlayerSettings.dataMode == DataMode.STATIC;

        try {
            return loadFromCache(params, isStatic, platformId);
        } catch (NotFoundException notFoundException) {
            ApiResponse<SessionInitResult> response;

            if (isStatic) {
                response = apiController.staticSessionInit(params);
                // In static mode the domain token arrives in the response body and is handled
                // before validation.
                tokenHandler.handleHeaders(response.getResult().getDevice().getDomainToken());
            } else {
                response = apiController.sessionInit(params);
            }

            // Validation comes before ad model handling and saving, so a rejected response never
            // reaches the cache.
            checkResponse(response, isStatic);
            // Static responses get ad models rebuilt from the whole result and its delivery
            // partner. Live responses keep their own ad models. Either set is then written back
            // into the result.
            AdModel[] result = isStatic ?
                    staticAdModelsHandler.handleStaticAdModelsFull(
                            response.getResult(), response.getResult().getGeneral().getDeliveryPartner()) :
                    response.getResult().getAdModels();
            response.getResult().setAdModels(result);

            // The entry stores the repository's current token with the response, so a later cache
            // hit can restore it in loadFromCache.
            saveSessionInitResponseToCacheUseCase.save(
                    response,
                    xDomainTokenRepository.load(),
                    params.get("cid"),
                    Integer.parseInt(globalPlayerSettings.domainId),
                    platformId,
                    params.get("nxp_userh"),
                    isStatic);

            return response;
        }
    }
}
