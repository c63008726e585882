/*
 * Collects request parameters as string key/value pairs in one HashMap. Callers fill it through
 * addParam and addCashingParams, then read it through getParams or the public params field. Each
 * constant holds its own name as its value, so callers pass the constants as keys. addParam drops
 * null or empty entries. addCashingParams adds a noc flag and a random rnd value only when caching
 * does not apply.
 */
package tv.calbeto.android.play.use_cases;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;

public class ParamsBuilder {

    //Method params
    public static final String protection = "protection";
    public static final String currentSession = "currentSession";
    public static final String bytes = "bytes";
    public static final String gateway = "gateway";
    public static final String start = "start";
    public static final String limit = "limit";
    public static final String explicitLanguage = "explicitLanguage";
    public static final String noc = "noc";
    public static final String rnd = "rnd";
    public static final String cid = "cid";
    public static final String provider = "provider";
    public final static String result = "result";
    public final static String imageFormat = "imageFormat";
    public static final String additionalFields = "additionalFields";
    public static final String streamtype = "streamtype";
    public static final String item = "item";
    public static final String autoFillResults = "autoFillResults";
    public static final String richTextFormat = "richTextFormat";
    public static final String addStatusDetails = "addStatusDetails";
    public static final String addTextTracks = "addTextTracks";
    public static final String addDomainData = "addDomainData";
    public static final String addHotSpots = "addHotSpots";
    public static final String addInteractionOptions = "addInteractionOptions";
    public static final String addFeatures = "addFeatures";
    public static final String addAuthorDetails = "addAuthorDetails";
    public static final String addPodcastDetails = "addPodcastDetails";
    public static final String addStreamDetails = "addStreamDetails";
    public static final String addChildMedia = "addChildMedia";
    public static final String addParentMedia = "addParentMedia";
    public static final String addConnectedMedia = "addConnectedMedia";
    public static final String addBumpers = "addBumpers";
    public static final String addAdModel = "addAdModel";
    public static final String affiliatePartner = "affiliatePartner";
    public static final String nxp_devh = "nxp_devh";
    public static final String nxp_userh = "nxp_userh";
    public static final String operationid = "operationid";
    public static final String adGateway = "adGateway";
    public static final String supportsAdStreamtypes = "supportsAdStreamtypes";
    public static final String triggeredBy = "triggeredBy";
    public static final String addCustomAttributes = "addCustomAttributes";
    public static final String addTextTemplates = "addTextTemplates";
    public static final String addLanguageTemplates = "addLanguageTemplates";
    public static final String addAwards = "addAwards";
    public static final String deliveryPartner = "deliveryPartner";
    public static final String includeEpisodes = "includeEpisodes";
    public static final String includeTrailers = "includeTrailers";
    public static final String includePremieres = "includePremieres";
    public static final String includeBonus = "includeBonus";
    public static final String includeUGC = "includeUGC";
    public static final String includeStoryParts = "includeStoryParts";
    public static final String includeLiveRepresentations = "includeLiveRepresentations";
    public static final String selectedStreamtypes = "selectedStreamtypes";
    public static final String excludeItems = "excludeItems";
    public static final String childLimit = "childLimit";
    public static final String childMediaDetails = "childMediaDetails";
    public static final String performTransactionIfPossible = "performTransactionIfPossible";
    public static final String externalUserReference = "externalUserReference";

    /**
     * This is the same map that getParams returns. Because the field is public, code can also
     * change it directly, which skips the checks in addParam.
     */
    public final Map<String, String> params;

    public ParamsBuilder() {
        params = new HashMap<>();
    }

    /**
     * Adds noc and rnd when the global config turns caching off, when the user is logged in, or
     * when playback is live; otherwise the map is left as it is. Calling it again overwrites rnd
     * with a new value.
     */
    public void addCashingParams(PlayMode playMode) {
        if (!GlobalCacheConfigsProvider.get().isUseCache() || GlobalCacheConfigsProvider.get().isLoggedIn() || playMode == PlayMode.live) {
            // Scales Math.random() by Integer.MAX_VALUE, truncates the result and adds 1. For
            // example, 0.5 gives 1073741823.5, then 1073741823, then 1073741824, so repeated
            // requests differ in rnd.
            int rand = (int) (Math.random() * Integer.MAX_VALUE) + 1;
            params.put(noc, "1");
            params.put(rnd, String.valueOf(rand));
        }
    }

    /**
     * Stores value.toString() under key and overwrites any existing entry for that key. It skips
     * the entry when the value is null, the key is null or empty, or the string form is empty. For
     * example, addParam(limit, 0) stores "0", while addParam(limit, "") adds nothing.
     */
    public void addParam(String key, Object value) {
        // Checked first so that toString is never called on null.
        if (value == null) {
            return;
        }

        String valueAsString = value.toString();
        // TextUtils.isEmpty treats both null and zero length as empty, so a null key is also
        // rejected.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(valueAsString)) {
            return;
        }
        params.put(key, valueAsString);
    }

    /**
     * Returns the live map, not a copy, so later addParam calls also show up in a map that was
     * already handed out.
     */
    public Map<String, String> getParams() {
        return this.params;
    }
}
