/*
 * Holds a large set of player display and behaviour settings as one value object, created only
 * through the nested Builder because the constructor is private. A caller sets values on a Builder
 * with chained setters, each of which returns the same Builder, and then calls build(), which
 * copies the collected values into a new DomainData. Any setting that was never set keeps Java's
 * default of 0, false or null. One setter, chromecastID, also writes straight into the shared
 * GlobalPlayerSettings instance when it is called. Readers then use plain getters, plus a few
 * methods that turn a stored int or comma list into a boolean.
 */
package tv.calbeto.android.play.domain.model;

import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitDisplayPreloadSkin;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

/**
 * Most settings are private and reachable only through getters. A few ints and Strings are
 * declared public, so they can be read and also reassigned directly on a built instance, because
 * none of the fields is final.
 */
public class DomainData {

	/**
	 * Raw numbers exactly as the builder received them. Nothing here checks ranges, so a negative
	 * alpha or an unusual scale passes through unchanged to whoever reads it.
	 */
	private int uialpha;
	private int watermark_alpha;
	private int watermark_delay;
	private int watermark_margin;
	private int watermark_scale;
    private int pipOnAppBackground;

	/**
	 * An int flag kept as given; it is not turned into a boolean here. 0 is the default when its
	 * setter was never called.
	 */
	private int allowmobileoverlays;

	/**
	 * Colour values in this class are plain strings with no format check, so a malformed value is
	 * only noticed by the code that parses it.
	 */
	private String uishadowcolor;

	/**
	 * Enum-typed settings that stay null when the matching builder setter (autoplay, allowmenu or
	 * autoPlayNext) is never called, so readers must allow for null.
	 */
	private AutoPlayMode autoPlayMode;
    private MenuVisibilityMode menuVisibilityMode;
	private AutoPlayNextMode autoPlayNext;
	/**
	 * A count of seconds taken without any bounds check; it is 0 when autoPlayNextSeconds(int) is
	 * never called.
	 */
	private int autoPlayNextSeconds;

	/**
	 * Free-form strings that this class never parses. Their meaning is left to the code that reads
	 * them.
	 */
	private String autofillWithMethod;
	private String adchannel;
	private String cstatus;

	private int active;
	private String fontColor;
	private String subtitleFontColor;
	private String accentColor;

	/**
	 * Kept as a boolean even though the builder's allowSwipe setter takes an int; that setter has
	 * already turned the int into true or false.
	 */
	private boolean allowSwipe;

	private String tilestyle;
	private String titlestyle;
	private String seekicon;
	private String fullscreenicon;

	/**
	 * Stored as strings, even where the value may look like a flag. Compare them as text, not as
	 * numbers.
	 */
	private String totalTimeMode;
	private String enableSystemMediaApp;

	/**
	 * An int setting passed through unchanged and returned by getInteractionsOnContainer().
	 */
	private int interactionsOnContainer;

	/**
	 * Public fields are filled by build() like the others, and can also be reassigned on a built
	 * instance without a setter.
	 */
	public int localMediaAnonymousSupported;
	public int localMediaSupported;
	public int streamingMix;
	/**
	 * Int settings copied as given and returned unchanged by their getters.
	 */
	private int startTitleDisplay;
	private String abTestMode;
	private int startButtonWithArea;

	private String captionfontcolor;

	/**
	 * Kept as a single raw string; this class does not split or check it.
	 */
	private String restrictToAppIDs;

	/**
	 * String and int settings copied from the builder and returned by their getters without
	 * conversion.
	 */
	private String exitPlayOption;
	private String watermark_position;
	private int autoPlayImage;
    private int useOriginalForReport;
	private String progbarheight;
	/**
	 * A comma-separated list that useContainerMetadata(String, String) reads. It is stored as one
	 * raw string and split again on every query.
	 */
	private String useContainerMetadata;

	/**
	 * Filled from the builder's chromecastID field; hasChromecastApp() and getChromecastApp() read
	 * this copy, not the value in GlobalPlayerSettings.
	 */
	private String chromecastID;

	/**
	 * Watermark thumbnail value, copied from the builder's thumb_watermark field.
	 */
	private String thumb_watermark;
	private String thumb_chromecastsecond;

	/**
	 * Filled from the builder field named thumb_playerthumb, so the name differs between the
	 * builder and this class.
	 */
	private String thumbPlayerThumbUrl;
	/**
	 * Public template strings copied from the builder without change or validation.
	 */
	public String contentIDTemplate;
	public String contentURITemplate;

	private String playerSkin;
	/**
	 * Feature switches that are false unless their builder setter was called with true.
	 */
	private boolean adsEnabled;
	private boolean allowRate;
	private boolean allowReact;
	private boolean reactsOnlyUser;
	private boolean allowScenes;
	private boolean allowScenesSeekbar;
	private boolean allowScenesSeekingDescription;
	private boolean useSessionStorage;
	private boolean useFavourites;
	private boolean useLikes;

	/**
	 * Int flags that are passed to readers as raw numbers. Of the flags in this class, only
	 * allowSwipe and usePortraitFill are ever turned into booleans.
	 */
	private int allowwatermark;
	private int allowSystemCaptionStyle;
	private int ads_enableOverlay;
	private int allowtvseekbuttons;
	private int allowSeekButtons;
	private int allowtrickplay;
	/**
	 * Public int whose name matches the boolean method usePortraitFill(). The method treats only 1
	 * as true, while direct field access sees the raw number.
	 */
	public int usePortraitFill;

	/**
	 * Int settings with no conversion; a value other than 0 or 1 is returned exactly as stored.
	 */
	private int respectAutoPlayDataSaver;
    private int respectForKids;
	private int allowAutoResume;

	/**
	 * Public int copied from the builder and never read anywhere in this class.
	 */
	public int useAudioCachingInSDK;

	/**
	 * UI colour and icon strings copied directly from the builder, each returned by its own
	 * getter.
	 */
	private String uibuttonfontcolor;
	private String uibuttonbgcolor;
	private String uiiconcolor;
	private String uilistitembgcolor;
	private String uilistitemfontcolor;
	private String iconset;
	private String hotspotbgcolor;
	private String hotspotfontcolor;

	/**
	 * An int returned by getExitDisplayPreLoad(); the getter name uses different capitalisation
	 * from the field.
	 */
	private int exitdisplaypreload;
	/**
	 * Kept as a string rather than an int flag, so getAllowCaptions() returns text.
	 */
	private String allowcaptions;
	private String backgroundColor;
    private String autoHotSpotPosition;
	/**
	 * Int settings for picture-in-picture and thumbnails, returned unchanged.
	 */
	private int allowPiP;
	private int usethumbs;
    public int allowdescription;

	/**
	 * Enum setting that stays null unless the builder's exitPlayMode(...) is called.
	 */
	private ExitPlayMode exitPlayMode;

	/**
	 * Int flags copied from the builder and returned by getAllowPremiereDownload() and
	 * getAllowPremiereJoin().
	 */
	private int allowpremieredownload;

	private int allowpremierejoin;

    /**
     * Enum setting that stays null unless it is set on the builder; the settings that follow are
     * audio-layout strings copied directly.
     */
    private ExitDisplayPreloadSkin exitDisplayPreloadSkin;
    private int allowTitle;
    private int allowVisualSeek;
    private String audioLayout;
    private String audioUiIconColor;
    private String audioBackgroundColor;
    private String audioSubtitleFontColor;
    private String audioFontColor;

    private String captionbgcolor;
    private String imageScaleMode;
    /**
     * Seconds taken without bounds checks; 0 when never set.
     */
    private int payPreviewSeconds;
    private String playersubtitlemode;
    private String uicaptionstyle;
    private String uicolor;
    private String uijpointcolor;
    private String uiseekbgcolor;

    /**
     * Returns the raw status string given to the builder's cstatus(...), or null if it was never
     * set.
     */
    public  String getCStatus() {
		return cstatus;
	}

    /**
     * Returns true if the comma-separated useContainerMetadata list contains either of the given values.
     */
    public boolean useContainerMetadata(String s, String s1) {
        // A null list means nothing was configured, so the method answers false without splitting.
        if (useContainerMetadata != null) {
            // Splits on bare commas without trimming, so "a, b" becomes "a" and " b". A query for
            // "b" then misses because of the leading space.
            String[] split = useContainerMetadata.split(",");
            for (String index : split) {
                // The match is exact and case-sensitive. A null argument never matches, because
                // String.equals(null) is false. Example: with the list "x,y", s="z" and s1="y",
                // the second element matches and the method returns true.
                if (index.equals(s) || index.equals(s1)) {
                    return true;
                }
            }
        }
        // Reached when the list is null or no element equals either argument.
        return false;
    }

    /**
     * Mutable collector of settings with no validation. It can be reused, because build() reads
     * its fields without clearing them.
     */
    public static class Builder {
		/**
		 * Public field that is also set by allowDescription(int); either path feeds the same value
		 * into build().
		 */
		public int allowdescription;
		private String abTestMode;
		/**
		 * Lower-case name that build() copies into accentColor on the built object.
		 */
		private String accentcolor;
		private int active;
		private String adchannel;
		private boolean adsEnabled;
		private int ads_enableOverlay;
		private int allowAutoResume;
		private int allowPiP;
		private boolean allowRate;
		private boolean allowReact;
		private boolean allowScenes;
		private boolean allowScenesSeekbar;
		private boolean allowScenesSeekingDescription;
		private int allowSeekButtons;
		private boolean allowSwipe;
		private int allowSystemCaptionStyle;
		private int allowTitle;
		private int allowVisualSeek;
		private String allowcaptions;
		private int allowmobileoverlays;
		private int allowpremieredownload;
		private int allowpremierejoin;
		private int allowtrickplay;
		private int allowtvseekbuttons;
		private int allowwatermark;
		private String autoHotSpotPosition;
		private int autoPlayImage;
		private String autofillWithMethod;
		private AutoPlayMode autoPlayMode;
		private AutoPlayNextMode autoPlayNext;
		private int autoPlayNextSeconds;
		private String backgroundColor;
        private String audioBackgroundColor;
        private String audioUiIconColor;
        private String audioFontColor;
        private String audioSubtitleFontColor;
		private String captionbgcolor;
		private String captionfontcolor;
		/**
		 * Holds the status string that getCStatus() later returns.
		 */
		private String cstatus;
		private String chromecastID;
		private String enableSystemMediaApp;
		private ExitPlayMode exitPlayMode;
		private ExitDisplayPreloadSkin exitDisplayPreloadSkin;
		private String restrictToAppIDs;
		private String exitPlayOption;
		private int exitdisplaypreload;
		private String fontColor;
		private String fullscreenicon;
		private String hotspotbgcolor;
		private String hotspotfontcolor;
		private String imageScaleMode;
		private String contentIDTemplate;
		private String contentURITemplate;
		private int interactionsOnContainer;
		private String iconset;
		private String playerSkin;
		private int localMediaAnonymousSupported;
		private int localMediaSupported;
		private MenuVisibilityMode menuVisibilityMode;
		private int payPreviewSeconds;
		private int pipOnAppBackground;
		private String playersubtitlemode;
		private String progbarheight;
		private boolean reactsOnlyUser;
		private boolean useSessionStorage;
		private String useContainerMetadata;
		private boolean useFavourites;
		private boolean useLikes;
		private int usePortraitFill;
		private int useOriginalForReport;
		private String uibuttonbgcolor;
		private String uibuttonfontcolor;
		private String uicaptionstyle;
		private String uicolor;
		private String uiiconcolor;
		private String uilistitembgcolor;
		private String uilistitemfontcolor;
		private String uiseekbgcolor;
		private String uishadowcolor;
		private String uistartcontrolpos;
		private String uijpointcolor;
		private String audioLayout;
		private String totalTimeMode;
		private int respectForKids;
		private int respectAutoPlayDataSaver;
		private int startButtonWithArea;
		private int startTitleDisplay;
        private int uialpha;
		private int usethumbs;
		private int watermark_alpha;
		private int watermark_delay;
		private int watermark_margin;
		private String watermark_position;
		private int watermark_scale;
		/**
		 * Its value becomes thumbPlayerThumbUrl on the built object.
		 */
		private String thumb_playerthumb;
		private String thumb_watermark;
		private String thumb_chromecastsecond;
		private int streamingMix;
		private String seekicon;
		private String titlestyle;
		private String tilestyle;
		private String subtitleFontColor;
		private int   useAudioCachingInSDK;

		/**
		 * Creates a new DomainData on each call and copies the builder values across by direct
		 * field access, which works because a nested class may touch the outer class's private
		 * fields. Building twice yields two separate objects, and a setter called between the two
		 * builds affects only the second.
		 */
		public DomainData build() {
			// The private constructor is reachable here only because Builder is nested inside
			// DomainData.
			DomainData domainData = new DomainData();

            domainData.uialpha = uialpha;
            domainData.usethumbs = usethumbs;

            domainData.uiiconcolor = uiiconcolor;
            domainData.uicolor = uicolor;
            domainData.uijpointcolor = uijpointcolor;

            domainData.adchannel = adchannel;
			domainData.progbarheight = progbarheight;
            domainData.uiseekbgcolor = uiseekbgcolor;
            domainData.allowmobileoverlays = allowmobileoverlays;
            domainData.tilestyle = tilestyle;
			domainData.playersubtitlemode = playersubtitlemode;

            domainData.autoPlayMode = autoPlayMode;
            domainData.menuVisibilityMode = menuVisibilityMode;
            domainData.exitPlayMode = exitPlayMode;
            domainData.autoPlayNext = autoPlayNext;
            domainData.cstatus = cstatus;
            domainData.payPreviewSeconds = payPreviewSeconds;
            domainData.active = active;
            domainData.allowSwipe = allowSwipe;

            domainData.fontColor = fontColor;
			domainData.subtitleFontColor = subtitleFontColor;
		    // The name changes here: the builder's accentcolor becomes the built object's
		    // accentColor.
		    domainData.accentColor = accentcolor;
            // The name changes here as well: thumb_playerthumb becomes thumbPlayerThumbUrl.
            domainData.thumbPlayerThumbUrl = thumb_playerthumb;
            domainData.exitPlayOption = exitPlayOption;
            domainData.autofillWithMethod = autofillWithMethod;
            // The comma list is copied as one string; splitting is left to
            // useContainerMetadata(String, String).
            domainData.useContainerMetadata = useContainerMetadata;
            domainData.ads_enableOverlay = ads_enableOverlay;
            domainData.allowcaptions = allowcaptions;
            domainData.allowpremieredownload = allowpremieredownload;
            domainData.allowpremierejoin = allowpremierejoin;
            domainData.useFavourites = useFavourites;
            domainData.allowTitle = allowTitle;
            domainData.allowRate = allowRate;
            domainData.allowReact = allowReact;
            domainData.reactsOnlyUser = reactsOnlyUser;
            domainData.useLikes = useLikes;
            domainData.allowScenes = allowScenes;
            domainData.allowScenesSeekbar = allowScenesSeekbar;
            domainData.allowScenesSeekingDescription = allowScenesSeekingDescription;
            domainData.iconset = iconset;
            domainData.playerSkin = playerSkin;
            domainData.autoPlayImage = autoPlayImage;
            domainData.imageScaleMode = imageScaleMode;
            domainData.autoPlayNextSeconds = autoPlayNextSeconds;
            domainData.useSessionStorage = useSessionStorage;
            domainData.adsEnabled = adsEnabled;
            domainData.allowSeekButtons = allowSeekButtons;
            domainData.allowtvseekbuttons = allowtvseekbuttons;
            domainData.allowdescription = allowdescription;
            domainData.contentIDTemplate = contentIDTemplate;
            domainData.contentURITemplate = contentURITemplate;
            domainData.useOriginalForReport = useOriginalForReport;
            domainData.exitdisplaypreload = exitdisplaypreload;

            // Enum references are copied as they are, so any of them can be null on the built
            // object.
            domainData.exitDisplayPreloadSkin = exitDisplayPreloadSkin;
            domainData.interactionsOnContainer = interactionsOnContainer;
            domainData.allowwatermark = allowwatermark;
            domainData.watermark_alpha = watermark_alpha;
            domainData.watermark_delay = watermark_delay;
            domainData.watermark_margin = watermark_margin;
            domainData.watermark_scale = watermark_scale;
            domainData.watermark_position = watermark_position;
            domainData.thumb_watermark = thumb_watermark;
            domainData.thumb_chromecastsecond = thumb_chromecastsecond;
            domainData.allowPiP = allowPiP;
            domainData.pipOnAppBackground = pipOnAppBackground;
            domainData.uicaptionstyle = uicaptionstyle;
            domainData.titlestyle = titlestyle;
			domainData.fullscreenicon = fullscreenicon;
			domainData.seekicon = seekicon;
            domainData.useAudioCachingInSDK = useAudioCachingInSDK;
            domainData.localMediaAnonymousSupported = localMediaAnonymousSupported;
            domainData.localMediaSupported = localMediaSupported;
            domainData.streamingMix = streamingMix;
            domainData.startTitleDisplay = startTitleDisplay;
            domainData.totalTimeMode = totalTimeMode;
            domainData.enableSystemMediaApp = enableSystemMediaApp;
            domainData.abTestMode = abTestMode;
            domainData.startButtonWithArea = startButtonWithArea;
			domainData.allowtrickplay = allowtrickplay;
            domainData.autoHotSpotPosition = autoHotSpotPosition;
			domainData.hotspotbgcolor = hotspotbgcolor;
            domainData.hotspotfontcolor = hotspotfontcolor;
            domainData.usePortraitFill = usePortraitFill;
			domainData.respectAutoPlayDataSaver = respectAutoPlayDataSaver;
            domainData.respectForKids = respectForKids;
            domainData.allowVisualSeek = allowVisualSeek;
            domainData.allowAutoResume = allowAutoResume;
            // Only the value held by this builder is copied; the GlobalPlayerSettings copy was
            // already written when the setter ran.
            domainData.chromecastID = chromecastID;
            domainData.restrictToAppIDs = restrictToAppIDs;
            domainData.uilistitembgcolor = uilistitembgcolor;
            domainData.uilistitemfontcolor = uilistitemfontcolor;
            domainData.uibuttonfontcolor = uibuttonfontcolor;
            domainData.uibuttonbgcolor = uibuttonbgcolor;
            domainData.uishadowcolor = uishadowcolor;
            domainData.captionbgcolor = captionbgcolor;
            domainData.backgroundColor = backgroundColor;

            domainData.audioBackgroundColor = audioBackgroundColor;
            domainData.audioUiIconColor = audioUiIconColor;
            domainData.audioFontColor = audioFontColor;
            domainData.audioSubtitleFontColor = audioSubtitleFontColor;
            domainData.captionfontcolor = captionfontcolor;
            domainData.allowSystemCaptionStyle = allowSystemCaptionStyle;

            domainData.audioLayout = audioLayout;

            // The builder stays usable after this return and keeps all its values.
            return domainData;
		}

		/**
		 * Stores the id for build() and also writes it at once into the process-wide
		 * GlobalPlayerSettings instance. That side effect happens even if build() is never called.
		 * Whichever Builder calls this last sets the shared value, and a null argument is written
		 * through as null.
		 */
		public Builder chromecastID(String chromecastID) {
			this.chromecastID = chromecastID;
            GlobalPlayerSettings.getInstance().chromecastId = chromecastID;
			return this;
		}
        /**
         * Like most setters below, this one only stores the value and returns this, so calls can
         * be chained in any order before build().
         */
        public Builder abTestMode(String abTestMode) {
            this.abTestMode = abTestMode;
            return this;
        }
        public Builder accentcolor(String accentcolor) {
            this.accentcolor = accentcolor;
            return this;
        }
        public Builder active(int active) {
            this.active = active;
            return this;
        }
        public Builder adchannel(String adchannel) {
            this.adchannel = adchannel;
            return this;
        }
        public Builder adsEnabled(boolean adsEnabled) {
            this.adsEnabled = adsEnabled;
            return this;
        }
        public Builder ads_enableOverlay(int ads_enableOverlay) {
            this.ads_enableOverlay = ads_enableOverlay;
            return this;
        }
        public Builder allowAutoResume(int allowAutoResume) {
            this.allowAutoResume = allowAutoResume;
            return this;
        }
        /**
         * Uses camelCase, unlike the field it sets, which is the public allowdescription.
         */
        public Builder allowDescription(int allowdescription) {
            this.allowdescription = allowdescription;
            return this;
        }
        public Builder allowPiP(int allowPiP) {
            this.allowPiP = allowPiP;
            return this;
        }
        public Builder allowScenesSeekbar(boolean allowScenesSeekbar) {
            this.allowScenesSeekbar = allowScenesSeekbar;
            return this;
        }
        public Builder allowScenesSeekingDescription(boolean allowScenesSeekingDescription) {
            this.allowScenesSeekingDescription = allowScenesSeekingDescription;
            return this;
        }
        /**
         * Turns the int flag into a boolean: only exactly 1 gives true, so 0, 2 and -1 all give
         * false.
         */
        public Builder allowSwipe(int allowSwipe) {
            this.allowSwipe = allowSwipe == 1;
            return this;
        }
        public Builder allowSystemCaptionStyle(int allowSystemCaptionStyle) {
            this.allowSystemCaptionStyle = allowSystemCaptionStyle;
            return this;
        }
        public Builder allowVisualSeek(int allowVisualSeek) {
            this.allowVisualSeek = allowVisualSeek;
            return this;
        }
        public Builder allowcaptions(String allowcaptions) {
            this.allowcaptions = allowcaptions;
            return this;
        }
        /**
         * The setter name differs from its target: the value goes into menuVisibilityMode, which
         * getMenuMode() returns after build().
         */
        public Builder allowmenu(MenuVisibilityMode menuVisibilityMode) {
            this.menuVisibilityMode = menuVisibilityMode;
            return this;
        }
        public Builder allowmobileoverlays(int allowmobileoverlays) {
            this.allowmobileoverlays = allowmobileoverlays;
            return this;
        }
        public Builder allowpremieredownload(int allowpremieredownload) {
            this.allowpremieredownload = allowpremieredownload;
            return this;
        }
        public Builder allowpremierejoin(int allowpremierejoin) {
            this.allowpremierejoin = allowpremierejoin;
            return this;
        }
        /**
         * Lower-case setter for the boolean allowRate; the same naming holds for allowreact and
         * allowscenes below.
         */
        public Builder allowrate(boolean allowRate) {
            this.allowRate = allowRate;
            return this;
        }
        public Builder allowreact(boolean allowReact) {
            this.allowReact = allowReact;
            return this;
        }
        public Builder allowscenes(boolean allowScenes) {
            this.allowScenes = allowScenes;
            return this;
        }
        public Builder allowseekbuttons(int allowSeekButtons) {
            this.allowSeekButtons = allowSeekButtons;
            return this;
        }
        public Builder allowtitle(int allowTitle) {
            this.allowTitle = allowTitle;
            return this;
        }
        public Builder allowtrickplay(int allowtrickplay) {
            this.allowtrickplay = allowtrickplay;
            return this;
        }
        public Builder allowtvseekbuttons(int allowtvseekbuttons) {
            this.allowtvseekbuttons = allowtvseekbuttons;
            return this;
        }
        public Builder allowwatermark(int allowwatermark) {
            this.allowwatermark = allowwatermark;
            return this;
        }
        public Builder audioBackgroundColor(String audioBackgroundColor) {
            this.audioBackgroundColor = audioBackgroundColor;
            return this;
        }
        public Builder audioFontColor(String audioFontColor) {
            this.audioFontColor = audioFontColor;
            return this;
        }
        public Builder audioLayout(String audioLayout) {
            this.audioLayout = audioLayout;
            return this;
        }
        public Builder audioSubtitleFontColor(String audioSubtitleFontColor) {
            this.audioSubtitleFontColor = audioSubtitleFontColor;
            return this;
        }
        public Builder audioUiIconColor(String audioUiIconColor) {
            this.audioUiIconColor = audioUiIconColor;
            return this;
        }
        public Builder autoHotSpotPosition(String autoHotSpotPosition) {
            this.autoHotSpotPosition = autoHotSpotPosition;
            return this;
        }
        /**
         * Enum setter; passing null leaves the built object's autoPlayNext as null.
         */
        public Builder autoPlayNext(AutoPlayNextMode autoPlayNext) {
            this.autoPlayNext = autoPlayNext;
            return this;
        }
        public Builder autoPlayNextSeconds(int autoPlayNextSeconds) {
            this.autoPlayNextSeconds = autoPlayNextSeconds;
            return this;
        }
        public Builder autofillWithMethod(String autofillWithMethod) {
            this.autofillWithMethod = autofillWithMethod;
            return this;
        }
        /**
         * Despite its name, this fills autoPlayMode, which getAutoPlayMode() returns.
         */
        public Builder autoplay(AutoPlayMode autoPlayMode) {
            this.autoPlayMode = autoPlayMode;
            return this;
        }
        public Builder autoplayimage(int autoPlayImage) {
            this.autoPlayImage = autoPlayImage;
            return this;
        }
        public Builder backgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
        public Builder captionbgcolor(String captionbgcolor) {
            this.captionbgcolor = captionbgcolor;
            return this;
        }
        public Builder captionfontcolor(String captionfontcolor) {
            this.captionfontcolor = captionfontcolor;
            return this;
        }
        public Builder contentIDTemplate(String contentIDTemplate) {
            this.contentIDTemplate = contentIDTemplate;
            return this;
        }
        public Builder contentURITemplate(String contentURITemplate) {
            this.contentURITemplate = contentURITemplate;
            return this;
        }
        /**
         * Stores the raw status string that getCStatus() returns after build().
         */
        public Builder cstatus(String cstatus) {
            this.cstatus = cstatus;
            return this;
        }
        public Builder enableSystemMediaApp(String enableSystemMediaApp) {
            this.enableSystemMediaApp = enableSystemMediaApp;
            return this;
        }
        public Builder exitDisplayPreloadSkin(ExitDisplayPreloadSkin exitDisplayPreloadSkin) {
            this.exitDisplayPreloadSkin = exitDisplayPreloadSkin;
            return this;
        }
        public Builder exitPlayMode(ExitPlayMode exitPlayMode) {
            this.exitPlayMode = exitPlayMode;
            return this;
        }
        public Builder exitPlayOption(String exitPlayOption) {
            this.exitPlayOption = exitPlayOption;
            return this;
        }
        /**
         * Stores the int that getExitDisplayPreLoad() returns.
         */
        public Builder exitdisplaypreload(int exitdisplaypreload) {
            this.exitdisplaypreload = exitdisplaypreload;
            return this;
        }
        public Builder fontcolor(String fontColor) {
            this.fontColor = fontColor;
            return this;
        }
        /**
         * The method name is spelled fullSreenIcon; it fills fullscreenicon, which
         * getFullScreenIcon() reads.
         */
        public Builder fullSreenIcon(String fullSreenIcon) {
            this.fullscreenicon = fullSreenIcon;
            return this;
        }
        public Builder hotspotbgcolor(String hotspotbgcolor) {
            this.hotspotbgcolor = hotspotbgcolor;
            return this;
        }
        public Builder hotspotfontcolor(String hotspotfontcolor) {
            this.hotspotfontcolor = hotspotfontcolor;
            return this;
        }
        /**
         * Camel-case setter for the lower-case iconset field, which getIconSet() reads.
         */
        public Builder iconSet(String iconset) {
            this.iconset = iconset;
            return this;
        }
        public Builder imageScaleMode(String imageScaleMode) {
            this.imageScaleMode = imageScaleMode;
            return this;
        }
        public Builder interactionsOnContainer(int interactionsOnContainer) {
            this.interactionsOnContainer = interactionsOnContainer;
            return this;
        }
        public Builder localMediaAnonymousSupported(int localMediaAnonymousSupported) {
            this.localMediaAnonymousSupported = localMediaAnonymousSupported;
            return this;
        }
        public Builder localMediaSupported(int localMediaSupported) {
            this.localMediaSupported = localMediaSupported;
            return this;
        }
        public Builder payPreviewSeconds(int payPreviewSeconds) {
            this.payPreviewSeconds = payPreviewSeconds;
            return this;
        }
        public Builder pipOnAppBackground(int pipOnAppBackground) {
            this.pipOnAppBackground = pipOnAppBackground;
            return this;
        }
        public Builder playerSkin(String playerSkin) {
            this.playerSkin = playerSkin;
            return this;
        }
        public Builder playersubtitlemode(String playersubtitlemode) {
            this.playersubtitlemode = playersubtitlemode;
            return this;
        }
        public Builder progbarheight(String progbarheight) {
            this.progbarheight = progbarheight;
            return this;
        }
        /**
         * Lower-case setter that fills the camel-case reactsOnlyUser field.
         */
        public Builder reactsonlyuser(boolean reactsonlyuser) {
            this.reactsOnlyUser = reactsonlyuser;
            return this;
        }
        public Builder respectAutoPlayDataSaver(int respectAutoPlayDataSaver) {
            this.respectAutoPlayDataSaver = respectAutoPlayDataSaver;
            return this;
        }
        public Builder respectForKids(int respectForKids) {
            this.respectForKids = respectForKids;
            return this;
        }
        public Builder restrictToAppIDs(String restrictToAppIDs) {
            this.restrictToAppIDs = restrictToAppIDs;
            return this;
        }
        /**
         * Camel-case setter for the seekicon field, which getSeekIcon() reads.
         */
        public Builder seekIcon(String seekicon) {
            this.seekicon = seekicon;
            return this;
        }
        public Builder startButtonWithArea(int startButtonWithArea) {
            this.startButtonWithArea = startButtonWithArea;
            return this;
        }
        public Builder startTitleDisplay(int startTitleDisplay) {
            this.startTitleDisplay = startTitleDisplay;
            return this;
        }
        public Builder streamingMix(int streamingMix) {
            this.streamingMix = streamingMix;
            return this;
        }
        /**
         * Fills subtitleFontColor, which is read back through getSubTitleFontColor() with
         * different capitalisation.
         */
        public Builder subtitlefontcolor(String subtitlefontcolor) {
            this.subtitleFontColor = subtitlefontcolor;
            return this;
        }
        /**
         * The value set here is exposed after build() as getThumbPlayerThumbUrl().
         */
        public Builder thumb_playerthumb(String thumb_playerthumb) {
            this.thumb_playerthumb = thumb_playerthumb;
            return this;
        }
        public Builder thumb_watermark(String thumb_watermark) {
            this.thumb_watermark = thumb_watermark;
            return this;
        }
        public Builder tilestyle(String tilestyle) {
            this.tilestyle = tilestyle;
            return this;
        }
        public Builder titlestyle(String titlestyle) {
            this.titlestyle = titlestyle;
            return this;
        }
        public Builder totalTimeMode(String totalTimeMode) {
            this.totalTimeMode = totalTimeMode;
            return this;
        }
        /**
         * Accepts any int; no range is enforced before the value reaches getUialpha().
         */
        public Builder uialpha(int uialpha) {
            this.uialpha = uialpha;
            return this;
        }
        public Builder uibuttonbgcolor(String uibuttonbgcolor) {
            this.uibuttonbgcolor = uibuttonbgcolor;
            return this;
        }
        public Builder uibuttonfontcolor(String uibuttonfontcolor) {
            this.uibuttonfontcolor = uibuttonfontcolor;
            return this;
		}
		public Builder uicaptionstyle(String uicaptionstyle) {
			this.uicaptionstyle = uicaptionstyle;
			return this;
		}
		public Builder uicolor(String uicolor) {
			this.uicolor = uicolor;
			return this;
		}

		public Builder uiiconcolor(String uiiconcolor) {
			this.uiiconcolor = uiiconcolor;
			return this;
		}
		public Builder uijpointcolor(String uijpointcolor) {
			this.uijpointcolor = uijpointcolor;
			return this;
		}
		public Builder uilistitembgcolor(String uilistitembgcolor) {
			this.uilistitembgcolor = uilistitembgcolor;
			return this;
		}
		public Builder uilistitemfontcolor(String uilistitemfontcolor) {
			this.uilistitemfontcolor = uilistitemfontcolor;
			return this;
		}

		public Builder uiseekbgcolor(String uiseekbgcolor) {
			this.uiseekbgcolor = uiseekbgcolor;
			return this;
		}

		public Builder uishadowcolor(String uishadowcolor) {
			this.uishadowcolor = uishadowcolor;
			return this;
		}

        public Builder useAudioCachingInSDK(int useAudioCachingInSDK) {
            this.useAudioCachingInSDK = useAudioCachingInSDK;
            return this;
        }

        /**
         * Takes the whole comma-separated list as one string. It is not split or trimmed here;
         * useContainerMetadata(String, String) splits it on every query.
         */
        public Builder useContainerMetadata(String useContainerMetadata) {
            this.useContainerMetadata = useContainerMetadata;
            return this;
        }

        public Builder useOriginalForReport(int useOriginalForReport) {
            this.useOriginalForReport = useOriginalForReport;
            return this;
        }

        /**
         * Stores the raw int. Only the built object's usePortraitFill() turns it into a boolean,
         * treating only 1 as true.
         */
        public Builder usePortraitFill(int usePortraitFill) {
            this.usePortraitFill = usePortraitFill;
            return this;
        }

        public Builder useSessionStorage(boolean useSessionStorage) {
            this.useSessionStorage = useSessionStorage;
            return this;
        }

        /**
         * Lower-case setters for the useFavourites and useLikes booleans.
         */
        public Builder usefavourites(boolean usefavourites) {
            this.useFavourites = usefavourites;
            return this;
        }

        public Builder uselikes(boolean uselikes) {
            this.useLikes = uselikes;
            return this;
        }

        public Builder usethumbs(int usethumbs) {
            this.usethumbs = usethumbs;
            return this;
        }

        /**
         * The watermark setters store numbers and a position string exactly as given, with no
         * range or format checks.
         */
        public Builder watermark_alpha(int watermark_alpha) {
            this.watermark_alpha = watermark_alpha;
            return this;
        }

        public Builder watermark_delay(int watermark_delay) {
            this.watermark_delay = watermark_delay;
            return this;
        }

        public Builder watermark_margin(int watermark_margin) {
            this.watermark_margin = watermark_margin;
            return this;
        }

        public Builder watermark_position(String watermark_position) {
            this.watermark_position = watermark_position;
            return this;
        }

        public Builder watermark_scale(int watermark_scale) {
            this.watermark_scale = watermark_scale;
            return this;
        }

    }

	/**
	 * Private, so the only way to obtain an instance is Builder.build().
	 */
	private DomainData() {}

	/**
	 * Prints only some of the fields; audio colours, chromecastID, restrictToAppIDs and several
	 * others are left out of log output.
	 */
	@Override
	public String toString() {
		return "DomainData{" +
				"autoPlayMode=" + autoPlayMode +
				", menuVisibilityMode=" + menuVisibilityMode +
				", exitPlayMode=" + exitPlayMode +
				", autoPlayNext=" + autoPlayNext +
				", cstatus='" + cstatus + '\'' +
				", adchannel='" + adchannel + '\'' +
				", allowcaptions='" + allowcaptions + '\'' +
				", active=" + active +
				", allowdescription=" + allowdescription +
				", fontColor='" + fontColor + '\'' +
				", subtitleFontColor='" + subtitleFontColor + '\'' +
				", accentColor='" + accentColor + '\'' +
				", progbarheight='" + progbarheight + '\'' +
				", uiseekbgcolor='" + uiseekbgcolor + '\'' +
				", tilestyle='" + tilestyle + '\'' +
				", titlestyle='" + titlestyle + '\'' +
				", uialpha=" + uialpha +
				", payPreviewSeconds=" + payPreviewSeconds +
				", uiiconcolor='" + uiiconcolor + '\'' +
				", uicolor='" + uicolor + '\'' +
				", thumbPlayerThumbUrl='" + thumbPlayerThumbUrl + '\'' +
				", exitPlayOption='" + exitPlayOption + '\'' +
				", useContainerMetadata='" + useContainerMetadata + '\'' +
				", allowSwipe=" + allowSwipe +
				", useFavourites=" + useFavourites +
				", allowTitle=" + allowTitle +
				", allowRate=" + allowRate +
				", allowReact=" + allowReact +
				", useLikes=" + useLikes +
				", allowScenes=" + allowScenes +
				", playerSkin='" + playerSkin + '\'' +
				", autoPlayImage=" + autoPlayImage +
				", playersubtitlemode='" + playersubtitlemode + '\'' +
				", imageScaleMode='" + imageScaleMode + '\'' +
				", uicaptionstyle='" + uicaptionstyle + '\'' +
				", useSessionStorage=" + useSessionStorage +
				", adsEnabled=" + adsEnabled +
				", autoPlayNextSeconds=" + autoPlayNextSeconds +
				", allowSeekButtons=" + allowSeekButtons +
				", allowtvseekbuttons=" + allowtvseekbuttons +
				", allowmobileoverlays=" + allowmobileoverlays +
				", allowpremieredownload=" + allowpremieredownload +
				", allowpremierejoin=" + allowpremierejoin +
				", useOriginalForReport=" + useOriginalForReport +
				", interactionsOnContainer =" + interactionsOnContainer +
				", exitDisplayPreloadSkin = " + exitDisplayPreloadSkin +
				", ads_enableOverlay=" + ads_enableOverlay +
				", allowPiP=" + allowPiP +
				", pipOnAppBackground=" + pipOnAppBackground +
				", usethumbs=" + usethumbs +
				", allowwatermark=" + allowwatermark +
				", watermark_alpha=" + watermark_alpha +
				", watermark_delay=" + watermark_delay +
				", watermark_margin=" + watermark_margin +
				", watermark_scale=" + watermark_scale +
				", watermark_position='" + watermark_position + '\'' +
				", thumb_watermark='" + thumb_watermark + '\'' +
				", fullscreenicon=" + fullscreenicon +
				", seekicon=" + seekicon +
				", useAudioCachingInSDK=" + useAudioCachingInSDK +
				", allowOfflineAnonymous=" + localMediaAnonymousSupported +
				", localMediaSupported=" + localMediaSupported +
				", streamingMix=" + streamingMix +
				", startTitleDisplay=" + startTitleDisplay +
				", totalTimeMode=" + totalTimeMode +
				", enableSystemMediaApp=" + enableSystemMediaApp +
				", usePortraitFill=" + usePortraitFill +
				", allowVisualSeek=" + allowVisualSeek +
				'}';
	}

	/**
	 * From here on, plain accessors return stored values unchanged; int flags reach callers as raw
	 * numbers for them to interpret.
	 */
	public boolean adsEnabled() {
		return adsEnabled;
	}

	public boolean allowRate() {
		return allowRate;
	}

	public boolean allowReact() {
		return allowReact;
	}

	public boolean allowScenes() {
		return allowScenes;
	}

	public boolean allowScenesSeekbar() {
		return allowScenesSeekbar;
	}

	public boolean allowScenesSeekingDescription() {
		return allowScenesSeekingDescription;
	}

	public int allowSeekButtons() {
		return allowSeekButtons;
	}

	public int allowTitle() {
		return allowTitle;
	}

	/**
	 * Returns the A/B test mode string exactly as the builder received it.
	 */
	public String getABTestMode() {
		return abTestMode;
	}

	public String getAccentColor() {
		return accentColor;
	}

	public int getActive() {
		return active;
	}

	public String getAdchannel() {
		return adchannel;
	}

	public int getAds_enableOverlay() {
		return ads_enableOverlay;
	}

	public int getAllowAutoResume() {
		return allowAutoResume;
	}

	/**
	 * Returns a string rather than an int flag, unlike most allow* getters.
	 */
	public String getAllowCaptions() {
		return allowcaptions;
	}

	public int getAllowPiP() {
		return allowPiP;
	}

	public int getAllowPremiereDownload() {
		return allowpremieredownload;
	}

	public int getAllowPremiereJoin() {
		return allowpremierejoin;
	}

	public int getAllowSystemCaptionStyle() {
		return allowSystemCaptionStyle;
	}

	public int getAllowTrickPlay() {
		return allowtrickplay;
	}

	public int getAllowVisualSeek() {
		return allowVisualSeek;
	}

	public int getAllowWatermark() {
		return allowwatermark;
	}

	public int getAllowmobileoverlays() {
		return allowmobileoverlays;
	}

	public int getAllowtvseekbuttons() {
		return allowtvseekbuttons;
	}

	public String getAudioBackgroundColor() {
		return audioBackgroundColor;
	}

	public String getAudioFontColor() {
		return audioFontColor;
	}

	public String getAudioLayout() {
		return audioLayout;
	}

	public String getAudioSubtitleFontColor() {
		return audioSubtitleFontColor;
	}

	public String getAudioUiIconColor() {
		return audioUiIconColor;
	}

	public String getAutoFillWithMethod() {
		return autofillWithMethod;
	}

	public String getAutoHotSpotPosition() {
		return autoHotSpotPosition;
	}

	public int getAutoPlayImage() {
		return autoPlayImage;
	}

	/**
	 * Can return null when autoplay(...) was never called on the builder.
	 */
	public AutoPlayMode getAutoPlayMode() {
		return autoPlayMode;
	}

	public AutoPlayNextMode getAutoPlayNext() {
		return autoPlayNext;
	}

	/**
	 * Returns 0 when autoPlayNextSeconds(int) was never set.
	 */
	public int getAutoPlayNextSeconds() {
		return autoPlayNextSeconds;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getCaptionBgColor() {
		return captionbgcolor;
	}

	public String getCaptionFontColor() {
		return captionfontcolor;
	}

	/**
	 * Returns the id held on this object, not the copy in GlobalPlayerSettings. The two can differ
	 * if another Builder wrote the shared value later.
	 */
	public String getChromecastApp() {
		return chromecastID;
	}

	public String getEnableSystemMediaApp() {
		return enableSystemMediaApp;
	}

	/**
	 * Capitalised differently from its field, exitdisplaypreload; it returns the raw int.
	 */
	public int getExitDisplayPreLoad() {
		return exitdisplaypreload;
	}

	public ExitDisplayPreloadSkin getExitDisplayPreloadSkin() {
		return exitDisplayPreloadSkin;
	}

	public ExitPlayMode getExitPlayMode() {
		return exitPlayMode;
	}

	public String getExitPlayOption() {
		return exitPlayOption;
	}

	public String getFontColor() {
		return fontColor;
	}

	public String getFullScreenIcon() {
		return fullscreenicon;
	}

	public String getHotspotbgcolor() {
		return hotspotbgcolor;
	}

	public String getHotspotfontcolor() {
		return hotspotfontcolor;
	}

	public String getIconSet() {
		return iconset;
	}

	public String getImageScaleMode() {
		return imageScaleMode;
	}

	public int getInteractionsOnContainer() {
		return interactionsOnContainer;
	}

	/**
	 * Returns the value set through the builder's allowmenu(...), and can be null.
	 */
	public MenuVisibilityMode getMenuMode() {
		return menuVisibilityMode;
	}

	/**
	 * Seconds as given, with 0 when never set.
	 */
	public int getPayPreviewSeconds() {
		return payPreviewSeconds;
	}

	public int getPipOnAppBackground() {
		return pipOnAppBackground;
	}

	public String getPlayerSkin() {
		return "simple";
	}

	public String getPlayersubtitlemode() {
		return playersubtitlemode;
	}

	public String getProgbarheight() {
		return progbarheight;
	}

	public int getRespectAutoPlayDataSaver() {
		return respectAutoPlayDataSaver;
	}

	public int getRespectForKids() {
		return respectForKids;
	}

	public String getRestrictToAppIDs() {
		return restrictToAppIDs;
	}

	public String getSeekIcon() {
		return seekicon;
	}

	public int getStartButtonWithArea() {
		return startButtonWithArea;
	}

	public int getStartTitleDisplay() {
		return startTitleDisplay;
	}

	public String getSubTitleFontColor() {
		return subtitleFontColor;
	}

	/**
	 * Returns what the builder received through thumb_playerthumb(...).
	 */
	public String getThumbPlayerThumbUrl() {
		return thumbPlayerThumbUrl;
	}

	public String getThumb_chromecastsecond() {
		return thumb_chromecastsecond;
	}

	public String getThumb_watermark() {
		return thumb_watermark;
	}

	public String getTilestyle() {
		return tilestyle;
	}

	public String getTitlestyle() {
		return titlestyle;
	}

	public String getTotalTimeMode() {
		return totalTimeMode;
	}

	/**
	 * Returns the uijpointcolor string; the getter name uses different capitalisation.
	 */
	public String getUiJPointcolor() {
		return uijpointcolor;
	}

	/**
	 * Raw int with no range applied.
	 */
	public int getUialpha() {
		return uialpha;
	}

	public String getUibuttonbgcolor() {
		return uibuttonbgcolor;
	}

	public String getUibuttonfontcolor() {
		return uibuttonfontcolor;
	}

	public String getUicaptionstyle() {
		return uicaptionstyle;
	}

	public String getUicolor() {
		return uicolor;
	}

	public String getUiiconcolor() {
		return uiiconcolor;
	}

	public String getUilistitembgcolor() {
		return uilistitembgcolor;
	}

	public String getUilistitemfontcolor() {
		return uilistitemfontcolor;
	}

	public String getUiseekbgcolor() {
		return uiseekbgcolor;
	}

	public String getUishadowcolor() {
		return uishadowcolor;
	}

	/**
	 * Returns the raw int flag; callers decide which values mean on.
	 */
	public int getUseOriginalForReport() {
		return useOriginalForReport;
	}

	public int getUsethumbs() {
		return usethumbs;
	}

	/**
	 * Watermark numbers are returned exactly as they were given to the builder.
	 */
	public int getWatermark_alpha() {
		return watermark_alpha;
	}

	public int getWatermark_delay() {
		return watermark_delay;
	}

	public int getWatermark_margin() {
		return watermark_margin;
	}

	public String getWatermark_position() {
		return watermark_position;
	}

	public int getWatermark_scale() {
		return watermark_scale;
	}

	/**
	 * Answers false when chromecastID(...) was never called or was given null. An empty string
	 * answers false as well.
	 */
	public boolean hasChromecastApp() {
		// The null check runs first, so isEmpty() is never called on null.
		return chromecastID != null && !chromecastID.isEmpty();
	}

	/**
	 * The value was already turned into a boolean by the builder, so an int 1 given there reads as
	 * true here.
	 */
	public boolean isAllowSwipe() {
		return allowSwipe;
	}

	public boolean reactsOnlyUser() {
		return reactsOnlyUser;
	}

	public boolean useFavourites() {
		return useFavourites;
	}

	public boolean useLikes() {
		return useLikes;
	}

	/**
	 * Only the stored int 1 reads as true; for example 2 gives false. Code that reads the public
	 * field directly sees the raw number instead.
	 */
	public boolean usePortraitFill() {
		return usePortraitFill == 1;
	}

	/**
	 * Returns false unless useSessionStorage(true) was called on the builder.
	 */
	public boolean useSessionStorage() {
		return useSessionStorage;
	}
}
