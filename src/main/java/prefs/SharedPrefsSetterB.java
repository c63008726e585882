/*
 * Deferred preference read for an Observable: when subscribed, mode 0 reads key as a boolean, mode
 * 1 checks whether key exists, and any other mode reads it as a string through
 * runGetStringOrKeyNotFound, each passing the emitter to SharedPreferencesWrapper.
 */
package prefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

public final class SharedPrefsSetterB implements ObservableOnSubscribe {
    public final int mode;
    public final SharedPreferencesWrapper prefs;
    @Override
    public final void subscribe(ObservableEmitter callback) {
        // Negative modes and modes above 1 all take the default string read.
        switch (this.mode) {
            case 0: {
                SharedPreferencesWrapper.runGetBoolean(prefs, key, callback);
                break;
            }
            case 1: {
                SharedPreferencesWrapper.runHasKey(prefs, key, callback);
                break;
            }
            default: {
                SharedPreferencesWrapper.runGetStringOrKeyNotFound(prefs, key, callback);
                break;
            }
        }
    }

    public SharedPrefsSetterB(SharedPreferencesWrapper prefs, String key, int mode) {
        this.mode = mode;
        this.prefs = prefs;
        this.key = key;
    }
    public final String key;
}
