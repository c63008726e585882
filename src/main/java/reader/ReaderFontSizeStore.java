/*
 * Subclasses PaywallFlow without changing anything: the constructor forwards pageName,
 * configSource, preferences and activity, so its flow behaves exactly like the base class.
 */
package reader;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import paywall.PaywallFlow;

/**
 * Paywall-flow store of a page when RemoteSettings.pushMode is 1 (the reader variant).
 */
public class ReaderFontSizeStore extends PaywallFlow {
    public ReaderFontSizeStore(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
