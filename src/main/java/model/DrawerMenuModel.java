/*
 * Immutable snapshot of what the drawer menu renders; any change, such as a login, needs a new
 * instance.
 */
package model;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/** What the drawer menu shows: the config, the tooltip text, ticker and login state and the account button texts. */
public final class DrawerMenuModel {
    public final Config config;
    public final String tooltipText;
    public final boolean tickerEnabled;
    public final boolean loggedIn;
    public final String loginButtonText;
    public final String registerButtonText;
    public final String userNameButtonText;

    /**
     * Arguments are stored as given, so a missing text reaches the menu as null.
     */
    public DrawerMenuModel(Config config, String tooltipText, boolean tickerEnabled, boolean loggedIn,
            String loginButtonText, String registerButtonText, String userNameButtonText) {
        this.config = config;
        this.tooltipText = tooltipText;
        this.tickerEnabled = tickerEnabled;
        this.loggedIn = loggedIn;
        this.loginButtonText = loginButtonText;
        this.registerButtonText = registerButtonText;
        this.userNameButtonText = userNameButtonText;
    }
}
