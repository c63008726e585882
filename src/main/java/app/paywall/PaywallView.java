/*
 * Marker contract for the paywall view; it adds nothing to BaseView.
 */
package app.paywall;

import mvp.BaseView;

public interface PaywallView extends BaseView {
}
