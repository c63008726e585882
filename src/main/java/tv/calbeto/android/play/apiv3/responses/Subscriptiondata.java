package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson subscription model; every field is nullable and no field is checked or converted.
 */
public class Subscriptiondata {
	/**
	 * The JSON key is ID while the Java field is iD; the SerializedName keeps the mapping, so
	 * renaming the field is harmless but changing the annotation is not.
	 */
	@SerializedName("ID")
	@Expose
	private Integer iD;
	@SerializedName("userReference")
	@Expose
	private String userReference;
	@SerializedName("transactionReference")
	@Expose
	private String transactionReference;
	@SerializedName("provider")
	@Expose
	private String provider;
	@SerializedName("inCountry")
	@Expose
	private String inCountry;
	@SerializedName("payOption")
	@Expose
	private String payOption;
	/**
	 * The is, can and has fields are numeric flags, not booleans; unboxing a missing one throws
	 * NullPointerException.
	 */
	@SerializedName("isDue")
	@Expose
	private Integer isDue;
	@SerializedName("canCancel")
	@Expose
	private Integer canCancel;
	@SerializedName("canRenew")
	@Expose
	private Integer canRenew;
	@SerializedName("validUntil")
	@Expose
	private Integer validUntil;
	@SerializedName("validUntilTotal")
	@Expose
	private Integer validUntilTotal;
	@SerializedName("isPremium")
	@Expose
	private Integer isPremium;
	@SerializedName("isActive")
	@Expose
	private Integer isActive;
	@SerializedName("isCaptured")
	@Expose
	private Integer isCaptured;
	@SerializedName("creationReason")
	@Expose
	private String creationReason;
	@SerializedName("hasOlderSubscription")
	@Expose
	private Integer hasOlderSubscription;
	@SerializedName("hasProblems")
	@Expose
	private Integer hasProblems;

	/**
	 * 
	 * @return
	 *         The iD
	 */
	public Integer getID() {
		return iD;
	}

	/**
	 * 
	 * @param iD
	 *            The ID
	 */
	public void setID(Integer iD) {
		this.iD = iD;
	}

	/**
	 * 
	 * @return
	 *         The userReference
	 */
	public String getUserReference() {
		return userReference;
	}

	/**
	 * 
	 * @param userReference
	 *            The userReference
	 */
	public void setUserReference(String userReference) {
		this.userReference = userReference;
	}

	/**
	 * 
	 * @return
	 *         The transactionReference
	 */
	public String getTransactionReference() {
		return transactionReference;
	}

	/**
	 * 
	 * @param transactionReference
	 *            The transactionReference
	 */
	public void setTransactionReference(String transactionReference) {
		this.transactionReference = transactionReference;
	}

	/**
	 * 
	 * @return
	 *         The provider
	 */
	public String getProvider() {
		return provider;
	}

	/**
	 * 
	 * @param provider
	 *            The provider
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * 
	 * @return
	 *         The inCountry
	 */
	public String getInCountry() {
		return inCountry;
	}

	/**
	 * 
	 * @param inCountry
	 *            The inCountry
	 */
	public void setInCountry(String inCountry) {
		this.inCountry = inCountry;
	}

	/**
	 * 
	 * @return
	 *         The payOption
	 */
	public String getPayOption() {
		return payOption;
	}

	/**
	 * 
	 * @param payOption
	 *            The payOption
	 */
	public void setPayOption(String payOption) {
		this.payOption = payOption;
	}

	/**
	 * 
	 * @return
	 *         The isDue
	 */
	public Integer getIsDue() {
		return isDue;
	}

	/**
	 * 
	 * @param isDue
	 *            The isDue
	 */
	public void setIsDue(Integer isDue) {
		this.isDue = isDue;
	}

	/**
	 * 
	 * @return
	 *         The canCancel
	 */
	public Integer getCanCancel() {
		return canCancel;
	}

	/**
	 * 
	 * @param canCancel
	 *            The canCancel
	 */
	public void setCanCancel(Integer canCancel) {
		this.canCancel = canCancel;
	}

	/**
	 * 
	 * @return
	 *         The canRenew
	 */
	public Integer getCanRenew() {
		return canRenew;
	}

	/**
	 * 
	 * @param canRenew
	 *            The canRenew
	 */
	public void setCanRenew(Integer canRenew) {
		this.canRenew = canRenew;
	}

	/**
	 * 
	 * @return
	 *         The validUntil
	 */
	public Integer getValidUntil() {
		return validUntil;
	}

	/**
	 * 
	 * @param validUntil
	 *            The validUntil
	 */
	public void setValidUntil(Integer validUntil) {
		this.validUntil = validUntil;
	}

	/**
	 * 
	 * @return
	 *         The validUntilTotal
	 */
	public Integer getValidUntilTotal() {
		return validUntilTotal;
	}

	/**
	 * 
	 * @param validUntilTotal
	 *            The validUntilTotal
	 */
	public void setValidUntilTotal(Integer validUntilTotal) {
		this.validUntilTotal = validUntilTotal;
	}

	/**
	 * 
	 * @return
	 *         The isPremium
	 */
	public Integer getIsPremium() {
		return isPremium;
	}

	/**
	 * 
	 * @param isPremium
	 *            The isPremium
	 */
	public void setIsPremium(Integer isPremium) {
		this.isPremium = isPremium;
	}

	/**
	 * 
	 * @return
	 *         The isActive
	 */
	public Integer getIsActive() {
		return isActive;
	}

	/**
	 * 
	 * @param isActive
	 *            The isActive
	 */
	public void setIsActive(Integer isActive) {
		this.isActive = isActive;
	}

	/**
	 * 
	 * @return
	 *         The isCaptured
	 */
	public Integer getIsCaptured() {
		return isCaptured;
	}

	/**
	 * 
	 * @param isCaptured
	 *            The isCaptured
	 */
	public void setIsCaptured(Integer isCaptured) {
		this.isCaptured = isCaptured;
	}

	/**
	 * 
	 * @return
	 *         The creationReason
	 */
	public String getCreationReason() {
		return creationReason;
	}

	/**
	 * 
	 * @param creationReason
	 *            The creationReason
	 */
	public void setCreationReason(String creationReason) {
		this.creationReason = creationReason;
	}

	/**
	 * 
	 * @return
	 *         The hasOlderSubscription
	 */
	public Integer getHasOlderSubscription() {
		return hasOlderSubscription;
	}

	/**
	 * 
	 * @param hasOlderSubscription
	 *            The hasOlderSubscription
	 */
	public void setHasOlderSubscription(Integer hasOlderSubscription) {
		this.hasOlderSubscription = hasOlderSubscription;
	}

	/**
	 * 
	 * @return
	 *         The hasProblems
	 */
	public Integer getHasProblems() {
		return hasProblems;
	}

	/**
	 * 
	 * @param hasProblems
	 *            The hasProblems
	 */
	public void setHasProblems(Integer hasProblems) {
		this.hasProblems = hasProblems;
	}

}
