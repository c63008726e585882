/*
 * Copies the server-supplied session texts into the object returned by UserMessages.getInstance(),
 * one setter per text field, so later code reads its messages from there. When the caller passes
 * grammar 1, a second pass overwrites fourteen of those messages with a "_formal" variant that is
 * looked up by reflection. Each such lookup falls back to the plain field when the formal one is
 * null or empty. Stream-type labels and tooltip texts are set the same way in both modes.
 */
package tv.calbeto.android.play.model;

import java.lang.reflect.Field;

import tv.calbeto.android.play.apiv3.responses.session.SessionInitTexts;

public class UserMessagesReader {

    /**
     * Builds the field name by appending "_formal" (for example "fav1" becomes "fav1_formal") and
     * reads it by reflection. It returns that value when it is non-null and non-empty, and
     * otherwise reads the plain field "fav1". The fields must be readable by reflection from this
     * class, or IllegalAccessException ends the lookup.
     */
    private String getFormalTextOrFallback(SessionInitTexts texts, String originaltext) {
        // Starts as "" so that a lookup which fails before any read returns an empty string rather
        // than null.
        String rc = "";
        try {
            // getDeclaredField searches only the fields declared by the runtime class itself, not
            // inherited ones, so a name that is declared only in a superclass throws
            // NoSuchFieldException.
            Class<? extends SessionInitTexts> aClass = texts.getClass();
            Field field = aClass.getDeclaredField(originaltext + "_formal");
            rc = (String) field.get(texts);
            // An empty formal text counts as absent, the same as null.
            if (rc != null && !rc.isEmpty()) {
                return rc;
            }
            aClass = texts.getClass();
            field = aClass.getDeclaredField(originaltext);
            rc = (String) field.get(texts);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // Failures are printed and swallowed. The method returns rc as it stood at that point:
            // "" if the formal field does not exist, or the null/empty formal value if only the
            // plain field is missing.
            e.printStackTrace();
        }
        return rc;
    }

    /**
     * currentGrammar selects the wording: 1 applies the formal overrides below, and any other
     * value keeps the plain texts.
     */
    public void read(SessionInitTexts texts, int currentGrammar) {

        UserMessages.getInstance().setGeoMessage(texts.error_geo);
        UserMessages.getInstance().setFraudMessage(texts.error_fraud);
        UserMessages.getInstance().setNoValidStream(texts.error_novalidstream);
        UserMessages.getInstance().setFskMessage(texts.error_fsk);
        UserMessages.getInstance().setCommunityMessage(texts.error_community);
        UserMessages.getInstance().setConcurrentMessage(texts.error_concurrent);
        UserMessages.getInstance().setDeviceMessage(texts.error_device);
        UserMessages.getInstance().setTimeMessage(texts.error_time);
        UserMessages.getInstance().setOfflineMessage(texts.error_deviceoffline);
        UserMessages.getInstance().setNoPlaylistMessage(texts.error_noplaylist);
        UserMessages.getInstance().setOneMomentMessage(texts.onemoment);
        UserMessages.getInstance().setDomainMessage(texts.error_client);
        UserMessages.getInstance().setPayMessage(texts.error_pay);
        UserMessages.getInstance().setJsonMessage(texts.error_json);
        UserMessages.getInstance().setNoDepositMessage(texts.error_nodeposit);
        UserMessages.getInstance().setNotFoundMessage(texts.error_notfound);
        UserMessages.getInstance().setNoLiveMessage(texts.error_nolive);
        UserMessages.getInstance().setFraudMessage(texts.error_fraud);
        UserMessages.getInstance().setOptionSubtitlesMessage(texts.option_subtitles);
        UserMessages.getInstance().setNoMessage(texts.no);
        UserMessages.getInstance().setCancelMessage(texts.docancel);
        UserMessages.getInstance().setAdpreslogan(texts.adpreslogan);
        UserMessages.getInstance().setSceneslogan(texts.sceneslogan);
        UserMessages.getInstance().setPodcastslogan(texts.podcastslogan);
        UserMessages.getInstance().setStartDownload(texts.startdownload);
        UserMessages.getInstance().setDownloadAttachment(texts.option_downloadattachment);
        UserMessages.getInstance().setDownloadIntro(texts.startdownloadintro);
        UserMessages.getInstance().setOptionSpeed(texts.option_speed);
        UserMessages.getInstance().setPayPreviewHint(texts.paypreviewhint);
        UserMessages.getInstance().setAutoPlayVideo(texts.autoplayvideo);
        UserMessages.getInstance().setAdSlogan(texts.adslogan);
        UserMessages.getInstance().setSkipAd(texts.skipad);
        UserMessages.getInstance().setRateSlogan(texts.rateslogan);
        UserMessages.getInstance().setReactSlogan(texts.reactslogan);
        UserMessages.getInstance().setFav1(texts.fav1);
        UserMessages.getInstance().setFav0(texts.fav0);
        UserMessages.getInstance().setReacted(texts.reacted);
        UserMessages.getInstance().setRated(texts.rated);
        UserMessages.getInstance().setPremiereSlogan(texts.premiereslogan);
        UserMessages.getInstance().setPremiereFixedSlogan(texts.premierefixedslogan);
        UserMessages.getInstance().setPremiereVagueSlogan(texts.premierevagueslogan);
        UserMessages.getInstance().setPauseHeader(texts.pauseheader);
        UserMessages.getInstance().setPauseSlogan(texts.pauseslogan);
        UserMessages.getInstance().setEndHeader(texts.endheader);
        UserMessages.getInstance().setIsCasting(texts.iscasting);
        UserMessages.getInstance().setContactingCast(texts.contactingcast);
        UserMessages.getInstance().setErrorCast(texts.errorcast);
        UserMessages.getInstance().setAdCast(texts.castedad);
        UserMessages.getInstance().setWarningHeader(texts.warningheader);
        UserMessages.getInstance().setWarningBody(texts.warningbody);
        UserMessages.getInstance().setApplyAutoResume(texts.applyautoresume);
        UserMessages.getInstance().setExitImages(texts.exitimages);
        UserMessages.getInstance().setErrorOccured(texts.error_occured);
        UserMessages.getInstance().setDownloadCompleted(texts.download_completed);
        UserMessages.getInstance().setDownloadOpenfile(texts.download_openfile);
        UserMessages.getInstance().setOptionOpenfile(texts.option_openfile);
        UserMessages.getInstance().setAwards(texts.awards);
        UserMessages.getInstance().setAwardsNominee(texts.awards_nominee);
        UserMessages.getInstance().setPremiereHeader(texts.premiereheader);
        UserMessages.getInstance().setPremiereDownload(texts.premieredownload);
        UserMessages.getInstance().setPremiereSubscribe(texts.premieresubscribe);
        UserMessages.getInstance().setPremiereUnsubscribe(texts.premiereunsubscribe);
        UserMessages.getInstance().setComingUp(texts.comingup);
        UserMessages.getInstance().setOptionToggleAudio(texts.option_toggleaudio);
        UserMessages.getInstance().setOptionToggleRack(texts.option_togglerack);
        UserMessages.getInstance().setReactHaha(texts.react_haha);
        UserMessages.getInstance().setReactLove(texts.react_love);
        UserMessages.getInstance().setReactWow(texts.react_wow);
        UserMessages.getInstance().setReactSad(texts.react_sad);
        UserMessages.getInstance().setReactAngry(texts.react_angry);
        UserMessages.getInstance().setReactUndo(texts.react_undo);
        UserMessages.getInstance().setWithAudioDescription(texts.withAudioDescription);

        // This block must run after the plain assignments above, because it overwrites them.
        // Moving it earlier would let the plain texts replace the formal ones.
        if (currentGrammar == 1) {
            UserMessages.getInstance().setGeoMessage(getFormalTextOrFallback(texts, "error_geo"));
            UserMessages.getInstance().setCommunityMessage(getFormalTextOrFallback(texts, "error_community"));
            UserMessages.getInstance().setConcurrentMessage(getFormalTextOrFallback(texts, "error_concurrent"));
            UserMessages.getInstance().setDeviceMessage(getFormalTextOrFallback(texts, "error_device"));
            UserMessages.getInstance().setNoDepositMessage(getFormalTextOrFallback(texts, "error_nodeposit"));
            UserMessages.getInstance().setRateSlogan(getFormalTextOrFallback(texts, "rateslogan"));
            UserMessages.getInstance().setReactSlogan(getFormalTextOrFallback(texts, "reactslogan"));
            UserMessages.getInstance().setPodcastslogan(getFormalTextOrFallback(texts, "podcastslogan"));
            UserMessages.getInstance().setDownloadIntro(getFormalTextOrFallback(texts, "startdownloadintro"));
            UserMessages.getInstance().setFav1(getFormalTextOrFallback(texts, "fav1"));
            UserMessages.getInstance().setFav0(getFormalTextOrFallback(texts, "fav0"));
            UserMessages.getInstance().setReacted(getFormalTextOrFallback(texts, "reacted"));
            UserMessages.getInstance().setRated(getFormalTextOrFallback(texts, "rated"));
            UserMessages.getInstance().setDownloadOpenfile(getFormalTextOrFallback(texts, "download_openfile"));
        }
        // These labels have no formal variant and are applied whatever the grammar setting.
        UserMessages.getInstance().setStreamtypeVideo(texts.streamtype_video);
        UserMessages.getInstance().setStreamtypeLive(texts.streamtype_live);
        UserMessages.getInstance().setStreamtypeAudio(texts.streamtype_audio);
        UserMessages.getInstance().setStreamtypeSong(texts.streamtype_song);
        UserMessages.getInstance().setStreamtypeFilm(texts.streamtype_film);
        UserMessages.getInstance().setStreamtypeAlbum(texts.streamtype_album);
        UserMessages.getInstance().setStreamtypePlaylist(texts.streamtype_playlist);
        UserMessages.getInstance().setStreamtypeSeries(texts.streamtype_series);
        UserMessages.getInstance().setStreamtypeStory(texts.streamtype_story);

        // The tooltip texts come through a getter rather than a field, unlike every other value
        // set here.
        UserMessages.getInstance().setToolTipTexts(texts.getTooltipTexts());
    }
}
