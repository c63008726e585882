/*
 * Declares what a player ad manager offers: deciding whether pre-, mid- and post-rolls run for a
 * media item, supplying their URLs and timing, and taking per-session settings such as IDs,
 * consent data, view size and referrer values. A second group of disable and override methods lets
 * callers replace configured values at runtime. Only signatures are given here, so all behavior
 * comes from the implementing class.
 */
package tv.calbeto.android.play.logic;

import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.dto.AdModel;

public interface IAdvertisingManager {

    void cancel ();

    boolean useAds(Media playlistItem, AdModel.Type type, PlayMode playMode, boolean applyPrevAdOutcome);

    void init(AdModel adModel, boolean checkAdTime);

    void setDimensions(int width, int height);

    boolean isCustom(AdModel.Type type);

    String getPreRollUrl(Media playlistItem, PlayMode playMode);

    String getMidRollUrl(Media playlistItem, PlayMode playMode);

    String getPostRollUrl(Media playlistItem, PlayMode playMode);

    int getMaxRedirects();

    String getAdType();

    void setUID(int uid);

    void setContainerIndex(int containerIndex);

    void setTCF(General.TCF tcf);

    void setUserIsTrackingOptOuted();

    boolean checkAdDistance(int currentAdDistance, int minDistance, AdModel.Type type, boolean reset);

    boolean isPostRollSkip(ExitPlayMode playMode, AutoPlayNextMode autoplayNext, List<Media> currentList, boolean currentListEnd, PlayMode currentPlayMode, PlayMode nextPlayMode, List<Media> nextPlaylist);

    int getMidRollIntervalMinutes(Media Media, PlayMode playMode);

    AdModel getAdModel();

    void setContainer(boolean isContainer);

    void setCID(String CID);

    void setDeliveryPartnerAdref(String adref);

    void setStudioAdref(String adref);

    /**
     * These take raw int or String values; the interface does not fix what a given value means,
     * such as which ints turn ads off, so each implementation decides.
     */
    void disableAds(int value);

    void disabledPostRolls(int value);

    void disabledPreRolls(int value);

    void disabledMidRolls(int value);

    void overridePreroll(String value);

    void overrideMidroll(String value);

    void overridePostroll(String value);

    void overrideDisableAds(int value);

    void overrideBumper(String url);

    void overrideAdProvider(String adProvider);

    void overrideAdMinimalDistance(int value);

    void overrideAdMediaTimeout(int value);

    void overrideAdBumperThreshold(int value);

    void overrideMidrollInterval(int interval);

    int getOverrideDisableAds();
}
