/*
 * Carries the values of one add-to-watched request as an APIParam, so APIDatabase can store it as
 * Gson JSON and rebuild it later by class name. The fields are set once in the constructor and
 * only read through getters. Their names are the JSON keys, so after a field is renamed, rows
 * stored earlier read that field back at its default value.
 */
package tv.calbeto.android.play.apiv3.sequencing;

/**
 * Request parameters for an add to watched request.
 */
public class AddToWatchedParams implements APIParam
{
    /**
     * Filled from the item query parameter when built by saveAddToWatched.
     */
    private int mediaID;
    private String streamType;
    private String payContext;
    private boolean isPreview;
    private boolean isMuted;
    private boolean isBumper;
    private boolean isLocalPlayback;

    public AddToWatchedParams(int mediaID, String streamType, String payContext, boolean isPreview, boolean isMuted, boolean isBumper, boolean isLocalPlayback) {
        this.mediaID = mediaID;
        this.streamType = streamType;
        this.payContext = payContext;
        this.isPreview = isPreview;
        this.isMuted = isMuted;
        this.isBumper = isBumper;
        this.isLocalPlayback = isLocalPlayback;
    }

    public int getMediaID() {
        return mediaID;
    }

    public String getPayContext() {
        return payContext;
    }

    public String getStreamType() {
        return streamType;
    }

    public boolean isBumper() {
        return isBumper;
    }

    public boolean isLocalPlayback() {
        return isLocalPlayback;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isPreview() {
        return isPreview;
    }
}
