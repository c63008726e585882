package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson user settings; every field, including the Integer flags, is null when absent from the
 * response.
 */
public class Settings {
	@SerializedName("distanceIn")
	@Expose
	private String distanceIn;
	@SerializedName("temperatureIn")
	@Expose
	private String temperatureIn;
	@SerializedName("timezone")
	@Expose
	private String timezone;
	@SerializedName("theme")
	@Expose
	private String theme;
	@SerializedName("language")
	@Expose
	private String language;
	@SerializedName("avsAgeGroup")
	@Expose
	private Integer avsAgeGroup;
	@SerializedName("achievementLevel")
	@Expose
	private Integer achievementLevel;
	@SerializedName("uses2FactorAuth")
	@Expose
	private Integer uses2FactorAuth;
	@SerializedName("allowMessages")
	@Expose
	private Integer allowMessages;
	@SerializedName("allowNewsletter")
	@Expose
	private Integer allowNewsletter;
	@SerializedName("agbsAccepted")
	@Expose
	private Integer agbsAccepted;
	@SerializedName("allowCommentUpdateMessages")
	@Expose
	private Integer allowCommentUpdateMessages;
	@SerializedName("enhancedTermsAccepted")
	@Expose
	private Integer enhancedTermsAccepted;

	/**
	 * 
	 * @return
	 *         The distanceIn
	 */
	public String getDistanceIn() {
		return distanceIn;
	}

	/**
	 * 
	 * @param distanceIn
	 *            The distanceIn
	 */
	public void setDistanceIn(String distanceIn) {
		this.distanceIn = distanceIn;
	}

	/**
	 * 
	 * @return
	 *         The temperatureIn
	 */
	public String getTemperatureIn() {
		return temperatureIn;
	}

	/**
	 * 
	 * @param temperatureIn
	 *            The temperatureIn
	 */
	public void setTemperatureIn(String temperatureIn) {
		this.temperatureIn = temperatureIn;
	}

	/**
	 * 
	 * @return
	 *         The timezone
	 */
	public String getTimezone() {
		return timezone;
	}

	/**
	 * 
	 * @param timezone
	 *            The timezone
	 */
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * 
	 * @return
	 *         The theme
	 */
	public String getTheme() {
		return theme;
	}

	/**
	 * 
	 * @param theme
	 *            The theme
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * 
	 * @return
	 *         The language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * 
	 * @param language
	 *            The language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * 
	 * @return
	 *         The avsAgeGroup
	 */
	public Integer getAvsAgeGroup() {
		return avsAgeGroup;
	}

	/**
	 * 
	 * @param avsAgeGroup
	 *            The avsAgeGroup
	 */
	public void setAvsAgeGroup(Integer avsAgeGroup) {
		this.avsAgeGroup = avsAgeGroup;
	}

	/**
	 * 
	 * @return
	 *         The achievementLevel
	 */
	public Integer getAchievementLevel() {
		return achievementLevel;
	}

	/**
	 * 
	 * @param achievementLevel
	 *            The achievementLevel
	 */
	public void setAchievementLevel(Integer achievementLevel) {
		this.achievementLevel = achievementLevel;
	}

	/**
	 * 
	 * @return
	 *         The uses2FactorAuth
	 */
	public Integer getUses2FactorAuth() {
		return uses2FactorAuth;
	}

	/**
	 * 
	 * @param uses2FactorAuth
	 *            The uses2FactorAuth
	 */
	public void setUses2FactorAuth(Integer uses2FactorAuth) {
		this.uses2FactorAuth = uses2FactorAuth;
	}

	/**
	 * 
	 * @return
	 *         The allowMessages
	 */
	public Integer getAllowMessages() {
		return allowMessages;
	}

	/**
	 * 
	 * @param allowMessages
	 *            The allowMessages
	 */
	public void setAllowMessages(Integer allowMessages) {
		this.allowMessages = allowMessages;
	}

	/**
	 * 
	 * @return
	 *         The allowNewsletter
	 */
	public Integer getAllowNewsletter() {
		return allowNewsletter;
	}

	/**
	 * 
	 * @param allowNewsletter
	 *            The allowNewsletter
	 */
	public void setAllowNewsletter(Integer allowNewsletter) {
		this.allowNewsletter = allowNewsletter;
	}

	/**
	 * 
	 * @return
	 *         The agbsAccepted
	 */
	public Integer getAgbsAccepted() {
		return agbsAccepted;
	}

	/**
	 * 
	 * @param agbsAccepted
	 *            The agbsAccepted
	 */
	public void setAgbsAccepted(Integer agbsAccepted) {
		this.agbsAccepted = agbsAccepted;
	}

	/**
	 * 
	 * @return
	 *         The allowCommentUpdateMessages
	 */
	public Integer getAllowCommentUpdateMessages() {
		return allowCommentUpdateMessages;
	}

	/**
	 * 
	 * @param allowCommentUpdateMessages
	 *            The allowCommentUpdateMessages
	 */
	public void setAllowCommentUpdateMessages(Integer allowCommentUpdateMessages) {
		this.allowCommentUpdateMessages = allowCommentUpdateMessages;
	}

	/**
	 * 
	 * @return
	 *         The enhancedTermsAccepted
	 */
	public Integer getEnhancedTermsAccepted() {
		return enhancedTermsAccepted;
	}

	/**
	 * 
	 * @param enhancedTermsAccepted
	 *            The enhancedTermsAccepted
	 */
	public void setEnhancedTermsAccepted(Integer enhancedTermsAccepted) {
		this.enhancedTermsAccepted = enhancedTermsAccepted;
	}

}
