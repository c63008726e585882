/*
 * Sealed SealedValue branch whose subclasses report validity, and whose toString returns
 * describe().
 */
package app.serial

import kotlinx.serialization.Serializable

@Serializable(with = StringValueSerializer::class)
sealed class StringValue : SealedValue() {
    abstract fun isValid(): Boolean
    abstract fun describe(): String
    override fun toString(): String = describe()
}
