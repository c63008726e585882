package app.auth.usecase;

import androidx.lifecycle.u_2;

import com.fenrevia.noz_shz.data.app.model.config.Paywall;
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse;
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse;
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;

public interface AuthUseCase {
    void clearSession();

    sj.e_2<Result2<CheckEntitlementsPostResponse>> fetchEntitlements(Paywall paywall);

    int getEntitlementStatus();

    String getSessionToken();

    /**
     * Besides returning a Result2 flow, login is handed the LiveData that receives LoginState
     * updates.
     */
    sj.e_2<Result2<UserLoginPostResponse>> login(Paywall paywall, String str, String str2, u_2<LoginState> loginState);

    sj.e_2<Result2<LogoutResponse>> logout();

    boolean isLoggedIn();

    void refresh();
}
