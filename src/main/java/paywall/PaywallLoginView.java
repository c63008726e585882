/*
 * Marker view type for the paywall login screen, adding nothing to BaseView.
 */
package paywall;

import mvp.BaseView;

public interface PaywallLoginView extends BaseView {
}
