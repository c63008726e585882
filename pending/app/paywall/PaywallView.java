package app.paywall;

import app.mvp.BaseView;

/**
 * Marker type for the paywall view. It adds nothing to BaseView.
 */
public interface PaywallView extends BaseView {
}
