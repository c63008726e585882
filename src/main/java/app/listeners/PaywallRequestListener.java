/*
 * One no-argument callback with no result; implementers decide how the paywall opens.
 */
package app.listeners;

/** Told when a page asks for the paywall. */
public interface PaywallRequestListener {
    void onPaywallRequested();
}
