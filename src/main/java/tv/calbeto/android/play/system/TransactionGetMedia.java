/*
 * Loads a playback session, the media to play and the follow-up media shown after playback, and
 * turns the API results into Media objects with stream URLs. callSessionInit starts a session-init
 * request; its success handler stores the domain, streaming filter, ad models and session data,
 * then requests the media through callVideosForPlayer unless the model is offline. That response
 * is flattened into MediaEntry objects, and child media are attached as scene or chapter lists.
 * makeMediaList then converts the entries, using a URL builder chosen once per instance from the
 * play mode. callVideosForExitPlay later fetches follow-up media based on the finished item and
 * the domain settings. Callers get results through the Runnables passed to the setOn... methods:
 * errors are stored and onError is posted to the main looper, while the list callbacks run
 * directly inside the response handlers.
 */
package tv.calbeto.android.play.system;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.Domain;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.media.AudioUrlBuilder;
import tv.calbeto.android.play.media.CollectionUrlBuilder;
import tv.calbeto.android.play.media.MediaUrlBuilderBase;
import tv.calbeto.android.play.media.RackUrlBuilder;
import tv.calbeto.android.play.media.RadioUrlBuilder;
import tv.calbeto.android.play.media.SceneUrlBuilderVod;
import tv.calbeto.android.play.media.SetUrlBuilder;
import tv.calbeto.android.play.media.VideoUrlBuilderLive;
import tv.calbeto.android.play.media.VideoUrlBuilderVod;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.model.UserMessagesReader;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

@SuppressWarnings("WeakerAccess")
public class TransactionGetMedia {
    private static final String TAG = TransactionGetMedia.class.getName();

    private final NexxPlayModelInterface playModel;
    /**
     * Fills the reporting manager's app, location and partner fields from the static-details
     * response. It is passed to performSessionInit together with the session handler, and its
     * failure only logs and prints the stack trace, without calling notifyError.
     */
    private final TransactionHandler staticDetailsTransactionHandler = new TransactionHandler() {

        @Override
        public void onSuccess(ApiResponse response) {
            StaticDetailsResult staticDetailsResult = (StaticDetailsResult) response.getResult();

            ReportingManager reportingManager = apiManager.getReportingManager();
            reportingManager.appID =  staticDetailsResult.getAppdata().getId();
            reportingManager.geoCode =  staticDetailsResult.getGeneral().getGeocode();
            reportingManager.latitude =  staticDetailsResult.getGeneral().getLatitude();
            reportingManager.longitude =  staticDetailsResult.getGeneral().getLongitude();
            reportingManager.sessionIndex =  staticDetailsResult.getGeneral().getSessionIndex();
            reportingManager.deliveryPartner =  staticDetailsResult.getGeneral().getDeliveryPartner();
            reportingManager.affliateID =  staticDetailsResult.getGeneral().getAffiliatePartner();
            reportingManager. temperature =  staticDetailsResult.getGeneral().getTemperature();
            reportingManager.condition =  staticDetailsResult.getGeneral().getCondition();
            reportingManager.georegion =  staticDetailsResult.getGeneral().getGeoregion();

        }

        @Override
        public void onFail(APIError error) {
            Utils.log("_staticDetails", "API error");
            error.getException().printStackTrace();
        }
    };
    /**
     * Success path of session init. The order matters here because domain must be assigned before
     * callVideosForPlayer runs, since its URL builders read domain.streamingMix.
     */
    private final TransactionHandler sessionInitTransactionHandler = new TransactionHandler() {
        @Override
        public void onSuccess(ApiResponse response) {
            SessionInitResult sessionInitResult = (SessionInitResult) response.getResult();
            playModel.setCid(sessionInitResult.getGeneral().getCid());
            // The domain hash is set to the same value as the cid just received.
            playModel.setDomainHash(playModel.getCid());
            //a data saver filter set by the caller takes precedence
            if (streamingFilterDataSaver!= null && !streamingFilterDataSaver.isEmpty()) {
                setStreamingFilter(streamingFilterDataSaver);
            }
            //apply data saver filter from domain if exists
            else if(sessionInitResult.getDomainData().streamingFilterDataSaver != null
            && !sessionInitResult.getDomainData().streamingFilterDataSaver.isEmpty() && globalPlayerSettings.useDataSaver) {
                // The domain's data saver filter is used only when the global useDataSaver setting
                // is on and the domain supplies a non-empty value.
                setStreamingFilter(sessionInitResult.getDomainData().streamingFilterDataSaver);
            } else if(streamingFilter==null || streamingFilter.isEmpty())  {
                // Example: with no caller data saver filter, useDataSaver off and a filter already
                // set through setStreamingFilter, no branch changes it; with no filter set yet,
                // the domain's streamingFilter is applied. Each branch goes through
                // setStreamingFilter, so the global settings copy is updated as well.
                setStreamingFilter(sessionInitResult.getDomainData().streamingFilter);
            }
            // A value of 0 turns haptic feedback off on the device singleton; any other value
            // leaves it unchanged.
            if(sessionInitResult.getDomainData().allowHapticFeedback == 0) {
                DeviceManager.getInstance().disableHapticFeedback();
            }

            adModel = sessionInitResult.getAdModels();
            adModelCast = sessionInitResult.getAdModelCast();
            adModelsFull = sessionInitResult.getAdModelsFull();

            // Copies the system's domain status onto the domain data before that object is stored
            // in domain below.
            sessionInitResult.getDomainData().cStatus = sessionInitResult.getSystem().getDomainstatus();
            // Text templates are read with the domain's formal-speech flag. Language templates are
            // optional and are only handed to the message store when present.
            new UserMessagesReader().read(sessionInitResult.getTextTemplates(),
                    sessionInitResult.getDomainData().useFormalSpeech);

            //language templates
            HashMap<String,String> langTemplates = sessionInitResult.getLanguageTemplates();
            if(langTemplates != null) {
                Utils.log(TAG,"LANGUAGE TEMPLATES FOUND");
                UserMessages.getInstance().setLanguageTemplates(langTemplates);
            }

            domain = sessionInitResult.getDomainData();
            sessionData = sessionInitResult.getGeneral();
            // In OFFLINE data mode no media request is made, so onMediaListAvailable is not
            // triggered from this path.
            if(playModel.getDataMode() != DataMode.OFFLINE) {
                callVideosForPlayer();
            }
        }

        @Override
        public void onFail(APIError error) {
            // Failures are serialized to JSON and reported through notifyError, which posts
            // onError to the main thread.
            notifyError(errorToJson(error));
        }
    };
    private final APIManager apiManager;
    private final String domainId;
    /**
     * Set only by the remote-params constructor; when non-null, getMediaSourceType reports REMOTE.
     */
    private RemoteParams remoteParams = null;

    /**
     * Accumulates media from each successful media response via addAll. getMediaList returns this
     * same list object, not a copy.
     */
    private List<Media> mediaList = new LinkedList<>();

    /**
     * Cleared and refilled by each successful exit play response; in STATIC data mode it is also
     * filled from the main media response.
     */
    private List<Media> exitPlayMediaList = new LinkedList<>();

    /**
     * Stays -1 unless the global-ID constructor is used. Any value greater than 0 turns the
     * request into a global lookup and lets the response override playMode.
     */
    private int globalID = -1;
    /**
     * Media ID for the request. After a global-ID response it holds the first result's ID and is
     * sent as the reference for exit play requests.
     */
    private String param = "";
    private PlayMode playMode = PlayMode.video;


    private boolean useSSL;
    private General sessionData;
    private Domain domain;
    /**
     * True only when the media-ID constructor sees DataMode.STATIC; the value is also pushed to
     * the API manager.
     */
    private boolean staticDataMode;

    private AdModel[] adModel;

    private AdModel[] adModelCast;

    private Map<String,AdModel[]> adModelsFull;

    private Exception error;


    private String streamingFilter;
    private String streamingFilterDataSaver;
    /**
     * Starts as the inverse of skipSessionInit and is set to true by callSessionInit.
     */
    private boolean sessionInitCalled = false;
    private final GlobalPlayerSettings globalPlayerSettings;
    private MediaResult.StreamData streamData;
    private Runnable onMediaListAvailable;
    private Runnable onExitPlayMediaListAvailable;
    private Runnable onError;
    /**
     * Bound to the main looper at construction, so onError is delivered on the main thread
     * whichever thread calls notifyError.
     */
    private final Handler mainThreadHandler;

    /**
     * Media-ID constructor. Static data mode is taken from the play model's data mode here. A
     * non-empty session ID is applied to both the model and the API manager.
     */
    public TransactionGetMedia(APIManager apiManager, NexxPlayModelInterface playModel, String sessionID, String domainId, String mediaID, PlayMode playMode, boolean useSSL, boolean skipSessionInit) {
        this.apiManager = apiManager;
        this.playModel = playModel;
        this.playMode = playMode;
        this.param = mediaID;
        this.domainId = domainId;
        playModel.setDomainId(domainId);
        staticDataMode = playModel.getDataMode() == DataMode.STATIC;
        apiManager.setStaticDataMode(staticDataMode);
        this.useSSL = useSSL;
        this.sessionInitCalled = !skipSessionInit;
        if(sessionID != null && !sessionID.isEmpty()) { // if sessionid is predefined
            playModel.setCid(sessionID);
            apiManager.setSessionID(sessionID);
        }

        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Remote-params constructor. param is empty, static data mode is forced off, and the remote
     * params are passed through to getMediaByID.
     */
    public TransactionGetMedia(APIManager apiManager, NexxPlayModelInterface playModel, String sessionID, String domainId, RemoteParams remoteParams, PlayMode playMode, boolean useSSL, boolean skipSessionInit){
        this.apiManager = apiManager;
        this.playModel = playModel;
        this.remoteParams = remoteParams;
        this.playMode = playMode;
        this.param = "";
        this.domainId = domainId;
        playModel.setDomainId(domainId);
        staticDataMode = false;
        apiManager.setStaticDataMode(staticDataMode);
        this.useSSL = useSSL;

        this.sessionInitCalled = !skipSessionInit;
        if(sessionID != null && !sessionID.isEmpty()) { // if sessionid is predefined
            playModel.setCid(sessionID);
            apiManager.setSessionID(sessionID);
        }

        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Global-ID constructor. playMode starts as video, and static data mode is neither set nor
     * passed to the API manager. If globalID is greater than 0, playMode can later be replaced by
     * the stream type of the response.
     */
    public TransactionGetMedia(APIManager apiManager, NexxPlayModelInterface playModel, String sessionID, String domainId, int globalID, boolean useSSL, boolean skipSessionInit) {
        this.apiManager = apiManager;
        this.playModel = playModel;
        this.domainId = domainId;
        playModel.setDomainId(domainId);
        this.useSSL = useSSL;
        this.globalID = globalID;
       this.sessionInitCalled = !skipSessionInit;
        if(sessionID != null && !sessionID.isEmpty()) { // if sessionid is predefined
            playModel.setCid(sessionID);
            apiManager.setSessionID(sessionID);
        }

        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Takes effect only if set before the session-init response arrives, where it outranks every
     * other filter source.
     */
    public void setStreamingFilterDataSaver(String filter) {this.streamingFilterDataSaver = filter;}

    /**
     * Writes the filter both to this instance and to the global player settings. A URL builder
     * already cached in videoUrlBuilder keeps the filter it was given.
     */
    public void setStreamingFilter(String filter) {
        //fix also on global
        globalPlayerSettings.streamingFilter = filter;
        this.streamingFilter = filter;
    }

    @SuppressWarnings("unused")
    public void callSessionInit() {
        // The global media source type is set before the request, so it is already in place when
        // the session handlers run.
        globalPlayerSettings.mediaSourceType = getMediaSourceType();
        sessionInitCalled = true;
        apiManager.performSessionInit(sessionInitTransactionHandler, staticDetailsTransactionHandler);
    }

    /**
     * Attaches the child media of each entry. Entries treated as video get a scene list built with
     * a scene URL builder; entries treated as audio get a chapter list built without a URL
     * builder. In video or videolist play mode every entry takes the video branch, even if the
     * entry itself is audio.
     */
    private void checkChildMedia(List<MediaEntry> mediaEntries) {
        for (MediaEntry mediaEntry : mediaEntries) {
            if (PlayMode.video == playMode ||
                    PlayMode.videolist == playMode ||
                    mediaEntry.isVideo()) {
                MediaResult[] childMedia = mediaEntry.originalResult.getChildMedia();
                if (childMedia != null && childMedia.length > 0) {
                    List<MediaEntry> childMediaEntries = new ArrayList<>();
                    for (MediaResult mediaResult : childMedia) {
                        MediaEntry childMediaEntry = mediaResult.toMediaEntry(domainId);
                        childMediaEntry.originalResult = mediaResult;
                        childMediaEntries.add(childMediaEntry);
                    }
                    // Reads domain.streamingMix, so it needs the session-init result; domainId
                    // must be numeric text for parseInt.
                    MediaUrlBuilderBase slmuBuilder = new SceneUrlBuilderVod(useSSL, domain.streamingMix);
                    slmuBuilder.setConnector(Integer.parseInt(domainId));
                    slmuBuilder.setDeviceType(MediaUrlBuilderBase.DeviceType.Smartphone);
                    slmuBuilder.setFilter(streamingFilter);

                    mediaEntry.addSceneMediaList(makeMediaList(slmuBuilder, childMediaEntries));
                }
            }else if (PlayMode.audio == playMode ||
                    PlayMode.audiolist == playMode ||
                    mediaEntry.isAudio()) {
                MediaResult[] childMedia = mediaEntry.originalResult.getChildMedia();
                if (childMedia != null && childMedia.length > 0) {
                    List<MediaEntry> childMediaEntries = new ArrayList<>();
                    for (MediaResult mediaResult : childMedia) {
                        MediaEntry childMediaEntry = mediaResult.toMediaEntry(domainId);
                        childMediaEntry.originalResult = mediaResult;
                        childMediaEntries.add(childMediaEntry);
                    }
                    // With a null builder, makeMediaList leaves each chapter's URL empty, with the
                    // DASH and MP4 defaults.
                    mediaEntry.addChapterMediaList(makeMediaList(null, childMediaEntries));
                }
            }
        }
    }

    /**
     * Serializes the whole APIError with Gson. If serialization throws, the error's toString is
     * used instead, so a message is always produced.
     */
    private String errorToJson(APIError error) {
        try {
            Gson gson = new Gson();
            return gson.toJson(error);
        } catch (Exception e) {
            return error.toString();
        }
    }

    /**
     * REMOTE takes precedence over GLOBAL; a globalID of 0 or the default -1 gives NORMAL.
     */
    private MediaSourceType getMediaSourceType() {
        if (remoteParams != null) {
            return MediaSourceType.REMOTE;
        } else if (globalID > 0) {
            return MediaSourceType.GLOBAL;
        } else {
            return MediaSourceType.NORMAL;
        }
    }


    /**
     * Requests the media described by param, globalID, remoteParams and playMode. The response
     * result may be one MediaResult or an array of them.
     */
    private void callVideosForPlayer() {
        apiManager.getMediaByID(param, globalID, remoteParams, playMode, new TransactionHandler() {
            @Override
            public void onSuccess(ApiResponse response) {

                Object result;
                List<MediaResult> mediaResultList;
                // Only an object whose class is exactly MediaResult takes the single-result
                // branch; anything else is cast to MediaResult[].
                if (response.getResult().getClass() == MediaResult.class) {
                    MediaResult mediaResult = (MediaResult) response.getResult();
                    streamData = mediaResult.getStreamdata();
                    mediaResultList = new ArrayList<>();

                    // For global lookups the stream type of the result replaces playMode, which
                    // then decides the builder chosen in getVideoUrlBuilder.
                    if (globalID > 0 && mediaResult.getGeneral().streamtype != null) {
                        playMode = Utils.getPlayMode(Streamtype.getSingular(mediaResult.getGeneral().streamtype));
                    }
                    // Example: in a mode such as set, a result with three child media yields three
                    // entries, each with the parent stored as containerData. In video mode the
                    // parent itself is the single entry.
                    if (isChildMediaAsItemData() && mediaResult.getChildMedia() != null) {
                        result = mediaResult;
                        mediaResultList = new ArrayList<>(Arrays.asList(mediaResult.getChildMedia()));
                    } else {
                        result = null;
                        mediaResultList.add(mediaResult);
                    }
                } else {
                    mediaResultList = new ArrayList<>(Arrays.asList((MediaResult[]) response.getResult()));
                    result = null;
                    // An empty array leaves streamData and playMode unchanged and produces no
                    // media, but onMediaListAvailable still runs.
                    if (!mediaResultList.isEmpty()) {
                        if (globalID > 0 && mediaResultList.get(0).getGeneral().streamtype != null) {
                            playMode = Utils.getPlayMode(Streamtype.getSingular(mediaResultList.get(0).getGeneral().streamtype));
                        }
                        streamData = mediaResultList.get(0).getStreamdata();
                    }
                }

                List<MediaEntry> mediaEntries = new ArrayList<>();
                for (MediaResult mediaResult : mediaResultList) {
                    MediaEntry mediaEntry = mediaResult.toMediaEntry(domainId);
                    mediaEntry.originalResult = mediaResult;
                    if (result != null) {
                        mediaEntry.containerData = (MediaResult) result;
                    }
                    mediaEntries.add(mediaEntry);
                }
                // Child lists must be attached before makeMediaList, which copies sceneMediaList
                // and chapterMediaList onto each Media.
                checkChildMedia(mediaEntries);
                mediaList.addAll(makeMediaList(getVideoUrlBuilder(), mediaEntries));
                // Called directly inside the response handler rather than posted to the main
                // thread, and without a null check, so setOnMediaListAvailable must be called
                // before the request completes.
                onMediaListAvailable.run();

                // After a globalID request, param becomes the id of the first result, if any, so
                // later exit play requests use it.
                if (globalID > 0 && !mediaResultList.isEmpty()) {
                    param = String.valueOf(mediaResultList.get(0).getGeneral().getID());
                }

                // In STATIC data mode the exit play list is built from the same entries instead of
                // coming from a separate exit play request, and its callback is optional here.
                if (playModel.getDataMode() == DataMode.STATIC) {

                    checkChildMedia(mediaEntries);
                    exitPlayMediaList.addAll(makeMediaList(getVideoUrlBuilder(), mediaEntries));
                    if(onExitPlayMediaListAvailable != null) {
                        onExitPlayMediaListAvailable.run();
                    }
                }

            }

            @Override
            public void onFail(APIError error) {
                Utils.log(TAG, "failed to load media(s)");
                notifyError(errorToJson(error));
            }

            // True for every mode other than video, videolist, audio, audiolist and live; in those
            // other modes child media are unpacked into separate items.
            private boolean isChildMediaAsItemData() {
                return PlayMode.video != playMode &&
                        PlayMode.videolist != playMode &&
                        PlayMode.audio != playMode &&
                        PlayMode.audiolist != playMode &&
                        PlayMode.live != playMode;
            }
        });
    }

    /**
     * Chooses which kind of follow-up media to fetch after finishedMedia ends, then replaces the
     * content of exitPlayMediaList with the result. Precedence: an episode gets the next in
     * series; then kids content, when the domain respects kids and the media is for kids; then the
     * domain's configured option; otherwise similarsfor.
     */
    public void callVideosForExitPlay(final Media finishedMedia) {
        ExitPlayMediaType exitPlayOptionEnum = ExitPlayMediaType.similarsfor;

        if(finishedMedia.isEpisode()) {
            exitPlayOptionEnum = ExitPlayMediaType.nextinseries;
        } else if(domain != null && domain.respectForKids == 1 && finishedMedia.getOriginalResult().getGeneral().getForKids() == 1) {
            exitPlayOptionEnum = ExitPlayMediaType.forkids;
        } else if(domain != null && domain.exitPlayOption != null) {
            // Option strings that match no case leave similarsfor in place; "reco" gives user
            // recommendations only when the user is logged in.
            switch (domain.exitPlayOption) {
                case "random":
                    exitPlayOptionEnum = ExitPlayMediaType.random;
                    break;
                case "similar":
                    exitPlayOptionEnum = ExitPlayMediaType.similarsfor;
                    break;
                case "reco":
                    if(globalPlayerSettings.isLoggedIn) {
                        exitPlayOptionEnum = ExitPlayMediaType.userrecommendations;
                    } else {
                        exitPlayOptionEnum = ExitPlayMediaType.recommendationsfor;
                    }
                    break;
                case "latest":
                    exitPlayOptionEnum = ExitPlayMediaType.latest;
                    break;
                case "forkids":
                    exitPlayOptionEnum = ExitPlayMediaType.forkids;
                    break;
                case "picked":
                    exitPlayOptionEnum = ExitPlayMediaType.picked;
                    break;
                case "topitems":
                    exitPlayOptionEnum = ExitPlayMediaType.topitems;
                    break;
                case "evergreens":
                    exitPlayOptionEnum = ExitPlayMediaType.evergreens;
                    break;
                case "topitemsexternal":
                    exitPlayOptionEnum = ExitPlayMediaType.topitemsexternal;
                    break;
            }
        }

        //random is the fallback when no domain is known
        String mixexitplayoption = ExitPlayMediaType.random.name();
        if(domain != null){
            // With a domain present, its autofillWithMethod value is sent unchanged as the mix
            // option.
            mixexitplayoption = domain.autofillWithMethod;
        }

        // The request always uses the video stream type and param, which after a global lookup is
        // the first result's ID. The UGC flag is true when the finished media's isUGC equals 1.
        apiManager.getExitDisplayMedia(Streamtype.video, exitPlayOptionEnum,mixexitplayoption, param,
                finishedMedia.getOriginalResult().getGeneral().getIsUGC() == 1, new TransactionHandler() {
            @Override
            public void onSuccess(ApiResponse response) {


                List<MediaEntry> mediaEntries = new ArrayList<>();
                for (MediaResult mediaResult : (MediaResult[]) response.getResult()) {
                    MediaEntry mediaEntry = mediaResult.toMediaEntry(domainId);
                    mediaEntry.originalResult = mediaResult;
                    mediaEntries.add(mediaEntry);
                }

                // Clearing keeps the same list object, so references obtained earlier from
                // getExitPlayMediaList see the new content.
                if(exitPlayMediaList == null) exitPlayMediaList = new ArrayList<>();
                else exitPlayMediaList.clear();

                checkChildMedia(mediaEntries);
                // Built without a URL builder, so exit play items carry empty content URIs and the
                // default protocol and codec.
                exitPlayMediaList.addAll(makeMediaList(null, mediaEntries));

                // Runs without a null check and is not posted to the main thread.
                onExitPlayMediaListAvailable.run();
            }

            @Override
            public void onFail(APIError error) {

            }
        });
    }


    /**
     * Removes bumpers from the shared mediaList itself when keepBumpers is false, and returns that
     * list. An item counts as a bumper only when its original result, general data and video type
     * are all present and the type equals "bumper"; items with missing data are kept.
     */
    public List<Media> getMediaList(boolean keepBumpers){
        List<Media> mediaListCorrected = new ArrayList<>();
        if(!keepBumpers) {
            //remove bumpers
            for (int i = 0; i < mediaList.size(); i++) {
                Media vTemp = mediaList.get(i);
                if (vTemp != null && vTemp.getOriginalResult() != null &&
                        vTemp.getOriginalResult().getGeneral() != null &&
                        vTemp.getOriginalResult().getGeneral().getVideoType() != null &&
                        vTemp.getOriginalResult().getGeneral().getVideoType().equals("bumper")) {
                    mediaListCorrected.add(vTemp);
                }
            }
        }
        // With keepBumpers true the collected list is empty, so nothing is removed.
        mediaList.removeAll(mediaListCorrected);
        return mediaList;
    }

    @SuppressWarnings("SameParameterValue")
    public List<Media> getMediaList(boolean keepBumpers, List<Media> mediaList){
        List<Media> mediaListCorrected = new ArrayList<>();
        if(!keepBumpers) {
            //remove bumpers
            for (int i = 0; i < mediaList.size(); i++) {
                Media vTemp = mediaList.get(i);
                if (vTemp != null && vTemp.getOriginalResult() != null &&
                        vTemp.getOriginalResult().getGeneral() != null &&
                        vTemp.getOriginalResult().getGeneral().getVideoType() != null &&
                        vTemp.getOriginalResult().getGeneral().getVideoType().equals("bumper")) {
                    mediaListCorrected.add(vTemp);
                }
            }
        }
        mediaList.removeAll(mediaListCorrected);
        return mediaList;
    }


    /**
     * Builds one Media per entry in input order, copying fields from the entry and its original
     * result; every entry must have an originalResult with general data. With a null builder the
     * URL stays empty, with DASH and MP4. Otherwise the builder is given each entry before its
     * URL, protocol and codec are read, so one builder instance serves all entries.
     */
    public static List<Media> makeMediaList(MediaUrlBuilderBase urlBuilder, List<MediaEntry> mediaEntries) {
        List<Media> mediaList = new ArrayList<>();
        // Taken from the container's autoShuffle, and the last entry whose lookup succeeds wins.
        // Example: entries without containerData throw inside the try and keep the previous value,
        // so only a container reporting 1 causes the finished list to be shuffled.
        int shuffleBit = 0;
        for (MediaEntry mediaEntry : mediaEntries) {
            if (urlBuilder != null) {
                urlBuilder.setMediaEntry(mediaEntry);
            }
            Media media = new Media();
            String url = "";
            Media.Protocol protocol = Media.Protocol.DASH;
            Media.Codec codec = Media.Codec.MP4;

            if (urlBuilder != null) {
                url = urlBuilder.getMediaUrl();
                protocol = urlBuilder.getMediaProtocol();
                codec = urlBuilder.getMediaCodec();
            }

            try {
                shuffleBit = mediaEntry.containerData.getStreamdata().getAutoShuffle();
            } catch (Exception e) {
            }

            media.setContainerData(mediaEntry.containerData);
            media.setRuntime(mediaEntry.originalResult.getGeneral().getRuntime());
            media.setProtocol(protocol);
            media.setCodec(codec);
            media.setId(mediaEntry.ID);
            media.setGlobalId(mediaEntry.GID);
            media.setTitle(mediaEntry.title);
            media.setSubtitle(mediaEntry.subtitle);
            media.setHash(mediaEntry.hash);
            media.setRemoteReference(mediaEntry.remoteReference);
            media.setChannel(mediaEntry.channel);
            media.setDescription(mediaEntry.description);
            media.setPurpose(mediaEntry.purpose);
            try {
                // A null URL from a builder makes Uri.parse throw; the stack trace is printed and
                // the content URI stays unset.
                media.setContentUri(Uri.parse(url));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            media.setPay(mediaEntry.isPay > 0);
            media.setFavourite(mediaEntry.inFavourites > 0);
            media.setLike(mediaEntry.isLiked > 0);
            media.setAdMode(mediaEntry.adMode);
            media.setThumb(mediaEntry.thumb);
            media.setThumbDescription(mediaEntry.thumb_description);
            media.setThumbABT(mediaEntry.thumb_abt);
            media.setThumbABTDescription(mediaEntry.thumb_abt_description);
            media.setThumbAction(mediaEntry.thumb_action);
            media.setThumbActionDescription(mediaEntry.thumb_action_description);
            media.setPreview(mediaEntry.preview);
            media.setConnector(mediaEntry.connector);

            media.setSlug(mediaEntry.originalResult.getGeneral().getSlug());
            media.setTeaser(mediaEntry.originalResult.getGeneral().getTeaser());
            media.setType(mediaEntry.originalResult.getGeneral().getType());

            // Overwrites the description set earlier from the entry with the description from the
            // general data.
            media.setDescription(mediaEntry.originalResult.getGeneral().getDescription());

            media.setProtectionModel(mediaEntry.protectionmodel);
            media.setStreamType(mediaEntry.streamType);
            media.setGeoOk(mediaEntry.geook);
            media.setFskOk(mediaEntry.ageok);
            media.setCommunityOk(mediaEntry.commok);
            media.setDeviceOk(mediaEntry.devok);
            media.setTimeok(mediaEntry.timeok);
            media.setConcurrentOk(mediaEntry.concurrentok);
            media.setUploaded(mediaEntry.uploaded);
            media.setHasAudio(mediaEntry.hasAudio);

            media.setSceneMediaList(mediaEntry.sceneMediaList);
            media.setChapterMediaList(mediaEntry.chapterMediaList);
            if (mediaEntry.originalResult.getStreamdata() != null) {
                media.setLandingPage(mediaEntry.originalResult.getStreamdata().getLandingPage());
                media.setBumperRule(mediaEntry.originalResult.getStreamdata().getBumperRule());
                media.setAutoPause(mediaEntry.originalResult.getStreamdata().getAutoPause());

            }
            if (mediaEntry.originalResult.getInteractiondata() != null) {
                media.setCanBeLiked(mediaEntry.originalResult.getInteractiondata().getCanBeLiked()==1);
            }
            if (mediaEntry.originalResult.getImagedata() != null) {
                media.setArtwork(mediaEntry.originalResult.getImagedata().getArtwork());
            }

            try {
                // Overwrites the channel taken from the entry. If channel data is missing, the
                // exception is swallowed and the values set before the failing call remain.
                media.setChannel(mediaEntry.originalResult.getChanneldata().getTitle());
                media.setChannel_id(mediaEntry.originalResult.getChanneldata().getID());
                media.setChannel_adref(mediaEntry.originalResult.getChanneldata().getAdref());
            } catch (Exception e) {

            }

            // Suggested elements are converted only when restrictions are present, and they are
            // built recursively without a URL builder.
            if (mediaEntry.restrictions != null) {
                media.setRestrictions(mediaEntry.restrictions);

                if (mediaEntry.suggestedElements != null) {
                    List<MediaEntry> values = new LinkedList<>();
                    for (MediaEntry suggestedElement : mediaEntry.suggestedElements) {
                        values.add(suggestedElement);
                    }

                    media.setSuggestedElements(makeMediaList(null, values));
                }
            }

            media.setOriginalResult(mediaEntry.originalResult);

            mediaList.add(media);
        }

        // Shuffling happens after all items are built, so the whole list is reordered.
        if (shuffleBit == 1) {
            Collections.shuffle(mediaList);
        }

        return mediaList;
    }

    /**
     * Built once and cached; after the first media response creates it, later changes to playMode
     * or streamingFilter do not affect it.
     */
    private MediaUrlBuilderBase videoUrlBuilder;
    /**
     * Device type is checked as TV, then tablet, otherwise smartphone. A live or VOD video builder
     * is chosen first, and then audio, radio, scene, set, rack and collection modes replace it;
     * set, rack and collection combine sub-builders, each given the same connector, device type
     * and filter. Example: playMode scenelist gives a SceneUrlBuilderVod. Needs domain to be
     * non-null and domainId to be numeric.
     */
    private MediaUrlBuilderBase getVideoUrlBuilder(boolean useDataSaver) {
        if (null == videoUrlBuilder) {
            MediaUrlBuilderBase.DeviceType deviceType = MediaUrlBuilderBase.DeviceType.Smartphone;
            if (DeviceManager.getInstance().isTV()) deviceType = MediaUrlBuilderBase.DeviceType.TV;
            else if (DeviceManager.getInstance().isTablet()) deviceType = MediaUrlBuilderBase.DeviceType.Tablet;

            MediaUrlBuilderBase mainMediaUrlBuilder;
            if (playMode == PlayMode.live) {
                mainMediaUrlBuilder = new VideoUrlBuilderLive(useDataSaver, domain.streamingMix);
            } else {
                mainMediaUrlBuilder = new VideoUrlBuilderVod(useDataSaver, domain.streamingMix);
            }
            //detect album
            if (playMode.equals(PlayMode.audio) || playMode.equals(PlayMode.audioalbum) || playMode.equals(PlayMode.audiolist)) {
                 mainMediaUrlBuilder = new AudioUrlBuilder(useDataSaver, domain.streamingMix);
            } else if (playMode.equals(PlayMode.radio)) {
                mainMediaUrlBuilder = new RadioUrlBuilder(useDataSaver);
            } else if (playMode.equals(PlayMode.scene) || playMode.equals(PlayMode.scenelist)) {
                mainMediaUrlBuilder = new SceneUrlBuilderVod(useDataSaver, domain.streamingMix);
            } else if (playMode.equals(PlayMode.set)) {
                MediaUrlBuilderBase videoBuilder = new VideoUrlBuilderVod(useDataSaver, domain.streamingMix);
                videoBuilder.setConnector(Integer.parseInt(domainId));
                videoBuilder.setDeviceType(deviceType);
                videoBuilder.setFilter(streamingFilter);

                MediaUrlBuilderBase sceneBuilder = new SceneUrlBuilderVod(useDataSaver, domain.streamingMix);
                sceneBuilder.setConnector(Integer.parseInt(domainId));
                sceneBuilder.setDeviceType(deviceType);
                sceneBuilder.setFilter(streamingFilter);

                mainMediaUrlBuilder = new SetUrlBuilder(videoBuilder, sceneBuilder);
            } else if (playMode.equals(PlayMode.rack)) {
                MediaUrlBuilderBase videoBuilder = new VideoUrlBuilderVod(useDataSaver,domain.streamingMix);
                videoBuilder.setConnector(Integer.parseInt(domainId));
                videoBuilder.setDeviceType(deviceType);
                videoBuilder.setFilter(streamingFilter);

                MediaUrlBuilderBase sceneBuilder = new SceneUrlBuilderVod(useDataSaver,domain.streamingMix);
                sceneBuilder.setConnector(Integer.parseInt(domainId));
                sceneBuilder.setDeviceType(deviceType);
                sceneBuilder.setFilter(streamingFilter);

                VideoUrlBuilderLive liveBuilder = new VideoUrlBuilderLive(useDataSaver, domain.streamingMix);
                liveBuilder.setConnector(Integer.parseInt(domainId));
                liveBuilder.setDeviceType(deviceType);
                liveBuilder.setFilter(streamingFilter);

                mainMediaUrlBuilder = new RackUrlBuilder(videoBuilder, sceneBuilder, liveBuilder);
            } else if (playMode.equals(PlayMode.collection)) {
                MediaUrlBuilderBase videoBuilder = new VideoUrlBuilderVod(useDataSaver,domain.streamingMix);
                videoBuilder.setConnector(Integer.parseInt(domainId));
                videoBuilder.setDeviceType(deviceType);
                videoBuilder.setFilter(streamingFilter);

                MediaUrlBuilderBase alburmBuilder = new AudioUrlBuilder(useDataSaver,domain.streamingMix);
                alburmBuilder.setConnector(Integer.parseInt(domainId));
                alburmBuilder.setDeviceType(deviceType);
                alburmBuilder.setFilter(streamingFilter);

                mainMediaUrlBuilder = new CollectionUrlBuilder(videoBuilder, alburmBuilder);
            }

            // The main builder, including any combined builder, is configured last, with the
            // domain connector, the device type and the current filter.
            mainMediaUrlBuilder.setConnector(Integer.parseInt(domainId));
            mainMediaUrlBuilder.setDeviceType(deviceType);
            mainMediaUrlBuilder.setFilter(streamingFilter);

            videoUrlBuilder = mainMediaUrlBuilder;
        }
        return videoUrlBuilder;
    }

    private MediaUrlBuilderBase getVideoUrlBuilder() {
        // Passes useSSL as the first argument of every builder constructor.
        return getVideoUrlBuilder(useSSL);
    }

    //SETTERS GETTERS

    public AdModel[] getAdModel() {
        return adModel;
    }

    public AdModel[] getAdModelCast() {
        return adModelCast;
    }

    public Map<String,AdModel[]> getAdModelsFull() { return adModelsFull; }

    public Domain getDomain() {
        return domain;
    }

    public Exception getError() {
        return error;
    }

    public List<Media> getExitPlayMediaList() {
        return exitPlayMediaList;
    }

    public General getSessionData() {
        return sessionData;
    }

    public MediaResult.StreamData getStreamData()
    {
        return streamData;
    }

    /**
     * Stores the message as an Exception, readable through getError, then posts onError to the
     * main looper.
     */
    public void notifyError(String errorMessage){
        error = new Exception(errorMessage);
        runOnUiThread(onError);
    }

    public void setOnError(Runnable onError) {
        this.onError = onError;
    }

    public void setOnExitPlayMediaListAvailable(Runnable onExitPlayMediaListAvailable) {
        this.onExitPlayMediaListAvailable = onExitPlayMediaListAvailable;
    }

    public void setOnMediaListAvailable(Runnable onMediaListAvailable) {
        this.onMediaListAvailable = onMediaListAvailable;
    }

    private void runOnUiThread(Runnable run) {
        mainThreadHandler.post(run);
    }
}
