/*
 * Logs the user in with the same two steps: get an auth token, then call login with it as a bearer
 * header. Loading is emitted first, then one Failure or one Success. On success the response is
 * saved to the session. The logged-in flag and a display name are written to preferences, and the
 * saved entitlement status is reset to 0. All of this is done before Success is emitted, so those
 * writes have finished by the time collectors receive it.
 */
package app.auth.usecase

import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostModel
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostModel
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import timber.log.Timber

// Meldet den Nutzer via Plenigo an und speichert Login-Status und Namen.
internal suspend fun loginCoroutine(
    proxy: AuthUseCaseApiProxy,
    emitter: FlowCollector<Result2<UserLoginPostResponse>>,
    body: AuthTokenPostModel,
    params: UserLoginPostModel
) {
    emitter.emit(Result2.Loading())
    val tokenResponse = try {
        proxy.api.authToken(body)
    } catch (httpException: HttpException) {
        Timber.w("HttpException: ${httpException.localizedMessage}")
        // The server's error body text comes first, then the exception message, then a fixed
        // fallback.
        val message = httpException.response()?.errorBody()?.string()
            ?: httpException.localizedMessage ?: "Unbekannter Fehler"
        val errorCode = httpException.response()?.code() ?: 0
        emitter.emit(Result2.Failure(message, errorCode))
        // Returning skips the login call, which needs the token.
        return
    } catch (exception: IOException) {
        Timber.w("IOException: ${exception.localizedMessage}")
        emitter.emit(Result2.Failure("Server nicht erreichbar", 0))
        return
    }
    try {
        val response = proxy.api.userLogin("Bearer ${tokenResponse.token}", params)
        proxy.session.saveUserSession(response)
        proxy.preferences.putBooleanSynchronously("is_user_logged_in_key", true)
        // The display name is the first name, a space, then the name field.
        proxy.preferences.putStringSynchronously(
            "user_name_key",
            response.firstName + " " + response.name
        )
        proxy.session.saveEntitlements(0)
        emitter.emit(Result2.Success(response))
    } catch (httpException: HttpException) {
        Timber.w("HttpException: ${httpException.localizedMessage}")
        val message: String =
            httpException.response()?.errorBody()?.string() ?: httpException.localizedMessage
            ?: "Unbekannter Fehler"
        val errorCode = httpException.response()?.code() ?: 0

        // An HTTP error here saves no session or preference data, and unlike the entitlement flow,
        // no status is saved either.
        emitter.emit(Result2.Failure(message, errorCode))
    } catch (exception: IOException) {
        Timber.w("IOException: ${exception.localizedMessage}")
        emitter.emit(Result2.Failure("Server nicht erreichbar", 0))
    }
}
