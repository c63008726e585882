/*
 * onResult parses the looked-up value as a long and stores it as the first-login timestamp, or
 * calls saveFirstLoginTimestamp if parsing fails, then runs onDone. apply records the
 * first-install timestamp and requests the first-login property again, with a fresh
 * FirstLoginTimestampStep and a mode-1 DoneAfterLogin that share the same onDone.
 */
package app.c1login;

import com.fenrevia.noz_shz.component.module.C1Component;

public final class FirstLoginTimestampStep implements C1SessionManager.VoidCallback, C1SessionManager.StringCallback {
    public final C1SessionManager manager;

    @Override
    public final void onResult(String value) {
        C1SessionManager manager = this.manager;
        C1SessionManager.VoidCallback onDone = this.onDone;
        try {
            // Long.valueOf on null also throws NumberFormatException, so a null value takes the
            // fallback path too.
            manager.sharedPreferences.putLongSynchronously("first_login_timestamp_key", Long.valueOf(value));
        }
        catch (NumberFormatException e) {
            // Unparsable stored value: record the current time instead
            manager.saveFirstLoginTimestamp();
        }
        onDone.apply();
    }
    @Override
    public final void apply() {
        C1SessionManager manager = this.manager;
        C1SessionManager.VoidCallback onDone = this.onDone;
        manager.saveFirstInstallTimestamp();
        manager.getUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, new FirstLoginTimestampStep(manager, onDone), new DoneAfterLogin(manager, onDone, 1));
    }
    public final C1SessionManager.VoidCallback onDone;
    public FirstLoginTimestampStep(C1SessionManager manager, C1SessionManager.VoidCallback onDone) {
        this.manager = manager;
        this.onDone = onDone;
    }
}
