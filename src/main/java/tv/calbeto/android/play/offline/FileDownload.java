/*
 * Downloads one URL into an app-private file on a background thread and reports progress,
 * completion or error to a listener. execute picks the local filename, submits downloadFile to a
 * fresh thread pool and returns the name before any bytes arrive. downloadFile reads the content
 * length from one connection and streams the bytes through URL.openStream, which opens its own
 * connection. It writes 1024-byte chunks and calls the listener from the worker thread.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class FileDownload {
    private static final String TAG = "FileDownload";

    private final Context context;
    private final String url;
    /**
     * The listener is never null when either constructor is used, because the thumbnail
     * constructor supplies a no-op listener.
     */
    private final FileDownloadListener listener;

    public FileDownload(Context context, String url, FileDownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.url = url;
    }

    /**
     * Used where no caller needs to follow the download, as for thumbnails.
     */
    public FileDownload(Context context, String thumbUrl) {
        this.context = context;
        listener = new EmptyFileDownloadListener();
        this.url = thumbUrl;
    }

    private void downloadFile(String localFilename) {
        try {
            Utils.log(TAG, "DOWNLOADING " + url);

            //Create a connection
            URL realUrl = new URL(url);
            URLConnection connection = realUrl.openConnection();

            connection.setRequestProperty("User-Agent", InternalUtils.getUserAgent());
            connection.connect();

            // getContentLength returns -1 when the server sends no length. In that case the
            // intermediate progress values below come out negative.
            int lengthOfFile = connection.getContentLength();

            // download the file using the stream
            InputStream input = new BufferedInputStream(realUrl.openStream(), 8192);
            // Output stream
            FileOutputStream output = context.openFileOutput(localFilename, Context.MODE_PRIVATE);

            byte data[] = new byte[1024];
            int total = 0; // bytes downloaded so far
            // Counts reads since the last progress event. It fires on the 101st read and then
            // resets to 0, which limits how often the listener is called.
            int progressEventDelay = 0;

            int count; // bytes read
            //Stream download data
            while ((count = input.read(data)) != -1) {
                total += count;
                if (progressEventDelay == 100) {
                    // Reports a percentage. With 2,000,000 bytes expected and 500,000 read, this
                    // gives 100 / 2,000,000 × 500,000 = 25.0.
                    listener.onProgress(100f / lengthOfFile * total);
                    progressEventDelay = 0;
                } else {
                    progressEventDelay++;
                }
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();
            // After the loop, a final 100 is reported and onDone receives the filename and the
            // total bytes read. Both calls happen before the streams are closed.
            listener.onProgress(100f);
            listener.onDone(localFilename, total);
            // closing streams
            output.close();
            input.close();
        } catch (Exception e) {
            // Any exception is logged and passed to onError, including one thrown by the
            // listener's own callbacks. The message passed on may be null.
            Utils.log("Error: ", e.getMessage());
			listener.onError(e.getMessage());

        }
    }

    public String execute() {
        // The current milliseconds are prefixed to the name InternalUtils derives from the URL, so
        // 12345 plus "track.mp3" gives "12345track.mp3". This keeps repeated downloads of the same
        // URL apart.
        final String localFilename = System.currentTimeMillis() + InternalUtils.getFileName(url, false, null);
        // Each call builds its own pool. The SynchronousQueue hands the task straight to a thread,
        // and shutdown just after submitting lets that task finish before the pool's threads exit.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        threadPoolExecutor.execute(() -> runDownloadTask(FileDownload.this, localFilename));
        threadPoolExecutor.shutdown();
        return localFilename;
    }

    /**
     * Static entry point that the pool's lambda uses to run the download for one instance.
     */
    public static void runDownloadTask(FileDownload fileDownload, String localFilename) {
        fileDownload.downloadFile(localFilename);
    }

    /**
     * No-op listener. Its private constructor means only FileDownload can create one.
     */
    public class EmptyFileDownloadListener implements FileDownloadListener {
        private EmptyFileDownloadListener() {
        }

        @Override
        public void onDone(String localFilename, int total) {
        }

        @Override
        public void onProgress(float v) {
        }

		@Override
		public void onError(String error) {
		}
	}

	/**
	 * Receives callbacks on the download thread. onProgress gets a percentage that ends at 100,
	 * onDone gets the local filename and byte count, and onError gets the exception message.
	 */
	public interface FileDownloadListener {
        void onDone(String localFilename, int total);

		void onProgress(float progress);

		void onError(String error);

	}
}
