/*
 * Turns a string-keyed map of loosely typed settings into calls on a NexxPLAY player. setupPlayer
 * stores the player in a field and then runs a fixed sequence of private setters. Each setter
 * reads one key from the shared map, turns the value into text with String.valueOf, converts it to
 * a string, int, float or enum, and forwards it. Some setters make no call when their key is
 * absent, while others pass a fixed default such as -1 or 1. Because numeric keys go through
 * Integer.parseInt or Float.parseFloat, a non-numeric value throws and stops the rest of
 * setupPlayer, so any settings already applied stay applied.
 */
package tv.calbeto.android.play;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;

/**
 * Configuration setter for nexxPLAY instance
 */
public class NexxPLAYConfiguration {

    /**
     * Holds the settings, keyed by the constants below. The map given to the constructor is stored
     * by reference and not copied, so later changes the caller makes to it are seen by the next
     * setupPlayer or getStartPosition call.
     */
    private final Map<String, Object> configs;
    /**
     * Stays null until setupPlayer assigns it. Every private setter dereferences it, so they can
     * only run after that assignment, which is why setupPlayer sets the field before its first
     * setter call.
     */
    private NexxPLAY nexxPLAY;

    /**
     * Each of these keys is read by exactly one method. Most are read by a private setter run from
     * setupPlayer, but startPosition is read only by the public getStartPosition.
     */
    public static final String dataMode = "dataMode";
    public static final String backgroundColor = "backgroundColor";
    public static final String seekbarColor = "seekbarColor";
    public static final String loaderSkin = "loaderSkin";
    public static final String audioSkin = "audioSkin";
    public static final String hidePrevNext = "hidePrevNext";
    public static final String autoPlay = "autoPlay";
    public static final String autoNext = "autoNext";
    public static final String titleMode = "titleMode";
    public static final String menuMode = "menuMode";
    public static final String exitMode = "exitMode";
    public static final String imageScaleMode = "imageScaleMode";
    public static final String enablePictureInPicture = "enablePictureInPicture";
    public static final String enableChromecast = "enableChromecast";
    public static final String playOnExistingCastSession = "playOnExistingCastSession";
    public static final String enableStartScreenTitle = "enableStartScreenTitle";
    public static final String enableInteractions = "enableInteractions";
    public static final String interactionsOnContainer = "interactionsOnContainer";
    public static final String enableSwipeToSkip = "enableSwipeToSkip";
    public static final String enableSidebar = "enableSidebar";
    public static final String enableDownloads = "enableDownloads";
    public static final String enableFullscreen = "enableFullscreen";
    public static final String enableSeekingButtons = "enableSeekingButtons";
    public static final String loadCustomAttributes = "loadCustomAttributes";
    public static final String streamingFilter = "streamingFilter";
    public static final String streamingFilterDataSaver = "streamingFilterDataSaver";
    public static final String delay = "delay";
    public static final String disableAds = "disableAds";
    public static final String disablePrerolls = "disablePrerolls";
    public static final String disableMidrolls = "disableMidrolls";
    public static final String disablePostrolls = "disablePostrolls";
    public static final String adProvider = "adProvider";
    public static final String adPrerollURL = "adPrerollURL";
    public static final String adBumperURL = "adBumperURL";
    public static final String adMidrollURL = "adMidrollURL";
    public static final String adMidrollInterval = "adMidrollInterval";
    public static final String adPostrollURL = "adPostrollURL";
    public static final String adMinimalDistance = "adMinimalDistance";
    public static final String adBumperThreshold = "adBumperThreshold";
    public static final String adMediaTimeout = "adMediaTimeout";
    public static final String disableErrorExit = "disableErrorExit";
    public static final String forcePrevNext = "forcePrevNext";
    public static final String webURLRepresentation = "webURLRepresentation";
    public static final String useContainerMetadata = "useContainerMetadata";
    public static final String applySafeAreaPadding = "applySafeAreaPadding";
    public static final String enableSystemMedia = "enableSystemMedia";
    public static final String enableScenes = "enableScenes";
    public static final String enableAutoResume = "enableAutoResume";
    public static final String abTestVersion = "abTestVersion";
    public static final String watermarkMode = "watermarkMode";
    public static final String enableTrickPlay = "enableTrickPlay";
    public static final String bumperMode = "bumperMode";
    public static final String startPosition = "startPosition";
    public static final String respectAutoPlayDataSaver = "respectAutoPlayDataSaver";
    public static final String podcastURL = "podcastURL";


    /**
     * Keeps the caller's map as is. Values may be any object whose String.valueOf text parses as
     * the setter expects; for example Integer 1 and the String "1" behave the same.
     */
    public NexxPLAYConfiguration(Map<String, Object> configs) {
        this.configs = configs;
    }

    /**
     * With an empty map every lookup returns null, so setupPlayer only makes the calls that have
     * defaults: API data mode, background "000000", the default audio skin, 1 for cast session and
     * interactions, and -1 for the remaining defaulted settings.
     */
    public NexxPLAYConfiguration() {
        this.configs = new HashMap<>();
    }

    /**
     * Always calls the player, even when the key is absent. The match is exact and case-sensitive:
     * "static" gives STATIC and "offline" gives OFFLINE, while "Static", "" or any other text
     * falls back to API.
     */
    private void setDataMode() {
        Object dataModeValue = configs.get(dataMode);
        DataMode mode = DataMode.API;
        if (dataModeValue != null) {
            // String.valueOf lets non-String values take part through their text, but only exact
            // lowercase text matches. For example, an enum whose toString is "STATIC" would still
            // map to API.
            String value = String.valueOf(dataModeValue);
            if (value.equals("static")) {
                mode = DataMode.STATIC;
            } else if (value.equals("offline")) {
                mode = DataMode.OFFLINE;
            } else {
                mode = DataMode.API;
            }
        }

        nexxPLAY.setDataMode(mode);
    }

    /**
     * Always calls the player. An absent key or an empty string gives "000000". Any other value is
     * passed through unchanged and unchecked, so an Integer 255 arrives as "255".
     */
    private void setBackgroundColor() {
        Object backgroundColorValue = configs.get(backgroundColor);
        String value = "000000";
        if (backgroundColorValue != null) {
            value = String.valueOf(backgroundColorValue);
            if (value.isEmpty()) {
                value = "000000";
            }
        }
        nexxPLAY.overrideBackgroundColor(value);
    }

    private void setEmitter() {
        nexxPLAY.overrideEmitter("androidtest");
    }

    /**
     * Unlike the background colour, there is no default here: the player is called only when the
     * key is present and its text is non-empty.
     */
    private void setSeekbarColor() {
        Object seekbarColorValue = configs.get(seekbarColor);
        if (seekbarColorValue != null) {
            String value = String.valueOf(seekbarColorValue);
            if (!value.isEmpty()) {
                nexxPLAY.setSeekbarColor(value);
            }
        }
    }

    /**
     * Makes no call when the key is absent. A present value is compared, ignoring case, with the
     * enum constant names, so "ios" or "Ios" selects IOS. An unrecognised name still calls the
     * player with DEFAULT.
     */
    private void setLoaderSkin() {
        Object loaderSkinValue = configs.get(loaderSkin);
        if (loaderSkinValue != null) {
            LoaderSkin skin = LoaderSkin.DEFAULT;
            String value = String.valueOf(loaderSkinValue);

            if (value.equalsIgnoreCase(LoaderSkin.METRO.name())) {
                skin = LoaderSkin.METRO;
            } else if (value.equalsIgnoreCase(LoaderSkin.MATERIAL.name())) {
                skin = LoaderSkin.MATERIAL;
            } else if (value.equalsIgnoreCase(LoaderSkin.DOUBLE_BOUNCE.name())) {
                skin = LoaderSkin.DOUBLE_BOUNCE;
            } else if (value.equalsIgnoreCase(LoaderSkin.IOS.name())) {
                skin = LoaderSkin.IOS;
            } else if (value.equalsIgnoreCase(LoaderSkin.LINES.name())) {
                skin = LoaderSkin.LINES;
            }

            nexxPLAY.setLoaderSkin(skin);
        }
    }

    /**
     * Always calls the player. Only a value equal, ignoring case, to the HERO constant's name
     * selects HERO. Every other value, and an absent key, passes DEFAULT.
     */
    private void setAudioSkin() {
        Object audioSkinValue = configs.get(audioSkin);
        if (audioSkinValue != null) {
            AudioSkin skin = AudioSkin.DEFAULT;
            String value = String.valueOf(audioSkinValue);

            if (value.equalsIgnoreCase(AudioSkin.HERO.name())) {
                skin = AudioSkin.HERO;
            }

            nexxPLAY.overrideAudioSkin(skin);
        } else {
            nexxPLAY.overrideAudioSkin(AudioSkin.DEFAULT);
        }
    }

    private void setHidePrevNext() {
        Object hidePrevNextValue = configs.get(hidePrevNext);
        if (hidePrevNextValue != null) {
            // The value must parse as a whole integer. An Integer 1 becomes "1" and then 1, but a
            // Double 1.0 becomes "1.0" and throws NumberFormatException.
            int value = Integer.parseInt(String.valueOf(hidePrevNextValue));
            nexxPLAY.overrideHidePrevNext(value);
        }
    }

    /**
     * Only the value 1 starts playback immediately. Any other integer, such as 0, 2 or -1, shows
     * the start screen. When the key is absent the player is not called at all.
     */
    private void setAutoPlay() {
        Object autoPlayValue = configs.get(autoPlay);
        if (autoPlayValue != null) {
            int value = Integer.parseInt(String.valueOf(autoPlayValue));
            nexxPLAY.overrideAutoPlay(value == 1 ? AutoPlayMode.StartImmediately : AutoPlayMode.ShowStartScreen);
        }
    }

    private void setAutoNext() {
        Object autoNextValue = configs.get(autoNext);
        if (autoNextValue != null) {

            int value = Integer.parseInt(String.valueOf(autoNextValue));
            // The parsed int is mapped through the enum's own int-taking valueOf, not the built-in
            // name lookup, so the map must hold the number rather than the constant name.
            AutoPlayNextMode mode = AutoPlayNextMode.valueOf(value);
            nexxPLAY.overrideAutoPlayNext(mode);
        }
    }

    private void setTitleMode() {
        Object value = configs.get(titleMode);
        if (value != null) {
            int titleModeValue = Integer.parseInt(String.valueOf(value));
            nexxPLAY.overrideTitles(titleModeValue);
        }
    }

    private void setMenuMode() {
        Object menuModeValue = configs.get(menuMode);
        if (menuModeValue != null) {
            int value = Integer.parseInt(String.valueOf(menuModeValue));
            // As with autoNext, the setting is expected as a number and is converted through the
            // enum's int-taking valueOf.
            nexxPLAY.overrideMenu(MenuVisibilityMode.valueOf(value));
        }
    }

    /**
     * The text is compared exactly with each constant's toString, in the order replay, loop, load,
     * navigate, stop. A value that matches none of them leaves the player's exit mode untouched.
     */
    private void setExitMode() {
        Object value = configs.get(exitMode);
        if (value != null) {
            String exitModeValue = String.valueOf(value);
            if (exitModeValue.equals(ExitPlayMode.replay.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.replay);
            } else if (exitModeValue.equals(ExitPlayMode.loop.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.loop);
            } else if (exitModeValue.equals(ExitPlayMode.load.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.load);
            } else if (exitModeValue.equals(ExitPlayMode.navigate.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.navigate);
            } else if (exitModeValue.equals(ExitPlayMode.stop.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.stop);
            }
        }
    }

    /**
     * The text is forwarded without validation. An empty string is passed on as well, unlike the
     * colour and URL setters, which skip empty values.
     */
    private void setImageScaleMode() {
        Object imageScaleModeValue = configs.get(imageScaleMode);
        if (imageScaleModeValue != null) {
            String value = String.valueOf(imageScaleModeValue);
            nexxPLAY.overrideImageScaleMode(value);
        }
    }

    private void setEnablePictureInPicture() {
        Object enablePictureInPictureValue = configs.get(enablePictureInPicture);
        if (enablePictureInPictureValue != null) {
            int value = Integer.parseInt(String.valueOf(enablePictureInPictureValue));
            nexxPLAY.overridePictureInPicture(value);
        }
    }


    private void setEnableChromecast() {
        Object enableChromecastValue = configs.get(enableChromecast);
        if (enableChromecastValue != null) {
            int value = Integer.parseInt(String.valueOf(enableChromecastValue));
            nexxPLAY.overrideChromecast(value);
        }
    }

    /**
     * When the key is absent this defaults to 1 rather than skipping the call, so the player
     * always receives a value for this setting.
     */
    private void setPlayOnExistingCastSession() {
        Object playOnExistingCastSessionVal = configs.get(playOnExistingCastSession);
        if (playOnExistingCastSessionVal != null) {
            int value = Integer.parseInt(String.valueOf(playOnExistingCastSessionVal));
            nexxPLAY.setPlayOnExistingCastSesion(value);
        } else {
            nexxPLAY.setPlayOnExistingCastSesion(1);
        }
    }

    /**
     * When the key is absent the player receives -1. Otherwise the parsed integer is forwarded
     * unchanged.
     */
    private void setEnableTrickPlay() {
        Object enableTrickPlayValue = configs.get(enableTrickPlay);
        if (enableTrickPlayValue != null) {
            int value = Integer.parseInt(String.valueOf(enableTrickPlayValue));
            nexxPLAY.overrideEnableTrickPlay(value);
        } else {
            nexxPLAY.overrideEnableTrickPlay(-1);
        }
    }

    /**
     * Defaults to 1 when the key is absent, the same as the cast-session setting.
     */
    private void setEnableInteractions() {
        Object enableInteractionsValue = configs.get(enableInteractions);
        if (enableInteractionsValue != null) {
            int value = Integer.parseInt(String.valueOf(enableInteractionsValue));
            nexxPLAY.setEnableInteractions(value);
        } else {
            nexxPLAY.setEnableInteractions(1);
        }
    }

    private void setInteractionsOnContainer() {
        Object interactionsOnContainerValue = configs.get(interactionsOnContainer);
        if (interactionsOnContainerValue != null) {
            int value = Integer.parseInt(String.valueOf(interactionsOnContainerValue));
            nexxPLAY.overrideInteractionsOnContainer(value);
        }
    }

    private void setEnableSwipeToSkip() {

        Object enableSwipeToSkipValue = configs.get(enableSwipeToSkip);
        if (enableSwipeToSkipValue != null) {
            int value = Integer.parseInt(String.valueOf(enableSwipeToSkipValue));
            nexxPLAY.overrideEnableSwipeToSkip(value);
        }
    }

    private void setEnableSidebar() {
        Object enableSidebarValue = configs.get(enableSidebar);
        if (enableSidebarValue != null) {
            int value = Integer.parseInt(String.valueOf(enableSidebarValue));
            nexxPLAY.overrideEnableSidebar(value);
        }
    }

    private void setEnableDownloads() {
        Object enableDownloadsValue = configs.get(enableDownloads);
        if (enableDownloadsValue != null) {
            int value = Integer.parseInt(String.valueOf(enableDownloadsValue));
            nexxPLAY.overrideEnableDownloads(value);
        }
    }

    private void setEnableFullscreen() {
        Object enableFullscreenValue = configs.get(enableFullscreen);
        if (enableFullscreenValue != null) {
            int value = Integer.parseInt(String.valueOf(enableFullscreenValue));
            nexxPLAY.overrideEnableFullscreen(value);
        }
    }

    private void setEnableSeekingButtons() {
        Object enableSeekingButtonsValue = configs.get(enableSeekingButtons);
        if (enableSeekingButtonsValue != null) {
            int value = Integer.parseInt(String.valueOf(enableSeekingButtonsValue));
            nexxPLAY.overrideEnableSeekingButtons(value);
        }
    }

    private void setLoadCustomAttributes() {
        Object loadCustomAttributesValue = configs.get(loadCustomAttributes);
        if (loadCustomAttributesValue != null) {
            int value = Integer.parseInt(String.valueOf(loadCustomAttributesValue));
            nexxPLAY.setLoadCustomAttributes(value);
        }
    }

    /**
     * The filter text is forwarded as is, with no check for an empty value.
     */
    private void setStreamingFilter() {
        Object streamingFilterValue = configs.get(streamingFilter);
        if (streamingFilterValue != null) {
            String value = String.valueOf(streamingFilterValue);
            nexxPLAY.setStreamingFilter(value);
        }
    }


    private void setStreamingFilterDataSaver() {
        Object streamingFilterDataSaverValue = configs.get(streamingFilterDataSaver);
        if (streamingFilterDataSaverValue != null) {
            String value = String.valueOf(streamingFilterDataSaverValue);
            nexxPLAY.setStreamingFilterDataSaver(value);
        }
    }

    /**
     * Parsed as a float, so fractional values are kept: "1.5" gives 1.5f and "2" gives 2.0f. Text
     * that is not a number throws NumberFormatException.
     */
    private void setDelay() {
        Object delayValue = configs.get(delay);
        if (delayValue != null) {
            float value = Float.parseFloat(String.valueOf(delayValue));
            nexxPLAY.setStartDelay(value);
        }
    }

    private void setDisableAds() {
        Object disableAdsValue = configs.get(disableAds);
        if (disableAdsValue != null) {
            int value = Integer.parseInt(String.valueOf(disableAdsValue));
            nexxPLAY.disableAds(value);
        }
    }

    /**
     * Unlike the midroll and postroll setters, only the value 1 reaches the player here. A value
     * of 0 or anything else makes no call.
     */
    private void setDisablePrerolls() {
        Object disablePrerollsValue = configs.get(disablePrerolls);
        if (disablePrerollsValue != null) {
            int value = Integer.parseInt(String.valueOf(disablePrerollsValue));
            if (value == 1) {
                nexxPLAY.disabledPreRolls(value);
            }
        }
    }

    /**
     * Forwards any parsed integer, including 0.
     */
    private void setDisableMidrolls() {
        Object disableMidrollsValue = configs.get(disableMidrolls);
        if (disableMidrollsValue != null) {
            int value = Integer.parseInt(String.valueOf(disableMidrollsValue));
            nexxPLAY.disabledMidRolls(value);
        }
    }

    private void setDisablePostrolls() {
        Object disablePostrollsValue = configs.get(disablePostrolls);
        if (disablePostrollsValue != null) {
            int value = Integer.parseInt(String.valueOf(disablePostrollsValue));
            nexxPLAY.disabledPostRolls(value);
        }
    }

    /**
     * The provider text is forwarded without validation.
     */
    private void setAdProvider() {
        Object adProviderValue = configs.get(adProvider);
        if (adProviderValue != null) {
            String value = String.valueOf(adProviderValue);
            nexxPLAY.overrideAdProvider(value);
        }
    }

    /**
     * The URL is skipped when it is empty or exactly "=None". The other ad URL setters below use
     * the same guard.
     */
    private void setAdPrerollURL() {
        Object adPrerollURLValue = configs.get(adPrerollURL);
        if (adPrerollURLValue != null) {
            String value = String.valueOf(adPrerollURLValue);
            if (!value.isEmpty() && !value.equals("=None")) {
                nexxPLAY.overridePreroll(value);
            }
        }
    }

    private void setAdBumperURL() {
        Object adBumperURLValue = configs.get(adBumperURL);
        if (adBumperURLValue != null) {
            String value = String.valueOf(adBumperURLValue);
            if (!value.isEmpty() && !value.equals("=None")) {
                nexxPLAY.overrideAdBumper(value);
            }
        }
    }

    private void setAdMidrollURL() {
        Object adMidrollURLValue = configs.get(adMidrollURL);
        if (adMidrollURLValue != null) {
            String value = String.valueOf(adMidrollURLValue);
            if (!value.isEmpty() && !value.equals("=None")) {
                nexxPLAY.overrideMidroll(value);
            }
        }
    }

    /**
     * The empty and "=None" guard runs before parsing, so those two values are skipped rather than
     * throwing. Any other text must be an integer; for example "30" forwards 30.
     */
    private void setAdMidrollInterval() {
        Object adMidrollIntervalValue = configs.get(adMidrollInterval);
        if (adMidrollIntervalValue != null) {
            String value = String.valueOf(adMidrollIntervalValue);
            if (!value.isEmpty() && !value.equals("=None")) {
                int streamingFilterInt = Integer.parseInt(String.valueOf(adMidrollIntervalValue));
                nexxPLAY.overrideMidrollInterval(streamingFilterInt);
            }
        }
    }

    private void setAdPostrollURL() {
        Object adPostrollURLValue = configs.get(adPostrollURL);
        if (adPostrollURLValue != null) {
            String value = String.valueOf(adPostrollURLValue);
            if (!value.isEmpty() && !value.equals("=None")) {
                nexxPLAY.overridePostroll(value);
            }
        }
    }

    /**
     * Only values above zero are forwarded. For example, 0 or -5 leaves the player's setting as it
     * was. The bumper threshold and media timeout setters apply the same rule.
     */
    private void setAdMinimalDistance() {
        Object adMinimalDistanceValue = configs.get(adMinimalDistance);
        if (adMinimalDistanceValue != null) {
            int value = Integer.parseInt(String.valueOf(adMinimalDistanceValue));
            if (value > 0) {
                nexxPLAY.overrideAdMinimalDistance(value);
            }
        }
    }

    private void setAdBumperThreshold() {
        Object adBumperThresholdValue = configs.get(adBumperThreshold);
        if (adBumperThresholdValue != null) {
            int value = Integer.parseInt(String.valueOf(adBumperThresholdValue));
            if (value > 0) {
                nexxPLAY.overrideAdBumperThreshold(value);
            }
        }
    }

    private void setAdMediaTimeout() {
        Object adMediaTimeoutValue = configs.get(adMediaTimeout);
        if (adMediaTimeoutValue != null) {
            int value = Integer.parseInt(String.valueOf(adMediaTimeoutValue));
            if (value > 0) {
                nexxPLAY.overrideAdMediaTimeout(value);
            }
        }
    }

    /**
     * Forwards the parsed integer unchanged, with no range check.
     */
    private void setDisableErrorExit() {
        Object disableErrorExitValue = configs.get(disableErrorExit);
        if (disableErrorExitValue != null) {
            int value = Integer.parseInt(String.valueOf(disableErrorExitValue));
            nexxPLAY.overrideDisableErrorExit(value);
        }
    }

    private void setForcePrevNext() {
        Object forcePrevNextValue = configs.get(forcePrevNext);
        if (forcePrevNextValue != null) {
            int value = Integer.parseInt(String.valueOf(forcePrevNextValue));
            nexxPLAY.overrideForcePrevNext(value);
        }
    }

    /**
     * The text is forwarded as is, including an empty string.
     */
    private void setWebURLRepresentation() {
        Object webURLRepresentationValue = configs.get(webURLRepresentation);
        if (webURLRepresentationValue != null) {
            String value = String.valueOf(webURLRepresentationValue);
            nexxPLAY.setWebURLRepresentation(value);
        }
    }

    /**
     * Defaults to -1 when the key is absent. The scenes, A/B test, watermark, bumper, auto-resume,
     * data-saver autoplay and start-screen title setters follow the same pattern.
     */
    private void setUseContainerMetadata() {
        Object useContainerMetadataValue = configs.get(useContainerMetadata);
        if (useContainerMetadataValue != null) {
            int value = Integer.parseInt(String.valueOf(useContainerMetadataValue));
            nexxPLAY.setUseContainerMetadata(value);
        } else {
            nexxPLAY.setUseContainerMetadata(-1);
        }
    }

    private void setApplySafeAreaPadding() {
        Object applySafeAreaPaddingValue = configs.get(applySafeAreaPadding);
        if (applySafeAreaPaddingValue != null) {
            int value = Integer.parseInt(String.valueOf(applySafeAreaPaddingValue));
            nexxPLAY.setApplySafeAreaPadding(value);
        }
    }

    /**
     * Unlike most enable settings, this value is forwarded as text, so "1" and "true" reach the
     * player unchanged.
     */
    private void setEnableSystemMedia() {
        Object enableSystemMediaValue = configs.get(enableSystemMedia);
        if (enableSystemMediaValue != null) {
            String value = String.valueOf(enableSystemMediaValue);
            nexxPLAY.setEnableSystemMedia(value);
        }
    }

    private void setEnableScenes() {
        Object enableScenesValue = configs.get(enableScenes);
        if (enableScenesValue != null) {
            int value = Integer.parseInt(String.valueOf(enableScenesValue));
            nexxPLAY.overrideEnableScenes(value);
        } else {
            nexxPLAY.overrideEnableScenes(-1);
        }
    }

    private void setEnableAutoResume() {
        Object enableAutoResumeValue = configs.get(enableAutoResume);
        if (enableAutoResumeValue != null) {
            int value = Integer.parseInt(String.valueOf(enableAutoResumeValue));
            nexxPLAY.setEnableAutoResume(value);
        } else {
            nexxPLAY.setEnableAutoResume(-1);
        }
    }

    private void setABTestVersion() {
        Object abTestVersionValue = configs.get(abTestVersion);
        if (abTestVersionValue != null) {
            int value = Integer.parseInt(String.valueOf(abTestVersionValue));
            nexxPLAY.setABTestVersion(value);
        } else {
            nexxPLAY.setABTestVersion(-1);
        }
    }

    private void setWatermarkMode() {
        Object watermarkModeValue = configs.get(watermarkMode);
        if (watermarkModeValue != null) {
            int value = Integer.parseInt(String.valueOf(watermarkModeValue));
            nexxPLAY.overrideWatermarkMode(value);
        } else {
            nexxPLAY.overrideWatermarkMode(-1);
        }
    }

    private void setBumperMode() {
        Object bumperModeValue = configs.get(bumperMode);
        if (bumperModeValue != null) {
            int value = Integer.parseInt(String.valueOf(bumperModeValue));
            nexxPLAY.overrideBumperMode(value);
        } else {
            nexxPLAY.overrideBumperMode(-1);
        }
    }

    /**
     * Returns the magnitude of the stored integer, so "-30" and "30" both give 30. An absent key
     * gives 0. setupPlayer does not apply this value, so callers must read it and pass it on
     * themselves.
     */
    public int getStartPosition() {
        Object startPositionValue = configs.get(startPosition);
        if (startPositionValue != null) {
            int value = Integer.parseInt(String.valueOf(startPositionValue));
            return Math.abs(value);
        } else {
            return 0;

        }
    }

    private void setRespectAutoPlayDataSaver() {
        Object value = configs.get(respectAutoPlayDataSaver);
        if (value != null) {
            int val = Integer.parseInt(String.valueOf(value));
            nexxPLAY.setRespectAutoPlayDataSaver(val);
        } else {
            nexxPLAY.setRespectAutoPlayDataSaver(-1);
        }
    }

    /**
     * Uses toString directly, which needs the non-null check above. The URL is forwarded only when
     * its text is non-empty.
     */
    private void setPodcastURL() {
        Object value = configs.get(podcastURL);
        if (value != null) {
            if (!value.toString().isEmpty())
            nexxPLAY.setPodcastURL(value.toString());
        }
    }

    private void setEnableStartScreenTitle() {
        Object value = configs.get(enableStartScreenTitle);
        if (value != null) {
            int val = Integer.parseInt(String.valueOf(value));
            nexxPLAY.setOverrideEnableStartScreenTitle(val);
        } else {
            nexxPLAY.setOverrideEnableStartScreenTitle(-1);
        }
    }

    /**
     * The player must be assigned before any setter runs. The fixed order below is the order in
     * which the player receives its calls. If a parse throws partway through, the settings already
     * sent stay applied and the later ones are never sent.
     */
    public void setupPlayer(NexxPLAY nexxPLAY) {
        this.nexxPLAY = nexxPLAY;
        setDataMode();
        setBackgroundColor();
        setSeekbarColor();
        setLoaderSkin();
        setAudioSkin();
        setHidePrevNext();
        setAutoPlay();
        setAutoNext();
        setTitleMode();
        setMenuMode();
        setExitMode();
        setImageScaleMode();
        setEnablePictureInPicture();
        setEnableChromecast();
        setPlayOnExistingCastSession();
        setEnableInteractions();
        setInteractionsOnContainer();
        setEnableSwipeToSkip();
        setEnableSidebar();
        setEnableDownloads();
        setEnableFullscreen();
        setEnableSeekingButtons();
        setLoadCustomAttributes();
        setStreamingFilter();
        setStreamingFilterDataSaver();
        setDelay();

        setDisableAds();
        setDisablePrerolls();
        setDisableMidrolls();
        setDisablePostrolls();
        setAdProvider();
        setAdPrerollURL();
        setAdBumperURL();
        setAdMidrollURL();
        setAdMidrollInterval();
        setAdPostrollURL();
        setAdMinimalDistance();

        setAdBumperThreshold();
        setAdMediaTimeout();

        setDisableErrorExit();
        setForcePrevNext();
        setWebURLRepresentation();
        setUseContainerMetadata();
        setApplySafeAreaPadding();
        setEnableSystemMedia();
        setEnableScenes();
        setABTestVersion();
        setWatermarkMode();
        setEnableTrickPlay();
        setBumperMode();
        setRespectAutoPlayDataSaver();
        setEnableAutoResume();

        setPodcastURL();
        setEnableStartScreenTitle();
    }
}
