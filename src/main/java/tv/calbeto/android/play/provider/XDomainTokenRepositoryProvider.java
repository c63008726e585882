/*
 * Lazily creates the single token repository that both the authorizing and session-init
 * interceptors use, so both read one token state.
 */
package tv.calbeto.android.play.provider;

import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.domain.security.PreferencesXDomainTokenRepository;
import tv.calbeto.android.play.persistant.InMemoryPreferencesStore;

public final class XDomainTokenRepositoryProvider {

	private static IXDomainTokenRepository instance;

	private XDomainTokenRepositoryProvider() {
	}

	public static IXDomainTokenRepository get() {
		if (instance == null) {
			synchronized (XDomainTokenRepositoryProvider.class) {
				if (instance == null) {
					// Backed by its own new InMemoryPreferencesStore, separate from the session ID
					// repository's store.
					instance = new PreferencesXDomainTokenRepository(new InMemoryPreferencesStore());
				}
			}
		}
		return instance;
	}
}
