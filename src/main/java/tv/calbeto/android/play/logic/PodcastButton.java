package tv.calbeto.android.play.logic;

/**
 * Internal organization for data of podcast buttons.
 */

public class PodcastButton {

    /**
     * The provider of the adjacent link.
     */
    private final String provider;

    /**
     * The URL of the adjacent link.
     */
    private final String url;

    /**
     * Either value is stored as given; no check is made for null or empty input.
     */
    public PodcastButton(String provider, String url) {
        this.provider = provider;
        this.url = url;
    }

    /**
     * Returns the icon corresponding to the provider.
     * @return The icon corresponding this provider
     */
    public String getIcon() {
        // Icon name is built from the provider, so a provider "x" maps to "ic_x"; a null provider
        // yields "ic_null".
        return "ic_" + provider;
    }

    /**
     * Returns the provider of this link.
     * @return The provider of this link.
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Returns the url of this link.
     * @return The url of this link.
     */
    public String getURL() {
        return url;
    }
}
