/*
 * getUrl defaults to null and isLink to true, so implementers override only what they use.
 */
package steps;

/** A step that shows the paywall page at its URL. */
public interface PaywallStep extends Step {
    default String getUrl() {
        return null;
    }

    /** A link is a step whose url is a String; other steps skip the URL check. */
    default boolean isLink() {
        return true;
    }
}
