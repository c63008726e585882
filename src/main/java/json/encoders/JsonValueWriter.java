/*
 * Turns Java objects into JSON text through an Android JsonWriter, and serves as both the field
 * context and the bare-value context passed to encoders. encodeValue chooses a strategy by the
 * runtime type and recurses into arrays, collections and maps. add and encodeField write a field
 * name before the value. Registered ObjectEncoders run between beginObject and endObject and call
 * back into the addX field methods. ValueEncoders call addString or addBoolean to write a single
 * value. Many write methods first call ensureActive, which throws once contextActive is false.
 */
package json.encoders;

import encoding.EncodingException;
import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * A context wrapping an instance of a {@link JsonWriter}. Used as {@link ObjectEncoderContext} and
 * as {@link ValueEncoderContext}. Handles using registered {@link ValueEncoder} and
 * {@link ObjectEncoder} for sub-types.
 */
public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter jsonWriter;
    /**
     * Lookups use obj.getClass(), an exact-class match, so an encoder registered for a parent
     * class does not apply to a subclass.
     */
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    /**
     * Used only for objects that no earlier branch of encodeValue handles. It runs inside an
     * opened JSON object.
     */
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * Read only by ensureActive. When it is false, every method that calls ensureActive throws
     * IllegalStateException.
     */
    public boolean contextActive = true;
    /**
     * Decides whether add writes a name with a null value or skips a null field entirely.
     */
    public final boolean serializeNulls;

    public JsonValueWriter(final Writer writer,
                    final Map<Class<?>, ObjectEncoder<?>> objectEncoders,
                    final Map<Class<?>, ValueEncoder<?>> valueEncoders,
                    final ObjectEncoder<Object> fallbackEncoder,
                    final boolean serializeNulls) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.serializeNulls = serializeNulls;
    }

    @Override
    public ObjectEncoderContext addBoolean(final FieldDescriptor fieldDescriptor, final boolean bool) throws IOException {
        // The field methods write a name and then a value, so they need an enclosing JSON object
        // opened by encodeValue. JsonWriter rejects name() outside an object with
        // IllegalStateException.
        String name = fieldDescriptor.name;
        ensureActive();
        jsonWriter.name(name);
        ensureActive();
        jsonWriter.value(bool);
        return this;
    }

    @Override
    public ObjectEncoderContext addInt(final FieldDescriptor fieldDescriptor, final int i) throws IOException {
        String name = fieldDescriptor.name;
        ensureActive();
        jsonWriter.name(name);
        ensureActive();
        jsonWriter.value(i);
        return this;
    }

    @Override
    public ObjectEncoderContext addLong(final FieldDescriptor fieldDescriptor, final long l) throws IOException {
        String name = fieldDescriptor.name;
        ensureActive();
        jsonWriter.name(name);
        ensureActive();
        jsonWriter.value(l);
        return this;
    }

    @Override
    public ValueEncoderContext addString(final String value) throws IOException {
        ensureActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext addObject(final FieldDescriptor fieldDescriptor, final Object obj) throws IOException {
        // Delegates to add so that null handling and type dispatch match the handling of map
        // entries.
        return add(fieldDescriptor.name, obj);
    }

    @Override
    public ValueEncoderContext addBoolean(final boolean b) throws IOException {
        ensureActive();
        jsonWriter.value(b);
        return this;
    }

    /**
     * Encodes a given {@link Object} using all registered encoders. Order of encoding strategy
     * if encoders overlap (as in: both are responsible for a given object) is the
     * following:
     *
     * <pre>
     * - encode nulls directly with JsonWriter
     * - encode numbers directly with JsonWriter
     * - encode byte arrays to Base64 Strings
     * - encode other arrays/collections/maps recursively
     * - encode with registered {@link ObjectEncoder}
     * - encode with registered {@link ValueEncoder}
     * - encode enums as their {@link Enum#name()}
     * - encode with fallback {@link ObjectEncoder}
     * </pre>
     */
    public JsonValueWriter encodeValue(final Object obj) throws IOException {
        // Reached for null elements inside arrays and collections. For named fields, a null never
        // arrives here: add skips it, or encodeField writes the null itself.
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        // Numbers are checked before the registered encoders, so an encoder registered for Integer
        // or any other Number class is never consulted.
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            // Byte arrays become one Base64 string without line breaks. For example, {1, 2, 3}
            // encodes to "AQID".
            if (obj instanceof byte[]) {
                ensureActive();
                jsonWriter.value(Base64.encodeToString((byte[]) obj, Base64.NO_WRAP));
                return this;
            } else {
                // Primitive arrays are written element by element without recursion. The earlier
                // branches and these cover all eight primitive element types.
                jsonWriter.beginArray();
                if (obj instanceof int[]) {
                    int[] array = (int[]) obj;
                    for (int i : array) {
                        jsonWriter.value(i);
                    }
                } else if (obj instanceof long[]) {
                    long[] array = (long[]) obj;
                    for (long i : array) {
                        ensureActive();
                        jsonWriter.value(i);
                    }
                } else if (obj instanceof double[]) {
                    double[] array = (double[]) obj;
                    for (double i : array) {
                        jsonWriter.value(i);
                    }
                } else if (obj instanceof boolean[]) {
                    boolean[] array = (boolean[]) obj;
                    for (boolean i : array) {
                        jsonWriter.value(i);
                    }
                } else if (obj instanceof float[]) {
                    float[] array = (float[]) obj;
                    for (float i : array) {
                        jsonWriter.value(i);
                    }
                } else if (obj instanceof short[]) {
                    short[] array = (short[]) obj;
                    for (short i : array) {
                        jsonWriter.value(i);
                    }
                } else if (obj instanceof char[]) {
                    char[] array = (char[]) obj;
                    for (char i : array) {
                        // Each char becomes a one-character string. For example, {'a', 'b'}
                        // encodes to ["a","b"].
                        jsonWriter.value(String.valueOf(i));
                    }
                } else if (obj instanceof Number[]) {
                    Number[] array = (Number[]) obj;
                    for (Number elem : array) {
                        // Recursion turns null elements into JSON null instead of passing null to
                        // JsonWriter.value.
                        encodeValue(elem);
                    }
                } else {
                    // Every primitive array type was handled above, so only reference arrays reach
                    // this branch, and the cast to Object[] succeeds.
                    Object[] array = (Object[]) obj;
                    for (Object elem : array) {
                        encodeValue(elem);
                    }
                }
                jsonWriter.endArray();
                return this;
            }
        }
        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            jsonWriter.beginArray();
            // Elements are written in the collection's iteration order, and each one goes through
            // the full dispatch again.
            for (Object element : collection) {
                encodeValue(element);
            }
            jsonWriter.endArray();
            return this;
        }
        if (obj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) obj;
            jsonWriter.beginObject();
            // Each entry goes through add, so null values are skipped or written as null according
            // to serializeNulls, just like object fields.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object entryKey = entry.getKey();
                try {
                    // A key that is not a String fails this cast. For example, an Integer key 1
                    // yields an EncodingException naming 1 and java.lang.Integer. The opening
                    // brace has already been written when this happens.
                    add((String) entryKey, entry.getValue());
                } catch (ClassCastException cce) {
                    throw new EncodingException(
                            String.format("Only String keys are currently supported in maps, " +
                                            "got %s of type %s instead.",
                                    entryKey, entryKey.getClass()),
                            cce);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // An object encoder writes named fields, so this branch wraps its output in braces.
        ObjectEncoder objectEncoder = objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            objectEncoder.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
        // A value encoder writes exactly one bare value, so this branch opens no braces.
        ValueEncoder valueEncoder = valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        // Enums are checked after the registered encoders, so an encoder registered for an enum's
        // exact class replaces the plain name output.
        if (obj instanceof Enum) {
            ensureActive();
            jsonWriter.value(((Enum<?>) obj).name());
            return this;
        }
        ObjectEncoder fallbackEncoder = this.fallbackEncoder;
        // With UnsupportedTypeEncoder as the fallback, the exception is thrown after this opening
        // brace has been written.
        jsonWriter.beginObject();
        fallbackEncoder.encode(obj, this);
        jsonWriter.endObject();
        return this;
    }


    /**
     * When serializeNulls is false, a null obj writes nothing, not even the name. When it is true,
     * a null obj writes "name": null.
     */
    public JsonValueWriter add(final String name, final Object obj) throws IOException {
        // For example, add("a", null) writes nothing when serializeNulls is false, and writes
        // "a":null when it is true.
        if (!serializeNulls) {
            return obj == null ? this : encodeField(name, obj);
        }
        return encodeField(name, obj);
    }

    private JsonValueWriter encodeField(String name, Object obj) throws IOException {
        ensureActive();
        // The name must come before the value. The null check below covers only the serializeNulls
        // case, because add already filtered nulls otherwise.
        jsonWriter.name(name);
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        return encodeValue(obj);
    }

    public void ensureActive() throws IOException {
        if (!contextActive) {
            throw new IllegalStateException("" +
                    "Parent context used since this context was created. Cannot use this context " +
                    "anymore.");
        }
    }
}
