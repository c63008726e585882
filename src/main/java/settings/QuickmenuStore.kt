/*
 * A singleton with no state of its own: every call goes to the app-wide preferences module.
 */
package settings

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule

/** The quick-menu ressort ids and the local ressort's id, kept in the preferences. */
object QuickmenuStore {
    private val preferences: SharedPreferencesModule
        get() = App.instance.applicationComponent.sharedPreferencesModule

    fun getQuickmenu(): MutableList<String> =
        preferences.getListStringSynchronously(SharedPreferencesModule.QUICKMENU_RESSORTS)?.toMutableList() ?: mutableListOf()

    fun saveQuickmenu(ids: List<String>) {
        preferences.putListStringSynchronously(SharedPreferencesModule.QUICKMENU_RESSORTS, ids)
        // The changed flag is set on every save, even when the ids are unchanged, and nothing here
        // clears it.
        preferences.putBooleanSynchronously(SharedPreferencesModule.QUICKMENU_CHANGED, true)
    }

    fun getLocalRessortId(): String? = preferences.getStringSynchronously(SharedPreferencesModule.LOCATION_ID, null)
}
