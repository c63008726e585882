/*
 * Implements AuthApi2 on top of AuthApi by unpacking each request model into the separate fields
 * the underlying call takes. The authorization string and the continuation pass through unchanged.
 * No result is inspected here; whatever each api call returns, response or suspension, goes
 * straight back to the caller.
 */
package app.auth.usecase;

import com.fenrevia.noz_shz.data.plenigo.AuthApi;
import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostModel;
import com.fenrevia.noz_shz.data.plenigo.AuthTokenPostResponse;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostModel;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostModel;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;

import kotlin.coroutines.Continuation;

public final class AuthDataSource implements AuthApi2 {
    public final AuthApi api;

    public AuthDataSource(AuthApi api) {
        this.api = api;
    }

    @Override
    public Object userLogin(String str, UserLoginPostModel userLoginPostModel, Continuation<? super UserLoginPostResponse> continuation) {
        // The field order must match the parameter order of AuthApi.userLogin: url, email,
        // password, browser, os, source. Swapping two String getters would still compile but would
        // send the wrong values.
        return this.api.userLogin(str, userLoginPostModel.getFullUrl(), userLoginPostModel.getEmail(), userLoginPostModel.getPassword(), userLoginPostModel.getBrowser(), userLoginPostModel.getOs(), userLoginPostModel.getSource(), continuation);
    }

    @Override
    public Object authToken(AuthTokenPostModel authTokenPostModel, Continuation<? super AuthTokenPostResponse> continuation) {
        // The token request carries no authorization string, only url, username and password.
        return this.api.authToken(authTokenPostModel.getFullUrl(), authTokenPostModel.getUsername(), authTokenPostModel.getPassword(), continuation);
    }

    @Override
    public Object checkEntitlements(String str, CheckEntitlementsPostModel checkEntitlementsPostModel, Continuation<? super CheckEntitlementsPostResponse> continuation) {
        // Entitlements are checked for one customer and one product at the model's url.
        return this.api.checkEntitlements(str, checkEntitlementsPostModel.getFullUrl(), checkEntitlementsPostModel.getCustomerId(), checkEntitlementsPostModel.getProductId(), continuation);
    }
}
