/*
 * Every getter reads the shared preferences synchronously through one static
 * SharedPreferencesModule, so values always reflect what is stored now. The many aliases return
 * the same objects and values. selectedArticleId is the only in-memory state, and because every
 * alias points to the same instance, it is shared by all callers.
 */
package app.c1login;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import java.util.List;

/**
 * The app's stored reading state (local edition, quick menu ressorts, alternate home), read from the
 * shared preferences. One instance serves every name the callers use for it.
 */
public final class LoadState {
    /**
     * Initialized when the class loads, so App.instance and its component must exist before
     * LoadState is first touched.
     */
    public static final SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
    public static final SharedPreferencesModule preferencesModule = sharedPreferencesModule;
    public static final SharedPreferencesModule preferences = sharedPreferencesModule;

    public static final LoadState INSTANCE = new LoadState();
    public static final LoadState instance = INSTANCE;
    public static final LoadState DEFAULT = INSTANCE;
    public static final LoadState INITIAL = INSTANCE;
    public static final LoadState IDLE = INSTANCE;

    public String getLocationId() {
        // Without a stored id the result is the empty string.
        return sharedPreferencesModule.getStringSynchronously("locationId_key", "");
    }

    public String getLocalEditionId() {
        return getLocationId();
    }

    public String getLocalRessortId() {
        return getLocationId();
    }

    public String getLocalTitle() {
        // Falls back to getDefaultLocationTitle when no title is stored.
        return sharedPreferencesModule.getStringSynchronously("locationTitle_key", getDefaultLocationTitle());
    }

    public String getLocalBoxHeadline() {
        return getLocationId();
    }

    public String getDefaultLocationTitle() {
        return "";
    }

    public List<String> getSelectedItems() {
        // The stored list of quick menu ressort ids, which all three list aliases below return.
        return sharedPreferencesModule.getListStringSynchronously("quickmenu_ressorts_key");
    }

    public void setSelectedItems(List<String> ressortIds) {
        // Overwrites the whole stored list rather than adding to it.
        sharedPreferencesModule.putListStringSynchronously("quickmenu_ressorts_key", ressortIds);
    }

    public List<String> getRessortIds() {
        return getSelectedItems();
    }

    public List<String> getRessorts() {
        return getSelectedItems();
    }

    public List<String> getQuickMenuRessorts() {
        return getSelectedItems();
    }

    /** Id of the article the article pager shows. */
    public int selectedArticleId;

    public void select(int articleId) {
        selectedArticleId = articleId;
    }

    public boolean isAlternateHome() {
        // Defaults to false when the key was never stored.
        return sharedPreferencesModule.getBooleanSynchronously("alternate_home_key", Boolean.FALSE);
    }
}
