/*
 * Gets an auth token, then sends it as a bearer header to check entitlements, reporting progress
 * to the given collector. Loading is emitted first, then one Failure or one Success, because a
 * failed token request returns before the entitlement call. The entitlement call's HTTP status is
 * saved through the session: 200 on success and the error code on an HTTP error. A network error
 * saves nothing.
 */
package app.auth.usecase

import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostModel
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostModel
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import timber.log.Timber

// Prüft Entitlements via Plenigo, emittiert Result2<CheckEntitlementsPostResponse>.
internal suspend fun checkEntitlementsCoroutine(
    proxy: AuthUseCaseApiProxy,
    emitter: FlowCollector<Result2<CheckEntitlementsPostResponse>>,
    body: AuthTokenPostModel,
    params: CheckEntitlementsPostModel
) {
    emitter.emit(Result2.Loading())
    val tokenResponse = try {
        proxy.api.authToken(body)
    } catch (httpException: HttpException) {
        Timber.w("HttpException: ${httpException.localizedMessage}")
        // The server's error body text comes first, then the exception message, then a fixed
        // fallback. A missing response gives status 0.
        val message = httpException.response()?.errorBody()?.string()
            ?: httpException.localizedMessage ?: "Unbekannter Fehler"
        val status = httpException.response()?.code() ?: 0
        emitter.emit(Result2.Failure(message, status))
        // Returning here skips the entitlement call, which needs the token.
        return
    } catch (exception: IOException) {
        Timber.w("IOException: ${exception.localizedMessage}")
        emitter.emit(Result2.Failure("Server nicht erreichbar", 0))
        return
    }
    try {
        val response = proxy.api.checkEntitlements("Bearer ${tokenResponse.token}", params)
        proxy.session.saveEntitlements(200)
        emitter.emit(Result2.Success(response))
    } catch (httpException: HttpException) {
        Timber.w("HttpException: ${httpException.localizedMessage}")
        val message: String =
            httpException.response()?.errorBody()?.string() ?: httpException.localizedMessage
            ?: "Unbekannter Fehler"
        val status = httpException.response()?.code() ?: 0
        // For example, a 403 reply saves 403, the same status that goes into the Failure.
        proxy.session.saveEntitlements(status)
        emitter.emit(Result2.Failure(message, status))
    } catch (exception: IOException) {
        Timber.w("IOException: ${exception.localizedMessage}")
        // A network error here leaves the saved entitlement status as it was.
        emitter.emit(Result2.Failure("Server nicht erreichbar", 0))
    }
}
