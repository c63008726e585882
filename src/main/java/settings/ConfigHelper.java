/*
 * Stateless static helpers: one finds a menu setting in the config, and one pairs strings into a
 * Bundle.
 */
package settings;

import android.os.Bundle;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;

/** Lookups in the loaded config and tracking parameter bundles. */
public final class ConfigHelper {
    private ConfigHelper() {
    }

    /** The menu setting with this id, or null. */
    public static ConfigMenuSetting findMenuSetting(String id, Config config) {
        // A config without menu settings yields null, the same as an id that is not found.
        if (config.menuSettings == null) {
            return null;
        }
        for (ConfigMenuSetting setting : config.menuSettings) {
            // id.equals is called on the argument, so id must not be null; null entries and
            // entries with a null id are skipped.
            if (setting != null && id.equals(setting.id)) {
                return setting;
            }
        }
        return null;
    }

    /** Key, value, key, value ... as a parameter bundle. */
    public static Bundle buildParams(String[] keysAndValues) {
        Bundle bundle = new Bundle();
        // An odd-length array drops its last key: {"a","1","b"} gives only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }
}
