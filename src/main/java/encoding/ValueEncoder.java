package encoding;

/** Encodes a value as a single primitive (string, boolean ...). */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
