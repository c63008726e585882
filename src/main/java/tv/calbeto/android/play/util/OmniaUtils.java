/*
 * Builds base URLs for the asset, download and ARC hosts and checks domain IDs. The URLs are
 * downgraded to plain http whenever the global network settings have useSSL turned off.
 */
package tv.calbeto.android.play.util;

import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class OmniaUtils {

    private static final String ASSET_ROOT = "https://assets.player-cloud.example/";
    private static final String DOWNLOAD_ROOT = "https://download.player-cloud.example/";
    private static final String ARC_ROOT = "https://arc.player-cloud.example/";

    private static final int OMNIA_DOMAIN = 103;

    private static String getURL(String original) {

        String modified;

        modified = original;

        // Replaces every "https:" in the string, not only the scheme prefix.
        if (!GlobalPlayerSettings.getInstance().networkSettings.useSSL)
            modified = modified.replace("https:", "http:");

        return modified;
    }

    public static String buildDownloadRoot(String customerid, String deviceid, String nexxId, String container) {
        // Joins the parts with no separators, so any slashes between them must come from the
        // arguments themselves.
        return getDownloadRoot() + customerid + deviceid + nexxId + container;
    }

    public static boolean domainIsOMNIA(String domainID) {
        // Null gives false, while a non-numeric ID throws NumberFormatException from parseInt.
        return (domainID != null) && Integer.parseInt(domainID) == OMNIA_DOMAIN;
    }

    public static String getARCRoot(){
        // The system property points the static data at another server (e.g. the local stand-in).
        return getURL(System.getProperty("tv.calbeto.play.arcRoot", ARC_ROOT));
    }

    public static String getAssetRoot() {
        return getURL(ASSET_ROOT);
    }

    public static String getDownloadRoot() {
        return getURL(DOWNLOAD_ROOT);
    }

}
