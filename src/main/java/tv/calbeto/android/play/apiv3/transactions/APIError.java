/*
 * Wraps a failed API call as an optional exception plus an optional server response, and turns
 * both into one message string.
 */
package tv.calbeto.android.play.apiv3.transactions;

import android.text.TextUtils;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;

public class APIError {

    private Exception exception;
    private ApiResponse response;

    public APIError(Exception exception) {
        this.exception = exception;
    }

    /**
     * Joins the exception message and the metadata error hint with no separator between them. A
     * null exception message adds the text "null". If both parts are missing or empty, it falls
     * back to Object's default string, so the result is never empty.
     */
    @Override
    public String toString() {
        String result = "";
        if (getException() != null) {
            result += getException().getMessage();
        }
        if (getResponse() != null) {
            if (getResponse().getMetadata() != null) {
                if (getResponse().getMetadata().getErrorhint() != null) {
                    result += getResponse().getMetadata().getErrorhint();
                }
            }
        }

        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            return super.toString();
        }

    }

    public Exception getException() {
        return exception;
    }

    public ApiResponse getResponse() {
        return response;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setResponse(ApiResponse response) {
        this.response = response;
    }
}
