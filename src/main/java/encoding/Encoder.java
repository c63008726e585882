/*
 * Generic encoding contract; implementations may throw IOException when writing fails.
 */
package encoding;

import java.io.IOException;

/** Writes a value of type T into an encoding context of type C. */
public interface Encoder<T, C> {
    void encode(T obj, C context) throws IOException;
}
