package app.config

import safety.SafeInvoker
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * Entries are built only by loadEntries and collected in one shared set for the whole process;
 * accessors return null instead of throwing once SafeInvoker reports a crash.
 */
class ConfigEntry private constructor(private val keyName: String, private val tokens: List<String>, val value: String) {
    fun getKey(): String? {
        if (SafeInvoker.isDisabled(this)) {
            return null
        }
        return try {
            keyName
        } catch (e: Throwable) {
            SafeInvoker.handle(e, this)
            null
        }
    }

    fun getTokens(): List<String>? {
        if (SafeInvoker.isDisabled(this)) {
            return null
        }
        return try {
            // Returns a copy, so callers can change the list without touching the entry's tokens.
            ArrayList(tokens)
        } catch (e: Throwable) {
            SafeInvoker.handle(e, this)
            null
        }
    }

    companion object {
        private val entrySet = CopyOnWriteArraySet<ConfigEntry>()

        @JvmStatic
        val entries: Set<ConfigEntry>?
            get() {
                if (SafeInvoker.isDisabled(ConfigEntry::class.java)) {
                    return null
                }
                return try {
                    // Hands out the live set itself, so callers see later loads.
                    entrySet
                } catch (e: Throwable) {
                    SafeInvoker.handle(e, ConfigEntry::class.java)
                    null
                }
            }

        // Each key maps to an object with comma-separated tokens in "k" and a value in "v"
        fun loadEntries(json: JSONObject) {
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val entryJson = json.optJSONObject(key) ?: continue
                val tokenString = entryJson.optString("k")
                val value = entryJson.optString("v")
                // A key with no "k" tokens is dropped, as is any key whose value is not an object.
                if (tokenString.isEmpty()) {
                    continue
                }
                val set = entries
                // "a,b" gives ["a", "b"]; nothing is trimmed and empty tokens such as in "a,,b"
                // are kept.
                val tokens = tokenString.split(",")
                // Entries are never removed, so calling this again adds to the set, and it throws
                // if entries returned null.
                val entry = ConfigEntry(key, tokens, value)
                (set as CopyOnWriteArraySet<ConfigEntry>).add(entry)
            }
        }
    }
}
