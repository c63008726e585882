/*
 * Ends a login chain as a void callback: mode 0 stores the logged-in flag as true, any other mode
 * records the first-login timestamp, and both then run onDone.
 */
package app.c1login;

public final class DoneAfterLogin implements C1SessionManager.VoidCallback {
    public final int mode;
    public final C1SessionManager manager;

    @Override
    public final void apply() {
        // Any mode other than 0, such as the 1 passed by the timestamp steps, takes the default
        // branch.
        switch (mode) {
            case 0: {
                this.manager.sharedPreferences.putBooleanSynchronously("is_user_logged_in_key", true);
                this.onDone.apply();
                break;
            }
            default: {
                this.manager.saveFirstLoginTimestamp();
                this.onDone.apply();
                break;
            }
        }
    }
    public final C1SessionManager.VoidCallback onDone;
    public DoneAfterLogin(C1SessionManager manager, C1SessionManager.VoidCallback onDone, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.onDone = onDone;
    }
}
