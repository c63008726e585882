/*
 * Contract for loading and saving a single domain secret string, implemented by
 * DomainSecretRepository.
 */
package tv.calbeto.android.play.persistant;

public interface IDomainSecretRepository {

    String loadDomainSecret();

    String saveDomainSecret(String secret);

}
