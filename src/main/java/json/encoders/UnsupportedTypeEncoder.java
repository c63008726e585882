/*
 * Used as the default fallback in EncoderRegistry; it writes nothing and throws EncodingException
 * naming the object's canonical class name.
 */
package json.encoders;

import encoding.EncodingException;
import encoding.ObjectEncoder;

public final class UnsupportedTypeEncoder implements ObjectEncoder {
    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public void encode(Object instance, Object ctx) {
        throw new EncodingException("Couldn't find encoder for type " +
                instance.getClass().getCanonicalName());
    }
}
