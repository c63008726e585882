/*
 * Holds the config and the fragment it fills; both are null until assigned.
 */
package app.paywall.start;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/** Presenter of the paywall's first screen; the config's screen1 texts fill its view. */
public final class FirstScreenPresenter {
    public Config config;
    public FirstScreenFragment view;
}
