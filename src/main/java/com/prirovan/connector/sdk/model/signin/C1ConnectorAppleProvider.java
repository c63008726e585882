/*
 * Declares an Apple sign-in provider whose constructor and every other operation throw
 * UnsupportedOperationException, so no instance can be created. onActivityResult is the only
 * member that returns normally, and it always reports false.
 */
package com.prirovan.connector.sdk.model.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAppleSignInResponse;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

public class C1ConnectorAppleProvider {
    /**
     * Fixed request code 1018, one above the Google provider's 1017, so each provider's sign-in
     * result can be recognised by its code.
     */
    public static final int REQUEST_CODE_SIGN_IN = 1018;

    public C1ConnectorAppleProvider(Context context, C1Connector connector,
                                    WebService webService, ModelContext modelContext) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns false for every request code, result code and intent, so a caller dispatching
     * activity results must treat them as unhandled here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void signIn(Activity activity, String redirectHost, String redirectPath, WebServiceCallback<C1ConnectorAppleSignInResponse> callback) {
        throw new UnsupportedOperationException();
    }

    public void signOut(WebServiceCallback<Void> callback) {
        throw new UnsupportedOperationException();
    }

    public String getIdentifierToken() {
        throw new UnsupportedOperationException();
    }

    public String getUserId() {
        throw new UnsupportedOperationException();
    }
}
