/*
 * Child node of a push channel whose own children are ConfigPushChannel objects again, so the two
 * types alternate to form a tree of any depth. All fields stay mutable.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class ConfigPushChannelChild {
    public ConfigPushChannelChild(String title, String id, boolean isDefault, String parentId, String group, List<ConfigPushChannel> children) {
        this.title = title;
        this.id = id;
        this.isDefault = isDefault;
        this.parentId = parentId;
        this.group = group;
        this.children = children;
    }

    public String title;
    public String id;
    public boolean isDefault;
    public String parentId;
    public String group;
    public List<ConfigPushChannel> children;
}
