/*
 * Unchecked exception whose message is the given name.
 */
package tv.calbeto.android.play.api.exeption;

public class ApiUnavailableException extends RuntimeException {
    public ApiUnavailableException(String name) {
        super(name);
    }
}
