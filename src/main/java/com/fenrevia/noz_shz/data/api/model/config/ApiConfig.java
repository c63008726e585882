/*
 * Mirrors the body under the root config key: the app-wide settings that Gson fills from JSON,
 * from URLs and startup timing to push, menus, paywall and tracking. Nested sections point to the
 * other classes in this package, so one parse builds the whole tree. Many sections are typed as
 * lists even where they describe one block, so each of those keys must hold a JSON array or
 * parsing fails. A missing key leaves its list null, not empty.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;

import java.util.List;

public class ApiConfig {
    /**
     * version and revision are primitive ints, so an absent key reads as 0.
     */
    @SerializedName("version")
    @Expose
    private int version;
    @SerializedName("revision")
    @Expose
    private int revision;
    @SerializedName("homeRessort")
    @Expose
    private String homeRessort;
    /**
     * timeoutStartup is an int, while other timing values such as callArticleJsonTimeout are kept
     * as strings.
     */
    @SerializedName("timeoutStartup")
    @Expose
    private int timeoutStartup;
    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    @SerializedName("ticker")
    @Expose
    private String ticker;
    @SerializedName("refreshToHome")
    @Expose
    private String refreshToHome;
    /**
     * Both forcedUpdate values are strings read from separate keys, so the Android-specific one
     * never overwrites the general one.
     */
    @SerializedName("forcedUpdateUnder")
    @Expose
    private String forcedUpdateUnder;
    @SerializedName("forcedUpdateUnderAndroid")
    @Expose
    private String forcedUpdateUnderAndroid;
    @SerializedName("debugMode")
    @Expose
    private boolean debugMode;
    /**
     * Boxed Boolean: an absent key stays null, so an unset push switch can be told apart from an
     * explicit false, unlike the primitive debugMode.
     */
    @SerializedName("pushActive")
    @Expose
    private Boolean pushActive;
    @SerializedName("pushWooshChannels")
    @Expose
    private String pushWooshChannels;
    @SerializedName("pushMessageHistory")
    @Expose
    private String pushMessageHistory;
    /**
     * Each channel may nest further children; see ApiConfigPushChannel.
     */
    @SerializedName("pushChannels")
    @Expose
    private List<ApiConfigPushChannel> pushChannels;
    @SerializedName("pushShowShareBtn")
    @Expose
    private String pushShowShareBtn;
    @SerializedName("stories")
    @Expose
    private List<ApiStories> stories;
    @SerializedName("ads")
    @Expose
    private List<ApiAd> apiAds;
    /**
     * Elements are parsed straight into the app-layer AudioConfig type rather than an api model
     * class, so a change to that type changes how this JSON is read.
     */
    @SerializedName("audio")
    @Expose
    private List<AudioConfig> audioConfigs;
    @SerializedName("search")
    @Expose
    private String search;
    @SerializedName("searchParam")
    @Expose
    private String searchParam;
    @SerializedName("subbrands")
    @Expose
    private List<ApiSubBrands> subbrands;
    @SerializedName("tickerEnabled")
    @Expose
    private boolean tickerEnabled;
    @SerializedName("tickerParam")
    @Expose
    private String tickerParam;
    @SerializedName("tickerEmpty")
    @Expose
    private List<ApiTickerEmpty> tickerEmpty;
    @SerializedName("apiPostfix")
    @Expose
    private String apiPostfix;
    /**
     * The webview parameter name and its value come from two separate keys, and either may be null
     * on its own.
     */
    @SerializedName("additionalGetParameterForWebview")
    @Expose
    private String additionalGetParameterForWebview;
    @SerializedName("additionalGetParameterForWebviewValue")
    @Expose
    private String additionalGetParameterForWebviewValue;
    /**
     * Boxed like pushActive, so null marks the key as absent.
     */
    @SerializedName("callArticleJson")
    @Expose
    private Boolean callArticleJson;
    @SerializedName("callArticleJsonTimeout")
    @Expose
    private String callArticleJsonTimeout;
    @SerializedName("tooltips")
    @Expose
    private List<ApiConfigToolTip> tooltips;
    @SerializedName("menuMetaLinks")
    @Expose
    private List<ApiConfigMenuMetaLink> menuMetaLinks;
    @SerializedName("epaper")
    @Expose
    private ApiConfigEpaper epaper;
    /**
     * Each menu ressort may carry its own children, so this list is only the top level of a tree.
     */
    @SerializedName("menuRessorts")
    @Expose
    private List<ApiConfigMenuRessort> menuRessorts;
    @SerializedName("menuSettings")
    @Expose
    private List<ApiConfigMenuSetting> menuSettings;
    @SerializedName("localEditions")
    @Expose
    private List<ApiConfigLocalEdition> localEditions;
    /**
     * localEditionInQuickNavi and localBoxHome are primitive and default to false when missing.
     */
    @SerializedName("localEditionInQuickNavi")
    @Expose
    private boolean localEditionInQuickNavi;
    @SerializedName("localBoxHome")
    @Expose
    private boolean localBoxHome;
    @SerializedName("localBoxHomeId")
    @Expose
    private String localBoxHomeId;
    @SerializedName("localBoxHdl")
    @Expose
    private String localBoxHdl;
    @SerializedName("cmp")
    @Expose
    private List<ApiCmp> cmp;
    @SerializedName("layout")
    @Expose
    private List<ApiLayout> layout;
    @SerializedName("onboarding")
    @Expose
    private List<ApiConfigOnboarding> onboarding;
	/**
	 * Each ApiPaywall entry nests screen lists two levels deeper, through ApiPaywallScreen into
	 * ApiPaywallScreenOS.
	 */
	@SerializedName("paywall")
	@Expose
	private List<ApiPaywall> paywall;
	@SerializedName("iframe")
	@Expose
	private List<ApiIframe> iframe;
	@SerializedName("additionalPaywalls")
	@Expose
	private List<ApiAdditionalPaywall> additionalPaywalls;
    @SerializedName("rating")
    @Expose
	private List<ApiRating> rating;
    @SerializedName("menuHeaderImage")
    @Expose
	private String menuHeaderImage;
    @SerializedName("regioSwitch")
    @Expose
	private List<ApiRegioSwitch> regioSwitch;
    @SerializedName("menuBottom")
    @Expose
	private List<ApiMenuBottom> menuBottom;
    /**
     * showReadingTime defaults to false when absent, while readingTimeCharPerMinute is boxed and
     * stays null. A reader must therefore handle a null rate even when the flag is true.
     */
    @SerializedName("showReadingTime")
    @Expose
	private boolean showReadingTime;
    @SerializedName("readingTimeCharPerMinute")
    @Expose
	private Integer readingTimeCharPerMinute;
    @SerializedName("tracking")
    @Expose
	private List<ApiTracking> tracking;

    /**
     * Both action-button flags are boxed and have three states: true, false, or null when the key
     * is missing.
     */
    @SerializedName("showActionButtonOnArticle")
    @Expose
    private Boolean showActionButtonOnArticle;
    @SerializedName("showActionButtonOnRessort")
    @Expose
    private Boolean showActionButtonOnRessort;

}
