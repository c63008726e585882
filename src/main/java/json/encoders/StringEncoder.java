/*
 * Writes a String as a bare JSON string through the context's addString; EncoderRegistry registers
 * the shared INSTANCE for String.
 */
package json.encoders;

import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

import java.io.IOException;

public final class StringEncoder implements ValueEncoder {
    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public void encode(Object instance, Object ctx) throws IOException {
        String instance1 = (String) instance;
        ((ValueEncoderContext) ctx).addString(instance1);
    }
}
