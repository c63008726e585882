package tv.calbeto.android.play.enums;

/** Types of playback what can happen during playout */
public enum PlayedVia {
    /** Stream started */
    start,
    /**
     * Constant names are lower case and may be used directly as text.
     */
    spot,
    /** Stream started via Revolver Play from previous selected playlist/videolist */
    revolver,
    /** Nexxtcontent (not media) is played */
    next,
    /** Load stream from exit handling */
    exit, /* finally exit */
    /** Load stream on a live stream ended event */
    liveexchange,
    /** Get Pre- or Post-Roll, then switch to main stream. After the pre- or post-roll has finished, playback continues with main stream. */
    swap,
    /**
     * Lower-case names keep name() equal to the wire form.
     */
    auto,
    /** Pre-Roll ad */
    pre,
    /** Post-Roll ad */
    post,
    /** Looped mode */
    loop,
    /**
     * e.g. from a Rack
     * */
    rack,
    /**
     * Next episode is played.
     */
    nextepisode
}
