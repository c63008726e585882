/*
 * Declares the contract of a media manager that fetches media and domain data asynchronously and
 * passes the results to callback handlers instead of returning them. Callers set streaming
 * filters, a bumper mode override, a local media manager and a download listener provider. They
 * then request media by id, global id or remote reference, or load local media. Separate getters
 * expose ad models, the media list, the domain id, the cid and domain data.
 */
package tv.calbeto.android.play.logic;

import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.system.dto.AdModel;

public interface MediaManagerInterface {

    void overrideBumperMode(int bumperMode);
    void setStreamingFilter(String apiV3StreamingFilter);
    void setStreamingFilterDataSaver(String filterDataSaver);
    void startLoadLocalMedia(PlayMode requestedPlayMode, int requestedId,
                             String cid, int streamId, String domainId);

    void setMediaDownloadListenerProvider(NexxPLAY.MediaDownloadListenerProvider provider);

    /**
     * Results for all three media lookups arrive on the passed handler: media and stream data,
     * domain data with its session, or an exception through onMediaError.
     */
    void getRemoteMediaAsync(final String cid, String domainId, final String remoteReference, PlayMode requestedPlayMode,
                             final String skipAds, boolean allFormats, ResponseHandler handler);
    void getMediaAsync(final String cid, String requestedId, final PlayMode requestedPlayMode,
                             final String skipAds, boolean allFormats, ResponseHandler handler);
    void getGlobalMediaAsync(String cid, String domainId, int requestedGlobalId, boolean allFormats, ResponseHandler handler);

    void getRecommendationsAsync(Media media);

    /**
     * The pay check answers through its own handler, with the response string on success or a
     * message on failure.
     */
    void checkPayStatusAsync(Media media, Streamtype streamtype, DataMode offlineState,
                             PayStatusResponseHandler handler);
    AdModel[] getAdModelCast();
    AdModel getAdModel(PlayMode playMode);
    Map<String, AdModel[]> getAdModelsFull();

    List<Media> getMediaList();

    String getDomainId();

    int getVastMinimalDistance(PlayMode playMode);

    void setLocalMediaManager(LocalMediaManager localMediaManager);

    DomainData getDomainData();

    public String getCid();

    interface PayStatusResponseHandler {
            void onValidated(final String response);

            void onFailed(String message);
        }

    interface ResponseHandler {
        void onMediaDataAvailable(List<Media> playList, MediaResult.StreamData streamData);
        void onExitPlayMediaDataAvailable(List<Media> playList);
        void onDomainDataAvailable(DomainData domainData, General session, PlayMode playMode);
        void onMediaError(Exception e);
        /**
         * Has an empty default body, so handlers may ignore it and implement only the four
         * abstract callbacks.
         */
        default void useOnlyOrigin(boolean isOrigin) {
        }
    }
}
