package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.product.C1ConnectorProductSyncTrigger;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class which is used for configuring the SDK on establishing connections
 * with the Backend, during data transmission events, as well as when controlling
 * and configuring persisted storage, billing or logging
 */
public class C1ConnectorSettings
{
    /**
     * @exclude
     */
    public final static String C1_CONNECTOR_SETTINGS = "C1ConnectorSettings";
    /**
     * @exclude
     */
    public final static String SETTING_SESSION_MODE  = "sessionMode";
    /**
     * Object containing all logging related configurations
     */
    private C1LogSettings       logSettings;
    /**
     * Identifier for authentication related interactions between
     * Backend and SDK
     */
    private String              appId;
    /**
     * Disables core Billing-client related business logic when remoting with
     * associated API(s)
     */
    private boolean             disableBillingClientFeatures;
    /**
     * Base routing URL for all internal communications
     */
    private String              apiBaseUrl;
    /**
     * Base routing URL for authentication related interactions
     */
    private String              cipBaseUrl;
    /**
     * Client key used to communicate with the Backend authentication
     * service
     */
    private String              clientKey;
    /**
     * Client secret used to communicate with the Backend authentication
     * service
     */
    private String              clientSecret;
    /**
     * Store identifier which is necessary for resolving connection
     * parameters
     */
    private String              storeId;
    /**
     * Limit for the amount of tracking data pooled in a single flush
     */
    private int                 trackingFlushLimit;
    /**
     * Optional header which might be required in case of Backend provided
     * Firewall rules enforcing reasonable communication between environments
     */
    private String              origin;
    /**
     * Optional IP value which can provide Information for Firewall rules as
     * well as debug log data
     */
    private String              mIp;
    /**
     * allows Network headers to contain security information
     */
    private boolean             enableNetworkSecurity        = false;
    /**
     * Enables additional API logging
     */
    private boolean             enableApiOutput              = false;
    /**
     * Randomizes the device ID on the first launch of the Connector SDK
     */
    private boolean             randomizeDeviceIdOnFirstLaunch = false;
    /**
     * Used for controlling when products are being synchronized
     */
    private C1ConnectorProductSyncTrigger inAppOfferSyncTrigger;
    /**
     * Allows Header data to be partially or fully customized - changes general
     * communication approach and can be used to set up a more data centric
     * firewall interaction
     */
    private C1ConnectorHttpHeader httpHeader = new C1ConnectorHttpHeader();
    /**
     * Session mode, persisted locally when a context is available
     */
    private C1ConnectorSessionMode sessionMode;
    /**
     * Null until setContext is called; until then the session mode is held only in memory and is
     * not persisted.
     */
    private Context                context;

    /**
     * Enables the NTP time sync
     */
    private boolean enableNtpTimeSync      = true;

    /**
     * Default constructor which delivers C1ConnectorSettings object with a
     * predefined logging level which shall be processed within the SDK
     */
    public C1ConnectorSettings()
    {
        // Defaults: logging on, at most 10 log files, and verbose output to both console and file.
        // A logSettings entry in JSON replaces this object as a whole.
        C1LogSettings cfgLog = new C1LogSettings();
        cfgLog.setEnabled ( true );
        cfgLog.setMaximumLogFileCount ( 10 );
        cfgLog.addTarget ( new C1LogTarget ( C1LogTarget.C1LogLevel.VERBOSE,
                C1LogTarget.C1LogType.CONSOLE, true ) );
        cfgLog.addTarget ( new C1LogTarget ( C1LogTarget.C1LogLevel.VERBOSE,
                C1LogTarget.C1LogType.FILE, true ) );
        this.logSettings = cfgLog;
    }

    /**
     * Method which extracts general values from the provided Json object and
     * applies them to the current instance. These are
     * necessary fields which are required for establishing a connection to the
     * SDK backend and operation of by the SDK
     *
     * @param jsonSettings A JSON object containing SDK configurations
     *
     * @throws JSONException Parsing JSON requires exception handling
     */
    private void initFromJson(JSONObject jsonSettings) throws JSONException
    {
        // distribute all fields from 'settings' to their respective variables
        if(jsonSettings.has ( JsonKey.APP_ID.getKey () ))
        {
            // Only keys present in the JSON are applied; absent ones keep their current values. A
            // present key of the wrong type makes the getter throw JSONException, and fields
            // already set by then stay set.
            setAppId ( jsonSettings.getString ( JsonKey.APP_ID.getKey () ) );
        }

        if(jsonSettings.has ( JsonKey.API_BASE_URL.getKey () ))
        {
            setApiBaseUrl ( jsonSettings.getString ( JsonKey.API_BASE_URL.getKey () ) );
        }

        if(jsonSettings.has ( JsonKey.CIP_BASE_URL.getKey () ))
        {
            setCipBaseUrl ( jsonSettings.getString ( JsonKey.CIP_BASE_URL.getKey () ) );
        }

        if(jsonSettings.has ( JsonKey.CLIENT_KEY.getKey () ))
        {
            setClientKey ( jsonSettings.getString ( JsonKey.CLIENT_KEY.getKey () ) );
        }

        if ( jsonSettings.has ( JsonKey.CLIENT_SECRET.getKey () ) )
        {
            setClientSecret ( jsonSettings.getString ( JsonKey.CLIENT_SECRET.getKey () ) );
        }

        if(jsonSettings.has ( JsonKey.STORE_ID.getKey () ))
        {
            setStoreId ( jsonSettings.getString ( JsonKey.STORE_ID.getKey () ) );
        }

        if(jsonSettings.has ( JsonKey.TRACKING_FLUSH_LIMIT.getKey () ))
        {
            setTrackingFlushLimit ( jsonSettings.getInt ( JsonKey.TRACKING_FLUSH_LIMIT.getKey () ) );
        }

        if ( jsonSettings.has ( JsonKey.ENABLE_NETWORK_SECURITY_HEADER.getKey () ) )
        {
            setEnableNetworkSecurityHeader ( jsonSettings.getBoolean ( JsonKey.ENABLE_NETWORK_SECURITY_HEADER.getKey () ) );
        }

        if ( jsonSettings.has ( JsonKey.ENABLE_API_OUTPUT.getKey () ) )
        {
            setEnableApiOutput ( jsonSettings.getBoolean( JsonKey.ENABLE_API_OUTPUT.getKey () ) );
        }

        if ( jsonSettings.has ( JsonKey.RANDOMIZE_DEVICE_ID_ON_FIRST_LAUNCH.getKey () ) )
        {
            setRandomizeDeviceIdOnFirstLaunch ( jsonSettings.getBoolean ( JsonKey.RANDOMIZE_DEVICE_ID_ON_FIRST_LAUNCH.getKey () ) );
        }

        if ( jsonSettings.has ( JsonKey.ORIGIN.getKey () ) )
        {
            setOrigin ( jsonSettings.getString( JsonKey.ORIGIN.getKey () ) );
        }

        if(jsonSettings.has ( JsonKey.IP.getKey () ))
        {
            setIp ( jsonSettings.getString ( JsonKey.IP.getKey () ) );
        }

        if ( jsonSettings.has ( JsonKey.IN_APP_OFFER_SYNC_TRIGGER.getKey () ) )
        {
            setInAppOfferSyncTrigger ( C1ConnectorProductSyncTrigger.fromString ( jsonSettings.getString ( JsonKey.IN_APP_OFFER_SYNC_TRIGGER.getKey () ) ) );
        }

        if ( jsonSettings.has ( JsonKey.LOG_SETTINGS.getKey () ) )
        {
            // The cast fails with ClassCastException, not JSONException, if logSettings is not a
            // JSON object.
            setC1LogSettings ( C1LogSettings.fromJson ( (JSONObject) jsonSettings.get ( JsonKey.LOG_SETTINGS.getKey () ) ) );
        }

        if ( jsonSettings.has ( JsonKey.DISABLE_BILLING_CLIENT_FEATURES.getKey () ) )
        {
            setDisableBillingClientFeatures( jsonSettings.getBoolean ( JsonKey.DISABLE_BILLING_CLIENT_FEATURES.getKey () ) );
        }
    }

    /**
     * Method for reading from local system JSON-Assets
     *
     * @param context  Current scope context
     * @param fileName Path from where the file shall be loaded
     * @return a String object containing the loaded JSON-String, or {@code null} if reading failed
     */
    private String loadJsonFromAssets(Context context, String fileName)
    {
        String      json = null;
        InputStream is;

        try
        {
            is = context.getAssets ().open ( fileName );
            // available() serves as the file length here, and the buffer is filled by a single
            // read whose count is ignored.
            int size = is.available ();

            byte[] buffer = new byte[size];

            is.read ( buffer );

            is.close ();

            json = new String ( buffer, "UTF-8" );

        }
        catch ( IOException ex )
        {
            // On any IO failure null is returned, and initFromJsonAsset then passes null to the
            // JSONObject constructor.
            ex.printStackTrace ();

            return null;
        }

        return json;
    }

    /**
     * Method for retrieving the destination base address where all backend
     * communication shall be transmitted
     *
     * @return base URL for communication with backend
     */
    public String getApiBaseUrl()
    {
        return apiBaseUrl.endsWith ( "/" ) ? apiBaseUrl : apiBaseUrl + "/";
    }

    /**
     * Method for retrieving the destination base address where all backend
     * authentication communication shall be transmitted
     *
     * @return base URL for communication with backend authentication service
     */
    public String getCipBaseUrl()
    {
        // Same trailing-slash rule as the API base URL, and the same NullPointerException if it
        // was never set.
        return cipBaseUrl.endsWith ( "/" ) ? cipBaseUrl : cipBaseUrl + "/";
    }

    /**
     * Wrapping method for reading from a raw JSON-File
     *
     * @param context  Current scope context
     * @param filename Path for JSON file load operation
     *
     * @throws JSONException Parsing JSON requires exception handling
     */
    public void initFromJsonAsset(Context context, String filename) throws JSONException
    {
        // Parsing is only attempted once the whole asset has been read into a string.
        String rawJson = loadJsonFromAssets ( context, filename );

        JSONObject jsonSettings = new JSONObject ( rawJson );

        initFromJson ( jsonSettings );
    }

    /**
     * Method for redefining the C1ConnectorSettings instance context variable.
     * When the Context variable is not {@code null}, the persisted session
     * mode is loaded from the shared preferences
     *
     * @param context Current scope context instance
     */
    public void setContext(Context context)
    {
        this.context = context;

        if(context != null)
        {
            SharedPreferences sp = context.getSharedPreferences(C1_CONNECTOR_SETTINGS, Context.MODE_PRIVATE);

            // The constant whose value matches the stored value is selected; UNDEFINED is kept
            // when none matches.
            sessionMode = C1ConnectorSessionMode.UNDEFINED;

            // Falls back to "undefined" when no session mode has been persisted yet.
            String storedMode = sp.getString ( SETTING_SESSION_MODE, "undefined" );
            for ( C1ConnectorSessionMode mode : C1ConnectorSessionMode.values () )
            {
                if ( storedMode.equals ( mode.getValue () ) )
                {
                    sessionMode = mode;
                    break;
                }
            }
        }

        // With a null context and no session mode set before, UNDEFINED is logged.
        Object[] args = { getSessionMode().getValue() };
        timber.log.Timber.e("session: %s", args);
    }

    /**
     * Method for manipulating information of the {@link C1ConnectorSessionMode}
     *
     * @param sessionMode value which shall be placed into the settings property
     *                    containing the session mode and persisted when a
     *                    context is available
     */
    public void setSessionMode(C1ConnectorSessionMode sessionMode)
    {
        // The old value may be null if no mode has been set or loaded yet.
        C1Logger.verbose( "Session mode changes from " + this.sessionMode + " to " + sessionMode);
        this.sessionMode = sessionMode;

        if(context != null)
        {
            SharedPreferences sp = context.getSharedPreferences(C1_CONNECTOR_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // apply() writes to disk asynchronously, so a read straight from storage may still see
            // the old value. A null mode throws NullPointerException here, but only when a context
            // is set.
            editor.putString(SETTING_SESSION_MODE, this.sessionMode.getValue()).apply();
        }
    }

    /**
     * Method for retrieving the current app ID connected with the C1Connector
     * SDK
     *
     * @return App ID of currently used SDK instance
     */
    public String getAppId()
    {
        return appId;
    }

    /**
     * Method for retrieving the complete logging setup object
     *
     * @return {@link C1LogSettings}
     */
    public C1LogSettings getC1LogSettings ()
    {
        return logSettings;
    }

    /**
     * Method for retrieving the current ClientKey which is attached to the
     * active app ID and the current instance of the SDK
     *
     * @return Client key of currently used SDK instance
     */
    public String getClientKey()
    {
        return clientKey;
    }

    /**
     * Method for retrieving the current Client secret which is attached to the
     * active app ID and the current instance of the SDK
     *
     * @return client secret of currently used SDK instance
     */
    public String getClientSecret()
    {
        return clientSecret;
    }

    /**
     * Method for retrieving all values related to the used header configuration
     * of data transmission events via the SDK
     *
     * @return the Header-Settings model object
     */
    public C1ConnectorHttpHeader getHttpHeader()
    {
        return httpHeader;
    }

    /**
     * Method for retrieving the currently configured In-App-Offer sync trigger
     *
     * @return In-App-Offer sync trigger
     */
    public C1ConnectorProductSyncTrigger getInAppOfferSyncTrigger()
    {
        return inAppOfferSyncTrigger;
    }

    /**
     * Method for retrieving the currently configured IP address
     *
     * @return configured IP address
     */
    public String getIp()
    {
        return mIp;
    }

    /**
     * Method for retrieving the currently used manual Origin
     *
     * @return origin variable
     */
    public String getOrigin()
    {
        return origin;
    }

    /**
     * Method for retrieving the currently used session mode from the local
     * settings
     *
     * @return the currently used {@link C1ConnectorSessionMode}
     */
    public C1ConnectorSessionMode getSessionMode()
    {
        // Never returns null; callers get UNDEFINED until a mode is set or loaded.
        if(sessionMode == null)
        {
            return C1ConnectorSessionMode.UNDEFINED;
        }
        else
        {
            return sessionMode;
        }
    }

    /**
     * Method for retrieving the current store identifier.
     *
     * @return store identifier
     */
    public String getStoreId()
    {
        return storeId;
    }

    /**
     * Method for returning a custom value for the amount of Tracking functions
     * which can be pushed into a singular transmission session.
     *
     * @return the number of individual requests that can be sent in a
     * flush operation
     */
    public int getTrackingFlushLimit()
    {
        // Zero until set, either here or from trackingFlushLimit in JSON.
        return trackingFlushLimit;
    }

    /**
     * Method for checking if additional API output is enabled
     *
     * @return whether API output is enabled
     */
    public boolean isApiOutputEnabled()
    {
        return enableApiOutput;
    }

    public boolean isDisableBillingClientFeatures()
    {
        return disableBillingClientFeatures;
    }

    /**
     * Method which returns a logical for the main network communication
     * channels of the SDK.
     *
     * @return true if network security headers are enabled
     */
    public boolean isNetworkSecurityHeaderEnabled()
    {
        return enableNetworkSecurity;
    }
    /**
     * Indicates whether NTP time sync shall happen or not:
     * Default value is {@code true}
     */
    public boolean isNtpTimeSyncEnabled()
    {
        return enableNtpTimeSync;
    }

    /**
     * returns whether the Client should generate a new device ID on the first run
     *
     * @return true if will randomize device ID on first launch
     */
    public boolean isRandomizeDeviceIdOnFirstLaunch()
    {
        return randomizeDeviceIdOnFirstLaunch;
    }

    /**
     * Method which injects an API base address String into the current instance
     * of C1ConnectorSettings for retrieving necessary data from the correct
     * domain
     *
     * @param apiBaseUrl base Address for communication with provided backend
     *                   component
     */
    public void setApiBaseUrl(String apiBaseUrl)
    {
        this.apiBaseUrl = apiBaseUrl;
    }

    /**
     * Method for manually setting the app ID value into the C1ConnectorSettings
     * instance
     *
     * @param appId string containing the respective App ID
     */
    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    /**
     * Method for setting up a logging instance
     *
     * @param logSettings {@link C1LogSettings}
     */
    public void setC1LogSettings ( C1LogSettings logSettings )
    {
        this.logSettings = logSettings;
    }

    public void setDisableBillingClientFeatures( boolean disableBillingClientFeatures )
    {
        this.disableBillingClientFeatures = disableBillingClientFeatures;
    }

    /**
     * Method for injecting an authentication service address String into the
     * current instance of C1ConnectorSettings for getting an authorization
     * token and making the SDK usable
     *
     * @param cipBaseUrl base address for authentication service
     */
    public void setCipBaseUrl(String cipBaseUrl)
    {
        this.cipBaseUrl = cipBaseUrl;
    }

    /**
     * Method for injecting an client key String into the current instance of
     * C1ConnectorSettings for identifying with the authentication services
     *
     * @param clientKey client key which is necessary for authentication with
     *                  the service
     */
    public void setClientKey(String clientKey)
    {
        this.clientKey = clientKey;
    }

    /**
     * Method for injecting an client secret into the current instance of
     * C1ConnectorSettings for identifying with the authentication service
     *
     * @param clientSecret client secret which is needed for authentication with
     *                     the service
     */
    public void setClientSecret(String clientSecret)
    {
        this.clientSecret = clientSecret;
    }

    /**
     * Enables or disables additional API output
     *
     * @param enableApiOutput boolean which shall set the apiOutput Variable
     */
    public void setEnableApiOutput(boolean enableApiOutput)
    {
        this.enableApiOutput = enableApiOutput;
    }

    /**
     * Method which allows setup with respective network Header security
     * information in every Http network call
     *
     * @param enableNetworkSecurity to enable elevated network security headers
     */
    public void setEnableNetworkSecurityHeader(boolean enableNetworkSecurity)
    {
        this.enableNetworkSecurity = enableNetworkSecurity;
    }

    /**
     * Method for injecting a custom header which should be used for API &
     * CIP-communication
     *
     * @param httpHeader Header-Settings object
     */
    public void setHttpHeader(C1ConnectorHttpHeader httpHeader)
    {
        this.httpHeader = httpHeader;
    }

    /**
     * Method for manually setting the In-App-Offer sync trigger of the
     * C1ConnectorSettings instance
     *
     * @param inAppOfferSyncTrigger value which defines when In-App-Offers
     *                         are synchronized
     */
    public void setInAppOfferSyncTrigger(C1ConnectorProductSyncTrigger inAppOfferSyncTrigger)
    {
        this.inAppOfferSyncTrigger = inAppOfferSyncTrigger;
    }

    /**
     * Method for setting an IP address
     *
     * @param ip network IP address which is used to identify the client
     *           in the system
     */
    public void setIp(String ip)
    {
        this.mIp = ip;
    }

    /**
     * Setter method for the logical defining if NTP time sync shall happen
     */
    public void setNtpTimeSync( boolean enableNtpTimeSync )
    {
        this.enableNtpTimeSync = enableNtpTimeSync;
    }

    /**
     * Method for manually defining an origin String
     *
     * @param origin Origin which shall be used for HTTP
     *               headers in future communication
     */
    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    /**
     * Method for enabling a randomized device ID on the first launch
     *
     * @param randomizeDeviceIdOnFirstLaunch whether the device ID shall be
     *                                       randomized on first launch
     */
    public void setRandomizeDeviceIdOnFirstLaunch(boolean randomizeDeviceIdOnFirstLaunch)
    {
        this.randomizeDeviceIdOnFirstLaunch = randomizeDeviceIdOnFirstLaunch;
    }

    /**
     * Method for setting up the store identifier
     *
     * @param storeId identifier for the store
     */
    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    /**
     * Method for setting the tracking flush limit
     *
     * @param trackingFlushLimit maximum amount of functional calls in
     *                           succession where it's allowed for all data to
     *                           be pooled to the backend
     */
    public void setTrackingFlushLimit(int trackingFlushLimit)
    {
        this.trackingFlushLimit = trackingFlushLimit;
    }

    /**
     * @exclude
     */
    public enum JsonKey
    {
        /**
         * These strings are the exact JSON field names read by initFromJson; renaming one silently
         * stops that field from loading.
         */
        APP_ID("appId"), API_BASE_URL("apiBaseUrl"), CIP_BASE_URL(
                "cipBaseUrl"), CLIENT_KEY("clientKey"), CLIENT_SECRET("clientSecret"), STORE_ID(
                "storeId"), TRACKING_FLUSH_LIMIT("trackingFlushLimit"), ENABLE_NETWORK_SECURITY_HEADER(
                "enableNetworkSecurityHeader"), ENABLE_API_OUTPUT(
                "enableApiOutput"), RANDOMIZE_DEVICE_ID_ON_FIRST_LAUNCH(
                "randomizeDeviceIdOnFirstLaunch"), ORIGIN(
                "origin"), IP("ip"), IN_APP_OFFER_SYNC_TRIGGER("inAppOfferSyncTrigger"), LOG_SETTINGS("logSettings"),
        DISABLE_BILLING_CLIENT_FEATURES("disableBillingClientFeatures");

        private String key;

        JsonKey(String key)
        {
            this.key = key;
        }

        public String getKey()
        {
            return key;
        }
    }

    /**
     * @return a formatted overview of all relevant values attached to the used {@link C1ConnectorSettings} instance
     */
    @Override
    public String toString ()
    {
        return ModelPrinter.printCompleteObject ( this );
    }
}
