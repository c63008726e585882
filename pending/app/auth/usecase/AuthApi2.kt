package app.auth.usecase

import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostModel
import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostResponse
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostModel
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostModel
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse

/**
 * Suspend-style API: each call takes a Continuation and returns either the response or a
 * suspension marker. Login and the entitlement check also take an authorization token.
 */
interface AuthApi2 {
    suspend fun authToken(authTokenPostModel: AuthTokenPostModel): AuthTokenPostResponse

    suspend fun checkEntitlements(authorizationToken: String, checkEntitlementsPostModel: CheckEntitlementsPostModel): CheckEntitlementsPostResponse

    suspend fun userLogin(authorizationToken: String, userLoginPostModel: UserLoginPostModel): UserLoginPostResponse
}
