/*
 * Holds the configuration for JSON encoding: two encoder maps keyed by class, a fallback encoder
 * for unmatched objects, and a flag for writing null fields. The constructor registers value
 * encoders for String, Boolean and Date. Each register method puts a class in one map and removes
 * it from the other, so a class registered only through these methods is never in both maps.
 */
package json.encoders;

import config.EncoderConfig;

import encoding.ObjectEncoder;
import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

import java.util.TimeZone;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds the registered object and value encoders. Registering a type with one kind of encoder
 * removes it from the other kind.
 */
public final class EncoderRegistry implements EncoderConfig {
    public final HashMap<Class, ObjectEncoder> objectEncoders = new HashMap<>();
    public final HashMap<Class, ValueEncoder> valueEncoders = new HashMap<>();
    public UnsupportedTypeEncoder fallbackEncoder = UnsupportedTypeEncoder.INSTANCE;
    public boolean serializeNulls = false;

    public EncoderRegistry() {
        registerValueEncoder(String.class, StringEncoder.INSTANCE);
        registerValueEncoder(Boolean.class, BooleanEncoder.INSTANCE);
        // DATE_ENCODER is declared further down, but as a static field it is initialized when the
        // class loads, which is before any constructor runs.
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    @Override
    public EncoderConfig registerObjectEncoder(Class cls, ObjectEncoder objectEncoder) {
        objectEncoders.put(cls, objectEncoder);
        // If this removal were skipped, JsonValueWriter would still find the object encoder first,
        // because it checks object encoders before value encoders. The removal keeps the two maps
        // from disagreeing.
        valueEncoders.remove(cls);
        return this;
    }

    public <T> EncoderRegistry registerValueEncoder(Class<T> cls, ValueEncoder<? super T> objectEncoder) {
        valueEncoders.put(cls, objectEncoder);
        objectEncoders.remove(cls);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {
        /**
         * Produces UTC timestamps with milliseconds and a literal trailing Z. For example, new
         * Date(0) formats as "1970-01-01T00:00:00.000Z".
         */
        public static final SimpleDateFormat FORMAT;

        static {
            FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Without this setting the formatter would use the device's default time zone while
            // still appending the literal Z.
            FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Object instance, Object ctx) throws IOException {
            Date instance1 = (Date) instance;
            ((ValueEncoderContext) ctx).addString(FORMAT.format(instance1));
        }
    }

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

}
