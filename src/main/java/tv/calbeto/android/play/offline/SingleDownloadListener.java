/*
 * Callbacks for one download: completion, failure with an error text, and progress.
 */
package tv.calbeto.android.play.offline;

public interface SingleDownloadListener {
	void onDone();

	void onFail(String error);

	void onProgress(float progress);
}
