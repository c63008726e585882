/*
 * Thin paywall flow that both overlay managers extend. Its constructor passes the page name,
 * config source, preferences and activity straight to the flow.
 */
package app.overlay;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import paywall.PaywallFlow;
import steps.Step;

/**
 * Paywall-flow store of the audio player: overlays are shown through it once access is granted.
 */
public abstract class OverlayManager extends PaywallFlow {
    public OverlayManager(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }

    /** Shows the overlay that the request (a flow step) opens, once access is granted. */
    public void show(Step request) {
        // Hands the step to the inherited flow, which decides when complete runs.
        execute(request);
    }
}
