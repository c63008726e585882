/*
 * Gson-mapped pair of image strings, background and thumb, each with a getter and setter.
 */
package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Imagedata {
	/**
	 * SerializedName fixes the JSON key, so renaming the field keeps the wire name; Expose matters
	 * only when Gson is set to require it.
	 */
	@SerializedName("background")
	@Expose
	private String background;
	@SerializedName("thumb")
	@Expose
	private String thumb;

	/**
	 * 
	 * @return
	 *         The background
	 */
	public String getBackground() {
		return background;
	}

	/**
	 * 
	 * @param background
	 *            The background
	 */
	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * 
	 * @return
	 *         The thumb
	 */
	public String getThumb() {
		return thumb;
	}

	/**
	 * 
	 * @param thumb
	 *            The thumb
	 */
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
