/*
 * Copies a URL's content into a private app file of the given name and, if asked, hands that file
 * to ICalParser and starts the intent it builds. execute returns 8 when every step completes and
 * 1001 on any exception.
 */
package tv.calbeto.android.play.logic

import android.content.Context
import tv.calbeto.android.play.util.InternalUtils
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL

class DownloadFileToInternalDir {

    /**
     * Takes the first private file whose name starts with filename, in fileList order, and
     * resolves its path with InternalUtils.getFileName; with no match nothing happens, and any
     * exception is ignored.
     */
    private fun openFile(context: Context, filename: String) {
        val mFileList = context.fileList()
        var mfilename: String? = null
        for (fullFileName in mFileList) {
            if (fullFileName.startsWith(filename)) {
                mfilename = fullFileName
                break
            }
        }

        val folderPath  = mfilename?.let { InternalUtils.getFileName(it, true, context) }
        if (folderPath != null) {
            try {
                val fInputStream = FileInputStream(folderPath)
                context.startActivity(ICalParser(fInputStream).buildIntent())
            } catch (e: Exception) {

            }
        }
    }

    fun execute(context: Context, urlString: String, filename: String, openFile: Boolean): Int {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        // Stays 1001 unless the copy and the optional openFile both complete, in which case it
        // becomes 8.
        var res = 1001
        try {
                val url = URL(urlString)
                var connection = url.openConnection()
                connection.connect()

                // Bytes pass through an 8192-byte buffered stream and are read in 1024-byte
                // chunks.
                input = BufferedInputStream(url.openStream(), 8192)

                // MODE_PRIVATE replaces any existing file of that name.
                output = context.openFileOutput(filename, Context.MODE_PRIVATE)

                val data = ByteArray(1024)
                var count = 0
                // read returns -1 at the end of the stream; each chunk is written with exactly the
                // count of bytes read.
                while (count != -1) {
                    count = input!!.read(data)
                    if (count != -1) {
                        output!!.write(data, 0, count)
                    }
                }
                output!!.flush()

                if (openFile)
                    openFile(context, filename)

            res = 8
        } catch (e: Exception) {
            res = 1001
        } finally {
            // Both streams are closed whether or not the copy failed, output first.
            output?.close()
            input?.close()

        }

        return res
    }

}
