/*
 * Builds the URL of a flag image for a language code. The code is swapped for a country code when
 * the map has an entry, and otherwise used as given. The result is placed under static/flags/
 * below the root from OmniaUtils.getARCRoot() and given a .png suffix.
 */
package tv.calbeto.android.play.control;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.util.OmniaUtils;

public class FlagUrlProvider {

    private static final String FLAG_FORMAT = ".png";
    // language codes whose flag image is named after a different country code
    private static final Map<String, String> languageFlagMap = new HashMap<>();
    static {
        languageFlagMap.put("en", "gb");
        languageFlagMap.put("ja", "jp");
        languageFlagMap.put("zh", "cn");
        languageFlagMap.put("ko", "kr");
        languageFlagMap.put("el", "gr");
        languageFlagMap.put("ar", "ae");
        languageFlagMap.put("sv", "se");
        languageFlagMap.put("tl", "ph");
        languageFlagMap.put("he", "il");
        languageFlagMap.put("da", "dk");
        languageFlagMap.put("hi", "in");
        languageFlagMap.put("cs", "cz");
        languageFlagMap.put("ga", "ie");
        languageFlagMap.put("kk", "kz");
        languageFlagMap.put("vi", "vn");
        languageFlagMap.put("sr", "rs");
        languageFlagMap.put("bs", "ba");
        languageFlagMap.put("uk", "ua");
    }

    public static String getUrl(String languagecode) {
        // For example "en" gives root + "static/flags/gb.png", while "fr", which has no map entry,
        // gives root + "static/flags/fr.png".
        return OmniaUtils.getARCRoot()+"static/flags/"+getLanguageURLPath(languagecode)+FLAG_FORMAT;
    }

    private static String getLanguageURLPath(final String languageCode) {
        // The lookup is case-sensitive, so "EN" is not mapped; a null code finds no entry and is
        // returned as null, which the concatenation renders as "null".
        String languageFlagCode = languageFlagMap.get(languageCode);
        return languageFlagCode != null ? languageFlagCode : languageCode;
    }

    private FlagUrlProvider() {}
}
