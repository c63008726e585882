/*
 * Describes one node of the menu ressort tree from the config's menuRessorts array. A node names
 * its parent by parentId and also nests its own children, so the JSON gives the hierarchy both
 * ways. Gson builds it recursively to whatever depth the payload has. Besides display fields, a
 * node carries flags, paywall and entitlement data, Froomle entries and ad targeting maps.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ApiConfigMenuRessort {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("topicId")
    @Expose
    private String topicId;
    @SerializedName("topic")
    @Expose
    private String topic;
    /**
     * showCategory and showLastModifiedDate are boxed, so null marks an absent key.
     */
    @SerializedName("showCategory")
    @Expose
    private Boolean showCategory;
    @SerializedName("showLastModifiedDate")
    @Expose
    private Boolean showLastModifiedDate;
    @SerializedName("department")
    @Expose
    private String department;
    @SerializedName("trackingName")
    @Expose
    private String trackingName;

    /**
     * openWeb and openExtern are primitive and default to false.
     */
    @SerializedName("openWeb")
    @Expose
    private boolean openWeb;

    @SerializedName("openExtern")
    @Expose
    private boolean openExtern;
    /**
     * Gson builds this class through its default constructor, so the initializer runs. share stays
     * true unless the JSON gives false, and an absent key or a null leaves it true.
     */
    @SerializedName("share")
    @Expose
    private boolean share = true;

	@SerializedName("oms")
	@Expose
	private String oms;
	@SerializedName("url")
	@Expose
	private String url;
	@SerializedName("defaultTeaserSize")
	@Expose
	private String defaultTeaserSize;
    @SerializedName("icon")
    @Expose
    private String icon;
	@SerializedName("pushChannel")
	@Expose
	private String pushChannel;
	@SerializedName("froomle")
	@Expose
	private List<ApiRessortFroomleEntry> froomle;
	@SerializedName("paywall")
	@Expose
	private String paywall;
	@SerializedName("allowedEntitlements")
	@Expose
	private List<String> allowedEntitlements = null;
    /**
     * Children use this same class, so each level can nest further.
     */
    @SerializedName("children")
    @Expose
    private List<ApiConfigMenuRessort> children;
    /**
     * Each element is a JSON object whose values are read as strings.
     */
    @SerializedName("adTargeting")
    @Expose
    private List<Map<String, String>> adTargeting;
}
