/*
 * Image size choices; value is the int saved to and read from preferences.
 */
package imagesize;

public enum ImageSize {

    DEFAULT(0),
    BIG(1),
    SMALL(2);

    public int value;

    private ImageSize(int value) {
        this.value = value;
    }

}
