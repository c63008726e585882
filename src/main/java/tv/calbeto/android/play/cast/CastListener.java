/*
 * Bridges the app's player and a Google Cast receiver. It follows device availability and the
 * session lifecycle through the CastContext, loads the stored media list as a receiver queue,
 * forwards transport commands to the RemoteMediaClient, and exchanges JSON command messages on a
 * custom namespace. Framework session callbacks, media status updates and incoming receiver
 * messages all end in replyCallback, which passes an event name and a string value to the
 * registered CastEventHandler. Setters only store playback context such as media list, index,
 * mode, languages, rate and start time, which takes effect when initCastMedia builds and loads the
 * queue. Transport methods such as play, seekTo and swapToPosition do nothing while
 * castRemoteClient is null, and it stays null until initCastMedia obtains it.
 */
package tv.calbeto.android.play.cast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.util.Utils;

/**
 * Registers itself with the CastContext as soon as it is built, so framework callbacks can arrive
 * before listenToEventWith attaches a handler; replyCallback drops those early events.
 */
public class CastListener {
    /**
     * Event names handed to CastEventHandler.onEvent; the value passed with each one is either
     * null or a string described at the call site.
     */
    public static final String EVENT_ENDED = "ended";
    public static final String EVENT_CONNECTING = "connecting";
    public static final String EVENT_CONNECTED = "connected";
    public static final String EVENT_DEVICES = "devices";
    public static final String EVENT_PAUSE = "pause";
    public static final String EVENT_PLAY = "play";
    public static final String EVENT_SEEK = "seek";
    public static final String EVENT_MUTE = "mute";
    public static final String EVENT_UNMUTE = "unmute";

    /**
     * Values of the "cmd" field in receiver messages: sessioninit is answered and admodelinit,
     * textlanguageinit, updateaudio and updatetexttrack are sent; updatemedia, updateplaypos,
     * adstarted, adended, timeupdate and notification are forwarded to the handler under the same
     * name; error ends the session.
     */
    public static final String CMD_NOTIFICATION = "notification";
    public static final String CMD_SESSIONINIT = "sessioninit";
    public static final String CMD_ADMODELINIT = "admodelinit";
    public static final String CMD_TEXTLANGUAGEINIT = "textlanguageinit";
    public static final String CMD_UPDATEMEDIA = "updatemedia";
    public static final String CMD_UPDATEPLAYPOS = "updateplaypos";
    public static final String CMD_UPDATEAUDIO = "updateaudio";
    public static final String CMD_UPDATETEXTTRACK = "updatetexttrack";
    public static final String CMD_ADSTARTED = "adstarted";
    public static final String CMD_ADENDED = "adended";
    public static final String CMD_TIMEUPDATE = "timeupdate";
    public static final String CMD_ERROR = "error";


    private static final String TAG = "CastListener";
    /**
     * The same namespace is used both to register the message callback and to send, so both
     * directions go through one channel.
     */
    private static final String NAMESPACE = "urn:x-cast:cast.nexx.cloud";

    private CastContext castContext;
    private CastSession castSession;
    /**
     * Fetched lazily in initCastMedia and set back to null only by terminateSession when the
     * ending session is the current one.
     */
    private RemoteMediaClient castRemoteClient;
    private List<Media> mediaList;
    /**
     * Local copy of the queue from the last load; addAndPlayItem appends to it and removeItem
     * removes by position, so its order is expected to match the receiver queue.
     */
    private List<MediaQueueItem> queueItems;
    private CastEventHandler castEventHandler;
    private CastMessageBuilder castMessageBuilder;
    private ThumbUrl currentCover;
    /**
     * A resumed session held while playOnExistingCastSession is 1, until resumeSession or
     * startSession adopts it and clears this field.
     */
    private CastSession potentialSession;

    private ExitPlayMode currentExitMode = null;
    private AutoPlayNextMode currentAutoPlayNextMode = null;
    private PlayMode currentPlayMode;
    private Media currentMedia;
    /**
     * Only the value 1 makes a resumed session available for resumeSession; any other value
     * ignores resumed sessions.
     */
    private int playOnExistingCastSession = 1;
    /**
     * False until the first PLAYING status after a load; that first status reports EVENT_CONNECTED
     * and applies the start time, and later ones report EVENT_PLAY.
     */
    private boolean castSuccess = false;
    private int currentIndex = 0;
    /**
     * In seconds; seekTo converts to milliseconds, and setCurrentMedia resets it to 0.
     */
    private Float currentTime = 0.0f;
    private Double currentPlaybackRate = 1.0;
    private String currentTextTrackLanguage = "";
    private String currentAudioTrackLanguage = "";
    private String currentPayReason = "";
    /**
     * Makes initCastMedia send the ad and language models once per session; every session end,
     * resume or termination clears it so the next load sends them again.
     */
    private boolean adModelSent = false;
    private boolean supportsHEVC = false;
    private boolean supportsHDR = false;

    /**
     * Single instances, so the same listener objects are the ones registered with the framework
     * and reused for every session.
     */
    private final SessionManagerListener<CastSession> sessionManagerListener = new CastSessionManagerListener();
    private final Cast.MessageReceivedCallback messageReceivedCallback = new CastMessageReceiverCallback();
    private final RemoteMediaClient.Callback remoteMediaClientCallback = new CastRemoteMediaClientCallback();

    public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        private CastSessionManagerListener() {}

        @Override
        public void onSessionEnded(CastSession session, int error) {
            Utils.log(TAG,"SESSION ENDED");
            // terminateSession reports EVENT_ENDED with a null value only when this session is the
            // one currently held.
            adModelSent = false;
            terminateSession(session, false);
        }

        @Override
        public void onSessionEnding(CastSession session) {
            adModelSent = false;
            Utils.log(TAG,"SESSION ENDING");
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            Utils.log(TAG,"SESSION RESUMING ERROR: " + error);
            adModelSent = false;
            // A failed resume is reported as an ending with the value "error" if it matches the
            // held session.
            terminateSession(session, true);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            Utils.log(TAG,"SESSION RESUMED");
            adModelSent = false;
            // A resumed session is not adopted here; holding it makes couldReconnect true and lets
            // resumeSession adopt it and reload the media later.
            if(playOnExistingCastSession == 1) {
                potentialSession = session;
            }
        }

        @Override
        public void onSessionResuming(CastSession session, String s) {
            Utils.log(TAG,"SESSION RESUMING");
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            Utils.log(TAG,"SESSION START ERROR");
            terminateSession(session, true);
        }

        @Override
        public void onSessionStarted(CastSession session, String id) {
            // The session is adopted and its message callback registered first, because
            // initCastMedia sends the ad and language models through castSession.
            startSession(session);
            initCastMedia();
        }

        @Override
        public void onSessionStarting(CastSession session) {
            Utils.log(TAG,"SESSION STARTING");
            replyCallback(EVENT_CONNECTING,null);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            Utils.log(TAG,"SESSION SUSPENDING");
        }
    }

    public class CastMessageReceiverCallback implements Cast.MessageReceivedCallback {

        private CastMessageReceiverCallback() {}

        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            try {
                JSONObject msg = new JSONObject(message);
                // A message without "cmd" makes getString throw, which the outer catch logs, so
                // the message is ignored.
                String cmd = msg.getString("cmd");

                // Time updates and notifications arrive often, so they are left out of the log.
                if(!cmd.equals(CMD_TIMEUPDATE) && !cmd.equals(CMD_NOTIFICATION)) {
                    Utils.log(TAG, "RECEIVED RECEIVER COMMAND: " + cmd);
                }
                // A payload that is not a JSON object is logged but does not abort the message;
                // the branches below then see null and either log the loss or skip.
                JSONObject payload = null;
                if(msg.has("payload")) {
                    try {
                        payload = msg.getJSONObject("payload");
                    } catch (JSONException e) {
                        Utils.log(TAG, "ERROR ON CMD: " + cmd);
                        Utils.log(TAG, message);
                        e.printStackTrace();
                    }
                }

                if(cmd.equals(CMD_SESSIONINIT)) {
                    // The receiver asks for the session model and gets one built from the exit and
                    // autoplay modes stored through the setters.
                    sendMessage(CMD_SESSIONINIT, castMessageBuilder.buildSessionModel(currentExitMode, currentAutoPlayNextMode));
                } else if(cmd.equals(CMD_UPDATEMEDIA)) {
                    if(payload != null) {
                        // Both fields are joined with "::", so playmode "video" and playparam
                        // "123" reach the handler as "video::123".
                        replyCallback(CMD_UPDATEMEDIA, payload.getString("playmode") + "::" + payload.getString("playparam"));
                    } else {
                        Utils.log(TAG, "UPDATEMEDIA IS LOST");
                    }
                } else if(cmd.equals(CMD_UPDATEPLAYPOS)) {
                    if(payload != null) {
                        int item = payload.getInt("item");
                        // The receiver's queue position is passed on as a decimal string, e.g. 2
                        // becomes "2".
                        replyCallback(CMD_UPDATEPLAYPOS, String.valueOf(item));
                    } else {
                        Utils.log(TAG, "PLAYPOS IS LOST");
                    }
                } else if(cmd.equals(CMD_ADSTARTED) || cmd.equals(CMD_ADENDED)) {
                    replyCallback(cmd, null);
                } else if(cmd.equals(CMD_TIMEUPDATE)) {
                    if(payload != null) {
                        // Missing "time" throws and drops the message; a time of 12.5 is forwarded
                        // as "12.5".
                        Double time = payload.getDouble("time");
                        replyCallback(CMD_TIMEUPDATE, String.valueOf(time));
                    }
                } else if(cmd.equals(CMD_NOTIFICATION)) {
                    if(payload != null) {
                        String event = payload.getString("event");
                        replyCallback(CMD_NOTIFICATION, event);
                    }
                } else if(cmd.equals(CMD_ERROR)) {
                    // A receiver error ends the current session, stopping casting on the device;
                    // the framework's session-end callback then reaches terminateSession.
                    killSession();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class CastRemoteMediaClientCallback extends RemoteMediaClient.Callback {

        private CastRemoteMediaClientCallback() {}

        @Override
        public void onQueueStatusUpdated () {
            if(castRemoteClient != null) {
                Utils.log(TAG,"REMOTE MEDIA QUEUE UPDATED: " + castRemoteClient.getMediaQueue().getItemCount());
            }
        }
        @Override
        public void onStatusUpdated () {
            if(castRemoteClient != null) {
                MediaStatus status = castRemoteClient.getMediaStatus();
                if(status != null) {
                    int state = status.getPlayerState();

                    if (state == MediaStatus.PLAYER_STATE_PLAYING) {
                        Utils.log(TAG, "REMOTE PLAYER IS PLAYING");
                        // First PLAYING after a load: report the device's friendly name as
                        // connected, then jump to the stored start time, e.g. 42.0 seconds becomes
                        // a seek to 42000 ms.
                        if(!castSuccess) {
                            castSuccess = true;
                            replyCallback(CastListener.EVENT_CONNECTED,castSession.getCastDevice().getFriendlyName());

                            if(currentTime > 0) {
                                seekTo(currentTime);
                            }
                        } else {
                            // After the first PLAYING, each further PLAYING status is a resume,
                            // reported as EVENT_PLAY with a null value.
                            replyCallback(CastListener.EVENT_PLAY, null);
                        }
                    } else if (state == MediaStatus.PLAYER_STATE_BUFFERING) {
                        Utils.log(TAG, "REMOTE PLAYER IS BUFFERING");
                    } else if (state == MediaStatus.PLAYER_STATE_PAUSED) {
                        Utils.log(TAG, "REMOTE PLAYER IS PAUSING");
                        replyCallback(CastListener.EVENT_PAUSE, null);
                    } else if (state == MediaStatus.PLAYER_STATE_IDLE) {
                        Utils.log(TAG, "REMOTE PLAYER IS IDLE");

                        // Only errored idle states end the session; an idle state after normal
                        // completion or after being replaced by newly loaded media is left alone.
                        if(castRemoteClient.getIdleReason() == MediaStatus.IDLE_REASON_INTERRUPTED) {
                            Utils.log(TAG, "REMOTE PLAYER IS INTERRUPTED");
                        } else if(castRemoteClient.getIdleReason() == MediaStatus.IDLE_REASON_ERROR) {
                            Utils.log(TAG, "REMOTE PLAYER IS CRASHED, ERROR");
                            // With a null session and error set, terminateSession ends the
                            // framework session and reports EVENT_ENDED with "error"; if
                            // castSession is also null, its first branch applies and clears the
                            // local state instead.
                            terminateSession(null, true);
                        }
                    } else if (state == MediaStatus.PLAYER_STATE_LOADING) {
                        Utils.log(TAG, "REMOTE PLAYER IS LOADING");
                    } else if (state == MediaStatus.PLAYER_STATE_UNKNOWN) {
                        Utils.log(TAG, "REMOTE PLAYER IS IN UNKNOWN STATE");
                    }
                }
            }
        }
    }

    /**
     * playOnExistingCastSession only decides whether resumed sessions are held for resumeSession.
     */
    public CastListener(CastContext castContext, int playOnExistingCastSession) {
        this.castContext = castContext;
        this.playOnExistingCastSession = playOnExistingCastSession;
        castMessageBuilder = new CastMessageBuilder();
        Utils.log(TAG,"GOT CAST CONTEXT WITH AUTOJOIN: " + playOnExistingCastSession);
        // Every cast state change is forwarded to the handler as a devices event.
        this.castContext.addCastStateListener(state -> notifyDevicesState(state));
        this.castContext.getSessionManager().addSessionManagerListener(
                sessionManagerListener, CastSession.class
        );
        Utils.log(TAG, "INITIAL STATE: " + (devicesConnected() ? "DEVICES AVAILABLE" : "NO DEVICES_AVAILABLE"));
    }

    /**
     * Initilizes our RemoteMediaClient
     * @return RemoteMediaClient object on valid session, null otherwise
     */
    private RemoteMediaClient initRemoteClient() {
        // A session that exists but is not connected gives no client, so initCastMedia logs and
        // skips loading.
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        return (session != null && session.isConnected() ? session.getRemoteMediaClient() : null);
    }

    /**
     * Notifies the current session that it needs to be ended
     */
    private void killSession() {
        if(castSession != null) {
            // The argument true asks the framework to also stop casting on the receiver, not just
            // disconnect.
            castContext.getSessionManager().endCurrentSession(true);
        }
    }

    /**
     * Notify the event handler about the state of our available chromecast devices
     * @param state current cast state
     */
    private void notifyDevicesState(int state) {
        // The devices event carries null for no devices and the string "devices" for every other
        // cast state, including connecting and connected.
        if(state == CastState.NO_DEVICES_AVAILABLE) {
            replyCallback(EVENT_DEVICES, null);
            Utils.log(TAG, "NO DEVICES_AVAILABLE");
        } else {
            replyCallback(EVENT_DEVICES, EVENT_DEVICES);
            Utils.log(TAG, "DEVICES AVAILABLE");
        }
    }

    /**
     * calls the event handler with a certain return value
     * @param event result event
     * @param value result value
     */
    private void replyCallback(String event, String value) {
        if(castEventHandler != null) {
            castEventHandler.onEvent(event, value);
        }
    }

    /**
     * Sends a message to our receiver application
     * @param cmd command to send
     * @param payload additional payload
     */
    private void sendMessage(String cmd, JSONObject payload) {
        // Every message is an envelope of the form {"cmd": ..., "payload": ...} serialised to a
        // string.
        JSONObject message = new JSONObject();
        Utils.log(TAG, "SENDING MESSAGE WITH CMD " + cmd);
        try {
            message.put("cmd", cmd);
            message.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends through the held castSession, so this needs a started session.
        castSession.sendMessage(NAMESPACE, message.toString());

    }

    /**
     * Sends a message to our receiver application
     * @param cmd command to send
     * @param payload additional payload
     */
    private void sendMessage(String cmd, JSONArray payload) {
        // Same envelope as the object version, for payloads that are arrays.
        JSONObject message = new JSONObject();
        Utils.log(TAG, "SENDING MESSAGE WITH CMD " + cmd);
        try {
            message.put("cmd", cmd);
            message.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        castSession.sendMessage(NAMESPACE, message.toString());

    }

    /**
     * Takes over the given session and registers the message receiver on it
     * @param session session to use
     */
    private void startSession(CastSession session) {
        // Adopting a session clears potentialSession, so couldReconnect turns false.
        this.castSession = session;
        this.potentialSession = null;

        CastDevice device = session.getCastDevice();
        String deviceModelName = device.getModelName();

        Utils.log(TAG,"SESSION STARTED ON " + session.getCastDevice().getFriendlyName() + "/" + deviceModelName);

        try {
            // If registration throws, the error is only printed; the session stays adopted but
            // receiver messages will not reach onMessageReceived.
            this.castSession.setMessageReceivedCallbacks(NAMESPACE, messageReceivedCallback);
            Utils.log(TAG, "ADDING MESSAGE RECEIVER");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Session termination
     * @param session session to terminate
     * @param error true for error state
     */
    private void terminateSession(CastSession session, boolean error) {
        adModelSent = false;
        // Local state is cleared only for the held session; a call with null while castSession is
        // also null matches here as well.
        if(session == castSession) {
            castSuccess = false;
            this.castSession = null;
            this.castRemoteClient = null;
            replyCallback(EVENT_ENDED, error ? "error" : null);
            Utils.log(TAG,"KILLING CAST SESSION");
        } else if(session == null && error) {
            killSession();
            replyCallback(EVENT_ENDED, error ? "error" : null);
            Utils.log(TAG,"KILLING CAST SESSION");
        }
    }

    /**
     * Checks if a cast session is potentially reconnectable
     * @return boolean
     */
    public boolean couldReconnect() {
        return potentialSession != null;
    }

    /**
     * Checks if we are currently connectable to any devices
     * @return boolean
     */
    public boolean devicesConnected() {
        // Every cast state except NO_DEVICES_AVAILABLE counts as having devices.
        return castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE;
    }

    /**
     * Initializes the remotemediaclient, pushes a new media reel and starts playing.
     */
    public void initCastMedia() {
        // The client and its status callback are set up once and reused for later loads until
        // terminateSession clears them.
        if(castRemoteClient == null) {
            castRemoteClient = initRemoteClient();

            if(castRemoteClient != null) {
                castRemoteClient.registerCallback(remoteMediaClientCallback);
            }
        }

        if (castRemoteClient != null) {

            // The ad and language models go out before the first queue load of a session, so the
            // receiver has them when playback starts.
            if(!adModelSent) {
                Utils.log(TAG,"SENDING ADMODELS");
                sendMessage(CMD_ADMODELINIT, castMessageBuilder.buildAdModel());
                sendMessage(CMD_TEXTLANGUAGEINIT, castMessageBuilder.buildLanguageModel());
                adModelSent = true;
            }

            // Audio mode loads a plain playlist and all other modes a video playlist; only the
            // loop exit mode repeats the whole queue.
            int queueLoadMode = currentPlayMode == PlayMode.audio ? MediaQueueData.MEDIA_QUEUE_TYPE_PLAYLIST : MediaQueueData.MEDIA_QUEUE_TYPE_VIDEO_PLAYLIST;
            int repeatMode = currentExitMode == ExitPlayMode.loop ? MediaStatus.REPEAT_MODE_REPEAT_ALL : MediaStatus.REPEAT_MODE_REPEAT_OFF;

            // The queue is rebuilt from the stored context on every call, so setters must be
            // called before this to take effect.
            queueItems = castMessageBuilder.buildItemList(mediaList, currentIndex, currentPlayMode, currentPayReason, currentCover, currentTextTrackLanguage, currentAudioTrackLanguage, supportsHEVC, supportsHDR);

            // An out-of-range start index falls back to 0, e.g. index 5 with 3 built items starts
            // at the first item.
            if(currentIndex >= queueItems.size()) {
                currentIndex = 0;
            }

            MediaQueueData queueData = new MediaQueueData.Builder()
                    .setItems(queueItems)
                    .setStartIndex(currentIndex)
                    .setQueueType(queueLoadMode)
                    .setRepeatMode(repeatMode)
                    .build();

            Utils.log(TAG, "LOADING QUEUE WITH INDEX " + currentIndex);

            // Autoplay makes the receiver start on its own; the first PLAYING status then reports
            // EVENT_CONNECTED and applies currentTime.
            MediaLoadRequestData requestData = new MediaLoadRequestData.Builder().setQueueData(queueData).setPlaybackRate(currentPlaybackRate).setAutoplay(true).build();
            castRemoteClient.load(requestData);
        } else {
            Utils.log(TAG, "CANNOT START CAST MEDIA, NO VALID REMOTECLIENT");
        }
    }

    /**
     * Mutes/Unmutes the current device
     * @param isMuted true to mute, false to unmute
     */
    public void mute(boolean isMuted) {
        if (castRemoteClient != null) {
            // Logs "MUTING DEVICE" or "UNMUTING DEVICE".
            Utils.log(TAG, (isMuted ? "" : "UN")+"MUTING DEVICE");
            castRemoteClient.setStreamMute(isMuted);
        }
    }

    public void next() {
        if (castRemoteClient != null) {
            Utils.log(TAG,"NEXT ITEM");
            // Steps through the receiver's queue with no custom data; the app learns the new
            // position through updateplaypos messages.
            castRemoteClient.queueNext(null);
        }
    }

    public void pause() {
        if (castRemoteClient != null) {
            Utils.log(TAG, "PAUSING DEVICE");
            castRemoteClient.pause();
        }
    }
    public void play() {
        if (castRemoteClient != null) {
            Utils.log(TAG, "PLAYING DEVICE");
            castRemoteClient.play();
        }
    }

    public void prev() {
        if (castRemoteClient != null) {
            Utils.log(TAG, "PREV ITEM");
            castRemoteClient.queuePrev(null);
        }
    }

    public void addAndPlayItem(Media media) {
        if (castRemoteClient != null) {
            // A one-item list is built with the same settings as a full load and its only item is
            // taken.
            MediaQueueItem item = castMessageBuilder.buildItemList(java.util.Collections.singletonList(media), 0, currentPlayMode, currentPayReason, currentCover, currentTextTrackLanguage, currentAudioTrackLanguage, supportsHEVC, supportsHDR).get(0);
            queueItems.add(item);
            // INVALID_ITEM_ID as the insert-before id appends the item at the end of the receiver
            // queue and starts playing it.
            castRemoteClient.queueInsertAndPlayItem(item, MediaQueueItem.INVALID_ITEM_ID, null);
        }
    }

    public void removeItem(int i) {
        if (castRemoteClient != null) {
            Utils.log(TAG, "REMOVE ITEM" + i);
            // The position refers to the local queueItems list, and the removed item's id tells
            // the receiver which item to drop.
            MediaQueueItem item = queueItems.remove(i);
            castRemoteClient.queueRemoveItem(item.getItemId(),null);
        }
    }

    /**
     * Does nothing unless a resumed session was held, i.e. playOnExistingCastSession was 1 when it
     * resumed.
     */
    public void resumeSession() {
        if(potentialSession != null) {
            startSession(potentialSession);
            initCastMedia();
        }
    }

    public void seekTo(Float time) {
        if (castRemoteClient != null) {

            // 12.5 seconds becomes 12500.0; longValue drops any fraction of a millisecond.
            Float seekTime = time * 1000; // seconds to milliseconds
            Utils.log(TAG,"SEEKING CAST TO " + seekTime);
            castRemoteClient.seek(new MediaSeekOptions.Builder().setPosition(seekTime.longValue()).build());
        }
    }

    public void setAdModelJson(JSONArray adModelJson) {
        this.castMessageBuilder.setAdModelJson(adModelJson);
    }

    public void setAdsDisabled(int adsDisabled) {
        // -1 is passed to the message builder as 0; every other value is passed unchanged.
        this.castMessageBuilder.setAdsDisabled(adsDisabled == -1 ? 0 : adsDisabled);
    }

    public void setAudioLanguage(String lang) {
        // Sent straight away as {"language": lang} over the held session, unlike
        // setCurrentAudioTrackLanguage, which only affects the next load.
        JSONObject payload = new JSONObject();
        try {
            payload.put("language",lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.log(TAG, "UPDATING AUDIO LANGUAGE TO " + lang);
        sendMessage(CMD_UPDATEAUDIO, payload);
    }

    public void setAutoPlayNextMode(AutoPlayNextMode autoPlayNextMode) {
        currentAutoPlayNextMode = autoPlayNextMode;
    }

    /**
     * Live caption change on the receiver, sent as an updatetexttrack message with the same
     * payload shape as the audio update.
     */
    public void setCaptionLanguage(String lang) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("language",lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.log(TAG, "UPDATING CAPTION LANGUAGE TO " + lang);
        sendMessage(CMD_UPDATETEXTTRACK, payload);
    }

    public void setCurrentAudioTrackLanguage(String audioTrackLanguage) {
        Utils.log(TAG, "SETTING AUDIO LANGUAGE TO " + audioTrackLanguage);
        this.currentAudioTrackLanguage = audioTrackLanguage;
    }

    public void setCurrentCover(ThumbUrl cover) {
        this.currentCover = cover;
    }

    /**
     * Resets the start time and both track languages, so setCurrentTime or setPlayerSettings must
     * come after this call to be kept.
     */
    public void setCurrentMedia(PlayMode currentMode, Media currentMedia, int index, String payReason) {
        this.currentTime = 0.0f;
        this.currentAudioTrackLanguage = "";
        this.currentTextTrackLanguage = "";
        this.currentIndex = index;
        this.currentPlayMode = currentMode;
        this.currentMedia = currentMedia;
        this.currentPayReason = payReason;
        Utils.log(TAG, "SETTING CURRENT MEDIA TO " + currentMode + "/" + currentMedia.getId() + " WITH INDEX " + index);
    }

    public void setCurrentPlaybackRate(Double playbackRate) {
        Utils.log(TAG,"SETTING PLAYBACKRATE TO " + playbackRate);
        this.currentPlaybackRate = playbackRate;
    }

    public void setCurrentTextTrackLanguage(String currentTextTrackLanguage) {
        Utils.log(TAG, "SETTING TEXTTRACK LANGUAGE TO " + currentTextTrackLanguage);
        this.currentTextTrackLanguage = currentTextTrackLanguage;
    }

    /**
     * Seconds; applied once by a seek at the first PLAYING status after the next load.
     */
    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }

    public void setDomainData(DomainData domainData) {
        this.castMessageBuilder.setDomainData(domainData);
    }

    /**
     * Used both for the repeat mode of the next load and for the session model sent on
     * sessioninit.
     */
    public void setExitMode(ExitPlayMode exitPlayMode) {
        currentExitMode = exitPlayMode;
    }

    public void setHidePrevNext(int hidePrevNext) {
        this.castMessageBuilder.setHidePrevNext(hidePrevNext);
    }

    /**
     * Only the reference is stored; it is read when initCastMedia builds the queue.
     */
    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * Until this is called, replyCallback drops every event.
     */
    public void listenToEventWith(CastEventHandler handler) {
        this.castEventHandler = handler;
    }

    /**
     * Changes the rate on the receiver now; setCurrentPlaybackRate only sets the rate for the next
     * load.
     */
    public void setPlaybackRate(Double playbackRate) {
        if (castRemoteClient != null) {
            Utils.log(TAG,"UPDATING PLAYBACKRATE TO " + playbackRate);
            castRemoteClient.setPlaybackRate(playbackRate);
        }
    }

    /**
     * Stores rate and languages for the next load; setCurrentMedia clears the languages, so call
     * this after it.
     */
    public void setPlayerSettings(Double playbackRate, String textTrackLang, String audioTrackLang) {
        setCurrentPlaybackRate(playbackRate);
        setCurrentTextTrackLanguage(textTrackLang);
        setCurrentAudioTrackLanguage(audioTrackLang);
    }

    public void setReportingManager(ReportingManager reportingManager) {
        this.castMessageBuilder.setReportingManager(reportingManager);
    }

    public void swapToPosition(int position) {
        if (castRemoteClient != null) {
            // The receiver's media queue turns the position into an item id; no custom data goes
            // with the jump.
            Utils.log(TAG, "SWAP TO POSITION " + position);
            // The position is mapped to the receiver's queue item id to jump to.
            castRemoteClient.queueJumpToItem(castRemoteClient.getMediaQueue().itemIdAtIndex(position), null);
        }
    }
}
