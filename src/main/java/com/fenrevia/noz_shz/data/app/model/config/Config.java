/*
 * Root of the app configuration. Most sections are held as lists of the model types in this
 * package, and Gson matches untagged fields by their own names.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Config {
    /**
     * Boxed Boolean and Integer fields stay null when their key is missing, so callers can tell
     * absent from false or zero. Primitive fields such as revision or debugMode fall back to 0 or
     * false instead.
     */
    public Boolean pushActive;

    public Integer readingTimeCharPerMinute;

    public Boolean showActionButtonOnArticle;

    public Boolean showActionButtonOnRessort;

    public int revision;

    public int version;

    public List<Tracking> tracking;

    public List<Iframe> iframe;

    /**
     * Sections such as cmp, ads, audio and layout are lists, so readers must handle a null or
     * empty list before taking an entry.
     */
    public List<Cmp> cmp;

    public boolean debugMode;

    public List<Stories> stories;

    public List<ConfigToolTip> tooltips;

    @SerializedName(value = "paywall")
    public List<Paywall> paywall;

    public List<AdditionalPaywall> additionalPaywalls;

    public String ticker;

    public boolean tickerEnabled;

    public List<TickerEmpty> tickerEmpty;

    public String baseUrl;

    public String search;

    public List<MenuBottom> menuBottom;

    public List<ConfigMenuRessort> menuRessorts;

    public List<ConfigLocalEdition> localEditions;

    public boolean localEditionInQuickNavi;

    public List<ConfigMenuSetting> menuSettings;

    public List<ConfigMenuMetaLink> menuMetaLinks;

    public List<ConfigOnboarding> onboarding;

    public List<ConfigPushChannel> pushChannels;

    public String homeRessort;

    public String apiPostfix;

    public String searchParam;

    public String tickerParam;

    public List<SubBrands> subbrands;

    @SerializedName(value = "layout")
    public List<Layout> layout;

    public List<Ad> ads;

    /**
     * The JSON key audio fills audioConfigs. The paywall and layout tags repeat their field names
     * and change nothing.
     */
    @SerializedName(value = "audio")
    public List<AudioConfig> audioConfigs;

    public ConfigEpaper epaper;

    public List<RegioSwitch> regioSwitch;

    public int timeoutStartup;

    public String additionalGetParameterForWebview;

    public String additionalGetParameterForWebviewValue;

    public String forcedUpdateUnder;

    public String forcedUpdateUnderAndroid;

    public String menuHeaderImage;

    public boolean showReadingTime;

    public String refreshToHome;

    public String localBoxHdl;

    public boolean localBoxHome;

    public String localBoxHomeId;

    public boolean callArticleJson;

    /**
     * callArticleJsonTimeout is a String, not a number, so it has to be parsed before it can be
     * used numerically.
     */
    public String callArticleJsonTimeout;

    public boolean pushMessageHistory;

    public String pushWooshChannels;

    public boolean pushShowShareBtn;

    public List<Rating> rating;

}
