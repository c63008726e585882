/*
 * Holds the texts of one paywall screen for one platform: headings, body texts, three buttons, two
 * links and login error messages.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPaywallScreenOS {
	@SerializedName("h1")
	@Expose
	private String h1;

	@SerializedName("h2")
	@Expose
	private String h2;

	/**
	 * The Active flags are boxed Booleans, so each is null when its key is absent. A text field
	 * may therefore be set while its flag is null or false.
	 */
	@SerializedName("h2Active")
	@Expose
	private Boolean h2Active;

	@SerializedName("txt")
	@Expose
	private String txt;

	@SerializedName("txt1")
	@Expose
	private String txt1;

	@SerializedName("btn1")
	@Expose
	private String btn1;

    @SerializedName("lnk1Active")
	@Expose
	private Boolean lnk1Active;

	@SerializedName("lnk2")
	@Expose
	private String lnk2;

    /**
     * lnk1 comes after lnk1Active and lnk2 in the source, but field order does not matter to Gson,
     * which matches by key name.
     */
    @SerializedName("lnk1")
	@Expose
	private String lnk1;

    @SerializedName("btn1Active")
	@Expose
	private Boolean btn1Active;

	@SerializedName("btn2")
	@Expose
	private String btn2;

	@SerializedName("btn2Active")
	@Expose
	private Boolean btn2Active;

	@SerializedName("btn3")
	@Expose
	private String btn3;

	@SerializedName("btn3Active")
	@Expose
	private Boolean btn3Active;

	/**
	 * The login error texts are plain strings and stay null when their key is absent.
	 */
	@SerializedName("loginErrorCredentialsIncorrect")
	@Expose
	private String loginErrorCredentialsIncorrect;

	@SerializedName("loginErrorNotActivated")
	@Expose
	private String loginErrorNotActivated;
}
