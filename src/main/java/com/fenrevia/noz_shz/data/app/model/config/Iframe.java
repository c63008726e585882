/*
 * Iframe placement data. pos is a nullable Integer, so an absent position stays null rather than
 * 0.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class Iframe {
    public String ratio;
    public Integer pos;
    public String src;
}
