package com.prirovan.connector.sdk.model;

import android.text.TextUtils;
import android.util.Log;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class C1LogTarget {
  private C1LogType type;
  private C1LogLevel level;
  private String fileName;
  private boolean enabled;

  /**
   * Constructor for the log target.
   *
   * @param logLevel  The {@link C1LogLevel}.
   * @param logType   The {@link C1LogType}.
   * @param enabled   The enablement of the target, true if enabled.
   */
  public C1LogTarget(C1LogLevel logLevel, C1LogType logType, boolean enabled) {
    this.level = logLevel;
    this.type = logType;
    this.enabled = enabled;
  }

  /**
   * Here we create our log target object from JSON.
   *
   * @param json  The {@link JSONObject} to use for creation of the log target.
   * @return      The {@link C1LogTarget} object.
   * @throws JSONException Thrown if keys are missing or an error occurs in the JSONObject.
   */
  public static C1LogTarget fromJson(JSONObject json) throws JSONException {
    // A level or type string outside the known set becomes null without any error, and such a
    // target never matches isValidLogCriteria. generateFileName then throws NullPointerException
    // when the level is null. Missing keys throw JSONException.
    C1LogLevel logLevel = C1LogLevel.fromString(json.getString(JsonKey.LEVEL.getKey()));
    C1LogType logType = C1LogType.fromString(json.getString(JsonKey.TYPE.getKey()));
    boolean enabled = json.getBoolean(JsonKey.ENABLED.getKey());

    return new C1LogTarget(logLevel, logType, enabled);
  }

  @Override
  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof C1LogTarget)) {
      return false;
    }

    C1LogTarget other = (C1LogTarget) otherObj;

    // Console targets are equal whenever both are console, whatever their level, so a settings
    // object holds at most one console target. equals is overridden without hashCode, so hashed
    // collections do not honour this equality.
    if (type == C1LogType.CONSOLE) {
      return (type == other.type);
    }

    return (level == other.level) && (type == other.type);
  }

  /**
   * This method creates a filename to be used for the log file when we write logs to it. It will
   * generate a timestamp occurring prior to an underscore then lowercase log level followed by a
   * .log extension.
   *
   * @param date The date to use for logging.
   */
  public void generateFileName(Date date) {
    // The name has the form "C1Connector_<timestamp>_<level>.log". Lowercasing uses the default
    // locale, and the last underscore must stay right before the level for C1LogSettings grouping
    // to work.
    this.fileName = "C1Connector_"
        + C1LogSettings.C1_LOG_TIMESTAMP_FORMAT.format(date)
        + "_"
        + level.name().toLowerCase()
        + ".log";
  }

  /**
   * The file name for this log target, used for {@link C1LogType#FILE}.
   *
   * @return  The String that represents the filename for this {@link C1LogTarget}. In the event
   *          the filename was empty a new filename is generated.
   */
  public String getFileName() {
    // The name is generated lazily with the current time the first time it is read, so an unset
    // target still gets a usable file name.
    if (TextUtils.isEmpty(fileName)) {
      generateFileName(new Date());
    }
    return this.fileName;
  }

  public C1LogLevel getLevel() {
    return this.level;
  }

  public C1LogType getType() {
    return type;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * This utility method, based on the file or console criteria this will check the log type and
   * log level to make sure they match.
   *
   * @param type         The type of file we want to log.
   * @param androidLevel The Log level as used in the Android library (i.e., VERBOSE, INFO, etc.).
   *
   * @return True if the file should be logged/printed, false otherwise.
   */
  public boolean isValidLogCriteria(C1LogType type, int androidLevel) {
    return this.isEnabled()
        && this.getType() == type
        && this.getLevel() != null
        && this.getLevel().isAtLeastLevel(androidLevel);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }

  /**
   * Json keys used to get/set the object to or from json.
   */
  public enum JsonKey {
    TYPE("type"),
    LEVEL("level"),
    ENABLED("enabled");

    private String key;

    JsonKey(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }

  /**
   * Log levels, ordered by priority.
   */
  public enum C1LogLevel {
    /**
     * A larger priority allows more messages. A target passes a message when its own priority is
     * greater than or equal to the message's priority, so a VERBOSE target with priority 4 accepts
     * an INFO message with priority 3.
     */
    VERBOSE(4), // allows verbose, info, warning and error logs.
    INFO(3),    // allows info, warning and error logs.
    WARNING(2), // allows warning and error logs.
    ERROR(1);   // allows error logs.

    private int priority;

    C1LogLevel(int priority) {
      this.priority = priority;
    }

    public static C1LogLevel fromString(String level) {
      switch (level) {
        case "verbose":
          return VERBOSE;
        case "info":
          return INFO;
        case "warning":
          return WARNING;
        case "error":
          return ERROR;
        default:
          return null;
      }
    }

    /**
     * Here we get the respective log level based on the Android consts
     * for log level.
     *
     * @param level  The Android Log constant for the level of the log.
     * @return       The {@link C1LogLevel} based on the Android constant.
     */
    public static C1LogLevel getLogLevel(int level) {
      switch (level) {
        case Log.VERBOSE:
          return VERBOSE;
        case Log.INFO:
          return INFO;
        case Log.WARN:
          return WARNING;
        case Log.ERROR:
          return ERROR;
        // Android's DEBUG and ASSERT levels map to null, so isAtLeastLevel rejects them and
        // getJson records them as UNDEFINED.
        default:
          return null;
      }
    }

    public int getStringRes() {
      switch (this) {
        case VERBOSE:
          return R.string.log_level_verbose;
        case INFO:
          return R.string.log_level_info;
        case WARNING:
          return R.string.log_level_warning;
        default:
          // Unlike the other cases, the ERROR level returns the log_type_error resource.
          return R.string.log_type_error;
      }
    }

    /**
     * This method is used to tell if we should log based on the criteria of the
     * target.
     *
     * @param level The Android log level to use for comparison.
     * @return      true if this C1LogLevel is above the given level, false otherwise.
     */
    public boolean isAtLeastLevel(int level) {
      C1LogLevel logLevel = C1LogLevel.getLogLevel(level);
      return (logLevel != null && this.priority >= logLevel.priority);
    }
  }

  /**
   * We should log for console (for all logs) and file logs.
   */
  public enum C1LogType {
    CONSOLE,
    FILE;

    public static C1LogType fromString(String type) {
      switch (type) {
        case "file":
          return FILE;
        case "console":
          return CONSOLE;
        default:
          return null;
      }
    }

    public int getStringRes() {
      switch (this) {
        case FILE:
          return R.string.log_type_file;
        default:
          return R.string.log_type_console;
      }
    }
  }
}
