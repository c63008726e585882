package tv.calbeto.android.play.realtime;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.Utils;

/**
 * Listens for children added at the root of the realtime database and forwards playback state
 * messages about the current media to the registered handler.
 */
public class RealtimeController {
    private static final String TAG = "RealtimeController";

    public static final String MESSAGE_PLAYBACKSTATE = "playbackState";

    private Media currentMedia;
    private Boolean isFirstEvent = true;

    private RealtimeEventHandler realtimeEventHandler;

    /**
     * Firebase Controller. Allows to establish a connection with FireBase
     * @param context The context of the activity
     */
    public RealtimeController(Context context) {
        Utils.log(TAG, "INITING REALTIME CONTROLLER");

        // Any failure during setup, including an empty API key, is printed and swallowed. The
        // controller still exists but never receives events.
        try {
            String applicationId = Preconditions.checkNotEmpty("YOUR_FIREBASE_APPLICATION_ID", "ApplicationId must be set.");
            String apiKey = Preconditions.checkNotEmpty(GlobalPlayerSettings.getInstance().firebaseToken, "ApiKey must be set.");
            String databaseUrl = "https://realtime-database.example";
            FirebaseOptions options =
                    new FirebaseOptions.Builder()
                            .setApplicationId(applicationId).setApiKey(apiKey).setDatabaseUrl(databaseUrl).build();
            // The app is registered under this name, and the lines below look it up by the
            // same name.
            FirebaseApp.initializeApp(context, options, "arc-nexxplay");

            FirebaseApp app = FirebaseApp.getInstance("arc-nexxplay");
            FirebaseDatabase.getInstance(app).goOnline();

            FirebaseDatabase.getInstance(app).getReference().addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                    // Children that cannot be mapped to RealtimeMessage come back as null and are
                    // dropped.
                    RealtimeMessage message = snapshot.getValue(RealtimeMessage.class);
                    if (message != null) {
                        // If no payload map came with the message, it is read from the snapshot's
                        // data/state path. This only happens for the playbackState context.
                        if (!message.hasPayload()) {
                            message.setPayload(snapshot);
                        }
                        processNewChild(message);
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the logic to process a new incoming event
     * @param message The message to handle
     */
    private void processNewChild(RealtimeMessage message) {
        Utils.log(TAG, "NEW EVENT WITH CONTEXT "+ message.getContext() +" ARRIVED FOR " + message.getStreamtype() + "/" + message.getItem() + " (" + message.getGid() + ") AT " + message.getTime());

        // Events that arrive while no media is set are ignored completely.
        if (currentMedia != null) {
            // The message time is treated as epoch seconds. For example, with now at 1000 and time
            // at 996 the difference is 4 and the event is handled; at 994 it is 6 and the event is
            // skipped. A time in the future gives a negative difference, which is accepted.
            long timeDifference = (System.currentTimeMillis() / 1000L) - message.getTime();

            if (timeDifference <= 5) {
                if (message.getGid() == currentMedia.getGlobalId()) {
                    Utils.log(TAG, "EVENT HANDLES CURRENT MEDIA!");

                    // A message with a null context throws here.
                    if (message.getContext().equals(MESSAGE_PLAYBACKSTATE)) {
                        replyCallback(message.getContext(), message.getPayloadInfo("state"));
                    }
                }
            } else {
                Utils.log(TAG, "SKIPPING EVENT");
            }

            this.isFirstEvent = false;
        }
    }

    /**
     * Proxy function to return incoming data to the external callback
     * @param context The message context that was received
     * @param payload The message payload that was received
     */
    private void replyCallback(String context, String payload) {
        if (this.realtimeEventHandler != null) {
            this.realtimeEventHandler.onEvent(context, payload);
        }
    }

    /**
     * Sets the current media, that gets observed by this controller
     * @param media The media
     * @param playMode The current mode of this media
     */
    public void setCurrentMedia(Media media, PlayMode playMode) {
        this.currentMedia = media;

        // When media is non-null, playMode must also be non-null, because name() is called on it.
        if (this.currentMedia != null) {
            Utils.log(TAG, "SETTING MEDIA TO " + media.getId() + " (" + media.getGlobalId() + ") / " + playMode.name());
        }
    }

    /**
     * Stops the controller, by destroying the currently running firebase connection
     */
    public void stop() {
        FirebaseApp app = FirebaseApp.getInstance("arc-nexxplay");

        // delete() tears the app down only once; later calls do nothing.
        app.delete();
    }

    /**
     * Allows to receive external callback
     * @param realtimeEventHandler The event handler. Gets called, when a relevant message was received
     */
    public void listenToEventWith(RealtimeEventHandler realtimeEventHandler) {
        // Replaces any earlier handler. Passing null stops callbacks, because replyCallback checks
        // for null.
        this.realtimeEventHandler = realtimeEventHandler;
    }
}
