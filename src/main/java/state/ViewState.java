/*
 * Immutable holder: three final fields set once in the constructor, with nulls accepted unchecked.
 */
package state;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/** What the quick menu screen shows: the config and the headline and text of its menu setting. */
public final class ViewState {
    public final Config config;
    public final String title;
    public final String text;

    public ViewState(Config config, String title, String text) {
        this.config = config;
        this.title = title;
        this.text = text;
    }
}
