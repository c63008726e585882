/*
 * Read-only access to two stored user choices through the app-wide preferences module, with static
 * entry points for Java.
 */
package settings

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule

/** The user's stored choices: quick-navigation ressorts and home region. */
object UserSettings {
    private val preferences: SharedPreferencesModule
        get() = App.instance.applicationComponent.sharedPreferencesModule

    @JvmStatic
    fun getQuickNavigationIds(): List<String> =
        preferences.getListStringSynchronously(SharedPreferencesModule.QUICKMENU_RESSORTS) ?: emptyList()

    @JvmStatic
    fun getLocationId(): String? = preferences.getStringSynchronously(SharedPreferencesModule.LOCATION_ID, null)
}
