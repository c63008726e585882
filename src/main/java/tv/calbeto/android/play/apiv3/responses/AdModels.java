/*
 * Read-only holder of three AdModel values; with no setters or constructor, the fields stay null
 * unless filled reflectively.
 */
package tv.calbeto.android.play.apiv3.responses;

import tv.calbeto.android.play.system.dto.AdModel;

public class AdModels {
	private AdModel android;

	private AdModel mobile;

	private AdModel ssc;

	public AdModel getAndroid() {
		return android;
	}

	public AdModel getMobile() {
		return mobile;
	}

	public AdModel getSsc() {
		return ssc;
	}
}
