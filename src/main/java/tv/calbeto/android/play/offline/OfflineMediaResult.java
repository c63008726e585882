/*
 * Builds the offline form of a media item. It copies the item's general metadata into this
 * subclass through a Gson JSON round trip and then adds the local cover filename, offline
 * reference and operation id taken from the entry.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.util.InternalUtils;

public class OfflineMediaResult extends MediaResult.MediaGeneral {
	
	/**
	 * Fixed at "loaded" for every instance.
	 */
	private final String downloadState = "loaded";
	private String localCover;

	private String offlineReference;
	private int operationid;

	public OfflineMediaResult() {
	}

	public static OfflineMediaResult fromOfflineMediaEntry(Context context, OfflineMediaEntry offlineMediaEntry) {
		OfflineMediaResult offlineMediaResult = null;
		try {
			Gson gson = new Gson();
			// Serialising the general part and parsing it as this class copies each field whose
			// JSON name matches. The added fields below stay at their defaults until they are
			// assigned.
			offlineMediaResult = gson.fromJson(gson.toJson(offlineMediaEntry.getMediaResult().getGeneral()), OfflineMediaResult.class);
			offlineMediaResult.localCover = getCoverFileName(context, offlineMediaEntry);
			offlineMediaResult.offlineReference = offlineMediaEntry.getMediaDownloadResult().getOfflineReference();
			offlineMediaResult.operationid = offlineMediaEntry.getMediaDownloadResult().getOperationid();
		} catch (Exception e) {
			// On any failure the stack trace is printed. The caller gets null if parsing failed,
			// or a partly filled object if a later step failed.
			e.printStackTrace();
		}
		return offlineMediaResult;
	}

	/**
	 * Returns the first stored file whose name contains the thumbnail's last path segment, for
	 * example "12345cover.jpg" for "cover.jpg", or "" when none matches. A thumbnail URL with no
	 * path gives a null segment, and contains then throws into the caller's catch.
	 */
	private static String getCoverFileName(Context context, OfflineMediaEntry offlineMediaEntry) {
		String thumb = offlineMediaEntry.getMediaResult().getImagedata().getThumb();
		String lastPathSegment = Uri.parse(thumb).getLastPathSegment();
		InternalUtils.getFileName(offlineMediaEntry.getMediaResult().getImagedata().getThumb(), true, context);
		String[] files = context.fileList();
		for (String file : files) {
			if (file.contains(lastPathSegment)) {
				return file;
			}
		}
		return "";
	}

	public String getDownloadState() {
		return downloadState;
	}

	public String getLocalCover() {
		return localCover;
	}

	public String getOfflineReference() {
		return offlineReference;
	}

	public int getOperationid() {
		return operationid;
	}
}
