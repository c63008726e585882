/*
 * Lazily builds the single favorite-state use case from the shared API controller and the shared
 * cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaFavoriteStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaFavoriteStateUseCase;

public class UpdateMediaFavoriteStateUseCaseProvider {

	private static IUpdateMediaFavoriteStateUseCase instance;

	private UpdateMediaFavoriteStateUseCaseProvider() {
	}

	public static IUpdateMediaFavoriteStateUseCase get(final Context context) {
		if (UpdateMediaFavoriteStateUseCaseProvider.instance == null) {
			synchronized (UpdateMediaFavoriteStateUseCaseProvider.class) {
				if (UpdateMediaFavoriteStateUseCaseProvider.instance == null) {
					// The nested provider calls may each take their own class lock while this lock
					// is held, and the context matters only on the first call.
					UpdateMediaFavoriteStateUseCaseProvider.instance = new UpdateMediaFavoriteStateUseCase(
							ApiControllerProvider.get(context),
							RemoveMediaResponseFromCacheUseCaseProvider.get(context)
					);
				}
			}
		}
		return UpdateMediaFavoriteStateUseCaseProvider.instance;
	}
}
