/*
 * Decides whether pre-, mid- and post-roll ads play for a media item, and builds their VAST
 * request URLs. Settings such as the disable flags, container mode and URL overrides are kept here
 * and passed on to an AdLogic, which only init() creates. init() replays values set earlier into
 * it, so setters may be called before or after init(). Override URLs and numbers live in the
 * nested Overrider and are merged into the AdModel. The getXxxRollUrl methods ask AdLogic.useAds
 * and, if it allows the ad, fill the URL placeholders in rewriteURL with session, media and
 * consent data.
 */
package tv.calbeto.android.play.ads;

import android.content.Context;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.ReportingManagerProvider;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class AdvertisingManager implements IAdvertisingManager {

    private final static String TAG = AdvertisingManager.class.getName();
    /**
     * GetAdIDAsyncTask reads this to query the advertising ID, and rewriteURL reads it for the
     * package name.
     */
    public Context context;

    private AdLogic adLogic;
    /**
     * Holds caller overrides; cancel() sets it to null.
     */
    private Overrider overrider = new Overrider();
    private boolean optedOutFromTracking = false;
    /**
     * Empty until GetAdIDAsyncTask finishes; the task writes it on the UI thread after the
     * background lookup, and it stays empty if the lookup fails.
     */
    public String adId = "";

    private int height = 0;
    private int width = 0;

    private String studioAdref;
    private String deliveryPartnerAdref;

    private int containerIndex = 0;

    /**
     * Consent string parked here until setTCF supplies a TCF object; see setConsentString.
     */
    private String consent = "";
    private String cid = "";
    private General.TCF tcf;
    /**
     * May be null, which leaves {page.url} empty.
     */
    private String webURLRepresentation;
    /**
     * Zero marks a logged-out user for {user.loggedin}.
     */
    private int uid = 0;

    /**
     * This and the disable fields below are kept so that init() can replay them into a newly
     * created AdLogic; -1 is the starting value.
     */
    private int overrideDisableAds = -1;
    private int disableAds = 0;
    private int disabledPreRolls = 0;
    private int disabledMidRolls = 0;
    private int disabledPostRolls = 0;
    private boolean container = false;

    public AdvertisingManager(final Context context) {
        this.context = context;
        // The lookup runs in the background, so URLs built before it completes carry an empty
        // {app.adidentifier}.
        new GetAdIDAsyncTask().execute(this);
    }

    /**
     * Fills every known placeholder in a VAST template; String.replace swaps all occurrences.
     * Free-text values (page URL, title, ad references) are URL-encoded, while cid, adId and the
     * delivery partner are inserted as they are. Requires init() to have run, because the provider
     * is read from adLogic.
     */
    private String rewriteURL(final String aVast, final Media media) {
        // Fresh random value for {general.random} on each call; for example, a remainder of 123
        // gives 1000000123.
        final long rand = new Random().nextLong() % 8999999999L + 1000000000;
        final int duration = InternalUtils.runtimeToDuration(media.getRuntime());
        // Player size comes from DisplayObserver, not from the fields set by setDimensions.
        final Pair<Integer, Integer> dimensions = DisplayObserver.getInstance().getDimensions();
        final String adRef = escapeString(media.getOriginalResult().getStreamdata().getOriginalDomainAdReference());

        /*
            {general.random}
            {general.unique}
            {page.url}
            {page.externaldata}
            {player.width}
            {player.height}
            {media.id}
            {media.title}
            {media.duration}
            {container.index} --> current position of current media in current playlist
            {studio.adreference}
            {domain.adreference}
            {channel.adreference}
            {app.bundle}
            {app.adidentifier}
            {session.deliverypartner}
        */

        String result = aVast
            .replace("{general.random}", String.valueOf(rand))
            .replace("{general.unique}", this.cid)

            .replace("{page.url}", this.webURLRepresentation != null ? escapeString(this.webURLRepresentation) : "")
            .replace("{page.externaldata}", "")

            .replace("{player.width}", "" + dimensions.first)
            .replace("{player.height}", "" + dimensions.second)

            .replace("{media.id}", String.valueOf(media.getId()))
            .replace("{media.title}", escapeString(media.getTitle()))
            .replace("{media.duration}", String.valueOf(duration))

            .replace("{container.index}", String.valueOf(this.containerIndex))

            .replace("{domain.adreference}", adRef)
            .replace("{studio.adreference}", this.studioAdref != null ? escapeString(this.studioAdref) : "")
            .replace("{channel.adreference}", media.getChannel_adref() != null ? escapeString(media.getChannel_adref()) : "")

            .replace("{user.loggedin}", this.uid == 0 ? "non_user" : "user")
            .replace("{app.bundle}", this.context != null ? context.getPackageName() : "")
            .replace("{app.adidentifier}", this.adId == null ? "" : adId)

            .replace("{session.deliverypartner}", this.deliveryPartnerAdref == null ? "" : this.deliveryPartnerAdref);

        // With no TCF yet, the dereference throws and the catch falls back to "1", so GDPR is
        // treated as applying.
        try {
            result = result.replace("{session.gdprapplies}", "" + this.tcf.getGdprApplies());
        } catch (Exception e) {
            result = result.replace("{session.gdprapplies}", "1");
        }

        // Until setTCF() has supplied a TCF object the parked consent string is used, and a null
        // consent string becomes the text "null".
        result = result.replace("{session.consentstring}", (this.tcf != null ? this.tcf.getConsentString() : this.consent) + "");

        // Tracking flag: a user who has not opted out gives "0"; an opted-out user gives "out" for
        // provider "ipd" and "1" for any other provider.
        final String provider = this.adLogic.getAdModel().provider;
        String tracking = "0";
        if (this.optedOutFromTracking) {
            if (provider.equals("ipd")) {
                tracking = "out";
            } else {
                tracking = "1";
            }
        }
        // Provider "clip" replaces the flag above with an empty value, or with "1" only when the
        // user opted out and the consent string in use is empty.
        if (provider.equals("clip")) {
            tracking = "";
            if (this.optedOutFromTracking && (this.tcf != null ? this.tcf.getConsentString() : this.consent).isEmpty()) {
                tracking = "1";
            }
        }
        result = result.replace("{session.trackingoptouted}", tracking);
        // For "clip", media carrying content-moderation aspects get an adblock parameter appended
        // to the very end of the URL.
        if (provider.equals("clip") && !media.getOriginalResult().getGeneral().getContentModerationAspects().isEmpty()) {
            result += "&adblock=flagged";
        }

        Utils.log(TAG, "rewriteURL: " + result);
        return result;
    }

    /**
     * Re-merges the overrides into the live model so URL overrides take effect at once; before
     * init() there is no model and nothing happens. Because applyTo writes every stored override,
     * numeric and provider overrides set earlier are applied here too.
     */
    private void updateAdModel() {
        if (this.adLogic != null) {
            AdModel adModel = this.adLogic.getAdModel();
            if (this.overrider != null) {
                adModel = this.overrider.applyTo(adModel);
            }
            this.adLogic.setAdModel(adModel);
        }
    }

    @Override
    public boolean checkAdDistance(final int midRoll, final int postRoll, final AdModel.Type type, final boolean isVASTbumperSupported) {
        // False before init(); otherwise AdLogic decides, given the current ad type and whether
        // this slot uses an override URL.
        return this.getAdModel() != null && this.adLogic.checkAdDistance(midRoll, postRoll, type, getAdType(),
                isVASTbumperSupported,
                isCustom(type));
    }

    @Override
    public void disableAds(final int negative) {
        // Stored so that a later init() reapplies it, and forwarded now if AdLogic already exists;
        // the three disabled*Rolls methods below work the same way.
        this.disableAds = negative;
        if (this.adLogic != null) {
            this.adLogic.disableAds(negative);
        }
    }

    @Override
    public void disabledMidRolls(final int disable) {
        this.disabledMidRolls = disable;
        if (this.adLogic != null) {
            this.adLogic.disabledMidRolls(disable);
        }
    }

    @Override
    public void disabledPostRolls(final int disable) {
        this.disabledPostRolls = disable;
        if (this.adLogic != null) {
            this.adLogic.disabledPostRolls(disable);
        }
    }

    @Override
    public void disabledPreRolls(final int disable) {
        this.disabledPreRolls = disable;
        if (this.adLogic != null) {
            this.adLogic.disabledPreRolls(disable);
        }
    }

    /**
     * Form-encodes with UTF-8, so a space becomes "+" and "&" becomes "%26"; for example, "Tom &
     * Jerry" gives "Tom+%26+Jerry". If encoding throws, the input is returned unchanged.
     */
    public String escapeString(String input) {
        try {
            input = URLEncoder.encode(input, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return input;
    }

    @Override
    public void init(final AdModel adModel, final boolean isVPAIDsupported) {
        // applyTo changes the passed model's fields in place and returns the same object, so the
        // caller's AdModel also carries the overrides.
        AdModel newAdModel = adModel;
        if (this.overrider != null) {
            newAdModel = this.overrider.applyTo(newAdModel);
        }
        ReportingManager reportingManager = ReportingManagerProvider.get(this.context);
        this.adLogic = new AdLogic(newAdModel, isVPAIDsupported, reportingManager);
        // Replays settings made before init(), since the new AdLogic starts without them.
        this.adLogic.disableAds(this.disableAds);
        this.adLogic.overrideDisableAds(this.overrideDisableAds);
        this.adLogic.disabledPreRolls(this.disabledPreRolls);
        this.adLogic.disabledMidRolls(this.disabledMidRolls);
        this.adLogic.disabledPostRolls(this.disabledPostRolls);
        this.adLogic.setContainer(this.container);
    }

    @Override
    public boolean isCustom(AdModel.Type type) {
        // A slot counts as custom only when its override URL is non-empty. overridePreroll("")
        // still replaces the model URL through applyTo, but it is not treated as custom. Types
        // without a case here give false.
        boolean isCustomAd = false;

        switch (type) {
            case pre:
                if (Overrider.getUrlPreroll(this.overrider) != null && !Overrider.getUrlPreroll(this.overrider).isEmpty()) {
                    isCustomAd = true;
                }
                break;
            case mid:
                if (Overrider.getUrlMidroll(this.overrider) != null && !Overrider.getUrlMidroll(this.overrider).isEmpty()) {
                    isCustomAd = true;
                }

                break;
            case post:
                if (Overrider.getUrlPostroll(this.overrider) != null && !Overrider.getUrlPostroll(this.overrider).isEmpty()) {
                    isCustomAd = true;
                }
                break;
        }

        return isCustomAd;
    }

    @Override
    public boolean isPostRollSkip(ExitPlayMode exitPlayMode, AutoPlayNextMode autoPlayNextMode, List<Media> autoPlayNextList, boolean fullscreenAutostartMediaEnd, PlayMode currentPlayMode, PlayMode uvbPlayMode, List<Media> uvbList) {
        // False before init(); otherwise AdLogic decides, given the ad type and whether the
        // post-roll URL is overridden.
        return this.getAdModel() != null && this.adLogic.isPostRollSkip(exitPlayMode, autoPlayNextMode, autoPlayNextList, fullscreenAutostartMediaEnd, currentPlayMode, uvbPlayMode, this.getAdType(),
                this.isCustom(AdModel.Type.post), uvbList);
    }

    @Override
    public void overrideBumper(final String aVast) {
        // URL overrides reach the live model immediately through updateAdModel.
        this.overrider.setUrlBumper(aVast);
        this.updateAdModel();
    }

    @Override
    public void overrideDisableAds(final int negative) {
        this.overrideDisableAds = negative;
        if (this.adLogic != null) {
            this.adLogic.overrideDisableAds(negative);
        }
    }

    @Override
    public void overrideMidroll(final String aVast) {
        this.overrider.setUrlMidroll(aVast);
        this.updateAdModel();
    }

    @Override
    public void overridePostroll(final String aVast) {
        this.overrider.setUrlPostroll(aVast);
        this.updateAdModel();
    }

    @Override
    public void overridePreroll(final String aVast) {
        this.overrider.setUrlPreroll(aVast);
        this.updateAdModel();
    }

    public void setConsentString(final String consentString) {
        // Writes into the TCF when one exists; otherwise parks the value until setTCF copies it
        // across.
        if (this.tcf != null) {
            this.tcf.setConsentString(consentString);
        } else {
            this.consent = consentString;
        }
    }

    @Override
    public void setContainer(final boolean set) {
        this.container = set;
        if (this.adLogic != null) {
            this.adLogic.setContainer(set);
        }
    }

    @Override
    public void setDimensions(final int height, final int width) {
        this.height = height;
        this.width = width;
    }

    @Override
    public void setTCF(final General.TCF tcf) {
        this.tcf = tcf;
        // Moves a consent string set before the TCF arrived into the TCF; an empty parked value
        // leaves the TCF's own string untouched.
        if (!this.consent.isEmpty()) {
            this.setConsentString(this.consent);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Internal overrides for ad-provider, -prerolls, -midrolls, -postrolls, -bumpers,
     * -minimal-distance, -media-timeout, -bumper-threshold and
     * -midroll interval.
     */
    public static class Overrider {
        /**
         * A null URL or provider, or a zero number, means no override, so an override cannot set a
         * value to zero; for example, setMinimalDistance(0) keeps the model's distance.
         */
        private String providerCode;

        private String urlPreroll, urlMidroll, urlPostroll, urlBumper;
        private int intervalMidroll, minimalDistance = 0, bumperThreshold = 0, mediaTimeout = 0;

        /**
         * Private; only the enclosing AdvertisingManager creates instances.
         */
        private Overrider() {
        }

        /**
         * Changes and returns the given model, and passes null through. If finalizing a URL
         * throws, the error is logged and any fields already assigned before it stay changed.
         */
        public synchronized AdModel applyTo(final AdModel adModel) {
            if (adModel != null) {
                try {
                    adModel.provider = this.providerCode == null ? adModel.provider : this.providerCode;

                    adModel.vast_pre = this.urlPreroll != null ? InternalUtils.finalizeUrlString(this.urlPreroll) : adModel.vast_pre;
                    adModel.vast_bumper = this.urlBumper != null ? InternalUtils.finalizeUrlString(this.urlBumper) : adModel.vast_bumper;
                    adModel.vast_mid = this.urlMidroll != null ? InternalUtils.finalizeUrlString(this.urlMidroll) : adModel.vast_mid;
                    adModel.vast_post = this.urlPostroll != null ? InternalUtils.finalizeUrlString(this.urlPostroll) : adModel.vast_post;
                    adModel.vast_mid_interval = this.intervalMidroll == 0 ? adModel.vast_mid_interval : this.intervalMidroll;
                    adModel.vast_bumper_threshold = this.bumperThreshold == 0 ? adModel.vast_bumper_threshold : this.bumperThreshold;
                    adModel.vast_minimal_distance = this.minimalDistance == 0 ? adModel.vast_minimal_distance : this.minimalDistance;

                    adModel.mediaTimeout = this.mediaTimeout == 0 ? adModel.mediaTimeout : this.mediaTimeout;
                } catch (Exception e) {
                    Utils.log(TAG, "applyTo" + e);
                }
            }
            return adModel;
        }

        public synchronized void setBumperThreshold(final int threshold) {
            this.bumperThreshold = threshold;
        }

        public synchronized void setIntervalMidroll(final int seconds) {
            this.intervalMidroll = seconds;
        }

        public synchronized void setMediaTimeout(final int in_minute) {
            this.mediaTimeout = in_minute;
        }

        public synchronized void setMinimalDistance(final int seconds) {
            this.minimalDistance = seconds;
        }

        public synchronized void setProviderCode(final String aProviderCode) {
            this.providerCode = aProviderCode;
        }

        public synchronized void setUrlBumper(final String aVast) {
            this.urlBumper = aVast;
        }

        public synchronized void setUrlMidroll(final String aVast) {
            this.urlMidroll = aVast;
        }

        public synchronized void setUrlPostroll(final String aVast) {
            this.urlPostroll = aVast;
        }

        public synchronized void setUrlPreroll(final String aVast) {
            this.urlPreroll = aVast;
        }

        /**
         * Static and not synchronized; isCustom reads these, and the argument must be non-null.
         */
        public static String getUrlMidroll(Overrider overrider) {
            return overrider.urlMidroll;
        }

        public static String getUrlPostroll(Overrider overrider) {
            return overrider.urlPostroll;
        }

        public static String getUrlPreroll(Overrider overrider) {
            return overrider.urlPreroll;
        }
    }

    @Override
    public void cancel() {
        // After this, updateAdModel and init() no longer merge overrides.
        this.overrider = null;
    }

    @Override
    public AdModel getAdModel() {
        // Null until init() has created AdLogic.
        return this.adLogic != null ? this.adLogic.getAdModel() : null;
    }

    @Override
    public String getAdType() {
        // Null until init() has run with a non-null model.
        if (this.adLogic != null && this.adLogic.getAdModel() != null) {
            return this.adLogic.getAdType();
        }
        return null;
    }

    @Override
    public int getMaxRedirects() {
        // Needs init() to have run, because adLogic is dereferenced without a check.
        return this.adLogic.getMaxRedirects();
    }

    @Override
    public int getMidRollIntervalMinutes(Media media, PlayMode playMode) {
        // Stays 0 when there is no model, or when AdLogic rules out mid-rolls for this media and
        // play mode.
        int mid_roll_interval = 0;
        final AdModel adModel = this.getAdModel();
        if (adModel != null) {
            // Media flagged for kids (forKids == 1) is reported to AdLogic, and native ads are
            // reported as unsupported here.
            if (this.adLogic.useAds(AdModel.Type.mid, playMode, this.getAdType(), false, isCustom(AdModel.Type.mid), media.getOriginalResult().getGeneral().getForKids() == 1)) {
                mid_roll_interval = this.adLogic.getMidRollIntervalMinutes();
            }
        }
        return mid_roll_interval;
    }

    @Override
    public String getMidRollUrl(Media media, PlayMode playMode) {
        final AdModel adModel = this.getAdModel();
        if (adModel != null) {
            if (this.adLogic.useAds(AdModel.Type.mid, playMode, this.getAdType(), false, isCustom(AdModel.Type.mid), media.getOriginalResult().getGeneral().getForKids() == 1)) {
                // Returns the filled template; null from this method means no mid-roll.
                return this.rewriteURL(this.adLogic.getMidRoll(), media);
            }
        }
        return null;
    }

    @Override
    public int getOverrideDisableAds() {
        return this.overrideDisableAds;
    }

    @Override
    public String getPostRollUrl(final Media media, final PlayMode playMode) {
        final AdModel adModel = this.getAdModel();
        if (adModel != null) {
            if (this.adLogic.useAds(AdModel.Type.post, playMode, this.getAdType(), false, this.isCustom(AdModel.Type.post), media.getOriginalResult().getGeneral().getForKids() == 1)) {
                return this.rewriteURL(this.adLogic.getPostRoll(), media);
            }
        }
        return null;
    }

    @Override
    public String getPreRollUrl(final Media media, final PlayMode playMode) {
        final AdModel adModel = this.getAdModel();
        if (adModel != null) {
            if (this.adLogic.useAds(AdModel.Type.pre, playMode, this.getAdType(), false, isCustom(AdModel.Type.pre), media.getOriginalResult().getGeneral().getForKids() == 1)) {
                return this.rewriteURL(this.adLogic.getPreRoll(), media);
            }
        }
        return null;
    }

    @Override
    public void overrideAdBumperThreshold(final int threshold) {
        // Numeric and provider overrides are only stored; they reach the model at the next init()
        // or URL override, both of which run applyTo.
        this.overrider.setBumperThreshold(threshold);
    }

    @Override
    public void overrideAdMediaTimeout(final int in_minute) {
        this.overrider.setMediaTimeout(in_minute);
    }

    @Override
    public void overrideAdMinimalDistance(final int seconds) {
        this.overrider.setMinimalDistance(seconds);
    }

    @Override
    public void overrideAdProvider(final String providerCode) {
        this.overrider.setProviderCode(providerCode);
    }

    @Override
    public void overrideMidrollInterval(final int seconds) {
        this.overrider.setIntervalMidroll(seconds);
    }

    @Override
    public void setCID(final String cid) {
        this.cid = cid;
    }

    @Override
    public void setContainerIndex(final int index) {
        this.containerIndex = index;
    }

    @Override
    public void setDeliveryPartnerAdref(final String deliveryPartnerAdref) {
        this.deliveryPartnerAdref = deliveryPartnerAdref;
    }

    @Override
    public void setStudioAdref(final String studioAdref) {
        this.studioAdref = studioAdref;
    }

    @Override
    public void setUID(final int uid) {
        this.uid = uid;
    }

    @Override
    public void setUserIsTrackingOptOuted() {
        // One-way: nothing here clears the opt-out once it is set.
        this.optedOutFromTracking = true;
    }

    public void setWebURLRepresentation(String webURLRepresentation) {
        this.webURLRepresentation = webURLRepresentation;
    }

    @Override
    public boolean useAds(final Media media, final AdModel.Type type, final PlayMode mediaMode, final boolean nativeAdSupported) {
        // Same gate as the URL getters, but with the caller's native-ad support passed through.
        return this.getAdModel() != null && this.adLogic.useAds(type, mediaMode, this.getAdType(), nativeAdSupported, this.isCustom(type), media.getOriginalResult().getGeneral().getForKids() == 1);
    }
}
