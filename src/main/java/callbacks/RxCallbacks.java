/*
 * Static holder of reusable Rx functions; the private constructor keeps it from being
 * instantiated.
 */
package callbacks;

import android.util.Pair;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** Shared Rx callbacks of the ressort page: error consumers that log, and the search result combiner. */
public final class RxCallbacks {
    public static final Consumer<Throwable> ON_LOAD_ERROR = Timber::e;
    public static final Consumer<Throwable> ON_AUDIO_ERROR = Timber::e;
    /** Pairs the search result (first) with the config it was requested with (second). */
    public static final BiFunction<Object, Object, Object> SEARCH_COMBINER = (config, search) -> new Pair<>(search, config);

    private RxCallbacks() {
    }
}
