/*
 * Deserialized status reply. Gson fills the four private fields from the JSON keys named in
 * @SerializedName, and the getters return those values unchanged; the class has no setters.
 */
package tv.calbeto.android.play.system.dto;

import com.google.gson.annotations.SerializedName;

import tv.calbeto.android.play.system.Response;

public class PayStatusResponse implements Response
{
	@SerializedName("freevideos")
	private int freevideos;
	@SerializedName("method")
	private String method;
	@SerializedName("reason")
	private String reason;
	@SerializedName("status")
	private int status;

	public int getFreevideos()
	{
		return freevideos;
	}

	public String getMethod()
	{
		return method;
	}

	public String getReason()
	{
		return reason;
	}

	public int getStatus()
	{
		return status;
	}

}
