/*
 * Base unchecked exception that carries an APIError. It never passes a message to
 * RuntimeException, so getMessage below is its only message source.
 */
package tv.calbeto.android.play.api.exeption;

import android.text.TextUtils;

import tv.calbeto.android.play.apiv3.transactions.APIError;

public abstract class ApiException extends RuntimeException {

    private final APIError apiError;

    public ApiException(APIError apiError) {
        this.apiError = apiError;
    }

    /**
     * Returns "no message" when the error, its nested exception, or that exception's message is
     * null or empty.
     */
    public String getMessage() {
        if (apiError != null && apiError.getException() != null && ! TextUtils.isEmpty(apiError.getException().getMessage())) {
            return apiError.getException().getMessage();
        }
        return "no message";
    }

    public APIError getApiError() {
        return apiError;
    }
}
