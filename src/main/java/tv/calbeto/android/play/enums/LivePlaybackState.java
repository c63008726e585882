package tv.calbeto.android.play.enums;

/** State of the live stream
 *  Use this enum only with {@link PlayMode}.live!
 *  */
public enum LivePlaybackState {
    /** Live stream is running, dvr content (if available) is available */
    on,
    /** Live stream will start soon */
    off,
    /** Live stream ended, except the dvr feature is activated. In this case it will switch to on-demand mode */
    end,
    /** Some problems with the live stream, an infinite loader should be showed until the {@link LivePlaybackState}  is changed */
    pause
}
