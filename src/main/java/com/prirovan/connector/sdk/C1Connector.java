package com.prirovan.connector.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener;
import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.controller.PurchaseResultHandler;
import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.parameter.EntitlementParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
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
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.logging.ConsoleLoggingTree;
import com.prirovan.connector.sdk.logging.FileLoggingTree;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorHttpHeader;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1ConnectorUserAgent;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.PurchaseItem;
import com.prirovan.connector.sdk.model.PurchasedItem;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.EntitlementEntity;
import com.prirovan.connector.sdk.model.entity.ManagerEntity;
import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.model.entity.UserMasterEntity;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOffer;
import com.prirovan.connector.sdk.model.product.C1ConnectorInAppOfferProvider;
import com.prirovan.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.prirovan.connector.sdk.model.product.C1ConnectorRefreshedInAppOffers;
import com.prirovan.connector.sdk.model.signin.C1ConnectorAppleProvider;
import com.prirovan.connector.sdk.model.signin.C1ConnectorGoogleProvider;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProviderImpl;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;
import com.prirovan.connector.sdk.remoting.CommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.ErrorHandlingCommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceDelegateCallback;
import com.prirovan.connector.sdk.tracking.TrackingController;
import com.prirovan.connector.sdk.util.DeviceDataUtil;
import com.prirovan.connector.sdk.web.C1ConnectorServiceSessionMessageHandler;

import compat.PackageVersions;

import log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class C1Connector {

    public static final String TAG = "Connector";
    public static final String OAUTH_FLAVOR = "oauth";
    private WebService webService;
    private C1ConnectorSettings connectorSettings;
    private ModelContext mModelContext;
    private Context mContext;
    private PurchaseController mPurchaseController;
    private C1ConnectorInAppOfferProvider inAppOfferProvider;
    private C1ConnectorTimeProvider timeProvider;
    private TrackingController trackingController;
    private C1ConnectorAppleProvider appleProvider;
    private C1ConnectorGoogleProvider googleProvider;

    @Override
    public String toString() {
        return "Connector{" +
                "connectorSettings=" + connectorSettings +
                ", mModelContext=" + mModelContext +
                '}';
    }

    public C1Connector(Context context, C1ConnectorSettings settings) {
        this.init(context,
                settings,
                new ErrorHandlingCommonAsyncTaskFactory(),
                new C1ConnectorGoogleProviderFactoryImpl(),
                new C1ConnectorAppleProviderFactoryImpl(),
                false);
    }

    private C1Connector(Context context, C1ConnectorSettings settings, CommonAsyncTaskFactory taskFactory, C1ConnectorGoogleProviderFactory googleProviderFactory, C1ConnectorAppleProviderFactory appleProviderFactory) {
        this.init(context, settings, taskFactory, googleProviderFactory, appleProviderFactory, true);
    }

    private void init(Context context, C1ConnectorSettings settings, CommonAsyncTaskFactory taskFactory, C1ConnectorGoogleProviderFactory googleProviderFactory, C1ConnectorAppleProviderFactory appleProviderFactory, boolean skipDependenciesLoadFromGradleConfiguration) {

        // Order matters here: the settings receive the context before ModelContext is built from
        // them, and the time provider and model context must exist before WebService.init, which
        // takes both. The tracking controller and the offer provider are built after the web
        // service they use.
        mContext = context;
        connectorSettings = settings;
        // The settings object is changed in place, so any other holder of the same
        // C1ConnectorSettings sees this context and every later session mode change made through
        // this connector.
        connectorSettings.setContext(mContext);
        mModelContext = new ModelContext(mContext, connectorSettings);
        timeProvider = new C1ConnectorTimeProviderImpl(mContext);
        timeProvider.setShouldSyncTime(connectorSettings.isNtpTimeSyncEnabled());
        webService = WebService.init(context, connectorSettings, mModelContext, timeProvider, taskFactory);
        trackingController = new TrackingController(this, connectorSettings, mModelContext);

        // Only the public constructor loads logging and the user agent header. The private
        // constructor passes true and skips both, so connectors built through it never plant
        // logging trees and never fill the placeholder header values.
        if (!skipDependenciesLoadFromGradleConfiguration) {
            this.initLogging(context, connectorSettings);
            this.initAnalyticsHeader(context, connectorSettings);
        }

        // When billing features are disabled, inAppOfferProvider stays null. Every public method
        // that uses it calls checkBillingClientDisabled first, so callers get an
        // IllegalStateException with a message instead of a NullPointerException.
        if (!connectorSettings.isDisableBillingClientFeatures()) {
            this.inAppOfferProvider = new C1ConnectorInAppOfferProvider(context, webService, connectorSettings);
        }

        // Unlike enableNetworkSecurityHeader, this check throws an unchecked RuntimeException, so
        // a missing or invalid client key or secret makes the constructor itself fail.
        if (connectorSettings.isNetworkSecurityHeaderEnabled()) {
            if (!isNetworkSecurityValid()) {
                throw new RuntimeException(PreferencesException.Occasion.SECURITY_API.getValue());
            }
        }

        // A device id is generated only when none is stored, so an existing id is kept across
        // constructions. The settings flag chooses between a random UUID and one derived from
        // device data.
        if (TextUtils.isEmpty(getUserModel().getDeviceId())) {
            this.generateDeviceId(connectorSettings.isRandomizeDeviceIdOnFirstLaunch());
        }
    }

    /**
     * Fills the user agent fields that still hold the placeholder with values read from the app
     * package and the platform. Fields the app has already set are left unchanged. Nothing happens
     * when there is no header, when the user agent is disabled, or when it is null.
     */
    private void initAnalyticsHeader(Context context, C1ConnectorSettings settings) {
        C1ConnectorHttpHeader httpHeader = settings.getHttpHeader();

        if (httpHeader == null) {
            return;
        }

        if (httpHeader.isUserAgentEnabled() && httpHeader.getUserAgent() != null) {

            String appName = context.getPackageName();

            String appVersion = null;
            String appBuild = null;

            // If reading the package info fails, the error is logged and appVersion and appBuild
            // stay null. Any placeholder fields for them are then overwritten with null.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appName, 1);
                appVersion = packageInfo.versionName;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The long version code is cast to int, so only its low 32 bits are kept. For
                    // example, 0x100000005 becomes build "5".
                    appBuild = String.valueOf((int) PackageVersions.getLongVersionCode(packageInfo));
                } else {
                    appBuild = String.valueOf(packageInfo.versionCode);
                }

            } catch (Exception e) {
                C1Logger.error(new StringBuilder("[initAnalyticsHeader] Error: ").append(e.getMessage()).toString());
                e.printStackTrace();
            }

            // the placeholder is compared by reference
            if (httpHeader.getUserAgent().getAppName() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setAppName(appName);
            }
            if (httpHeader.getUserAgent().getAppVersion() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setAppVersion(appVersion);
            }
            if (httpHeader.getUserAgent().getAppBuild() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setAppBuild(appBuild);
            }
            if (httpHeader.getUserAgent().getPlatform() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setPlatform(new StringBuilder("Android ").append(Build.VERSION.RELEASE).toString());
            }
            if (httpHeader.getUserAgent().getSdkVersion() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                httpHeader.getUserAgent().setSdkVersion("5.7.1");
            }
            if (httpHeader.getUserAgent().getLocale() == C1ConnectorUserAgent.USE_SDK_PROVIDED_VALUE) {
                // The locale is taken from the resource configuration as a Locale.toString()
                // value, for example "de_DE", not as a language tag.
                String keyLocale = context.getResources().getConfiguration().locale.toString();
                httpHeader.getUserAgent().setLocale(keyLocale);
            }
        }
    }

    /**
     * Plants a console tree and a file tree built from the same log settings. Any equal tree that
     * is already planted is removed first, so constructing several connectors does not duplicate
     * log output.
     */
    private void initLogging(Context context, C1ConnectorSettings settings) {
        ConsoleLoggingTree consoleLogger = new ConsoleLoggingTree(settings.getC1LogSettings());
        FileLoggingTree fileLogger = new FileLoggingTree(context, settings.getC1LogSettings());

        if (Logger.getTrees().contains(consoleLogger)) {
            Logger.removeTree(consoleLogger);
        }
        if (Logger.getTrees().contains(fileLogger)) {
            Logger.removeTree(fileLogger);
        }

        Logger.plantTree(consoleLogger);
        Logger.plantTree(fileLogger);

        // The log session is started only when logging is enabled. The trees are planted either
        // way.
        if (settings.getC1LogSettings().isEnabled()) {
            settings.getC1LogSettings().startSession(context);
        }
    }

    /**
     * Both the client key and the client secret must pass validation. The check fails if either
     * one is invalid.
     */
    private boolean isNetworkSecurityValid() {
        return PreferencesException.isValid("API Key", connectorSettings.getClientKey()) && PreferencesException.isValid("Secret", connectorSettings.getClientSecret());
    }

    /**
     * Sign-out step for the global session. With a stored global token, the INTERNAL and EXTERNAL
     * modes terminate it through the matching API. Any other mode, such as JWT or UNDEFINED, goes
     * straight to the service session check. Without a global token, only the service session is
     * checked.
     */
    final void checkGlobalSession(String serviceId, WebServiceCallback<Void> callback) {
        if (exists(getGlobalSessionToken())) {
            try {
                // getSessionMode is read again on each branch. It is derived from the stored
                // tokens and the settings, so it reflects the state at the moment of the check.
                if (getSessionMode() == C1ConnectorSessionMode.INTERNAL) {
                    terminateGlobalSession(callback);
                } else if (getSessionMode() == C1ConnectorSessionMode.EXTERNAL) {
                    terminateGlobalSSOSession(getGlobalSessionToken(), callback);
                } else {
                    checkServiceSession(serviceId, callback);
                }
            } catch (PreferencesException e) {
                e.printStackTrace();
                callback.onFailure(e);
            }
        } else {
            checkServiceSession(serviceId, callback);
        }
    }

    /**
     * Terminates the stored service session in INTERNAL or EXTERNAL mode. Otherwise, or when no
     * service session exists, it reports OK with a null result and makes no request.
     */
    private void checkServiceSession(String serviceId, WebServiceCallback<Void> callback) {
        if (exists(getUserModel().getSessionServiceId())) {
            try {
                if (getSessionMode() == C1ConnectorSessionMode.INTERNAL) {
                    terminateServiceSession(serviceId, callback);
                } else if (getSessionMode() == C1ConnectorSessionMode.EXTERNAL) {
                    // In EXTERNAL mode the caller's serviceId and the stored service session id
                    // are passed as the session id and the ticket.
                    terminateServiceSSOSession(serviceId, getUserModel().getSessionServiceId(), callback);
                } else {
                    callback.onSuccess(ApiResponseStatus.OK, null);
                }
            } catch (PreferencesException e) {
                e.printStackTrace();
                callback.onFailure(e);
            }
        } else {
            callback.onSuccess(ApiResponseStatus.OK, null);
        }
    }

    /**
     * Returns true, if onActivityResult was called on the google provider.
     * Needs to be called if C1 Connector is used to trigger google signin.
     * If this call returns true, there is no need to handle data result anywhere else.
     *
     * @param requestCode passed request code
     * @param resultCode  passed result code
     * @param data        passed intent
     * @return true, if the onActivityResult call was executed on the google provider.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false without a google provider. Otherwise the provider decides whether the
        // result was its own.
        return googleProvider != null && this.googleProvider.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds multiple user properties.
     *
     * @param userPropertyParameterInfo An array of user property data which should be added
     * @param callback                  Callback for request. On success, the added user properties are returned.
     */
    public void addMultipleUserProperties(MultipleUserPropertiesParameterInfo userPropertyParameterInfo, WebServiceCallback<C1UserPropertyResponse[]> callback) throws PreferencesException {
        C1Logger.verbose("[addMultipleUserProperties] start");

        webService.addMultipleUserProperties(getUserModel().getUserId(), connectorSettings.getStoreId(), userPropertyParameterInfo, callback);
    }

    /**
     * Adds a user property.
     *
     * @param key      The key to the user property
     * @param value    Value to be stored on the key
     * @param callback Callback for request. On success, the added user property is returned
     */
    public void addUserProperty(String key, String value, WebServiceCallback<C1UserPropertyResponse> callback) throws PreferencesException {
        C1Logger.verbose("[addUserProperty] start");

        webService.addUserProperty(getUserModel().getUserId(), connectorSettings.getStoreId(), new UserPropertyParameterInfo(key, value), callback);
    }

    /**
     * Adds a user property to an anonymous user identified by trackingId.
     *
     * @param key      Key to the user property.
     * @param value    Value to be stored on the key.
     * @param callback Callback for request.
     */
    public void addUserPropertyToTrackingId(String key, String value, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[addUserPropertyToTrackingId] start");

        webService.addUserPropertyToTrackingId(getUserModel().getTrackingId(), connectorSettings.getStoreId(), new UserPropertyParameterInfo(key, value), callback);
    }

    /**
     * Assigns purchases of an app to a logged-in user using the appId
     *
     * @param productId The product ID
     * @param orderId   The order ID
     * @param callback  Callback for request.
     */
    public void assignPurchasesToUser(String productId, CharSequence orderId, WebServiceCallback<C1ConnectorPurchaseResponse> callback) throws PreferencesException {
        C1Logger.verbose("[assignPurchasesToUser] start");

        webService.assignPurchasesToUser(getUserModel().getUserId(), connectorSettings.getStoreId(), connectorSettings.getAppId(), productId, orderId, callback);
    }

    /**
     * Removes the stored JSON web token and resets the session mode.
     */
    public void clearJSONWebToken() {
        this.getUserModel().setJwt("");
        setC1ConnectorSessionMode(C1ConnectorSessionMode.UNDEFINED);
    }

    /**
     * Logs out the user
     * This method should be called when a user wants to log out, e.g. Press the logout button.
     *
     * @throws IllegalStateException If billing client features are disabled.
     */
    public void clearUser() throws IllegalStateException {

        checkBillingClientDisabled();

        C1Logger.verbose("[clearUser] start");

        mPurchaseController.clearUser();
    }

    /**
     * Configures a webview to receive the service ticket via a java script mechanism encoded as JSON.
     * The received JSON will contain the settings:
     * - sessionToken
     * - ticket
     * - serviceId
     * Use the {@link C1ConnectorServiceSessionMessageHandler#INTERFACE_NAME} to address the javascript interface.
     *
     * @param webView  The webview to configure.
     * @param callback The callback to handle the parsed JSON values.
     */
    public void configureWebViewWithServiceSessionMessageHandler(WebView webView, WebServiceCallback<C1ConnectorSessionResponse> callback) {
        // JavaScript must be enabled for the interface below to be reachable from page scripts.
        // DOM storage is also enabled for the loaded pages.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new C1ConnectorServiceSessionMessageHandler(this, callback), C1ConnectorServiceSessionMessageHandler.INTERFACE_NAME);
    }

    /**
     * This method does the complete login process. In this case it creates
     * - A login ticket {@link C1Connector#createLoginTicket(WebServiceCallback)}
     * - A global session  {@link C1Connector#createGlobalSession(String, String, WebServiceCallback)}
     * - A service ticket {@link C1Connector#createServiceTicket(String, WebServiceCallback)}
     * - A service session {@link C1Connector#createServiceSession(String, WebServiceCallback)}
     *
     * @param userName  The username
     * @param password  The password
     * @param serviceId The ID of the service to be used
     * @param rememberMe Flag used for keeping the session alive
     * @param callback  Login callback.
     */
    public void createCompleteSession(String userName, String password, String serviceId, boolean rememberMe, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[createCompleteSession] start");

        // Each step uses state stored by the one before it: the login ticket feeds the global
        // session, the global session id feeds the service ticket, and the service ticket feeds
        // the service session. That is why the calls are nested rather than issued together.
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);

        this.createLoginTicket(new WebServiceCallback<C1ConnectorGetLoginTicketResponse>() {

            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorGetLoginTicketResponse response) {
                try {
                    // rememberMe is passed on, and the login ticket is read from the user model at
                    // this point, after the ticket request has succeeded.
                    C1Connector.this.createGlobalSession(userName, password, rememberMe, new WebServiceCallback<C1ConnectorSessionResponse>() {
                        @Override
                        public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {
                            try {
                                C1Connector.this.createServiceTicket(serviceId, new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
                                    @Override
                                    public void onSuccess(ApiResponseStatus status, C1ConnectorGetServiceTicketResponse response) {
                                        try {
                                            C1Connector.this.createServiceSession(serviceId, new WebServiceCallback<C1ConnectorSessionResponse>() {
                                                @Override
                                                public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {
                                                    C1Logger.verbose("created service session");
                                                    callback.onSuccess(status, null);
                                                }

                                                @Override
                                                public void onFailure(Exception exception) {
                                                    C1Logger.error("service session failure");
                                                    callback.onFailure(exception);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    C1Logger.error("service session cancel");
                                                    callback.onCancel();
                                                }
                                            });
                                        } catch (PreferencesException e) {
                                            e.printStackTrace();
                                            callback.onFailure(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                        C1Logger.error("session ticket failure");
                                        callback.onFailure(exception);
                                    }

                                    @Override
                                    public void onCancel() {
                                        C1Logger.error("session ticket cancel");
                                        callback.onCancel();
                                    }
                                });

                            } catch (PreferencesException e) {
                                e.printStackTrace();
                                callback.onFailure(e);
                            }
                        }

                        @Override
                        public void onCancel() {
                            C1Logger.error("session cancel");
                            callback.onCancel();
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            C1Logger.error(exception.getMessage());
                            callback.onFailure(exception);
                        }
                    });
                } catch (PreferencesException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Creates a global single sign on session.
     *
     * @param userName The username.
     * @param password The password.
     * @param callback Callback for request.
     */
    public void createGlobalSSOSession(String userName, String password, WebServiceCallback<C1ConnectorSSOSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createGlobalSSOSession] start");

        // The session mode is set right after the request is dispatched, not when the response
        // arrives, so it changes even if the request later fails.
        webService.createGlobalSSOSession(userName, password, getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Creates a global session with the stored login ticket.
     *
     * @param userName The username.
     * @param password The password.
     * @param callback Callback for request.
     */
    public void createGlobalSession(String userName, String password, WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        this.createGlobalSession(userName, password, false, callback);
    }

    /**
     * Requests a login ticket used in global session creation.
     * A login ticket is required for creating a global session.
     *
     * @param callback Callback for request. On success, the retrieved login ticket will be returned.
     */
    public void createLoginTicket(WebServiceCallback<C1ConnectorGetLoginTicketResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createLoginTicket] start");

        webService.createLoginTicket(callback);

        // The mode is set to INTERNAL as soon as the request is sent, regardless of its outcome.
        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Creates a service single sign on session.
     *
     * @param userName  The username.
     * @param password  The password.
     * @param serviceId The service that should be used for the service session.
     * @param callback  Callback for request.
     */
    public void createServiceSSOSession(String userName, String password, String serviceId, WebServiceCallback<C1ConnectorSSOSessionResponse> callback) throws PreferencesException {
        this.createServiceSSOSession(userName, password, null, serviceId, callback);
    }

    /**
     * Creates a service session.
     * Needs to be used after a global session and service ticket have been created.
     *
     * @param serviceId The SSO service id.
     * @param callback  Callback for request. On success, a sessionToken is returned.
     */
    public void createServiceSession(String serviceId, WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createServiceSession] start");

        // Uses the service ticket stored in the user model, so createServiceTicket must have
        // succeeded before this call.
        webService.createServiceSession(serviceId, getUserModel().getServiceTicket(), getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Creates a service ticket.
     * Needs to be used after a global session has been created.
     *
     * @param serviceId The service id of the service which should be used in the future.
     * @param callback  Callback for request. On success a serviceTicket is returned.
     */
    public void createServiceTicket(String serviceId, WebServiceCallback<C1ConnectorGetServiceTicketResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createServiceTicket] start");

        // Uses the stored global session id, so a global session must exist before a service
        // ticket can be requested.
        webService.createServiceTicket(getUserModel().getSessionId(), serviceId, getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Creates a bookmark for a document.
     *
     * @param bookmarkType     The type of the document bookmark.
     * @param documentBookmark An OId of a document for storing the bookmark in.
     * @param callback         Callback for request.
     */
    public void createUserBookmark(String bookmarkType, String documentBookmark, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[createUserBookmark] start");

        webService.createUserBookmark(getUserModel().getUserId(), connectorSettings.getStoreId(), documentBookmark, bookmarkType, callback);
    }

    /**
     * Deletes a user
     *
     * @param callback Callback for request.
     */
    public void deleteUser(WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[deleteUser] start");

        webService.deleteUser(getUserModel().getUserId(), callback);
    }

    /**
     * Removes a bookmark from a document.
     *
     * @param bookmarkType     The type of the document bookmark.
     * @param documentBookmark An OId of a document for storing the bookmark in.
     * @param callback         Callback for request.
     */
    public void deleteUserBookmark(String bookmarkType, String documentBookmark, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[deleteUserBookmark] start");

        webService.deleteUserBookmark(getUserModel().getUserId(), connectorSettings.getStoreId(), documentBookmark, bookmarkType, callback);
    }

    /**
     * Deletes a masterdata value.
     *
     * @param data     The data of a masterdata object
     * @param callback Callback for request.
     */
    public void deleteUserMasterdataValue(UserMasterEntity.Data data, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[deleteUserMasterdataValue] start");

        webService.deleteUserMasterdataValue(getUserModel().getUserId(), data, callback);
    }

    /**
     * Deletes a user property.
     *
     * @param propertyName The propertyName (key) of the property
     * @param callback     Callback for request.
     */
    public void deleteUserProperty(String propertyName, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[deleteUserProperty] start");

        webService.deleteUserProperty(getUserModel().getUserId(), connectorSettings.getStoreId(), propertyName, callback);
    }

    /**
     * Enabling requires a valid key and secret, and fails with a checked PreferencesException
     * before the setting is changed. Disabling never validates anything.
     */
    public void enableNetworkSecurityHeader(boolean enable) throws PreferencesException {
        if (enable) {
            if (!isNetworkSecurityValid()) {
                throw new PreferencesException(PreferencesException.Occasion.SECURITY_API);
            }
        }
        connectorSettings.setEnableNetworkSecurityHeader(enable);
    }

    /**
     * Flushes all tracking events in the queue immediately.
     */
    public void flushTrackingEvents(String objectId, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        C1Logger.verbose("[flushTrackingEvents] start");

        trackingController.flushTrackingEvents(objectId, callback);
    }

    /**
     * Generates a new random device id.
     */
    public void generateDeviceId() {
        this.generateDeviceId(true);
    }

    /**
     * random selects a UUID such as "3f2a...-...". Otherwise the id is derived from device data,
     * so it may repeat across reinstalls.
     */
    private void generateDeviceId(boolean random) {
        this.mModelContext.getUserModel().setDeviceId(random ? UUID.randomUUID().toString() : DeviceDataUtil.generateDeviceId(mContext));
    }

    /**
     * Generates an anonymous user identified by trackingId.
     *
     * @param callback Callback for request receiving generated trackingId as response
     */
    public void generateTrackingId(WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        C1Logger.verbose("[generateTrackingId] start");

        webService.generateTrackingId(callback);
    }

    /**
     * Request user properties of a user.
     *
     * @param callback Callback for request. On success, an array of all available user properties is returned.
     */
    public void getAllUserProperties(WebServiceCallback<C1UserPropertyResponse[]> callback) throws PreferencesException {
        C1Logger.verbose("[getAllUserProperties] start");

        webService.getAllUserProperties(getUserModel().getUserId(), connectorSettings.getStoreId(), callback);
    }

    /**
     * Request content recommendations for a content item.
     *
     * @param id       The id of a content item
     * @param idType   The id-type of a content item
     * @param callback Callback for request. On success, recommended content items are returned.
     */
    public void getContentRecommendations(String userId, String id, WebService.IdType idType, WebServiceCallback<C1ConnectorGetRecommendationResponse> callback) {
        C1Logger.verbose("[getContentRecommendations] start");
        webService.getContentRecommendations(userId, id, idType, callback);
    }

    /**
     * Retrieves a list of entitlements from a tracking id
     *
     * @param callback Callback for request. On success, an array of entitlements is returned
     */
    public void getEntitlementsForTrackingId(WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForTrackingId] start");

        webService.getEntitlementsByTrackingId(getUserModel().getTrackingId(), callback);
    }

    /**
     * Retrieves a list of entitlements from a user ID.
     *
     * @param callback Callback for request. On success, an array of entitlements is returned
     */
    public void getEntitlementsForUser(WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForUser] start");

        // Null filters mean no date limits and no product restriction.
        this.getEntitlementsForUser(null, null, null, callback);
    }

    public C1ConnectorInAppOffer getInAppOffer(String productId) {

        checkBillingClientDisabled();

        return this.inAppOfferProvider.getInAppOffer(productId);
    }

    /**
     * Guard used by every billing-dependent method. When billing is disabled, inAppOfferProvider
     * was never created, and the purchase controller is never created either.
     */
    private void checkBillingClientDisabled() {
        if (this.connectorSettings.isDisableBillingClientFeatures()) {
            throw new IllegalStateException("Method is unavailable when disableBillingClientFeatures Setting is enabled");
        }
    }

    /**
     * Retrieves all available Offers for a product.
     *
     * @param productId The ID of a product
     * @param callback  Callback for request. On success, an array of offers is returned
     */
    public void getOffers(String productId, WebServiceCallback<ApiOffer[]> callback) {
        C1Logger.verbose("[getOffers] start");

        webService.getOffers(productId, callback);
    }

    /**
     * Returns a {@link C1ConnectorSessionMode} depending on the current session data.
     * JWT if a JSON web token is set, the configured mode if a global or service session token is set,
     * otherwise UNDEFINED.
     *
     * @return A {@link C1ConnectorSessionMode}
     */
    public C1ConnectorSessionMode getSessionMode() {
        // A stored JWT always takes precedence. A session token counts only when no JWT is
        // present. Null and empty strings both count as absent.
        if (exists(getJSONWebToken())) {
            return C1ConnectorSessionMode.JWT;
        }
        if (exists(getGlobalSessionToken()) || exists(getServiceSessionToken())) {
            // With a session token present, the mode recorded in the settings is returned. It is
            // whatever the most recent create, validate or terminate call set.
            return connectorSettings.getSessionMode();
        }
        return C1ConnectorSessionMode.UNDEFINED;
    }

    public SkuDetails getStoreProduct(String productId) {
        checkBillingClientDisabled();

        return this.inAppOfferProvider.getStoreProduct(productId);
    }

    public int getTrackEventBatch() {
        JSONArray jsonArray = mModelContext.getTrackEntities();

        // Returns 0 when no queue is stored, otherwise the number of queued track entities.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    /**
     * Same as {@link #getUserAccountState(String, WebServiceCallback)} without a verifier.
     *
     * @param callback to the service
     */
    public void getUserAccountState(WebServiceCallback<C1ConnectorGetUserStateResponse> callback) throws PreferencesException {
        this.getUserAccountState(null, callback);
    }

    /**
     * Retrieves all bookmarks for a user.
     *
     * @param bookmarkType The type of bookmarks that should be returned.
     * @param callback     Callback for request. On success, the retrieved users bookmarks are returned.
     */
    public void getUserBookmarks(String bookmarkType, WebServiceCallback<C1GetBookmarksResponse[]> callback) throws PreferencesException {
        C1Logger.verbose("[getUserBookmarks] start");

        webService.getUserBookmarks(getUserModel().getUserId(), connectorSettings.getStoreId(), bookmarkType, callback);
    }

    /**
     * Retrieves a list of entitlements from a user ID.
     *
     * @param entitlementRetrieve Retrieve optional parameters (currently not passed on)
     * @param callback            Callback for request. On success, an array of entitlements is returned
     */
    public void getUserEntitlements(EntitlementEntity.Retrieve entitlementRetrieve, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserEntitlements] start");

        webService.getEntitlements(getUserModel().getUserId(), callback);
    }

    /**
     * Request user info.
     *
     * @param fields   Optional
     * @param callback Callback for request. If successful an UserInfoResponse item is returned.
     */
    public void getUserInfo(String fields, WebServiceCallback<C1ConnectorGetUserInfoResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserInfo] start");

        webService.getUserInfo(getUserModel().getUserId(), fields, callback);
    }

    /**
     * Requests whether a document is bookmarked by the user.
     *
     * @param bookmarkType The type of the document bookmark.
     * @param documentOId  An OId of a document for storing the bookmark in.
     * @param callback     Callback for request. On success, a result object is returned.
     */
    public void getUserIsBookmarked(String bookmarkType, String documentOId, WebServiceCallback<C1IsBookmarkedResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserIsBookmarked] start");

        webService.getUserIsBookmarked(getUserModel().getUserId(), connectorSettings.getStoreId(), documentOId, bookmarkType, callback);
    }

    /**
     * Request user login information.
     *
     * @param callback Callback for request. If successful an UserLoginInfoResponse item is returned.
     */
    public void getUserLoginInfo(WebServiceCallback<C1ConnectorUserLoginNameResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserLoginInfo] start");

        webService.getUserLoginInfo(getUserModel().getUserId(), callback);
    }

    /**
     * Retrieves a list of all masterdata values.
     * For a single item see {@link #getUserMasterdataValue(UserMasterEntity.Data, WebServiceCallback)}.
     *
     * @param callback Callback for request. On success, a masterdata object is returned
     */
    public void getUserMasterdata(WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserMasterdata] start");

        webService.getUserMasterdata(getUserModel().getUserId(), callback);
    }

    /**
     * Retrieves a specific data item from the masterdata.
     *
     * @param dataType the masterdata for which the request will be send
     * @param callback Callback for request. On success, a masterdata object is returned
     */
    public void getUserMasterdataValue(UserMasterEntity.Data dataType, WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserMasterdataValue] start");

        webService.getUserMasterdataValue(getUserModel().getUserId(), dataType, callback);
    }

    /**
     * Retrieves a list of opt-ins from a user ID.
     *
     * @param optInRetrieve Retrieve optional parameters
     * @param callback      Callback for request. Containing a list of opt-ins
     */
    public void getUserOptIns(OptInEntity.Retrieve[] optInRetrieve, WebServiceCallback<C1ConnectorGetOptInResponse[]> callback) throws PreferencesException {
        C1Logger.verbose("[getUserOptIns] start");

        webService.getUserOptIns(getUserModel().getUserId(), optInRetrieve, callback);
    }

    /**
     * Returns the stored user property.
     *
     * @param propertyName The propertyName (key) of the property in the backend
     * @param callback     Callback for request. If successful an UserPropertyResponse item is returned.
     */
    public void getUserProperty(String propertyName, WebServiceCallback<C1UserPropertyResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserProperty] start");

        webService.getUserProperty(getUserModel().getUserId(), connectorSettings.getStoreId(), propertyName, callback);
    }

    /**
     * Returns the stored user property for a given trackingId.
     *
     * @param propertyName The propertyName (key) of the property.
     * @param callback     Callback for request. If successful an UserPropertyResponse item is returned.
     */
    public void getUserPropertyForTrackingId(String propertyName, WebServiceCallback<C1UserPropertyResponse> callback) throws PreferencesException {
        C1Logger.verbose("[getUserPropertyForTrackingId] start");

        webService.getUserPropertyForTrackingId(getUserModel().getTrackingId(), connectorSettings.getStoreId(), propertyName, callback);
    }

    /**
     * Reads documents of user.
     *
     * @param callback Callback for request. If successful an array of read documents is returned.
     */
    public void getUserReadDocuments(WebServiceCallback<C1GetUserReadDocumentsResponse[]> callback) throws PreferencesException {
        C1Logger.verbose("[getUserReadDocuments] start");

        webService.getUserReadDocuments(getUserModel().getUserId(), connectorSettings.getStoreId(), callback);
    }

    /**
     * Initiate the payment flow
     * @see PurchaseController#init()
     *
     * @param deviceName - The name of the device, e.g. the marketing name
     * @param initListener - Callback used to signal that in app purchases are ready
     * @param activityResultHandler - Callback
     */
    public void initializeInAppPurchases(String deviceName, InitInAppPurchasesListener initListener, PurchaseResultHandler activityResultHandler) {

        checkBillingClientDisabled();

        C1Logger.verbose("[initializeInAppPurchases] start");

        // The purchase controller is replaced on every call, so lifecycle forwarding and purchases
        // use only the most recent one.
        this.mPurchaseController = new PurchaseController(this, mContext, initListener, activityResultHandler);

        // No tracking id yet: register the device first.
        if (getTrackingId() == null) {
            C1Logger.verbose("No tracking id, registering device.");

            try {
                this.registerDeviceForService(deviceName, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse response) {

                        mPurchaseController.init();

                        C1Logger.verbose(response.toString());
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // initListener may be null. Failure, cancellation and preference errors
                        // are all reported through its onFailure, and cancellation is wrapped in
                        // an IOException.
                        if (initListener != null) {
                            initListener.onFailure(exception);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (initListener != null) {
                            initListener.onFailure(new IOException("registerDeviceForService call canceled"));
                        }
                    }
                });
            } catch (PreferencesException e) {
                e.printStackTrace();
                if (initListener != null) {
                    initListener.onFailure(e);
                }
            }
        } else {
            mPurchaseController.init();
        }
    }

    /**
     * Triggers a purchase process (e.g. a subscription).
     *
     * @param activity  The current activity
     * @param productId ID of the purchase item
     * @throws IllegalStateException If billing client features are disabled or no tracking id is available.
     */
    public void makePurchase(final Activity activity, final String productId) throws IllegalStateException {

        checkBillingClientDisabled();

        C1Logger.verbose("[makePurchase] start");

        if (getTrackingId() == null) {
            throw new IllegalStateException("No tracking Id available");
        }

        mPurchaseController.makePurchase(activity, productId);
    }

    /**
     * Internal Data migration.
     *
     * @param key      The key for the json object
     * @param json     The json object as string.
     * @param callback Callback for request.
     */
    public void migrateJsonData(String key, String json, WebServiceCallback<Void> callback) {
        this.webService.postMigrationJsonData(key, json, callback);
    }

    /**
     * Forwards onDestroy to the purchase controller.
     * Needs to be called if activity is destroyed.
     */
    public void onDestroy() {

        // Lifecycle calls are ignored until initializeInAppPurchases has created a controller.
        if (mPurchaseController != null) {
            mPurchaseController.onDestroy();
        }
    }

    /**
     * Forwards onPause to the purchase controller.
     * Needs to be called if activity is paused.
     */
    public void onPause() {

        if (mPurchaseController != null) {
            mPurchaseController.onPause();
        }
    }

    /**
     * Forwards onResume to the purchase controller.
     * Needs to be called if activity is resumed.
     */
    public void onResume() {

        if (mPurchaseController != null) {
            mPurchaseController.onResume();
        }
    }

    /**
     * Opens the native store UI for the current purchase.
     *
     * @param sku The sku to open in the overview.
     */
    public void openSubscriptionDetails(String sku) {
        String subscriptionDetailsUrl;
        String packageName = connectorSettings.getAppId();

        // The string resource is formatted with the app id first and the sku second, matching its
        // placeholders in that order.
        subscriptionDetailsUrl = mContext.getString(R.string.subscription_detail_url, packageName, sku);

        try {
            // The intent is started from the stored context. If no app can handle the URL, the
            // failure is logged and the call returns normally.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionDetailsUrl));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no activity can handle the URL
            Logger.delegate.info(e.getMessage(), new Object[0]);
        }
    }

    /**
     * Opens the native store UI for subscriptions.
     */
    public void openSubscriptionOverview() {
        String url = mContext.getString(R.string.subscription_overview_url);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no activity can handle the URL
            Logger.delegate.info(e.getMessage(), new Object[0]);
        }
    }

    /**
     * Returns a list of purchase items from the google play store.
     *
     * @param productIds a list of item identifiers
     * @return a list of items
     * @throws IllegalStateException If billing client features are disabled.
     */
    @Deprecated
    public List<PurchaseItem> queryAvailablePurchaseItems(ArrayList<String> productIds) {
        checkBillingClientDisabled();

        return this.mPurchaseController.queryAvailablePurchaseItems(productIds);
    }

    /**
     * Returns a list of currently active subscriptions.
     *
     * @return A map of active subscriptions.
     * @throws IllegalStateException If billing client features are disabled.
     */
    @Deprecated
    public Map<String, PurchasedItem> queryPurchasedItems() {
        checkBillingClientDisabled();

        return mPurchaseController.queryPurchasedItems();
    }

    /**
     * Returns the currently active subscriptions.
     */
    public List<Purchase> querySubscriptions() {
        checkBillingClientDisabled();

        return mPurchaseController.querySubscriptions();
    }

    /**
     * Triggers a refresh in app offers process with the callback
     * {@link C1ConnectorRefreshedInAppOffers} set before by {@link C1Connector#setOnRefreshInAppOffersListener(WebServiceCallback)}
     */
    public void refreshInAppOffers() {
        checkBillingClientDisabled();

        this.inAppOfferProvider.refreshInAppOffers(C1ConnectorProductSyncTrigger.MANUAL);
    }

    /**
     * Refreshes a InApp product.
     * It updates the information about the InApp product.
     *
     * @param sku      - The stock keeping unit for android; the google product id
     * @param callback - Callback for request. If successful, a {@link C1ConnectorRefreshStoreProductResponse} is returned.
     */
    public void refreshStoreProduct(String sku, WebServiceCallback<C1ConnectorRefreshStoreProductResponse> callback) {

        checkBillingClientDisabled();

        this.inAppOfferProvider.refreshStoreProduct(sku, callback);
    }

    /**
     * Registers a device for an user to the service.
     *
     * @param deviceName A value identifying the device
     * @param callback   Callback for request. If successful an TrackingIdResponse is returned.
     */
    public void registerDeviceForService(String deviceName, WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        registerDeviceForService(deviceName, null, callback);
    }

    /**
     * Saves purchase data on the user.
     * Same as {@link #registerPurchase(String, String, String, String, String, WebServiceCallback)} without additional info.
     */
    public void registerPurchase(String storeSignedId, String orderId, String packageName, String token, WebServiceCallback<C1ConnectorPurchaseResponse> callback) throws PreferencesException {
        registerPurchase(storeSignedId, orderId, packageName, token, null, callback);
    }

    /**
     * Saves purchase data on the user.
     * If a purchase was done, all relevant data of it must be send to the server.
     * Store id and app id are taken from the connector settings.
     *
     * @param storeSignedId  The identifier for the purchased item
     * @param orderId        The identifier for the purchase transaction
     * @param packageName    The package name for the application
     * @param token          The purchase token
     * @param additionalInfo Optional further purchase data, may be null
     * @param callback       Callback for request. On success, the purchase data is returned.
     */
    public void registerPurchase(String storeSignedId, String orderId, String packageName, String token, String additionalInfo, WebServiceCallback<C1ConnectorPurchaseResponse> callback) throws PreferencesException {
        C1Logger.verbose("[registerPurchase] start");

        // The logged-in user id takes precedence. When it is null or empty, the id saved in the
        // purchases preferences is used instead, and an empty string is sent when that is missing
        // too.
        String backendUserId = getUserModel().getUserId();

        if (TextUtils.isEmpty(backendUserId)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.prirovan.connector.sdk.purchases", Context.MODE_PRIVATE);
            // no logged-in user: fall back to the stored purchase user id
            backendUserId = sharedPreferences.getString("purchase_user_id", "");
        }

        // Store id and app id always come from the settings, while packageName is passed through
        // as given by the caller.
        webService.registerPurchase(backendUserId, getTrackingId(), connectorSettings.getStoreId(), connectorSettings.getAppId(), storeSignedId, orderId, packageName, token, additionalInfo, callback);
    }

    /**
     * Registers a new user.
     *
     * @param username The username as email.
     * @param password The password.
     * @param callback Callback for request.
     */
    public void registerUser(String username, String password, WebServiceCallback<C1ConnectorRegisterUserResponse> callback) {
        C1Logger.verbose("[registerUser] start");

        // Registers the user with auto-activation set to TRUE in the request, but does not run the
        // separate activation step used by the overload that takes autoActivate.
        webService.registerUser(null, username, null, password, getTrackingId(), connectorSettings.getIp(), null, null, null, Boolean.TRUE, callback);
    }

    /**
     * Sets the JWT token for the current user.
     *
     * @param token - The JWT token
     */
    public void setJSONWebToken(String token) {
        this.getUserModel().setJwt(token);
        setC1ConnectorSessionMode(C1ConnectorSessionMode.JWT);
    }

    /**
     * Sets a callback which will be triggered both after user-triggered and asynchronously triggered calls to refresh InApp offers
     *
     * @param callback - Callback which will be called
     */
    public void setOnRefreshInAppOffersListener(WebServiceCallback<C1ConnectorRefreshedInAppOffers> callback) {

        checkBillingClientDisabled();

        this.inAppOfferProvider.setOnRefreshInAppOffersListener(callback);
    }

    /**
     * SetUserOptIns
     *
     * @param callback   Callback for request.
     * @param optInModify Array of Arrays of opt-ins that should be set
     */
    public void setUserOptIns(WebServiceCallback<Void> callback, OptInEntity.Modify[]... optInModify) throws PreferencesException {
        C1Logger.verbose("[setUserOptIns] start");

        // One parameter object is built per inner array, in order. Passing no arrays sends an
        // empty parameter list.
        ModifyUserOptinParameterInfo[] params = new ModifyUserOptinParameterInfo[optInModify.length];

        for (int i = 0; i < optInModify.length; ++i) {
            params[i] = new ModifyUserOptinParameterInfo(optInModify[i]);
        }

        webService.setUserOptIns(getUserModel().getUserId(), callback, params);
    }

    /**
     * Clears a stored JSON web token and terminates the underlying session.
     * Depending on the session mode and the stored session tokens, the global and/or service session is terminated.
     *
     * @param serviceId the service id, which is used
     * @param callback callback
     */
    public void signOut(String serviceId, WebServiceCallback<Void> callback) {

        // this delegate is passed to the session checks below and clears the stored data on success
        WebServiceDelegateCallback<Void> cleanupCallback = new WebServiceDelegateCallback<Void>(callback) {
            private void clearTrackingEvents() {
                try {
                    C1Connector.this.mModelContext.addTrackEntity(null);
                } catch (PreferencesException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ApiResponseStatus status, Void result) {
                C1Connector.this.getUserModel().deleteExceptTrackingId();
                C1Connector.this.clearJSONWebToken();
                this.clearTrackingEvents();
                C1Connector.this.getUserModel().delete("service_id");
                C1Connector.this.getUserModel().delete("google_client_id");
                C1Connector.this.setC1ConnectorSessionMode(C1ConnectorSessionMode.UNDEFINED);

                callback.onSuccess(ApiResponseStatus.OK, null);
            }
        };

        // The JWT is cleared before the session checks run. While a JWT is stored, getSessionMode
        // returns JWT, and the checks would then take neither termination branch.
        if (this.exists(this.getJSONWebToken())) {
            this.clearJSONWebToken();
        }

        // Termination, if any, is chosen by checkGlobalSession from the stored tokens and the
        // session mode. The caller's callback receives the result of that call through the delegate.
        this.checkGlobalSession(serviceId, cleanupCallback);
    }

    /**
     * Terminates the current global SSO session based on a passed session id
     *
     * @param sessionId The sessionId.
     * @param callback  Callback for request.
     */
    public void terminateGlobalSSOSession(String sessionId, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSSOSession] start");

        webService.terminateGlobalSSOSession(sessionId, callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Terminates the current global session.
     *
     * @param callback Callback for request.
     */
    public void terminateGlobalSession(WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSession] start");

        webService.terminateGlobalSession(getUserModel().getSessionId(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Terminates a service SSO session.
     *
     * @param sessionId            The service id
     * @param serviceSessionTicket The service session id
     * @param callback             Callback for request.
     */
    public void terminateServiceSSOSession(String sessionId, String serviceSessionTicket, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[terminateServiceSSOSession] start");

        webService.terminateServiceSSOSession(sessionId, serviceSessionTicket, callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Terminates the current service session.
     *
     * @param sessionToken The current sesion token.
     * @param callback     Callback for request.
     */
    public void terminateServiceSession(String sessionToken, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[terminateServiceSession] start");

        webService.terminateServiceSession(sessionToken, getUserModel().getSessionServiceId(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * @see #enqueueTrackingEvent(String, TrackEntity.Event[], WebServiceCallback)
     */
    public void trackEvent(String eventName, TrackEntity.Event[] data, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        C1Logger.verbose("[trackEvent] start");

        trackingController.trackEvent(eventName, data, callback);
    }

    /**
     * @see #registerDeviceForService(String, WebServiceCallback)
     */
    public void updateDeviceOnService(String deviceName, String deviceToken, WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        C1Logger.verbose("[updateDeviceOnService] start");

        webService.updateDeviceForService(DeviceDataUtil.getDeviceParameterInfo(mContext, connectorSettings, getUserModel(), deviceName, deviceToken), callback);
    }

    /**
     * Sets the account state of the user.
     *
     * @param state    Account state that should be set.
     * @param callback Callback for request.
     */
    public void updateUserAccountState(ManagerEntity.UserState state, WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> callback) throws PreferencesException {
        this.updateUserAccountState(state, null, callback);
    }

    /**
     * Updates an existing user.
     *
     * @param loginAlias The user alias that should be set.
     * @param callback   Callback for request.
     */
    public void updateUserLoginAlias(String loginAlias, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[updateUserLoginAlias] start");

        webService.updateUserLoginAlias(getUserModel().getUserId(), loginAlias, callback);
    }

    /**
     * Updates the users login name.
     *
     * @param loginName The name of the user that should be set.
     * @param callback  Callback for request.
     */
    public void updateUserLoginName(String loginName, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[updateUserLoginName] start");

        webService.updateUserLoginName(getUserModel().getUserId(), loginName, callback);
    }

    /**
     * Updates the users password.
     *
     * @param newPassword New password.
     * @param callback    Callback for request.
     */
    public void updateUserLoginPassword(String newPassword, WebServiceCallback<Void> callback) throws PreferencesException {
        this.updateUserLoginPassword(null, newPassword, callback);
    }

    /**
     * Updates the users masterdata.
     * For a single item {@link #updateUserMasterdataValue(UserMasterEntity.Data, WebServiceCallback)} can be used.
     *
     * @param data     The data of a masterdata object
     * @param callback Callback for request.
     */
    public void updateUserMasterdata(UserMasterEntity.Data[] data, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[updateUserMasterdata] start");

        webService.updateUserMasterData(getUserModel().getUserId(), data, callback);
    }

    /**
     * Updates a masterdata value.
     *
     * @param data     The masterdata object
     * @param callback Callback for request.
     */
    public void updateUserMasterdataValue(UserMasterEntity.Data data, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[updateUserMasterdataValue] start");

        // Sends a single-element array through the bulk update.
        this.updateUserMasterdata(new UserMasterEntity.Data[]{data}, callback);
    }

    /**
     * Validates a global session.
     * Needs to be used after a sessionToken has been created.
     *
     * @param callback Callback for request. If successful, a SessionResponse containing UserId and SessionToken is returned.
     */
    public void validateGlobalSession(WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[validateGlobalSession] start");

        webService.validateGlobalSession(getUserModel().getSessionId(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Validates a service SSO session.
     *
     * @param sessionId            The session id
     * @param serviceSessionTicket The sessionTicket.
     * @param keepSession          Flag used for keeping the session alive
     * @param callback             Callback for request.
     */
    public void validateServiceSSOSession(String sessionId, String serviceSessionTicket, boolean keepSession, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[validateServiceSSOSession] start");

        webService.validateServiceSSOSession(sessionId, serviceSessionTicket, keepSession, callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * Validates a service session.
     * Needs to be used after a sessionToken has been created.
     *
     * @param sessionToken The sessionToken.
     * @param callback     Callback for request. If successful, a SessionResponse containing UserId and SessionToken is returned.
     */
    public void validateServiceSession(String sessionToken, WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[validateServiceSession] start");

        webService.validateServiceSession(sessionToken, getUserModel().getSessionServiceId(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Creates a global session based on a login ticket.
     * Needs to be used after a login ticket has been created.
     *
     * @param userName    The username
     * @param password    The password
     * @param loginTicket The login ticket.
     * @param rememberMe  Flag used for keeping the session alive
     * @param callback    Callback for request. On success, a sessionToken is returned.
     */
    public void createGlobalSession(String userName, String password, Boolean rememberMe, String loginTicket, WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createGlobalSession] start");

        webService.createGlobalSession(loginTicket, userName, password, getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp(), rememberMe, callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
    }

    /**
     * Retrieves a list of entitlements from a tracking id
     *
     * @param validFrom  An optional start date. Returns all entitlements valid from the passed timestamp.
     * @param validUntil An optional end date. Returns all entitlements valid until the passed timestamp.
     * @param productId  An optional productId to retrieve entitlements for.
     * @param callback   Callback for request. On success, an array of entitlements is returned
     */
    public void getEntitlementsForTrackingId(Long validFrom, Long validUntil, String[] productId, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForTrackingId] start");

        EntitlementParameterInfo body = new EntitlementParameterInfo(connectorSettings.getStoreId(), validFrom, validUntil, productId);
        webService.getEntitlementsByTrackingId(getUserModel().getTrackingId(), body, callback);
    }

    /**
     * Retrieves a list of entitlements from a user ID.
     *
     * @param validFrom  An optional start date. Returns all entitlements valid from the passed timestamp.
     * @param validUntil An optional end date. Returns all entitlements valid until the passed timestamp.
     * @param productId  An optional productId to retrieve entitlements for.
     * @param callback   Callback for request. On success, an array of entitlements is returned
     */
    public void getEntitlementsForUser(Long validFrom, Long validUntil, String[] productId, WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        C1Logger.verbose("[getUserEntitlementsForUser] start");

        EntitlementParameterInfo body = new EntitlementParameterInfo(connectorSettings.getStoreId(), validFrom, validUntil, productId);
        webService.getEntitlements(getUserModel().getUserId(), body, callback);
    }

    /**
     * Registers a new user on the service.
     * The time is synchronized first and used as login time.
     *
     * @param username     The username.
     * @param password     The password.
     * @param autoActivate If true, the user is activated after a successful registration
     * @param callback     Callback for request.
     */
    public void registerUser(String username, String password, Boolean autoActivate, WebServiceCallback<C1ConnectorRegisterUserResponse> callback) throws PreferencesException {

        ((C1ConnectorTimeProviderImpl) this.timeProvider).synchronizeTimeIfNeededAsync(new C1ConnectorTimeProvider.TimeSyncCallback() {

            @Override
            public void onFinish(boolean success, Date startTime) {
                long timestamp = C1Connector.this.timeProvider.getTime().getTime();

                try {
                    C1Connector.this.registerUser(null, username, null, password, null, timestamp, null, autoActivate, callback);
                } catch (PreferencesException e) {
                    // A PreferencesException here is only printed, and callback is not invoked in
                    // that case.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Registers a new user.
     *
     * @param userId        the user id
     * @param loginName     The username as email.
     * @param loginAlias    The login alias
     * @param loginPassword The password.
     * @param loginTicket   The login ticket
     * @param loginTime     The login time stamp
     * @param referenceId   The reference id
     * @param autoActivate  If true, the user is activated after a successful registration
     * @param callback      Callback for request.
     */
    public void registerUser(String userId, String loginName, String loginAlias, String loginPassword, String loginTicket, Long loginTime, String referenceId, Boolean autoActivate, WebServiceCallback<C1ConnectorRegisterUserResponse> callback) throws PreferencesException {
        C1Logger.verbose("[registerUser] start");
        WebServiceCallback<C1ConnectorRegisterUserResponse> link;
        // Wraps the caller's callback so that a successful registration can trigger global
        // activation before the success is forwarded. Failure and cancel are forwarded unchanged.
        link = new WebServiceCallback<C1ConnectorRegisterUserResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorRegisterUserResponse response) {

                if (autoActivate) {
                    // Activation is fired without waiting for its result, so the caller's success
                    // arrives before activation has completed.
                    C1Connector.this.activateUserGlobally();
                }
                callback.onSuccess(status, response);
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };

        webService.registerUser(userId, loginName, loginAlias, loginPassword, getTrackingId(), connectorSettings.getIp(), loginTicket, loginTime, referenceId, autoActivate, link);
    }

    /**
     * Sets the stored user to ACTIVATE with no reason and no callback, so its result is never
     * reported. Preference errors are only printed.
     */
    private void activateUserGlobally() {
        C1Logger.verbose("[activateUserGlobally] start");
        try {
            this.updateUserAccountState(ManagerEntity.UserState.ACTIVATE, null, null); // without callback
        } catch (PreferencesException e) {
            e.printStackTrace();
        }
    }

    /**
     * Terminates a global session.
     *
     * @param sessionId the session id to be terminated globally
     * @param callback Callback for request.
     */
    public void terminateGlobalSession(String sessionId, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[terminateGlobalSession] start");

        // A session id equal to the stored one is terminated through the local path, which also
        // sets the INTERNAL mode. Any other id is terminated remotely and leaves the local mode
        // unchanged.
        if (getUserModel().getSessionId() != null && getUserModel().getSessionId().equals(sessionId)) {
            this.terminateGlobalSession(callback);
        } else {
            webService.terminateRemoteGlobalSession(sessionId, callback);
        }
    }

    /**
     * Validates a global session.
     * Needs to be used after a sessionToken has been created.
     *
     * @param sessionToken The sessionToken.
     * @param callback     Callback for request. If successful, a SessionResponse containing UserId and SessionToken is returned.
     */
    public void validateGlobalSession(String sessionToken, WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[validateGlobalSession] start");

        webService.validateGlobalSession(sessionToken, callback);
        // The mode becomes INTERNAL only when the validated token is the stored global session.
        // Validating a foreign token does not change it.
        if (getUserModel().getSessionId() != null && getUserModel().getSessionId().equals(sessionToken)) {
            setC1ConnectorSessionMode(C1ConnectorSessionMode.INTERNAL);
        }

    }

    /**
     * @deprecated
     * <p>
     * Transfers anonymous user purchases to the stored user of the user model.
     *
     * @param userId The userId (not used; the stored user id is passed on)
     */
    @Deprecated
    public void registerUser(String userId) {
        // The userId parameter is ignored: purchases are assigned to the user id stored in the
        // user model.
        checkBillingClientDisabled();

        C1Logger.verbose("[registerUser] start");

        mPurchaseController.assignPurchasesToUser(getUserModel().getUserId());
    }

    /**
     * Both null and empty strings count as absent.
     */
    private boolean exists(String string) {
        return !TextUtils.isEmpty(string);
    }

    private void setC1ConnectorSessionMode(C1ConnectorSessionMode mode) {
        this.connectorSettings.setSessionMode(mode);
    }

    public C1ConnectorServiceSessionMessageHandler createServiceSessionJavaScriptBridge(WebServiceCallback<C1ConnectorSessionResponse> callback) {
        return new C1ConnectorServiceSessionMessageHandler(this, callback);
    }


    public void deleteConnectorStorage() {
        this.mModelContext.deleteAll();
    }

    public void deleteContractor(String beneficiary, WebServiceCallback<Void> callback) {
        webService.deleteContractor(getUserModel().getUserId(), beneficiary, callback);
    }

    public void deleteContractors(WebServiceCallback<Void> callback) {
        webService.deleteContractors(getUserModel().getUserId(), callback);
    }

    /**
     * Queues tracking events.
     *
     * @param eventName      Event Name
     * @param eventVariables The events to queue
     * @param callback       Callback for request.
     */
    public void enqueueTrackingEvent(String eventName, TrackEntity.Event[] eventVariables, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        trackingController.enqueueTrackingEvent(eventName, eventVariables, callback);
    }

    /**
     * This method is only supported in the oauth flavor
     */
    public C1ConnectorAppleProvider getC1ConnectorAppleProvider() {

        // Always throws in this build. The provider getters work only in the oauth flavor.
        throw new UnsupportedOperationException("This method is only supported in the oauth flavor!");
    }

    /**
     * This method is only supported in the oauth flavor
     */
    public C1ConnectorGoogleProvider getC1ConnectorGoogleProvider() {

        throw new UnsupportedOperationException("This method is only supported in the oauth flavor!");
    }

    public void getContractors(WebServiceCallback<C1ConnectorGetContractorsResponse> callback) {
        webService.getContractors(getUserModel().getUserId(), callback);
    }

    public String getGlobalSessionToken() {
        return mModelContext.getUserModel().getSessionId();
    }

    public String getJSONWebToken() {
        return this.getUserModel().getJwt();
    }

    public String getLoginTicket() {
        return mModelContext.getUserModel().getLoginTicket();
    }

    public void getMatchingUserGroupActionsForTrackingId(WebService.ActionType type, String value, WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        webService.getMatchingUserGroupActionsForTrackingId(type, value, callback);
    }

    public void getMatchingUserGroupActionsForUser(WebService.ActionType type, String value, WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        webService.getMatchingUserGroupActionsForUser(type, value, callback);
    }

    public PurchaseController getPurchaseController() {
        return this.mPurchaseController;
    }

    public String getServiceSessionTicket() {
        return mModelContext.getUserModel().getServiceTicket();
    }

    public String getServiceSessionToken() {
        return mModelContext.getUserModel().getSessionServiceId();
    }

    public C1ConnectorTimeProvider getTimeProvider() {
        return this.timeProvider;
    }

    public String getTrackingId() {
        return mModelContext.getUserModel().getTrackingId();
    }

    public String getUserId() {
        return mModelContext.getUserModel().getUserId();
    }

    public UserModel getUserModel() {
        return mModelContext.getUserModel();
    }

    /**
     * @param optionalVerifier value to be checked against the stored value
     * @param callback         to the service
     */
    public void getUserAccountState(String optionalVerifier, WebServiceCallback<C1ConnectorGetUserStateResponse> callback) throws PreferencesException {
        // A null or empty verifier selects the request without a verifier.
        if (!TextUtils.isEmpty(optionalVerifier)) {
            this.webService.getUserAccountState(getUserModel().getUserId(), optionalVerifier, callback);
        } else {
            this.webService.getUserAccountState(getUserModel().getUserId(), callback);
        }
    }

    public void setServiceTicket(String serviceTicket) {
        mModelContext.setServiceTicket(serviceTicket);
    }

    public void setLoginTicket(String loginTicket) {
        mModelContext.setLoginTicket(loginTicket);
    }

    public void setSessionServiceId(String sessionServiceId) {
        mModelContext.setSessionServiceId(sessionServiceId);
    }

    public void setTrackingId(String trackingId) {
        mModelContext.getUserModel().setTrackingId(trackingId);
    }

    public void updateContractor(String beneficiary, WebServiceCallback<Void> callback) {
        webService.updateContractor(getUserModel().getUserId(), beneficiary, callback);
    }

    public void createServiceSSOSession(String userName, String password, String sessionTicket, String serviceId, WebServiceCallback<C1ConnectorSSOSessionResponse> callback) throws PreferencesException {
        C1Logger.verbose("[createServiceSSOSession] start");

        webService.createServiceSSOSession(userName, password, sessionTicket, serviceId, getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp(), callback);

        setC1ConnectorSessionMode(C1ConnectorSessionMode.EXTERNAL);
    }

    /**
     * @param reason a short explanation as to why this state is set.
     */
    public void updateUserAccountState(ManagerEntity.UserState state, String reason, WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> callback) throws PreferencesException {
        C1Logger.verbose("[updateUserAccountState] start");

        webService.updateUserAccountState(getUserModel().getUserId(), state, reason, callback);
    }

    /**
     * @param oldPassword Old password. May be null in case user has forgotten his password.
     * @param newPassword New password.
     */
    public void updateUserLoginPassword(String oldPassword, String newPassword, WebServiceCallback<Void> callback) throws PreferencesException {
        C1Logger.verbose("[updateUserLoginPassword] start");

        webService.updateUserLoginPassword(getUserModel().getUserId(), oldPassword, newPassword, callback);
    }

    public void migrateJsonData(String key, JSONObject json, WebServiceCallback<Void> callback) {
        // json must be non-null, because it is serialised before being sent.
        this.webService.postMigrationJsonData(key, json.toString(), callback);
    }

    public void createGlobalSession(String userName, String password, Boolean rememberMe, WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        // Uses the login ticket currently stored, so createLoginTicket must have completed
        // beforehand.
        this.createGlobalSession(userName, password, rememberMe, this.getLoginTicket(), callback);
    }

    public void registerDeviceForService(String deviceName, String deviceToken, WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        C1Logger.verbose("[registerDeviceForService] start");

        webService.registerDeviceForService(DeviceDataUtil.getDeviceParameterInfo(mContext, connectorSettings, getUserModel(), deviceName, deviceToken), callback);
    }
}
