/*
 * Writes a Boolean as a bare JSON boolean by casting the instance and passing it to the context's
 * addBoolean; EncoderRegistry registers the shared INSTANCE for Boolean.
 */
package json.encoders;

import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

import java.io.IOException;

public final class BooleanEncoder implements ValueEncoder {
    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public void encode(Object instance, Object ctx) throws IOException {
        Boolean instance1 = (Boolean) instance;
        ((ValueEncoderContext) ctx).addBoolean(instance1);
    }
}
