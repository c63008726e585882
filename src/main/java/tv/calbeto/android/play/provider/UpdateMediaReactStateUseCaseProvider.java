/*
 * Lazily builds the single react-state use case from the shared API controller and the shared
 * cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaReactStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaReactStateUseCase;

public class UpdateMediaReactStateUseCaseProvider {

	private static IUpdateMediaReactStateUseCase instance;

	private UpdateMediaReactStateUseCaseProvider() {
	}

	public static IUpdateMediaReactStateUseCase get(final Context context) {
		if (UpdateMediaReactStateUseCaseProvider.instance == null) {
			synchronized (UpdateMediaReactStateUseCaseProvider.class) {
				if (UpdateMediaReactStateUseCaseProvider.instance == null) {
					// Later calls skip the lock once instance is set, and the context argument is
					// then ignored.
					UpdateMediaReactStateUseCaseProvider.instance = new UpdateMediaReactStateUseCase(
							ApiControllerProvider.get(context),
							RemoveMediaResponseFromCacheUseCaseProvider.get(context)
					);
				}
			}
		}
		return UpdateMediaReactStateUseCaseProvider.instance;
	}
}
