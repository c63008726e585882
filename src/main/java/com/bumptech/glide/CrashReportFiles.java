/*
 * Stores crash-report text in an "instrument" folder under the app cache: d finds or creates the
 * folder, and l writes one file there, doing nothing when the folder, name or content is missing.
 */
package com.bumptech.glide;

import com.fenrevia.noz_shz.App;

import java.io.File;
import java.io.FileOutputStream;

import timber.log.Timber;

/** R8-outlined helpers for the crash-report files kept in the app's cache. */
public final class CrashReportFiles {
    private CrashReportFiles() {
    }

    /** The report folder, made if missing; null when it cannot be made. */
    public static File d() {
        File dir = new File(App.instance.getCacheDir(), "instrument");
        return dir.exists() || dir.mkdirs() ? dir : null;
    }

    /** Writes content to the named file in the report folder. */
    public static void l(String fileName, String content) {
        File dir = d();
        if (dir == null || fileName == null || content == null) {
            return;
        }
        // FileOutputStream without append replaces any earlier file of the same name, and
        // try-with-resources closes the stream even when write fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes());
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
