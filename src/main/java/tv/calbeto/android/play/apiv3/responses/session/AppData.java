/*
 * Holds one int id from the id key, 0 when the key is absent.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class AppData {
	private @SerializedName("id") int id;

	public int getId() { return this.id; }
}
