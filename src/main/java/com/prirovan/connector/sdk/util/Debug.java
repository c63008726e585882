/*
 * Routes SDK messages to Android logcat under one tag and to on-screen toasts, but only when the
 * shared connector settings have been set through setConnectorSettings and their log settings
 * report enabled. The settings sit in a single static field shared by every caller, so until that
 * setter runs, and again after it is given null, error, warning, info and toast produce no output.
 */
package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/** Android Debug Helper Class. */
public final class Debug {
  private static final String TAG = "PriroVan";
  /**
   * Read on every log and toast call; null means output is off.
   */
  private static C1ConnectorSettings connectorSettings;

  public static void error(String msg) {
    error(msg, null);
  }

  public static void info(String msg) {
    if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
      Log.i(TAG, msg);
    }
  }

  public static void toast(Context baseContext, String msg) {
    toast(baseContext, msg, true);
  }

  public static void warning(String msg) {
    warning(msg, null);
  }

  private Debug() {}

  @SuppressWarnings("unused")
  public static void debug(String msg) {
    if (connectorSettings != null) {
      connectorSettings.getC1LogSettings().isEnabled();
    }
  }

  public static void error(String msg, Throwable tr) {
    if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
      Log.e(TAG, msg, tr);
    }
  }

  public static void setConnectorSettings(C1ConnectorSettings connectorSettings) {
    Debug.connectorSettings = connectorSettings;
  }

  @SuppressWarnings("unused")
  public static void verbose(String msg) {
    if (connectorSettings != null) {
      connectorSettings.getC1LogSettings().isEnabled();
    }
  }

  /**
   * Also does nothing when context is null; isShort picks LENGTH_SHORT, otherwise LENGTH_LONG.
   */
  public static void toast(Context context, String text, boolean isShort) {
    if (context != null && connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
      Toast.makeText(context, text, isShort?Toast.LENGTH_SHORT:Toast.LENGTH_LONG).show();
    }
  }

  public static void warning(String msg, Throwable tr) {
    if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
      Log.w(TAG, msg, tr);
    }
  }
}
