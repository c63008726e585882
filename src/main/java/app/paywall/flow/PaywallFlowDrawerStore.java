/*
 * A paywall flow bound to the drawer that adds no behaviour. The page name, config source,
 * preferences and activity go straight to PaywallFlow's constructor.
 */
package app.paywall.flow;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import paywall.PaywallFlow;

/**
 * Paywall-flow store of the drawer (every drawerVariant other than 1).
 */
public class PaywallFlowDrawerStore extends PaywallFlow {
    public PaywallFlowDrawerStore(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
