package steps;

import com.prirovan.connector.sdk.datamodel.Entitlement;

/** The store a flow's steps run on: hides the progress indicator and takes the user's entitlements. */
public interface FontSizeStore {
    void hideProgress();

    void handleEntitlements(Entitlement[] entitlements, Step step);
}
