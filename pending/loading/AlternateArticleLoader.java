package loading;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import paywall.PaywallFlow;
/**
 * Paywall-flow store of the ressort page's article opening (articleOpenMode 1).
 */
public class AlternateArticleLoader extends PaywallFlow {
    public AlternateArticleLoader(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
