/*
 * Maps one regioSwitch entry with public fields: an active flag that reads false when missing, a
 * headline and two button texts.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.SerializedName;

public class ApiRegioSwitch {

	@SerializedName("active")
	public boolean active;
	@SerializedName("h1")
	public String h1;
	@SerializedName("btn1")
	public String btn1;
	@SerializedName("btn2")
	public String btn2;

}
