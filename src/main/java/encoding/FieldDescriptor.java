/*
 * Names one encoded field and attaches a map of extra properties keyed by class. Equality and
 * hashCode use both the name and the whole map, so two descriptors with the same name but
 * different properties differ. of() builds a descriptor with an empty map.
 */
package encoding;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public final int hashCode() {
    int result = name.hashCode();
    result = 31 * result + properties.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    // Only the property values are printed, so descriptors whose properties differ only in their
    // keys print alike.
    return new StringBuilder("FieldDescriptor{name=")
        .append(name)
        .append(", properties=")
        .append(properties.values())
        .append("}")
        .toString();
  }

  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

}
