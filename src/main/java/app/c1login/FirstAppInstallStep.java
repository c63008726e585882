/*
 * Handles the reply to a stored user-property lookup. onResult parses the value as a long and
 * stores it as the first-install timestamp, falling back to saveFirstInstallTimestamp. It then
 * asks for the first-login timestamp property, with a FirstLoginTimestampStep and a mode-1
 * DoneAfterLogin as the next callbacks. apply instead stores the logged-in flag as false and calls
 * onDone at once.
 */
package app.c1login;

import com.fenrevia.noz_shz.component.module.C1Component;

public final class FirstAppInstallStep implements C1SessionManager.StringCallback, C1SessionManager.VoidCallback {
    public final C1SessionManager manager;

    @Override
    public final void onResult(String value) {
        C1SessionManager manager = this.manager;
        C1SessionManager.VoidCallback onDone = this.onDone;
        try {
            manager.sharedPreferences.putLongSynchronously("first_appinstall_timestamp_key", Long.valueOf(value));
        }
        catch (NumberFormatException e) {
            // Unparsable stored value: record the current time instead
            manager.saveFirstInstallTimestamp();
        }
        // The same onDone goes to both next callbacks, so the chain ends in it whichever one
        // getUserProperty calls.
        manager.getUserProperty(C1Component.USER_PROPERTY_TIMESTAMP_FIRST_LOGIN, new FirstLoginTimestampStep(manager, onDone), new DoneAfterLogin(manager, onDone, 1));
    }
    @Override
    public final void apply() {
        C1SessionManager manager = this.manager;
        C1SessionManager.VoidCallback onDone = this.onDone;
        manager.sharedPreferences.putBooleanSynchronously("is_user_logged_in_key", false);
        onDone.apply();
    }
    public final C1SessionManager.VoidCallback onDone;
    public FirstAppInstallStep(C1SessionManager manager, C1SessionManager.VoidCallback onDone) {
        this.manager = manager;
        this.onDone = onDone;
    }
}
