/*
 * Paywall view type, adding nothing to BaseView.
 */
package app.paywall2;

import mvp.BaseView;

public interface PaywallView extends BaseView {
}
