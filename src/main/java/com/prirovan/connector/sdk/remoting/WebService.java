/*
 * Wraps two Retrofit services, one per configured base URL, behind a process-wide singleton and
 * turns each SDK operation into one asynchronous HTTP call. Most public methods build a Retrofit
 * Call, hand it with the time provider, settings and context to the task factory, and start it.
 * Usually they first pick a JWT endpoint variant or a userId variant from the session mode in the
 * settings. Tracking id, user id, JWT, session id and tickets live in the shared ModelContext, and
 * several methods wrap the caller's callback so that a success updates that state before the
 * result is forwarded. Both services share one OkHttp client whose three interceptors add
 * security, JWT and analytics headers in that order. init must run before getInstance.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.parameter.AssignPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.BookmarkParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangeLoginAliasParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangeLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ChangePasswordParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateGlobalSSOSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateGlobalSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceSSOSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceSessionParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.CreateServiceTicketParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.DeviceParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.EntitlementParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.OAuthLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterPurchaseParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.RegisterUserParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ValidateAppleSignInParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRegisterUserResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSSOSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUserLoginNameResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1IsBookmarkedResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorHttpHeader;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.entity.ManagerEntity;
import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.model.entity.UserMasterEntity;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.util.DateJsonAdapter;
import com.prirovan.connector.sdk.util.DeviceDataUtil;
import com.prirovan.connector.sdk.web.NetworkSecurity;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Web service provider exposing all the operations that have to be executed asynchronously.
 * The web service provider relies on Moshi to deserialize JSON responses.
 * Consequentially non-JSON responses are never the responses of choice for the web service operations.
 */
public class WebService {


    /**
     * Filter for matching user group actions. getUserGroups sends REALTIME as action_type=realtime
     * and CAMPAIGN as action_type=campaign. ALL, like a null type, adds no action_type parameter
     * at all.
     */
    public enum ActionType {
        ALL,
        REALTIME,
        CAMPAIGN
    }

    /**
     * Tells getContentRecommendations which query key carries the id: tracking_id for TRACKING and
     * cms_id for CMS. For USER it is user_id, or, in JWT session mode, the stored JWT under the
     * key jwt in place of the given id.
     */
    public enum IdType {
        TRACKING,
        USER,
        CMS
    }

    /**
     * HTTP response cache limit in bytes: 10 * 1024 * 1024 = 10,485,760, i.e. 10 MiB, kept in the
     * HttpCache folder under the app cache directory.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Shared instance, created lazily by init and read by getInstance. Nothing here resets it, so
     * the first init call fixes the settings, model context and factory for the life of the
     * process.
     */
    private static WebService instance;

    /**
     * Creates the instance on the first call only; later calls ignore every argument and return
     * the existing object, so settings passed later have no effect. The method is synchronized so
     * that two threads racing on the first call still build a single client and cache. Only
     * context is checked for null, and only when the instance is built; the other arguments go
     * straight into the constructor.
     */
    public static synchronized WebService init(Context context, C1ConnectorSettings connectorSettings, ModelContext modelContext, C1ConnectorTimeProvider timeProvider, CommonAsyncTaskFactory commonAsyncTaskFactory) {
        if (instance == null) {
            if (context == null) {
                throw new NullPointerException("Context can not be null");
            }
            instance = new WebService(context, connectorSettings, modelContext, timeProvider, commonAsyncTaskFactory);
        }

        return instance;
    }

    /**
     * Fails fast with a NullPointerException carrying the message below when init has not run yet.
     */
    public static WebService getInstance() {
        Objects.requireNonNull(instance, "Instance is not initialized");
        return instance;
    }

    /**
     * Retrofit proxy bound to the API base URL; almost every operation goes through it.
     */
    private C1Service service;
    /**
     * Retrofit proxy bound to the CIP base URL. In-app offers, JSON data migration, and purchase
     * registration and assignment go through it.
     */
    private C1CipService cipService;
    /**
     * Used for the HTTP cache directory, passed to every async task, and handed to DeviceDataUtil
     * when the device is re-registered after an event flush.
     */
    private Context context;
    private C1ConnectorTimeProvider timeProvider;
    /**
     * Gives access to the user model holding tracking id, user id, JWT, session id and tickets,
     * and to the session service id. Success handlers here write to it; the JWT interceptor and
     * the JWT-mode branches read from it.
     */
    private ModelContext modelContext;
    /**
     * Supplies both base URLs and the session mode checked by most methods. It also holds the
     * values the interceptors read on every request: the security header switch, client key and
     * secret, and the extra HTTP headers.
     */
    private C1ConnectorSettings connectorSettings;

    /**
     * Turns a Retrofit Call plus callback into a task; each network method here ends with
     * create(...).executeTask().
     */
    private CommonAsyncTaskFactory commonAsyncTaskFactory;

    /**
     * Builds one Moshi instance, one disk cache and one OkHttpClient, and shares them between both
     * Retrofit proxies.
     */
    private WebService(Context context, C1ConnectorSettings connectorSettings, ModelContext modelContext, C1ConnectorTimeProvider timeProvider, CommonAsyncTaskFactory commonAsyncTaskFactory) {
        this.context = context;
        this.modelContext = modelContext;
        this.connectorSettings = connectorSettings;
        this.timeProvider = timeProvider;
        this.commonAsyncTaskFactory = commonAsyncTaskFactory;

        // Registers DateJsonAdapter so Date fields in request and response models are converted by
        // that adapter.
        Moshi moshi = new Moshi.Builder()
                .add(Date.class, new DateJsonAdapter()).build();

        // getCacheDir() needs a non-null context, which init checks before calling the
        // constructor.
        File httpCacheDirectory = new File(context.getCacheDir().getAbsolutePath(), "HttpCache");
        Cache cache = new Cache(httpCacheDirectory, CACHE_SIZE);

        OkHttpClient.Builder okHttpClientbuilder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order they are added. The security
        // interceptor therefore sees the request before the JWT and analytics headers exist. The
        // analytics interceptor runs last and can overwrite any same-named header set earlier,
        // since each interceptor uses Request.Builder.header, which replaces existing values.
        addSecurityHeaderInterceptor(okHttpClientbuilder);
        addJwtHeaderInterceptor(okHttpClientbuilder);
        addAnalyticsHeaderInterceptor(okHttpClientbuilder);

        // Connect, read and write timeouts are 60 seconds each; with the cache attached, responses
        // whose HTTP headers allow caching can be served from disk.
        OkHttpClient client = okHttpClientbuilder
                .cache(cache)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // The builder is reused for both services. The second baseUrl call replaces the first, and
        // each build() yields a separate Retrofit sharing the same converter and client.
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(client);

        // Base URLs are read from the settings once, here; changing them in the settings later
        // does not move either service.
        Retrofit retrofit = builder.baseUrl(this.connectorSettings.getApiBaseUrl()).build();
        service = retrofit.create(C1Service.class);

        // Same client and converter as above, so the CIP service gets the same interceptors, cache
        // and timeouts.
        retrofit = builder.baseUrl(this.connectorSettings.getCipBaseUrl()).build();
        cipService = retrofit.create(C1CipService.class);
    }

    /**
     * Shows the pattern most methods follow. In JWT session mode the Jwt endpoint variant is
     * called, which takes no userId; any other mode falls into default and passes userId
     * explicitly. The chosen Call then goes to the task factory, and the caller's callback
     * receives the result unchanged.
     */
    public void addMultipleUserProperties(final String userId, final String serviceId, MultipleUserPropertiesParameterInfo properties, final WebServiceCallback<C1UserPropertyResponse[]> callback) {
        Call<C1UserPropertyResponse[]> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.addMultipleUserPropertiesJwt(serviceId, properties);
                break;
            default:
                call = service.addMultipleUserProperties(userId, serviceId, properties);
                break;
        }
        // executeTask starts the task and this method returns without a result; the outcome
        // reaches callback later.
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Single-property version of the method above, with the same JWT/userId split.
     */
    public void addUserProperty(final String userId, final String serviceId, UserPropertyParameterInfo property, final WebServiceCallback<C1UserPropertyResponse> callback) {
        Call<C1UserPropertyResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.addUserPropertyJwt(serviceId, property);
                break;
            default:
                call = service.addUserProperty(userId, serviceId, property);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Has no JWT variant: userId and trackingId are both sent whatever the session mode.
     */
    public void addUserPropertyToTrackingId(final String userId, final String trackingId, UserPropertyParameterInfo property, final WebServiceCallback<Void> callback) {
        Call<Void> call = service.addUserPropertyToTrackingId(userId, trackingId, property);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * In JWT mode the stored JWT takes the place of userId in the request body and the last flag
     * is true; otherwise the given userId is sent with false.
     */
    public void createGlobalSSOSession(final String userId, final String password, String trackingId, final String origin, final String serviceId, final WebServiceCallback<C1ConnectorSSOSessionResponse> callback) {
        Call<C1ConnectorSSOSessionResponse> call;
        CreateGlobalSSOSessionParameterInfo createparameterInfo;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                createparameterInfo = new CreateGlobalSSOSessionParameterInfo(modelContext.getUserModel().getJwt(), password, trackingId, origin, serviceId, true);
                break;
            default:
                createparameterInfo = new CreateGlobalSSOSessionParameterInfo(userId, password, trackingId, origin, serviceId, false);
                break;
        }
        // Same endpoint in both modes; only the body built above differs.
        call = service.externalssoCreateGlobalSSOSession(createparameterInfo);
        // Wraps the caller's callback so local state is updated before the caller hears of the
        // result; cancel and failure are forwarded untouched.
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorSSOSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorSSOSessionResponse response) {

                // Only an OK status changes state. The login ticket, service ticket and service
                // session id from earlier are dropped, since they belong to the previous session,
                // and then the new session id is stored. A non-OK code still reaches the caller's
                // onSuccess but leaves the model as it was.
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("login_ticket", "service_ticket", "session_service_id");

                    // The session id comes from response.getSession_id(). The user id stored below
                    // is the userId argument even in JWT mode, where the request itself carried
                    // the JWT instead.
                    modelContext.getUserModel().setSessionId(response.getSession_id());
                    // For SSO sessions we do not get the user id, so we set it to the requested one
                    modelContext.getUserModel().setUserId(userId);


                    C1Logger.verbose("globalSessionToken set. Resetting obsolete loginTicket, serviceSessionTicket, serviceSessionToken.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Sends all credentials in one body built from the arguments, without consulting the session
     * mode. loginTicket is taken from the argument, not read from the user model.
     */
    public void createGlobalSession(final String loginTicket, String loginName, String password, String aliasName, String trackingId, String origin, Boolean resetExisting, final WebServiceCallback<C1ConnectorSessionResponse> callback) {
        Call<C1ConnectorSessionResponse> call = service.authCreateGlobalSession(new CreateGlobalSessionParameterInfo(loginTicket, loginName, password, aliasName, trackingId, origin, resetExisting));
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorSessionResponse response) {

                // On OK the same three stale entries are removed before the id from
                // response.getSession().getId() is stored. Unlike the SSO variant, no user id is
                // written here.
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("login_ticket", "service_ticket", "session_service_id");

                    modelContext.getUserModel().setSessionId(response.getSession().getId());

                    C1Logger.verbose("globalSessionToken set. Resetting obsolete loginTicket, serviceSessionTicket, serviceSessionToken.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Asks the server for a login ticket. The ticket is stored in the user model on every success
     * callback, without checking the status code, before the response is passed on.
     */
    public void createLoginTicket(final WebServiceCallback<C1ConnectorGetLoginTicketResponse> callback) {
        Call<C1ConnectorGetLoginTicketResponse> call = service.authCreateLoginTicket();
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorGetLoginTicketResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorGetLoginTicketResponse response) {

                modelContext.getUserModel().setLoginTicket(response.getLogin_ticket());

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();

    }


    /**
     * serviceId and token are passed to the endpoint as their own arguments, and token is also
     * placed inside the body. In JWT mode the stored JWT replaces userId in the body and the flag
     * is true.
     */
    public void createServiceSSOSession(final String serviceId, final String userId, String externalSystem, String token, String serviceIdentifier, String externalUserId, String trackingId, final WebServiceCallback<C1ConnectorSSOSessionResponse> callback) {
        Call<C1ConnectorSSOSessionResponse> call;
        CreateServiceSSOSessionParameterInfo createServiceSSOSessionParameterInfo;

        switch (connectorSettings.getSessionMode()) {
            case JWT:
                createServiceSSOSessionParameterInfo = new CreateServiceSSOSessionParameterInfo(modelContext.getUserModel().getJwt(), externalSystem, token, serviceIdentifier, externalUserId, trackingId, true);
                break;
            default:
                createServiceSSOSessionParameterInfo = new CreateServiceSSOSessionParameterInfo(userId, externalSystem, token, serviceIdentifier, externalUserId, trackingId, false);
                break;
        }
        call = service.externalssoCreateServiceSSOSession(serviceId, token, createServiceSSOSessionParameterInfo);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorSSOSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorSSOSessionResponse response) {
                // On OK the service ticket is deleted, and the service named in the response is
                // stored as the session service id. The global session id and tickets other than
                // the service ticket are left alone.
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("service_ticket");

                    modelContext.setSessionServiceId(response.getService());
                    // For SSO sessions we do not get the user id, so we set it to the requested one
                    modelContext.getUserModel().setUserId(userId);

                    C1Logger.verbose("serviceSessionToken was set. Resetting obsolete serviceSessionTicket.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Exchanges a service ticket or service token for a service session. Unlike the SSO variant,
     * the success handler runs its updates for any status code, not just OK.
     */
    public void createServiceSession(String trackingId, String serviceToken, String serviceTicket, String origin, String origin_ip, final WebServiceCallback<C1ConnectorSessionResponse> callback) {
        Call<C1ConnectorSessionResponse> call = service.authCreateServiceSession(new CreateServiceSessionParameterInfo(trackingId, serviceToken, serviceTicket, origin, origin_ip));
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorSessionResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorSessionResponse response) {

                // Removes the service ticket, stores the session id as the session service id, and
                // takes the user id from the session's user. response.getSession() and its user
                // are dereferenced without checks.
                modelContext.getUserModel().delete("service_ticket");

                modelContext.setSessionServiceId(response.getSession().getId());
                modelContext.getUserModel().setUserId(response.getSession().getUser().getId());

                C1Logger.verbose("serviceSessionToken was set. Resetting obsolete serviceSessionTicket.");

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Requests a service ticket using the given login ticket or global session token. The returned
     * ticket is written to the user model on every success callback before the caller is told.
     */
    public void createServiceTicket(final String loginTicket, String globalSessionToken, String trackingId, String serviceId, String origin, final WebServiceCallback<C1ConnectorGetServiceTicketResponse> callback) {
        Call<C1ConnectorGetServiceTicketResponse> call = service.authCreateServiceTicket(new CreateServiceTicketParameterInfo(loginTicket, globalSessionToken, trackingId, serviceId, origin));
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorGetServiceTicketResponse response) {
                modelContext.getUserModel().setServiceTicket(response.getService_ticket());

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * documentId is wrapped in a BookmarkParameterInfo body. trackingId and serviceId are sent in
     * both modes; only userId is dropped for JWT.
     */
    public void createUserBookmark(String userId, String trackingId, String serviceId, String documentId, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userAddBookmarkJwt(trackingId, serviceId, new BookmarkParameterInfo(documentId));
                break;
            default:
                call = service.userAddBookmark(userId, trackingId, serviceId, new BookmarkParameterInfo(documentId));
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Removes one contractor identified by MSISDN; deleteContractors below removes all contractors
     * of the user.
     */
    public void deleteContractor(String userId, String MSISDN, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.deleteContractorJwt(MSISDN);
                break;
            default:
                call = service.deleteContractor(userId, MSISDN);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void deleteContractors(String userId, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.deleteContractorsJwt();
                break;
            default:
                call = service.deleteContractors(userId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Deletes the account of userId, or, in JWT mode, of the user behind the stored token.
     */
    public void deleteUser(final String userId, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userAccountDeleteJwt();
                break;
            default:
                call = service.userAccountDelete(userId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus code, Void response) {

                // On OK everything in the user model except the tracking id is cleared, so the
                // device keeps its tracking identity after the account is gone. Any other code
                // leaves local state intact.
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().deleteExceptTrackingId();

                    C1Logger.verbose("userId was reset. Resetting loginTicket, globalSessionToken, serviceSessionTicket, serviceSessionToken as well.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * The document id goes as a separate argument here, not in a body as in createUserBookmark.
     */
    public void deleteUserBookmark(String userId, String trackingId, String serviceId, String documentId, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userDeleteBookmarkJwt(trackingId, serviceId, documentId);
                break;
            default:
                call = service.userDeleteBookmark(userId, trackingId, serviceId, documentId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * The field name sent is property.toString() lowercased with Locale.ROOT. This keeps the name
     * the same on devices whose default locale has other case rules, such as the Turkish dotted
     * and dotless i.
     */
    public void deleteUserMasterdataValue(String userId, UserMasterEntity.Data property, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userDeleteMasterDataValueJwt(property.toString().toLowerCase(Locale.ROOT));
                break;
            default:
                call = service.userDeleteMasterDataValue(userId, property.toString().toLowerCase(Locale.ROOT));
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void deleteUserProperty(final String userId, final String serviceId, String name, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.deleteUserPropertyJwt(serviceId, name);
                break;
            default:
                call = service.deleteUserProperty(userId, serviceId, name);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * When the stored tracking id is non-empty, no request is made and onSuccess is called
     * synchronously, on the caller's thread, with OK and that id. Only a null or empty id, both of
     * which TextUtils.isEmpty treats alike, triggers a request for a new one.
     */
    public void generateTrackingId(final WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {
        String trackingId = modelContext.getUserModel().getTrackingId();
        if (!TextUtils.isEmpty(trackingId)) {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorTrackingIdResponse(trackingId));
        } else {
            Call<C1ConnectorTrackingIdResponse> call = service.trackingGenerateId(new Object());
            commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus code, C1ConnectorTrackingIdResponse response) {
                    // The new id is stored before the caller is told, so any call after this
                    // success takes the cached branch above.
                    modelContext.getUserModel().setTrackingId(response.getTracking_id());

                    callback.onSuccess(code, response);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }
            }).executeTask();
        }
    }

    public void getAllUserProperties(final String userId, String trackingId, final WebServiceCallback<C1UserPropertyResponse[]> callback) {
        Call<C1UserPropertyResponse[]> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.getAllUserPropertiesJwt(trackingId);
                break;
            default:
                call = service.getAllUserProperties(userId, trackingId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Goes to the CIP service and has no JWT variant; trackingId and serviceId are the only
     * identifiers sent.
     */
    public void getAvailableInAppOffers(String trackingId, String serviceId, final WebServiceCallback<C1ConnectorGetInAppOffersResponse> callback) {
        Call<C1ConnectorGetInAppOffersResponse> call = cipService.getAvailableInAppOffers(trackingId, serviceId);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * typeOfId must not be null, since a switch on a null enum throws NullPointerException.
     * Example: USER with id "u1" sends user_id=u1 outside JWT mode, but in JWT mode it sends jwt
     * with the stored token and ignores "u1".
     */
    public void getContentRecommendations(String serviceIdOrActionId, String id, IdType typeOfId, final WebServiceCallback<C1ConnectorGetRecommendationResponse> callback) {
        HashMap<String, String> queryMap = new HashMap<>();

        switch (typeOfId) {
            case TRACKING:
                queryMap.put("tracking_id", id);
                break;
            case USER:
                switch (connectorSettings.getSessionMode()) {
                    case JWT:
                        queryMap.put("jwt", modelContext.getUserModel().getJwt());
                        break;
                    default:
                        queryMap.put("user_id", id);
                        break;
                }
                break;
            case CMS:
                queryMap.put("cms_id", id);
                break;
        }

        // serviceIdOrActionId goes to the endpoint as given; the map supplies exactly one
        // identifying query parameter.
        Call<C1ConnectorGetRecommendationResponse> call = service.getContentRecommendation(serviceIdOrActionId, queryMap);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void getContractors(String userId, final WebServiceCallback<C1ConnectorGetContractorsResponse> callback) {
        Call<C1ConnectorGetContractorsResponse> call;

        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.getContractorsJwt();
                break;
            default:
                call = service.getContractors(userId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Convenience overload that passes a null query; the full version turns that into an empty
     * query map, i.e. no filter.
     */
    public void getEntitlements(final String userId, final WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        getEntitlements(userId, null, callback);
    }

    public void getEntitlementsByTrackingId(final String trackingId, final WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        getEntitlementsByTrackingId(trackingId, null, callback);
    }

    /**
     * Uses the tracking id stored in the user model, not a parameter; a null stored id is put into
     * the map as is.
     */
    public void getMatchingUserGroupActionsForTrackingId(ActionType type, String documentId, final WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("tracking_id", modelContext.getUserModel().getTrackingId());

        getUserGroups(queryMap, type, documentId, callback);
    }

    /**
     * Identifies the user from the model, not from an argument: the stored JWT in JWT mode,
     * otherwise the stored user id.
     */
    public void getMatchingUserGroupActionsForUser(ActionType type, String documentId, final WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        HashMap<String, String> queryMap = new HashMap<>();
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                queryMap.put("jwt", modelContext.getUserModel().getJwt());
                break;
            default:
                queryMap.put("user_id", modelContext.getUserModel().getUserId());
                break;
        }

        getUserGroups(queryMap, type, documentId, callback);
    }

    /**
     * Adds the optional filters to the caller's map, which is modified in place, and queries by
     * the store id from the settings. Example: CAMPAIGN with documentId "doc1" adds
     * action_type=campaign and request_parameter=doc1. ALL with an empty documentId adds nothing,
     * leaving only the identifying key.
     */
    private void getUserGroups(Map<String, String> queryMap, ActionType type, String documentId, final WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        if (type != null && type != ActionType.ALL) {
            if (type == ActionType.REALTIME) {
                queryMap.put("action_type", "realtime");
            } else if (type == ActionType.CAMPAIGN) {
                queryMap.put("action_type", "campaign");
            }
        }

        if (!TextUtils.isEmpty(documentId)) {
            queryMap.put("request_parameter", documentId);
        }

        Call<C1ConnectorMatchingUserGroupsResponse> call = service.getMatchingUserGroups(connectorSettings.getStoreId(), queryMap);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Fetches offers by userId alone, without consulting the session mode.
     */
    public void getOffers(String userId, final WebServiceCallback<ApiOffer[]> callback) {
        Call<ApiOffer[]> call = service.offerGet(userId);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Account state for the user as a whole; the overload further down that also takes serviceId
     * asks for one service's state.
     */
    public void getUserAccountState(final String userId, final WebServiceCallback<C1ConnectorGetUserStateResponse> callback) {
        Call<C1ConnectorGetUserStateResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userAccountGetStateJwt();
                break;
            default:
                call = service.userAccountGetState(userId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void getUserBookmarks(String userId, String trackingId, String serviceId, final WebServiceCallback<C1GetBookmarksResponse[]> callback) {
        Call<C1GetBookmarksResponse[]> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userGetBookmarksJwt(trackingId, serviceId);
                break;
            default:
                call = service.userGetBookmarks(userId, trackingId, serviceId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void getUserInfo(final String userId, String trackingId, final WebServiceCallback<C1ConnectorGetUserInfoResponse> callback) {
        Call<C1ConnectorGetUserInfoResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userGetInfoJwt(trackingId);
                break;
            default:
                call = service.userGetInfo(userId, trackingId);
                break;
        }

        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Turns the lookup into a yes/no answer. Any success callback becomes a response with true,
     * whatever the code, and the server's own response body is discarded.
     */
    public void getUserIsBookmarked(String userId, String trackingId, String serviceId, String documentId, final WebServiceCallback<C1IsBookmarkedResponse> callback) {
        Call<C1IsBookmarkedResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userIsBookmarkedJwt(trackingId, serviceId, documentId);
                break;
            default:
                call = service.userIsBookmarked(userId, trackingId, serviceId, documentId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1IsBookmarkedResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1IsBookmarkedResponse response) {
                callback.onSuccess(code, new C1IsBookmarkedResponse(true));
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                // A 404 is not considered an error but means that the bookmark does not exist
                if (exception instanceof WebServiceException && ((WebServiceException) exception).status == 404) {
                    callback.onSuccess(ApiResponseStatus.OK, new C1IsBookmarkedResponse(false));
                } else {
                    // Everything else is forwarded as a failure, for example a WebServiceException
                    // with status 500 or any exception that is not a WebServiceException.
                    callback.onFailure(exception);
                }
            }
        }).executeTask();
    }

    public void getUserLoginInfo(String userId, final WebServiceCallback<C1ConnectorUserLoginNameResponse> callback) {
        Call<C1ConnectorUserLoginNameResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userLoginGetInfoJwt();
                break;
            default:
                call = service.userLoginGetInfo(userId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void getUserMasterdata(String userId, final WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) {
        Call<C1ConnectorGetUserMasterDataResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userGetMasterDataJwt();
                break;
            default:
                call = service.userGetMasterData(userId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Uses the same field-name lowercasing as deleteUserMasterdataValue, with the full master data
     * response type.
     */
    public void getUserMasterdataValue(String userId, UserMasterEntity.Data property, final WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) {
        Call<C1ConnectorGetUserMasterDataResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userGetMasterDataValueJwt(property.toString().toLowerCase(Locale.ROOT));
                break;
            default:
                call = service.userGetMasterDataValue(userId, property.toString().toLowerCase(Locale.ROOT));
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Flattens the requested opt-ins into a key/value map. An empty array sends no opt-in
     * parameters, and a repeated key keeps only its last value because HashMap.put overwrites.
     */
    public void getUserOptIns(String userId, OptInEntity.Retrieve[] optins, final WebServiceCallback<C1ConnectorGetOptInResponse[]> callback) {
        HashMap<String, String> options = new HashMap<>();
        for (OptInEntity.Retrieve optIn : optins) {
            options.put(optIn.getKey(), optIn.getValue());
        }

        Call<C1ConnectorGetOptInResponse[]> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userOptInGetJwt(options);
                break;
            default:
                call = service.userOptInGet(userId, options);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void getUserProperty(final String userId, final String serviceId, String name, final WebServiceCallback<C1UserPropertyResponse> callback) {
        Call<C1UserPropertyResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.getUserPropertyJwt(serviceId, name);
                break;
            default:
                call = service.getUserProperty(userId, serviceId, name);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Looks up a named property through userId and trackingId. There is no JWT variant, so both
     * are sent in every mode.
     */
    public void getUserPropertyForTrackingId(final String userId, final String trackingId, String name, final WebServiceCallback<C1UserPropertyResponse> callback) {
        Call<C1UserPropertyResponse> call = service.getUserPropertyForTrackingId(userId, trackingId, name);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void getUserReadDocuments(String userId, String trackingId, final WebServiceCallback<C1GetUserReadDocumentsResponse[]> callback) {
        Call<C1GetUserReadDocumentsResponse[]> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userGetReadDocumentsJwt(trackingId);
                break;
            default:
                call = service.userGetReadDocuments(userId, trackingId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * The body carries the literal provider name "google", the login ticket, the oauthProvider
     * argument as the third constructor value, the stored tracking id, and origin and IP from the
     * settings. The response goes straight to the caller; nothing is stored locally.
     */
    public void oAuthLogin(String loginTicket, String oauthProvider, final WebServiceCallback<C1ConnectorOAuthLoginResponse> callback) {
        OAuthLoginParameterInfo oAuthLoginParameterInfo = new OAuthLoginParameterInfo("google", loginTicket, oauthProvider, modelContext.getUserModel().getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp());
        Call<C1ConnectorOAuthLoginResponse> call = service.oauthSigning(oAuthLoginParameterInfo);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Same endpoint as oAuthLogin with provider "apple". The Apple id_token fills the third slot,
     * and client_id and nonce are appended through a longer constructor.
     */
    public void oAuthLoginApple(String loginTicket, String id_token, String client_id, String nonce, final WebServiceCallback<C1ConnectorOAuthLoginResponse> callback) {
        OAuthLoginParameterInfo oAuthLoginParameterInfo = new OAuthLoginParameterInfo("apple", loginTicket, id_token, modelContext.getUserModel().getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp(), client_id, nonce);
        Call<C1ConnectorOAuthLoginResponse> call = service.oauthSigning(oAuthLoginParameterInfo);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Sends the migration JSON string for the tracking id to the CIP service.
     */
    public void postMigrationJsonData(String trackingId, String migrationJson, WebServiceCallback<Void> callback) {
        Call<Void> call = cipService.migrateJsonData(trackingId, migrationJson);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Like generateTrackingId, a non-empty stored tracking id skips the request and is returned at
     * once with OK. Otherwise the device is registered under deviceProperties.getServiceId(), and
     * the returned id is stored before the caller is told.
     */
    public void registerDeviceForService(final DeviceParameterInfo deviceProperties, final WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {
        String trackingId = modelContext.getUserModel().getTrackingId();
        if (!TextUtils.isEmpty(trackingId)) {
            callback.onSuccess(ApiResponseStatus.OK, new C1ConnectorTrackingIdResponse(trackingId));
        } else {

            Call<C1ConnectorTrackingIdResponse> call = service.trackingGenerateIdForDevice(deviceProperties.getServiceId(), deviceProperties);
            commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus code, C1ConnectorTrackingIdResponse response) {
                    modelContext.getUserModel().setTrackingId(response.getTracking_id());

                    callback.onSuccess(code, response);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }
            }).executeTask();
        }
    }

    /**
     * Registers an in-app purchase with the CIP service. In JWT mode the stored JWT fills the
     * constructor slot that otherwise holds transactionId, with a true flag; outside JWT mode
     * transactionId is sent with false, and userId is passed in both modes. The body order differs
     * from the parameter order: product id, tracking id, term, currency, user id, duration,
     * purchase id, transaction id or JWT, then receipt.
     */
    public void registerPurchase(String transactionId, final String trackingId, String userId, String purchaseId, String subscriptionProductId, String subscriptionTerm, String subscriptionCurrency, String subscriptionDuration, String receipt, final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        Call<C1ConnectorPurchaseResponse> call;
        RegisterPurchaseParameterInfo registerPurchaseParameterInfo;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                registerPurchaseParameterInfo = new RegisterPurchaseParameterInfo(subscriptionProductId, trackingId, subscriptionTerm, subscriptionCurrency, userId, subscriptionDuration, purchaseId, modelContext.getUserModel().getJwt(), receipt, true);
                break;
            default:
                registerPurchaseParameterInfo = new RegisterPurchaseParameterInfo(subscriptionProductId, trackingId, subscriptionTerm, subscriptionCurrency, userId, subscriptionDuration, purchaseId, transactionId, receipt, false);
        }
        call = cipService.purchaseRegister(registerPurchaseParameterInfo);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Creates a user account from the login ticket and the profile fields passed to
     * RegisterUserParameterInfo.
     */
    public void registerUser(String loginTicket, String aliasName, String email, String firstname, String salutation, String surname, String username, Long phone, String languageCode, Boolean mailingListOptIn, final WebServiceCallback<C1ConnectorRegisterUserResponse> callback) {
        Call<C1ConnectorRegisterUserResponse> call = service.userRegister(new RegisterUserParameterInfo(loginTicket, aliasName, email, firstname, salutation, surname, username, phone, languageCode));
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorRegisterUserResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorRegisterUserResponse response) {
                // Runs for any success code. Everything but the tracking id is cleared, then the
                // new user id from response.getUser() is stored, so the response is expected to
                // carry a user.
                modelContext.getUserModel().deleteExceptTrackingId();

                modelContext.getUserModel().setUserId(response.getUser().getId());

                C1Logger.verbose("userId was set. Resetting obsolete loginTicket, globalSessionToken, serviceSessionTicket, serviceSessionToken.");

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * The callback comes before the opt-in array in this signature, unlike the other methods; the
     * array is sent as given.
     */
    public void setUserOptIns(String userId, WebServiceCallback<Void> callback, ModifyUserOptinParameterInfo[] optins) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userOptInSetJwt(optins);
                break;
            default:
                call = service.userOptInSet(userId, optins);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Ends global SSO sessions for the tracking id. The factory gets 404 as an extra argument, as
     * in terminateGlobalSession and both service-session terminate methods. On OK the user model
     * is cleared except the tracking id.
     */
    public void terminateGlobalSSOSession(String trackingId, final WebServiceCallback<Void> callback) {
        Call<Void> call = service.externalssoTerminateGlobalSSOSessions(trackingId);
        commonAsyncTaskFactory.create(call, 404, timeProvider, connectorSettings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus code, Void response) {
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().deleteExceptTrackingId();

                    C1Logger.verbose("globalSessionToken was reset. Resetting loginTicket, serviceSessionTicket, serviceSessionToken, userId as well.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Same local cleanup as terminateGlobalSSOSession, but through the auth endpoint.
     */
    public void terminateGlobalSession(String trackingId, final WebServiceCallback<Void> callback) {
        Call<Void> call = service.authTerminateGlobalSessions(trackingId);
        commonAsyncTaskFactory.create(call, 404, timeProvider, connectorSettings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus code, Void response) {
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().deleteExceptTrackingId();

                    C1Logger.verbose("globalSessionToken was reset. Resetting loginTicket, serviceSessionTicket, serviceSessionToken, userId as well.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Hits the same endpoint as terminateGlobalSession with the given tracking id. It leaves the
     * local user model untouched and passes no 404 argument, so only the caller's callback sees
     * the outcome.
     */
    public void terminateRemoteGlobalSession(String callerTrackingId, WebServiceCallback<Void> callback) {
        Call<Void> call = service.authTerminateGlobalSessions(callerTrackingId);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * On OK only the service-level entries, session_service_id and service_ticket, are removed;
     * the global session and the user id stay.
     */
    public void terminateServiceSSOSession(String serviceId, String trackingId, final WebServiceCallback<Void> callback) {
        Call<Void> call = service.externalssoTerminateServiceSSOSession(serviceId, trackingId);
        commonAsyncTaskFactory.create(call, 404, timeProvider, connectorSettings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus code, Void response) {
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("session_service_id", "service_ticket");

                    C1Logger.verbose("serviceSessionToken was reset. Resetting serviceSessionTicket as well.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Auth-endpoint counterpart of terminateServiceSSOSession with the same cleanup. The argument
     * order is trackingId then serviceId, the reverse of the SSO method.
     */
    public void terminateServiceSession(String trackingId, String serviceId, final WebServiceCallback<Void> callback) {
        Call<Void> call = service.authTerminateServiceSession(trackingId, serviceId);
        commonAsyncTaskFactory.create(call, 404, timeProvider, connectorSettings, context, new WebServiceCallback<Void>() {
            @Override
            public void onSuccess(ApiResponseStatus code, Void response) {
                if (code == ApiResponseStatus.OK) {
                    modelContext.getUserModel().delete("session_service_id", "service_ticket");

                    C1Logger.verbose("serviceSessionToken was reset. Resetting serviceSessionTicket as well.");
                }

                callback.onSuccess(code, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Sends the events as raw JSON text from JSONArray.toString(), so Moshi is bypassed for the
     * body. RequestBody.create encodes the text in the charset named by the media type, here
     * UTF-8.
     */
    public void trackEvents(final String serviceId, String trackingId, JSONArray events, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), events.toString());
        Call<C1ConnectorFlushEventsResponse> call = service.trackingSendEvents(serviceId, trackingId, jsonBody);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorFlushEventsResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus code, C1ConnectorFlushEventsResponse response) {
                // The caller is told first, and only afterwards may updateDeviceInfo start a
                // follow-up request. That follow-up depends on the stream status in the response
                // and also runs for non-OK codes.
                callback.onSuccess(code, response);

                updateDeviceInfo(serviceId, null, response);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        }).executeTask();
    }

    /**
     * Updates the contractor addressed by MSISDN, using the same JWT/userId split as
     * deleteContractor.
     */
    public void updateContractor(String userId, String MSISDN, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.updateContractorJwt(MSISDN);
                break;
            default:
                call = service.updateContractor(userId, MSISDN);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Needs a stored tracking id. Without one, onFailure is called at once with a plain Exception
     * and no request is made. With one, the device data is sent for that id, and the tracking id
     * the server returns replaces the stored one.
     */
    public void updateDeviceForService(final DeviceParameterInfo deviceProperties, final WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {
        if (TextUtils.isEmpty(modelContext.getUserModel().getTrackingId())) {
            callback.onFailure(new Exception("Can't update device parameters due to missing trackingId"));
        } else {
            Call<C1ConnectorTrackingIdResponse> call = service.updateDevice(deviceProperties.getServiceId(), modelContext.getUserModel().getTrackingId(), deviceProperties);
            commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus code, C1ConnectorTrackingIdResponse response) {
                    modelContext.getUserModel().setTrackingId(response.getTracking_id());

                    callback.onSuccess(code, response);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }
            }).executeTask();
        }
    }

    /**
     * Picks one of sixteen endpoints from session mode, target state, and whether serviceId is
     * non-empty (an empty string counts as absent). Example: JWT mode, LOCK and serviceId "s1"
     * call userAccountServiceSetStateLockedJwt("s1"). Non-JWT mode, ACTIVATE and an empty
     * serviceId call userAccountSetStateActive(userId).
     */
    public void updateUserAccountState(String userId, ManagerEntity.UserState state, String serviceId, final WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> callback) {
        Call<C1ConnectorUpdateUserAccountStateResponse> call = null;
        boolean hasServiceId = !TextUtils.isEmpty(serviceId);

        switch (connectorSettings.getSessionMode()) {
            case JWT:
                switch (state) {
                    case ACTIVATE:
                        // hasServiceId selects the per-service endpoint over the account-wide one,
                        // here and in each case below.
                        call = hasServiceId ? service.userAccountServiceSetStateActiveJwt(serviceId) : service.userAccountSetStateActiveJwt();
                        break;
                    case DEACTIVATE:
                        call = hasServiceId ? service.userAccountServiceSetStateInactiveJwt(serviceId) : service.userAccountSetStateInactiveJwt();
                        break;
                    case LOCK:
                        call = hasServiceId ? service.userAccountServiceSetStateLockedJwt(serviceId) : service.userAccountSetStateLockedJwt();
                        break;
                    case UNLOCK:
                        call = hasServiceId ? service.userAccountServiceSetStateUnlockedJwt(serviceId) : service.userAccountSetStateUnlockedJwt();
                        break;
                    default:
                        break;
                }
                break;
            default:
                switch (state) {
                    case ACTIVATE:
                        call = hasServiceId ? service.userAccountServiceSetStateActive(userId, serviceId) : service.userAccountSetStateActive(userId);
                        break;
                    case DEACTIVATE:
                        call = hasServiceId ? service.userAccountServiceSetStateInactive(userId, serviceId) : service.userAccountSetStateInactive(userId);
                        break;
                    case LOCK:
                        call = hasServiceId ? service.userAccountServiceSetStateLocked(userId, serviceId) : service.userAccountSetStateLocked(userId);
                        break;
                    case UNLOCK:
                        call = hasServiceId ? service.userAccountServiceSetStateUnlocked(userId, serviceId) : service.userAccountSetStateUnlocked(userId);
                        break;
                    default:
                        break;
                }
                break;
        }
        // All sixteen endpoints return the same response type, so one factory call serves them
        // all.
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void updateUserLoginAlias(String userId, String aliasName, final WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userLoginUpdateAliasJwt(new ChangeLoginAliasParameterInfo(aliasName));
                break;
            default:
                call = service.userLoginUpdateAlias(userId, new ChangeLoginAliasParameterInfo(aliasName));
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void updateUserLoginName(String userId, String loginName, WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userLoginUpdateNameJwt(new ChangeLoginParameterInfo(loginName));
                break;
            default:
                call = service.userLoginUpdateName(userId, new ChangeLoginParameterInfo(loginName));
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * ChangePasswordParameterInfo takes the new password first and the old one second, the reverse
     * of this method's parameters.
     */
    public void updateUserLoginPassword(String userId, String oldPassword, String newPassword, WebServiceCallback<Void> callback) {
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userLoginUpdatePasswordJwt(new ChangePasswordParameterInfo(newPassword, oldPassword));
                break;
            default:
                call = service.userLoginUpdatePassword(userId, new ChangePasswordParameterInfo(newPassword, oldPassword));
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Builds the update map from each entry's lowercased toString() and getValue(). A field given
     * twice keeps its last value, and an empty array sends an empty map.
     */
    public void updateUserMasterData(String userId, UserMasterEntity.Data[] data, final WebServiceCallback<Void> callback) {
        HashMap<String, String> queryMap = new HashMap<>();
        for (UserMasterEntity.Data property : data) {
            queryMap.put(property.toString().toLowerCase(Locale.ROOT), property.getValue());
        }
        Call<Void> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userUpdateMasterDataJwt(queryMap);
                break;
            default:
                call = service.userUpdateMasterData(userId, queryMap);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Sends userId, language and password straight to the endpoint, without consulting the session
     * mode.
     */
    public void validateCockpitConfiguration(String userId, String language, String password, WebServiceCallback<C1ValidateCockpitConfigurationResponse> callback) {
        Call<C1ValidateCockpitConfigurationResponse> call = service.validateCockpitConfiguration(userId, language, password);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Two app ids travel here: the one from the settings as a call argument, and the appId
     * parameter inside the request body.
     */
    public void validateCurrentUser(String trackingId, String refresh_token, String appId, WebServiceCallback<C1ValidateAppleRefreshtokenResult> callback) {
        Call<C1ValidateAppleRefreshtokenResult> validateAppleRefreshToken = service.validateAppleRefreshToken(trackingId, refresh_token, connectorSettings.getAppId(), new ValidateAppleSignInParameterInfo(appId));
        commonAsyncTaskFactory.create(validateAppleRefreshToken, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Only validates; the response is passed on and not written to the model.
     */
    public void validateGlobalSession(String trackingId, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        Call<C1ConnectorSessionResponse> call = service.authValidateGlobalSession(trackingId);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * establishService is forwarded unchanged, and nothing local changes on success.
     */
    public void validateServiceSSOSession(String serviceToken, String serviceId, boolean establishService, WebServiceCallback<Void> callback) {
        Call<Void> call = service.externalssoValidateServiceSSOSession(serviceToken, serviceId, establishService);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    public void validateServiceSession(String trackingId, String serviceToken, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        Call<C1ConnectorSessionResponse> call = service.authValidateServiceSession(trackingId, serviceToken);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * A null query becomes an empty map, so the request carries no filter parameters; in JWT mode
     * userId is ignored.
     */
    public void getEntitlements(String userId, EntitlementParameterInfo query, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        Call<C1ConnectorGetEntitlementsResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                HashMap<String, String> queryMap = query != null ? query.getQueryMap() : new HashMap<>();
                call = service.userGetEntitlementJwt(queryMap);
                break;
            default:
                HashMap<String, String> queryMap2 = query != null ? query.getQueryMap() : new HashMap<>();
                call = service.userGetEntitlement(userId, queryMap2);
                break;
        }

        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Entitlements by tracking id have no JWT variant; the null-query handling matches
     * getEntitlements above.
     */
    public void getEntitlementsByTrackingId(String trackingId, EntitlementParameterInfo query, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        Call<C1ConnectorGetEntitlementsResponse> call;
        HashMap<String, String> queryMap = query != null ? query.getQueryMap() : new HashMap<>();
        call = service.userGetEntitlementByTrackingId(trackingId, queryMap);
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Asks for the account state for one service; serviceId is sent in both modes.
     */
    public void getUserAccountState(final String userId, final String serviceId, final WebServiceCallback<C1ConnectorGetUserStateResponse> callback) {
        Call<C1ConnectorGetUserStateResponse> call;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                call = service.userAccountServiceGetStateJwt(serviceId);
                break;
            default:
                call = service.userAccountServiceGetState(userId, serviceId);
                break;
        }
        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Runs after each successful event flush. When the response reports one of four stream
     * statuses, the device is re-registered with freshly collected device parameters. A null
     * response, an empty status or any other status does nothing.
     */
    private void updateDeviceInfo(String serviceId, String defaultTrackingId, C1ConnectorFlushEventsResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getStream_status())) {
            String streamStatus = response.getStream_status();
            // Each comparison uses String.equals against an enum constant's value, so it is
            // case-sensitive. Example: a status equal to INACTIVE's value triggers
            // re-registration, while an unlisted status leaves the device alone.
            if (streamStatus.equals(TrackEntity.StreamStatus.CREATED.getValue()) || streamStatus.equals(TrackEntity.StreamStatus.INACTIVE.getValue()) || streamStatus.equals(TrackEntity.StreamStatus.UNKNOWN.getValue()) || streamStatus.equals(TrackEntity.StreamStatus.UNKNOWN_DEVICE.getValue())) {
                // Update the device and re-read the trackingId
                updateDeviceForService(DeviceDataUtil.getDeviceParameterInfo(context, connectorSettings, this.modelContext.getUserModel(), serviceId, defaultTrackingId), new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                    // defaultTrackingId is null here, since trackEvents is the only caller in this
                    // class. This callback stores the tracking id again after
                    // updateDeviceForService's own wrapper has stored it. Cancel and failure are
                    // ignored, so the trackEvents caller never hears about this follow-up; an
                    // empty stored tracking id ends it at once in that failure path.
                    @Override
                    public void onSuccess(ApiResponseStatus code, C1ConnectorTrackingIdResponse response) {
                        modelContext.getUserModel().setTrackingId(response.getTracking_id());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailure(Exception exception) {
                    }
                });
            }
        }
    }

    /**
     * Assigns a purchase to the user via the CIP service; in JWT mode the stored JWT fills the
     * userId slot with a true flag. It is reached through assignPurchasesToUser, which passes a
     * null purchaseId.
     */
    private void assignPurchaseToUser(String userId, String trackingId, String serviceId, String transactionId, String purchaseId, String receipt, final WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        Call<C1ConnectorPurchaseResponse> call;
        AssignPurchaseParameterInfo assignPurchaseParameterInfo;
        switch (connectorSettings.getSessionMode()) {
            case JWT:
                assignPurchaseParameterInfo = new AssignPurchaseParameterInfo(transactionId, trackingId, purchaseId, receipt, serviceId, modelContext.getUserModel().getJwt(), true);
                break;
            default:
                assignPurchaseParameterInfo = new AssignPurchaseParameterInfo(transactionId, trackingId, purchaseId, receipt, serviceId, userId, false);
                break;
        }
        call = cipService.purchaseAssignToUser(assignPurchaseParameterInfo);

        commonAsyncTaskFactory.create(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Adds the settings' active extra headers to every request on both services. With no header
     * object or an empty map, the request passes through untouched. Being added last, its values
     * override same-named headers set by the two earlier interceptors.
     */
    private void addAnalyticsHeaderInterceptor(OkHttpClient.Builder okHttpClientbuilder) {
        okHttpClientbuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Read on every request, so headers changed in the settings after init apply to
                // later calls without rebuilding the client.
                C1ConnectorHttpHeader connectorHttpHeader = connectorSettings.getHttpHeader();
                if (connectorHttpHeader == null) {
                    return chain.proceed(original);
                }

                Map<String, String> httpHeader = connectorHttpHeader.getActiveHeaders();
                if (httpHeader.isEmpty()) {
                    return chain.proceed(original);
                }

                Request.Builder requestBuilder = original.newBuilder();
                for (Map.Entry<String, String> e : httpHeader.entrySet()) {
                    requestBuilder.header(e.getKey(), e.getValue());
                }

                return chain.proceed(requestBuilder.build());
            }
        });
    }

    /**
     * Adds the stored JWT as a JWT header only when three checks pass: the full URL text contains
     * "jwt" (case-sensitive, anywhere including host or query), the session mode is JWT, and a
     * non-empty JWT is stored. Any failed check forwards the original request unchanged. Example:
     * getContentRecommendations in JWT mode adds a jwt query key, so its URL matches and gets the
     * header too.
     */
    private void addJwtHeaderInterceptor(OkHttpClient.Builder okHttpClientbuilder) {
        okHttpClientbuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                if (!original.url().toString().contains("jwt")) {
                    return chain.proceed(original);
                }

                if (connectorSettings.getSessionMode() != C1ConnectorSessionMode.JWT || TextUtils.isEmpty(modelContext.getUserModel().getJwt())) {
                    return chain.proceed(original);
                }

                // The JWT is read from the model per request, so a token stored later is used by
                // the next call.
                Request newRequest = original.newBuilder()
                        .header("JWT", modelContext.getUserModel().getJwt().toString())
                        .build();

                return chain.proceed(newRequest);
            }
        });
    }

    /**
     * Either adds the generated security headers or sets JSON content headers, never both. With
     * the security header switch on, headers from NetworkSecurity.generateHeader replace any
     * same-named ones, and this interceptor sets no accept or content-type. With it off, both are
     * set to application/json.
     */
    private void addSecurityHeaderInterceptor(OkHttpClient.Builder okHttpClientbuilder) {
        // add interceptor to generate request headers
        okHttpClientbuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request newRequest;
                if (connectorSettings.isNetworkSecurityHeaderEnabled()) {
                    // The generator receives the request as built by Retrofit, before the JWT and
                    // analytics headers, plus the client key and secret from the settings and the
                    // time from timeProvider.
                    List<Pair<String, String>> securityHeaders = NetworkSecurity.generateHeader(original, connectorSettings.getClientKey(), connectorSettings.getClientSecret(), timeProvider.getTime());
                    final Request.Builder builder = original.newBuilder();

                    // Headers are applied in list order; since header() replaces, a name returned
                    // twice keeps its later value.
                    for (Pair<String, String> securityHeader : securityHeaders) {
                        builder.header(securityHeader.first, securityHeader.second);
                    }
                    newRequest = builder.build();

                } else {
                    newRequest = original.newBuilder()
                            .header("accept", "application/json")
                            .header("content-type", "application/json")
                            .build();
                }

                return chain.proceed(newRequest);
            }
        });
    }

    /**
     * Public entry for purchase assignment. receipt is converted with toString(), so a null
     * receipt throws NullPointerException before any request, and purchaseId is passed on as null.
     */
    public void assignPurchasesToUser(String userId, String trackingId, String serviceId, String transactionId, CharSequence receipt, WebServiceCallback<C1ConnectorPurchaseResponse> callback) {
        assignPurchaseToUser(userId, trackingId, serviceId, transactionId, null, receipt.toString(), callback);
    }

}
