/*
 * Declares the authentication operations a caller drives. Login, entitlement checks and logout
 * return Flows of Result2 so callers can observe each outcome, while auth status and login state
 * are read synchronously. Default methods let implementations skip token access, resume handling
 * and session logging, and getAuthToken returns null unless overridden.
 */
package app.auth.usecase;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;

import kotlinx.coroutines.flow.Flow;

public interface AuthUseCase {
    void clearSession();

    Flow<Result2<CheckEntitlementsPostResponse>> checkEntitlements(Paywall paywall);

    int getAuthStatus();

    default String getAuthToken() {
        return null;
    }

    Flow<Result2<UserLoginPostResponse>> login(Paywall paywall, String str, String str2, MutableLiveData<LoginState> loginState);

    Flow<Result2<LogoutResponse>> logout();

    boolean isLoggedIn();

    default void onResume() {
    }

    default void logSessionState() {
    }
}
