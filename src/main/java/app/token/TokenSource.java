package app.token;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * Supplies a token.
 */
@KeepForSdk
public interface TokenSource {
    /**
     * Clears the held token state; what a later fetch returns after this is up to the
     * implementation.
     */
    @KeepForSdk
    void reset();

    /**
     * Fetches the token.
     *
     * @return Task with String token
     */
    @KeepForSdk
    Task<String> fetchToken();

    /**
     * Returns the current token.
     */
    @KeepForSdk
    String getToken();
}
