/*
 * Escapes text for output: PLAIN returns the input unchanged, and HTML replaces < and > with
 * entities.
 */
package app.text

enum class TextEscape {
    PLAIN {
        override fun escape(string: String) = string
    },

    HTML {
        override fun escape(string: String): String {
            return string.replace("<", "&lt;").replace(">", "&gt;")
        }
    };

    /**
     * Escape the given `string`.
     */
    abstract fun escape(string: String): String
}
