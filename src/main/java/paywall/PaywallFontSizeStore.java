/*
 * Adds no behaviour to PaywallFlow: the constructor passes all four arguments on unchanged, so
 * only the runtime type tells the two apart.
 */
package paywall;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;


/**
 * Paywall-flow store of a page for every pushMode other than 1.
 */
public class PaywallFontSizeStore extends PaywallFlow {
    public PaywallFontSizeStore(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
