package steps;

/** A step that shows the paywall page at its URL. */
public interface PaywallStep extends Step {
    default String getUrl() {
        return null;
    }
}
