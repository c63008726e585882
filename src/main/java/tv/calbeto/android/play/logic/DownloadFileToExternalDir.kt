/*
 * Hands a URL to the system DownloadManager, which saves it under the given name in the public
 * Downloads directory with a visible notification. It then blocks the calling thread, querying
 * that download until its status is one of the listed end values, and returns that value.
 */
package tv.calbeto.android.play.logic

import android.app.DownloadManager
import android.app.DownloadManager.COLUMN_STATUS
import android.app.DownloadManager.ERROR_CANNOT_RESUME
import android.app.DownloadManager.ERROR_DEVICE_NOT_FOUND
import android.app.DownloadManager.ERROR_FILE_ALREADY_EXISTS
import android.app.DownloadManager.ERROR_FILE_ERROR
import android.app.DownloadManager.ERROR_HTTP_DATA_ERROR
import android.app.DownloadManager.ERROR_INSUFFICIENT_SPACE
import android.app.DownloadManager.ERROR_TOO_MANY_REDIRECTS
import android.app.DownloadManager.ERROR_UNHANDLED_HTTP_CODE
import android.app.DownloadManager.ERROR_UNKNOWN
import android.app.DownloadManager.Query
import android.app.DownloadManager.Request.VISIBILITY_VISIBLE
import android.app.DownloadManager.STATUS_FAILED
import android.app.DownloadManager.STATUS_SUCCESSFUL
import android.content.Context.DOWNLOAD_SERVICE
import android.net.Uri
import android.os.Environment
import tv.calbeto.android.play.util.InternalUtils

class DownloadFileToExternalDir {

    fun execute(urlString: String, filename: String): Int {
        val mgr = InternalUtils.getAppContext().getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        val request = DownloadManager.Request(Uri.parse(urlString))
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        request.setTitle(filename)
        request.setNotificationVisibility(VISIBILITY_VISIBLE)

        // enqueue returns the download id that every query below filters on.
        val lastDownload = mgr.enqueue(request)
        // Holds the last status read, which becomes the return value.
        var state = 1
        var isLoading = true
        while (isLoading) {
            val q = Query()
            q.setFilterById(lastDownload)
            val c = mgr.query(q)
            // No row for this id ends the loop with STATUS_FAILED as the result.
            if (!c.moveToFirst()) {
                c.close()
                state = STATUS_FAILED
                break
            }
            val columnIndex = c.getColumnIndex(COLUMN_STATUS)
            if (columnIndex >= 0)
                state = c.getInt(columnIndex)

            // Any listed value ends polling; any other value sends the loop round again to query
            // anew.
            when (state) {
                STATUS_SUCCESSFUL,
                STATUS_FAILED,
                ERROR_UNKNOWN,
                ERROR_FILE_ERROR,
                ERROR_UNHANDLED_HTTP_CODE,
                ERROR_HTTP_DATA_ERROR,
                ERROR_TOO_MANY_REDIRECTS,
                ERROR_INSUFFICIENT_SPACE,
                ERROR_DEVICE_NOT_FOUND,
                ERROR_CANNOT_RESUME,
                ERROR_FILE_ALREADY_EXISTS -> isLoading = false
            }

            // The cursor is closed on each pass, because every pass opens a new one.
            c.close()
        }

        return state
    }
}
