/*
 * Lazily builds the single like-state use case from the shared API controller and the shared
 * cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaLikeStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaLikeStateUseCase;

public class UpdateMediaLikeStateUseCaseProvider {

	private static IUpdateMediaLikeStateUseCase instance;

	private UpdateMediaLikeStateUseCaseProvider() {
	}

	public static IUpdateMediaLikeStateUseCase get(final Context context) {
		if (UpdateMediaLikeStateUseCaseProvider.instance == null) {
			synchronized (UpdateMediaLikeStateUseCaseProvider.class) {
				if (UpdateMediaLikeStateUseCaseProvider.instance == null) {
					// Both dependencies are the same singletons the favorite, rate and react
					// providers pass, so cache clearing is shared.
					UpdateMediaLikeStateUseCaseProvider.instance = new UpdateMediaLikeStateUseCase(
							ApiControllerProvider.get(context),
							RemoveMediaResponseFromCacheUseCaseProvider.get(context)
					);
				}
			}
		}
		return UpdateMediaLikeStateUseCaseProvider.instance;
	}
}
