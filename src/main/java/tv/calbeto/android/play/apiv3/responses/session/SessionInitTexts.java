/*
 * Holds the localized interface and error texts of a session-init response, which Gson fills into
 * public String fields through their @SerializedName keys. A key missing from the JSON leaves its
 * field null. Many keys come in pairs with a _formal sibling, and nothing in this class chooses
 * between the two. The only behaviour is getTooltipTexts, which copies 31 of the option_ texts
 * into a fresh map keyed by the same JSON names.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SessionInitTexts
{
    @SerializedName("error_client")
    public String error_client;
    @SerializedName("error_client_formal")
    public String error_client_formal;
    @SerializedName("error_pay")
    public String error_pay;
    @SerializedName("error_pay_formal")
    public String error_pay_formal;
    @SerializedName("error_time")
    public String error_time;
    @SerializedName("error_time_formal")
    public String error_time_formal;
    @SerializedName("error_geo")
    public String error_geo;
    @SerializedName("error_geo_formal")
    public String error_geo_formal;
    @SerializedName("error_notfound")
    public String error_notfound;
    @SerializedName("error_notfound_formal")
    public String error_notfound_formal;
    @SerializedName("error_concurrent")
    public String error_concurrent;
    @SerializedName("error_concurrent_formal")
    public String error_concurrent_formal;
    @SerializedName("error_device")
    public String error_device;
    @SerializedName("error_device_formal")
    public String error_device_formal;
    @SerializedName("error_fraud")
    public String error_fraud;
    @SerializedName("error_fraud_formal")
    public String error_fraud_formal;
    @SerializedName("error_json")
    public String error_json;
    @SerializedName("error_json_formal")
    public String error_json_formal;
    @SerializedName("error_noplaylist")
    public String error_noplaylist;
    @SerializedName("error_noplaylist_formal")
    public String error_noplaylist_formal;
    @SerializedName("error_novalidstream")
    public String error_novalidstream;
    @SerializedName("error_novalidstream_formal")
    public String error_novalidstream_formal;
    @SerializedName("error_nodeposit")
    public String error_nodeposit;
    @SerializedName("error_nodeposit_formal")
    public String error_nodeposit_formal;
    @SerializedName("error_community")
    public String error_community;
    @SerializedName("error_community_formal")
    public String error_community_formal;
    /**
     * The key and the field both read error_occured; it is the key string that has to match the
     * JSON exactly. There is no _formal variant to fall back on.
     */
    @SerializedName("error_occured")
    public String error_occured;
    @SerializedName("error_fsk")
    public String error_fsk;
    @SerializedName("error_fsk_formal")
    public String error_fsk_formal;
    @SerializedName("error_nolive")
    public String error_nolive;
    @SerializedName("error_nolive_formal")
    public String error_nolive_formal;
    @SerializedName("error_deviceoffline")
    public String error_deviceoffline;
    @SerializedName("error_deviceoffline_formal")
    public String error_deviceoffline_formal;
    /**
     * onemoment has no _formal pair; paypreviewhint and no, just below, each have one.
     */
    @SerializedName("onemoment")
    public String onemoment;
    @SerializedName("paypreviewhint")
    public String paypreviewhint;
    @SerializedName("paypreviewhint_formal")
    public String paypreviewhint_formal;
    @SerializedName("no")
    public String no;
    @SerializedName("no_formal")
    public String no_formal;
    /**
     * docancel and the cast texts that follow (iscasting, contactingcast, errorcast, castedad)
     * each exist in one form only, with no _formal key.
     */
    @SerializedName("docancel")
    public String docancel;
    @SerializedName("iscasting")
    public String iscasting;
    @SerializedName("contactingcast")
    public String contactingcast;
    @SerializedName("errorcast")
    public String errorcast;
    @SerializedName("castedad")
    public String castedad;
    /**
     * Only download_openfile has a formal variant in this run; download_completed, startdownload,
     * startdownloadintro, comingup, the two awards keys and premieredownload have none.
     */
    @SerializedName("download_openfile")
    public String download_openfile;
    @SerializedName("download_openfile_formal")
    public String download_openfile_formal;
    @SerializedName("download_completed")
    public String download_completed;
    @SerializedName("startdownload")
    public String startdownload;
    @SerializedName("startdownloadintro")
    public String startdownloadintro;
    @SerializedName("comingup")
    public String comingup;
    @SerializedName("awards")
    public String awards;
    @SerializedName("awards_nominee")
    public String awards_nominee;
    @SerializedName("premieredownload")
    public String premieredownload;
    /**
     * fav0 and fav1 are separate texts, each with its own _formal variant, and the digit is part
     * of the JSON key.
     */
    @SerializedName("fav0")
    public String fav0;
    @SerializedName("fav0_formal")
    public String fav0_formal;
    @SerializedName("fav1")
    public String fav1;
    @SerializedName("fav1_formal")
    public String fav1_formal;
    /**
     * The warning pair is declared as header, body, header_formal, body_formal rather than
     * interleaved. Gson matches by key, so declaration order has no effect on parsing.
     */
    @SerializedName("warningheader")
    public String warningheader;
    @SerializedName("warningbody")
    public String warningbody;
    @SerializedName("warningheader_formal")
    public String warningheader_formal;
    @SerializedName("warningbody_formal")
    public String warningbody_formal;
    /**
     * rated and reacted have _formal variants, but the six react_ texts between them (angry, undo,
     * haha, wow, sad, love) do not.
     */
    @SerializedName("rated")
    public String rated;
    @SerializedName("rated_formal")
    public String rated_formal;
    @SerializedName("react_angry")
    public String react_angry;
    @SerializedName("react_undo")
    public String react_undo;
    @SerializedName("react_haha")
    public String react_haha;
    @SerializedName("react_wow")
    public String react_wow;
    @SerializedName("react_sad")
    public String react_sad;
    @SerializedName("react_love")
    public String react_love;
    @SerializedName("reacted")
    public String reacted;
    @SerializedName("reacted_formal")
    public String reacted_formal;

    /**
     * The option_ fields are the source for getTooltipTexts. A newly added option_ key reaches the
     * tooltip map only if a put for it is also added there.
     */
    @SerializedName("option_subtitles")
    public String option_subtitles;
    @SerializedName("option_speed")
    public String option_speed;

    @SerializedName("option_play")
    public String option_play;
    @SerializedName("option_noplay")
    public String option_noplay;
    @SerializedName("option_return")
    public String option_return;
    @SerializedName("option_next")
    public String option_next;
    @SerializedName("option_prev")
    public String option_prev;
    @SerializedName("option_pip")
    public String option_pip;
    @SerializedName("option_mute")
    public String option_mute;
    @SerializedName("option_nomute")
    public String option_nomute;
    @SerializedName("option_info")
    public String option_info;
    @SerializedName("option_rate")
    public String option_rate;
    @SerializedName("option_restart")
    public String option_restart;
    @SerializedName("option_podcast")
    public String option_podcast;
    @SerializedName("option_scenes")
    public String option_scenes;
    @SerializedName("option_cast")
    public String option_cast;
    @SerializedName("option_openfile")
    public String option_openfile;
    @SerializedName("option_tofavourites")
    public String option_tofavourites;
    @SerializedName("option_fromfavourites")
    public String option_fromfavourites;
    @SerializedName("option_close")
    public String option_close;

    /**
     * Each streamtype_ key has a single plain text with no formal variant.
     */
    @SerializedName("streamtype_album")
    public String streamtype_album;
    @SerializedName("streamtype_audio")
    public String streamtype_audio;
    @SerializedName("streamtype_film")
    public String streamtype_film;
    @SerializedName("streamtype_live")
    public String streamtype_live;
    @SerializedName("streamtype_playlist")
    public String streamtype_playlist;
    @SerializedName("streamtype_series")
    public String streamtype_series;
    @SerializedName("streamtype_song")
    public String streamtype_song;
    @SerializedName("streamtype_video")
    public String streamtype_video;
    @SerializedName("streamtype_story")
    public String streamtype_story;
    @SerializedName("skipad")
    public String skipad;
    @SerializedName("skipad_formal")
    public String skipad_formal;

    /**
     * adpreslogan, adslogan, reactslogan, premiereslogan, sceneslogan and rateslogan have _formal
     * variants. pauseslogan, pauseheader, premierevagueslogan and podcastslogan do not.
     */
    @SerializedName("adpreslogan")
    public String adpreslogan;
    @SerializedName("adpreslogan_formal")
    public String adpreslogan_formal;
    @SerializedName("adslogan")
    public String adslogan;
    @SerializedName("adslogan_formal")
    public String adslogan_formal;
    @SerializedName("reactslogan")
    public String reactslogan;
    @SerializedName("reactslogan_formal")
    public String reactslogan_formal;
    @SerializedName("pauseslogan")
    public String pauseslogan;
    @SerializedName("pauseheader")
    public String pauseheader;
    @SerializedName("premiereslogan")
    public String premiereslogan;
    @SerializedName("premiereslogan_formal")
    public String premiereslogan_formal;
    @SerializedName("premierevagueslogan")
    public String premierevagueslogan;
    @SerializedName("sceneslogan")
    public String sceneslogan;
    @SerializedName("sceneslogan_formal")
    public String sceneslogan_formal;
    @SerializedName("podcastslogan")
    public String podcastslogan;
    @SerializedName("rateslogan")
    public String rateslogan;
    @SerializedName("rateslogan_formal")
    public String rateslogan_formal;

    /**
     * None of the keys from premiereheader through applyautoresume has a _formal variant.
     */
    @SerializedName("premiereheader")
    public String premiereheader;
    @SerializedName("premieresubscribe")
    public String premieresubscribe;
    @SerializedName("premiereunsubscribe")
    public String premiereunsubscribe;
    @SerializedName("endheader")
    public String endheader;
    @SerializedName("applyautoresume")
    public String applyautoresume;


    /**
     * Declared apart from the other slogans, but it parses the same way because Gson matches by
     * key and not by position.
     */
    @SerializedName("premierefixedslogan")
    public String premierefixedslogan;

    @SerializedName("premierefixedslogan_formal")
    public String premierefixedslogan_formal;

    /**
     * option_react, option_like and option_nolike are declared after the main option block, yet
     * getTooltipTexts includes all three.
     */
    @SerializedName("option_react")
    public String option_react;
    @SerializedName("option_like")
    public String option_like;
    @SerializedName("option_nolike")
    public String option_nolike;

    /**
     * Both fullscreen texts go into the tooltip map, as do the play/noplay and mute/nomute pairs.
     */
    @SerializedName("option_fullscreen")
    public String option_fullscreen;
    @SerializedName("option_nofullscreen")
    public String option_nofullscreen;

    @SerializedName("autoplayvideo")
    public String autoplayvideo;
    @SerializedName("autoplayvideo_formal")
    public String autoplayvideo_formal;

    /**
     * The two order texts and option_togglerack are all included in the tooltip map.
     */
    @SerializedName("option_order_random")
    public String option_order_random;
    @SerializedName("option_order_straight")
    public String option_order_straight;
    @SerializedName("option_togglerack")
    public String option_togglerack;

    @SerializedName("option_seek_minus")
    public String option_seek_minus;
    @SerializedName("option_seek_plus")
    public String option_seek_plus;

    /**
     * option_speed_formal and option_subtitles_formal are the only formal option texts.
     * getTooltipTexts leaves both out and always maps the plain option_speed and option_subtitles.
     */
    @SerializedName("option_speed_formal")
    public String option_speed_formal;

    @SerializedName("option_subtitles_formal")
    public String option_subtitles_formal;

    /**
     * This is the only field whose Java name differs from its key. JSON withaudiodescription (all
     * lower case) lands in withAudioDescription.
     */
    @SerializedName("withaudiodescription")
    public String withAudioDescription;

    /**
     * Unlike option_openfile, option_downloadattachment and option_toggleaudio are part of the
     * tooltip map.
     */
    @SerializedName("option_downloadattachment")
    public String option_downloadattachment;

    @SerializedName("option_toggleaudio")
    public String option_toggleaudio;

    @SerializedName("exitimages")
    public String exitimages;

    public HashMap<String, String> getTooltipTexts()
    {
        HashMap<String, String> tooltipTexts = new HashMap<>();
        // HashMap keeps no insertion order, so iterating the result gives the keys in no fixed
        // order regardless of the sequence of puts here.
        tooltipTexts.put("option_prev", option_prev);
        tooltipTexts.put("option_next", option_next);
        tooltipTexts.put("option_cast", option_cast);
        tooltipTexts.put("option_info", option_info);
        tooltipTexts.put("option_podcast", option_podcast);
        tooltipTexts.put("option_subtitles", option_subtitles);
        tooltipTexts.put("option_toggleaudio", option_toggleaudio);
        tooltipTexts.put("option_togglerack", option_togglerack);
        tooltipTexts.put("option_pip", option_pip);
        tooltipTexts.put("option_downloadattachment", option_downloadattachment);
        tooltipTexts.put("option_scenes", option_scenes);
        tooltipTexts.put("option_speed", option_speed);
        tooltipTexts.put("option_return", option_return);

        tooltipTexts.put("option_seek_minus", option_seek_minus);
        tooltipTexts.put("option_seek_plus", option_seek_plus);
        tooltipTexts.put("option_close", option_close);
        tooltipTexts.put("option_play", option_play);
        tooltipTexts.put("option_noplay", option_noplay);
        tooltipTexts.put("option_mute", option_mute);
        tooltipTexts.put("option_nomute", option_nomute);
        tooltipTexts.put("option_rate", option_rate);
        tooltipTexts.put("option_react", option_react);
        tooltipTexts.put("option_like", option_like);
        tooltipTexts.put("option_nolike", option_nolike);
        tooltipTexts.put("option_tofavourites", option_tofavourites);
        tooltipTexts.put("option_fromfavourites", option_fromfavourites);
        tooltipTexts.put("option_restart", option_restart);
        tooltipTexts.put("option_fullscreen", option_fullscreen);
        tooltipTexts.put("option_nofullscreen", option_nofullscreen);
        tooltipTexts.put("option_order_random", option_order_random);
        tooltipTexts.put("option_order_straight", option_order_straight);

        return tooltipTexts;
    }
}
