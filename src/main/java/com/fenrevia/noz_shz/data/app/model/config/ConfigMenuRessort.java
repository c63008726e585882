/*
 * Describes one menu section with immutable fields set by a long positional constructor, plus
 * static helpers that build and cache two special sections, top news and my news, from MenuBottom
 * entries. Each helper builds its section at most once. The first call with a non-null entry
 * creates it and stores it in a public static field, and every later call returns that same object
 * whatever entry is passed. Sections can nest through children and parentId.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry;

import java.util.List;
import java.util.Map;

import app.c1login.AppHelper;

public class ConfigMenuRessort {

    /**
     * These fields are public and non-final, so assigning null lets the next helper call rebuild
     * the section from a new entry.
     */
    public static ConfigMenuRessort topNewsMenuRessort;
    public static ConfigMenuRessort myNewsMenuRessort;

    /**
     * Arguments are positional and many are Strings, so swapping two of them, for example topicID
     * and topic, still compiles. topicID is stored as topicId.
     */
    public ConfigMenuRessort(String id, String title, String url, String icon, String department, String topicID, String topic, String oms, String type, String defaultTeaserSize, String trackingName, boolean openWeb, boolean openExtern, boolean share, List<String> allowedEntitlements, String paywall, Boolean showLastModifiedDate, Boolean showCategory, String parentId, List<ConfigMenuRessort> children, String pushChannel, List<Map<String, String>> adTargeting, List<ApiRessortFroomleEntry> froomle) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.department = department;
        this.topicId = topicID;
        this.topic = topic;
        this.oms = oms;
        this.type = type;
        this.defaultTeaserSize = defaultTeaserSize;
        this.trackingName = trackingName;
        this.openWeb = openWeb;
        this.openExtern = openExtern;
        this.share = share;
        this.allowedEntitlements = allowedEntitlements;
        this.paywall =paywall;
        this.showLastModifiedDate = showLastModifiedDate;
        this.showCategory = showCategory;
        this.parentId = parentId;
        this.children = children;
        this.pushChannel = pushChannel;
        this.adTargeting = adTargeting;
        this.froomle = froomle;
    }

    public final String id;
    public final String title;
    public final String url;
    public final String icon;
    public final String department;
    public final String topicId;
    public final String topic;
    public final String oms;
    public final String type;
    public final String defaultTeaserSize;
    public final String trackingName;
    public final boolean openWeb;
    public final boolean openExtern;
    public final boolean share;
    public final List<String> allowedEntitlements;
    public final String paywall;
    public final Boolean showLastModifiedDate;
    public final Boolean showCategory;
    public final String parentId;
    public final List<ConfigMenuRessort> children;
    public final String pushChannel;
    public final List<Map<String, String>> adTargeting;
    public final List<ApiRessortFroomleEntry> froomle;

    public static ConfigMenuRessort getTopNewsConfigRessort(MenuBottom menuBottomEntry) {
        // Builds only when nothing is cached and an entry is given; a null entry before the first
        // build returns null.
        if (topNewsMenuRessort == null && menuBottomEntry != null) {
            // Null getters are replaced with defaults: the teaser size becomes big, and the
            // tracking name, title and url become empty strings. For example, an entry with a null
            // title and teaser size small yields title "" and size small.
            String defaultTeaserSize = menuBottomEntry.getDefaultTeaserSize() != null ? menuBottomEntry.getDefaultTeaserSize() : "big";
            String trackingName = menuBottomEntry.getTrackingName() != null ? menuBottomEntry.getTrackingName() : "";
            String title = menuBottomEntry.getTitle() != null ? menuBottomEntry.getTitle() : "";
            String url = menuBottomEntry.getUrl() != null ? menuBottomEntry.getUrl() : "";
            String id = "ece_frontpage";
            // Id, icon, department, topic id, oms and type are fixed literals. Boolean.TRUE.equals
            // turns null flags into false, and entitlements and children are null.
            topNewsMenuRessort = new ConfigMenuRessort(id, title, url, "f015", "home", "11", "", "homepage", "homepage", defaultTeaserSize, trackingName, Boolean.TRUE.equals(menuBottomEntry.getOpenWeb()), Boolean.TRUE.equals(menuBottomEntry.getOpenExtern()), false, null, "", Boolean.TRUE.equals(menuBottomEntry.getShowLastModifiedDate()), Boolean.TRUE.equals(menuBottomEntry.getShowCategory()), "", null, "", menuBottomEntry.getAdTargeting(), menuBottomEntry.getFroomle());
        }
        return topNewsMenuRessort;
    }

    public static ConfigMenuRessort getMyNewsConfigRessort(MenuBottom menuBottomEntry) {
        if (myNewsMenuRessort == null && menuBottomEntry != null) {
            // Falls back to the id ticker only when the entry has no id of its own.
            String id = "ticker";
            if (menuBottomEntry.getId() != null) {
                id = menuBottomEntry.getId();
            }
            // Unlike top news, title, url, teaser size and tracking name pass through unchanged
            // and may be null. showLastModifiedDate and showCategory also keep a null value
            // instead of becoming false.
            myNewsMenuRessort = new ConfigMenuRessort(id, menuBottomEntry.getTitle(), menuBottomEntry.getUrl(), "f017", "ticker", "11", "", "", "ressort", menuBottomEntry.getDefaultTeaserSize(), menuBottomEntry.getTrackingName(), Boolean.TRUE.equals(menuBottomEntry.getOpenWeb()), Boolean.TRUE.equals(menuBottomEntry.getOpenExtern()), false, null, "", menuBottomEntry.getShowLastModifiedDate(), menuBottomEntry.getShowCategory(), "", null, "", menuBottomEntry.getAdTargeting(), menuBottomEntry.getFroomle());
        }
        return myNewsMenuRessort;
    }

    /**
     * Returns the cached section without building it, so this is null until the one-argument
     * overload has run with a non-null entry.
     */
    public static ConfigMenuRessort getMyNewsConfigRessort() {
        return myNewsMenuRessort;
    }

    /**
     * True unless AppHelper.isEmptyCollection reports allowedEntitlements as empty.
     */
    public boolean hasEntitlements() {
        return !AppHelper.isEmptyCollection(allowedEntitlements);
    }
}
