/*
 * String constants naming where a playback step was triggered from, covering list advance, pre-,
 * mid- and post-roll ads, and the end of an IMA ad.
 */
package tv.calbeto.android.play.logic;

public class ComingFrom {

    public static final String NEXT_IN_LIST = "nextInList";
    public static final String CHECK_PRE_ROLL = "checkPreRoll";
    public static final String PRE_ROLL = "preroll";
    public static final String MID_ROLL = "midroll";
    public static final String POST_ROLL = "postroll";
    public static final String IMA_VIDEO_AD_ENDED = "imaVideoAdEnded";
}
