/*
 * Receives the named fields of one object: each add method writes one value under a
 * FieldDescriptor and returns a context, so calls can chain.
 */
package encoding;

import java.io.IOException;

public interface ObjectEncoderContext {
  ObjectEncoderContext addInt(FieldDescriptor descriptor, int value) throws IOException;

  ObjectEncoderContext addLong(FieldDescriptor descriptor, long value) throws IOException;

  ObjectEncoderContext addBoolean(FieldDescriptor descriptor, boolean value) throws IOException;

  ObjectEncoderContext addObject(FieldDescriptor descriptor, Object value) throws IOException;

}
