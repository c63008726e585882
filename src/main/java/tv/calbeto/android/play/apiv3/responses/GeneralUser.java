/*
 * Gson fills age and gender from JSON keys of the same names; missing keys leave age 0 and gender
 * null.
 */
package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the logged-in user's general block.
 */
public class GeneralUser {
	@SerializedName("age")
	@Expose
	private int age;
	@SerializedName("gender")
	@Expose
	private String gender;

	public int getAge() {
		return age;
	}

	public String getGender() {
		return gender;
	}
}
