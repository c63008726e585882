/*
 * One push channel from the config's pushChannels list. Its children are ApiConfigPushChannelChild
 * items, which can nest ApiConfigPushChannel again, so channel trees alternate between the two
 * types at each level.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiConfigPushChannel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("group")
    @Expose
    private String group;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("isDefault")
    @Expose
    private boolean isDefault;
    @SerializedName("children")
    @Expose
    private List<ApiConfigPushChannelChild> children;
}
