/*
 * Guards another IApiController using the data mode held in GlobalPlayerSettings. Online requests
 * are refused with ApiUnavailableException unless the mode is API. Reporting is refused only in
 * OFFLINE mode. finishMediaDownload, getStaticDetails, the two static media lookups,
 * prepareMediaDownload and staticSessionInit are forwarded in every mode. The mode is read on each
 * call rather than cached here, so any change to it applies from the next request. Each check runs
 * before delegation, so a refused request never reaches origin.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.api.exeption.ApiUnavailableException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.request.RequestObject;

public class SettingApiControllerBridge implements IApiController {

    /**
     * The controller that does the real work; it is reached only after the relevant check passes.
     */
    private final IApiController origin;
    /**
     * Shared settings whose dataMode decides which requests may proceed; this bridge only reads
     * it.
     */
    private final GlobalPlayerSettings globalPlayerSettings;

    public SettingApiControllerBridge(
            final IApiController origin,
            final GlobalPlayerSettings globalPlayerSettings
    ) {
        this.origin = origin;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    /**
     * Strict check: passes only when dataMode is exactly API, and any other value, including null,
     * throws. ApiUnavailableException must be unchecked because no method here declares it, so it
     * propagates to callers unless caught.
     */
    private void checkIsApiAvailable() {
        if (globalPlayerSettings.dataMode != DataMode.API) {
            throw new ApiUnavailableException("Api not available");
        }
    }

    /**
     * Looser check: throws only for OFFLINE, so API, any other mode and a null dataMode all pass.
     */
    private void checkIsNotOffline() {
        if (globalPlayerSettings.dataMode == DataMode.OFFLINE) {
            throw new ApiUnavailableException("Api not available");
        }
    }

    /**
     * Like, rate, reaction and favourite changes all use the strict check and need full API mode.
     */
    @Override
    public ApiResponse addLike(final int i, final String s, final float v) {
        checkIsApiAvailable();
        return origin.addLike(i, s, v);
    }

    @Override
    public ApiResponse addRate(final int i, final int i1, final String s, final float v) {
        checkIsApiAvailable();
        return origin.addRate(i, i1, s, v);
    }

    @Override
    public ApiResponse addReaction(final String s, final int i, final String s1, final float v) {
        checkIsApiAvailable();
        return origin.addReaction(s, i, s1, v);
    }

    @Override
    public ApiResponse addToFavourites(final int i, final String s, final float v) {
        checkIsApiAvailable();
        return origin.addToFavourites(i, s, v);
    }

    /**
     * The check runs before any of the ten arguments are forwarded, so nothing is sent outside API
     * mode.
     */
    @Override
    public ApiResponse addToWatched(final int i,
                                    final String s,
                                    final String s1,
                                    final String s2,
                                    final String s3,
                                    final String s4,
                                    final int i1,
                                    final int i2,
                                    final int i3,
                                    final int i4
    ) {
        checkIsApiAvailable();
        return origin.addToWatched(i, s, s1, s2, s3, s4, i1, i2, i3, i4);
    }

    /**
     * Keyed media lookups are online-only, while the static lookups near the end of the class are
     * not checked.
     */
    @Override
    public ApiResponse<MediaResult[]> getExitDisplayMedia(final Map<String, String> keys,
                                                          final Streamtype streamtype,
                                                          final ExitPlayMediaType mediaType,
                                                          final String id
    ) {
        checkIsApiAvailable();
        return origin.getExitDisplayMedia(keys, streamtype, mediaType, id);
    }

    @Override
    public ApiResponse<?> getGlobalMediaById(final Map<String, String> keys, final int id) {
        checkIsApiAvailable();
        return origin.getGlobalMediaById(keys, id);
    }

    @Override
    public ApiResponse<?> getMediaById(final Map<String, String> keys,
                                       final PlayMode playMode,
                                       final String id
    ) {
        checkIsApiAvailable();
        return origin.getMediaById(keys, playMode, id);
    }

    @Override
    public ApiResponse<PaymentResponse> getPaymentItemState(final Map<String, String> items) {
        checkIsApiAvailable();
        return origin.getPaymentItemState(items);
    }

    @Override
    public ApiResponse<?> getRemoteMediaById(final Map<String, String> keys,
                                             final String mediaId,
                                             final String type
    ) {
        checkIsApiAvailable();
        return origin.getRemoteMediaById(keys, mediaId, type);
    }

    /**
     * Text track data also requires API mode, even though the url is passed in by the caller.
     */
    @Override
    public ApiResponse<TextTrack> getTextTrackData(final String url,
                                                   final String token,
                                                   final String param2name,
                                                   final String param2val
    ) {
        checkIsApiAvailable();
        return origin.getTextTrackData(url, token, param2name, param2val);
    }

    /**
     * Keep-alive is refused outside API mode, so callers see ApiUnavailableException rather than a
     * response.
     */
    @Override
    public ApiResponse<Object> keepAlive() {
        checkIsApiAvailable();
        return origin.keepAlive();
    }

    /**
     * Premiere join and unjoin both need API mode.
     */
    @Override
    public ApiResponse<PremiereJoinResult> premiereJoin(final String mediaId,
                                                        final String premiereId
    ) {
        checkIsApiAvailable();
        return origin.premiereJoin(mediaId, premiereId);
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereUnjoin(final String mediaId,
                                                          final String premiereId
    ) {
        checkIsApiAvailable();
        return origin.premiereUnjoin(mediaId, premiereId);
    }

    /**
     * Checked, unlike prepareMediaDownload below, which is forwarded in any mode.
     */
    @Override
    public ApiResponse<PrepareDownloadResult> prepareDownload(final String url,
                                                              final String token,
                                                              final String lang
    ) {
        checkIsApiAvailable();
        return origin.prepareDownload(url, token, lang);
    }

    @Override
    public ApiResponse removeFromFavourites(final int mediaId, final String url, final float revenueShareId) {
        checkIsApiAvailable();
        return origin.removeFromFavourites(mediaId, url, revenueShareId);
    }

    @Override
    public ApiResponse removeLike(final int mediaId, final String url, final float revenueShareId) {
        checkIsApiAvailable();
        return origin.removeLike(mediaId, url, revenueShareId);
    }

    @Override
    public ApiResponse removeRate(final int mediaId,
                                  final int val,
                                  final String url,
                                  final float revenueShareId
    ) {
        checkIsApiAvailable();
        return origin.removeRate(mediaId, val, url, revenueShareId);
    }

    @Override
    public ApiResponse removeReaction(final String type,
                                      final int mediaId,
                                      final String url,
                                      final float revenueShareId
    ) {
        checkIsApiAvailable();
        return origin.removeReaction(type, mediaId, url, revenueShareId);
    }

    /**
     * The only method using the looser check, so reporting is allowed in every mode except
     * OFFLINE.
     */
    @Override
    public Object sendReporting(final RequestObject req) {
        checkIsNotOffline();
        return origin.sendReporting(req);
    }

    /**
     * sessionInit requires API mode, while staticSessionInit at the end of the class does not.
     */
    @Override
    public ApiResponse<SessionInitResult> sessionInit(final Map<String, String> streamingConfig) {
        checkIsApiAvailable();
        return origin.sessionInit(streamingConfig);
    }

    /**
     * From here on requests are forwarded with no check, so they also run when dataMode is
     * OFFLINE.
     */
    @Override
    public ApiResponse<Object> finishMediaDownload(final Map<String, String> keys) {
        return origin.finishMediaDownload(keys);
    }

    /**
     * Static details are forwarded unchecked in any mode.
     */
    @Override
    public ApiResponse<StaticDetailsResult> getStaticDetails(final int i,
                                                             final int i1,
                                                             final String s,
                                                             final String s1
    ) {
        return origin.getStaticDetails(i, i1, s, s1);
    }

    /**
     * Forwarded unchecked in any mode.
     */
    @Override
    public ApiResponse<?> getStaticGlobalMediaById(final int i) {
        return origin.getStaticGlobalMediaById(i);
    }

    /**
     * Forwarded unchecked, unlike the keyed getMediaById above.
     */
    @Override
    public ApiResponse<?> getStaticMediaById(final PlayMode playMode, final String id) {
        return origin.getStaticMediaById(playMode, id);
    }

    /**
     * Forwarded unchecked, unlike prepareDownload above.
     */
    @Override
    public ApiResponse<MediaDownloadResult> prepareMediaDownload(final Map<String, String> values) {
        return origin.prepareMediaDownload(values);
    }

    /**
     * Forwarded unchecked, so a static session can be started in OFFLINE mode.
     */
    @Override
    public ApiResponse<SessionInitResult> staticSessionInit(final Map<String, String> map) {
        return origin.staticSessionInit(map);
    }
}
