/*
 * Callback that reports whether a headset is plugged in.
 */
package tv.calbeto.android.play.device;

public interface HeadsetListener {

  public void headsetStateChanged(boolean isPlugged);
}
