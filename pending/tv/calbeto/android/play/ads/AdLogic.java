package tv.calbeto.android.play.ads;

import android.text.TextUtils;

import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;

/**
 * Decides from the domain's ad model and the player's overrides whether and which ad plays.
 * A set override (0 or 1) wins over the domain's disableAds flag.
 */
public class AdLogic {

    private AdModel adModel;
    private final boolean isVPAIDsupported;
    private final ReportingManager reportingManager;
    private int disableAds;
    private int overrideDisableAds = -1;
    private int disabledPreRolls;
    private int disabledMidRolls;
    private int disabledPostRolls;
    private boolean container;

    public AdLogic(AdModel adModel, boolean isVPAIDsupported, ReportingManager reportingManager) {
        this.adModel = adModel;
        this.isVPAIDsupported = isVPAIDsupported;
        this.reportingManager = reportingManager;
    }

    public AdModel getAdModel() { return adModel; }
    public void setAdModel(AdModel adModel) { this.adModel = adModel; }
    public void disableAds(int disable) { this.disableAds = disable; }
    public void overrideDisableAds(int disable) { this.overrideDisableAds = disable; }
    public void disabledPreRolls(int disable) { this.disabledPreRolls = disable; }
    public void disabledMidRolls(int disable) { this.disabledMidRolls = disable; }
    public void disabledPostRolls(int disable) { this.disabledPostRolls = disable; }
    public void setContainer(boolean container) { this.container = container; }
    public String getAdType() { return adModel.type; }
    public int getMaxRedirects() { return adModel.maxredirects; }
    public int getMidRollIntervalMinutes() { return adModel.vast_mid_interval; }
    public String getPreRoll() { return adModel.vast_pre; }
    public String getMidRoll() { return adModel.vast_mid; }
    public String getPostRoll() { return adModel.vast_post; }

    private boolean adsDisabled() {
        return overrideDisableAds != -1 ? overrideDisableAds == 1 : disableAds == 1;
    }

    private String urlFor(AdModel.Type type) {
        switch (type) {
            case pre: return adModel.vast_pre;
            case mid: return adModel.vast_mid;
            case post: return adModel.vast_post;
            default: return adModel.vast_bumper;
        }
    }

    private boolean typeDisabled(AdModel.Type type) {
        switch (type) {
            case pre: return disabledPreRolls == 1;
            case mid: return disabledMidRolls == 1;
            case post: return disabledPostRolls == 1;
            default: return false;
        }
    }

    /** Ads play when not disabled, allowed for kids' media, and a URL (or a custom ad) is set. */
    public boolean useAds(AdModel.Type type, PlayMode playMode, String adType, boolean nativeAdSupported, boolean isCustom, boolean forKids) {
        if (adModel == null || adsDisabled() || typeDisabled(type)) return false;
        if (forKids && adModel.alsoForKids != 1) return false;
        return isCustom || !TextUtils.isEmpty(urlFor(type));
    }

    /** A mid- or post-roll plays only at least vast_minimal_distance seconds after the previous ad. */
    public boolean checkAdDistance(int midRoll, int postRoll, AdModel.Type type, String adType, boolean isVASTbumperSupported, boolean isCustom) {
        int sinceLastAd = type == AdModel.Type.post ? postRoll : midRoll;
        return adModel.vast_minimal_distance <= 0 || sinceLastAd >= adModel.vast_minimal_distance;
    }

    /** The post-roll (and with it the ad flow that waits for it) is skipped only while ads are disabled. */
    public boolean isPostRollSkip(ExitPlayMode exitPlayMode, AutoPlayNextMode autoPlayNextMode, List<Media> autoPlayNextList,
            boolean fullscreenAutostartMediaEnd, PlayMode currentPlayMode, PlayMode uvbPlayMode, String adType, boolean isCustom,
            List<Media> uvbList) {
        return adsDisabled();
    }
}
