/*
 * Stores one secret string under a fixed key in the app's private shared preferences file named by
 * UserData.NEXX_PREFS_NAME, the same file UserData uses for player settings. Loading throws
 * NotFoundException when nothing is stored. Saving writes through apply and returns its argument
 * unchanged.
 */
package tv.calbeto.android.play.persistant;

import android.content.Context;
import android.content.SharedPreferences;

import tv.calbeto.android.play.exception.NotFoundException;

public class DomainSecretRepository implements IDomainSecretRepository {

    private static final String NEXX_DOMAIN_SECRET_KEY = "nexx_domain_secret_key";
    private final SharedPreferences repo;

    public DomainSecretRepository(final Context appContext) {
        this.repo = appContext.getSharedPreferences(UserData.NEXX_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String loadDomainSecret() {
        String domainSecretString = repo.getString(NEXX_DOMAIN_SECRET_KEY, "");
        // A stored empty string cannot be told apart from a missing key, so both cases throw.
        if (domainSecretString.isEmpty()) {
            throw new NotFoundException();
        }
        return domainSecretString;
    }

    @Override
    public String saveDomainSecret(final String secret) {
        repo.edit().putString(NEXX_DOMAIN_SECRET_KEY, secret).apply();
        return secret;
    }


}
