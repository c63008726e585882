/*
 * Stores the session ID in the preferences store under a fixed key and reads it back, reporting an
 * ID that was never saved as a NotFoundException.
 */
package tv.calbeto.android.play.domain.security;

import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.persistant.IPreferencesStore;

public class PreferencesSessionIDRepository implements ISessionIDRepository {

    private final static String key = "session_id_key";
    /**
     * Passed as the load default; a saved ID equal to this text also reads as absent.
     */
    private final static String defValue = "defValue";
    private final IPreferencesStore store;

    public PreferencesSessionIDRepository(IPreferencesStore store) {
        this.store = store;
    }

    @Override
    public String load() throws NotFoundException {
        String val = store.load(key, defValue);
        if (val.equals(defValue)) { // default value indicates that no value was ever set
            throw new NotFoundException("token");
        }
        return val;
    }

    @Override
    public String save(String sessionID) {
        store.save(key, sessionID);
        // Returns the argument itself, not a value read back from the store.
        return sessionID;
    }
}
