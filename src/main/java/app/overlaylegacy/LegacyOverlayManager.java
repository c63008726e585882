/*
 * A separate type for the design versions other than 1; it adds nothing to OverlayManager. All
 * four constructor arguments pass through unchanged, and showing an overlay goes through the
 * inherited show.
 */
package app.overlaylegacy;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.overlay.OverlayManager;

/**
 * Overlay manager of the audio player for every designVersion other than 1.
 */
public class LegacyOverlayManager extends OverlayManager {
    public LegacyOverlayManager(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
