package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Creates asynchronous handlers for a looper.
 */
internal object HandlerCompat {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // The result is not kept; a failure while creating it is swallowed.
        val dispatcher: HandlerDispatcher? = kotlin.runCatching {
            // Built only to run the dispatcher setup with a main-looper handler; any
            // exception is dropped by runCatching.
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // From API 28 the async handler is made through createAsync, looked up by reflection.
        if(Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        return try {
            // Below 28, the hidden constructor whose last argument true makes the handler async;
            // without it a plain synchronous Handler is used.
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                .newInstance(looper, null, true)
        } catch(ignored: NoSuchMethodException) { Handler(looper) }
    }
}
