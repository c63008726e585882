/*
 * Pairs a Media3 MediaSource with the title, description and ID of one offline item; all four
 * values are set only in the constructor and read back through getters, with no validation, so
 * nulls pass straight through.
 */
package tv.calbeto.android.play;

import androidx.media3.exoplayer.source.MediaSource;

public class OfflineMediaInformation {

    private MediaSource mediaSource;
    private String title;
    private String description;
    private String omniaID;

    public OfflineMediaInformation(MediaSource mediaSource, String title, String description, String omniaID) {
        this.mediaSource = mediaSource;
        this.title = title;
        this.description = description;
        this.omniaID = omniaID;
    }

    public String getDescription() {
        return description;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public String getOmniaID() {
        return omniaID;
    }

    public String getTitle() {
        return title;
    }
}
