package app.paywall.flow;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import paywall.PaywallFlow;

/**
 * Paywall-flow store of the ressort pager (presenter variants other than 1).
 */
public class PaywallPagerDelegate extends PaywallFlow {
    public PaywallPagerDelegate(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
