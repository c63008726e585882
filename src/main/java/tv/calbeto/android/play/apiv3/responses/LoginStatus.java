/*
 * Gson-mapped login status holding three Integer values with plain getters and setters.
 */
package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginStatus {
	/**
	 * Boxed Integer rather than int lets a missing JSON key stay null, so callers must null-check
	 * before unboxing.
	 */
	@SerializedName("counter")
	@Expose
	private Integer counter;
	/**
	 * lastLogin is a 32-bit Integer, so Gson fails to parse a JSON number outside the int range.
	 */
	@SerializedName("lastLogin")
	@Expose
	private Integer lastLogin;
	/**
	 * mustRefreshPassword is numeric, not Boolean, so it must be compared by value.
	 */
	@SerializedName("mustRefreshPassword")
	@Expose
	private Integer mustRefreshPassword;

	/**
	 * 
	 * @return
	 *         The counter
	 */
	public Integer getCounter() {
		return counter;
	}

	/**
	 * 
	 * @param counter
	 *            The counter
	 */
	public void setCounter(Integer counter) {
		this.counter = counter;
	}

	/**
	 * 
	 * @return
	 *         The lastLogin
	 */
	public Integer getLastLogin() {
		return lastLogin;
	}

	/**
	 * 
	 * @param lastLogin
	 *            The lastLogin
	 */
	public void setLastLogin(Integer lastLogin) {
		this.lastLogin = lastLogin;
	}

	/**
	 * 
	 * @return
	 *         The mustRefreshPassword
	 */
	public Integer getMustRefreshPassword() {
		return mustRefreshPassword;
	}

	/**
	 * 
	 * @param mustRefreshPassword
	 *            The mustRefreshPassword
	 */
	public void setMustRefreshPassword(Integer mustRefreshPassword) {
		this.mustRefreshPassword = mustRefreshPassword;
	}

}
