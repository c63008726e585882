package app.playlist2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import tls.TlsSpec
import tls.TlsVersion
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.EnumSet
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Multi-purpose holder; [kind] tells which constructor filled [data], [extra] and [prefs]:
 * 0 = deep link request (uri, action, mime type), 2 = authority with path segments,
 * 3 = playlist download preferences, 4 = TLS versions with trust manager and socket spec.
 */
class PlaylistStore2 {

    /**
     * Prefix joined with a data id to build per-item preference keys; the context constructor puts
     * it into extra, where getAddedTime and setAddedTime read it.
     */
    private val PLAYLIST_ADDED_ID = "articleAddedToPlayList_"
    @JvmField var kind: Int = 0
    @JvmField val data: Any?
    @JvmField var extra: Any? = null
    @JvmField var prefs: Any? = null

    constructor(context: Context) {
        // Keeps the application context, not the one passed in. Only objects built here hold
        // SharedPreferences in prefs, so storeInt and the added-time methods need this
        // constructor, or their casts throw ClassCastException.
        kind = 3
        data = context.applicationContext
        extra = PLAYLIST_ADDED_ID
        prefs = (data as Context).getSharedPreferences(
            "com_fenrevia_noz_shz_shared_preferences_playlist_downloads", Context.MODE_PRIVATE
        )
    }
    /**
     * The key is prefix plus id: id "42" reads "articleAddedToPlayList_42", and 0 is returned when
     * nothing was stored.
     */
    fun getAddedTime(dataId: String): Long {
        return (prefs as SharedPreferences).getLong((extra as String) + dataId, 0)
    }

    fun setAddedTime(dataId: String, timeStamp: Long) {
        (prefs as SharedPreferences).edit().putLong((extra as String) + dataId, timeStamp).apply()
    }

    /**
     * Stores all four slots exactly as given; the caller must pair them with a kind that matches
     * the layout in the class comment.
     */
    constructor(data: Any?, extra: Any?, prefs: Any?, kind: Int) {
        this.kind = kind
        this.data = data
        this.extra = extra
        this.prefs = prefs
    }

    constructor(authority: String?, pathSegments: List<*>?) {
        this.kind = 2
        this.extra = authority
        // A fixed host string goes into prefs, so kind 2 objects cannot use the preference
        // methods.
        this.prefs = "www.newspaper.example"
        this.data = pathSegments
    }

    /**
     * Puts the intent's uri, action and mime type into data, extra and prefs, which is the kind 0
     * layout that toString reads.
     */
    constructor(intent: Intent) : this(intent.data, intent.action, intent.type, 0)

    fun storeInt(dataId: String, value: Int) {
        (prefs as SharedPreferences).edit().putInt(dataId, value).apply()
    }

    override fun toString(): String {
        return when (kind) {
            // Each null slot is skipped, so a request with only a uri prints "NavDeepLinkRequest{
            // uri=... }".
            0 -> {
                val sb: java.lang.StringBuilder = java.lang.StringBuilder("NavDeepLinkRequest")
                sb.append("{")
                if ((data as Uri?) != null) {
                    sb.append(" uri=")
                    sb.append((data as Uri).toString())
                }
                if ((extra as String?) != null) {
                    sb.append(" action=")
                    sb.append(extra as String)
                }
                if ((prefs as String?) != null) {
                    sb.append(" mimetype=")
                    sb.append(prefs as String)
                }
                sb.append(" }")
                sb.toString()
            }
            else -> super.toString()
        }
    }

    constructor(tlsVersions: EnumSet<TlsVersion>) {
        kind = 4
        data = tlsVersions
        try {
            val trustManagerFactory: TrustManagerFactory
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
            // check throws IllegalStateException, which the catch blocks below do not handle.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                "Unexpected default trust managers:" + trustManagers.contentToString()
            }
            extra = trustManagers[0] as X509TrustManager
            // tlsVersionNames reads data, so data must be assigned before this line. If a caught
            // exception fires earlier, extra and prefs stay null.
            prefs = TlsSpec(tlsVersionNames())
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
    }

    /** Returns the names of the configured TLS versions.  */
    fun tlsVersionNames(): Array<String?> {
        // The array is sized to the set, and the loop fills it in the EnumSet's iteration order,
        // which is enum declaration order.
        val result = arrayOfNulls<String>((data as EnumSet<*>).size)
        var i = 0
        for (tlsVersion in data as EnumSet<*>) {
            result[i++] = (tlsVersion as TlsVersion).toString()
        }
        return result
    }
}
