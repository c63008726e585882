/*
 * Computes a human-readable size in megabytes for a file or a directory tree. A plain file reports
 * its own length. A directory is walked breadth-first through a queue, and only files whose
 * extension is mp3 are summed. The byte total is then formatted by getPrettyStorageName.
 */
package tv.calbeto.android.play.util;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class AudioUtils {

    /**
     * @param file audio file or directory
     * @return Audio file size in MByte as String, e.g. <code>"128.0 MB"</code>
     */
    public static String getFileSize(File file) {

        long size = 0;

        // A null or missing file formats as zero.
        if (file == null || !file.exists()) {
            return getPrettyStorageName(size);
        }

        if (!file.isDirectory()) {
            return getPrettyStorageName(file.length());
        }

        List<File> fileList = new LinkedList<>();

        fileList.add(file);

        while (!fileList.isEmpty()) {
            File dir = fileList.remove(0);

            if (!dir.exists()) {
                continue;
            }

            File[] files = dir.listFiles();

            if (files == null || files.length == 0) {
                continue;
            }

            for (File subFile : files) {
                if (isAudioFile(subFile)) {
                    size += subFile.length();
                }

                // Every subdirectory is queued, whatever its name.
                if (subFile.isDirectory()) {
                    fileList.add(subFile);
                }
            }
        }

        return getPrettyStorageName(size);
    }

    /**
     * Divides by 1048576 and rounds up to one decimal, so 1,100,000 bytes (about 1.049 MB) gives
     * "1.1 MB".
     */
    private static String getPrettyStorageName(final long size) {
        double dMbytes = size / (1024d * 1024d); // bytes to Mbytes

        if (size != 0) {
            final int factor = 10;
            final int truncated = (int) Math.round(dMbytes * factor);
        }

        return new BigDecimal(dMbytes).setScale(1, BigDecimal.ROUND_UP) + " MB";
    }

    private static boolean isAudioFile(File file) {
        // Takes the text after the first dot, e.g. "Song.MP3" gives "MP3", which matches because
        // the comparison ignores case.
        String extension = file.getName().substring(file.getName().indexOf(".") + 1);
        return extension.equalsIgnoreCase("mp3");
    }

}
