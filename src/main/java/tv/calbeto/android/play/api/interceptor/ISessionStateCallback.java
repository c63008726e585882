/*
 * Callback fired by both interceptors when a response has status 401 or 403.
 */
package tv.calbeto.android.play.api.interceptor;

public interface ISessionStateCallback {
    void onForbidden();
}
