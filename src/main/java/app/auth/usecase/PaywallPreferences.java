/*
 * Persists the login session and entitlement values in a private SharedPreferences file. The
 * session is stored as JSON through the Gson instance held by PaywallEventSink. Every write uses
 * commit, so it finishes synchronously on the calling thread before the method returns.
 */
package app.auth.usecase;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse;

import app.network.PaywallEventSink;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallPreferences {
    public final SharedPreferences sharedPreferences;
    public final PaywallEventSink paywallEventSink;

    @Inject
    public PaywallPreferences(Context context, PaywallEventSink paywallEventSink) {
        this.paywallEventSink = paywallEventSink;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("de_noz_shared_preferences_auth_preferences", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "applicationContext.getSh\u2026ces_auth_preferences\", 0)");
        this.sharedPreferences = sharedPreferences;
    }

    public final UserLoginPostResponse getUserSession() {
        // If no session is stored, getString returns null, and Gson returns null for a null
        // string, so callers get null.
        return this.paywallEventSink.gson.fromJson(this.sharedPreferences.getString("user_session", null), UserLoginPostResponse.class);
    }

    public final void saveEntitlements(int entitlements) {
        // commit blocks until the write is done, and its boolean result is not used.
        this.sharedPreferences.edit().putInt("user_entitlements", entitlements).commit();
    }

    public final void saveEntitlementsC1(String entitlementsC1) {
        // The C1 entitlement value is stored as a string under its own key, separate from the
        // integer entitlements.
        this.sharedPreferences.edit().putString("user_entitlements_c1", entitlementsC1).commit();
    }

    public final void saveUserSession(UserLoginPostResponse userLoginPostResponse) {
        String json = this.paywallEventSink.gson.toJson(userLoginPostResponse);
        Intrinsics.checkNotNullExpressionValue(json, "gson.toJson(src)");
        this.sharedPreferences.edit().putString("user_session", json).commit();
    }
}
