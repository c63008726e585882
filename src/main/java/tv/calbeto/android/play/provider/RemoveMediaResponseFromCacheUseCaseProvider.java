/*
 * Lazily builds the one use case that drops cached media responses. It combines the media cache
 * repository, a fresh key builder and the global cache settings. The update-state providers reuse
 * this instance so that changes clear stale cache entries.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.MediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.use_cases.IRemoveMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.RemoveMediaResponseFromCacheUseCase;

public class RemoveMediaResponseFromCacheUseCaseProvider {

	private static IRemoveMediaResponseFromCacheUseCase instance;

	private RemoveMediaResponseFromCacheUseCaseProvider() {
	}

	public static IRemoveMediaResponseFromCacheUseCase get(final Context context) {
		if (RemoveMediaResponseFromCacheUseCaseProvider.instance == null) {
			synchronized (RemoveMediaResponseFromCacheUseCaseProvider.class) {
				if (RemoveMediaResponseFromCacheUseCaseProvider.instance == null) {
					// MediaResultKeyWordBuilder is created only here, and the repository and
					// configs come from their own providers, so all of them are fixed once the
					// first call builds this instance.
					RemoveMediaResponseFromCacheUseCaseProvider.instance = new RemoveMediaResponseFromCacheUseCase(
							MediaCacheRepositoryProvider.get(context),
							new MediaResultKeyWordBuilder(),
							GlobalCacheConfigsProvider.get()
					);
				}
			}
		}
		return RemoveMediaResponseFromCacheUseCaseProvider.instance;
	}
}
