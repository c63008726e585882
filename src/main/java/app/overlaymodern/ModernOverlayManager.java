/*
 * The designVersion 1 counterpart of the legacy manager, with identical behaviour. It adds nothing
 * to OverlayManager and passes all four constructor arguments through unchanged.
 */
package app.overlaymodern;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.overlay.OverlayManager;

/**
 * Overlay manager of the audio player for designVersion 1.
 */
public class ModernOverlayManager extends OverlayManager {
    public ModernOverlayManager(String pageName, ConfigResortUseCase configSource, SharedPreferencesModule preferences, FragmentActivity activity) {
        super(pageName, configSource, preferences, activity);
    }
}
