/*
 * Immutable value passed to the image size screen; all three fields are fixed at construction, so
 * a change needs a new instance.
 */
package imagesize;

/**
 * What the image size screen shows: the stored size and the headline and text of the config's
 * "teaserSize" menu setting (either may be null).
 */
public final class ImageSizeInfo {
    public final int size;
    public final String title;
    public final String text;

    public ImageSizeInfo(int size, String title, String text) {
        this.size = size;
        this.title = title;
        this.text = text;
    }
}
