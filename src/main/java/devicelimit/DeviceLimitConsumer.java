/*
 * Hands an asynchronous result to the device-limit presenter. The mode fixed at construction
 * decides the route: 0 casts the object to a config and passes it to onConfResult; any other value
 * casts it to a sessions list and passes it to onSessionsResult.
 */
package devicelimit;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;

import functions.ResultConsumer;

public final class DeviceLimitConsumer implements ResultConsumer {

    // 0: config result, otherwise: sessions result
    public final int i;
    public final DeviceLimitPresenter presenter;

    public DeviceLimitConsumer(DeviceLimitPresenter presenter, int i) {
        this.i = i;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {

        switch (i) {

            case 0: {

                Config conf = (Config)o;

                this.presenter.onConfResult(conf);

                break;

            }

            // Every nonzero mode lands here, so the object must really be a Sessions or the cast
            // fails with ClassCastException.
            default:

                Sessions sessions = (Sessions) o;

                this.presenter.onSessionsResult(sessions);

                break;

        }
    }
}
