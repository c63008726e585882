/*
 * Observable source that, each time it is subscribed, stores enabled under key through
 * SharedPreferencesWrapper.runPutBoolean and passes the emitter along.
 */
package prefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;


/**
 * Stores a boolean preference when subscribed; target is the SharedPreferencesWrapper.
 */
public final class SharedPrefsSetterC implements ObservableOnSubscribe {
    /**
     * Typed as Object but cast on each subscribe, so a value that is not a
     * SharedPreferencesWrapper fails with ClassCastException at subscribe time, not at
     * construction.
     */
    public final Object target;
    @Override
    public final void subscribe(ObservableEmitter callback) {
        SharedPreferencesWrapper.runPutBoolean((SharedPreferencesWrapper) target, key, enabled, callback);
    }

    public SharedPrefsSetterC(Object target, String key, boolean enabled) {
        super();
        this.target = target;
        this.key = key;
        this.enabled = enabled;
    }
    public final String key;
    public final boolean enabled;
}
