/*
 * Fetches playable media for three kinds of request (comma-separated media ids, one global media
 * id, remote ids with a token key), merges the results with entries saved for offline playback,
 * and reports each outcome through a ResponseHandler. Each async request builds a new
 * TransactionGetMedia, copies the streaming filters into it, registers callbacks for the media
 * list, the exit-play list and errors, and then starts it with callSessionInit. When a list
 * arrives, the callback stores domain data, session data, ad models and the media list in fields
 * that the getters and startLoadLocalMedia read later. A session init is requested only while no
 * DomainData is held. In OFFLINE data mode the media-id and remote-id requests are answered from
 * the saved session and saved entries, with no transaction.
 */
package tv.calbeto.android.play.logic;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.domain.model.DomainDataBuilder;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.media.LocalMediaUrlBuilder;
import tv.calbeto.android.play.media.VideoUrlBuilderVod;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.offline.OfflineMediaEntry;
import tv.calbeto.android.play.system.NexxPlayModelInterface;
import tv.calbeto.android.play.system.TransactionGetMedia;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Holds the state of the most recent request; a new request replaces the transaction and clears
 * the media list, while domain, session and ad data persist until a later load overwrites them.
 */
public class MediaManager implements MediaManagerInterface{

    private final static String TAG = "MediaManager";

    private final NexxPlayModelInterface playModel;
    /**
     * Result of the latest request: set to null when a new transaction starts, then filled by that
     * transaction's media-list or error callback.
     */
    private List<Media> mediaList;
    private List<Media> exitPlayMediaList;
    /**
     * Rebuilt from the transaction's domain on each load, or from the saved session in offline
     * mode; while it is null, needsSessionInit returns true and each new transaction is asked to
     * init a session.
     */
    private DomainData DomainData;
    /**
     * Stored alongside DomainData; its language is copied into GlobalPlayerSettings on every load
     * and again before a local download starts.
     */
    private General sessionData;
    private final APIManager apiManager;
    /**
     * Only the latest transaction is kept, and the private callbacks read it through this field
     * rather than a captured reference, so they see whichever transaction was created last.
     */
    private TransactionGetMedia transaction;
    /**
     * Copied into each new transaction when it is created; changing it afterwards affects only
     * later requests.
     */
    private String streamingFilter = "";
    private String streamingFilterDataSaver = "";
    /**
     * Passed to every transaction.getMediaList call; set through overrideBumperMode.
     */
    private boolean bumperEnable = true;

    private LocalMediaManager localMediaManager;
    private NexxPLAY.MediaDownloadListenerProvider mediaDownloadListenerProvider;
    private final GlobalPlayerSettings globalPlayerSettings;

    /**
     * These ad fields are replaced only when a transaction returns a non-null value, so ads from
     * an earlier load survive a load that returns none.
     */
    private AdModel[] adModel;
    private AdModel[] adModelCast;
    private Map<String, AdModel[]> adModelsFull;

    public MediaManager(NexxPlayModelInterface playModel, APIManager apiManager) {
        this.playModel = playModel;
        this.apiManager = apiManager;
        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
    }

    /**
     * Compares the play mode's enum name exactly with each comma-separated entry, so "video,audio"
     * matches PlayMode.audio while an entry " audio" with a space does not; null or empty
     * streamtypes never match.
     */
    private boolean checkAdModelStreamtypes(AdModel adModel, PlayMode playMode) {
        if(adModel.streamtypes != null && !adModel.streamtypes.isEmpty()) {
            String[] split = adModel.streamtypes.split(",");
            for (String streamtypeString : split) {
                if (streamtypeString.equals(playMode.name())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * With saved entries, local Media are built from them and matched by id against the online
     * list; otherwise the list is rebuilt item by item from the current transaction through
     * checkMixedMedia. Reporting is switched to offline or online playback accordingly.
     */
    private List<Media> checkLocalMediaEntry(String domainid, PlayMode playMode, List<OfflineMediaEntry> localMceList, String remoteid, List<Media> onlineMediaReceived) {
        List<Media> mediaList;

        if (localMceList != null && !localMceList.isEmpty()) {

            // Reporting is marked as offline playback before matching, whether or not any online
            // item ends up replaced.
            apiManager.getReportingManager().setOfflinePlayback(true);

            ArrayList<Media> offlineMediaReceived = new ArrayList<>();

            for(OfflineMediaEntry localMce : localMceList) {
                offlineMediaReceived.addAll(getMediaFromOfflineMediaEntry(domainid, localMce, remoteid));
            }

            // we received a list of already available media data
            // now match by id and replace offline url with contentUri
            for(Media offlineMedia: offlineMediaReceived) {
                // Every offline item is checked against every online item, so an id that appears
                // twice in the online list gets the local URI, remote reference and original
                // result on both copies.
                for(Media onlineMedia: onlineMediaReceived) {
                    if(offlineMedia.getId() == onlineMedia.getId()) {
                        // media is available offline -> replace play url with local url
                        onlineMedia.setContentUri(offlineMedia.getContentUri());
                        onlineMedia.setRemoteReference(offlineMedia.getRemoteReference());
                        onlineMedia.setOriginalResult(offlineMedia.getOriginalResult());
                    }
                }
            }

            // Example: two saved entries and an empty online list deliver the two local Media; one
            // online Media with a matching id is delivered as that online Media carrying the local
            // content URI.
            if(onlineMediaReceived == null || onlineMediaReceived.isEmpty()) {
                // no response received -> we are offline
                mediaList = offlineMediaReceived;
            } else {
                mediaList = onlineMediaReceived;
            }
        } else {
            apiManager.getReportingManager().setOfflinePlayback(false);
            // On this path the onlineMediaReceived argument is not used; the list comes fresh from
            // the transaction.
            mediaList = checkMixedMedia(domainid, remoteid);
        }

        return mediaList;
    }

    /**
     * Acts only in live mode with a non-empty list whose first item has a connected replace-with
     * media; that media is turned into a single entry and built as VOD Media. In every other case,
     * including a build that yields nothing, the input list and mode come back unchanged.
     */
    private Pair<List<Media>, PlayMode> checkMediaList(List<Media> mediaList, PlayMode playMode) {

        if(playMode != PlayMode.live || mediaList.isEmpty()) {
            return new Pair<>(mediaList, playMode);
        }

        Media media = mediaList.get(0);

        if(!media.hasConnectedReplaceWith()) {
            return new Pair<>(mediaList, playMode);
        }

        MediaResult replaceWithResult = media.getOriginalResult().getConnectedMedia().getReplaceWith();

        // Even when a connected replacement is flagged, a null replace-with result keeps the live
        // list.
        if(replaceWithResult == null) {
            return new Pair<>(mediaList, playMode);
        }

        MediaEntry replacedMediaEntry = replaceWithResult.toMediaEntry(getDomainId());

        ArrayList<MediaEntry> leftOversList = new ArrayList<>();
        leftOversList.add(replacedMediaEntry);

        // Streaming mix falls back to 0 when no domain data has been loaded yet; SSL use comes
        // from the global network settings.
        int domainStreamingMix = getDomainData() != null ? getDomainData().streamingMix : 0;

        List<Media> result = TransactionGetMedia.makeMediaList(new VideoUrlBuilderVod(GlobalPlayerSettings.getInstance().networkSettings.useSSL, domainStreamingMix), leftOversList);

        if(result == null || result.isEmpty()) {
            return new Pair<>(mediaList, playMode);
        }

        // Only the replacement remains and the mode switches to video; any further items of the
        // live list are dropped.
        return new Pair<>(result, PlayMode.video);
    }

    /**
     * Swaps each transaction item that has a saved entry, looked up first by id and then by global
     * id, for the Media built from that entry; other items pass through. Example: online [A, B]
     * with only B saved gives [A, B'] where B' plays the local copy.
     */
    private List<Media> checkMixedMedia(String domainid, String remoteid) {

        List<Media> outputMediaList = new ArrayList<>();

        List<Media> incomingMediaList = transaction.getMediaList(bumperEnable);

        for(int idx = 0; idx < incomingMediaList.size(); idx++) {

            Media media = incomingMediaList.get(idx);

            OfflineMediaEntry localMce = getLocalMediaEntry(String.valueOf(media.getId()));

            if (localMce == null) {
                localMce = getLocalMediaEntry(String.valueOf(media.getGlobalId()));
            }

            if (localMce != null) {
                List<Media> localMediaList = getMediaFromOfflineMediaEntry(domainid, localMce, remoteid);
                for (Media localMedia : localMediaList) {
                    // The local copies take over the online item's container data, which the
                    // offline entry alone does not carry.
                    localMedia.setContainerData(media.getContainerData());
                }
                outputMediaList.addAll(localMediaList);
            } else {
                outputMediaList.add(media);
            }
        }

        return outputMediaList;
    }

    /**
     * Returns true whenever the data mode is OFFLINE, meaning the request has already been
     * answered here with data or an error; false tells the caller to go on with a network
     * transaction.
     */
    private boolean checkStaticDataMode(ResponseHandler responseHandler, String domainId, PlayMode playMode, List<OfflineMediaEntry> localMceList, String remoteId) {

        if (playModel.getDataMode() == DataMode.OFFLINE) {
            Utils.log(TAG, "getRemoteMediaAsync in offline mode.");
            // Set before any callback below, so the handler has it for every outcome of an offline
            // request.
            responseHandler.useOnlyOrigin(true);
            SessionInitResult sessionInitResult = localMediaManager != null ? localMediaManager.getSavedSessionInit() : null;
            if(sessionInitResult != null) {
                // The session id and domain data are restored from the saved session init,
                // replacing any DomainData held from an earlier load.
                apiManager.setSessionID(sessionInitResult.getGeneral().getCid());

                DomainData = DomainDataBuilder.createDomainData(sessionInitResult.getDomainData());

                // The app's package name must pass the domain's restrict-to-app-ids check; on
                // failure an error is sent and the method still returns true, so no network call
                // follows.
                if(!InternalUtils.checkRestrictToAppIDs(DomainData.getRestrictToAppIDs(), InternalUtils.getAppContext().getPackageName())) {
                    responseHandler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                    return true;
                }

                sessionData = sessionInitResult.getGeneral();
                responseHandler.onDomainDataAvailable(DomainData, sessionData, playMode);
                GlobalPlayerSettings.getInstance().language = sessionData.getLanguage();

                if(localMceList != null && !localMceList.isEmpty()) {

                    // Stream data is taken from the first saved entry only; later entries' stream
                    // data are not used.
                    MediaResult.StreamData streamData = null;
                    ArrayList<MediaEntry> rawMediaData = new ArrayList<>();

                    // add only available offline media data
                    for (OfflineMediaEntry localMce: localMceList) {
                        MediaEntry tempMce = localMce.getMediaResult().toMediaEntry(domainId);
                        tempMce.remoteReference = remoteId;
                        tempMce.originalResult = localMce.getMediaResult();
                        if (streamData == null) {
                            streamData = localMce.getMediaResult().getStreamdata();
                        }
                        rawMediaData.add(tempMce);
                    }

                    // The list is not passed through transaction.getMediaList, so bumperEnable has
                    // no effect on this path.
                    List<Media> mediaList = TransactionGetMedia.makeMediaList(new LocalMediaUrlBuilder(), rawMediaData);
                    responseHandler.onMediaDataAvailable(mediaList, streamData);
                } else {
                    // An OFFLINE request whose ids have no saved entry fails with "Media not
                    // found".
                    responseHandler.onMediaError(new Exception("Media not found"));
                }
            } else {
                // Without a LocalMediaManager or without a saved session init, the request fails
                // as a config error.
                responseHandler.onMediaError(new Exception("Config error - " + DataMode.OFFLINE));
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps one saved entry as a single-item entry list, tagged with the remote reference and
     * keeping the stored media result as its original result.
     */
    private List<MediaEntry> getMediaEntryListFromOfflineMediaEntry(String domainid, OfflineMediaEntry localMce, String remoteid) {
        ArrayList<MediaEntry> rawMediaData = new ArrayList<>();
        MediaEntry tempMce = localMce.getMediaResult().toMediaEntry(domainid);
        tempMce.remoteReference = remoteid;
        tempMce.originalResult = localMce.getMediaResult();

        rawMediaData.add(tempMce);
        return rawMediaData;
    }

    /**
     * Requires transaction to be set, because the built list is passed through
     * transaction.getMediaList with the bumper setting; reporting is also marked as offline
     * playback.
     */
    private List<Media> getMediaFromOfflineMediaEntry(String domainid, OfflineMediaEntry localMce, String remoteid) {
        List<MediaEntry> rawMediaData = getMediaEntryListFromOfflineMediaEntry(domainid, localMce, remoteid);
        apiManager.getReportingManager().setOfflinePlayback(true);
        return transaction.getMediaList(bumperEnable, TransactionGetMedia.makeMediaList(new LocalMediaUrlBuilder(), rawMediaData));
    }

    /**
     * Checks run in order: media whose original result has isPay 0 validates at once; pay media in
     * STATIC data mode fails with "pay" even for OMNIA models; OMNIA then validates; only after
     * that does media.isPay() decide whether to query the API. Each path ends in one callback, the
     * API path asynchronously.
     */
    @Override
    public void checkPayStatusAsync(Media media, Streamtype streamtype, DataMode dataMode, PayStatusResponseHandler payStatusResponseHandler) {

        if(media.getOriginalResult().getGeneral().getIsPay() == 0) {
            payStatusResponseHandler.onValidated("");
            return;
        }

        if(dataMode.equals(DataMode.STATIC)) {
            payStatusResponseHandler.onFailed("pay");
            return;
        }

        if(playModel.isOMNIA()) {
            payStatusResponseHandler.onValidated("");
            return;
        }

        if(media.isPay()) {
            Utils.log(TAG, "MEDIA NEEDS PAYMENT STATUS");
            apiManager.getPayStatus(media.getId(), streamtype, new TransactionHandler() {
                @Override
                public void onSuccess(ApiResponse response) {
                    Utils.log(TAG, "Payment status success");
                    PaymentResponse result = (PaymentResponse) response.getResult();
                    Utils.log(TAG, "Payment STATUS " + result.getItemstate().getStatus() + "- REASON " + result.getItemstate().getReason());
                    // Item state 1 validates with the server's reason, 0 fails with "pay", and any
                    // other value fails with the reason text.
                    if(result.getItemstate().getStatus() == 1) {
                        payStatusResponseHandler.onValidated(result.getItemstate().getReason());
                    } else if(result.getItemstate().getStatus() == 0){
                        payStatusResponseHandler.onFailed("pay");
                    } else {
                        payStatusResponseHandler.onFailed(result.getItemstate().getReason());
                    }
                }

                @Override
                public void onFail(APIError error) {
                    Utils.log(TAG, "Payment status fail");
                    // The error hint from a response body is preferred; without a response, the
                    // exception's message is passed instead.
                    if(error.getResponse() != null) {
                        payStatusResponseHandler.onFailed(error.getResponse().getMetadata().getErrorhint());
                    } else {
                        payStatusResponseHandler.onFailed(error.getException().getMessage());
                    }
                }
            });

        } else {
            Utils.log(TAG, "MEDIA NEEDS PAYMENT STATUS");
            payStatusResponseHandler.onValidated("");
        }
    }

    /**
     * Returns the first ad model, in array order, whose streamtypes contain the play mode as
     * mapped by InternalUtils.overridePlayMode; null when no ads are loaded or none matches.
     */
    @Override
    public AdModel getAdModel(PlayMode playMode) {
        if(adModel != null && adModel.length > 0) {
            for (AdModel adModel : adModel) {
                if(checkAdModelStreamtypes(adModel, InternalUtils.overridePlayMode(playMode))) {
                    return adModel;
                }
            }
        }
        return null;
    }

    @Override
    public AdModel[] getAdModelCast() {
        return adModelCast;
    }

    @Override
    public Map<String, AdModel[]> getAdModelsFull() {
        return adModelsFull;
    }

    public APIManager getApiManager() {
        return apiManager;
    }

    @Override
    public String getCid() {
        return playModel.getCid();
    }

    @Override
    public DomainData getDomainData() {
        return DomainData;
    }

    @Override
    public String getDomainId() {
        return playModel.getDomainId();
    }

    @Override
    public List<Media> getMediaList() {
        return this.mediaList;
    }

    /**
     * The key may be a media id, global id or remote id string; null is returned when no
     * LocalMediaManager has been set.
     */
    private OfflineMediaEntry getLocalMediaEntry(String globalOrRemoteId) {
        return localMediaManager != null ? localMediaManager.getSavedMediaData(globalOrRemoteId) : null;
    }

    /**
     * Loads one media by global id; unlike the other entry points it runs no offline-mode check
     * first, and a saved entry is merged only after the online list arrives. A non-numeric
     * domainId throws NumberFormatException before any transaction is created.
     */
    @Override
    public void getGlobalMediaAsync(String cid, String domainId, int mediaId, boolean checkRestrictions, ResponseHandler responseHandler) {

        this.apiManager.setDomainID(Integer.parseInt(domainId));

        this.transaction = new TransactionGetMedia(this.apiManager, playModel, cid, domainId, mediaId, checkRestrictions, needsSessionInit());
        this.transaction.setStreamingFilter(streamingFilter);
        this.transaction.setStreamingFilterDataSaver(streamingFilterDataSaver);

        // Cleared so getMediaList reports nothing until the new transaction's callback runs.
        this.mediaList = null;

        this.transaction.setOnMediaListAvailable(() -> onGlobalMediaList(responseHandler, mediaId, domainId));
        this.transaction.setOnExitPlayMediaListAvailable(() -> onGlobalExitPlayMedia(responseHandler));
        this.transaction.setOnError(() -> onGlobalMediaError(responseHandler));

        this.transaction.callSessionInit();
    }

    /**
     * Sets the API domain id, then delegates to the private overload, whose parameter order
     * differs: checkRestrictions comes last.
     */
    @Override
    public void getMediaAsync(String cid, String domainId, PlayMode playMode, String mediaIds, boolean checkRestrictions, ResponseHandler responseHandler) {

        this.apiManager.setDomainID(Integer.parseInt(domainId));

        getMediaAsync(cid, domainId, playMode, mediaIds, responseHandler, checkRestrictions);
    }

    @Override
    public void getRecommendationsAsync(Media media) {
        // Does nothing before any request has created a transaction.
        if(transaction != null)
            transaction.callVideosForExitPlay(media);
    }

    /**
     * Saved entries are looked up per comma-separated id before anything else, so OFFLINE mode is
     * answered from them; otherwise a remote-params transaction runs and the merge happens in the
     * inline callback. Example: ids "a,b" with only b saved give a one-item saved list.
     */
    @Override
    public void getRemoteMediaAsync(String cid, String domainId, String mediaIds, PlayMode playMode, String tokenKey, boolean checkRestrictions, ResponseHandler responseHandler) {

        // read local mce
        List<OfflineMediaEntry> localMceList = new ArrayList<>();
        String[] splittedMediaIds = mediaIds.split(",");
        for(String mediaId : splittedMediaIds) {
            OfflineMediaEntry localMce = getLocalMediaEntry(mediaId);

            if(localMce != null) {
                localMceList.add(localMce);
            }
        }

        // The whole id string, not each single id, becomes the remote reference of any offline
        // Media.
        if(checkStaticDataMode(responseHandler, domainId, playMode, localMceList, mediaIds)){
            return;
        }

        // The domain id is parsed only after the offline check, so an OFFLINE request never parses
        // domainId here.
        this.apiManager.setDomainID(Integer.parseInt(domainId));

        RemoteParams remoteParams = new RemoteParams(mediaIds, tokenKey);

        this.transaction = new TransactionGetMedia(this.apiManager, playModel, cid, domainId, remoteParams, playMode, checkRestrictions, needsSessionInit());
        this.transaction.setStreamingFilter(streamingFilter);
        this.transaction.setStreamingFilterDataSaver(streamingFilterDataSaver);

        this.mediaList = null;

        // Unlike onMediaList, this callback applies no live replace-with check and no restriction
        // check.
        this.transaction.setOnMediaListAvailable(() -> {
            //check if there exists a local mce and merge it.
            mediaList = transaction.getMediaList(bumperEnable);

            if(transaction.getDomain() != null) {
                DomainData = DomainDataBuilder.createDomainData(transaction.getDomain());
                // A failed app check stops here: ad models are not updated and no media data is
                // delivered.
                if(!InternalUtils.checkRestrictToAppIDs(DomainData.getRestrictToAppIDs(), InternalUtils.getAppContext().getPackageName())) {
                    responseHandler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                    return;
                }

                sessionData = transaction.getSessionData();
                responseHandler.onDomainDataAvailable(DomainData, sessionData, playMode);
                GlobalPlayerSettings.getInstance().language = sessionData.getLanguage();
            }


            if(transaction.getAdModel() != null) {
                adModel = transaction.getAdModel();
            }
            if(transaction.getAdModelCast() != null) {
                adModelCast = transaction.getAdModelCast();
            }

            if(transaction.getAdModelsFull() != null) {
                adModelsFull = transaction.getAdModelsFull();
            }

            // The remote ids are passed as the reference for any merged offline Media.
            mediaList = checkLocalMediaEntry(domainId, playMode, localMceList, mediaIds, mediaList);
            responseHandler.onMediaDataAvailable(mediaList, transaction.getStreamData());
        });
        this.transaction.setOnExitPlayMediaListAvailable(() -> onRemoteExitPlayMedia(responseHandler));
        this.transaction.setOnError(() -> onRemoteMediaError(responseHandler));

        this.transaction.callSessionInit();
    }

    @Override
    public int getVastMinimalDistance(PlayMode playMode) {
        AdModel adModel = getAdModel(playMode);
        // -1 signals that no loaded ad model matches the play mode.
        return adModel != null ? adModel.vast_minimal_distance : -1;
    }

    @Override
    public void overrideBumperMode(int overrideValue) {
        // 0 disables bumpers and any other value, negative included, enables them; the change
        // applies to the next getMediaList call.
        bumperEnable = overrideValue != 0;
    }

    @Override
    public void setLocalMediaManager(LocalMediaManager localMediaManager) {
        this.localMediaManager = localMediaManager;
    }

    @Override
    public void setStreamingFilter(String streamingFilter) {
        // Takes effect only for transactions created after this call.
        this.streamingFilter = streamingFilter;
    }

    @Override
    public void setStreamingFilterDataSaver(String streamingFilter) {
        this.streamingFilterDataSaver = streamingFilter;
    }

    /**
     * Picks one lookup key by priority: a positive mediaId, else globalId when both globalId and
     * remoteId are non-empty, else a positive alternateMediaId. Example: mediaId 0, globalId "g",
     * empty remoteId and alternateMediaId 7 look up "7".
     */
    @Override
    public void startLoadLocalMedia(PlayMode playMode, int mediaId, String globalId, int alternateMediaId, String remoteId) {
        OfflineMediaEntry localMce = null;

        if (mediaId > 0) {
            localMce = getLocalMediaEntry(String.valueOf(mediaId));
        } else if(!TextUtils.isEmpty(globalId) && !TextUtils.isEmpty(remoteId)) {
            localMce = getLocalMediaEntry(globalId);
        } else if (alternateMediaId > 0) {
            localMce = getLocalMediaEntry(String.valueOf(alternateMediaId));
        }

        // A download starts only when no local copy was found, domain data has audio caching set
        // to 1, the mode is audio, a LocalMediaManager is set and data saver is off.
        if(localMce == null && DomainData != null && DomainData.useAudioCachingInSDK == 1 && isLocalMediaSupportPlayMode(playMode)) {
            if(localMediaManager != null && !globalPlayerSettings.useDataSaver) {

                // The held domain and session data are handed to the manager before the download
                // starts.
                localMediaManager.setDomainData(DomainData);
                localMediaManager.setSessionData(sessionData);
                GlobalPlayerSettings.getInstance().language = sessionData.getLanguage();
                // The listener comes from the provider for this play mode name, or is null when no
                // provider has been set.
                localMediaManager.startDownloadLocalMedia(mediaId, globalId, alternateMediaId, Utils.getStreamType(playMode.name()), remoteId,
                        (mediaDownloadListenerProvider != null) ? mediaDownloadListenerProvider.get(null, playMode.name()) : null);
            }
        }
    }

    /**
     * Same offline pre-check as the remote path, but with no remote reference. In STATIC data mode
     * no exit-play callback is registered.
     */
    private void getMediaAsync(String cid, String domainId, PlayMode playMode, String mediaIds, ResponseHandler responseHandler, boolean checkRestrictions) {

        // read local mce
        List<OfflineMediaEntry> localMceList = new ArrayList<>();
        String[] splittedMediaIds = mediaIds.split(",");
        for(String mediaId : splittedMediaIds) {
            OfflineMediaEntry localMce = getLocalMediaEntry(mediaId);

            if(localMce != null) {
                localMceList.add(localMce);
            }
        }

        if(checkStaticDataMode(responseHandler, domainId, playMode, localMceList, null)){
            return;
        }

        this.transaction = new TransactionGetMedia(this.apiManager, playModel, cid, domainId, mediaIds, playMode, checkRestrictions, needsSessionInit());
        this.transaction.setStreamingFilter(streamingFilter);
        this.transaction.setStreamingFilterDataSaver(streamingFilterDataSaver);

        this.mediaList = null;

        // This flag becomes onMediaList's checkRestrictions argument, so restriction checks run
        // only in STATIC data mode; the checkRestrictions parameter goes only to the transaction.
        boolean needsAdditionalSessionInit = playModel.getDataMode() == DataMode.STATIC;

        this.transaction.setOnMediaListAvailable(() -> onMediaList(playMode, responseHandler, domainId, localMceList, needsAdditionalSessionInit));
        if(!needsAdditionalSessionInit) {
            this.transaction.setOnExitPlayMediaListAvailable(() -> onExitPlayMedia(responseHandler));
        }
        this.transaction.setOnError(() -> onMediaError(responseHandler));
        this.transaction.callSessionInit();
    }

    private boolean isLocalMediaSupportPlayMode(PlayMode playMode) {
        // Only audio may be cached locally.
        return playMode == PlayMode.audio;
    }

    @Override
    public void setMediaDownloadListenerProvider(NexxPLAY.MediaDownloadListenerProvider mediaDownloadListenerProvider) {
        this.mediaDownloadListenerProvider = mediaDownloadListenerProvider;
    }

    private boolean needsSessionInit() {
        // Once any load stores DomainData, later transactions skip the session init.
        return this.DomainData == null;
    }

    private void onExitPlayMedia(ResponseHandler responseHandler) {
        // The three exit-play handlers behave the same: each stores the transaction's exit-play
        // list and forwards it to the handler.
        exitPlayMediaList = transaction.getExitPlayMediaList();
        responseHandler.onExitPlayMediaDataAvailable(exitPlayMediaList);
    }

    private void onGlobalExitPlayMedia(ResponseHandler responseHandler) {
        exitPlayMediaList = transaction.getExitPlayMediaList();
        responseHandler.onExitPlayMediaDataAvailable(exitPlayMediaList);
    }

    private void onRemoteExitPlayMedia(ResponseHandler responseHandler) {
        exitPlayMediaList = transaction.getExitPlayMediaList();
        responseHandler.onExitPlayMediaDataAvailable(exitPlayMediaList);
    }

    private void onMediaError(ResponseHandler responseHandler) {
        // Each error handler also stores whatever media list the transaction holds before
        // reporting the transaction's error.
        mediaList = transaction.getMediaList(bumperEnable);
        responseHandler.onMediaError(transaction.getError());
    }

    private void onRemoteMediaError(ResponseHandler responseHandler) {
        mediaList = transaction.getMediaList(bumperEnable);
        responseHandler.onMediaError(transaction.getError());
    }

    private void onGlobalMediaError(ResponseHandler responseHandler) {
        mediaList = transaction.getMediaList(bumperEnable);
        responseHandler.onMediaError(transaction.getError());
    }

    /**
     * Steps run in order: take the transaction list, apply the replace-with check so the domain
     * callback gets the resulting mode, store domain, session and ad data, merge offline entries,
     * check replace-with again, then deliver, gated by restrictions when the last argument is
     * true.
     */
    private void onMediaList(PlayMode mode, ResponseHandler responseHandler, String domainId, List localMceList, boolean checkRestrictions) {

        mediaList = transaction.getMediaList(bumperEnable);

        Pair<List<Media>, PlayMode> result = checkMediaList(mediaList, mode);

        mediaList = result.first;
        PlayMode updatedPlayMode = result.second;

        if(transaction.getDomain() != null) {
            DomainData = DomainDataBuilder.createDomainData(transaction.getDomain());
            if(!InternalUtils.checkRestrictToAppIDs(DomainData.getRestrictToAppIDs(), InternalUtils.getAppContext().getPackageName())) {
                responseHandler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                return;
            }
            // Session-storage use is taken from each newly loaded domain and set in the global
            // cache config.
            GlobalCacheConfigsProvider.get().setUseSessionStorage(DomainData.useSessionStorage());

            sessionData = transaction.getSessionData();
            responseHandler.onDomainDataAvailable(DomainData, sessionData, updatedPlayMode);
            GlobalPlayerSettings.getInstance().language = sessionData.getLanguage();
        }

        if(transaction.getAdModel() != null) {
            adModel = transaction.getAdModel();
        }
        if(transaction.getAdModelCast() != null) {
            adModelCast = transaction.getAdModelCast();
        }
        if(transaction.getAdModelsFull() != null) {
            adModelsFull = transaction.getAdModelsFull();
        }

        // Without saved entries the merge rebuilds the list from the transaction, which brings
        // back a live item the first check had replaced, so the check is applied again; the
        // original mode is used for both.
        mediaList = checkLocalMediaEntry(domainId, mode, localMceList, null, mediaList);
        result = checkMediaList(mediaList, mode);
        mediaList = result.first;

        // Only the first item is checked; an empty list skips the check and is delivered as it is.
        if(checkRestrictions && mediaList.size() > 0) {

            Media mediaItem = mediaList.get(0);

            boolean ready = true;
            boolean allowed = true;
            boolean until = true;
            boolean from = true;

            // Without restrictions all four flags stay true and the media is delivered.
            if (mediaItem.getRestrictions() != null) {
                // The domain must be listed in connectordata; when its value is "own", the media's
                // connector must also equal the domain id.
                if(mediaItem.getRestrictions().connectordata.containsKey(playModel.getDomainId())) {
                    final String connectorVal = mediaItem.getRestrictions().connectordata.get(playModel.getDomainId());
                    if(connectorVal != null && connectorVal.equals("own")) {
                        allowed = mediaItem.getConnector().equals(playModel.getDomainId());
                    }
                } else {
                    allowed = false;
                }
                MediaEntry.Restrictions.GateWayData gatewaydata = mediaItem.getRestrictions().gatewaydata;
                // Times are compared in Unix seconds and until 0 means no end. Example: from 100,
                // until 0 and now 200 pass both time checks.
                long timeNow = System.currentTimeMillis()/1000L;
                // Device type picks the gateway section: TV, car, desktop (ChromeOS or Windows),
                // or mobile otherwise. TV and car need ready above 0, desktop and mobile need
                // ready exactly 2.
                if (DeviceManager.getInstance().isTV()) {
                    MediaEntry.Restrictions.GateWayData.TV tv = gatewaydata.tv;
                    until = tv.until == 0 || tv.until >= timeNow;

                    from = tv.from <= timeNow;
                    ready = tv.ready > 0;
                } else if (DeviceManager.getInstance().isCar()) {
                    MediaEntry.Restrictions.GateWayData.Car car = gatewaydata.car;
                    // Missing car data blocks the media on a car device.
                    if(car == null) {
                        until = false;
                        from = false;
                        ready = false;
                    } else {
                        until = car.until == 0 || car.until >= timeNow;
                        from = car.from <= timeNow;
                        ready = car.ready > 0;
                    }
                } else if (DeviceManager.getInstance().isChromeOS() || DeviceManager.getInstance().isWindows()) {
                    MediaEntry.Restrictions.GateWayData.Desktop desktop = gatewaydata.desktop;
                    until = desktop.until == 0 || desktop.until >= timeNow;
                    from = desktop.from <= timeNow;
                    ready = desktop.ready == 2;
                } else {
                    MediaEntry.Restrictions.GateWayData.Mobile mobile = gatewaydata.mobile;
                    until = mobile.until == 0 || mobile.until >= timeNow;
                    from = mobile.from <= timeNow;
                    ready = mobile.ready == 2;
                }
            }

            // All four conditions must hold; otherwise the fraud message is reported as an error.
            if(allowed && ready && from && until) {
                responseHandler.onMediaDataAvailable(mediaList, transaction.getStreamData());

                // After a passing check, later exit-play results are replaced by the suggested
                // elements of the current media list.
                transaction.setOnExitPlayMediaListAvailable(() -> onSuggestedExitPlayMedia(responseHandler));

            } else {
                responseHandler.onMediaError(new Exception(UserMessages.getInstance().getFraudMessage()));
            }

        } else {
            responseHandler.onMediaDataAvailable(mediaList, transaction.getStreamData());
        }
    }

    /**
     * The play mode defaults to video and is read from the first item's stream type only when
     * domain data arrived; no replace-with or restriction check is applied.
     */
    private void onGlobalMediaList(ResponseHandler responseHandler, int mediaId, String domainId) {
        mediaList = transaction.getMediaList(bumperEnable);

        PlayMode mode = PlayMode.video;

        if(transaction.getDomain() != null) {
            DomainData = DomainDataBuilder.createDomainData(transaction.getDomain());
            if(!InternalUtils.checkRestrictToAppIDs(DomainData.getRestrictToAppIDs(), InternalUtils.getAppContext().getPackageName())) {
                responseHandler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                return;
            }
            GlobalCacheConfigsProvider.get().setUseSessionStorage(DomainData.useSessionStorage());
            sessionData = transaction.getSessionData();

            if(this.mediaList != null && !this.mediaList.isEmpty() && this.mediaList.get(0).getStreamType() != null && !this.mediaList.get(0).getStreamType().isEmpty()) {
                mode = Utils.getPlayMode(this.mediaList.get(0).getStreamType());
            }

            responseHandler.onDomainDataAvailable(DomainData, sessionData, mode);
        }

        if(transaction.getAdModel() != null) {
            adModel = transaction.getAdModel();
        }
        if(transaction.getAdModelCast() != null) {
            adModelCast = transaction.getAdModelCast();
        }

        if(transaction.getAdModelsFull() != null) {
            adModelsFull = transaction.getAdModelsFull();
        }

        // Only the single global media id, as a string, is looked up for the offline merge.
        OfflineMediaEntry localMce = getLocalMediaEntry(String.valueOf(mediaId));
        ArrayList<OfflineMediaEntry> localMceList = new ArrayList<>();
        if(localMce != null) {
            localMceList.add(localMce);
        }

        mediaList = checkLocalMediaEntry(domainId, mode, localMceList, null, mediaList);
        responseHandler.onMediaDataAvailable(mediaList, transaction.getStreamData());
    }

    /**
     * Delivers the suggested elements of every current media item in list order, skipping null
     * lists; the transaction's exit-play list is stored but not delivered. Example: items with two
     * suggestions and with null give a two-item list.
     */
    private void onSuggestedExitPlayMedia(ResponseHandler responseHandler) {
        ArrayList<Media> newList = new ArrayList<>();
        for(Media media : mediaList) {
            List<Media> suggestedForMedia = media.getSuggestedElements();
            if(suggestedForMedia != null) {
                newList.addAll(suggestedForMedia);
            }
        }
        exitPlayMediaList = transaction.getExitPlayMediaList();
        responseHandler.onExitPlayMediaDataAvailable(newList);
    }

    // Entry points for the posted tasks (MediaManagerLoadTask, MediaManagerRefreshTask, MediaManagerCallbackTask).
    static void deliverExitPlayMedia(MediaManager manager, ResponseHandler responseHandler) { manager.onExitPlayMedia(responseHandler); }
    /**
     * These static methods only forward to the private handlers, giving other classes in the
     * package access to them.
     */
    static void deliverGlobalExitPlayMedia(MediaManager manager, ResponseHandler responseHandler) { manager.onGlobalExitPlayMedia(responseHandler); }
    static void deliverRemoteExitPlayMedia(MediaManager manager, ResponseHandler responseHandler) { manager.onRemoteExitPlayMedia(responseHandler); }
    static void deliverMediaError(MediaManager manager, ResponseHandler responseHandler) { manager.onMediaError(responseHandler); }
    static void deliverRemoteMediaError(MediaManager manager, ResponseHandler responseHandler) { manager.onRemoteMediaError(responseHandler); }
    static void deliverGlobalMediaError(MediaManager manager, ResponseHandler responseHandler) { manager.onGlobalMediaError(responseHandler); }
    static void deliverSuggestedExitPlayMedia(MediaManager manager, ResponseHandler responseHandler) { manager.onSuggestedExitPlayMedia(responseHandler); }
}
