/*
 * Turns the X-Domain-Token header received at session init into the stored domain token.
 * handleHeaders gets the domain secret, creating and saving a random one if none is found, and
 * reads strip counts from the secret's first and last characters. It trims the header by those
 * counts and saves the result to IXDomainTokenRepository and GlobalPlayerSettings.domainHash.
 */
package tv.calbeto.android.play.api.interceptor;

import android.util.Log;

import java.util.UUID;

import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;

public class TokenHandler {

    private final static String TAG = TokenHandler.class.getSimpleName();
    private final IXDomainTokenRepository xDomainTokenRepository;
    private final IDomainSecretRepository domainSecretRepository;

    /**
     * The value returned by saveDomainSecret is used, so the repository decides which secret is
     * actually kept.
     */
    private String domainSecret() {
        try {
            return domainSecretRepository.loadDomainSecret();
        } catch (NotFoundException notFound) {
            final String newSecret = randomDomainSecret();
            return domainSecretRepository.saveDomainSecret(newSecret);
        }
    }

    private String randomDomainSecret() {
        final String domain = UUID.randomUUID().toString();

        // Math.random() lies in [0,1), so this is 1 to 4 and the next value is 1 to 9. That gives
        // a secret like 3:<uuid>7, whose first and last characters are single digits as
        // handleHeaders requires.
        final int length = 1 + (int) (Math.random() * ((4 - 1) + 1));
        final int randomIndex2 = 1 + (int) (Math.random() * ((9 - 1) + 1));

        return length + ":" + domain + randomIndex2;
    }

    public TokenHandler(final IXDomainTokenRepository xDomainTokenRepository, final IDomainSecretRepository domainSecretRepository) {
        this.xDomainTokenRepository = xDomainTokenRepository;
        this.domainSecretRepository = domainSecretRepository;
    }

    public void handleHeaders(final String authorizationToken) {
        if (authorizationToken == null)
            return;

        Log.d(TAG, "Received client token");

        // The secret's first and last digits give how many characters to strip from each end of the token
        final String secret = domainSecret();
        final int length = Integer.parseInt(secret.substring(0, 1));
        final int postLength = Integer.parseInt(secret.substring(secret.length() - 1));

        // With secret 3:...7 and header abcXYZdefghij (13 chars), dropping 3 leaves XYZdefghij and
        // dropping 7 more leaves XYZ. A header shorter than the two counts combined throws
        // StringIndexOutOfBoundsException.
        final String xdTokenWithoutPrefix = authorizationToken.substring(length);

        final String xdToken = xdTokenWithoutPrefix.substring(0, xdTokenWithoutPrefix.length() - postLength);

        xDomainTokenRepository.save(xdToken);

        GlobalPlayerSettings.getInstance().domainHash = xdToken;
    }
}
