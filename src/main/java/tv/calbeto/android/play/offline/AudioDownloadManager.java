/*
 * Handles the media and image files kept in the app's private file storage. download and
 * downloadThumb start background FileDownload tasks. The thumbnail download also fetches the x2
 * and x3 variants of the image. deleteAllFiles removes every stored file whose name contains
 * ".mp3". It also removes every file whose name matches the last path segment of a thumbnail URL
 * held by the LocalMediaManager's offline entries.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;

import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.util.Utils;

public class AudioDownloadManager {
	
	private final static String TAG = AudioDownloadManager.class.getName();
	
	private final Context context;

	public AudioDownloadManager(Context context) {
		this.context = context;
	}

	public void deleteAllFiles(LocalMediaManager localMediaManager) {
		//Iterate all local mediaresults
		List<OfflineMediaEntry> offlineMediaEntryList = localMediaManager.getOfflineMediaEntryList();
		// Holds the last path segment of each entry's three thumbnail URLs. The set drops
		// duplicates when entries share an image.
		HashSet<String> uselessFileNames = new HashSet<>();
		for (OfflineMediaEntry offlineMediaEntry : offlineMediaEntryList) {
			uselessFileNames.add( Uri.parse(offlineMediaEntry.getMediaResult().getImagedata().getThumb()).getLastPathSegment());
			uselessFileNames.add( Uri.parse(offlineMediaEntry.getMediaResult().getImagedata().getThumbABT()).getLastPathSegment());
			uselessFileNames.add( Uri.parse(offlineMediaEntry.getMediaResult().getImagedata().getThumb_action()).getLastPathSegment());
		}
		// Uri.getLastPathSegment returns null for a URL with no path, and calling contains(null)
		// on a String below would throw a NullPointerException.
		uselessFileNames.remove(null);
		String[] fileList = context.fileList();
		for (String s : fileList) {
			if (s.contains(".mp3")){
				boolean delete = context.deleteFile(s);
				Utils.log(TAG,"Deleting " + s+"("+delete+")");
			} else {
				for (String uselessFileName : uselessFileNames) {
					// Removes the scale marker before matching, so "coverx2.jpg" becomes
					// "cover.jpg" and matches the segment "cover.jpg" just as the base image does.
					if (s.replace("x2.",".").replace("x3.",".").contains(uselessFileName)) {
						boolean delete = context.deleteFile(s);
						Utils.log(TAG,"Deleting " + s+"("+delete+")");
					}
				}
			}
		}
	}

	/**
	 * Returns the generated local filename at once, while the download itself runs on a background
	 * thread and reports through the listener.
	 */
	public String download(String url, FileDownload.FileDownloadListener listener) {
		Utils.log(TAG, "Starting download of file: " + url);
		return new FileDownload(context, url, listener).execute();
	}

	public void downloadThumb(String url) {
		Utils.log(TAG,"Starting download of file: "+url);
		String imageFormat = CodecManager.getInstance().getImageFormat();

		// An empty image URL starts no download, including the x2 and x3 variants.
		if (Utils.imageIsEmpty(url)) return;
		new FileDownload(context,url).execute();
		// Derives the scaled variants by text replacement. With format "jpg", "a/cover.xL.jpg"
		// becomes "a/cover.jpg" and then "a/coverx2.jpg" or "a/coverx3.jpg". Each request gets its
		// own timestamped local name.
		new FileDownload(context,
				url.replace(".xL","")
				.replace("." + imageFormat,"x2."+imageFormat)).execute();
		new FileDownload(context,
				url.replace(".xL","")
				.replace("." + imageFormat,"x3."+imageFormat)).execute();

	}

}
