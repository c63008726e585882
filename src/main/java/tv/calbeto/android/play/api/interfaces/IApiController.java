/*
 * Declares the backend calls the player makes: session start, media and related-media lookups,
 * payment and download state, text tracks, premieres, keep-alive, reporting and user actions.
 * Nearly all return an ApiResponse wrapper. Calls that take a headers map let the caller supply
 * request headers, while the static and direct-argument variants take only identifiers.
 */
package tv.calbeto.android.play.api.interfaces;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoinResult;
import tv.calbeto.android.play.apiv3.responses.impls.PrepareDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.reporting.request.RequestObject;

public interface IApiController {

    ApiResponse<SessionInitResult> sessionInit(final Map<String, String> headers);
    ApiResponse<SessionInitResult> staticSessionInit(final Map<String, String> headers);

    /**
     * Media lookups return ApiResponse<?>, so callers must check the concrete result type
     * themselves. The play-mode form takes its ID as a string, the global form as an int.
     */
    ApiResponse<?> getMediaById(final Map<String, String> headers, final PlayMode currentPlayMode, final String playModeID);
    ApiResponse<?> getRemoteMediaById(final Map<String, String> headers, final String domainId, String mediaId);
    ApiResponse<?> getGlobalMediaById(final Map<String, String> headers, int mediaId);

    /**
     * Static counterparts of the lookups above, taking no headers map.
     */
    ApiResponse<?> getStaticMediaById(final PlayMode currentPlayMode, final String playModeID);
    ApiResponse<?> getStaticGlobalMediaById(final int mediaId);

    ApiResponse<PaymentResponse> getPaymentItemState(final Map<String, String> headers);
    ApiResponse<MediaDownloadResult> prepareMediaDownload(final Map<String, String> headers);
    ApiResponse<Object> finishMediaDownload(final Map<String, String> headers);

    /**
     * Unlike prepareMediaDownload, takes video ID, quality level and media type directly instead
     * of a headers map.
     */
    ApiResponse<PrepareDownloadResult> prepareDownload(final String videoid, final String qualityLevel, final String mediaTyp);

    ApiResponse<MediaResult[]> getExitDisplayMedia(final Map<String, String> headers, final Streamtype streamtype, final ExitPlayMediaType exitPlayMediaType, final String itemId);

    ApiResponse<TextTrack> getTextTrackData(final String mediaId, final String url, final String sessionId, final String auth);

    /**
     * Join and unjoin share one signature and both yield PremiereJoinResult.
     */
    ApiResponse<PremiereJoinResult> premiereJoin(final String url, final String premiereId);
    ApiResponse<PremiereJoinResult> premiereUnjoin(final String url, final String premiereId);

    ApiResponse<Object> keepAlive();

    ApiResponse<StaticDetailsResult> getStaticDetails(final int domain, final int mediaId, final String uid, final String sessionId);

    /**
     * Returns a bare Object, so the reply type is left to the implementation.
     */
    Object sendReporting(RequestObject requestObject);

    /**
     * User-action calls return a raw ApiResponse and carry the current playtime as a float.
     * addToWatched is the exception: it takes playtime as an int, along with the item's display
     * fields.
     */
    ApiResponse removeRate(int id, int rate, String url, float playtime);
    ApiResponse addRate(int id, int rate, String url, float playtime);

    ApiResponse removeFromFavourites(int id, String url, float playtime);
    ApiResponse addToFavourites(int id, String url, float playtime);

    ApiResponse addToWatched(int id, String title, String subtitle, String teaser, String streamurl, String url, int rate_positive, int rate_negative, int views, int playtime);

    ApiResponse removeReaction(String type, int clientId, String reaction, float playtime);
    ApiResponse removeLike(int clientId, String title, float playtime);

    ApiResponse addReaction(String type, int clientId, String reaction, float playtime);
    ApiResponse addLike(int clientId, String title, float playtime);
}
