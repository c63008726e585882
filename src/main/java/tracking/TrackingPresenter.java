/*
 * Two public, unsynchronized fields set from outside; view is typed only as Object.
 */
package tracking;

import com.fenrevia.noz_shz.data.app.model.config.Config;

/** Presenter of the tracking-consent screen: holds its view and the config it was shown with. */
public class TrackingPresenter {
    public Object view;
    public Config config;
}
