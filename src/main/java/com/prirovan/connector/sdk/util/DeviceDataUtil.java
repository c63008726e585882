/*
 * Collects device and display facts from the Android platform and packs them into the parameter
 * object the SDK sends with its requests. getDeviceParameterInfo is the main path: it takes the
 * device id already stored on the user model, adds device class, OS, manufacturer, model, build
 * string, screen size in density-independent units and raw dpi, and tags the result with the app
 * origin. The remaining methods are stateless lookups that can also be called on their own.
 */
package com.prirovan.connector.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.prirovan.connector.sdk.datamodel.parameter.DeviceParameterInfo;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.web.NetworkSecurity;

/**
 * Utility class providing methods for generating and retrieving platform-specific device data.
 */
public final class DeviceDataUtil {

    public static final String ORIGIN = "app";

    private static final String PHONE = "smartphone";
    private static final String TABLET = "tablet";

    /**
     * Derives the id from the platform ANDROID_ID; a null id is replaced by an empty string first
     * so generateMD5 is never handed null.
     */
    public static String generateDeviceId(Context appContext) {
        String salt = Secure.getString(appContext.getContentResolver(), Secure.ANDROID_ID);
        if (salt == null) { salt = ""; }
        return NetworkSecurity.generateMD5(salt);
    }

    /**
     * userModel must already hold the device id, since it is read here rather than generated;
     * settings supplies the app id.
     */
    public static DeviceParameterInfo getDeviceParameterInfo(Context context, C1ConnectorSettings settings, UserModel userModel, String reportingAppVersion, String sessionToken) {
        String deviceId = userModel.getDeviceId();
        String deviceClass = generateDeviceClass(context);
        String osType = generateOsType();
        String osVersion = generateAndroidVersion();
        String deviceName = getDeviceName();
        String deviceDisplayName = getDeviceDisplayName();
        String deviceVersion = getDeviceVersion();
        String width = String.valueOf(getScreenWidth(context));
        String height = String.valueOf(getScreenHeight(context));
        String dpiX = String.valueOf(getScreenDpiX(context));
        String dpiY = String.valueOf(getScreenDpiY(context));

        // Argument order must match the DeviceParameterInfo constructor; width and height are
        // whole dp values and the dpi values are float strings such as "420.0".
        return new DeviceParameterInfo(reportingAppVersion, settings.getAppId(), sessionToken, deviceId,
                deviceClass, osType, deviceName, deviceDisplayName, deviceVersion, osType, osVersion, width,
                height, dpiX, dpiY, ORIGIN);
    }

    /**
     * Checks the permission for the calling process or this app itself, returning true only when
     * the result is PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, DevicePermission devicePermission) {
        return context.checkCallingOrSelfPermission(devicePermission.getPermissionTag()) == PackageManager.PERMISSION_GRANTED;
    }

    private DeviceDataUtil() {}

    public static String generateAndroidApiLevel() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    public static String generateAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String generateDeviceClass(Context context) {
        return isTablet(context) ? TABLET : PHONE;
    }

    public static String generateOsType() {
        return "android";
    }

    public static String getDeviceDisplayName() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceVersion() {
        return Build.DISPLAY;
    }

    public static float getScreenDpiX(Context context) {
        return context.getResources().getDisplayMetrics().xdpi;
    }

    public static float getScreenDpiY(Context context) {
        return context.getResources().getDisplayMetrics().ydpi;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Converts pixels to dp and adds 0.49 before rounding, so any fraction above about 0.01
        // rounds up: 2338 px at density 3.0 gives 779.33, plus 0.49 is 779.82, which rounds to
        // 780.
        return Math.round(displayMetrics.heightPixels / displayMetrics.density  + 0.49f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return Math.round(displayMetrics.widthPixels / displayMetrics.density  + 0.49f);
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isTablet(Context context) {
        // The masked size bucket is compared by value, so LARGE and XLARGE both count as a tablet,
        // while SMALL, NORMAL and an undefined size count as a phone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getRealMetrics fills a separate metrics object and includes system bar
        // areas, so the whole display size is reported.
        display.getRealMetrics(displayMetrics);

        return displayMetrics;
    }

    /**
     * Maps an SDK permission name to the Android manifest permission string that hasPermission
     * checks.
     */
    public enum DevicePermission {

        READ_PHONE(Manifest.permission.READ_PHONE_STATE);

        private String mPermissionTag;
        DevicePermission (String permissionTag) {
            this.mPermissionTag = permissionTag;
        }

        public String getPermissionTag() {
            return mPermissionTag;
        }
    }
}
