package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model; each field stays null when the key is missing from the JSON.
 */
public class ChannelSubscription {
	@SerializedName("channel")
	@Expose
	private Integer channel;
	@SerializedName("byMail")
	@Expose
	private Integer byMail;
	@SerializedName("byPush")
	@Expose
	private Integer byPush;

	/**
	 * 
	 * @return
	 *         The channel
	 */
	public Integer getChannel() {
		return channel;
	}

	/**
	 * 
	 * @param channel
	 *            The channel
	 */
	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	/**
	 * 
	 * @return
	 *         The byMail
	 */
	public Integer getByMail() {
		return byMail;
	}

	/**
	 * 
	 * @param byMail
	 *            The byMail
	 */
	public void setByMail(Integer byMail) {
		this.byMail = byMail;
	}

	/**
	 * 
	 * @return
	 *         The byPush
	 */
	public Integer getByPush() {
		return byPush;
	}

	/**
	 * 
	 * @param byPush
	 *            The byPush
	 */
	public void setByPush(Integer byPush) {
		this.byPush = byPush;
	}

}
