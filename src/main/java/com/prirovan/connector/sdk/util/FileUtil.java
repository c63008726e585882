/*
 * Locates and reads the SDK's log files. Every lookup first makes sure the log folder exists,
 * listing keeps only plain files, and reading falls back to raw or empty text instead of throwing.
 */
package com.prirovan.connector.sdk.util;

import android.content.Context;

import com.prirovan.connector.sdk.model.C1LogSettings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's log files: a JSON array each, in the C1LogSettings.C1_LOG_DIRECTORY folder of the app's files (shared
 * through the c1 FileProvider).
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static File createLogDirectory(Context context) {
        File directory = new File(context.getFilesDir(), C1LogSettings.C1_LOG_DIRECTORY);
        //noinspection ResultOfMethodCallIgnored
        directory.mkdirs();
        // The folder is returned even when mkdirs fails, since its result is ignored.
        return directory;
    }

    /** The log files, never null. */
    public static File[] getLogFiles(Context context) {
        // Subdirectories are skipped, and listFiles returns null on an I/O error or when the path
        // is not a directory.
        File[] files = createLogDirectory(context).listFiles(File::isFile);
        return files != null ? files : new File[0];
    }

    public static String getStringFromFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure yields an empty string, so callers can't tell it apart from an empty
            // file.
            return "";
        }
    }

    /** The file's JSON indented by indentSpaces per level; text that is no JSON array as it is. */
    public static String getFormattedLogFromFile(File file, int indentSpaces) {
        String content = getStringFromFile(file);
        try {
            return new JSONArray(content).toString(indentSpaces);
        } catch (JSONException e) {
            // A JSON object, malformed text or an unreadable file all land here and come back
            // unformatted.
            return content;
        }
    }
}
