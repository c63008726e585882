/*
 * Immutable record that ties a download result and its media result to the name of the file stored
 * locally for it. The fields are set only in the constructor.
 */
package tv.calbeto.android.play.offline;

import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/**
 * AudioDownloadManager.deleteAllFiles reads the thumbnail URLs through getMediaResult to find
 * which image files to delete.
 */
public class OfflineMediaEntry {
	private final MediaDownloadResult mediaDownloadResult;
	private final MediaResult mediaResult;
	private final String localFilename;

	public OfflineMediaEntry(MediaDownloadResult mediaDownloadResult, MediaResult mediaResult, String localFilename) {
		this.mediaDownloadResult = mediaDownloadResult;
		this.mediaResult = mediaResult;
		this.localFilename = localFilename;
	}

	public String getLocalFilename() {
		return localFilename;
	}

	public MediaDownloadResult getMediaDownloadResult() {
		return mediaDownloadResult;
	}

	public MediaResult getMediaResult() {
		return mediaResult;
	}
}
