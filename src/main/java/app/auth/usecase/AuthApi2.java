/*
 * Declares the three authentication calls the way Kotlin suspend functions appear from Java. Each
 * takes a request model and a Continuation and returns Object, which is either the response or the
 * suspension marker. Login and entitlement checks take an authorization string separately, while
 * authToken takes none.
 */
package app.auth.usecase;

import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostModel;
import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostResponse;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostModel;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostModel;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;

import kotlin.coroutines.Continuation;

public interface AuthApi2 {
    Object authToken(AuthTokenPostModel authTokenPostModel, Continuation<? super AuthTokenPostResponse> continuation);

    Object checkEntitlements(String authorizationToken, CheckEntitlementsPostModel checkEntitlementsPostModel, Continuation<? super CheckEntitlementsPostResponse> continuation);

    Object userLogin(String authorizationToken, UserLoginPostModel userLoginPostModel, Continuation<? super UserLoginPostResponse> continuation);
}
