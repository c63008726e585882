package app.paywall.flow;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import paywall.PaywallFlow;

/**
 * Paywall-flow store of the URL article page (remote values other than 1).
 */
public class LegacyArticleTracker extends PaywallFlow {
    public LegacyArticleTracker(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
