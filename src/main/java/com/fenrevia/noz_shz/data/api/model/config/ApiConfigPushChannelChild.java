/*
 * A nested push channel entry that names its parent by parentId and can hold further
 * ApiConfigPushChannel children.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiConfigPushChannelChild {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("isDefault")
    @Expose
    private boolean isDefault;
    /**
     * Typed as ApiConfigPushChannel, which has no parentId, so a grandchild's parentId key is not
     * read.
     */
    @SerializedName("children")
    @Expose
    private List<ApiConfigPushChannel> children;
}
