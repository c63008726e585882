/*
 * Holds the domain configuration sent with a session as over a hundred public fields, each bound
 * to its JSON key by @SerializedName. There are no getters or methods: readers use the fields
 * directly, and any code holding the object can change them. Int fields read as 0 when their key
 * is missing, while String fields read as null. Java names sometimes differ from the keys in case
 * or underscores, so the annotation string, not the field name, decides which key fills a field.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class Domain
{
    /**
     * String fields whose names end in color are kept exactly as sent; nothing here parses or
     * checks their format, so callers must handle null and whatever value arrives.
     */
    public @SerializedName("accentcolor")                  String  accentcolor;
    /**
     * Like the other int fields, a JSON string of digits is still read as a number by Gson, but
     * non-numeric text fails the whole parse with JsonSyntaxException.
     */
    public @SerializedName("active")                       int     active;
    public @SerializedName("adsEnabled")                   int     adsEnabled;
    public @SerializedName("ads_enableOverlay")            int     adsEnableOverlay;
    /**
     * The key adchannel is lower case while the field is adChannel; renaming the field is
     * harmless, but changing the annotation string stops the key from being read.
     */
    public @SerializedName("adchannel")                    String  adChannel;
    public @SerializedName("allowautoresume")              int     allowautoresume;
    public @SerializedName("autoplay")                     int     autoplay;
    public @SerializedName("autoplayimage")                int     autoplayimage;
    public @SerializedName("autoPlayNext")                 int     autoPlayNext;
    public @SerializedName("autoPlayNextSeconds")          int     autoPlayNextSeconds;
    public @SerializedName("iconset")                      String  iconset;
    public @SerializedName("allowdescription")             int     allowdescription;
    public @SerializedName("allowmenu")                    int     allowmenu;
    public @SerializedName("allowseekbuttons")             int     allowseekbuttons;
    public @SerializedName("allowtvseekbuttons")           int     allowtvseekbuttons;
    public @SerializedName("allowscenes")                  int     allowscenes;
    public @SerializedName("allowtitle")                   int     allowtitle;
    public @SerializedName("exitdisplaypreload")           int     exitdisplaypreload;
    public @SerializedName("backgroundcolor")              String  backgroundcolor;
    public @SerializedName("useOriginalForReport")         int     useOriginalForReport;
    public @SerializedName("useFormalSpeech")              int     useFormalSpeech;
    public @SerializedName("fontcolor")                    String  fontcolor;
    public @SerializedName("tilestyle")                    String  tilestyle;
    public @SerializedName("titlestyle")                   String  titlestyle;
    public @SerializedName("startTitleDisplay")            int     startTitleDisplay;
    public @SerializedName("captionfontcolor")             String  captionfontcolor;
    public @SerializedName("captionbgcolor")               String  captionbgcolor;
    public @SerializedName("uibuttonfontcolor")            String  uibuttonfontcolor;
    public @SerializedName("uibuttonbgcolor")              String  uibuttonbgcolor;
    public @SerializedName("uilistitemfontcolor")          String  uilistitemfontcolor;
    public @SerializedName("uilistitembgcolor")            String  uilistitembgcolor;
    public @SerializedName("hotspotfontcolor")             String  hotspotfontcolor;
    public @SerializedName("hotspotbgcolor")               String  hotspotbgcolor;
    public @SerializedName("uicolor")                      String  uicolor;
    public @SerializedName("subtitlefontcolor")            String  subtitlefontcolor;
    public @SerializedName("seekicon")                     String  seekicon;
    public @SerializedName("fullscreenicon")               String  fullscreenicon;
    public @SerializedName("uiiconcolor")                  String  uiiconcolor;
    public @SerializedName("uishadowcolor")                String  uishadowcolor;
    public @SerializedName("uiseekbgcolor")                String  uiSeekBgColor;
    /**
     * progBarHeight is a String, so any numeric use needs a parse by the caller and a null check
     * when the key is absent.
     */
    public @SerializedName("progbarheight")                String  progBarHeight;
    /**
     * totalTimeMode, exitPlayOption and exitPlayMode are free Strings; nothing here limits them to
     * a fixed set of values.
     */
    public @SerializedName("totalTimeMode")                String  totalTimeMode;
    public @SerializedName("uicaptionstyle")               String  uicaptionstyle;
    public @SerializedName("uialpha")                      int     uialpha;
    public @SerializedName("usefavourites")                int     usefavourites;
    public @SerializedName("usethumbs")                    int     usethumbs;
    public @SerializedName("uselikes")                     int     uselikes;
    public @SerializedName("reactsonlyuser")               int     reactsonlyuser;
    public @SerializedName("uijpointcolor")                String  uijpointcolor;
    public @SerializedName("hash")                         String  hash;
    public @SerializedName("contentIDTemplate")            String  contentIDTemplate;
    public @SerializedName("contentURITemplate")           String  contentURITemplate;
    /**
     * Keys with underscores, such as thumb_playerthumb and the watermark_ group below, reach their
     * camel-case fields only through these annotations.
     */
    public @SerializedName("thumb_playerthumb")            String  thumbPlayerthumb;
    public @SerializedName("allowrate")                    int     allowrate;
    public @SerializedName("allowreact")                   int     allowreact;
    public @SerializedName("allowtrickplay")               int     allowtrickplay;
    public @SerializedName("allowpremieredownload")        int     allowpremieredownload;
    public @SerializedName("allowpremierejoin")            int     allowpremierejoin;
    public @SerializedName("allowwatermark")               int     allowwatermark;
    public @SerializedName("thumb_watermark")              String  thumbWatermark;
    public @SerializedName("watermark_position")           String  watermarkPosition;
    /**
     * The watermark delay, margin, scale and alpha are ints, so Gson rejects a fractional JSON
     * number such as 1.5 for them and the parse fails.
     */
    public @SerializedName("watermark_delay")              int     watermarkDelay;
    public @SerializedName("watermark_margin")             int     watermarkMargin;
    public @SerializedName("watermark_scale")              int     watermarkScale;
    public @SerializedName("watermark_alpha")              int     watermarkAlpha;
    public @SerializedName("localMediaSupported")          int     localMediaSupported;
    public @SerializedName("localMediaAnonymousSupported") int     localMediaAnonymousSupported;
    public @SerializedName("imageScaleMode")               String  imageScaleMode;
    public @SerializedName("useSessionStorage")            int     useSessionStorage;
    public @SerializedName("allowSwipe")                   int     allowSwipe;
    public @SerializedName("allowVisualSeek")              int     allowVisualSeek;
    public @SerializedName("respectForKids")               int     respectForKids;
    public @SerializedName("cstatus")                      String  cStatus;
    public @SerializedName("startButtonWithArea")          int     startButtonWithArea;
    public @SerializedName("exitPlayOption")               String  exitPlayOption;
    public @SerializedName("exitPlayMode")                 String  exitPlayMode;
    public @SerializedName("audio_backgroundcolor")        String  audioBackgroundColor;
    public @SerializedName("audio_fontcolor")              String  audioFontColor;
    public @SerializedName("audio_uiiconcolor")            String  audioUiIconColor;
    public @SerializedName("audio_subtitlefontcolor")      String  audioSubtitleFontColor;
    public @SerializedName("audiolayout")                  String  audioLayout;
    public @SerializedName("useAudioCachingInSDK")         int     useAudioCachingInSDK;
    /**
     * enableSystemMediaApp, useContainerMetadata and allowcaptions are Strings, so comparing them
     * with an int or treating them as booleans needs an explicit parse; a JSON number sent for
     * them is read as its decimal text.
     */
    public @SerializedName("enableSystemMediaApp")         String  enableSystemMediaApp;
    public @SerializedName("streamingFilter")              String  streamingFilter;
    public @SerializedName("streamingFilterDataSaver")     String  streamingFilterDataSaver;
    public @SerializedName("exitDisplayPreloadSkin")       String  exitDisplayPreloadSkin;
    public @SerializedName("abTestMode")                   String  abTestMode;
    /**
     * Reads 0 when the key is absent, which callers cannot tell apart from an explicit 0.
     */
    public @SerializedName("payPreviewSeconds")            int     payPreviewSeconds;
    public @SerializedName("autoHotSpotPosition")          String  autoHotSpotPosition;
    public @SerializedName("useContainerMetadata")         String  useContainerMetadata;
    public @SerializedName("streamingMix")                 int     streamingMix;
    public @SerializedName("usePortraitFill")              int     usePortraitFill;
    public @SerializedName("respectAutoPlayDataSaver")     int     respectAutoPlayDataSaver;
    public @SerializedName("autofillWithMethod")           String  autofillWithMethod;
    public @SerializedName("restrictToAppIDs")             String  restrictToAppIDs;
    /**
     * The key is upper-case ID while the field is lower-case id, and unlike AppData the value is
     * kept as a String.
     */
    public @SerializedName("ID")                           String  id;
    public @SerializedName("chromecastID")                 String  chromecastID;
    public @SerializedName("pipOnAppBackground")           int     pipOnAppBackground;
    public @SerializedName("allowPiP")                     int     allowPiP;
    public @SerializedName("allowcaptions")                String  allowcaptions;
    public @SerializedName("allowmobileoverlays")          int     allowmobileoverlays;
    public @SerializedName("allowSystemCaptionStyle")      int     allowSystemCaptionStyle;
    public @SerializedName("allowHapticFeedback")          int     allowHapticFeedback;
    /**
     * Starts as simple and keeps that value when the JSON has no playerskin key, since Gson keeps
     * initialised values when it builds the object through the implicit no-argument constructor;
     * no other field has such a default.
     */
    public @SerializedName("playerskin")                   String  playerskin = "simple";
    /**
     * No default, so it is null when the key is absent.
     */
    public @SerializedName("playersubtitlemode")           String  playersubtitlemode;

}
