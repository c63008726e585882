/*
 * Read-only holder of two int license values, an access key, a default directory, an int ID and a
 * provider string.
 */
package tv.calbeto.android.play.apiv3.responses;

public class OfflineGeneral {

	/**
	 * With no setters or constructor, the ints stay 0 and the strings null unless filled
	 * reflectively.
	 */
	private int licenseKey;

	private int licenseID;

	private String accessKey;

	private String defaultDirectory;

	private int ID;

	private String provider;

	public int getLicenseKey() {
		return licenseKey;
	}

	public int getLicenseID() {
		return licenseID;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getDefaultDirectory() {
		return defaultDirectory;
	}

	public int getID() {
		return ID;
	}

	public String getProvider() {
		return provider;
	}

}
