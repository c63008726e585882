/*
 * Plain holder for one history record: a clid, an int media ID, a long timestamp and the play mode
 * as a String, each set and read through its own accessor with no checks and no defaults beyond
 * Java's.
 */
package tv.calbeto.android.play.logic;

public class HistoryEntry {
    private String clid;
    private int mediaID;
    private long timestamp;
    private String playMode;

    public String getClid() {
        return clid;
    }

    public int getMediaID() {
        return mediaID;
    }

    public String getPlayMode() {
        return playMode;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public void setClid(String clid) {
        this.clid = clid;
    }

    public void setMediaID(int mediaID) {
        this.mediaID = mediaID;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
