/*
 * Reads and writes three preference keys through the injected module.
 */
package settings;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

/** The chosen local edition (id, title) and the alternate-home flag, kept in the preferences. */
public class LocalEditionStore {
    public final SharedPreferencesModule preferences;

    public LocalEditionStore(SharedPreferencesModule preferences) {
        this.preferences = preferences;
    }

    public void select(String id, String title) {
        // Id and title are two separate synchronous writes, not one combined update.
        preferences.putStringSynchronously(SharedPreferencesModule.LOCATION_ID, id);
        preferences.putStringSynchronously(SharedPreferencesModule.LOCATION_TITLE, title);
    }

    public String getSelectedId() {
        // Returns null until select has stored an id. This is the same LOCATION_ID key that
        // QuickmenuStore and UserSettings read.
        return preferences.getStringSynchronously(SharedPreferencesModule.LOCATION_ID, null);
    }

    public void setAlternateHome(boolean alternateHome) {
        preferences.putBooleanSynchronously(SharedPreferencesModule.ALTERNATE_HOME, alternateHome);
    }
}
