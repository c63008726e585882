/*
 * Holds the player's environment settings in one string-keyed map. The constructor requires a
 * non-null domain entry, copies a fixed table of defaults and overlays each non-null caller value.
 * Typed getters then read entries back, parsing numeric flags from their string form, with 1
 * meaning on, and returning a fallback when an entry is null. updateValue changes the map later,
 * and getDomainID also writes the domain into the shared GlobalPlayerSettings instance.
 */
package tv.calbeto.android.play;

import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.framework.CastContext;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class NexxPLAYEnvironment {

    /**
     * Each constant's text equals its name and is the map key the getters read, so callers should
     * build the override map with these.
     */
    public static final String sessionID                    = "sessionID";
    public static final String contentURITemplate           = "contentURITemplate";
    public static final String contentIDTemplate            = "contentIDTemplate";
    public static final String useSSL                       = "useSSL";
    public static final String domain                       = "domain";
    public static final String language                     = "language";
    public static final String userHash                     = "userHash";
    public static final String consentString                = "consentString";
    public static final String trackingOptOuted             = "trackingOptOuted";
    public static final String alwaysInFullscreen           = "alwaysInFullscreen";
    public static final String showCloseButtonOnFullscreen  = "showCloseButtonOnFullscreen";
    public static final String respectViewSizeForAudio      = "respectViewSizeForAudio";
    public static final String deliveryPartner              = "deliveryPartner";
    public static final String affiliatePartner             = "affiliatePartner";
    public static final String contextReference             = "contextReference";
    public static final String externalUserReference        = "externalUserReference";
    public static final String castContext                  = "castContext";
    public static final String mediaSession                 = "mediaSession";

    /**
     * Covers every key except domain and respectViewSizeForAudio, whose getters therefore see null
     * unless the caller supplies them; flags are stored as Integer 0 or 1, with useSSL on by
     * default.
     */
    private static final Map<String, Object> DEFAULT_ENVIRONMENT = new HashMap<String, Object>() {{ put(sessionID, null);   put(language, null);   put(userHash, "");
            put(consentString, "");   put(useSSL, 1);   put(trackingOptOuted, 0); put(alwaysInFullscreen, 0); put(showCloseButtonOnFullscreen, 0); put(deliveryPartner, 0);
            put(affiliatePartner, 0);   put(contextReference, "");   put(externalUserReference, "");   put(castContext, null);   put(mediaSession, null);   put(contentURITemplate, "");
            put(contentIDTemplate, "");}};

    /**
     * Per-instance settings; the reference is final but entries change through updateValue.
     */
    private final Map<String, Object> environment;

    public NexxPLAYEnvironment(Map<String, Object> overrideEnvironment) {
        // A missing key and an explicit null both count as absent, and the check runs before any
        // merging.
        if (overrideEnvironment.get(domain) == null) {
            throw new NexxPLAYEnvironmentException("NexxPLAYEnvironment: domain is mandatory");
        }
        final Map<String, Object> merged = new HashMap<String, Object>(DEFAULT_ENVIRONMENT);
        for (Map.Entry<String, Object> entry : overrideEnvironment.entrySet() ){
            final String key = entry.getKey();
            final Object value = entry.getValue();
            // A null override is skipped so the default survives, for example useSSL stays 1; keys
            // outside the constants are still copied.
            if (value == null) continue;
            // Writes into this instance's own copy of the defaults.
            merged.put(key,value);
        }
        this.environment = merged;
    }

    public int getAffiliatePartner(){
        Object result = environment.get(affiliatePartner);
        // The value passes through String.valueOf and Integer.parseInt, so Integer 7 and "7" both
        // give 7, while "7.0" or "" throws NumberFormatException; the other numeric getters parse
        // the same way.
        if(result!=null){ int result_buffer = Integer.parseInt(String.valueOf(result)); return result_buffer;}
        return 0;
    }

    public CastContext getCastContext() {
        Object result = environment.get(castContext);
        // A value under this key that is not a CastContext throws ClassCastException here.
        if(result!=null){return (CastContext) result; }
        return null;
    }

    public String getConsentString() {
        Object result = environment.get(consentString);
        if (result!=null) return String.valueOf(result);
        return "";
    }

    public String getContentIDTemplate() {
        Object result = environment.get(contentIDTemplate);
        if (result!=null) return String.valueOf(result);
        return "";
    }

    public String getContentURITemplate() {
        Object result = environment.get(contentURITemplate);
        if (result!=null) return String.valueOf(result);
        return "";
    }

    public String getContextReference(){
        Object result = environment.get(contextReference);
        if(result!=null){ return String.valueOf(result);}
        return "";
    }

    public int getDeliveryPartner(){
        Object result = environment.get(deliveryPartner);
        if(result!=null){ int result_buffer = Integer.parseInt(String.valueOf(result)); return result_buffer;}
        return 0;
    }

    public String getDomainID() {
        // Not a pure read: every call overwrites domainId on the shared GlobalPlayerSettings
        // instance before returning it.
        GlobalPlayerSettings.getInstance().domainId = String.valueOf(environment.get(domain));
        return GlobalPlayerSettings.getInstance().domainId;
    }

    public String getExternalUserReference(){
        Object result = environment.get(externalUserReference);
        if(result!=null){ return String.valueOf(result);}
        return "";
    }

    public String getLanguage() {
        Object result = environment.get(language);
        if(result!=null){ return String.valueOf(result);}
        // Language and session ID fall back to null, unlike the other string getters, which fall
        // back to an empty string.
        return null;
    }

    public MediaSessionCompat getMediaSession() {
        Object result = environment.get(mediaSession);
        if(result!=null){return (MediaSessionCompat) result;}
        return null;
    }

    public String getSessionId() {
        Object result = environment.get(sessionID);
        if(result!=null){return String.valueOf(result);}
        return null;
    }

    public String getUserHash() {
        Object result = environment.get(userHash);
        if(result!=null){return String.valueOf(result);}
        return "";
    }

    public boolean isAlwaysInFullscreen(){
        Object result = environment.get(alwaysInFullscreen);
        boolean respectViewSizeForAudio = isRespectViewSizeForAudio();
        // resFinal holds only when audio view sizing is on and the device reports a TV, and it
        // then forces false. Example: alwaysInFullscreen 1 with sizing 0 gives true; with sizing 1
        // on a TV it gives false.
        boolean resFinal = respectViewSizeForAudio && DeviceManager.getInstance().isTV();
        if(result!=null){ int result_buffer = Integer.parseInt(String.valueOf(result)); return (result_buffer==1)&& !resFinal;}
        // Reached only after updateValue stores null, since the defaults hold 0; the result is
        // then true except in the TV case.
        return !resFinal;
    }

    public boolean isRespectViewSizeForAudio(){
        Object result = environment.get(respectViewSizeForAudio);
        // Only the exact value 1 counts as on; 2 or 0 gives false.
        if(result!=null){ int result_buffer = Integer.parseInt(String.valueOf(result)); return result_buffer==1;}
        return false;
    }

    public boolean isShowCloseButtonOnFullscreen(){
        Object result = environment.get(showCloseButtonOnFullscreen);
        if(result!=null){ int result_buffer = Integer.parseInt(String.valueOf(result)); return result_buffer==1;}
        return false;
    }

    public boolean isTrackingOptOuted() {
        Object result = environment.get(trackingOptOuted);
        if(result!=null){ int result_buffer = Integer.parseInt(String.valueOf(result)); return result_buffer==1;}
        return false;
    }

    public boolean useSSL() {
        Object result = environment.get(useSSL);
        if(result!=null){ int result_buffer = Integer.parseInt(String.valueOf(result)); return result_buffer==1;}
        // Unlike the other flags, a null entry means on.
        return true;
    }

    /**
     * Writes to this instance's map only. Null is stored as given,
     * so getters fall back to their defaults.
     */
    public void updateValue(String key, Object value){
        // Keys are not checked: a misspelled key stores an entry no getter reads, and non-numeric
        // text under a flag key makes that getter throw on its next call.
        environment.put(key,value);
    }

}
