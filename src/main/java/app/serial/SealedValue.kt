/*
 * Root of a sealed hierarchy serialized through the custom SealedValueSerializer.
 */
package app.serial

import kotlinx.serialization.Serializable

@Serializable(with = SealedValueSerializer::class)
sealed class SealedValue
