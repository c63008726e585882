package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.prirovan.connector.sdk.util.FileUtil;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model that represents a collection of settings when logging the SDK. This object can be loaded
 * directly from a JSON object. Example JSON object:
 * <pre>
 *      {
 *          "enabled": true,
 *          "maximumLogFileCount": 100,
 *          "maximumLogFileAgeDays": 14,
 *          "targets": [
 *              {
 *                  "type": "console",
 *                  "level": "verbose",
 *                  "enabled": true,
 *              },
 *              {
 *                  "type": "file",
 *                  "level": "info",
 *                  "enabled": true,
 *              }
 *          ]
 *      }
 * </pre>
 *
 * For development enable logging and allow all our debug statements to print in Logcat, with file
 * logging for verbose and smaller limitations on logs stored: <br>
 * @formatter:off <pre>
 *      {
 *          "enabled": true,
 *               "maximumLogFileCount": 100,
 *               "maximumLogFileAgeDays": 1,
 *              "targets": [
 *                  {
 *                      "type": "console",
 *                      "level": "verbose",
 *                      "enabled": true,
 *                  },
 *                  {
 *                      "type": "file",
 *                      "level": "verbose",
 *                      "enabled": true,
 *                  }
 *              ]
 *          }
 * </pre> @formatter:on
 *
 * For production enable logging and allow info, warning and error statements: <br>
 * @formatter:off <pre>
 *      {
 *          "enabled": true,
 *               "maximumLogFileCount": 20,
 *               "maximumLogFileAgeDays": 30,
 *              "targets": [
 *                  {
 *                      "type": "console",
 *                      "level": "info",
 *                      "enabled": true,
 *                  },
 *                  {
 *                      "type": "file",
 *                      "level": "info",
 *                      "enabled": true,
 *                  }
 *              ]
 *          }
 * </pre> @formatter:on
 */
public class C1LogSettings {
  /**
   * Log files are kept under this directory name, and every count and age limit in this class
   * applies to the files found there.
   */
  public static final String C1_LOG_DIRECTORY = "logs";
  private static final int MAXIMUM_LOG_FILES = 20;
  private static final int MAXIMUM_LOG_FILE_AGE_DAYS = 30;
  /**
   * The timestamp sorts by year, month, day, then time, so "yyMMdd_HH-mm-ss.SSS" turns a date into
   * something like "240315_09-05-07.123". The result contains one underscore, which
   * getFileNameLevel relies on. SimpleDateFormat is not thread safe, and this one instance is
   * shared by file names and log messages.
   */
  public static final SimpleDateFormat C1_LOG_TIMESTAMP_FORMAT = new SimpleDateFormat(
      "yyMMdd_HH-mm-ss.SSS", Locale.getDefault());

  private boolean enabled;
  private int maximumLogFiles;
  private int maximumLogFileAgeDays;
  private List<C1LogTarget> targets;

  /**
   * Default constructor
   */
  public C1LogSettings() {
    // A new settings object starts disabled, with no targets, a limit of 20 files per level and a
    // limit of 30 days of age.
    this.targets = new ArrayList<>();
    this.maximumLogFiles = MAXIMUM_LOG_FILES;
    this.maximumLogFileAgeDays = MAXIMUM_LOG_FILE_AGE_DAYS;
  }

  /**
   * This method is used to delete the number of log files above the limit, the oldest log files
   * are deleted first.
   *
   * @param context The activity context.
   */
  private void deleteLogFilesAboveFileLimit(Context context) {
    // A negative limit is treated as zero, which means the clean-up deletes every log file in each
    // level group.
    if (maximumLogFiles < 0) {
      maximumLogFiles = 0;
    }
    // Get log files and organize them by log level and sort by modified time
    Map<String, List<File>> uniqueFiles = new HashMap<>();
    // Files are grouped by the text between the last underscore and the extension, so the count
    // limit applies separately to each level. For example, 20 "_info" files and 20 "_verbose"
    // files can both be kept.
    upsertFiles(uniqueFiles, FileUtil.getLogFiles(context));

    // See if any files need to be deleted.
    for (List<File> uniqueFile : uniqueFiles.values()) {
      deleteOldestOverLimit(uniqueFile);
    }
  }

  /**
   * This method is used to delete the log files above the allowed age limit. This is set on the
   * settings and denoted in days. The files are deleted regardless of their level.
   *
   * @param context  The activity context.
   */
  private void deleteLogFilesAboveMaxAge(Context context) {
    // A negative age is treated as zero, so the cutoff becomes the current moment and every
    // existing file falls before it.
    if (maximumLogFileAgeDays < 0) {
      maximumLogFileAgeDays = 0;
    }

    // Get the date by which we will keep.
    Calendar calendar = Calendar.getInstance();
    // The cutoff is calendar days before now, not midnight. With 30 days, a file modified 30 days
    // and 1 minute ago is deleted.
    calendar.add(Calendar.DATE, -maximumLogFileAgeDays);
    Date date = calendar.getTime();

    // Go through all the log files and delete any too old to display.
    for (File file : FileUtil.getLogFiles(context)) {
      Date fileDate = new Date(file.lastModified());

      // Files are deleted by age regardless of their level. A failed delete is ignored, and that
      // file is simply checked again at the next session.
      if (fileDate.before(date)) {
        //noinspection ResultOfMethodCallIgnored
        file.delete();
      }
    }
  }

  /**
   * Here we remove any excess files from the file system.
   *
   * @param files The files to check (these files will be from the same level)
   */
  private void deleteOldestOverLimit(List<File> files) {
    // An empty group, or one at or below the limit, is left untouched.
    if (files.size() <= maximumLogFiles) {
      // There isn't anything to delete.
      return;
    }

    // Sort the list of files by the modified time (most recent => older)
    Collections.sort(files, new Comparator<File>() {
      @Override
      public int compare(File file1, File file2) {
        // The comparison is newest first, so the files kept are indexes 0 to maximumLogFiles - 1
        // and everything after them is deleted. Files with equal timestamps keep their relative
        // order.
        if (file1.lastModified() > file2.lastModified()) {
          return -1;
        } else if (file1.lastModified() < file2.lastModified()) {
          return 1;
        } else {
          return 0;
        }
      }
    });

    // Remove all files above the limit.
    for (int i = maximumLogFiles; i < files.size(); i++) {
      // The oldest files come last after sorting.
      //noinspection ResultOfMethodCallIgnored
      files.get(i).delete();
    }
  }

  /**
   * Method to generate a C1LogSettings object from the given JSON.
   *
   * @param json  The {@link JSONObject} to convert.
   * @return      The {@link C1LogSettings} object.
   * @throws JSONException    Thrown if keys are missing or an error occurs in the JSONObject.
   */
  public static C1LogSettings fromJson(JSONObject json)
      throws JSONException {
    C1LogSettings settings = new C1LogSettings();

    // First check for "enabled" field.
    if (json.has(JsonKey.ENABLED.getKey())) {
      // Any key that is absent keeps the constructor default. A key that is present with the wrong
      // type throws JSONException.
      settings.setEnabled(json.getBoolean(JsonKey.ENABLED.getKey()));
    }

    // Second check for "maximumLogFileCount"
    if (json.has(JsonKey.MAXIMUM_LOG_FILES.getKey())) {
      settings.setMaximumLogFileCount(json.getInt(JsonKey.MAXIMUM_LOG_FILES.getKey()));
    }

    // Third check for "maximumLogFileAgeDays"
    if (json.has(JsonKey.MAXIMUM_LOG_FILES_AGE_DAYS.getKey())) {
      settings.setMaximumLogFileAgeDays(json.getInt(JsonKey.MAXIMUM_LOG_FILES_AGE_DAYS.getKey()));
    }

    // Fourth check for "targets" field.
    if (json.has(JsonKey.TARGETS.getKey())) {
      JSONArray targets = json.getJSONArray(JsonKey.TARGETS.getKey());

      for (int i = 0; i < targets.length(); i++) {
        // Each element must be a JSONObject, otherwise the cast fails with ClassCastException.
        // Duplicate targets are merged by addTarget, so the later entry replaces the earlier one.
        settings.addTarget(C1LogTarget.fromJson((JSONObject) targets.get(i)));
      }
    }

    return settings;
  }

  /**
   * Here we narrow the given files into the unique buckets. The unique bucket is broken down by
   * the log level.
   *
   * @param uniqueFiles       The map of unique files broken down by their log level.
   * @param unsortedLogFiles  The files we want to pull from.
   */
  private void upsertFiles(Map<String, List<File>> uniqueFiles, File[] unsortedLogFiles) {
    // This loop groups the log files by their level
    for (File file : unsortedLogFiles) {
      // Every file name must contain an underscore before a dot. Otherwise getFileNameLevel throws
      // StringIndexOutOfBoundsException and interrupts the whole clean-up.
      String levelName = getFileNameLevel(file.getName());

      // LinkedList buckets are used so that files can be appended while grouping and then sorted
      // in deleteOldestOverLimit.
      if (uniqueFiles.containsKey(levelName)) {
        uniqueFiles.get(levelName).add(file);
      } else {
        LinkedList<File> files = new LinkedList<>();
        files.add(file);
        uniqueFiles.put(levelName, files);
      }
    }
  }

  /**
   * Here we add a target, this is a specific criteria to give to the SDK,
   * see {@link C1LogTarget} for individual target properties.
   *
   * @param target The {@link C1LogTarget} to add to this settings collection.
   */
  public void addTarget(C1LogTarget target) {
    // If we already have a log target
    if (targets.contains(target)) {
      // Equality ignores the level for console targets, so adding a second console target replaces
      // the first one. For file targets the type and level together are the key. The incoming
      // target gets a new file name and is appended at the end.
      targets.remove(target);
      target.generateFileName(new Date());
    }

    targets.add(target);
  }

  /**
   * This method resets the SDK log settings back to default values. This is
   * disabled, no targets and default max log count and max log age.
   */
  public void reset() {
    this.enabled = false;
    // This creates a new list rather than clearing the old one, so a list returned earlier by
    // getTargets still holds the old targets.
    this.targets = new ArrayList<>();
    this.maximumLogFiles = MAXIMUM_LOG_FILES;
    this.maximumLogFileAgeDays = MAXIMUM_LOG_FILE_AGE_DAYS;
  }

  /**
   * This method is called when a session starts. It generates new file names for the enabled
   * targets and removes expired log files and log files over the limit.
   *
   * @param context The {@link Context} context used to access app directories.
   */
  public void startSession(Context context) {
    Date date = new Date();

    for (C1LogTarget target : targets) {
      if (target.isEnabled()) {
        // All enabled targets share one Date, so they get the same timestamp and differ only in
        // the level suffix. Disabled targets keep their previous name, or get one lazily from
        // getFileName.
        target.generateFileName(date);
      }
    }

    // Delete expired files and files over the limit
    deleteLogFilesAboveMaxAge(context);
    // Age pruning runs first, so the count limit only applies to the files that survived it. Both
    // passes can delete the new session's files only if those files already exist on disk.
    deleteLogFilesAboveFileLimit(context);
  }

  /**
   * Here we get the log level part from the log file name.
   *
   * @param logFileName   The log file name to use.
   * @return              The part of the file name from the last underscore up to the extension.
   */
  private String getFileNameLevel(String logFileName) {
    if (TextUtils.isEmpty(logFileName)) {
      return "";
    }

    // The result starts at the underscore itself. For "C1Connector_240315_09-05-07.123_info.log"
    // it is "_info", which is used as the grouping key.
    return logFileName.substring(logFileName.lastIndexOf('_'), logFileName.lastIndexOf('.'));
  }

  /**
   * Here we get the maximum file age in days.
   *
   * @return The {@link #maximumLogFileAgeDays}.
   */
  public int getMaximumLogFileAgeDays() {
    return this.maximumLogFileAgeDays;
  }

  /**
   * Here we get the maximum log files.
   *
   * @return The {@link #maximumLogFiles}.
   */
  public int getMaximumLogFileCount() {
    return maximumLogFiles;
  }

  /**
   * Here we get all the SDK log targets.
   *
   * @return The {@link #targets}.
   */
  public List<C1LogTarget> getTargets() {
    // This returns the live list, so changes made by callers affect the settings directly.
    return targets;
  }

  /**
   * Here we see if the SDK print statements should be continued.
   *
   * @return True if enabled, false if not (default).
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Here we remove the given target from logging.
   *
   * @param target  The {@link C1LogTarget} to remove.
   */
  public void removeTarget(C1LogTarget target) {
    targets.remove(target);
  }

  /**
   * Here we set the current enabled flag for the SDK.
   *
   * @param enabled True if continuing to print, false otherwise.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The log files maximum age can be set by this method.
   *
   * @param days The number of days to set as the maximum log age.
   */
  public void setMaximumLogFileAgeDays(int days) {
    // The value is not validated here. Negative values are clamped to zero only when the age
    // clean-up runs.
    maximumLogFileAgeDays = days;
  }

  /**
   * Here we set the maximum number of log files allowed. Any oldest logs over this file limit are
   * deleted.
   *
   * @param count The count of log files allowed.
   */
  public void setMaximumLogFileCount(int count) {
    // The value is not validated here. Negative values are clamped to zero only when the count
    // clean-up runs.
    maximumLogFiles = count;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }

  /**
   * Json object, used to get/set the object from or to json.
   */
  public enum JsonKey {
    ENABLED("enabled"),
    MAXIMUM_LOG_FILES("maximumLogFileCount"),
    MAXIMUM_LOG_FILES_AGE_DAYS("maximumLogFileAgeDays"),
    TARGETS("targets");

    private String key;

    JsonKey(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }
}
