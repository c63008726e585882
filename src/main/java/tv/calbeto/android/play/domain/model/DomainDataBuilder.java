/*
 * Maps the Domain object of a session response onto a DomainData built through DomainData.Builder,
 * then updates two pieces of global player state. Most fields are copied as they are, while
 * integer flags become booleans and enum names become enum constants via valueOf. Each of the
 * seven == 1 flag checks (allowrate, allowreact, reactsonlyuser, usefavourites, uselikes,
 * useSessionStorage, adsEnabled) yields true only for exactly 1, so 2 or -1 read as false. The
 * global writes happen on every successful call, even if the caller discards the returned
 * settings.
 */
package tv.calbeto.android.play.domain.model;

import tv.calbeto.android.play.apiv3.responses.session.Domain;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitDisplayPreloadSkin;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.player_performance.PlayerPerformanceSystemProvider;

public class DomainDataBuilder {

    /**
     * factory for DomainData
     * @return DomainData
     */
    public static DomainData createDomainData(Domain d) {
        // autoplay 1 starts playback immediately and every other value shows the start screen.
        // allowscenes is one code split into three flags: 1 turns on scenes and seeking
        // description, 3 turns on the scenes seekbar and seeking description, 4 turns on all
        // three, and any other value (0 or 2, say) turns on none. The valueOf calls for allowmenu,
        // autoPlayNext and exitDisplayPreloadSkin throw IllegalArgumentException for a name that
        // is not a constant and NullPointerException for null, so one bad field aborts the whole
        // conversion. Only exitPlayMode is null-checked, and a null there passes through.
        DomainData settings = new DomainData.Builder()
                .autoplay(d.autoplay == 1 ? AutoPlayMode.StartImmediately : AutoPlayMode.ShowStartScreen)
                .playersubtitlemode(d.playersubtitlemode)
                .allowmenu(MenuVisibilityMode.valueOf(d.allowmenu))
                .autoPlayNext(AutoPlayNextMode.valueOf(d.autoPlayNext))
                .autoPlayNextSeconds(d.autoPlayNextSeconds)
                .cstatus(d.cStatus)
				.chromecastID(d.chromecastID)
                .contentURITemplate(d.contentURITemplate)
                .contentIDTemplate(d.contentIDTemplate)
                .allowDescription(d.allowdescription)
                .progbarheight(d.progBarHeight)
                .uiseekbgcolor(d.uiSeekBgColor)
                .adchannel(d.adChannel)
                .uicaptionstyle(d.uicaptionstyle)
                .uiiconcolor(d.uiiconcolor)
                .uicolor(d.uicolor)
                .uijpointcolor(d.uijpointcolor)
                .useOriginalForReport(d.useOriginalForReport)
                .allowmobileoverlays(d.allowmobileoverlays)
                .uialpha(d.uialpha)
                .payPreviewSeconds(d.payPreviewSeconds)
                .tilestyle(d.tilestyle)
                .titlestyle(d.titlestyle)
                .active(d.active)
                .fontcolor(d.fontcolor)
                .subtitlefontcolor(d.subtitlefontcolor)
                .accentcolor(d.accentcolor)
                .thumb_playerthumb(d.thumbPlayerthumb)
                .exitPlayOption(d.exitPlayOption)
                .autofillWithMethod(d.autofillWithMethod)
                .exitdisplaypreload(d.exitdisplaypreload)
                .exitDisplayPreloadSkin(ExitDisplayPreloadSkin.valueOf(d.exitDisplayPreloadSkin))
                .useContainerMetadata(d.useContainerMetadata)
                .ads_enableOverlay(d.adsEnableOverlay)
                .allowcaptions(d.allowcaptions)
                .allowtitle(d.allowtitle)
                .allowrate(d.allowrate == 1)
                .allowreact(d.allowreact == 1)
                .reactsonlyuser(d.reactsonlyuser == 1)
                .allowscenes(d.allowscenes == 1 || d.allowscenes == 4)
                .allowScenesSeekbar(d.allowscenes == 3 || d.allowscenes == 4)
                .allowScenesSeekingDescription(d.allowscenes == 1 || d.allowscenes == 3 || d.allowscenes == 4)
                .usefavourites(d.usefavourites == 1 ? true : false)
                .uselikes(d.uselikes == 1 ? true : false)
                .exitPlayMode( d.exitPlayMode == null ? null : ExitPlayMode.valueOf(d.exitPlayMode))
                .iconSet(d.iconset)
                .playerSkin(d.playerskin)
                .autoplayimage(d.autoplayimage)
                .imageScaleMode(d.imageScaleMode)
                .useSessionStorage(d.useSessionStorage == 1 ? true : false)
                .adsEnabled(d.adsEnabled == 1 ? true : false)
                .allowwatermark(d.allowwatermark)
                .allowSwipe(d.allowSwipe)
                .allowPiP(d.allowPiP)
                .pipOnAppBackground(d.pipOnAppBackground)
                .watermark_alpha(d.watermarkAlpha)
                .watermark_delay(d.watermarkDelay)
                .watermark_margin(d.watermarkMargin)
                .watermark_scale(d.watermarkScale)
                .watermark_position(d.watermarkPosition)
                .thumb_watermark(d.thumbWatermark)
                .usethumbs(d.usethumbs)
                .allowseekbuttons(d.allowseekbuttons)
                .allowtvseekbuttons(d.allowtvseekbuttons)
                .fullSreenIcon(d.fullscreenicon)
                .seekIcon(d.seekicon)
                .useAudioCachingInSDK(d.useAudioCachingInSDK)
                .startTitleDisplay(d.startTitleDisplay)
                .streamingMix(d.streamingMix)
                .totalTimeMode(d.totalTimeMode)
                .localMediaAnonymousSupported(d.localMediaAnonymousSupported)
                .localMediaSupported(d.localMediaSupported)
                .enableSystemMediaApp(d.enableSystemMediaApp)
                .abTestMode(d.abTestMode)
                .startButtonWithArea(d.startButtonWithArea)
                .allowtrickplay(d.allowtrickplay)
                .autoHotSpotPosition(d.autoHotSpotPosition)
                .hotspotbgcolor(d.hotspotbgcolor)
                .hotspotfontcolor(d.hotspotfontcolor)
                .usePortraitFill(d.usePortraitFill)
                .respectAutoPlayDataSaver(d.respectAutoPlayDataSaver)
                .respectForKids(d.respectForKids)
                .allowVisualSeek(d.allowVisualSeek)
                .allowAutoResume(d.allowautoresume)
                .allowpremierejoin(d.allowpremierejoin)
                .allowpremieredownload(d.allowpremieredownload)
                .restrictToAppIDs(d.restrictToAppIDs)
                .uilistitembgcolor(d.uilistitembgcolor)
                .uilistitemfontcolor(d.uilistitemfontcolor)
                .uibuttonfontcolor(d.uibuttonfontcolor)
                .uibuttonbgcolor(d.uibuttonbgcolor)
                .uishadowcolor(d.uishadowcolor)
                .captionbgcolor(d.captionbgcolor)
                .captionfontcolor(d.captionfontcolor)
                .backgroundColor(d.backgroundcolor)
                .audioBackgroundColor(d.audioBackgroundColor)
                .audioUiIconColor(d.audioUiIconColor)
                .audioFontColor(d.audioFontColor)
                .audioSubtitleFontColor(d.audioSubtitleFontColor)
                .allowSystemCaptionStyle(d.allowSystemCaptionStyle)
                .audioLayout(d.audioLayout)
                .build();

        // Runs only after build() returns, so a failing enum conversion above skips it. Each
        // successful conversion calls the performance provider's initPlayerReadyTime once.
        PlayerPerformanceSystemProvider.get().initPlayerReadyTime();
        // Picks the TV or non-TV seek field by device type, the same values passed to
        // allowtvseekbuttons and allowseekbuttons above. On a TV the allowseekbuttons value plays
        // no part in the global setting.
        GlobalPlayerSettings.getInstance().seekDuration = DeviceManager.getInstance().isTV() ? d.allowtvseekbuttons : d.allowseekbuttons;
        // The settings are returned only after both global updates, so callers already see the new
        // seek duration in effect.
        return settings;
    }
}
