/*
 * Works recursively on nested arrays. For example, an array of arrays of class a/B gives
 * "[[La/B;".
 */
package types.jvm

/** A JvmType as its JVM descriptor: "Lname;" for classes, the letter for primitives, "[" + element for arrays. */
internal object ToStringOfTypes {
    fun toString(type: JvmType): String = when (type) {
        is JvmType.ClassType -> "L" + type.internalName + ";"
        is JvmType.PrimitiveType -> type.sort.desc.toString()
        is JvmType.ArrayType -> "[" + toString(type.elementType)
    }
}
