package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Model class which represents all HTTP header values used for operation of the SDK
 *
 * <b>Header Types</b>
 * <p>
 * <AL><LI><b>User-Agent Header</b></LI>
 * A customizable header with clear separation of build-provided and SDK-provided values, separating
 * app and SDK operational details via a single defined key / value pair. This information is
 * provided within each SDK operation <code>HTTP</code> header.
 *
 * <LI>Custom Header Fields</LI>
 * </AL>
 * <p>
 * <b>Note: The User-Agent always takes precedence when resolving conflicting
 * keys</b>
 *
 * <p>
 * Custom fields can be setup to provide specific allow-list routing information
 * for firewall values when establishing a connection to the SDK backend
 *
 */
public
class C1ConnectorHttpHeader
{
    /**
     * Only used as the map key for the fused user-agent value, so custom fields cannot replace it
     * under this exact spelling.
     */
    private static final String            USER_AGENT              = "User-Agent";
    /**
     * Every custom header and custom user-agent key is prefixed with this, e.g. "Firewall" becomes
     * "X-C1-Firewall"; keys that already start with it are kept as they are.
     */
    public static final String             C1_HEADER_PREFIX        = "X-C1-";
    private static final String            REQUEST_UID             = "X-C1-Request-Id";

    private C1ConnectorUserAgent           userAgent               = new C1ConnectorUserAgent();

    private Map<String, String>            customFields;

    private boolean                        isUserAgentEnabled      = true;

    private boolean                        areCustomFieldsEnabled  = true;

    private boolean                        isRequestIdEnable       = true;

    /**
     * Adds the prefix only when it is missing, so calling it twice gives the same key. Matching is
     * case-sensitive: "x-c1-foo" becomes "X-C1-x-c1-foo". A null key throws a
     * NullPointerException.
     */
    public static
    String sanitizeKey( String in )
    {
        return in.startsWith ( C1_HEADER_PREFIX ) ? in : C1_HEADER_PREFIX + in;
    }

    /**
     * Puts the delimiter only between items, never leading or trailing: ["a:1","b:2"] with ", "
     * gives "a:1, b:2". An empty list gives "".
     */
    private
    String join( List<String> list, String delim )
    {
        StringBuilder sb = new StringBuilder ();

        String        loopDelim = "";

        for ( String s : list )
        {

            sb.append ( loopDelim );
            sb.append ( s );
            loopDelim = delim;
        }

        return sb.toString();
    }

    /**
     * @return a packed map of all marked active header fields to be injected into any relevant transmissions
     */
    public
    Map<String, String> getActiveHeaders ()
    {
        // A new map is built on every call, so each call gets its own request id and callers may
        // change the result freely.
        Map<String, String> map = new HashMap<> ();

        if ( isRequestIdEnable )
        {
            // generate new request-UID:
            map.put ( REQUEST_UID, UUID.randomUUID().toString() );
        }

        // handle user-agent:
        if ( isUserAgentEnabled )
        {
            if ( userAgent != null )
            {
                Map<String, String> uaMap = userAgent.getAllActiveFields ();
                // When the user agent yields no fields, no User-Agent entry is written at all
                // rather than an empty value.
                if ( !uaMap.isEmpty() )
                {
                    // all user-agent fields must be encoded in a single value field:
                    // format: key ":" value, joined by ", "

                    List<String> nvPairs = new ArrayList<> ();

                    // The order of the pairs follows HashMap iteration, so it is not stable across
                    // field sets.
                    for ( Map.Entry<String, String> entry : uaMap.entrySet() )
                    {
                        // concatenate key & value & put into value-list:
                        nvPairs.add ( entry.getKey() + ":" + entry.getValue() );
                    }


                    // fuse nv-pairs into a single list-valued user agent string:
                    String userAgentValue = join ( nvPairs, ", " );
                    map.put ( USER_AGENT, userAgentValue );
                }
            }
        }

        // Custom fields are merged last so that the request id and User-Agent entries already in
        // the map win any clash.
        if ( areCustomFieldsEnabled )
        {
            if ( customFields != null )
            {
                for ( Map.Entry<String, String> entry : customFields.entrySet () )
                {
                    // The clash check uses the raw key, but the stored key is the prefixed one. A
                    // custom "X-C1-Request-Id" is skipped, while "Request-Id" is still sanitized
                    // to that same name and replaces the generated id. Two custom keys that
                    // sanitize to the same name also overwrite each other.
                    if ( map.containsKey ( entry.getKey () ) )
                    {
                        C1Logger.warn ( "Ignoring redundant HTTP header field '" + entry.getKey() + "' with value '" + entry.getValue() + "'. Reason: reserved header name." );
                    }
                    else
                    {
                        map.put ( sanitizeKey ( entry.getKey () ), entry.getValue() );
                    }
                }
            }
        }

        return map;
    }

    /**
     * @return a raw map of each custom Header field with its respective value
     */
    public
    Map<String, String> getCustomFields ()
    {
        // Returns the stored map itself, so changes made through it show up in later header sets.
        return customFields;
    }

    public
    C1ConnectorUserAgent getUserAgent ()
    {
        return userAgent;
    }

    /**
     * @return whether the Header-field set supports custom Header fields
     */
    public boolean isAreCustomFieldsEnabled ()
    {
        return areCustomFieldsEnabled;
    }

    /**
     * @return whether individual request IDs are generated and injected into each transaction
     */
    public boolean isRequestIdEnable ()
    {
        return isRequestIdEnable;
    }

    /**
     * @return whether the Header-field set supports a custom User-agent value
     */
    public boolean isUserAgentEnabled ()
    {
        return isUserAgentEnabled;
    }

    /**
     * Enabling or disabling (default: {@code true}) custom Headerfields results in these being injected
     * into each relevant transaction
     *
     * @param areCustomFieldsEnabled whether custom Header fields are injected into any Header data
     */
    public
    void setAreCustomFieldsEnabled ( boolean areCustomFieldsEnabled )
    {
        this.areCustomFieldsEnabled = areCustomFieldsEnabled;
    }

    /**
     * Injects a Key-Value-field set and keys with which it SHALL be possible to find
     * the injected custom Headers and their values
     *
     * @param customFields Key-Value-map with custom Header-fields
     */
    public
    void setCustomFields ( Map<String, String> customFields )
    {
        // The map is kept by reference, not copied. Null is allowed and simply yields no custom
        // headers.
        this.customFields = customFields;
    }

    /**
     * Enables a unique value to be created for each set of active headers and put into the
     * RequestID-Header field: X-C1-Request-Id (set: true)
     *
     * @param requestIdEnable set to true enables request-id generation and enhances the used
     *                        Header with a uniquely generated value
     */
    public
    void setRequestIdEnable ( boolean requestIdEnable )
    {
        isRequestIdEnable = requestIdEnable;
    }

    /**
     * Injects a {@link C1ConnectorUserAgent} into the HTTP Header-field set
     *
     * @param userAgent USER_AGENT-field which shall be added to the Header
     */
    public
    void setUserAgent ( C1ConnectorUserAgent userAgent )
    {
        // Null is allowed; getActiveHeaders then leaves out User-Agent even while it is enabled.
        this.userAgent = userAgent;
    }

    /**
     * Enabling or disabling (default: {@code true}) of the user-agent injection
     *
     * @param userAgentEnabled whether a user-agent field is put into the Header-field set
     */
    public
    void setUserAgentEnabled ( boolean userAgentEnabled )
    {
        isUserAgentEnabled = userAgentEnabled;
    }

}
