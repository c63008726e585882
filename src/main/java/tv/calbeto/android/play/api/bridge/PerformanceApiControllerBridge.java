/*
 * Decorates another IApiController so that most requests are timed and reported to the
 * ReportingManager as performance events. Each timed method records the wall-clock start,
 * delegates to origin, reports the elapsed seconds with the call target, processing time and
 * status read from the response metadata, and returns the response unchanged. keepAlive,
 * premiereJoin, premiereUnjoin, prepareDownload and sendReporting delegate without timing. Only
 * the reporting step is synchronized on this bridge, so requests to origin still run concurrently
 * while their events are produced one at a time.
 */
package tv.calbeto.android.play.api.bridge;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.HTTPVerb;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.request.RequestObject;

public class PerformanceApiControllerBridge implements IApiController {

    /**
     * The wrapped controller that performs every request; this bridge only adds measurement around
     * it and never alters arguments or results.
     */
    private final IApiController origin;
    /**
     * Receives one performance event for each timed request that returns.
     */
    private final ReportingManager reportingManager;
    private final GlobalPlayerSettings globalPlayerSettings;

    public PerformanceApiControllerBridge(
            final IApiController origin,
            final ReportingManager reportingManager,
            final GlobalPlayerSettings globalPlayerSettings
    ) {
        this.origin = origin;
        this.reportingManager = reportingManager;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    /**
     * Must run after origin returns, with start captured before the call. The duration is taken
     * inside this method after the lock is acquired, so time spent waiting behind another thread's
     * report is included in it. The response must be non-null with metadata, since the call
     * target, processing time and status are all read from it. Every event is tagged GET whatever
     * request produced it.
     */
    private synchronized void executeApiPerformanceEvent(
            final ApiResponse response,
            final long start
    ) {
        final float duration = getPerformanceDuration(start);
        reportingManager.executeApiPerformanceEvent(
                HTTPVerb.GET,
                response.getMetadata().getCalledwith(),
                duration,
                response.getMetadata().getProcessingtime(),
                response.getMetadata().getStatus()
        );
    }

    /**
     * If origin throws, the exception propagates before the report, so a failed request produces
     * no event; this holds for every timed method below.
     */
    @Override
    public ApiResponse addLike(final int i, final String s, final float v) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.addLike(i, s, v);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed the same way: both ints, the String and the float are forwarded in their original
     * order.
     */
    @Override
    public ApiResponse addRate(final int i, final int i1, final String s, final float v) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.addRate(i, i1, s, v);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Reaction additions are timed; the type String comes first, as in removeReaction further
     * down.
     */
    @Override
    public ApiResponse addReaction(final String s, final int i, final String s1, final float v) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.addReaction(s, i, s1, v);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    @Override
    public ApiResponse addToFavourites(final int i, final String s, final float v) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.addToFavourites(i, s, v);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * All ten arguments go to origin in the same order; none is inspected, so the event depends
     * only on the response metadata.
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
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.addToWatched(i, s, s1, s2, s3, s4, i1, i2, i3, i4);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * The generic type is kept, so callers get ApiResponse<Object> exactly as origin produced it.
     */
    @Override
    public ApiResponse<Object> finishMediaDownload(final Map<String, String> keys) {
        final long start = System.currentTimeMillis();
        final ApiResponse<Object> response = origin.finishMediaDownload(keys);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * The measured span covers everything origin does before it returns, while processing time is
     * read separately from the response metadata, so the two values can differ.
     */
    @Override
    public ApiResponse<MediaResult[]> getExitDisplayMedia(final Map<String, String> keys,
                                                          final Streamtype streamtype,
                                                          final ExitPlayMediaType mediaType,
                                                          final String id
    ) {
        final long start = System.currentTimeMillis();
        final ApiResponse<MediaResult[]> response = origin.getExitDisplayMedia(
                keys,
                streamtype,
                mediaType,
                id
        );
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * The wildcard response type is passed through; only its metadata is read for the event.
     */
    @Override
    public ApiResponse<?> getGlobalMediaById(final Map<String, String> keys, final int id) {
        final long start = System.currentTimeMillis();
        final ApiResponse<?> response = origin.getGlobalMediaById(keys, id);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed like the other media lookups; playMode and id are forwarded unchanged.
     */
    @Override
    public ApiResponse<?> getMediaById(final Map<String, String> keys,
                                       final PlayMode playMode,
                                       final String id
    ) {
        final long start = System.currentTimeMillis();
        final ApiResponse<?> response = origin.getMediaById(keys, playMode, id);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Payment state requests are timed and the PaymentResponse is returned as received.
     */
    @Override
    public ApiResponse<PaymentResponse> getPaymentItemState(final Map<String, String> items) {
        final long start = System.currentTimeMillis();
        final ApiResponse<PaymentResponse> response = origin.getPaymentItemState(items);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed; the keys map and both strings reach origin unchanged.
     */
    @Override
    public ApiResponse<?> getRemoteMediaById(final Map<String, String> keys,
                                             final String mediaId,
                                             final String type
    ) {
        final long start = System.currentTimeMillis();
        final ApiResponse<?> response = origin.getRemoteMediaById(keys, mediaId, type);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Static detail requests are timed as well, even though the setting bridge lets them through
     * in every data mode.
     */
    @Override
    public ApiResponse<StaticDetailsResult> getStaticDetails(final int i,
                                                             final int i1,
                                                             final String s,
                                                             final String s1
    ) {
        final long start = System.currentTimeMillis();
        final ApiResponse<StaticDetailsResult> response = origin.getStaticDetails(
                i,
                i1,
                s,
                s1
        );
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed; the single int id is forwarded as is.
     */
    @Override
    public ApiResponse<?> getStaticGlobalMediaById(final int i) {
        final long start = System.currentTimeMillis();
        final ApiResponse<?> response = origin.getStaticGlobalMediaById(i);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Static media lookups by play mode are timed the same way as the online getMediaById.
     */
    @Override
    public ApiResponse<?> getStaticMediaById(final PlayMode playMode, final String id) {
        final long start = System.currentTimeMillis();
        final ApiResponse<?> response = origin.getStaticMediaById(playMode, id);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Text track fetches are timed; the four strings are forwarded in order.
     */
    @Override
    public ApiResponse<TextTrack> getTextTrackData(final String url,
                                                   final String token,
                                                   final String param2name,
                                                   final String param2val
    ) {
        final long start = System.currentTimeMillis();
        final ApiResponse<TextTrack> response = origin.getTextTrackData(
                url,
                token,
                param2name,
                param2val
        );
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Not timed, so keep-alive requests never add performance events.
     */
    @Override
    public ApiResponse<Object> keepAlive() {
        return origin.keepAlive();
    }

    /**
     * Premiere join, like unjoin below, is forwarded without timing or reporting.
     */
    @Override
    public ApiResponse<PremiereJoinResult> premiereJoin(final String mediaId,
                                                        final String premiereId
    ) {
        return origin.premiereJoin(mediaId, premiereId);
    }

    @Override
    public ApiResponse<PremiereJoinResult> premiereUnjoin(final String mediaId,
                                                          final String premiereId
    ) {
        return origin.premiereUnjoin(mediaId, premiereId);
    }

    /**
     * Forwarded untimed, unlike prepareMediaDownload below, which is timed.
     */
    @Override
    public ApiResponse<PrepareDownloadResult> prepareDownload(final String url,
                                                              final String token,
                                                              final String lang
    ) {
        return origin.prepareDownload(url, token, lang);
    }

    /**
     * Timed, so media download preparation does produce an event.
     */
    @Override
    public ApiResponse<MediaDownloadResult> prepareMediaDownload(final Map<String, String> values) {
        final long start = System.currentTimeMillis();
        final ApiResponse<MediaDownloadResult> response = origin.prepareMediaDownload(values);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed; mediaId, url and revenueShareId are forwarded in order.
     */
    @Override
    public ApiResponse removeFromFavourites(final int mediaId, final String url, final float revenueShareId) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.removeFromFavourites(mediaId, url, revenueShareId);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed in the same way as addLike.
     */
    @Override
    public ApiResponse removeLike(final int mediaId, final String url, final float revenueShareId) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.removeLike(mediaId, url, revenueShareId);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed in the same way as addRate.
     */
    @Override
    public ApiResponse removeRate(final int mediaId,
                                  final int val,
                                  final String url,
                                  final float revenueShareId
    ) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.removeRate(mediaId, val, url, revenueShareId);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Timed in the same way as addReaction.
     */
    @Override
    public ApiResponse removeReaction(final String type,
                                      final int mediaId,
                                      final String url,
                                      final float revenueShareId
    ) {
        final long start = System.currentTimeMillis();
        final ApiResponse response = origin.removeReaction(type, mediaId, url, revenueShareId);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * Forwarded untimed; its declared result is a plain Object, not an ApiResponse, so no metadata
     * is available to report.
     */
    @Override
    public Object sendReporting(final RequestObject req) {
        return origin.sendReporting(req);
    }

    /**
     * Session initialisation is timed and its SessionInitResult response is returned unchanged.
     */
    @Override
    public ApiResponse<SessionInitResult> sessionInit(final Map<String, String> map) {
        final long start = System.currentTimeMillis();
        final ApiResponse<SessionInitResult> response = origin.sessionInit(map);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    /**
     * The static variant is timed too, with the streaming config map forwarded as given.
     */
    @Override
    public ApiResponse<SessionInitResult> staticSessionInit(final Map<String, String> streamingConfig) {
        final long start = System.currentTimeMillis();
        final ApiResponse<SessionInitResult> response = origin.staticSessionInit(streamingConfig);
        executeApiPerformanceEvent(response, start);
        return response;
    }

    // Elapsed time since start, in seconds
    private synchronized float getPerformanceDuration(final long start) {
        // Example: a start of 10000 and a current time of 11250 give 1250 ms, and dividing by
        // 1000.0f yields 1.25; float division keeps the fraction that integer division by 1000
        // would drop.
        return (System.currentTimeMillis() - start) / 1000.0f;
    }
}
