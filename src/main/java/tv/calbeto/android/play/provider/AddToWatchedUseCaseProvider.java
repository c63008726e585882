/*
 * Lazily builds one shared add-to-watched use case from the shared API controller and the session
 * ID repository, so every caller gets the same instance.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.AddToWatchedUseCase;
import tv.calbeto.android.play.use_cases.IAddToWatchedUseCase;

public class AddToWatchedUseCaseProvider {

	private static IAddToWatchedUseCase instance;

	private AddToWatchedUseCaseProvider() {
	}

	public static IAddToWatchedUseCase get(final Context context) {
		// Double-checked locking: the second null check inside the lock stops two racing threads
		// from each building an instance, and the context only matters on the first call.
		if (AddToWatchedUseCaseProvider.instance == null) {
			synchronized (AddToWatchedUseCaseProvider.class) {
				if (AddToWatchedUseCaseProvider.instance == null) {
					AddToWatchedUseCaseProvider.instance = new AddToWatchedUseCase(ApiControllerProvider.get(context), SessionIDRepositoryProvider.get());
				}
			}
		}
		return AddToWatchedUseCaseProvider.instance;
	}
}
