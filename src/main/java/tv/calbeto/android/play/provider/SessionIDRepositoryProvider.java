/*
 * Lazily creates the single session ID repository that the add-to-watched use case and both HTTP
 * interceptors share.
 */
package tv.calbeto.android.play.provider;

import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.domain.security.PreferencesSessionIDRepository;
import tv.calbeto.android.play.persistant.InMemoryPreferencesStore;

public final class SessionIDRepositoryProvider {

	private static ISessionIDRepository instance;

	private SessionIDRepositoryProvider() {
	}

	public static ISessionIDRepository get() {
		if (instance == null) {
			synchronized (SessionIDRepositoryProvider.class) {
				if (instance == null) {
					// Its store is a new InMemoryPreferencesStore of its own, kept apart from the
					// one the token repository gets.
					instance = new PreferencesSessionIDRepository(new InMemoryPreferencesStore());
				}
			}
		}
		return instance;
	}
}
