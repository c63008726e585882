/*
 * Unchecked exception built from either a failed Retrofit response or a plain message.
 */
package tv.calbeto.android.play.api.exeption;

import android.text.TextUtils;

import retrofit2.Response;

public class RequestFailedException extends RuntimeException {

    private String message;
    private Response response;

    public RequestFailedException(Response response) {
        this.response = response;
    }

    /**
     * A response takes precedence and is rendered by ExceptionHelper. Otherwise the message is
     * used, and "no message" covers a null or empty one.
     */
    public String getMessage() {
        if (response != null) {
            return ExceptionHelper.toErrorString(response);
        }
        if (! TextUtils.isEmpty(message)) {
            return message;
        }
        return "no message";
    }

    public RequestFailedException(String message) {
        this.message = message;
    }
}
