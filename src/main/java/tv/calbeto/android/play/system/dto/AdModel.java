/*
 * Holds ad settings in public fields and has no behaviour of its own. String fields stay null and
 * each int field stays 0 until something assigns it. The nested Type enum names the four slots
 * pre, post, mid and bumper.
 */
package tv.calbeto.android.play.system.dto;

public class AdModel
{
	public static enum Type
    {
	    pre, post, mid, bumper
    }
	
	public String 	streamtypes;
	public String 	type;
	public String 	vast_pre;
	public String 	vast_post;
	public String 	gateway;
	public String 	subgateway;
	public String 	provider;
	public String 	georestriction;
	public String 	vast_bumper;
	public String 	vast_mid;
	public int 		vast_mid_interval         = 0;
	public int 		maxredirects              = 0;
	public int 		vast_bumper_threshold     = 0;
	public int 		vastTimeout               = 0;
	public int 		mediaTimeout              = 0;
	public String 	autoplayMute;
	public int   	alsoForKids               = 0;
	public int   	vast_minimal_distance     = 0;
}
