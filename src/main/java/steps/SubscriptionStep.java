package steps;

/** A step that checks or completes a subscription. */
public interface SubscriptionStep extends Step {
}
