/*
 * Tooltip text with an optional headline, link text, Android link and Android version.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class ConfigToolTip {
    /**
     * Short form for plain tooltips: it passes null for hdl, lnkText, lnkAndroid and
     * versionAndroid, so callers must treat those as optional.
     */
    public ConfigToolTip(String id, String text) {
        this(id, text, null, null, null, null);
    }

    public ConfigToolTip(String id, String text, String hdl, String lnkText, String lnkAndroid, String versionAndroid) {
        this.id = id;
        this.text = text;
        this.hdl = hdl;
        this.lnkText = lnkText;
        this.lnkAndroid = lnkAndroid;
        this.versionAndroid = versionAndroid;
    }

    public final String id;
    public final String text;
    public final String hdl;
    public final String lnkText;
    public final String lnkAndroid;
    public final String versionAndroid;
}
