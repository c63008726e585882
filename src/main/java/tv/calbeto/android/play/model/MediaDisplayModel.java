/*
 * Pairs a Media item with its ThumbUrl for display; both references are set once in the
 * constructor and never reassigned afterward.
 */
package tv.calbeto.android.play.model;

import tv.calbeto.android.play.Media;

public class MediaDisplayModel {

    private final ThumbUrl thumbUrl;
    private final Media media;

    public MediaDisplayModel(final ThumbUrl thumbUrl, final Media media) {
        this.thumbUrl = thumbUrl;
        this.media = media;
    }

    public Media getMedia() {
        return this.media;
    }

    public ThumbUrl getThumb() {
        return this.thumbUrl;
    }

}
