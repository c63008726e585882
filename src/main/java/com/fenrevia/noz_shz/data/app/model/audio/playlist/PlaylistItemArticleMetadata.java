/*
 * Holds the article details shown for a playlist entry. The constructor stores img as image, and
 * only title and subtitle can change afterwards because every other field is final.
 */
package com.fenrevia.noz_shz.data.app.model.audio.playlist;

public class PlaylistItemArticleMetadata {

    public PlaylistItemArticleMetadata(String img, String title, String ampLink, String subtitle, int articleId, String shareLink, String threeQdataId) {
        this.image = img;
        this.title = title;
        this.ampLink = ampLink;
        this.subtitle = subtitle;
        this.articleId = articleId;
        this.shareLink = shareLink;
        this.threeQdataId = threeQdataId;
    }

    public final String image;
    public final String ampLink;
    public String title;
    public String subtitle;

    public final int articleId;
    public final String shareLink;
    public final String threeQdataId;
}
