/*
 * One no-argument callback; the purchase details are not passed along.
 */
package app.purchase;

/** Told when a purchase from the paywall has succeeded (PropertyChangeHandler calls it). */
public interface PurchaseCallback {
    void onPurchased();
}
