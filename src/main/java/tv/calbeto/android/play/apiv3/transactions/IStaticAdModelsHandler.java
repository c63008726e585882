/*
 * Declares the platform name strings used as keys into a session's ad model map, and the contract
 * for choosing one ad model array for a device and domain.
 */
package tv.calbeto.android.play.apiv3.transactions;

import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.system.dto.AdModel;

public interface IStaticAdModelsHandler {

    public static String ssc = "ssc";
    public static String chromeos = "chromeos";
    public static String windows = "win8";
    public static String hyve = "hyve";
    public static String androidTV = "atv";
    public static String androidAuto = "andauto";
    public static String car = "car";
    public static String androidTablet = "androidappandroidtablet";
    public static String androidPhone = "androidappandroidphone";
    public static String android = "android";
    public static String chromecast = "chromecast";


    /**
     * Implementations return the ad models for the current device and the given domain id, or null
     * when nothing matches.
     */
    AdModel[] handleStaticAdModelsFull(SessionInitResult result, int domainid);

}
