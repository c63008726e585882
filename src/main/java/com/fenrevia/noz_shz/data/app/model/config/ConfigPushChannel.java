/*
 * Push channel node. The constructor sets only title, leaving id, group and children null and
 * isDefault false until they are assigned.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import java.util.List;

public class ConfigPushChannel {
    public ConfigPushChannel(String title) {
        this.title = title;
    }

    public String title;
    public String id;
    public boolean isDefault;
    public String group;
    public List<ConfigPushChannelChild> children;
}
