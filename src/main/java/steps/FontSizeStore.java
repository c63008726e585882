/*
 * Abstract contract with no state. attach should come before execute so that screens have a page
 * to show on, and detach when the page goes away. handleEntitlements is the return path:
 * entitlements loaded for a step come back through it with that same step.
 */
package steps;

import com.prirovan.connector.sdk.datamodel.Entitlement;

import app.base.BaseFragment;

/**
 * A page's paywall-flow store (named FontSizeStore in the code): it runs steps that may need a
 * login, the paywall or a purchase before they complete. paywall.PaywallFlow is the
 * implementation.
 */
public abstract class FontSizeStore {

    /** Ties the store to the page that shows its screens. */
    public abstract void attach(BaseFragment host);

    /**
     * Undoes attach; afterwards no screen can be shown.
     */
    public abstract void detach();

    /** Runs the step through the paywall flow; it completes once access is granted. */
    public abstract void execute(Step step);

    /**
     * Hides any progress shown for the flow; implementations may leave it empty.
     */
    public abstract void hideProgress();

    /** Checks loaded entitlements: enough of them complete the step, otherwise it leaves. */
    public abstract void handleEntitlements(Entitlement[] entitlements, Step step);
}
