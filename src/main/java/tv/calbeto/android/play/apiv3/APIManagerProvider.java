package tv.calbeto.android.play.apiv3;

import android.content.Context;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.reporting.ReportingManagerProvider;

/**
 * Holds one process-wide APIManager built lazily from the first Context passed in.
 */
public class APIManagerProvider {
	private static volatile APIManager instance;

	public static APIManager get(Context context) {
		// Double-checked locking: the outer check skips the lock once built, the inner one stops
		// two threads that both saw null from building twice. The field is volatile, so a thread
		// that skips the lock still sees a fully built instance.
		if (instance == null) {
			synchronized (APIManagerProvider.class) {
				if (instance == null) {
					// Later calls ignore their Context and return the manager bound to the first
					// one.
					instance = new APIManager(
							ReportingManagerProvider.get(context),
							context,
							DataMode.API
					);
				}
			}
		}
		return instance;
	}

	/**
	 * Static access only; no instances.
	 */
	private APIManagerProvider() {
	}

	/**
	 * Tears down the current manager so the next get builds a fresh one. It takes no lock, so a
	 * concurrent get may still return the destroyed instance.
	 */
	public static void reset() {
		if (instance != null) {
			instance.onDestroy();
		}
		instance = null;
	}
}
