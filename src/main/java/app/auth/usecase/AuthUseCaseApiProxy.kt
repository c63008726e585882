/*
 * Handles login, logout and entitlement checks through a proxy API, using the URLs held in the
 * Paywall config. Login and entitlement checks build their request models right away, then return
 * cold flows that pass the models and the flow collector to loginCoroutine or
 * checkEntitlementsCoroutine. The logged-in flag is a boolean in SharedPreferencesModule under
 * "is_user_logged_in_key", while the user session and entitlements live in PaywallPreferences. An
 * entitlement check needs a session with a user id to have been stored already.
 */
package app.auth.usecase

import androidx.lifecycle.MutableLiveData
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostModel
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostModel
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostModel
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class AuthUseCaseApiProxy @Inject constructor(
    val api: AuthApi2,
    val session: PaywallPreferences,
    val preferences: SharedPreferencesModule
) : AuthUseCase {

    override fun logout(): Flow<Result2<LogoutResponse>> {

        // The flow is cold, so the session and flag are cleared only when a caller collects it;
        // calling logout without collecting changes nothing.
        return flow {

            session.saveUserSession(null)
            preferences.putBooleanSynchronously(
                "is_user_logged_in_key",
                false
            )

            // A success result is emitted without any network call; logout is purely local.
            emit(Result2.Success(LogoutResponse()))

        }

    }

    override fun login(paywall: Paywall, username: String, password: String, _loginState: MutableLiveData<LoginState>): Flow<Result2<UserLoginPostResponse>> {

        val accessKeyModel = AuthTokenPostModel(
            fullUrl = paywall.apiProxyAuthToken,
            username = "YOUR_CLIENT_APP",
            password = "YOUR_CLIENT_SECRET"
        )

        val userLoginModel = UserLoginPostModel(
            fullUrl = paywall.apiProxyUserLogin,
            email = username,
            password = password,
            browser = "YOUR_LOGIN_CLIENT_APP",
            os = "Android",
            source = "deviceID"
        )

        // Each collection runs loginCoroutine again with the same prebuilt models, passing this
        // proxy and the flow collector so the coroutine can emit results itself.
        return flow {
            loginCoroutine(
                this@AuthUseCaseApiProxy,
                this,
                accessKeyModel,
                userLoginModel
            )
        }
    }

    override fun logSessionState() {

        Timber.d("----------------------------------------------------------------------------")
        // A missing flag is read as false, so an empty "NICHT " prefix appears only when the
        // stored value is true.
        Timber.d("Benutzer is %seingeloggt", if(preferences.getBooleanSynchronously("is_user_logged_in_key", false) == true) "" else "NICHT ")
        Timber.d("Session: %s",  session.getUserSession().toString())
        Timber.d("----------------------------------------------------------------------------")

    }

    override fun isLoggedIn(): Boolean {

        // der eingeloggte Zustand des Nutzers wird in den shared preferences gespeichert

        return preferences.getBooleanSynchronously(
            "is_user_logged_in_key",
            false
        ) == true

    }

    override fun checkEntitlements(paywall: Paywall): Flow<Result2<CheckEntitlementsPostResponse>> {

        val accessKeyModel = AuthTokenPostModel(
            fullUrl = paywall.apiProxyAuthToken,
            username = "YOUR_CLIENT_APP",
            password = "YOUR_CLIENT_SECRET"
        )

        val productModel = CheckEntitlementsPostModel(
            fullUrl = paywall.apiProxyCheckEntitlements,
            customerId = session.getUserSession()!!.userId!!,
            productId = paywall.allowedEntitlements
        )

        return flow {
            checkEntitlementsCoroutine(
                this@AuthUseCaseApiProxy,
                this,
                accessKeyModel,
                productModel
            )
        }
    }

    override fun getAuthStatus(): Int  {

        // This reads the int stored under "user_entitlements" and falls back to 0 when nothing is
        // stored.
        return session.sharedPreferences.getInt("user_entitlements", 0)

    }

    override fun clearSession() {

        // This resets only the entitlements; the user session and the logged-in flag are left as
        // they are.
        session.saveEntitlements(0)

    }

    override fun getAuthToken(): String? {

        return null

    }

}
