/*
 * Contract for offline copies of media: start a download, clear or remove copies, check for a
 * download, list stored results and report disk use. Download, removal and existence checks
 * identify a copy by media id, protection and preferred stream format together.
 */
package tv.calbeto.android.play;

import java.util.List;

import tv.calbeto.android.play.offline.OfflineMediaResult;

@SuppressWarnings({"unused", "WeakerAccess"})
public
interface INexxPlayLocalMedia {
	void startDownloadLocalMedia(String mediaId, String protection, String preferredFileStreamFormat);

	void clearLocalMedia(String mediaId);

	void removeLocalMedia(String mediaId, String protection, String preferredFileStreamFormat);

	boolean hasDownloadOfLocalMedia(String mediaId, String protection, String preferredFileStreamFormat);

	List<OfflineMediaResult> listLocalMedia(String mediaId);

	long diskSpaceUsedForLocalMedia();
}
