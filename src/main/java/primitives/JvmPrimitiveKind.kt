/*
 * Each constant carries its one-letter descriptor, for example LONG maps to 'J'.
 */
package primitives

/** The JVM primitive types with their descriptor letters. */
enum class JvmPrimitiveKind(val desc: Char) {
    BOOLEAN('Z'), CHAR('C'), BYTE('B'), SHORT('S'), INT('I'), FLOAT('F'), LONG('J'), DOUBLE('D')
}
