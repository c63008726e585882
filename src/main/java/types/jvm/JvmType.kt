/*
 * Models JVM types as a closed hierarchy: a class named by its internal name, a primitive of a
 * given kind, or an array whose element type may itself be an array. toString on every variant
 * goes through ToStringOfTypes. The companion holds one shared instance for each of eight
 * primitive kinds.
 */
package types.jvm

import primitives.JvmPrimitiveKind

internal sealed class JvmType {

    final override fun toString(): String =
        ToStringOfTypes.toString(this)

    class ClassType(
        val internalName: String,
    ) : JvmType()

    class PrimitiveType(
        val sort: JvmPrimitiveKind,
    ) : JvmType()

    class ArrayType(
        val elementType: JvmType
    ) : JvmType()

    companion object {
        val BOOLEAN_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.BOOLEAN)
        val CHAR_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.CHAR)
        val BYTE_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.BYTE)
        val SHORT_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.SHORT)
        val INT_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.INT)
        val FLOAT_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.FLOAT)
        val LONG_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.LONG)
        val DOUBLE_TYPE: PrimitiveType = PrimitiveType(JvmPrimitiveKind.DOUBLE)
    }
}
