package prefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionTvBuilder;

/**
 * Shared by two unrelated callers, so target is cast to a different type in each entry point;
 * calling the wrong entry point for the object passed in throws ClassCastException.
 */
public final class SharedPrefsSetterC implements ObservableOnSubscribe, NexxLayout.OnClickListener {
    public final Object target;
    @Override
    public final void subscribe(ObservableEmitter callback) {
        // Valid only when target is a SharedPreferencesWrapper.
        SharedPreferencesWrapper.runPutBoolean((SharedPreferencesWrapper) target, key, enabled, callback);
    }
    @Override
    public final void onClick() {
        // Valid only when target is a LanguageSelectionTvBuilder.
        LanguageSelectionTvBuilder.a((LanguageSelectionTvBuilder) target, key, enabled);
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
