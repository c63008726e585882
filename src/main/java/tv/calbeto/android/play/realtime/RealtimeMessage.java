package tv.calbeto.android.play.realtime;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;

import tv.calbeto.android.play.util.Utils;

@IgnoreExtraProperties
class RealtimeMessage {
    private static final String TAG = "RealtimeMessage";

    /**
     * These public fields and the no-arg constructor are what CustomClassMapper fills when
     * RealtimeController converts a snapshot.
     */
    public String context;
    public int domain;
    public int item;
    public long time;
    public String streamtype;
    public int gid;
    public HashMap<String, Object> payload;

    public RealtimeMessage() { }

    public RealtimeMessage(String context, int domain, long time, String streamtype, int item, int gid, HashMap<String, Object> payload) {
        this.context = context;
        this.streamtype = streamtype;
        this.domain = domain;
        this.item = item;
        this.gid = gid;
        this.payload = payload;
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public int getDomain() {
        return domain;
    }

    public int getGid() {
        return gid;
    }

    public int getItem() {
        return item;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public long getTime() {
        return time;
    }

    public Boolean hasPayload() {
        return this.payload != null;
    }

    /**
     * Returns the payload info for a given key
     * @param key The index key which identifies the value
     * @return The value
     */
    public String getPayloadInfo(String key) {
        if (this.payload != null) {
            if (this.payload.containsKey(key)) {
                // A key that is present but maps to a null value throws here.
                return this.payload.get(key).toString();
            }
        } else {
            Utils.log(TAG, "PAYLOAD IS NULL");
        }

        // A missing key or a null payload yields an empty string, never null.
        return "";
    }

    /**
     * fetches additional payload objects from the databaseReference snapshot,
     * if those were not immediately part of the snapshot.
     * @param dataSnapshot the firebase database snapshot to read data from
     */
    public void setPayload(DataSnapshot dataSnapshot) {
        // A null context throws here. Only playbackState messages read extra data.
        if (this.getContext().equals(RealtimeController.MESSAGE_PLAYBACKSTATE)) {
            try {
                // A value that is not a String fails the cast; the exception is printed and the
                // payload stays unchanged.
                final String state = (String) dataSnapshot.child("data").child("state").getValue();

                // If no state exists, payload stays null.
                if (state != null) {
                    this.payload = new HashMap<>();
                    this.payload.put("state", state);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
