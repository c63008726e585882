/*
 * String constants naming exit-play options; each value is a fixed lowercase key, so editing one
 * changes the exact text every user of that constant receives.
 */
package tv.calbeto.android.play.apiv3;

public class ExitPlayOptions {
	public static final String EXIT_PLAY_OPTIONS_TOPITEMS = "topitems";
	public static final String EXIT_PLAY_OPTIONS_TOPITEMS_EXTERNAL = "topitemsexternal";
	public static final String EXIT_PLAY_OPTIONS_FORKIDS = "forkids";
	public static final String EXIT_PLAY_OPTIONS_EVERGREENS = "evergreens";
	public static final String EXIT_PLAY_OPTIONS_LATEST = "latest";
	public static final String EXIT_PLAY_OPTIONS_RANDOM = "random";
	public static final String EXIT_PLAY_OPTIONS_PICKED = "picked";
	public static final String EXIT_PLAY_OPTIONS_RECO = "reco";
	public static final String EXIT_PLAY_OPTIONS_SIMILAR = "similar";
}
