/*
 * Gson-mapped payment data holding a deposit, a provider reference string and a payActive value,
 * each with a getter and setter.
 */
package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Paymentdata {
	/**
	 * deposit is a boxed Integer, so it is null when the JSON omits it, and unboxing that null
	 * throws NullPointerException.
	 */
	@SerializedName("deposit")
	@Expose
	private Integer deposit;
	@SerializedName("providerReference")
	@Expose
	private String providerReference;
	/**
	 * payActive is an Integer rather than a Boolean, so checks must compare its numeric value and
	 * handle null.
	 */
	@SerializedName("payActive")
	@Expose
	private Integer payActive;

	/**
	 * 
	 * @return
	 *         The deposit
	 */
	public Integer getDeposit() {
		return deposit;
	}

	/**
	 * 
	 * @param deposit
	 *            The deposit
	 */
	public void setDeposit(Integer deposit) {
		this.deposit = deposit;
	}

	/**
	 * 
	 * @return
	 *         The providerReference
	 */
	public String getProviderReference() {
		return providerReference;
	}

	/**
	 * 
	 * @param providerReference
	 *            The providerReference
	 */
	public void setProviderReference(String providerReference) {
		this.providerReference = providerReference;
	}

	/**
	 * 
	 * @return
	 *         The payActive
	 */
	public Integer getPayActive() {
		return payActive;
	}

	/**
	 * 
	 * @param payActive
	 *            The payActive
	 */
	public void setPayActive(Integer payActive) {
		this.payActive = payActive;
	}

}
