/*
 * Deferred preference task for an Observable: when subscribed, it runs one
 * SharedPreferencesWrapper operation on key with the given emitter, removing the key for mode 0
 * and reading it as a string for any other mode.
 */
package prefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

public final class SharedPrefsSetterA implements ObservableOnSubscribe {
    public final int mode;
    public final SharedPreferencesWrapper prefs;
    @Override
    public final void subscribe(ObservableEmitter callback) {
        // The mode is fixed at construction, so each instance only ever performs one of the two
        // operations.
        switch (this.mode) {
            case 0: {
                SharedPreferencesWrapper.runRemove(prefs, key, callback);
                break;
            }
            default: {
                SharedPreferencesWrapper.runGetString(prefs, key, callback);
                break;
            }
        }
    }

    public SharedPrefsSetterA(SharedPreferencesWrapper prefs, String key, int mode) {
        this.mode = mode;
        this.prefs = prefs;
        this.key = key;
    }
    public final String key;
}
