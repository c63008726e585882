/*
 * Classifies the running device in init as TV, car, Windows app player, ChromeOS, tablet or phone,
 * and records low RAM, low CPU, low battery, haptic and Play services flags that the getters then
 * report. A shared instance comes from getInstance, but the public constructor also allows
 * separate instances. Every flag keeps its default until init runs, so before that isMobileDevice
 * reports true. performHapticFeedback relies on init having stored the vibrator and set
 * supportsHaptics, and disableHapticFeedback switches it off for the rest of the instance's life.
 * init also starts codec checking through CodecManager.
 */
package tv.calbeto.android.play.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.util.Utils;

public class DeviceManager {

  private static final String TAG = "DeviceManager";

  /**
   * Durations are in milliseconds when passed to createOneShot. On Android Q and later they only
   * pick a predefined effect by exact match, so any other value still plays a normal click.
   */
  public final long HAPTIC_FEEDBACK_EFFECT_SHORT = 25L;
  public final long HAPTIC_FEEDBACK_EFFECT_DEFAULT = 50L;
  public final long HAPTIC_FEEDBACK_EFFECT_EXTENDED = 80L;

  /**
   * All classification flags stay false until init sets them. init only ever sets them to true, so
   * calling it again never clears an earlier result.
   */
  private boolean isTablet = false;
  private boolean isTV = false;
  private boolean isCar = false;
  private boolean isChromeOS = false;
  private boolean isWindows = false;
  private boolean isLowRamDevice = false;
  private boolean isLowCPUDevice = false;
  private boolean hasLowBattery = false;

  private boolean supportsHaptics = false;
  /**
   * Starts true and is cleared only by disableHapticFeedback, which has no counterpart to
   * re-enable it.
   */
  private boolean allowsHaptic = true;

  private boolean supportsPlayServices = false;

  private Vibrator vibrator;

  /**
   * Created on the first getInstance call and reused after that.
   */
  private static DeviceManager instance = null;

  public DeviceManager() {

  }

  public static DeviceManager getInstance() {

    if (instance == null) {
      instance = new DeviceManager();
    }

    return instance;
  }

  /**
   * Reads the charge as a percentage, and anything below 25 counts as low: 24 is low, 25 is not.
   * The value is only refreshed when init calls this, so later changes in charge are not seen.
   */
  private void updateBatteryLevel(Context aContext) {

    // Check if device is running on low battery.
    BatteryManager aBatteryManager = (BatteryManager) aContext.getSystemService(Context.BATTERY_SERVICE);
    int iNow = aBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    this.hasLowBattery = iNow < 25;
    if (this.hasLowBattery) {
      Utils.log(TAG, "BATTERY LEVEL IS LOW (" + iNow + "%)");
    }
  }

  /**
   * Device type must be settled first, because the haptic and battery checks below depend on
   * isMobileDevice, which is derived from the TV, car, ChromeOS and Windows flags.
   */
  public void init(Context aContext) {

    // Check if the device is a TV.
    UiModeManager aUiModeManager = (UiModeManager) aContext.getSystemService(Context.UI_MODE_SERVICE);
    // TV and car come from the same mode type, so at most one of them can be true.
    this.isTV = aUiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    this.isCar = aUiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    if (this.isTV) {
      Utils.log(TAG, "DEVICE IS TV");
    } else if (this.isCar) {
      Utils.log(TAG, "DEVICE IS CAR");
    } else {

      // Check if the app is running on a phone or a tablet
      String anAppDevice = Build.DEVICE;
      // "windows_x86_64" -> Windows App Player
      // ".+_cheets" -> Chromebook
      // "cheets_.+" -> Chromebook
      this.isWindows = anAppDevice != null && anAppDevice.matches("windows_.+");
      if (this.isWindows) {
        Utils.log(TAG, "DEVICE IS WINDOWS APP");
      } else {
        // String.matches needs the whole device name to match, so "foo_cheets" matches but a bare
        // "cheets" does not, because each side needs at least one more character.
        this.isChromeOS = anAppDevice != null && anAppDevice.matches(".+_cheets|cheets_.+");
        if (this.isChromeOS) {
          Utils.log(TAG, "DEVICE IS CHROMEOS APP");
        }
      }
      // The tablet flag is read from an app resource boolean, and only when the device is neither
      // a Windows app player nor ChromeOS.
      if (!this.isWindows && !this.isChromeOS) {
        this.isTablet = aContext.getApplicationContext().getResources().getBoolean(R.bool.environment_istablet);
        if (this.isTablet) {
          Utils.log(TAG, "DEVICE IS TABLET");
        } else {
          Utils.log(TAG, "DEVICE IS PHONE");
        }
      }
    }

    // Check if device is low ram.
    ActivityManager aActivityManager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
    if (aActivityManager != null && aActivityManager.isLowRamDevice()) {
      Utils.log(TAG, "DEVICE IS CONSIDERED LOW RAM");
      this.isLowRamDevice = true;
    }

    // Check cpu count.
    if (Runtime.getRuntime().availableProcessors() <= 2) {
      // Two or fewer reported cores count as low CPU: 2 is low, 4 is not.
      Utils.log(TAG, "DEVICE IS CONSIDERED LOW CPU");
      this.isLowCPUDevice = true;
    }

    // Check for special features on mobile devices.
    if (isMobileDevice()) {
      // Haptics need API 26 or later because VibrationEffect is used. Low CPU devices also take
      // the else branch, even though its log only mentions the OS version.
      if (!isLowCPUDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.vibrator = (Vibrator) aContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (this.vibrator != null && vibrator.hasVibrator()) {
          Utils.log(TAG, "DEVICE SUPPORTS HAPTIC FEEDBACK");
          // A missing setting is read as 0, so only an explicit 1 enables haptics. The vibrator
          // stays stored even when feedback is globally disabled.
          if (Settings.System.getInt(aContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1) {
            this.supportsHaptics = true;
          } else {
            Utils.log(TAG, "HAPTIC FEEDBACK IS GLOBALLY DISABLED");
          }
        } else {
          Utils.log(TAG, "DEVICE DOES NOT SUPPORT HAPTIC FEEDBACK");
        }
      } else {
        Utils.log(TAG, "SKIPPING HAPTIC FEEDBACK AND BATTERY CHECKS DUE TO OS VERSION");
      }
      // The battery check runs for every mobile device, whichever haptic branch was taken.
      updateBatteryLevel(aContext);
    } else {
      Utils.log(TAG, "SKIPPING HAPTIC FEEDBACK AND BATTERY CHECKS DUE TO DEVICE TYPE");
    }

    // Init codec checking.
    CodecManager.getInstance().init();

    // Check services.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(aContext) == ConnectionResult.SUCCESS) {
      this.supportsPlayServices = true;
      Utils.log(TAG, "PLAYSERVICES ARE SUPPORTED");
    }
  }

  /**
   * The lint suppression holds because supportsHaptics can only become true on API 26 or later, so
   * the VibrationEffect calls below are reached only there.
   */
  @SuppressLint("NewApi")
  public void performHapticFeedback(long aDuration) {

    if (supportsHaptics() && this.allowsHaptic) {

      // Cancelling first makes a new feedback replace any vibration that is still running, instead
      // of overlapping it.
      this.vibrator.cancel();

      // On Q and later, 25 becomes TICK, 80 becomes HEAVY_CLICK, and anything else, including 50,
      // becomes CLICK. Before Q the duration is used directly, so 80 gives an 80 ms buzz at
      // default amplitude.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        int aPredefinedEffect = VibrationEffect.EFFECT_CLICK;
        if (aDuration == HAPTIC_FEEDBACK_EFFECT_SHORT) {
          aPredefinedEffect = VibrationEffect.EFFECT_TICK;
        } else if (aDuration == HAPTIC_FEEDBACK_EFFECT_EXTENDED) {
          aPredefinedEffect = VibrationEffect.EFFECT_HEAVY_CLICK;
        }
        vibrator.vibrate(VibrationEffect.createPredefined(aPredefinedEffect));
      } else {
        vibrator.vibrate(VibrationEffect.createOneShot(aDuration, VibrationEffect.DEFAULT_AMPLITUDE));
      }
    }
  }

  public void disableHapticFeedback() {
    this.allowsHaptic = false;
  }

  public boolean hasLowBattery() {
    return this.hasLowBattery;
  }

  public boolean isCar() {
    return this.isCar;
  }

  public boolean isChromeOS() {
    return this.isChromeOS;
  }

  public boolean isLowCPUDevice() {
    return this.isLowCPUDevice;
  }

  public boolean isLowRamDevice() {
    return this.isLowRamDevice;
  }

  public boolean isMobileDevice() {
    // True whenever none of TV, car, ChromeOS or Windows is set, which covers both phones and
    // tablets.
    return !isTV() && !isCar() && !isChromeOS() && !isWindows();
  }

  public boolean isPhone() {
    return isMobileDevice() && !isTablet();
  }

  public boolean isTV() {
    return this.isTV;
  }

  public boolean isTablet() {
    return this.isTablet;
  }

  public boolean isWindows() {
    return this.isWindows;
  }

  public boolean supportsHaptics() {
    return this.supportsHaptics;
  }

  public boolean supportsPlayServices() {
    return this.supportsPlayServices;
  }
}
