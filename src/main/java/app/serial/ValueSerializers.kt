/*
 * Two kotlinx.serialization serializers that encode a value as a single primitive string and
 * refuse to decode. deserialize reads the string only to put it into the thrown
 * SerializationException.
 */
package app.serial

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes a SealedValue as its text; the sealed type has no subclass to read one back into. */
object SealedValueSerializer : KSerializer<SealedValue> {
    /**
     * The primitive kind is STRING, so formats such as JSON emit a bare string rather than an
     * object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("app.serial.SealedValue", PrimitiveKind.STRING)

    /**
     * Uses toString, whereas StringValueSerializer uses describe.
     */
    override fun serialize(encoder: Encoder, value: SealedValue) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): SealedValue =
        throw SerializationException("No SealedValue for " + decoder.decodeString())
}

/** Writes a StringValue as describe(); the sealed type has no subclass to read one back into. */
object StringValueSerializer : KSerializer<StringValue> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("app.serial.StringValue", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: StringValue) = encoder.encodeString(value.describe())

    /**
     * Decoding always fails. For example, the input "x" throws with the message "No StringValue
     * for x".
     */
    override fun deserialize(decoder: Decoder): StringValue =
        throw SerializationException("No StringValue for " + decoder.decodeString())
}
