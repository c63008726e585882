package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to format and return the log messages which
 * will be saved to the log files on the devices.
 */
public class LogMessageFormatter {
  /**
   * The index 8 assumes a fixed call depth between the log call site and this method. Adding or
   * removing a wrapper layer would record the wrong frame.
   */
  private static final int CALL_STACK_INDEX = 8;
  private static final String UNDEFINED = "UNDEFINED";

  private static final String CLASS = "class";
  private static final String LEVEL = "level";
  private static final String LINE = "line";
  private static final String MESSAGE = "message";
  private static final String METHOD = "method";
  private static final String TIMESTAMP = "timestamp";
  private static final String TRACKING_ID = "trackingId";
  private static final String USER_ID = "userId";

  /**
   * This method manipulates the stacktrace so we can pull out the class where the log statement
   * occurred and the method and where in the method the log statement occurred.
   *
   * @param json    The {@link JSONObject} json object log.
   * @throws JSONException  Thrown if the log doesn't contain the proper keys.
   */
  private static void addClassMethodAndLine(JSONObject json)
      throws JSONException {
    // Get stacktrace so we can actually get the 8th level class, or the
    // class from which we are calling a log statement.
    final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

    // Frames can be stripped or inlined so that the array is too short. In that case this throws
    // IllegalStateException, which the JSONException catch in getJson does not handle.
    if (stackTraceElements.length <= CALL_STACK_INDEX) {
      throw new IllegalStateException("Synthetic stacktrace didn't have enough elements: "
          + "are you using proguard?");
    }

    StackTraceElement element = stackTraceElements[CALL_STACK_INDEX];
    json.put(CLASS, element.getClassName());
    json.put(METHOD, element.getMethodName());
    json.put(LINE, element.getLineNumber());
  }

  /**
   * This method is the only way the log statements should be formulated, it creates the {@link
   * JSONObject} log statement.
   *
   * @param context     The context associated with the logged statement.
   * @param logCriteria The Android log "level" of the log statement.
   * @param message     The log message to show/store.
   * @return            The {@link JSONObject} formatted log statement.
   */
  public static JSONObject getJson(Context context, int logCriteria, String message) {
    JSONObject json = new JSONObject();

    try {
      json.put(TIMESTAMP, C1LogSettings.C1_LOG_TIMESTAMP_FORMAT.format(new Date()));
      C1LogTarget.C1LogLevel logLevel = C1LogTarget.C1LogLevel.getLogLevel(logCriteria);
      json.put(LEVEL, (logLevel == null) ? UNDEFINED : logLevel.name());
      // Every log line reads shared preferences through a new UserAccount and UserModel to attach
      // the tracking and user ids.
      UserAccount account = new UserAccount(context);
      UserModel userModel = new UserModel(account);
      String trackingId = userModel.getTrackingId();

      // Empty or null ids are left out entirely instead of being written as blank values.
      if (!TextUtils.isEmpty(trackingId)) {
        json.put(TRACKING_ID, trackingId);
      }
      String userId = userModel.getUserId();
      if (!TextUtils.isEmpty(userId)) {
        json.put(USER_ID, userId);
      }
      json.put(MESSAGE, message);
      addClassMethodAndLine(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json;
  }
}
