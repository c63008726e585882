/*
 * Adjacent arguments become string entries; a repeated key overwrites its earlier value.
 */
package settings

import android.os.Bundle

/** Key, value, key, value ... as a string bundle for tracking events. */
fun createBundle(vararg keysAndValues: String?): Bundle {
    val bundle = Bundle()
    var i = 0
    // A dangling last key is dropped: ("a","1","b") stores only a=1.
    while (i + 1 < keysAndValues.size) {
        bundle.putString(keysAndValues[i], keysAndValues[i + 1])
        i += 2
    }
    return bundle
}
