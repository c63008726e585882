/*
 * Lazily creates the one domain secret repository, built from the context of the first call only.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.persistant.DomainSecretRepository;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;

public final class DomainSecretRepositoryProvider {

	private static IDomainSecretRepository instance;

	private DomainSecretRepositoryProvider() {
	}

	public static IDomainSecretRepository get(final Context context) {
		// Later calls return the cached instance and ignore their context argument.
		if (instance == null) {
			synchronized (DomainSecretRepositoryProvider.class) {
				if (instance == null) {
					instance = new DomainSecretRepository(context);
				}
			}
		}
		return instance;
	}
}
