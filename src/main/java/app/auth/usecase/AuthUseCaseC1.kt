/*
 * Implements AuthUseCase by sending login, logout and entitlement checks through C1SessionManager
 * and its connector, and reports progress as flows of Result2. Login chains four callback-based
 * requests, each turned into a suspending step by C1SessionCoroutines.callAndAwait, and stops at
 * the first one that throws. The login flag and user fields live in SharedPreferencesModule, while
 * entitlement values are read from entitlementStore's own preferences. Nothing in the returned
 * flows runs until a caller collects them.
 */
package app.auth.usecase

import androidx.lifecycle.MutableLiveData
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.C1Component
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import app.c1login.C1SessionCoroutines
import app.c1login.C1SessionManager
import app.c1login.CompletionCallbackAdapter
import app.c1login.C1GlobalSessionCallback
import app.c1login.LoginTicketCallback
import app.c1login.ServiceTicketCallback
import logging.Logger

class AuthUseCaseC1(
    authApi: AuthApi2,
    val entitlementStore: PaywallPreferences,
    private val sharedPreferences: SharedPreferencesModule,
    appComponent: C1Component
) : AuthUseCase {

    private var plenigoClient: C1SessionManager = C1SessionManager(sharedPreferences, null)
    private var ticketRepository: C1SessionCoroutines = C1SessionCoroutines(sharedPreferences)

    /**
     * Returns the stored integer entitlement value, or 0 when none was saved.
     */
    override fun getAuthStatus(): Int {
        return entitlementStore.sharedPreferences.getInt("user_entitlements", 0)
    }

    /**
     * Returns the raw C1 entitlement string, or null when nothing is stored.
     */
    fun getEntitlementsState(): String? {
        return entitlementStore.sharedPreferences.getString("user_entitlements_c1", null)
    }

    /**
     * Emits Loading, then a Success or Failure from whichever loadEntitlements callback fires. The
     * Success response carries the result of hasEntitlement for the loaded entitlements against
     * paywall.allowedEntitlements.
     */
    override fun checkEntitlements(paywall: Paywall) = callbackFlow<Result2<CheckEntitlementsPostResponse>> {
        trySend(Result2.Loading())
        plenigoClient.loadEntitlements(
            { entitlements ->
                trySend(Result2.Success(CheckEntitlementsPostResponse(C1SessionManager.hasEntitlement(entitlements, paywall.allowedEntitlements), null)))
            },
            {
                // Code 27 is sent with retryable false, unlike the login failures.
                trySend(Result2.Failure("c1GetEntitlementsForUser failed", 27, false, null))
            }
        )
        // callbackFlow requires awaitClose here. Without it the block would return before either
        // callback fires, and the flow would fail with IllegalStateException. The channel stays
        // open until the collector cancels.
        awaitClose {}
    }

    override fun isLoggedIn(): Boolean {
        return sharedPreferences.getBooleanSynchronously("is_user_logged_in_key", false)
    }

    /**
     * Each stage reports its own failure code (1 to 4); a failed stage ends the flow.
     */
    override fun login(paywall: Paywall, username:String, password:String, _loginState: MutableLiveData<LoginState>) = flow<Result2<UserLoginPostResponse>> {
        emit(Result2.Loading())
        try {
            // The inner try catches exceptions thrown while starting the request, including a null
            // connector hit by the !! call. It logs them and hands them to callback.onError, the
            // same path a failed callback takes.
            ticketRepository.callAndAwait<String> { callback ->
                try {
                    C1SessionManager.getConnector2()!!.createLoginTicket(LoginTicketCallback(plenigoClient, callback))
                } catch (e: Exception) {
                    Logger.logException(e)
                    plenigoClient.logLoginFailure("c1CreateLoginTicket")
                    callback.onError(e)
                }
            }
        } catch (e: Exception) {
            // Example: if the login ticket fails, collectors see Loading and then Failure with
            // code 1 and retryable true, and no later stage runs.
            emit(Result2.Failure(e.toString(), 1, true, e))
            return@flow
        }

        try {
            // This stage runs only after the login ticket step returned, and it is where username
            // and password are sent.
            ticketRepository.callAndAwait<String> { callback ->
                try {
                    C1SessionManager.getConnector2()!!.createGlobalSession(username, password, false, C1GlobalSessionCallback(plenigoClient, callback))
                } catch (e: Exception) {
                    Logger.logException(e)
                    plenigoClient.logLoginFailure("c1CreateGlobalSession")
                    callback.onError(e)
                }
            }
        } catch (e: Exception) {
            emit(Result2.Failure(e.toString(), 2, true, e))
            return@flow
        }

        try {
            ticketRepository.callAndAwait<String> { callback ->
                try {
                    C1SessionManager.getConnector2()!!.createServiceTicket(C1SessionManager.getServiceId(), ServiceTicketCallback(plenigoClient, callback))
                } catch (e: Exception) {
                    Logger.logException(e)
                    // Only this stage also passes the crash message to reportC1Failure.
                    C1SessionManager.reportC1Failure("c1CreateServiceTicket - crash ${e.localizedMessage}")
                    plenigoClient.logLoginFailure("c1CreateServiceTicket")
                    callback.onError(e)
                }
            }
        } catch (e: Exception) {
            emit(Result2.Failure(e.toString(), 3, true, e))
            return@flow
        }

        try {
            // There is no inner try at this stage, so a throw while starting createServiceSession
            // is not logged or reported here.
            ticketRepository.callAndAwait<String> { callback ->
                plenigoClient.createServiceSession(callback)
            }
            // Success is emitted only after all four stages returned without throwing.
            emit(Result2.Success(UserLoginPostResponse()))
        } catch (e: Exception) {
            emit(Result2.Failure(e.toString(), 4, true, e))
        }
    }

    override fun onResume() {
        // do nothing
    }

    override fun logout() = flow<Result2<LogoutResponse>> {
        try {
            /* tell the server about the logout - the session is cleared locally below either way */
            ticketRepository.callAndAwait<String> { callback ->
                try {
                    C1SessionManager.getConnector2()!!.terminateGlobalSession(CompletionCallbackAdapter(callback))
                } catch (e: Exception) {
                    Logger.logException(e)
                    callback.onError(e)
                }
            }
        } catch (e: Exception) {
            // This failure does not end the flow. After a server-side failure, collectors receive
            // Failure with the default retryable false, followed by Success.
            emit(Result2.Failure(e.toString(), -1))
        }

        // remove the stored user locally
        App.instance.applicationComponent.sharedPreferencesModule.putBooleanSynchronously("is_user_logged_in_key", false)
        App.instance.applicationComponent.sharedPreferencesModule.putStringSynchronously("user_name_key", null)
        App.instance.applicationComponent.sharedPreferencesModule.putStringSynchronously("user_email_key", null)
        App.instance.applicationComponent.sharedPreferencesModule.putStringSynchronously("user_gender_key", null)
        App.instance.applicationComponent.sharedPreferencesModule.putStringSynchronously("c1_user_state_key", null)

        // Clears the C1 entitlement value together with the user fields, so the next login starts
        // without stale entitlements.
        entitlementStore.saveEntitlementsC1(null)

        // The event is posted after the preferences are cleared, so a listener that reads them on
        // this event sees logged-out values.
        App.instance.applicationComponent.dataModule.appEventBus.postEvent(AppEvent.OnLoginValidated(false))

        emit(Result2.Success(LogoutResponse()))
    }

    /**
     * Resets both entitlement values and the user_entitlements_key entry. It leaves
     * is_user_logged_in_key untouched, so isLoggedIn keeps returning the previously stored flag.
     */
    override fun clearSession() {
        entitlementStore.saveEntitlements(0)
        entitlementStore.saveEntitlementsC1(null)

        sharedPreferences.putStringSynchronously("user_entitlements_key", null)
    }
}

