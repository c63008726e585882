/*
 * Picks the ad model array for the running device from a session's per-platform map. The device
 * type chooses a primary and a fallback platform name. Each name is tried first with the domain
 * suffix and then bare. All primary keys are tried before any fallback key. When the session has
 * no such map, it returns the session's plain ad model list.
 */
package tv.calbeto.android.play.apiv3.transactions;

import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.system.dto.AdModel;

public class StaticAdModelsHandler implements IStaticAdModelsHandler {

    @Override
    public AdModel[] handleStaticAdModelsFull(SessionInitResult result, int domainid) {
        if (result.getAdModelsFull() != null) {
            Map<String, AdModel[]> admodels = result.getAdModelsFull();
            String[] keys;
            String[] keysFallback;
            // The checks run in order, so a device that reports both TV and car is handled as TV.
            if (DeviceManager.getInstance().isTV()) {
                keys = createKeys(IStaticAdModelsHandler.androidTV, domainid);
                keysFallback = createKeys(IStaticAdModelsHandler.hyve, domainid);
            } else if (DeviceManager.getInstance().isCar()) {
                keys = createKeys(IStaticAdModelsHandler.androidAuto, domainid);
                keysFallback = createKeys(IStaticAdModelsHandler.car, domainid);
            } else if (DeviceManager.getInstance().isChromeOS()) {
                keys = createKeys(IStaticAdModelsHandler.chromeos, domainid);
                keysFallback = createKeys(IStaticAdModelsHandler.ssc, domainid);
            } else if (DeviceManager.getInstance().isWindows()) {
                keys = createKeys(IStaticAdModelsHandler.windows, domainid);
                keysFallback = createKeys(IStaticAdModelsHandler.ssc, domainid);
            } else {
                if (DeviceManager.getInstance().isTablet()) {
                    keys = createKeys(IStaticAdModelsHandler.androidTablet, domainid);
                    keysFallback = createKeys(IStaticAdModelsHandler.android, domainid);
                } else {
                    keys = createKeys(IStaticAdModelsHandler.androidPhone, domainid);
                    keysFallback = createKeys(IStaticAdModelsHandler.android, domainid);
                }
            }

            // For example, a phone with domainid 7 tries androidappandroidphone-7, then
            // androidappandroidphone, then android-7, then android.
            for (String key : keys) {
                if (admodels.containsKey(key)) {
                    return admodels.get(key);
                }
            }

            for (String key : keysFallback) {
                if (admodels.containsKey(key)) {
                    return admodels.get(key);
                }
            }

            // If the map holds none of the four keys, the result is null, not the plain ad models.
            return null;
        }

        return result.getAdModels();
    }

    /**
     * Puts the domain-qualified key first so it wins over the generic name.
     */
    private String[] createKeys(String name, int domainid) {
        return new String[]{name + "-" + domainid, name};
    }

}
