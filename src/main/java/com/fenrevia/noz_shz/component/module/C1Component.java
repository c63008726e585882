/*
 * Sets up a C1Connector session at startup and checks the stored login against it. init reads two
 * user-property keys from the first paywall entry of App.config, fills C1ConnectorSettings from
 * preferences and class constants, builds the connector and starts device registration. On
 * registration success it updates the device and, if the stored login flag is set, validates the
 * service session, which stores the user's profile in preferences or clears the login state. Each
 * step writes its name and outcome to App.configRequestState, and the success and validation paths
 * post true to App.instance.booleanLiveData.
 */
package com.fenrevia.noz_shz.component.module;

import android.util.Log;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.model.C1LogTarget.C1LogLevel;
import com.prirovan.connector.sdk.model.C1LogTarget.C1LogType;
import com.prirovan.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.util.Debug;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;

import appentity.SettingsHolder;

import app.c1login.C1SessionManager;

import dispatch.SessionDispatchers;

import logging.Logger;

import callback.DeviceUpdateCallback;

/**
 * Wraps the C1Connector: init builds settings from shared preferences and the first paywall
 * config, creates the connector, then registers the device. Progress and errors are written to
 * App.configRequestState.
 */
public class C1Component {
    /**
     * Passed to setTrackingFlushLimit, so tracking events are sent once five have been collected.
     */
    public static final int PRECONDITION_BATCH = 5;

    public static final boolean PRECONDITION_SECURITY_ENABLED = true;

    public static final String PRECONDITION_ORIGIN = "app";
    public static final String PRECONDITION_IP = "0.0.0.0";
    public static final String PRECONDITION_KEY = "YOUR_CLIENT_KEY";
    public static final String PRECONDITION_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * These preference keys are read by initPreconditionSettings for the API base URL, the CIP
     * base URL and the store id.
     */
    public static String PRECONDITION_URL_BASE_KEY = "c1_base_url";

    public static String PRECONDITION_CIP_URL_BASE_KEY = "c1_cip_base_url";

    public static String PRECONDITION_STORE_ID_KEY = "c1_store_id";

    public static String PRECONDITION_SERVICE_ID_KEY = "c1_service_id";

    /**
     * Both are set by init from the first paywall entry and stay null until init gets past its
     * App.config check.
     */
    public static String USER_PROPERTY_TIMESTAMP_FIRST_INSTALL;

    public static String USER_PROPERTY_TIMESTAMP_FIRST_LOGIN;

    /**
     * Null until init builds it; getConnector calls init when it finds this null.
     */
    private C1Connector mConnector;

    /**
     * Replaced at the start of every init; initPreconditionSettings stores the built settings in
     * it, and the connector is then built from those settings.
     */
    private SettingsHolder mAppEntity;

    /**
     * deviceRegistered is reset to false first, so it reads false while the call is pending or
     * after it fails, and only onSuccess sets it to true.
     */
    private void c1RegisterDevice() {
        App.configRequestState.processingFunction = "c1RegisterDevice";
        App.configRequestState.deviceRegistered = false;
        try {
            mConnector.registerDeviceForService(C1SessionManager.getServiceId(),
                    new WebServiceCallback<C1ConnectorTrackingIdResponse>() {

                        @Override
                        public void onCancel() {
                            Log.e("App", "c1RegisterDevice Canceled");
                            C1SessionManager.reportC1Failure("registerDeviceForService - onCancel");
                            App.configRequestState.recordException(new Exception("c1RegisterDevice Canceled"));
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.e("App", "c1RegisterDevice Failure", e);
                            C1SessionManager.reportC1Failure("registerDeviceForService - onFailure " + e.getLocalizedMessage());
                            App.configRequestState.recordException(e);
                        }

                        @Override
                        public void onSuccess(ApiResponseStatus responseStatus,
                                              C1ConnectorTrackingIdResponse response) {
                            response.getTracking_id();
                            App.configRequestState.deviceRegistered = true;
                            try {
                                // A failing device update is only logged: registration still
                                // counts as done and the login check below still runs.
                                mConnector.updateDeviceOnService(C1SessionManager.getServiceId(), null, new DeviceUpdateCallback());
                            } catch (Exception e) {
                                Log.e("C1Utils", "c1UpdateDevice Error", e);
                            }
                            // The login flag is read synchronously from preferences: if the user
                            // is logged in, session validation continues the chain; otherwise
                            // completion is signalled here.
                            if (App.instance.getApplicationComponent().getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key", false)) {
                                c1ValidateServiceSession();
                            } else {
                                App.instance.booleanLiveData.postValue(true);
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown synchronously by registerDeviceForService are reported and
            // recorded like callback failures, but no completion value is posted on this path.
            C1SessionManager.reportC1Failure("registerDeviceForService - crash " + e.getLocalizedMessage());
            App.configRequestState.recordException(e);
            Log.e("App", "c1RegisterDevice Error", e);
        }
    }

    /**
     * Goes through getConnector rather than the field. c1ServiceSessionValidated is reset first,
     * so only a successful response sets it back to true.
     */
    private void c1ValidateServiceSession() {
        App.configRequestState.processingFunction = "c1ValidateServiceSession";
        App.configRequestState.c1ServiceSessionValidated = false;
        try {
            getConnector().validateServiceSession(C1SessionManager.getServiceId(), new WebServiceCallback<C1ConnectorSessionResponse>() {

                @Override
                public void onCancel() {
                    C1SessionManager.reportC1Failure("validateServiceSession - onCancel");
                    App.configRequestState.processingFunction = "finished - onCancel";
                    App.instance.booleanLiveData.postValue(true);
                }

                @Override
                public void onFailure(Exception e) {
                    C1SessionManager.reportC1Failure("validateServiceSession - onFailure " + e.getLocalizedMessage());
                    App.configRequestState.processingFunction = "finished - onFailure";
                    try {
                        // The message is lowercased before matching, so "Session Invalid" also
                        // clears the login flag, gender and user state; any other failure tries to
                        // create a new session. If the message is null, the call throws, the catch
                        // logs it, and neither branch runs.
                        if (e.getLocalizedMessage().toLowerCase().contains("session invalid")) {
                            App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("is_user_logged_in_key", false);
                            App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("user_gender_key", null);
                            App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("c1_user_state_key", null);
                        } else {
                            maybeRecreateSession();
                        }
                    } catch (Exception ignored) {
                        Logger.log(ignored);
                    }
                    // Completion and OnLoginValidated(false) are posted after the try block, so
                    // waiting code is released whatever the failure branch did.
                    App.instance.booleanLiveData.postValue(true);
                    App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.OnLoginValidated(false));
                }

                @Override
                public void onSuccess(ApiResponseStatus responseStatus,
                                      C1ConnectorSessionResponse response) {
                    App.configRequestState.processingFunction = "finished - onSuccess";
                    // The stored name joins the first and last name with one space, so "X" and "Y"
                    // become "X Y"; a missing part is written as "null".
                    String given = response.getSession().getMasterdata().getFirst_name();
                    String last = response.getSession().getMasterdata().getLast_name();
                    String gender = response.getSession().getMasterdata().getGender();
                    String state = response.getSession().getUser().getState();
                    String email = response.getSession().getMasterdata().getEmail();
                    // All profile values are written before the completion value and
                    // OnLoginValidated(true) are posted, so listeners that react to either one
                    // read the new values.
                    App.instance.getApplicationComponent().getSharedPreferencesModule().putBooleanSynchronously("is_user_logged_in_key", true);
                    App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("user_name_key", given + " " + last);
                    App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("user_email_key", email);
                    App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("user_gender_key", gender);
                    App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("c1_user_state_key", state);
                    App.configRequestState.c1ServiceSessionValidated = true;
                    App.instance.booleanLiveData.postValue(true);
                    App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.OnLoginValidated(true));
                }
            });

        } catch (Exception e) {
            C1SessionManager.reportC1Failure("validateServiceSession - crash " + e.getLocalizedMessage());
            App.configRequestState.processingFunction = "finished - Error";
            App.configRequestState.recordException(e);
            App.instance.booleanLiveData.postValue(true);
        }
    }

    /**
     * Builds the connector on first use through init. If App.config is still null, init returns
     * early and this returns null.
     */
    public C1Connector getConnector() {
        if (mConnector == null) {
            init();
        }
        return this.mConnector;
    }

    /**
     * Needs mAppEntity to be set, which init does before calling this. Each preference read is in
     * its own try block, so a read that throws keeps the initial value and the remaining settings
     * are still applied.
     */
    private void initPreconditionSettings(
            String origin, String ip, C1ConnectorProductSyncTrigger c1ProductSyncTrigger) {
        App.configRequestState.processingFunction = "initPreconditionSettings";
        final String DOMAIN = origin;
        final String IP = ip;
        C1ConnectorSettings c1connectorSettings = new C1ConnectorSettings();

        String baseUrl = "";
        String baseCipUrl = "";
        String storeId = "";

        SessionDispatchers sessionDispatcher = C1SessionManager.sessionDispatcher;

        try {
            // base url from prefs, empty if not set
            baseUrl = App.instance.getApplicationComponent().getSharedPreferencesModule().getStringSynchronously(PRECONDITION_URL_BASE_KEY, "");
        } catch (Exception ignored) {
        }
        c1connectorSettings.setApiBaseUrl(baseUrl);

        try {
            // cip base url from prefs, empty if not set
            baseCipUrl = App.instance.getApplicationComponent().getSharedPreferencesModule().getStringSynchronously(PRECONDITION_CIP_URL_BASE_KEY, "");
        } catch (Exception ignored) {
        }
        c1connectorSettings.setCipBaseUrl(baseCipUrl);

        try {
            // store id from prefs, empty if not set
            storeId = App.instance.getApplicationComponent().getSharedPreferencesModule().getStringSynchronously(PRECONDITION_STORE_ID_KEY, "");
        } catch (Exception ignored) {
        }
        c1connectorSettings.setStoreId(storeId);

        c1connectorSettings.setOrigin(DOMAIN);
        c1connectorSettings.setIp(IP);
        // Set Tracking Batch size for flush
        c1connectorSettings.setTrackingFlushLimit(PRECONDITION_BATCH);

        c1connectorSettings.setClientKey(PRECONDITION_KEY);
        c1connectorSettings.setClientSecret(PRECONDITION_SECRET);

        c1connectorSettings.setAppId("APP_ID_PLACEHOLDER");

        c1connectorSettings.setEnableNetworkSecurityHeader(true);
        c1connectorSettings.setInAppOfferSyncTrigger(c1ProductSyncTrigger);
        c1connectorSettings.setNtpTimeSync(true);
        c1connectorSettings.setEnableApiOutput(true);

        // Logging is turned off, but the targets and a file limit of three are still set up, and
        // startSession is given the application context before the settings are attached.
        final C1LogSettings c1LogSettings = new C1LogSettings();
        c1LogSettings.setEnabled(false);
        c1LogSettings.setMaximumLogFileCount(3);
        c1LogSettings.addTarget(new C1LogTarget(C1LogLevel.VERBOSE, C1LogType.CONSOLE, false));
        c1LogSettings.addTarget(new C1LogTarget(C1LogLevel.VERBOSE, C1LogType.FILE, false));
        c1LogSettings.addTarget(new C1LogTarget(C1LogLevel.ERROR, C1LogType.FILE, false));
        c1LogSettings.startSession(App.instance.getApplicationContext());
        c1connectorSettings.setC1LogSettings(c1LogSettings);

        // The same settings object is published to C1ConnectorSettingsReference and Debug, and
        // stored in the holder, so later changes to it are seen by all three.
        C1ConnectorSettingsReference.setC1ConnectorSettings(c1connectorSettings);

        mAppEntity.settings = c1connectorSettings;
        Debug.setConnectorSettings(c1connectorSettings);
    }

    /**
     * Builds a new C1SessionManager from the preferences module with a null second argument and
     * asks it to create a service session; any exception is logged and swallowed so the failure
     * path still finishes.
     */
    private void maybeRecreateSession() {
        try {
            new C1SessionManager(App.instance.applicationComponent.getSharedPreferencesModule(), null).createServiceSession(null);
        } catch (Exception exception) {
            Logger.log(exception);
        }
    }

    /**
     * mAppEntity is replaced before the config check, so after an early return it is non-null
     * while mConnector may still be null.
     */
    public void init() {
        mAppEntity = new SettingsHolder();

        if (App.config == null) return;

        // Only the first paywall entry is used; an empty list makes get(0) throw out of init
        // before any connector is built.
        Paywall paywall = App.config.paywall.get(0);
        USER_PROPERTY_TIMESTAMP_FIRST_INSTALL = paywall.c1UserPropertyDateOfFirstInstall;
        USER_PROPERTY_TIMESTAMP_FIRST_LOGIN = paywall.c1UserPropertyDateOfFirstLogin;

        initPreconditionSettings(
                PRECONDITION_ORIGIN, PRECONDITION_IP, C1ConnectorProductSyncTrigger.START);

        mConnector = new C1Connector(App.instance.getApplicationContext(), mAppEntity.settings);

        // Enable the network security header if enabled in the settings
        try {
            // initPreconditionSettings always enables the header, so this passes true. If it
            // throws, the error is recorded and registration still goes ahead.
            mConnector.enableNetworkSecurityHeader(mAppEntity.settings.isNetworkSecurityHeaderEnabled());
        } catch (Exception e) {
            App.configRequestState.recordException(e);
            Log.e("App", "c1EnableNetworkSecurityHeader", e);
        }

        // Starts the asynchronous chain; init returns before any callback runs, so the connector
        // exists but the device may not be registered yet.
        c1RegisterDevice();
    }
}
