/*
 * Holds the Snowplow tracker settings of a tracking entry: whether it is active, the app id and
 * collector URL, which automatic tracking kinds to enable and which contexts to attach.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiSnowPlow {

	@SerializedName("active")
	@Expose
	private Boolean active;
	@SerializedName("app_id")
	@Expose
	private String app_id;
	@SerializedName("collectorUrl")
	@Expose
	private String collectorUrl;
	/**
	 * Every switch here is a boxed Boolean, so a missing key stays null. Code reading these must
	 * choose its own default for null instead of getting false.
	 */
	@SerializedName("screenViewAutotracking")
	@Expose
	private Boolean screenViewAutotracking;
	@SerializedName("lifecycleAutotracking")
	@Expose
	private Boolean lifecycleAutotracking;
	@SerializedName("installAutotracking")
	@Expose
	private Boolean installAutotracking;
	@SerializedName("exceptionAutotracking")
	@Expose
	private Boolean exceptionAutotracking;
	@SerializedName("sessionContext")
	@Expose
	private Boolean sessionContext;
	@SerializedName("platformContext")
	@Expose
	private Boolean platformContext;
	@SerializedName("applicationContext")
	@Expose
	private Boolean applicationContext;
	@SerializedName("screenContext")
	@Expose
	private Boolean screenContext;

	/**
	 * articlePageviewEntityContext and userEntityContext are strings, unlike the Boolean context
	 * switches above.
	 */
	@SerializedName("articlePageviewEntityContext")
	@Expose
	private String articlePageviewEntityContext;

	@SerializedName("userEntityContext")
	@Expose
	private String userEntityContext;
}
