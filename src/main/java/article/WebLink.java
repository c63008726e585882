/*
 * Immutable holder of one URL string for a web page to load.
 */
package article;

/** The URL a web page opens. */
public final class WebLink {
    public final String url;

    public WebLink(String url) {
        this.url = url;
    }
}
