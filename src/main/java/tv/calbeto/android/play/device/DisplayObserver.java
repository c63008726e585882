/*
 * Tracks the display and the player view's size for the app context held by InternalUtils, and
 * tells registered listeners when the view size changes. init reads screen size, density,
 * orientation, layout direction, theme, reduced motion, display count and HDR support. On mobile
 * devices it also starts foldable posture monitoring and an orientation listener that refreshes
 * the screen size. setPlayerView and updateViewDimensions take the view size from the player view
 * once it is laid out, and fall back to the screen size until then. updateNotch is driven from
 * outside with window insets. init reads DeviceManager flags, so DeviceManager.init must run
 * first.
 */
package tv.calbeto.android.play.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import stream.ListenerBatch;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class DisplayObserver {

  private final static String TAG = "DisplayObserver";

  private static DisplayObserver instance;

  private View playerView;
  /**
   * Kept in a field so the layout callback can unregister itself after it first fires.
   */
  private ViewTreeObserver.OnGlobalLayoutListener playerViewOnGlobalLayoutListener;

  private WindowInfoTrackerCallbackAdapter postureTracker;
  /**
   * One callback object is shared, so stopPostureMonitoring removes exactly the object that
   * startPostureMonitoring registered.
   */
  private LayoutStateChangeCallback layoutStateChangeCallback = new LayoutStateChangeCallback();
  /**
   * Guards against registering or removing the posture listener twice.
   */
  private boolean isMonitoring = false;

  /**
   * Set in init and replaced on orientation changes. The two conversion methods read it, so they
   * depend on init having run.
   */
  private DisplayMetrics metrics;

  private boolean hasNotch = false;
  private boolean hasCutOutNotch = false;
  private boolean hasHDR = false;
  private boolean hasRoundedCorners = false;
  private boolean isFoldable = false;

  /**
   * Stays 1 on TV devices, because init skips the display query there.
   */
  private int displayCount = 1;
  private float screenDensity = 0f;
  /**
   * Holds a Configuration.ORIENTATION_* value, so it is 0 (undefined) until init runs.
   */
  private int screenOrientation = 0;
  /**
   * Holds either SCREENLAYOUT_LAYOUTDIR_RTL or SCREENLAYOUT_LAYOUTDIR_LTR.
   */
  private int layoutOrientation = 0;
  private int densityScaling = 0;
  private int screenWidth = 0;
  private int screenHeight = 0;
  private int viewWidth = 0;
  private int viewHeight = 0;

  private boolean prefersReducedMotion = false;

  /**
   * initTheme sets "wh" when night mode is off and "dm" otherwise, and isInDarkmode compares
   * against "dm".
   */
  private String theme = "wh";

  private final List<ViewDimensionsChangeListener> viewDimensionsChangeListeners = new ArrayList<>();

  public interface ViewDimensionsChangeListener {
    /**
     * Receives the view's new width and height, in pixels, as a pair.
     */
    void onChange(Pair<Integer, Integer> viewSizeInfo);
  }

  private DisplayObserver() {

  }

  public static DisplayObserver getInstance() {

    if (instance == null) {
      instance = new DisplayObserver();
    }

    return instance;
  }

  private void initReducedMotion() {
    float aGlobalAnimationTransitionDuration = Settings.Global.getFloat(InternalUtils.getAppContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1);
    float aGlobalTransitionDuration = Settings.Global.getFloat(InternalUtils.getAppContext().getContentResolver(),  Settings.Global.TRANSITION_ANIMATION_SCALE, 1);
    // Either scale below its default of 1 counts. A scale of 0.5 or 0 means reduced motion, while
    // 1 or 1.5 does not.
    this.prefersReducedMotion = aGlobalAnimationTransitionDuration < 1 || aGlobalTransitionDuration < 1;
    Utils.log(TAG, new StringBuilder()
      .append("DEVICE")
      .append(" ")
      .append(this.prefersReducedMotion ? "PREFERS" : "DOES NOT PREFER")
      .append(" REDUCED MOTION").toString());
  }

  private void initTheme() {
    int nightModeFlags = InternalUtils.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    // Only NIGHT_NO gives "wh", so both NIGHT_YES and NIGHT_UNDEFINED give "dm".
    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
      theme = "wh";
    } else {
      theme = "dm";
    }
    Utils.log(TAG, new StringBuilder()
      .append("DEVICE IS IN ")
      .append(isInDarkmode() ? "DARKMODE" : "WHITEMODE")
      .toString());
  }

  /**
   * Each call registers a new orientation listener and, where it applies, a new posture tracker,
   * so it is meant to run once the app context is available.
   */
  public void init() {

    Resources res = InternalUtils.getAppContext().getResources();
    screenOrientation = res.getConfiguration().orientation;
    // Layout direction comes from an app resource boolean, not from the current configuration.
    layoutOrientation = (InternalUtils.getAppContext().getResources().getBoolean(R.bool.is_right_to_left) ? Configuration.SCREENLAYOUT_LAYOUTDIR_RTL : Configuration.SCREENLAYOUT_LAYOUTDIR_LTR);

    metrics = res.getDisplayMetrics();
    // The view size starts equal to the screen size until a laid-out player view replaces it.
    viewWidth = screenWidth = metrics.widthPixels;
    viewHeight = screenHeight = metrics.heightPixels;
    screenDensity = metrics.density;
    densityScaling = metrics.densityDpi;

    Utils.log(TAG, new StringBuilder()
      .append("INITIAL DISPLAY: ")
      .append(screenWidth)
      .append("/")
      .append(screenHeight)
      .append(" (")
      .append(screenDensity)
      .append(")").toString());

    initTheme();
    initReducedMotion();

    if (!DeviceManager.getInstance().isTV()) {
      DisplayManager aDisplayManager = (DisplayManager) InternalUtils.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
      displayCount = aDisplayManager.getDisplays().length;
      Utils.log(TAG, new StringBuilder().append("FOUND DISPLAYS: ").append(displayCount).toString());
    }

    // Check the device for HDR capabilities.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Casts the app context to an Activity, so on API 24 and later init requires the stored
      // context to be one.
      WindowManager aWindowManager = (WindowManager) ((Activity) InternalUtils.getAppContext()).getWindowManager();
      if (aWindowManager.getDefaultDisplay() != null && aWindowManager.getDefaultDisplay().getHdrCapabilities() != null) {
        // Any supported HDR type sets the flag, and nothing resets it later.
        if (aWindowManager.getDefaultDisplay().getHdrCapabilities().getSupportedHdrTypes().length > 0) {
          hasHDR = true;
        }
      }
      Utils.log(TAG, new StringBuilder()
        .append("DEVICE ")
        .append(!hasHDR ? "DOES NOT SUPPORT" : "SUPPORTS")
        .append(" HDR")
        .toString());

      // Check if the device has foldable support.
      if (DeviceManager.getInstance().isMobileDevice()) {
        // Foldable tracking is nested inside the API 24 check, so it runs only on mobile devices
        // at that level or above.
        this.postureTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.Companion.getOrCreate(InternalUtils.getAppContext()));
        startPostureMonitoring();
      }
    }

    if (DeviceManager.getInstance().isMobileDevice()) {

      // The listener is kept only in this local variable, so once enabled nothing here can disable
      // it.
      OrientationEventListener aOrientationEventListener = new OrientationEventListener(InternalUtils.getAppContext()) {
        @Override
        public void onOrientationChanged(int orientation) {
          // Sensor events arrive often, and only a change in the configured orientation triggers a
          // refresh. The Resources captured from init supply both the new orientation and the new
          // metrics.
          if (screenOrientation != res.getConfiguration().orientation) {
            screenOrientation = res.getConfiguration().orientation;
            metrics = res.getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            Utils.log(TAG, "UPDATING ORIENTATION: " + screenOrientation + " (" + screenWidth + "/" + screenHeight + ")");
            updateViewDimensions();
          }
        }
      };

      // Without an orientation sensor the listener is never enabled, and screen size is not
      // refreshed on rotation.
      if (aOrientationEventListener.canDetectOrientation()) {
        aOrientationEventListener.enable();
      }
    }

  }

  /**
   * Passing null leaves the view size equal to the screen size.
   */
  public void setPlayerView(View aPlayerView) {
    this.playerView = aPlayerView;

    updateViewDimensions();
  }


  public void startPostureMonitoring() {
    if (this.postureTracker != null && !this.isMonitoring) {
      Utils.log(TAG, "START POSTURE MONITORING");
      this.isMonitoring = true;
      // Posture updates are delivered on the main thread through the executor.
      this.postureTracker.addWindowLayoutInfoListener(InternalUtils.getActivity(InternalUtils.getAppContext()), runOnUiThreadExecutor(), layoutStateChangeCallback);
    }
  }

  public void stopPostureMonitoring() {
    if (this.postureTracker != null && this.isMonitoring) {
      Utils.log(TAG, "STOP POSTURE MONITORING");
      this.postureTracker.removeWindowLayoutInfoListener(layoutStateChangeCallback);
      this.isMonitoring = false;
    }
  }

  /**
   * An empty feature list marks the device as not foldable and leaves monitoring on. The first
   * folding feature sets isFoldable and stops monitoring, so later posture reports are not
   * observed after that.
   */
  public void updateFoldable(WindowLayoutInfo aWindowLayoutInfo) {

    Utils.log(TAG, "UPDATING FOLDABLE DETAILS");

    List<DisplayFeature> featurePositions = aWindowLayoutInfo.getDisplayFeatures();
    if (!featurePositions.isEmpty()) {
      featurePositions.forEach(feature -> {
        FoldingFeature aFoldingFeature = (FoldingFeature) feature;
        if (aFoldingFeature != null) {
          this.isFoldable = true;
          Utils.log(TAG, "DEVICE IS FOLDABLE");

          // Stop monitoring because it is a foldable device.
          stopPostureMonitoring();
        } else {
          this.isFoldable = false;
          Utils.log(TAG, "DEVICE IS NOT FOLDABLE");
        }
      });
    } else {
      this.isFoldable = false;
      Utils.log(TAG, "DEVICE IS NOT FOLDABLE");
    }
  }

  /**
   * Does nothing once a notch has been found, and that includes the rounded-corner check. Display
   * cutouts need API 28.
   */
  public void updateNotch(View aGestureView, WindowInsets anInsets) {

    if (!this.hasNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

      Utils.log(TAG, "UPDATING NOTCH");

      if (anInsets != null) {
        DisplayCutout aDisplayCutOut = anInsets.getDisplayCutout();
        if (aDisplayCutOut != null) {
          Utils.log(TAG, new StringBuilder().append("FOUND NOTCHES: ").append(aDisplayCutOut.getBoundingRects().size()).toString());
          // Only the first bounding rectangle is examined.
          Rect aRect = aDisplayCutOut.getBoundingRects().get(0);
          if (aRect != null) {
            Utils.log(TAG, new StringBuilder().append("FOUND NOTCH WITH SIZE: ").append(aRect.width()).append("/").append(aRect.height()).toString());
            // A notch counts as a cut-out when both sides are at most 200 px. 120x80 is a cut-out,
            // while 1080x90 is a notch but not a cut-out.
            if (aRect.width() <= 200 && aRect.height() <= 200) {
              this.hasCutOutNotch = true;
              Utils.log(TAG, "NOTCH IS PROBABLY ONLY CUT-OUT");
            }
            this.hasNotch = true;
          }
        } else {
          Utils.log(TAG, "NO NOTCH FOUND");
        }
      } else {
        Utils.log(TAG, "NO NOTCH FOUND");
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        WindowInsets aRootWindowInsets = aGestureView.getRootWindowInsets();
        // Rounded corners need API 31. Only the top-left corner is checked, using the gesture
        // view's root insets rather than the insets passed in.
        if (aRootWindowInsets != null && aRootWindowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT) != null) {
          Utils.log(TAG, "DISPLAY HAS ROUNDED CORNERS");
          this.hasRoundedCorners = true;
        }
      }
    }
  }

  /**
   * A laid-out player view supplies the size. Otherwise a one-shot layout callback is queued and
   * the screen size is used in the meantime.
   */
  public void updateViewDimensions() {

    int aPreviousWidth = this.viewWidth;
    int aPreviousHeight = this.viewHeight;

    if (this.playerView != null && ViewCompat.isLaidOut(this.playerView)) {
      this.viewWidth = this.playerView.getWidth();
      this.viewHeight = this.playerView.getHeight();

      // When the view is taller than the screen height, width and height are swapped. A 1080x2340
      // view with a screenHeight of 1080 becomes 2340x1080.
      if (this.viewHeight > screenHeight) {
        this.viewWidth = this.viewHeight;
        this.viewHeight = this.playerView.getWidth();
      }

      Utils.log(TAG, new StringBuilder().append("UPDATING VIEW DIMENSIONS TO ").append(this.viewWidth).append("/").append(this.viewHeight).toString());

      notifyViewDimensionsChangeListeners(aPreviousWidth, aPreviousHeight);

      // Returning here skips the screen-size fallback below.
      return;

    } else if (this.playerView != null) {

      // When the layout pass fires, the callback unregisters itself and recomputes, so the view's
      // real size replaces the fallback.
      playerViewOnGlobalLayoutListener = () -> {
        this.playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this.playerViewOnGlobalLayoutListener);
        updateViewDimensions();
      };
      this.playerView.getViewTreeObserver().addOnGlobalLayoutListener(this.playerViewOnGlobalLayoutListener);
    }

    // Also reached when no player view is set.
    this.viewWidth = this.screenWidth;
    this.viewHeight = this.screenHeight;

    notifyViewDimensionsChangeListeners(aPreviousWidth, aPreviousHeight);
  }

  private void notifyViewDimensionsChangeListeners(int aPreviousWidth, int aPreviousHeight) {

    // Listeners hear only real changes. 1080x2340 changing to 2340x1080 notifies them, while an
    // unchanged size does not.
    if (aPreviousWidth != this.viewWidth || aPreviousHeight != this.viewHeight) {

      ListenerBatch.of(viewDimensionsChangeListeners)
        .forEach(listener -> {
          // Each listener receives its own new Pair built from the current view size.
          listener.onChange(getViewDimensions());
        });
    }
  }

  public void addViewDimensionsChangeListener(ViewDimensionsChangeListener aViewDimensionsChangeListener) {
    // Duplicates are accepted. Listeners are removed only all at once, through clear.
    this.viewDimensionsChangeListeners.add(aViewDimensionsChangeListener);
  }

  /**
   * Removes listeners only. Posture monitoring and the orientation listener keep running.
   */
  public void clear() {
    this.viewDimensionsChangeListeners.clear();
  }

  public float getDensity() {
    return screenDensity;
  }

  public int getDensityScaling() {
    return densityScaling;
  }

  public Pair<Integer, Integer> getDimensions() {
    // Screen size as last read from display metrics, unlike getViewDimensions, which reports the
    // player view.
    return new Pair<>(screenWidth, screenHeight);
  }

  public int getOrientation() {
    return screenOrientation;
  }

  public int getScreenCount() {
    return displayCount;
  }

  public String getTheme() {
    return theme;
  }

  public Pair<Integer, Integer> getViewDimensions() {
    return new Pair<>(viewWidth, viewHeight);
  }

  public boolean hasCutOutNotch() {
    return this.hasCutOutNotch;
  }

  public boolean hasHDR() {
    return this.hasHDR;
  }

  public boolean hasNotch() {
    return this.hasNotch;
  }

  public boolean hasRoundedCorners() {
    return this.hasRoundedCorners;
  }

  public boolean isFoldable() {
    return this.isFoldable;
  }

  public boolean isInDarkmode() {
    return theme.equals("dm") ? true : false;
  }

  public boolean isInPortrait() {
    return screenOrientation == Configuration.ORIENTATION_PORTRAIT;
  }

  public boolean layoutInRTL() {
    return layoutOrientation == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
  }

  public float pixelsToNativePixels(float pixels) {
    // Treats the input as dp and scales it by the display density, so 10 at density 2.75 gives
    // 27.5.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, metrics);
  }

  public float pixelsToPixels(float pixels) {
    // The PX unit returns the value unchanged.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pixels, metrics);
  }

  public boolean prefersReducedMotion() {
    return this.prefersReducedMotion;
  }

  public Executor runOnUiThreadExecutor() {
    // Returns a new executor on every call, and each one posts work to the main looper.
    return new MyExecutor();
  }

  public class MyExecutor implements Executor {
    public Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void execute(Runnable runnable) {
      handler.post(runnable);
    }
  }

  public class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {
    @Override
    public void accept(WindowLayoutInfo aFoldingState) {
      // Forwards every posture report to updateFoldable.
      updateFoldable(aFoldingState);
    }
  }


}
