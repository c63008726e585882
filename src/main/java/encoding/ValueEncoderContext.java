/*
 * Receives a single unnamed string or boolean value; calls can chain.
 */
package encoding;

import java.io.IOException;

public interface ValueEncoderContext {
  ValueEncoderContext addString(String value) throws IOException;

  ValueEncoderContext addBoolean(boolean value) throws IOException;

}
