/*
 * Stores the cross-domain token in the preferences store under its own fixed key. Unlike the
 * session ID repository, a token that was never saved loads as null instead of throwing.
 */
package tv.calbeto.android.play.domain.security;

import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.persistant.IPreferencesStore;

public class PreferencesXDomainTokenRepository implements IXDomainTokenRepository {

    private final static String key = "token_key";
    private final static String defValue = "defValue";
    private final IPreferencesStore store;

    public PreferencesXDomainTokenRepository(IPreferencesStore store) {
        this.store = store;
    }

    @Override
    public String load() {
        String val = store.load(key, defValue);
        if (val.equals(defValue)) { // default value indicates that no value was ever set
            // Callers must null-check the result; a saved token equal to the sentinel text also
            // comes back null.
            return null;
        }
        return val;
    }

    @Override
    public String save(String token) {
        store.save(key, token);
        return token;
    }
}
