package tv.calbeto.android.play;

import f2.t_2;

/**
 * Holds what is needed to list and play a locally stored media item.
 */
public class OfflineMediaInformation {

    private t_2 mediaSource;
    private String title;
    private String description;
    private String omniaID;

    public OfflineMediaInformation(t_2 mediaSource, String title, String description, String omniaID) {
        this.mediaSource = mediaSource;
        this.title = title;
        this.description = description;
        this.omniaID = omniaID;
    }

    public String getDescription() {
        return description;
    }

    public t_2 getMediaSource() {
        return mediaSource;
    }

    public String getOmniaID() {
        return omniaID;
    }

    public String getTitle() {
        return title;
    }
}
