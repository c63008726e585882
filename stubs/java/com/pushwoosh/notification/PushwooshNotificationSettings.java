// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {
    public static boolean multiNotificationMode;

    public static void setMultiNotificationMode(boolean on) { multiNotificationMode = on; }
}
