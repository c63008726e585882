/*
 * Two no-argument callbacks, one for success and one for failure.
 */
package tv.calbeto.android.play.offline;

public interface OfflineCallback {
	void onSuccess();

	void onFail();
}
