/*
 * Static helper that renders a Retrofit response as text for error messages; the private
 * constructor prevents instances.
 */
package tv.calbeto.android.play.api.exeption;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    public static <T> String toErrorString(Response<T> response) {

        // The result is "errorBody: <body>", then a newline, then the response's toString. If
        // reading the body throws, only the toString is returned.
        try {
            StringBuilder s = new StringBuilder();

            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                s.append("errorBody: ");
                s.append(errorBody.string());
            }
            s.append("\n").append(response);
            return s.toString();

        } catch (Exception e) {
            // ignore
            return response.toString();
        }
    }
}
