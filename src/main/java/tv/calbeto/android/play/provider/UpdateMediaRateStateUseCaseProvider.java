/*
 * Lazily builds the single rate-state use case from the shared API controller and the shared
 * cache-removal use case.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.IUpdateMediaRateStateUseCase;
import tv.calbeto.android.play.use_cases.UpdateMediaRateStateUseCase;

public class UpdateMediaRateStateUseCaseProvider {

	private static IUpdateMediaRateStateUseCase instance;

	private UpdateMediaRateStateUseCaseProvider() {
	}

	public static IUpdateMediaRateStateUseCase get(final Context context) {
		if (UpdateMediaRateStateUseCaseProvider.instance == null) {
			synchronized (UpdateMediaRateStateUseCaseProvider.class) {
				if (UpdateMediaRateStateUseCaseProvider.instance == null) {
					// The context matters only on the first call, and its dependencies are created
					// by their providers if still missing.
					UpdateMediaRateStateUseCaseProvider.instance = new UpdateMediaRateStateUseCase(
							ApiControllerProvider.get(context),
							RemoveMediaResponseFromCacheUseCaseProvider.get(context)
					);
				}
			}
		}
		return UpdateMediaRateStateUseCaseProvider.instance;
	}
}
