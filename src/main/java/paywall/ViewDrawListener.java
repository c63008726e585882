/*
 * Implementers supply a single no-argument inject method that returns nothing.
 */
package paywall;

/**
 * The injector that the login fragment's generated component implements (Hilt's generated
 * injector interface for PaywallLoginFragment).
 */
public interface ViewDrawListener {
    void inject();
}
