/*
 * Listener with two argument-less notifications for callers to implement.
 */
package app.paywall.flow;

public interface PaywallListener {

    void onFirst();

    void onSecond();
}
