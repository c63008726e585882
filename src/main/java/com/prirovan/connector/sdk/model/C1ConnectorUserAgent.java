package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Model class which is used for managing the User-Agent header fields
 */
public class C1ConnectorUserAgent
{
    /**
     * @exclude
     */
    public static String USE_SDK_PROVIDED_VALUE = "useSdkProvidedValue";

    /**
     * Every field defaults to this marker string, not null, so all six entries are included unless
     * a field is explicitly set to null.
     */
    private String       appName                = USE_SDK_PROVIDED_VALUE;

    private String       appVersion             = USE_SDK_PROVIDED_VALUE;

    private String       appBuild               = USE_SDK_PROVIDED_VALUE;

    private String       platform               = USE_SDK_PROVIDED_VALUE;

    private String       sdkVersion             = USE_SDK_PROVIDED_VALUE;

    private String       locale                 = USE_SDK_PROVIDED_VALUE;

    private Map<String, String>  customFields;

    /**
     * @return a raw but sanitized Map of all available User-agent fields the {@code isUserAgentEnabled} value flag does not apply here
     */
    public Map<String, String> getAllActiveFields()
    {
        Map<String, String> aggregateFields = new HashMap<> ();

        // A field set to null is left out of the User-Agent value entirely.
        if ( appName != null )
        {
            aggregateFields.put ( "app", appName );
        }

        if ( appVersion != null )
        {
            aggregateFields.put ( "version", appVersion );
        }

        if ( appBuild != null )
        {
            aggregateFields.put ( "build", appBuild );
        }

        if ( platform != null )
        {
            aggregateFields.put ( "platform", platform );
        }

        if ( sdkVersion != null )
        {
            aggregateFields.put ( "sdk", sdkVersion );
        }

        if ( locale != null )
        {
            aggregateFields.put ( "locale", locale );
        }

        if ( customFields != null )
        {
            for ( Map.Entry<String, String> entry : customFields.entrySet () )
            {

                // The clash check uses the raw key against the built-in names such as "app" or
                // "sdk". A custom key is stored prefixed, e.g. "app" is rejected but "foo" becomes
                // "X-C1-foo". A custom key already equal to an earlier sanitized one overwrites
                // it.
                if ( aggregateFields.containsKey ( entry.getKey () ) )
                {
                    C1Logger.warn ( "Ignoring redundant HTTP header field '" + entry.getKey() + "' with value '" + entry.getValue() + "'. Reason: reserved header name." );
                }
                else
                {
                    aggregateFields.put ( C1ConnectorHttpHeader.sanitizeKey ( entry.getKey () ), entry.getValue() );
                }
            }
        }

        return aggregateFields;
    }

    /**
     * @return the injected build of the currently running app
     */
    public String getAppBuild()
    {
        return appBuild;
    }

    /**
     * @return the app name as it is written
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * @return the version of the app
     */
    public String getAppVersion()
    {
        return appVersion;
    }

    /**
     * @return a Map of all custom fields that were appended to the user-agent
     */
    public Map<String, String> getCustomFields ()
    {
        // Returns the stored map itself; changes made through it affect later User-Agent values.
        return customFields;
    }

    /**
     * @return the locale to be embedded within the user-agent fields
     */
    public String getLocale()
    {
        return locale;
    }

    /**
     * @return the platform entry to be embedded within the user-agent fields
     */
    public String getPlatform()
    {
        return platform;
    }

    /**
     * @return the SDK-version to be embedded within the user-agent fields
     */
    public String getSdkVersion()
    {
        return sdkVersion;
    }

    /**
     * Inserts the build of the currently running app
     * @param appBuild desired build
     */
    public
    void setAppBuild( String appBuild )
    {
        this.appBuild = appBuild;
    }

    /**
     * Injects an app-name
     * @param appName custom name of the app currently running on the device
     */
    public
    void setAppName( String appName )
    {
        this.appName = appName;
    }

    /**
     * Injects the actual version of the running application
     * @param appVersion Version of the App which shall be injected
     */
    public
    void setAppVersion( String appVersion )
    {
        this.appVersion = appVersion;
    }

    /**
     * Sets a set of Header-fields which apply to the user-agent
     * @param customFields key-value Map with custom user parameters and information
     */
    public
    void setCustomFields( Map<String, String> customFields )
    {
        // Kept by reference. Null is allowed and means no custom user-agent fields.
        this.customFields = customFields;
    }

    /**
     * Sets the locale to be embedded within the user-agent fields
     * @param locale desired locale
     */
    public
    void setLocale( String locale )
    {
        this.locale = locale;
    }

    /**
     * Method to inject the platform, which shall be assumed when performing transactions with the SDK
     * @param platform the desired platform which should be used for the user-agent fields
     */
    public
    void setPlatform( String platform )
    {
        this.platform = platform;
    }

    /**
     * Injects the SDK Version to be embedded within the user-agent fields
     *
     * @param sdkVersion version code of the SDK
     */
    public
    void setSdkVersion( String sdkVersion )
    {
        this.sdkVersion = sdkVersion;
    }
}
