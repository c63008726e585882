/*
 * Sorts links into three fixed codes by simple substring checks.
 */
package app.c1login;

/** Link types of in-app links: paywall links, other "newsapp" links, and anything else. */
public final class LinkTypes {
    public static final int OTHER = 0;
    public static final int PAYWALL = 1;
    public static final int APP = 2;

    private LinkTypes() {
    }

    public static int typeOf(String link) {
        // The paywall check runs first, so a link that starts with newsapp and contains paywall
        // counts as PAYWALL. A null link throws NullPointerException.
        if (link.contains("paywall")) {
            return PAYWALL;
        }
        return link.startsWith("newsapp") ? APP : OTHER;
    }
}
