/*
 * Handles a session validation response. On success it copies the name, email, gender and user
 * state into shared preferences and then runs successCallback; failure and cancellation both run
 * failureCallback and leave stored data untouched.
 */
package app.c1login;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

public final class SessionValidateCallback implements WebServiceCallback<C1ConnectorSessionResponse> {

    public final C1SessionManager.VoidCallback successCallback;
    public final C1SessionManager.VoidCallback failureCallback;
    public final C1SessionManager manager;

    public SessionValidateCallback(C1SessionManager manager, C1SessionManager.VoidCallback successCallback, C1SessionManager.VoidCallback failureCallback) {
        this.manager = manager;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    /**
     * Unlike createServiceSession, this does not check the user state or set the logged-in flag;
     * it only refreshes the profile, with the name stored as first and last name joined by a
     * space.
     */
    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse data) {
        String userName = data.getSession().getMasterdata().getFirst_name() + " " + data.getSession().getMasterdata().getLast_name();
        String userEmail = data.getSession().getMasterdata().getEmail();
        String userGender = data.getSession().getMasterdata().getGender();
        String userState = data.getSession().getUser().getState();
        this.manager.sharedPreferences.putStringSynchronously("user_name_key", userName);
        this.manager.sharedPreferences.putStringSynchronously("user_email_key", userEmail);
        this.manager.sharedPreferences.putStringSynchronously("user_gender_key", userGender);
        this.manager.sharedPreferences.putStringSynchronously("c1_user_state_key", userState);
        successCallback.apply();
    }

    @Override
    public void onFailure(Exception e) {
        failureCallback.apply();
    }

    /**
     * Cancellation counts as a failure, so the caller sees only two outcomes.
     */
    @Override
    public void onCancel() {
        failureCallback.apply();
    }
}
