package encoding;

/** Encodes an object field by field. */
public interface ObjectEncoder<T> extends Encoder<T, ObjectEncoderContext> {
}
