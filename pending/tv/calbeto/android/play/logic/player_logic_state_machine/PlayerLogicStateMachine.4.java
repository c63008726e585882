package tv.calbeto.android.play.logic.player_logic_state_machine;
import android.graphics.Color;
import android.text.TextUtils;

import r0.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.control.InfoContent;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.ScenesMediaDescription;
import tv.calbeto.android.play.control.ScenesMediaDescriptionBuilder;
import tv.calbeto.android.play.control.SmallInformationPartView;
import tv.calbeto.android.play.control.UIListener;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.HeadsetListener;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PremiereType;
import tv.calbeto.android.play.enums.TileStyle;
import tv.calbeto.android.play.ima.ImaListener;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.realtime.RealtimeController;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogicStateMachine implements ImaListener, UIListener,
        AudioMuteController.MuteListener, HeadsetListener, HotSpotView.HotSpotEventListener {

    private DomainData domainData;
    private List<Media> exitPlayMediaList;
    private String overrideBackgroundColor;
    private Integer overrideEnableSidebar;
    private String overrideSeekbarColor;
    private PlayMode playMode;
    private List<MediaDisplayModel> rackMediaDisplayModelList;
    private RealtimeController realtimeController;
    private General sessionData;
    private DataMode dataMode = DataMode.API;
    private int applySafeAreaPadding = 0;
    private int overrideWatermarkMode = -1;
    private int previousExitPlayMediaIndex = -1;
    private int startPosition = 0;
    private final PlayerLogicStateMachineVariables variables;
    private final List<HotSpotData> hotSpotDataOrigin;
    private final List<HotSpotData> hotSpotDataCurrentlyDisplayed;

    /**
     * Picks the first entry not yet in local history, where episodes count as unplayed even if
     * played. When every entry was played, it walks the list in order and wraps to 0. With three
     * entries and the index at -1, calls return 0, 1, 2, 0 and so on. The index lives in a field,
     * so the rotation carries over between calls. An empty list throws at get.
     */
    private Media getRevolverPlayNextMedia() {
        Media nextMedia = null;
        for (final Media candidate : exitPlayMediaList) {
            if (!LocalHistory.getInstance().wasPlayed(candidate.getConnector(), playMode, candidate.getId())
                    || variables.getEpisodeContainerReportingHelper().isEpisode(candidate)) {
                nextMedia = candidate;
                break;
            }
        }
        if (nextMedia == null) {
            // every entry was already played: cycle through the exit play list
            if (exitPlayMediaList.size() - 1 > previousExitPlayMediaIndex) {
                previousExitPlayMediaIndex++;
            } else {
                previousExitPlayMediaIndex = 0;
            }
            nextMedia = exitPlayMediaList.get(previousExitPlayMediaIndex);
        }
        return nextMedia;
    }

    /**
     * A null second line becomes "", both in the player and in the returned value, so callers
     * never receive null.
     */
    private String getSubtitle(final Media media) {
        final String subtitle = media.getSecondLine(domainData.getPlayersubtitlemode());
        final ExoPlayerAdapter exoPlayer = (ExoPlayerAdapter) variables.getPlayer();
        if (subtitle == null) {
            exoPlayer.setSubtitle("");
            return "";
        }
        exoPlayer.setSubtitle(subtitle);
        return subtitle;
    }

    private ThumbUrl getThumbActionUrl(final Media media) {
        // The A/B fallback is taken from the current media, not from the media passed in, and is
        // only used when no action image exists.
        final ThumbUrl abTestThumbUrl = getABTestThumbUrl(getCurrentMedia(), true, false);
        final ThumbUrl mediaThumbUrl = new ThumbUrl();
        mediaThumbUrl.setThumbUrl(media.getThumbAction(),
                media.getOriginalResult().getImagedata().getDescription_action());
        final ThumbUrl containerThumbUrl = new ThumbUrl();
        ThumbUrl containerAbTestThumbUrl = new ThumbUrl();
        // Without container data, both container candidates stay empty ThumbUrls, so the checks
        // below skip them.
        final MediaResult containerData = media.getContainerData();
        if (containerData != null) {
            containerThumbUrl.setThumbUrl(containerData.getImagedata().getThumb_action(),
                    containerData.getImagedata().getDescription_action());
            containerAbTestThumbUrl = getABTestThumbUrl(createMediaFromMediaResult(containerData), true, false);
        }
        // prefer the media's own action image, then the container's, then the A/B test images
        if (!Utils.imageIsEmpty(mediaThumbUrl.getThumbUrl())) {
            return mediaThumbUrl;
        }
        if (!Utils.imageIsEmpty(containerThumbUrl.getThumbUrl())) {
            return containerThumbUrl;
        }
        if (!Utils.imageIsEmpty(containerAbTestThumbUrl.getThumbUrl())) {
            return containerAbTestThumbUrl;
        }
        return abTestThumbUrl;
    }

    /**
     * The pause, post and preslate getters share one pattern: use the slate image of the current
     * media if it has one, otherwise its A/B test thumbnail.
     */
    private ThumbUrl getThumbPauselateUrl() {
        final String thumbPauseslate = getCurrentMedia().getOriginalResult().getImagedata().getThumbPauseslate();
        final String descriptionPauseslate =
                getCurrentMedia().getOriginalResult().getImagedata().getDescription_pauseslate();
        if (Utils.imageIsEmpty(thumbPauseslate)) {
            return getABTestThumbUrl(getCurrentMedia(), true, false);
        }
        final ThumbUrl thumbUrl = new ThumbUrl();
        thumbUrl.setThumbUrl(thumbPauseslate, descriptionPauseslate);
        return thumbUrl;
    }

    private ThumbUrl getThumbPostlateUrl() {
        final String thumbPostslate = getCurrentMedia().getOriginalResult().getImagedata().getThumbPostslate();
        final String descriptionPostslate =
                getCurrentMedia().getOriginalResult().getImagedata().getDescription_postslate();
        if (Utils.imageIsEmpty(thumbPostslate)) {
            return getABTestThumbUrl(getCurrentMedia(), true, false);
        }
        final ThumbUrl thumbUrl = new ThumbUrl();
        thumbUrl.setThumbUrl(thumbPostslate, descriptionPostslate);
        return thumbUrl;
    }

    private ThumbUrl getThumbPreslateUrl() {
        final String thumbPreslate = getCurrentMedia().getOriginalResult().getImagedata().getThumbPreslate();
        final String descriptionPreslate =
                getCurrentMedia().getOriginalResult().getImagedata().getDescription_preslate();
        if (Utils.imageIsEmpty(thumbPreslate)) {
            return getABTestThumbUrl(getCurrentMedia(), true, false);
        }
        final ThumbUrl thumbUrl = new ThumbUrl();
        thumbUrl.setThumbUrl(thumbPreslate, descriptionPreslate);
        return thumbUrl;
    }

    /**
     * Returns null unless the device is a TV and the layout is the TV controller view. Callers
     * must check for null.
     */
    private NexxTVControllerView getTvView() {
        final NexxLayout layerManager = variables.getLayout();
        if (DeviceManager.getInstance().isTV() && layerManager instanceof NexxTVControllerView) {
            return (NexxTVControllerView) layerManager;
        }
        return null;
    }

    private void handleAdEventForTv(final boolean adsUiVisible) {
        if (getTvView() != null) {
            getTvView().setAdsUiVisible(adsUiVisible);
        }
    }

    /**
     * Every branch clears the download hint first, so no stale download hint survives any status.
     * Unknown statuses only clear it.
     */
    private void handleFileDownloadingStatus(final Integer status, final boolean showSuccessOverlay) {
        final NexxLayout layerManager = variables.getLayout();
        // 8 and 1009 finish the download, 101 keeps it running, the listed others are errors
        switch (status) {
            case 8:
            case 1009:
                layerManager.resetHintView(HintType.DOWNLOAD);
                if (showSuccessOverlay) {
                    layerManager.showSuccessfulDownloadOverlay();
                }
                break;
            case 101:
                layerManager.resetHintView(HintType.DOWNLOAD);
                layerManager.showDownloadOverlay();
                break;
            case 16:
            case 1000:
            case 1001:
            case 1002:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
                layerManager.resetHintView(HintType.DOWNLOAD);
                layerManager.setLayoutHintView(HintType.ERROR, UserMessages.getInstance().getErrorOccured());
                break;
            default:
                layerManager.resetHintView(HintType.DOWNLOAD);
                break;
        }
    }

    private void handleHotSpot(final long playTime) {
        // toRemove is worked out against the set shown before this tick, so it must run before the
        // displayed list is replaced below. The displayed list ends up equal to the spots relevant
        // now.
        final List<HotSpotData> relevantOnlyForCurrentPlayTime = variables.getHotSpotDisplayingFilter()
                .getRelevantOnlyForCurrentPlayTime(hotSpotDataOrigin, playTime);
        final List<HotSpotData> toRemove = variables.getHotSpotDisplayingFilter()
                .getToRemove(hotSpotDataCurrentlyDisplayed, relevantOnlyForCurrentPlayTime);
        variables.getLayout().showHotSpot(relevantOnlyForCurrentPlayTime, domainData, this);
        variables.getLayout().removeHotSpot(toRemove);
        hotSpotDataCurrentlyDisplayed.clear();
        hotSpotDataCurrentlyDisplayed.addAll(relevantOnlyForCurrentPlayTime);
    }

    private void handleWatermark(final long playTime) {
        // An override of -1 defers to the domain flag. Because the next check also requires the
        // domain flag to be 1, the override can only switch the watermark off, never on.
        final boolean watermarkEnabled = overrideWatermarkMode != -1
                ? overrideWatermarkMode == 1
                : domainData.getAllowWatermark() == 1;
        // Nothing is shown while an IMA ad plays or before watermark_delay is reached, in the same
        // time unit as playTime.
        if (!isImaPlaying() && watermarkEnabled && domainData.getAllowWatermark() == 1
                && domainData.getWatermark_delay() <= playTime) {
            final String customWatermark =
                    getCurrentMedia().getOriginalResult().getStreamdata().getCustomWatermark();
            String watermark = domainData.getThumb_watermark();
            // a media specific watermark overrides the domain one
            if (Utils.imageIsEmpty(customWatermark)) {
                if (Utils.imageIsEmpty(watermark)) {
                    watermark = "";
                }
            } else {
                watermark = customWatermark;
            }
            // A stream watermark mode of -1 suppresses the watermark even when an image is
            // available.
            if (!watermark.isEmpty()
                    && getCurrentMedia().getOriginalResult().getStreamdata().getWatermarkMode() != -1) {
                variables.getLayout().showWatermark(watermark, domainData.getWatermark_position(),
                        domainData.getWatermark_alpha(), domainData.getWatermark_margin(),
                        domainData.getWatermark_scale());
            }
        }
    }

    /**
     * The playMode field is assigned inside this method, after the fullscreen and PiP buttons are
     * configured.
     */
    private void initPlayerSkin(final int layoutVariant, final PlayMode playMode) {
        final NexxLayout layerManager = variables.getLayout();
        layerManager.setLayoutVariant(layoutVariant);
        if (DeviceManager.getInstance().isTV()) {
            layerManager.setWatermarkUpdateListener(new UpdateActionCallback(this, 6));
        }
        layerManager.buttonFullscreenEnabled(isEnableFullscreen(isAudio()), domainData.getFullScreenIcon());
        layerManager.enablePiPButton(isPipEnabled());
        layerManager.setPiPButtonListener(new ButtonActionCallback(this, 5));
        this.playMode = playMode;
        // The start screen is enabled here for every autoplay mode except ShowStartScreen.
        if (!getAutoPlayMode().equals(AutoPlayMode.ShowStartScreen)) {
            layerManager.enableStartScreen(getImageScaleMode(), false, isEnableStartScreenTitle(),
                    new ActionCallback(this, 7));
        }
    }

    private void initPremiereCountdownView(final MediaResult.StreamData data, final PremiereType type) {
        // The waiting flag is set before any view work, so it is already set even if nothing below
        // matches.
        variables.setWaitingForPremiere(true);
        final NexxLayout layerManager = variables.getLayout();
        final Media content = getMediaContent();
        final int resDrawableID = R.string.fa_clock;
        layerManager.enableLayout(true);
        ThumbUrl contentThumbUrl;
        String premiereText, slogan = "";
        if (isPremiere(data, type)) {
            layerManager.enableLayout(true);
            premiereText = UserMessages.getInstance().getPremiereHeader();
            if (type == PremiereType.FixedPremiere) {
                slogan = UserMessages.getInstance().getPremiereFixedSlogan().replace("{date}",
                        InternalUtils.timestampToLocalDate(
                                data.getPremiereFixedDate(), sessionData.getLanguage(), true));
            } else if (type == PremiereType.Premiere) {
                // For a relative premiere, the slogan goes straight into the small information
                // view, and the slogan passed below stays "". For example, {time} is replaced by
                // the runtime text of the seconds left.
                layerManager.updateSmallInformation(UserMessages.getInstance().getPremiereSlogan().replace(
                        "{time}", InternalUtils.durationToRuntime(data.getSecondsUntilPremiere())));
            } else {
                slogan = UserMessages.getInstance().getPremiereVagueSlogan();
            }
            contentThumbUrl = getThumbPreslateUrl();
        } else if (isLivePaused(data)) {
            premiereText = UserMessages.getInstance().getPauseHeader();
            slogan = UserMessages.getInstance().getPauseSlogan();
            contentThumbUrl = getThumbPauselateUrl();
        } else if (isLiveEnded(data) || isLiveOff(data)) {
            premiereText = UserMessages.getInstance().getEndHeader();
            contentThumbUrl = getThumbPostlateUrl();
        } else {
            premiereText = "";
            contentThumbUrl = null;
        }
        // Reached when none of the premiere or live states apply. The current media's A/B
        // thumbnail is then used, and premiereText stays "".
        if (contentThumbUrl == null) {
            contentThumbUrl = getABTestThumbUrl(
                    getCurrentMedia(), true, false);
        }
        final String slug = buildSmallInformationSlug(content);
        final InfoContent content_ = new InfoContent(slug,
                content.getTitle(), content.getSubtitle(),
                getReleaseDate(content), content.getAwardData(),
                sessionData.getLanguage());
        layerManager.showSmallInformation(new SmallInformationPartView.SmallInformationPartViewData(
                premiereText,
                slogan,
                checkThumbFilePath(variables.getPlayer().getContext(), contentThumbUrl.getThumbUrl()),
                contentThumbUrl.getDescription(),
                content.getTitle(),
                getSubtitle(content),
                isEnableStartScreenTitle(),
                content_, isInfoButtonEnabled(slug), resDrawableID));

        // The join and download buttons are only set up when the connected-event check passes.
        if (checkConnectedEventOk(data)) {
            setupPremiereJoinButtonEnabled();
            setupDownloadPremiereButtonEnabled();
        }
    }

    private void initRackMediaDisplayMode(final List<Media> mediaList) {
        // An empty list returns early, leaving the previous rack models and startPosition
        // untouched.
        if (mediaList.isEmpty()) {
            return;
        }
        rackMediaDisplayModelList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            rackMediaDisplayModelList.add(new MediaDisplayModel(
                    getABTestThumbUrl(mediaList.get(i), false, false),
                    mediaList.get(i)
            ));
        }
        // Only runs while startPosition is still 0, so a start position that was set earlier is
        // kept. The chosen index follows the audio languages in list order. If nothing matches, it
        // stays 0.
        if (startPosition == 0) {
            int chosenIndex = 0;
            final AudioTrack[] languages = getRackAudioLanguages(mediaList);
            c_2 languageToShow = variables.getUserData().getSelectedAudioLanguage();
            // With no usable user selection, it falls back to the session language paired with 0.
            if (languageToShow == null || TextUtils.isEmpty((CharSequence) languageToShow.a)) {
                languageToShow = new c_2<>(sessionData.getLanguage(), 0);
            }
            for (int i = 0; i < languages.length; i++) {
                if (languageToShow.equals(languages[i].getLanguage())) {
                    chosenIndex = i;
                    break;
                }
            }
            startPosition = chosenIndex;
        }
    }

    private void initRealtimeController() {
        // Offline playback never creates or updates a realtime controller.
        if (dataMode.equals(DataMode.OFFLINE)) {
            return;
        }
        if (getCurrentMedia().getUseRealtime()) {
            // The controller and its listener are created once and reused for later media. A media
            // without realtime detaches it by passing null instead of destroying it.
            if (realtimeController == null) {
                realtimeController = new RealtimeController(InternalUtils.getAppContext());
                realtimeController.listenToEventWith(
                        new ActionCallback(this, 1));
            }
            realtimeController.setCurrentMedia(getCurrentMedia(), playMode);
        } else {
            if (realtimeController != null) {
                realtimeController.setCurrentMedia(null, playMode);
            }
        }
    }

    private void initScenesMediaDescriptions(final List<Media> descriptionModelList) {
        if (allowScenesSeekingDescription()) {
            final ArrayList<ScenesMediaDescription> scenesMediaDescriptions = new ArrayList<>();
            for (int i = 0; i < descriptionModelList.size(); i++) {
                // Each scene runs from its own validfrom (seconds) to just before the next scene
                // starts, in milliseconds. For "12.5" followed by "30", the range is 12500 to
                // 29999. The last scene ends at the media runtime. A validfrom that is not numeric
                // makes parseFloat throw NumberFormatException.
                scenesMediaDescriptions.add(new ScenesMediaDescription(
                        Float.parseFloat(
                                descriptionModelList.get(i).getOriginalResult().getStreamdata().
                                        getValidfrom_raw()) * 1000,
                        i == descriptionModelList.size() - 1 ?
                                InternalUtils.runtimeToDuration(getCurrentMedia().getRuntime()) * 1000 :
                                Float.parseFloat(
                                        descriptionModelList.get(i + 1).getOriginalResult().getStreamdata().
                                                getValidfrom_raw()) * 1000 - 1,
                        descriptionModelList.get(i).getTitle())
                );
            }
            final ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder =
                    new ScenesMediaDescriptionBuilder(scenesMediaDescriptions);
            variables.getLayout().setScenesMediaDescriptions(scenesMediaDescriptionBuilder);
        } else {
            variables.getLayout().clearScenesMediaDescriptions();
        }
    }

    private void initScenesOrChapterMediaDisplayModel(final List<Media> media, final List<MediaDisplayModel> displayModels) {
        // Appends to the caller's list, so the caller owns its contents. Seek points are validfrom
        // seconds times 1000, for example "4" becomes 4000.0.
        for (int i = 0; i < media.size(); i++) {
            displayModels.add(new MediaDisplayModel(getABTestThumbUrl(
                    media.get(i), true, false),
                    media.get(i)));
        }
        if (isScenesSeekbarEnabled(2)) {
            final ArrayList<Float> scenesSeekPoints = new ArrayList<>();
            for (final Media seekItem : media) {
                scenesSeekPoints.add(Float.parseFloat(
                        seekItem.getOriginalResult().getStreamdata().getValidfrom_raw()) * 1000);
            }
            variables.getLayout().setScenesSeekbarEnabled(true, scenesSeekPoints);
        } else {
            variables.getLayout().setScenesSeekbarEnabled(false, Collections.emptyList());
        }
    }

    /**
     * The stored user speed is returned even when 1.0 is applied to the player.
     */
    private float initSelectedSpeed(final boolean useSelectedQuality) {
        final float selectedPlaybackSpeed = variables.getUserData().getSelectedPlaybackSpeed();
        if (useSelectedQuality) {
            variables.getPlayer().setPlaybackSpeed(selectedPlaybackSpeed);
        } else {
            variables.getPlayer().setPlaybackSpeed(1.0f);
        }
        return selectedPlaybackSpeed;
    }

    private void initializeLayout() {
        final NexxLayout layerManager = variables.getLayout();
        initPlayerSkin(getLayoutVariant(domainData.getPlayerSkin()), playMode);
        layerManager.setPalette(new NexxLayout.Palette(domainData));
        // A "thin" progress bar uses 20, any other value uses 25.
        final int progbar_height = domainData.getProgbarheight().equals("thin") ? 20 : 25;
        layerManager.setAllowVisualSeek(domainData.getAllowVisualSeek());
        layerManager.setSeekBarHeight(progbar_height);
        layerManager.setSeekBarPaddingTop(domainData.getProgbarheight());

        // Override colors are hex without a leading '#'. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if (overrideSeekbarColor != null && !overrideSeekbarColor.isEmpty()) {
            layerManager.setSeekBarColor(overrideSeekbarColor);
        }
        if (overrideBackgroundColor != null && !overrideBackgroundColor.isEmpty()) {
            layerManager.setOverrideBackgroundColor(Color.parseColor
                    ("#" + overrideBackgroundColor));
        }
        if (domainData.getUiseekbgcolor() != null && !domainData.getUiseekbgcolor().isEmpty()) {
            layerManager.setSeekBarBGColor(Color.parseColor
                    ("#" + domainData.getUiseekbgcolor()));
        }
        // The sidebar is never enabled on a TV. Without an override on a phone, the layout keeps
        // its own default.
        if (overrideEnableSidebar != null) {
            layerManager.enableSidebar(overrideEnableSidebar == 1 &&
                    !DeviceManager.getInstance().isTV());
        } else if (DeviceManager.getInstance().isTV()) {
            layerManager.enableSidebar(false);
        }
        layerManager.applySafeAreaPadding(applySafeAreaPadding == 1);
        if (!TextUtils.isEmpty(domainData.getUiiconcolor())) {
            layerManager.setUIIconColor("#" + domainData.getUiiconcolor());
        }
        if (domainData.getUicolor() != null && !domainData.getUicolor().isEmpty()) {
            layerManager.setUIColor(
                    "#" + domainData.getUicolor(),
                    "#" + domainData.getUiiconcolor());
        }
        layerManager.setFontColor();
        if (domainData.getTilestyle() != null && !domainData.getTilestyle().isEmpty()) {
            layerManager.setTileStyle(TileStyle.parse(domainData.getTilestyle()));
        }
        if (domainData.getTitlestyle() != null && !domainData.getTitlestyle().isEmpty()) {
            layerManager.setTitleStyle(domainData.getTitlestyle());
        }
        // The start control position and alpha values are fixed here, whatever the domain settings
        // say.
        layerManager.setUIStartControlPos("center");
        layerManager.setUIAlpha(80, 90);

        if (domainData.getAllowmobileoverlays() == 0) {
            layerManager.setMobileOverlays(0);
        }
        // An icon set not listed here leaves the layout's current font unchanged. The solid set
        // switches to the sharp variant when tiles are squared.
        if (domainData.getIconSet().equals("solid")) {
            if (domainData.getTilestyle().equals("squared")) {
                layerManager.setFontStyle(R.font.fa_sharp_solid_900);
            } else {
                layerManager.setFontStyle(R.font.fa_solid_900);
            }
        } else if (domainData.getIconSet().equals("regular")) {
            layerManager.setFontStyle(R.font.fa_regular_400);
        } else if (domainData.getIconSet().equals("light")) {
            layerManager.setFontStyle(R.font.fa_light_300);
        } else if (domainData.getIconSet().equals("thin")) {
            layerManager.setFontStyle(R.font.fa_thin_100);
        }
        // Audio controls are set up last, after the fonts and colors have been applied.
        layerManager.setupAudioControllersUI(isAudio());
    }
}
