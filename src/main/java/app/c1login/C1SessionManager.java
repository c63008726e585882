/*
 * Wraps the connector SDK for the login flow: it reads and writes the user's session, profile,
 * entitlements and install or login timestamps, and keeps local copies in shared preferences. Most
 * methods get the connector through getConnector2, start one asynchronous webservice call and turn
 * its success, failure or cancel into the caller's VoidCallback, StringCallback,
 * EntitlementsCallback or ResultCallback. Failures go to the crash reporter, to Firebase Analytics
 * as login-failure events, or to the attached view. Values stored here are read back later; for
 * example, loadEntitlements reads the entitlements cache that createServiceSession clears on a
 * fresh login.
 */
package app.c1login;

import android.os.Bundle;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.Tracking;

import crash.CrashReporter;
import dispatch.SessionDispatchers;
import logging.Logger;
import mvp.BaseView;

import java.util.List;

public class C1SessionManager {

  /**
   * Local store for the login flag, profile, entitlements cache and timestamps; the reads and
   * writes in this class use its synchronous methods.
   */
  public final SharedPreferencesModule sharedPreferences;

  public final Gson gson = new Gson();
  public FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.instance.getApplicationContext());
  /**
   * View that receives error messages and debug info. It may be null, as C1SessionCoroutines
   * passes null, so sendProtocolReport checks it and reportError relies on its catch.
   */
  public BaseView protocolInfo;
  public static SessionDispatchers sessionDispatcher = SessionDispatchers.DEFAULT;

  public C1SessionManager(SharedPreferencesModule sharedPreferences, BaseView protocolInfo) {
    this.sharedPreferences = sharedPreferences;
    this.protocolInfo = protocolInfo;
  }

  /**
   * Copies the first tracking entry's base URLs, store ID and service ID into preferences, where
   * getServiceId later reads the service ID. A null or empty tracking list throws inside the try
   * and is only logged, and a failure part-way leaves the keys already written in place.
   */
  public static void saveTrackingConfig(Config trackingConfig) {
      try {
          Tracking tracking = trackingConfig.tracking.get(0);
          App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously(C1Component.PRECONDITION_URL_BASE_KEY, tracking.c1ApiBaseUrl);
          App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously(C1Component.PRECONDITION_CIP_URL_BASE_KEY, tracking.c1CipBaseUrl);
          App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously(C1Component.PRECONDITION_STORE_ID_KEY, tracking.c1Store);
          App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously(C1Component.PRECONDITION_SERVICE_ID_KEY, tracking.c1ServiceId);
      } catch (Exception e) {
          Logger.logException(e);
      }
  }

    public interface EntitlementsCallback {
        void onEntitlements(Entitlement [] entitlements);
    }

    public interface VoidCallback {
        void apply();
    }

    public interface StringCallback {
        void onResult(String value);
    }

    public final class DeviceLimitException extends RuntimeException {}

    public final class NotActivatedException extends RuntimeException {}

    public final class WebServiceFailureException extends RuntimeException {
        public WebServiceFailureException(String message) {
            super(message);
        }
    }

    /**
     * Returns the shared connector, or logs and returns null when the component has none, so
     * callers check for null before use. The application component is created first when it is
     * missing, so that the lookup below has a component to ask.
     */
    public static C1Connector getConnector2() {
        // Make sure the application component exists.
        App app = App.instance;
        if (app.applicationComponent == null) {
            app.applicationComponent = new ApplicationComponent(app);
        }
        C1Connector c1Connector = App.instance.getApplicationComponent().getC1Component().getConnector();
        if (c1Connector != null) {
            return c1Connector;
        } else {
            Logger.debugLogger.e("getC1 Connector is NULL. Reset C1Connector did not help.");
        }
        return null;
    }

    /**
     * A subscriber according to BillingHelper passes regardless of entitlements. Otherwise any
     * entitlement whose ID exactly equals any wanted ID passes: entitlements "a" and "b" with
     * wanted ["b"] gives true, and a null array or list gives false.
     */
    public static boolean hasEntitlement(Entitlement[] entitlements, List<String> entitlementIDs) {
        BillingHelper billingHelper = App.instance.getApplicationComponent().getBillingHelper();
        if (billingHelper != null && billingHelper.isUserSubscriber()) {
            return true;
        } else {
            if (entitlements != null && entitlementIDs != null) {
                for (Entitlement entitlement : entitlements) {
                    for (String entitlementID : entitlementIDs) {
                        if (entitlement.getEntitlement_id().contentEquals(entitlementID)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Sends connector diagnostics to the crash reporter, but only for users marked logged in by
     * createServiceSession. The location string becomes the recorded exception message, so
     * failures group by call site. Exceptions while reporting are logged rather than passed to the
     * caller.
     */
    public static void reportC1Failure(String location) {
        try {
            if (App.instance.getApplicationComponent().getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key", false)) {
                StringBuilder sb = new StringBuilder();
                if (C1SessionManager.getConnector2() != null) {
                    try {
                        sb.append(String.format("trackingId-%s,", C1SessionManager.getConnector2().getTrackingId()));
                        sb.append(String.format("userId-%s,", C1SessionManager.getConnector2().getUserId()));
                        // Session tokens are secrets: only report whether they are present.
                        sb.append(String.format("globalToken-%s,", C1SessionManager.getConnector2().getGlobalSessionToken() != null ? "present" : "null"));
                        sb.append(String.format("serviceSessionToken-%s", C1SessionManager.getConnector2().getServiceSessionToken() != null ? "present" : "null"));
                    } catch (Exception e) {
                        sb.append(e.getLocalizedMessage());
                    }
                } else {
                    sb.append(",The c1Connector is null and no c1 data could be queried");
                }
                try {
                    CrashReporter.getInstance().log(sb.toString());
                    CrashReporter.getInstance().recordException(new Throwable("C1 Failure from " + location));
                } catch (Exception e) {
                    Logger.debugLogger.e(e, "Error while sending crash report");
                }
            }
        } catch (Exception e1) {
            Logger.debugLogger.e(e1, "General error in reportC1FailingMethod");
        }
    }

    /**
     * Shows the message on the attached view; any exception from this, including one from a null
     * view, is logged instead of propagating.
     */
    public final void reportError(String info) {
        try {
            protocolInfo.showError(info);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The session getters below return null when there is no connector, and otherwise the value
     * from the connector or its user model.
     */
    public final String getSessionId2() {
        return getConnector2() != null ? getConnector2().getUserModel().getSessionId() : null;
    }

    public final String getSessionServiceId2() {
        return getConnector2() != null ? getConnector2().getUserModel().getSessionServiceId() : null;
    }
    public final String getTrackingId2() {
        return getConnector2() != null ? getConnector2().getTrackingId() : null;
    }

    public final String getUserId2() {
        return getConnector2() != null ? getConnector2().getUserModel().getUserId() : null;
    }

    /**
     * Looks up a user property for the tracking ID and passes its value to callback. doneCallback
     * is called only when the lookup fails with a WebServiceException whose message contains
     * "C1ErrorReason", which is treated as a missing property. Other failures and cancellation
     * only report an error, so neither callback runs.
     */
    public final void getUserProperty(String propertyKey, final StringCallback callback, final VoidCallback doneCallback) {
        try {
            if (C1SessionManager.getConnector2() != null) {
                C1SessionManager.getConnector2().getTrackingId();
            }
            C1SessionManager.getConnector2().getUserPropertyForTrackingId(propertyKey, new WebServiceCallback<C1UserPropertyResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus apiResponseStatus, C1UserPropertyResponse response) {
                    String name = response.getName();
                    String value = response.getValue();
                    callback.onResult(response.getValue());
                }

                @Override
                public void onFailure(Exception e) {
                    if (e instanceof WebServiceException && e.getMessage().contains("C1ErrorReason")) {
                        // Property does not exists, so go on
                        doneCallback.apply();
                    } else {
                        reportError(e.getMessage());
                    }
                }

                @Override
                public void onCancel() {
                    reportError("c1GetUserPropertyForTrackingId Canceled");
                }
            });
        } catch (Exception e) {
            Logger.debugLogger.e(e.toString());
            reportError(e.getMessage());
        }
    }

    /**
     * Writes a property for the tracking ID without waiting for the result. Success is silent, and
     * failure or cancel only reach reportError, so callers such as the timestamp methods store
     * their local value whatever the remote outcome.
     */
    public final void addUserProperty(String propertyKey, String propertyValue) {
        try {
            if (C1SessionManager.getConnector2() != null) {
                C1SessionManager.getConnector2().getTrackingId();
            }
            C1SessionManager.getConnector2().addUserPropertyToTrackingId(propertyKey, propertyValue, new WebServiceCallback<Void>() {
                @Override
                public void onSuccess(ApiResponseStatus apiResponseStatus, Void response) {

                }

                @Override
                public void onFailure(Exception e) {
                    reportError(e.getMessage());
                }

                @Override
                public void onCancel() {
                    reportError("c1AddUserPropertyToTrackingId Canceled");
                }
            });
        } catch (Exception e) {
            Logger.debugLogger.e(e.toString());
            reportError(e.getMessage());
        }
    }

    /**
     * Opens a service session for getServiceId and reports the outcome through callback, which may
     * be null. Only a user in state "activated" counts as logged in; every other path first sends
     * a crash report and a login-failure event.
     */
    public final void createServiceSession(final C1SessionCoroutines.ResultCallback<String> callback) {
        try {
            C1SessionManager.getConnector2().createServiceSession(getServiceId(), new WebServiceCallback<C1ConnectorSessionResponse>() {
                @Override
                public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorSessionResponse response) {
                    // For an activated user the profile is stored, the logged-in flag is set and
                    // the entitlements cache is cleared so the next loadEntitlements fetches fresh
                    // data. The login event is posted before the callback runs.
                    if (response.getSession().getUser().getState().contentEquals("activated")) {
                        Bundle bundle = AppHelper.createBundle("event_category", "account", "event_action", "user_login", "event_label", "success");
                        firebaseAnalytics.logEvent("user_login_success", bundle);
                        String firstName = response.getSession().getMasterdata().getFirst_name();
                        String lastName = response.getSession().getMasterdata().getLast_name();
                        String email = response.getSession().getMasterdata().getEmail();
                        String gender = response.getSession().getMasterdata().getGender();
                        String state = response.getSession().getUser().getState();
                        response.getSession().getId();
                        sharedPreferences.putBooleanSynchronously("is_user_logged_in_key", true);
                        sharedPreferences.putStringSynchronously("user_name_key", firstName + " " + lastName);
                        sharedPreferences.putStringSynchronously("user_email_key", email);
                        sharedPreferences.putStringSynchronously("user_gender_key", gender);
                        sharedPreferences.putStringSynchronously("c1_user_state_key", state);
                        sharedPreferences.putStringSynchronously("user_entitlements_key", null);
                        App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.OnLoginValidated(true));
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        reportC1Failure("createServiceSession - onSuccess - not activated user");
                        logLoginFailure("c1CreateServiceSession");
                        if (callback != null) {
                            callback.onFailure(new NotActivatedException());
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    reportC1Failure("createServiceSession - onFailure " + e.getLocalizedMessage());
                    logLoginFailure("c1CreateServiceSession");
                    // A webservice error whose message contains "devicelimit:" becomes
                    // DeviceLimitException so callers can tell it apart; every other failure
                    // carries its message in WebServiceFailureException.
                    if (e instanceof WebServiceException && e.getMessage().contains("devicelimit:")) {
                        if (callback != null) {
                            callback.onFailure(new DeviceLimitException());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new WebServiceFailureException(e.getMessage()));
                        }
                    }
                }

                @Override
                public void onCancel() {
                    reportC1Failure("createServiceSession - onCancel");
                    logLoginFailure("c1CreateServiceSession");
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        } catch (Exception e) {
            reportC1Failure("createServiceSession - crash " + e.getLocalizedMessage());
            Logger.logException(e);
            logLoginFailure("c1CreateServiceSession");
            if (callback != null) {
                callback.onError(new WebServiceFailureException(e.getMessage()));
            }
        }
    }

    /**
     * Calls doneCallback at once when both timestamps are stored locally. Otherwise it reads the
     * remote first-install property: FirstAppInstallStep receives a found value, and
     * FirstLoginTimestampStep runs when the property is missing. Both are given doneCallback.
     */
    public final void ensureInstallTimestamps(VoidCallback doneCallback) {
        if (sharedPreferences.hasKeySynchronously("first_appinstall_timestamp_key")
                && sharedPreferences.hasKeySynchronously("first_login_timestamp_key")) {
            doneCallback.apply();
            return;
        }
        getUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_INSTALL, new FirstAppInstallStep(this, doneCallback), new FirstLoginTimestampStep(this, doneCallback));
    }

    /**
     * Stores the current time, in the units (System.currentTimeMillis() / 1000) returns, remotely and locally,
     * and returns the value stored.
     */
    public final long saveFirstInstallTimestamp() {
        long currTimeInSec = (System.currentTimeMillis() / 1000);
        addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_INSTALL, String.valueOf(currTimeInSec));
        return sharedPreferences.putLongSynchronously("first_appinstall_timestamp_key", currTimeInSec);
    }

    public final long saveFirstLoginTimestamp() {
        long currTimeInSec = (System.currentTimeMillis() / 1000);
        addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, String.valueOf(currTimeInSec));
        return sharedPreferences.putLongSynchronously("first_login_timestamp_key", currTimeInSec);
    }

    /**
     * Backdates the first-install timestamp by 86401 seconds, one day plus one second. For
     * example, at 1000000 seconds the stored value is 913599.
     */
    public final long saveFirstInstallTimestampBeforeDay() {
        // Timestamp (in seconds) of one day and one second ago.
        final long oneDayInSeconds = 60 * 60 * 24 + 1;
        long oldTime = (System.currentTimeMillis() / 1000) - oneDayInSeconds;

        addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_INSTALL, String.valueOf(oldTime));
        return sharedPreferences.putLongSynchronously("first_appinstall_timestamp_key", oldTime);
    }

    /**
     * Stores -1 locally and remotely; getTimeSinceFirstLogin treats any negative value as unset
     * and replaces it with the current time.
     */
    public final long resetFirstLoginTimestamp() {
        addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, String.valueOf(-1));
        return sharedPreferences.putLongSynchronously("first_login_timestamp_key", -1L);
    }

    /**
     * Returns the seconds since the stored first login; for example, a stored 500 at a current
     * time of 800 gives 300. A negative value, as written by resetFirstLoginTimestamp, is first
     * replaced by the current time and saved, so the result is then about 0.
     */
    public final long getTimeSinceFirstLogin() {
        long firstLoginTime = sharedPreferences.getLongSynchronously("first_login_timestamp_key");
        if (firstLoginTime < 0) {
            long currTimeInSec = (System.currentTimeMillis() / 1000);
            addUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, String.valueOf(currTimeInSec));
            firstLoginTime = sharedPreferences.putLongSynchronously("first_login_timestamp_key", currTimeInSec);
        }
        return (System.currentTimeMillis() / 1000) - firstLoginTime;
    }


    /**
     * Yields, for example, " C1-TrackingId: [abc] ", or "[null]" when there is no connector;
     * sendProtocolReport adds it to its report.
     */
    public final String getTrackingLogPrefix() {
        return " C1-TrackingId: ["+ (getConnector2() != null ? getConnector2().getTrackingId() : "null")+"] ";
    }

    /**
     * Records a report between begin and end markers that holds the support header, the view's
     * debug info when a view is attached, and the tracking prefix, separated by ",\n". The tag
     * becomes the recorded exception message. Crash-reporter errors are only logged.
     */
    public final void sendProtocolReport(String tag) {
        StringBuffer sb = new StringBuffer();
        sb.append("------------------ Begin Protocol ------------------").append(",\n");
        sb.append(AppHelper.buildSupportHeader()).append(",\n");
        if (protocolInfo != null) {
            sb.append(protocolInfo.getDebugInfo()).append(",\n");
        }
        sb.append(getTrackingLogPrefix()).append(",\n");
        sb.append("------------------ End Protocol ------------------");
        String strSb = sb.toString();
        try {
            CrashReporter.getInstance().log(strSb);
            CrashReporter.getInstance().recordException(new Throwable(tag));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Serves entitlements from the JSON cache when present and calls entitlementsCallback
     * synchronously. Otherwise it fetches them through GetEntitlementsCallback, with the callback
     * wrapped in PaywallCallbackAdapter. doneCallback runs only on the fetch path, when the
     * request fails, is cancelled or cannot be started.
     */
    public final void loadEntitlements(EntitlementsCallback entitlementsCallback, final VoidCallback doneCallback) {
        String entitlementsJson = sharedPreferences.getStringSynchronously("user_entitlements_key", null);
        Entitlement[] entitlements;
        if (entitlementsJson != null) {
            entitlements = gson.fromJson(entitlementsJson, Entitlement[].class);
            String result = entitlementIdsToString(entitlements);
            entitlementsCallback.onEntitlements(entitlements);
        } else {
            // Get the entitlements from Prirovan
            EntitlementsCallback cheepEntitlementsCallback = new app.paywall.flow.PaywallCallbackAdapter(this, entitlementsCallback, 7);
            try {
                C1SessionManager.getConnector2().getEntitlementsForUser(new GetEntitlementsCallback(this, cheepEntitlementsCallback, doneCallback));
            } catch (Exception e) {
                Logger.debugLogger.e(e.toString());
                sendProtocolReport("c1GetEntitlementsForUser Exception: "+e.getMessage());
                doneCallback.apply();
            }
        }
    }

    /**
     * Adds a space after each ID: IDs "a" and "b" give "a b ", and an empty array gives an empty
     * string.
     */
    public final String entitlementIdsToString(Entitlement[] entitlements) {
        StringBuilder result = new StringBuilder();
        for (Entitlement entitlement : entitlements) {
            result.append(entitlement.getEntitlement_id()).append(" ");
        }
        return result.toString();
    }

    /**
     * Logs a Firebase user_login_fail event whose label is "fail - " plus the method, for example
     * "fail - c1CreateServiceSession".
     */
    public final void logLoginFailure(String method) {
        Bundle bundle = AppHelper.createBundle("event_category", "account", "event_action", "user_login", "event_label", "fail - "+method);
        firebaseAnalytics.logEvent("user_login_fail", bundle);
    }

    /**
     * Reads the service ID stored by saveTrackingConfig, and falls back to the empty string when
     * it is missing or when the lookup throws.
     */
    public static String getServiceId() {
        String serviceId = "";
        try {
            serviceId = (App.instance.getApplicationComponent().getSharedPreferencesModule().getStringSynchronously(C1Component.PRECONDITION_SERVICE_ID_KEY, ""));
            return serviceId;
        } catch (Exception ignore) {}
        return serviceId;
    }

    /**
     * Validates the current service session. SessionValidateCallback refreshes the stored profile
     * and then runs the DoneAfterLogin wrapper around successCallback. Failure, cancellation or an
     * exception while starting the call runs the FirstAppInstallStep wrapper around
     * failureCallback.
     */
    public final void validateServiceSession2(VoidCallback successCallback, VoidCallback failureCallback) {
        VoidCallback successAfterReload;
        VoidCallback failureAfterReload;

        successAfterReload = new DoneAfterLogin(this, successCallback, 0);
        failureAfterReload = new FirstAppInstallStep(this, failureCallback);

        try {
            getConnector2().validateServiceSession(getServiceId(), new SessionValidateCallback(this, successAfterReload, failureAfterReload));
        } catch (Exception e) {
            Logger.debugLogger.e(e.toString());
            failureAfterReload.apply();
        }
    }

}
