/*
 * Checked IOException subtype that can be built with or without a message.
 */
package reflect.adapter;

import java.io.IOException;

public final class ParseIOException extends IOException {
    public ParseIOException() {
    }

    public ParseIOException(final String reason) {
        super(reason);
    }
}
